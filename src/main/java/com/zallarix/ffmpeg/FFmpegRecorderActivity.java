/*
 * Records a short video from the camera into an FFmpegRecorder. The camera delivers NV21 preview
 * frames, and each frame is stamped with the milliseconds since the take began and pushed into a
 * YuvImageBuffer that a VideoRecorderHelper reads. An AudioRecorderHelper writes sound into the
 * same recorder. startRecording begins a take, and setUpContent ends it, either on request or when
 * the handler sees that maxSeconds has been reached. A SaveRecordingTask then waits for both
 * helpers to go idle, stops the recorder, and either returns the video path, thumbnail path and
 * rounded seconds as the activity result, or deletes the file and shows a tip. The timing and flag
 * fields are shared by the preview callback, the handler and the task, and resetState clears them.
 */
package com.zallarix.ffmpeg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.calendar.ScreenUtils;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.storage.FileStorage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "SuspiciousNameCombination", "deprecation" })
public class FFmpegRecorderActivity extends BaseActivity implements Camera.PreviewCallback, View.OnClickListener {

	// These values share ActivityHandler's switch with its own codes 1 and 2, so all four must
	// stay distinct.
	private static final String TAG = "FFmpegRecorderActivity";
	private static final int MSG_SAVE_FINISH = 3;
	private static final int MSG_TIMECHANGE = 4;

	private long startTime = 0;// startTime initial value is 0, when stop , set to be 0	
	// Milliseconds from startTime to the most recently recorded frame; it drives the progress bar,
	// the one-second minimum and the totalTime result.
	private long elapsedTime = 0;
	private FFmpegRecorder recorder;
	// Together with stopRequested, this lets startRecording and setUpContent each act at most once
	// per take, until resetState clears both.
	boolean recording = false;
	boolean stopRequested = false;
	int touchSlop;

	private int maxSeconds = 10;// 录制最长的秒数
	// Last progress value sent to the UI, in tenths of a second; the comparison uses >=, so an
	// equal value is sent again.
	int lastProgress = 0;
	private VideoRecorderHelper recorderController;
	AudioRecorderHelper audioRecorder;

	// Built on the first successful openCamera only, so it survives camera switches with its first
	// preview size.
	private YuvImageBuffer videoEncoder;
	private ImageView switchCameraButton;

	private SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Camera.Size surfaceSize;
	private Camera.Parameters cameraParams;

	Camera camera;
	// The single callback buffer; onPreviewFrame hands it back after every frame so the camera
	// keeps delivering.
	private byte[] previewBuffer;
	private Camera.Size previewSize;
	boolean finished = false;

	private ImageView exitButton;
	TextView infoText;
	ImageView startButton;
	ProgressBar progressBar;
	private View controlLayout;
	
	private SaveRecordingTask saveTask;
	private Dialog errorDialog;

	private Rect startButtonRect;
	float displayScale;
	// cameraFacing records which direction is active, while cameraId is the index given to
	// Camera.open.
	private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	// The first frame of the take, kept as a thumbnail fallback when the saved file gives no
	// thumbnail.
	private byte[] lastFrame = null;

	public static final Intent createIntent(final Context context) {
		return new Intent(context, FFmpegRecorderActivity.class);
	}

	public static final void startForResult(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, FFmpegRecorderActivity.class), requestCode);
	}

	// Returns null for empty data or data BitmapFactory cannot decode. Otherwise it rotates a
	// square region, bitmap height on each side, taken from the top-left corner; a decoded 640x480
	// frame yields a rotated 480x480 bitmap.
	private Bitmap decodeRotatedFrame(byte[] data) {
		Bitmap bitmap = null;
		if(data.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}

			Matrix matrix = new Matrix();
			// The unbraced else binds to the SDK check and the braced else to the facing check: a
			// back camera gets 270 degrees on API 23 and 90 degrees elsewhere, and a front camera
			// always gets 270.
			if ( cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK)
				if (Build.VERSION.SDK_INT == 23)
					matrix.setRotate(270f);
				else
					matrix.setRotate(90f);
				else {
					matrix.setRotate(270f);
				}
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);	
		}

		return bitmap;
	}

	// Among sizes within 0.05 of width/height, picks the one whose height is nearest the target;
	// if none match the ratio, picks the nearest height of all sizes. Strict < keeps the earlier
	// size on ties, and null or empty input gives null. For a 640x480 target (ratio 1.33),
	// 1280x720 (1.78) is skipped and 640x480 wins with a difference of 0.
	private Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height) {
		double aspectRatio = 1.0d * width / height;
		Camera.Size bkSize = null;
		if (sizes != null) {
			double aspectTolerance = 0.05;
			double minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs((double) size.width / size.height - aspectRatio) > aspectTolerance) {
					continue;
				}
				if (Math.abs(size.height - height) < minDiff) {
					bkSize = size;
					minDiff = Math.abs(size.height - height);
				}

			}

			if (bkSize == null) {
				minDiff = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if (Math.abs(size.height - height) < minDiff) {
						bkSize = size;
						minDiff = Math.abs(size.height - height);
					}

				}
			}
		}

		return bkSize;
	}

	// Any exception here, including a null previewSize, disables the start button and shows a
	// dialog whose dismissal finishes the activity. The steps are ordered so that parameters are
	// applied before the buffer, orientation and encoder setup that depend on previewSize.
	private void openCamera(int cameraId) {
		try {
			camera = Camera.open(cameraId);
			cameraParams = camera.getParameters();
			if(!supportsNv21(cameraParams.getSupportedPreviewFormats()))
				throw new RuntimeException("camera not support NV21!!!");
			cameraParams.setPreviewFormat(ImageFormat.NV21);
			previewSize = chooseSize(cameraParams.getSupportedPreviewSizes(), recorder.width(), recorder.height());
			// The preview is shown rotated, so its width/height ratio scales the screen width into
			// a height: a 1080-pixel-wide screen with a 640x480 preview gives 1080*640/480 = 1440.
			surfaceSize = camera.new Size(0, 0);
			surfaceSize.width = getScreenWidth();
			surfaceSize.height = surfaceSize.width * previewSize.width / previewSize.height;

			cameraParams.setPreviewSize(previewSize.width, previewSize.height);
			cameraParams.setPreviewFrameRate(recorder.getFrameRate());
			String focusMode = chooseFocusMode(cameraParams.getSupportedFocusModes());
			if (focusMode != null)
				cameraParams.setFocusMode(focusMode);

			if (Build.VERSION.SDK_INT >= 15)
				cameraParams.setVideoStabilization(true);	
			camera.setParameters(cameraParams);

			// NV21 uses one luma byte per pixel plus half as many chroma bytes, with the width
			// rounded up to a multiple of 16: 630x480 becomes 640*480*3/2 = 460800 bytes.
			int bufferSize = ((previewSize.width + 15) / 16 * 16) * previewSize.height * 3 / 2;	
			previewBuffer = new byte[bufferSize];

			camera.addCallbackBuffer(previewBuffer);
			camera.setPreviewCallbackWithBuffer(this);

			int camDisplayOrientation = getCameraDisplayOrientation(0);
			// A nonzero rotation is also written as "rotate" metadata so the recorded file carries
			// the same turn as the preview.
			if (camDisplayOrientation != 0) {
				camera.setDisplayOrientation(camDisplayOrientation);
				Map<String, String> map = new HashMap<String, String>();
				map.put("rotate", camDisplayOrientation + "");
				recorder.setVideoMetaData(map);
			}
			// The encoded height is the preview height, and the width follows the recorder's
			// aspect ratio: preview height 480 with recorder 640x480 gives 480*480/640 = 360, so
			// the encoded size is 360x480.
			int encodeWidth = previewSize.height * recorder.height() / recorder.width();
			int encodeHeight = previewSize.height;
			if (videoEncoder == null) {
				// Capacity is one slot per frame for the full length, for example 10 s * 30 fps =
				// 300. The same format code 26 goes to both the buffer and the recorder so that
				// they agree.
				videoEncoder = new YuvImageBuffer(maxSeconds * recorder.getFrameRate(), 26, previewSize.width, previewSize.height);
				recorder.setVideoPixelFormat(26);
				recorder.setVideoSize(encodeWidth, encodeHeight);
				recorderController.setBuffer(videoEncoder);
				Log.d(TAG, "video width=" + previewSize.width + ", height=" + previewSize.height);
				Log.d(TAG, "encode width=" + encodeWidth + ", height=" + encodeHeight);
			}

			camera.setPreviewDisplay(surfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
			startButton.setOnTouchListener(null);
			DialogUtils.dismissDialog(errorDialog);
			errorDialog = DialogUtils.showTipsDialog(this, "提示", "摄像头启动失败，请在手机应用权限管理中打开相机权限。", "确定",
							null, null, null);
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
	}

	@Override
	protected void initData() {
        recorder = new FFmpegRecorder();
        recorderController = new VideoRecorderHelper(recorder);
        audioRecorder = new AudioRecorderHelper(recorder, maxSeconds);
    }

	@Override
	protected void initListeners() {
		exitButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
    }

	@Override
	protected void findViews() {
		exitButton = (ImageView) findViewById(R.id.iv_exit);
		switchCameraButton = (ImageView) findViewById(R.id.iv_switch_camera);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		infoText = (TextView) findViewById(R.id.info);
		startButton = (ImageView) findViewById(R.id.startBtn);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		controlLayout = findViewById(R.id.linear);
		// One unit stands for 100 ms, matching elapsedTime/100 in onPreviewFrame; 10 s gives a
		// maximum of 100.
		progressBar.setMax(maxSeconds * 10);
		startButton.setOnTouchListener(new RecordTouchListener(this));

		PackageManager pm = getPackageManager();
		// The switch button shows only when the device reports a front camera.
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
			switchCameraButton.setVisibility(View.VISIBLE);
		else
			switchCameraButton.setVisibility(View.GONE);
    }

    // Switching picks the first camera index facing the other way, releases the current camera and
    // resets the take counters before reopening. If no camera faces the other way, nothing
    // changes.
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_exit:
				finish();
			break;
		case R.id.iv_switch_camera:

				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int numberOfCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							releaseCamera();
							cameraId = i;
							resetState();
							openCamera(cameraId);
							camera.startPreview();
							cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
							
							break;
						}
					} else {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							releaseCamera();
							cameraId = i;
							resetState();
							openCamera(cameraId);
							camera.startPreview();
							cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
							break;
						}
					}
				}
			break;
		default:
			break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ffmpeg_record);
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
	}


	// Pending messages are dropped first so the handler does not touch views or start saving after
	// teardown.
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		recorder.release();
		DialogUtils.dismissDialog(errorDialog);
		super.onDestroy();
		lastFrame = null;
	}


	@Override
	protected void onPause() {
		// The camera is released on pause, and onResume or surfaceCreated opens it again.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		super.onPause();
	}

	/**
	 * 
	 * 预览帧回调，录制中将帧写入编码缓冲
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames count only while the controller records. startTime comes from the audio recorder
		// so that video timestamps line up with audio; if that returns 0, nothing is added and the
		// next frame tries again.
		if (recorderController != null && recorderController.isRecording()) {
            if (startTime == 0L) {
                startTime = (audioRecorder != null) ? audioRecorder.getRecordStartTime() : System.currentTimeMillis();
                lastFrame = data;
                if (startTime != 0L)
                    handler.sendEmptyMessage(ActivityHandler.MSG_UPDATE_RECODING_SHOW);
            }

            if (startTime != 0L) {
                elapsedTime = System.currentTimeMillis() - startTime;
                videoEncoder.addBytes(data, elapsedTime);
                // At 10 s, progress is 10000/100 = 100, which equals maxSeconds*10, so a
                // keep-the-file save is requested. Later frames repeat the message, but
                // setUpContent ignores repeats through stopRequested.
                int progress = (int) (elapsedTime / 100L);
                if (progress >= maxSeconds * 10) {
                    Message m = handler.obtainMessage(ActivityHandler.MSG_SAVE_VIDEO, false);
                    handler.sendMessage(m);
                } else if (progress >= lastProgress) {
                    lastProgress = progress;
                    handler.sendEmptyMessage(MSG_TIMECHANGE);
                }
            }
        }
		// Without returning the one buffer, the camera would stop calling back after this frame.
		this.camera.addCallbackBuffer(previewBuffer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the surface already exists, the camera opens now; otherwise surfaceCallback opens it
		// when the surface is created.
		if (surfaceHolder.getSurface().isValid()) {
            LogHelper.info(TAG, "surface is valid");
			openCamera(cameraId);
			if (camera != null)
				camera.startPreview();
		} else {
            LogHelper.info(TAG, "surface is invalid");
			surfaceHolder.addCallback(surfaceCallback);
        }
	}



	// Created during field initialisation on the activity's thread, so messages run there and may
	// touch views.
	Handler handler = new ActivityHandler(this);

	// Static, with a WeakReference, so that queued messages do not keep a finished activity alive;
	// messages that arrive after collection are ignored.
	static class ActivityHandler extends Handler {
		final static int MSG_SAVE_VIDEO = 2;
		final static int MSG_UPDATE_RECODING_SHOW = 1;

		WeakReference<FFmpegRecorderActivity> refActivity;

		public ActivityHandler(FFmpegRecorderActivity activity) {
			refActivity = new WeakReference<FFmpegRecorderActivity>(activity);
		}

		public void handleMessage(Message msg) {
			FFmpegRecorderActivity activity = refActivity.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case MSG_UPDATE_RECODING_SHOW:
				activity.infoText.setText(R.string.recording_tips);
				break;
			case MSG_SAVE_VIDEO:
				activity.setUpContent((Boolean) msg.obj);
				break;
			case MSG_SAVE_FINISH:
				DialogUtils.dismissWaitDialog();
				break;
			case MSG_TIMECHANGE:
				activity.progressBar.setProgress((int) activity.elapsedTime / 100);
				break;
			default:
				break;
			}

		}
	}

	// discard=true makes the task delete the file. Both helpers are told to stop before the task
	// starts, because the task waits for them to go idle.
	void setUpContent(boolean discard) {
		if (recording && !stopRequested) {
			stopRequested = true;
			if (recorderController != null)
				recorderController.stop(discard);
			if (audioRecorder != null)
				audioRecorder.stopRecording(discard);
			saveTask = new SaveRecordingTask();
			saveTask.execute(discard);

		}
	}

	// Compares raw screen coordinates with the button's global rect. The rect is computed once and
	// cached, so later layout moves are not seen.
	boolean isTouchInsideButton(MotionEvent e) {
		if (startButtonRect == null) {
			initButtonRect();
		}

		float x = e.getRawX();
		float y = e.getRawY();

		return x >= startButtonRect.left && x <= startButtonRect.right && y >= startButtonRect.top && y <= startButtonRect.bottom;
	}

	private boolean supportsNv21(List<Integer> formats) {
		for(Integer format : formats) {
			if (format == ImageFormat.NV21)
				return true;
		}

		return false;
	}

	// Front cameras are mirrored, so their angle is negated. A front sensor at 270 with no display
	// rotation gives (360-270)%360 = 90, and a back sensor at 90 with the display at 90 gives
	// (90-90+360)%360 = 0.
	private int getCameraDisplayOrientation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		int displayOrientation;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayOrientation = (info.orientation + degrees) % 360;
			displayOrientation = (360 - displayOrientation) % 360;
		} else {
			displayOrientation = (info.orientation - degrees + 360) % 360;
		}

		return displayOrientation;
	}

	// Bit 2 marks continuous-video and bit 1 marks auto, so continuous-video wins when both are
	// present, and null means neither was offered.
	private String chooseFocusMode(List<String> focusModes) {
		int flag = 0;
		for (String mode : focusModes) {
			if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				flag |= 0x02;
			} else if (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
				flag |= 0x01;
			}
		}

		if ((flag & 0x02) != 0)
			return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
		else if ((flag & 1) != 0)
			return Camera.Parameters.FOCUS_MODE_AUTO;
		else
			return null;
	}

	private void initButtonRect() {
		startButtonRect = new Rect();
		if (startButton == null)
			throw new RuntimeException("no start button found!!!");
		startButton.getGlobalVisibleRect(startButtonRect);

		// An unlaid-out button gives an empty rect that is still cached. Otherwise the top is
		// raised by 10% of the height, so a 200-pixel button gains 20 pixels above it.
		if (startButtonRect.width() > 0 && startButtonRect.height() > 0) {
			startButtonRect.top -= startButtonRect.height() * 0.1;
		}
	}

	/** starts capturing sound, so that it runs once the preview shows */
	void startAudioRecorder(AudioRecorderHelper helper) {
		if (helper != null)
			helper.start2();
	}

	final void startRecording() {
		if (!recording && !stopRequested) {
			recording = true;
			stopRequested = false;
			// The file name uses the current milliseconds. The recorder starts before the helpers
			// so that they write into an open output.
			recorder.setOutputFileName(Environment.getExternalStorageDirectory() + File.separator + "video_" + System.currentTimeMillis() + ".mp4");
			recorder.start();
			if (recorderController != null)
				recorderController.start();
			if (audioRecorder != null)
				audioRecorder.start2();
		}
	}

	// Clears only the counters and flags, not the recorder or buffer, which allows a new take to
	// start.
	final void resetState() {
		startTime = 0L; // initial value is 0, when stop , set to be 0
		elapsedTime = 0;
		lastProgress = 0;
		finished = false;
		recording = false;
		stopRequested = false;
	}

	final void layoutPreview() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		layoutParams.height = surfaceSize.height;
		surfaceView.setLayoutParams(layoutParams);
		// Controls sit where the recording frame ends on screen: width 1080 with recorder 640x480
		// gives 1080*480/640 = 810, with the tip text 40 dp above.
		int top = surfaceSize.width * recorder.height() / recorder.width();
		layoutParams = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
		layoutParams.topMargin = top;
		controlLayout.setLayoutParams(layoutParams);
		layoutParams = (RelativeLayout.LayoutParams) infoText.getLayoutParams();
		layoutParams.topMargin = top - ScreenUtils.dpToPx(40);
		infoText.setLayoutParams(layoutParams);
	}

	private class SaveRecordingTask extends AsyncTask<Boolean, Void, Bundle> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 
		 * 录制视频完成
		 * 
		 */
		protected void handleResult(Bundle data) {
			// Runs on the UI thread through onPostExecute. A kept take returns RESULT_OK with its
			// extras and finishes; otherwise any tip is shown as a toast unless the activity is
			// finishing.
			super.onPostExecute(data);
            handler.sendEmptyMessage(MSG_SAVE_FINISH);
            if (data != null) {
                if (data.getBoolean("intentToPublish")) {
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", data.getString("videoPath"));
                    intent.putExtra("thumbnailPath", data.getString("thumbnailPath"));
                    intent.putExtra("totalTime", data.getString("totalTime"));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String tips = data.getString("tips", null);
                    if (!TextUtils.isEmpty(tips) && !isFinishing()) {
                        Toast.makeText(FFmpegRecorderActivity.this, tips, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.d(TAG, "save file: " + data);
		}

		@SuppressWarnings("deprecation")
		protected Bundle buildResult(Boolean... params) {
			Bundle bundle = new Bundle();
			while ((audioRecorder != null && audioRecorder.isActive()) || (recorderController != null && recorderController.isActive())) {
			}
			recorder.stop();
			// A take is kept only when it was not discarded and lasted at least 1000 ms; otherwise
			// the file is deleted, and the tip is set only for takes that were too short.
			if (!params[0] && elapsedTime >= 1000L) {
				// The thumbnail comes from the saved file, scaled to the recorder size with the
				// source recycled, and falls back to the first frame if the file yields none.
				Bitmap viewBitmap = ThumbnailUtils.createVideoThumbnail(recorder.getOutputFileName(), MediaStore.Video.Thumbnails.MINI_KIND);
				Bitmap bitmap = null;
				if(viewBitmap == null){
					bitmap = decodeRotatedFrame(lastFrame);
				} else {
					bitmap = ThumbnailUtils.extractThumbnail(viewBitmap, recorder.width(), recorder.height(),
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				}
				
				if(bitmap != null){
					String thumbnailPath = ImageFileUtil.saveBitmapJpeg(bitmap, System.currentTimeMillis() + "", FileStorage.getImageDir().getAbsolutePath());
					bundle.putString("thumbnailPath", thumbnailPath);
				}

				bundle.putBoolean("intentToPublish", true);
				bundle.putString("videoPath", recorder.getOutputFileName());

				// Rounds to the nearest second and stores it as a string: 2499 ms gives "2" and
				// 2500 ms gives "3".
				bundle.putString("totalTime", (elapsedTime + 500)/1000+"");
			} else {
				File file = new File(recorder.getOutputFileName());
				if (file.exists())
					file.delete();
				bundle.putBoolean("intentToPublish", false);
                if (elapsedTime < 1000L) {
                    bundle.putString("tips", "录制时间不能少于一秒");
                }
            }

			return bundle;
		}

		@Override
		protected Bundle doInBackground(Boolean... params) {
			return buildResult(params);
		}

		/**
		 * 在doInBackground(Params...)之后被调用，在UI线程执行
		 */
		@Override
		protected void onPostExecute(Bundle data) {
			handleResult(data);
		}
	}

	// Clearing the field lets later null checks know that no camera is held.
	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	// Registered only when onResume found no valid surface. Removing it in surfaceDestroyed keeps
	// the next onResume from adding a second copy.
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Preview and layout wait for a size change on an opened camera, because layoutPreview
			// reads surfaceSize, which openCamera sets.
			if (camera != null) {
				camera.startPreview();
				layoutPreview();
			}
		}

		public void surfaceCreated(SurfaceHolder holder) {
			openCamera(cameraId);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceHolder.removeCallback(this);
		}
	};
}
