/*
 * View that plays a Movie, such as a decoded GIF. Each unpaused draw derives the frame time from
 * uptime modulo the duration, draws that frame, and requests the next frame while the view is
 * visible. onMeasure sets scale, width and height, either toward targetSize or to fit the measure
 * spec. onLayout centres that box, and drawing reads all of these fields. setMovie triggers a new
 * layout before the next draw.
 */
package com.zallarix.lib.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.DimensionUtils;

/**
 * 
 *         A custom View representing a Movie object.
 * 
 */

public class GifView extends View {
    /**
     * Computed once when the class loads; onMeasure compares targetSize against 75dp to choose its
     * width-fit branch.
     */
    public static int DEFAULT_SIZE = DimensionUtils.dpToPx(75);
    
    private int targetSize = DEFAULT_SIZE;
    private int resId;

    /**
     * Uptime at which movie time 0 played; 0 means not started yet.
     */
    private long startTime;
    /**
     * Volatile so setPaused from another thread is seen by the drawing thread.
     */
    private volatile boolean paused = false;
    private Movie movie;

    /**
     * scale, width and height are set in onMeasure; drawing and onLayout read them.
     */
    private float scale;
    private int width;
    private int height;
    /**
     * Current frame position in milliseconds within the movie.
     */
    private int movieTime = 0;
    /**
     * When true, onMeasure fits the movie into the measure spec instead of sizing toward
     * targetSize.
     */
    private boolean loadOrigGif = false;
    /** Position for drawing animation frames in the center of the view. */
    private float offsetX;
    private float offsetY;
    
    /**
     * Gates invalidateView, so the frame loop halts while hidden and resumes when a visibility
     * callback sets it true.
     */
    private boolean visible = true;
    private SizeListener sizeListener;

    @SuppressLint("NewApi")
    private void invalidateView() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();
            
            if(!loadOrigGif){
            	// With a 150x300 movie and targetSize 100, portrait gives scale 1/3, width 50,
            	// height 100.
            	scale = targetSize*1.0f/movieHeight;
            	// At exactly 75dp the width always becomes targetSize and the height follows the
            	// aspect ratio.
            	if(targetSize == DimensionUtils.dpToPx(75)){
            		scale = targetSize*1.0f/movieWidth;
                	width = targetSize;
                	height = (int)(movieHeight*scale);
            	}else if(movieHeight > movieWidth){
            		scale = targetSize*1.0f/movieHeight;
                	height = targetSize;
                	width = (int)(movieWidth*scale);
                }else{
                	scale = targetSize*1.0f/movieWidth;
                	height = targetSize;
                	width = (int)(movieWidth*scale);
                }
            }else{
            	float scaleH = 1f;
                float scaleW = 1f;
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    int mw = MeasureSpec.getSize(widthMeasureSpec);
                    if (movieWidth > mw) {
                        scaleW = (float) movieWidth / (float) mw;
                    }
                }

                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    int mh = MeasureSpec.getSize(heightMeasureSpec);
                    if (movieHeight > mh) {
                        scaleH = (float) movieHeight / (float) mh;
                    }
                }

                // The larger ratio is the tighter bound, and it decides the scale for both sides.
                scale = (1f / Math.max(scaleH, scaleW));

                width = (int) (movieWidth * scale);
                height = (int) (movieHeight * scale);	
            }
            setMeasuredDimension(width, height);
            // Called on every measure pass, not only when the size changes.
            if (null != sizeListener) {
                sizeListener.onSizeChanged(width, height);
            }
        } else {
            // No movie yet: falls back to the suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    /**
     * Setter method for the Movie object.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;

        // force a redraw
        this.invalidate();
        // The measured size depends on the movie's dimensions, so a new layout is requested.
        this.requestLayout();
    }

    /**
     * Set the raw resource id of the movie to be used for the View.
     */
    public void setMovieRawResource(int resId) {
    	this.resId = resId;
    	
        // Only a layout is requested here; no explicit invalidate follows.
        this.movie = Movie.decodeStream(getResources().openRawResource(this.resId));
        requestLayout();
    }

    /**
     * Getter method for the Movie object.
     */
    public Movie getMovie() {
        return movie;
    }

    /**
     * Set if the movie is paused or not.
     */
    public void setPaused(boolean isPaused) {
        this.paused = isPaused;

        if (!isPaused) {
            // Rebases the clock so play continues from the held frame. Paused at 400 ms and
            // resumed at uptime 10000, startTime is 9600, so a draw at 10016 shows 416.
            startTime = android.os.SystemClock.uptimeMillis()
                    - movieTime;
        }
        // force a redraw
        this.invalidate();
    }

	@Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {

            if (!paused) {
                updateMovieTime();
                drawMovieFrame(canvas);
                
                // force a redraw (if visible)
            	invalidateView();
                
            } else {
                drawMovieFrame(canvas);
            }
        }
    }
    
    
    private void drawMovieFrame(Canvas canvas) {
	// The canvas is scaled, so view-pixel offsets are divided by scale. Offset 20 at scale 0.5
	// becomes 40 movie units, which lands at 20 on screen. save and restore keep the scale from
	// leaking.
	movie.setTime(movieTime);

	canvas.save(Canvas.MATRIX_SAVE_FLAG);
    canvas.scale(scale, scale);
	movie.draw(canvas, offsetX / scale, offsetY / scale);
	
	canvas.restore();

}
    
    
    /**
     * Duration 0 is treated as 1000 ms so the modulo never divides by zero. With duration 1200 and
     * 2500 ms elapsed, movieTime is 100.
     */
    private void updateMovieTime() {
			long currentTime = SystemClock.uptimeMillis();
			if (startTime == 0) {
				startTime = currentTime;
			}

			int positionInMovie = movie.duration();
			if (positionInMovie == 0) {
				positionInMovie = 1000;
			}
			movieTime = (int) ((currentTime - startTime) % positionInMovie);
				
	}


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // Centres the scaled movie inside the laid-out view.
        offsetX = (float) (measuredWidth - width) / 2;
        offsetY = (float) (measuredHeight - height) / 2;
        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts the frame loop, since onDraw stops posting while hidden.
        visible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Animation only runs while the screen is on.
        visible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    /**
     * While playing, the next draw recomputes movieTime from startTime, so a value set here holds
     * only while paused.
     */
    public void setMovieTime(int movieTime) {
        this.movieTime = movieTime;
        invalidate();
    }

    public SizeListener getOnUpdateSize() {
        return sizeListener;
    }

    public void setOnUpdateSize(SizeListener listener) {
        sizeListener = listener;
    }

    /**
     * Receives the measured width and height after each measure pass.
     */
    public interface SizeListener {
        void onSizeChanged(int with, int height);
    }

	/**
	 * Takes effect on the next measure; no layout is requested here.
	 */
	public void setLoadOrigGif(boolean loadOrigGif) {
		this.loadOrigGif = loadOrigGif;
	}
    
    
}
