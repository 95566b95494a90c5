/*
 * Stands in for the camera, preview surface, touch input and video decoding so the recorder screen
 * can be driven under Robolectric. backCamera registers a camera first. record then fires the
 * surface callbacks, presses the record button, feeds synthetic frames with a bright bar moving 10
 * px per frame, and lets go. It stores the frame from the middle of the recording in picture,
 * which the Decoder shadow returns as the recorded file's frames and size, and which
 * showsTheCamerasPicture checks views against. So record must run before anything reads the
 * recorded file through the Decoder.
 */
package com.zallarix.ffmpeg;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part of a video recording in FFmpegRecorderActivity, through Robolectric's shadows:
 * the back camera and its preview frames, the preview's surface, the user's finger on the record
 * button, the video decoder that reads the recorded file back. The microphone is
 * com.zallarix.lingai.Microphone.
 */
public final class RecorderDevice {

    /** the camera's picture halfway through the recording, as the recorder keeps it (the top-left square) */
    static Bitmap picture;

    private RecorderDevice() {
    }

    /**
     * A SurfaceView whose holder hands out its Surface, as a device's does (Robolectric's gives
     * none, and the recorder asks it whether it is valid yet): it is not, until the test makes it.
     * It extends Robolectric's VideoView shadow, so that a VideoView, a SurfaceView too, can take
     * one of its kind (Player).
     */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowVideoView {
        /**
         * Made once per shadow with one Surface, so getHolder and getFakeSurfaceHolder always
         * return the same holder and surface.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        /**
         * Returns the same holder, so code that casts the view's holder to FakeSurfaceHolder, as
         * record does, gets this one.
         */
        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /**
     * A VideoView beside the Display (its holder's shadow is the Display's): Robolectric's, whose
     * methods that the player calls are found only when declared here.
     */
    @Implements(VideoView.class)
    public static class Player extends Display {
        /**
         * Delegates unchanged to the VideoView shadow.
         */
        @Implementation
        @Override
        protected void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            super.setOnCompletionListener(listener);
        }

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
        }

        @Implementation
        @Override
        protected void suspend() {
            super.suspend();
        }
    }

    /**
     * The device's video decoder, which Robolectric lacks: a recorded file's length comes from its
     * movie header, and its frames are the camera's picture halfway through. Robolectric's
     * retriever serves no frame scaled to a box, which ThumbnailUtils asks for.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Decoder extends ShadowMediaMetadataRetriever {
        /**
         * Duration in ms of the file last set as the source.
         */
        private long ms;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            try {
                byte[] mp4 = Files.readAllBytes(Paths.get(path));
                // The offset just past the first "mvhd" type and its version-and-flags word, which
                // is where the creation time of a version-0 movie header sits.
                int at = new String(mp4, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 8;
                // In that layout the timescale lies 8 bytes on and the duration 12. With timescale
                // 90000 and duration 225000, 1000 * 225000 / 90000 gives 2500 ms; dividing first
                // would give 2 seconds, losing the half.
                ms = 1000L * ByteBuffer.wrap(mp4).getInt(at + 12) / ByteBuffer.wrap(mp4).getInt(at + 8);
            } catch (IOException e) {
                // An unreadable file fails like a bad data source.
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // The duration key answers with the parsed ms, the width key with the picture's width,
            // and every other key with the picture's height.
            return String.valueOf(key == MediaMetadataRetriever.METADATA_KEY_DURATION ? ms
                    : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? picture.getWidth() : picture.getHeight());
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long us, int option, int width, int height, MediaMetadataRetriever.BitmapParams params) {
            // Fits the picture inside the requested box, keeping its shape: 480x480 into 96x128
            // scales by min(0.2, 0.267) = 0.2 to 96x96. The time, option and params are ignored.
            float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
            return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), true);
        }
    }

    /** whether a view, laid out, shows the camera's picture */
    public static boolean showsTheCamerasPicture(View view) {
        // Zero width means the view is not laid out yet, which counts as not showing the picture.
        if (view.getWidth() == 0) return false;
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return showsTheCamerasPicture(shown);
    }

    /** whether a picture shows the camera's: a bright bar on a dark ground across its middle */
    public static boolean showsTheCamerasPicture(Bitmap shown) {
        int bright = 0, dark = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            // Samples the middle row; & 0xFF takes the blue byte, which is enough for the grey
            // pictures compared here.
            int grey = shown.getPixel(x, shown.getHeight() / 2) & 0xFF;
            if (grey > 200) bright++;
            if (grey < 60) dark++;
        }
        // Needs some bright pixels and more dark than bright, as a narrow bar on a dark ground
        // gives; a row that is all dark or mostly bright fails.
        return bright > 0 && dark > bright;
    }

    /** the back camera, its sensor turned 90 degrees as a phone's is; before the screen starts */
    public static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * The preview's surface is made and sized, then the user holds the record button while the
     * camera gives a frame each 33 ms (a bar moving across the picture), and lets go after ms.
     */
    public static void record(FFmpegRecorderActivity screen, long ms) throws InterruptedException {
        // Uses the holder the screen got from its SurfaceView, which the Display shadow makes a
        // FakeSurfaceHolder.
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) screen.surfaceHolder;
        // Iterates a copy, so callbacks that add or remove themselves don't break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // Sized to the screen's surfaceSize, with format 0.
        holder.emitSurfaceChanged(0, screen.surfaceSize.width, screen.surfaceSize.height);
        // Pressing the button starts recording before the first frame.
        touch(screen, MotionEvent.ACTION_DOWN);
        ShadowCamera camera = shadowOf(screen.camera);
        Camera.Size size = screen.camera.getParameters().getPreviewSize();
        long start = System.currentTimeMillis();
        int n = 0;
        // Loops on wall-clock time, so the frame count depends on how long each pass takes; n ends
        // as the number of frames sent.
        for (; System.currentTimeMillis() - start < ms; n++) {
            List<byte[]> buffers = camera.getAddedCallbackBuffers();
            // Fills the most recently added callback buffer, the one the recorder last handed
            // back.
            byte[] frame = buffers.get(buffers.size() - 1);
            for (int i = 0; i < frame.length; i++) {
                boolean luma = i < size.width * size.height;
                // YUV layout: the first width*height bytes are luma, 235 within 40 columns of the
                // bar and 40 elsewhere, and the chroma bytes after them are 128, meaning no
                // colour. The bar moves 10 columns a frame and wraps at the width.
                frame[i] = (byte) (!luma ? 128 : Math.abs(i % size.width - n * 10 % size.width) < 40 ? 235 : 40);
            }
            camera.invokePreviewCallback(frame);
            // Runs the main looper's work due within the frame's 33 ms, and the real sleep below
            // moves the wall-clock loop on by about a frame each pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(33);
        }
        // the frame halfway through, grey as its luma
        int bar = n / 2 * 10 % size.width, side = size.height;
        int[] grey = new int[side * side];
        // 0xEB and 0x28 are 235 and 40 as grey, so the picture matches that frame's luma.
        for (int i = 0; i < grey.length; i++) grey[i] = Math.abs(i % side - bar) < 40 ? 0xFFEBEBEB : 0xFF282828;
        picture = Bitmap.createBitmap(grey, side, side, Bitmap.Config.ARGB_8888);
        // Releasing the button after the frames ends the recording.
        touch(screen, MotionEvent.ACTION_UP);
    }

    private static void touch(FFmpegRecorderActivity screen, int action) {
        long now = SystemClock.uptimeMillis();
        // A tap at the button's centre, with the same down time and event time; the event is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, screen.startButton.getWidth() / 2f, screen.startButton.getHeight() / 2f, 0);
        screen.startButton.dispatchTouchEvent(event);
        event.recycle();
    }
}
