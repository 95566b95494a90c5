/*
 * Records a short video with the camera2 API into an FFmpegRecorder. onResume starts a camera
 * thread and an image reader thread, then opens the back camera at once or registers
 * surfaceCallback if the preview surface is not yet valid. openCamera picks the video and preview
 * sizes and builds a YUV ImageReader, and the capture session sends every frame to both the
 * preview surface and that reader. startRecording starts the recorder and both helpers;
 * setUpContent stops them and hands off to SaveRecordingTask, which waits for them, finalises or
 * deletes the file and returns its paths. cameraLock keeps opening and closing of the camera from
 * overlapping.
 */
package com.zallarix.ffmpeg;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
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

import com.zallarix.lingai.R;
import com.zallarix.lingai.base.BaseActivity;
import com.zallarix.lingai.storage.FileStorage;
import com.zallarix.lingai.calendar.ImageFileUtil;
import com.zallarix.lingai.calendar.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
public class FFmpegRecorderActivityAPI21 extends BaseActivity implements View.OnClickListener {
    ImageView startButton;
    private View linearLayout;
    TextView infoText;
    float slideCancel;
    ProgressBar progressBar;
    private SaveRecordingTask saveTask;
    /**
     * Created in the constructor, so it uses the looper of the thread that builds the activity;
     * the codes it handles are listed in Api21Handler.
     */
    Handler uiHandler;
    SurfaceHolder surfaceHolder;
    private Rect buttonBounds;
    private FFmpegRecorder recorder;
    /**
     * Sizes both the audio ring and the video frame buffer, and sets the progress bar's maximum.
     */
    int recordSeconds = 10;
    private SurfaceHolder.Callback surfaceCallback;
    VideoRecorderHelper videoEncoder;
    AudioRecorderHelper audioRecorder;
    int touchSlop;
    /**
     * Recording state that resetRecordingState clears as a group. isRecording and isStopping gate
     * startRecording and setUpContent so each runs once per recording.
     */
    long recordStartTime = 0;
    long recordDuration = 0;
    int progress = 0;
    boolean stopRequested = false;
    boolean isRecording = false;
    boolean isStopping = false;
    private ImageView exitButton, switchCameraButton;
    private SurfaceView surfaceView;
    CameraDevice cameraDevice;
    private Size videoSize;
    Size previewSize;
    private ImageReader imageReader;
    private Handler cameraHandler, imageReaderHandler;
    private HandlerThread cameraThread, imageReaderThread;
    private CaptureRequest.Builder requestBuilder;
    CameraCaptureSession captureSession;
    private CameraDevice.StateCallback cameraStateCallback;
    YuvImageBuffer videoFrameInfo;
    /**
     * Single permit held while the camera is being opened or closed.
     */
    Semaphore cameraLock = new Semaphore(1);

    private ImageReader.OnImageAvailableListener imageListener;

    public FFmpegRecorderActivityAPI21() {
        super();
        this.uiHandler = new Api21Handler(this);
        this.surfaceCallback = new PreviewSurfaceCallbackAPI21(this);
        this.cameraStateCallback = new CameraStateCallback(this);
        this.imageListener = new ImageAvailableHandler(this);
    }

    /**
     * Combines the display rotation with the sensor orientation into the "rotate" value in
     * degrees. Back camera: (sensor - display + 360) % 360, so sensor 90 with display 0 gives 90.
     * Front camera: the sum is mirrored, so sensor 270 with display 0 gives (360 - 270) % 360 =
     * 90.
     */
    private int computeRotation(int lensFacing, int sensorOrientation) {
        int rotation = 0;
        switch(this.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
            rotation += sensorOrientation;
            rotation %= 360;
            rotation = (360 - rotation) % 360;
        } else {
            rotation = sensorOrientation - rotation + 360;
            rotation %= 360;
        }

        return rotation;
    }

    /**
     * Keeps the sizes whose height is at least recorder.width() and returns their minimum under
     * AreaComparator. When none qualifies it logs and falls back to the last size offered.
     */
    private Size chooseVideoSize2(Size[] choices) {
        List<Size> bigEnoughSize = new ArrayList<>();
        for (Size option : choices) {
            if (option.getHeight() >= recorder.width()) {
                bigEnoughSize.add(option);
            }
        }

        if (bigEnoughSize.size() > 0) {
            return Collections.min(bigEnoughSize, new AreaComparator(this));
        } else {
            Log.e("FFmpegRecActivityAPI21", "chooseVideoSize(): failed to find a suitable video size!!!");
            return choices[choices.length - 1];
        }
    }

    /**
     * The aspect test uses integer arithmetic: for a 1280x720 video, a 1920x1080 option passes
     * because 1920 * 720 / 1280 = 1080. It must also be at least the screen width high. Among the
     * matches the minimum under WidthComparator wins; otherwise the first offered size is used.
     */
    private Size choosePreviewSize2(Size[] choices, Size videoSize) {
        List<Size> bigEnoughSize = new ArrayList<>();
        for (Size option : choices) {
            // same aspect ratio as the video size and at least as high as the screen is wide
            if (option.getHeight()
                    == option.getWidth() * videoSize.getHeight() / videoSize.getWidth()
                    && option.getHeight() >= getScreenWidth()) {
                bigEnoughSize.add(option);
            }
        }

        if (bigEnoughSize.size() > 0) {
            return Collections.min(bigEnoughSize, new WidthComparator(this));
        } else {
            Log.e("FFmpegRecActivityAPI21", "choosePreviewSize(): failed to choose a suitable preview size!!!");
            return choices[0];
        }
    }

    @Override
    protected void initData() {
        // The recorder must exist before both helpers, since AudioRecorderHelper reads its sample
        // rate in its constructor.
        recorder = new FFmpegRecorder();
        videoEncoder = new VideoRecorderHelper(recorder);
        audioRecorder = new AudioRecorderHelper(recorder,
                recordSeconds);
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
        linearLayout = findViewById(R.id.linear);
        // The maximum is recordSeconds * 10, i.e. 100 steps for 10 s.
        progressBar.setMax(recordSeconds * 10);
        // Recording is driven by touch events on the start button, not by clicks.
        startButton.setOnTouchListener(new RecordButtonTouchListener(this));

        // The switch camera button is shown only when the device reports a front camera.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            switchCameraButton.setVisibility(View.VISIBLE);
        } else {
            switchCameraButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the exit button has a case here.
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ffmpeg_record);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override
    protected void onDestroy() {
        // Pending UI messages are dropped first so none are delivered after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);

        recorder.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Image delivery is stopped and the reader closed before the camera and the reader's
        // thread are shut down.
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }

        closeCamera();

        // The threads stop last, after everything that posts to them has been closed.
        stopBackgroundThreads();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startBackgroundThreads();

        // With a valid surface the camera opens immediately; otherwise surfaceCallback is
        // registered for the surface's creation.
        if (surfaceHolder.getSurface().isValid()) {
            openCamera();
        } else {
            surfaceHolder.addCallback(surfaceCallback);
        }
    }

    /**
     * The surface view's height becomes the preview width, treating the preview as turned a
     * quarter. The controls start at previewHeight * recorder.height() / recorder.width(); a 1080
     * preview height with a 640x480 recorder gives 810 px, and the info text sits 20 dp above
     * that.
     */
    final void adjustLayout() {
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams)
                surfaceView.getLayoutParams();
        frameParams.height = previewSize.getWidth();
        surfaceView.setLayoutParams(frameParams);

        int height = previewSize.getHeight() * recorder.height() / recorder.width();
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)
                linearLayout.getLayoutParams();
        linearParams.topMargin = height;
        linearLayout.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams)
                infoText.getLayoutParams();
        infoParams.topMargin = height - ScreenUtils.dpToPx(20);
        infoText.setLayoutParams(infoParams);
    }

    /**
     * Opens the first back-facing camera. It chooses the sizes and rotation metadata and sets up
     * the ImageReader. Any failure finishes the activity. The lock acquired here is released by
     * the device state callback, or here if opening fails before the camera is asked to open.
     */
    final void openCamera() {
        CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        boolean lockAcquired = false;

        try {
            // Waits up to 2.5 s; a timeout throws into the catch below, which finishes the
            // activity.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("time out while trying to acquire camera lock");
            }
            lockAcquired = true;

            String cameraId = null;
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String id : cameraIds) {
                CameraCharacteristics characteristics
                        = cameraManager.getCameraCharacteristics(id);

                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Cameras that are not back-facing, or whose facing is unknown, are skipped. Only
                // the first back camera is examined, and a failed check on it throws instead of
                // moving on.
                if (lensFacing == null
                        || lensFacing != CameraCharacteristics.LENS_FACING_BACK) {
                    continue;
                }

                // check YUV 420 888 support
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (!supportsYuv(map.getOutputFormats())) {
                    throw new RuntimeException("camera2 not support YUV_420_888!!!");
                }

                // These support checks are static, so a failure ends the whole open rather than
                // this camera alone.
                if (!StreamConfigurationMap.isOutputSupportedFor(ImageReader.class)) {
                    throw new RuntimeException(
                            "camera2 not support output for imageReader class!!!");
                }
                // The video size comes from the YUV_420_888 sizes. The preview size comes from the
                // SurfaceHolder sizes with the same aspect ratio as the video.
                videoSize = chooseVideoSize2(
                        map.getOutputSizes(ImageFormat.YUV_420_888));

                if (!StreamConfigurationMap.isOutputSupportedFor(SurfaceHolder.class)) {
                    throw new RuntimeException(
                            "camera2 not support output for surfaceHolder class!!!");
                }
                previewSize = choosePreviewSize2(map.getOutputSizes(SurfaceHolder.class),
                        videoSize);

                Integer orientationSensor = characteristics.get(
                        CameraCharacteristics.SENSOR_ORIENTATION);
                // Rotation reaches the recorder as "rotate" metadata only when nonzero; a back
                // camera with sensor 90 and display ROTATION_90 gives 0, so nothing is set.
                if (orientationSensor != null) {
                    int rotation = computeRotation(lensFacing, orientationSensor);
                    if (rotation != 0) {
                        Map<String, String> metadata = new HashMap<String, String>();
                        metadata.put("rotate", "" + rotation);
                        recorder.setVideoMetaData(metadata);
                    }
                }

                cameraId = id;
                break;
            }

            // cameraId stays null when no back camera was found.
            if (TextUtils.isEmpty(cameraId)) {
                throw new RuntimeException("failed to find the back camera!!!");
            }

            // Up to 4 images can be held at once. Availability callbacks run on the image reader
            // thread, so startBackgroundThreads must already have run.
            imageReader = ImageReader.newInstance(
                    videoSize.getWidth(),
                    videoSize.getHeight(),
                    ImageFormat.YUV_420_888,
                    4);
            imageReader.setOnImageAvailableListener(imageListener, imageReaderHandler);

            // Encoded width is camera height * recorder.height() / recorder.width(), and encoded
            // height is the camera height; a 1280x720 camera size with a 640x480 recorder gives
            // 540x720.
            int encodeWidth = videoSize.getHeight() * recorder.height() / recorder.width();
            int encodeHeight = videoSize.getHeight();
            // The frame buffer and encode size are rebuilt only when the camera width changes, so
            // resuming at the same size keeps the existing buffer. Its capacity is recordSeconds *
            // frame rate, e.g. 300 frames for 10 s at 30 fps.
            if (videoFrameInfo == null
                    || videoFrameInfo.getWidth() != videoSize.getWidth()) {
                videoFrameInfo = new YuvImageBuffer(recordSeconds * recorder.getFrameRate(),
                        0, videoSize.getWidth(), videoSize.getHeight());
                recorder.setVideoSize(encodeWidth, encodeHeight);
                videoEncoder.setBuffer(videoFrameInfo);
                Log.d("FFmpegRecActivityAPI21", "video size: width="
                        + videoSize.getWidth() + ", height=" + videoSize.getHeight());
                Log.d("FFmpegRecActivityAPI21", "encode size: width="
                        + encodeWidth + ", height=" + encodeHeight);
            }

            // With a null handler, the device state callbacks arrive on this thread's looper.
            cameraManager.openCamera(cameraId, cameraStateCallback, null);
        } catch (Exception e) {
            if (lockAcquired) {
                cameraLock.release();
            }
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Must run before openCamera, because the reader listener and the capture session post to
     * these handlers.
     */
    private void startBackgroundThreads() {
        cameraThread = new HandlerThread("cameraThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());

        imageReaderThread = new HandlerThread("imageReaderThread");
        imageReaderThread.start();
        imageReaderHandler = new Handler(imageReaderThread.getLooper());
    }

    private void stopBackgroundThreads() {
        // quitSafely lets messages already queued run before each looper ends, and join waits for
        // both threads. The fields are cleared only if neither join is interrupted.
        imageReaderThread.quitSafely();
        cameraThread.quitSafely();

        try {
            imageReaderThread.join();
            cameraThread.join();

            cameraThread = null;
            cameraHandler = null;
            imageReaderThread = null;
            imageReaderHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        try {
            // Blocks until an open in progress has given up the lock, so the session and device
            // are not closed mid-open.
            cameraLock.acquire();

            closeCaptureSession();

            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(
                    "interrupt while trying to acquire camera lock");
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Uses the record template with both the preview surface and the reader surface as targets of
     * one request, so each repeated capture reaches both. Session callbacks arrive on the camera
     * thread. cameraDevice and imageReader must already be set.
     */
    final void createCameraSession() {
        try {
            requestBuilder = cameraDevice
                    .createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            List<Surface> surfaces = new ArrayList<>();
            Surface surface = surfaceHolder.getSurface();
            surfaces.add(surface);
            requestBuilder.addTarget(surface);

            surface = imageReader.getSurface();
            surfaces.add(surface);
            requestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(surfaces,
                    new CaptureSessionCallback(this), cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * captureSession must be set first. The built request repeats with automatic control mode and
     * no per-capture callback.
     */
    final void startRepeatingRequest() {
        try {
            requestBuilder.set(CaptureRequest.CONTROL_MODE,
                    CameraMetadata.CONTROL_MODE_AUTO);
            captureSession.setRepeatingRequest(requestBuilder.build(),
                    null, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void closeCaptureSession() {
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
    }

    private boolean supportsYuv(int[] formats) {
        boolean supported = false;
        for (int format : formats) {
            if (format == ImageFormat.YUV_420_888) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    /**
     * Acts only on a recording that is running and not already stopping, so repeated stop messages
     * are ignored. finished goes to both helpers and the save task; true discards the file and
     * makes the audio side drop its queued chunks.
     */
    final void setUpContent(boolean finished) {
        if (isRecording && !isStopping) {
            isStopping = true;
            if (videoEncoder != null) {
                videoEncoder.stop(finished);
            }

            if (audioRecorder != null) {
                audioRecorder.stopRecording(finished);
            }

            saveTask = new SaveRecordingTask();
            saveTask.execute(finished);
        }
    }

    /**
     * Compares raw screen coordinates with the button's on-screen rectangle, which is computed
     * once on first use.
     */
    boolean isTouchInsideButton(MotionEvent event) {
        if (buttonBounds == null) {
            initButtonBounds();
        }

        float x = event.getRawX();
        float y = event.getRawY();

        return x >= buttonBounds.left && x <= buttonBounds.right
                && y >= buttonBounds.top && y <= buttonBounds.bottom;
    }

    private void initButtonBounds() {
        buttonBounds = new Rect();
        if (startButton == null) {
            throw new RuntimeException("no start button found!!!");
        }

        // When the button has a visible area, its top is raised by 10 % of its height, e.g. 20 px
        // for a 200 px button, so a slight upward drift still counts as inside.
        startButton.getGlobalVisibleRect(buttonBounds);
        if (buttonBounds.width() > 0 && buttonBounds.height() > 0) {
            buttonBounds.top -= buttonBounds.height() * 0.1;
        }
    }

    final void startRecording() {
        // Ignored while recording or stopping. The file goes to the external storage root as
        // video_ plus the current milliseconds plus .mp4, and the recorder starts before the video
        // and audio helpers.
        if (!isRecording && !isStopping) {
            isRecording = true;
            isStopping = false;

            recorder.setOutputFileName(Environment.getExternalStorageDirectory()
                    + File.separator + "video_" + System.currentTimeMillis() + ".mp4");
            recorder.start();
            if (videoEncoder != null) {
                videoEncoder.start();
            }

            if (audioRecorder != null) {
                audioRecorder.start2();
            }
        }
    }

    /**
     * Clearing both flags lets startRecording accept the next press; message 3 calls this after
     * saving.
     */
    final void resetRecordingState() {
        recordStartTime = 0;
        recordDuration = 0;

        progress = 0;
        stopRequested = false;

        isRecording = false;
        isStopping = false;
    }

    /**
     * The single argument is true when the recording was canceled.
     */
    private class SaveRecordingTask
            extends AsyncTask<Boolean/*finished or canceled*/, String, Bundle> {

        @Override
        protected Bundle doInBackground(Boolean... finished) {
            Bundle result = new Bundle();
            // wait until the audio and video encoders are done
            while (
                    (audioRecorder != null && audioRecorder.isActive())
                            || (videoEncoder != null && videoEncoder.isActive())
                    ) {
            }

            // Reached only after both helpers report inactive, so the recorder is stopped after
            // the last queued audio has been written.
            recorder.stop();

            // The file is deleted when canceled or shorter than 1000 ms; only the short case adds
            // a tip.
            if (finished[0] || recordDuration < 1000) {
                //delete file
                File videoFile = new File(recorder.getOutputFileName());
                if (videoFile.exists()) {
                    videoFile.delete();
                }

                result.putBoolean("intentToPublish", false);
                if (recordDuration < 1000) {
                    result.putString("tips", "录制时间不能少于一秒");
                }
            } else {
                // generate thumbnail
                Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(
                        recorder.getOutputFileName(), MediaStore.Video.Thumbnails.MINI_KIND);

                // The MINI_KIND frame is scaled and cropped to the screen size, and
                // OPTIONS_RECYCLE_INPUT recycles the first bitmap.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(videoThumb,
                        getScreenWidth(), getScreenHeight(),
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                // save
                String fileName = "" + System.currentTimeMillis();
                // Saved as a JPEG named by the current milliseconds in the image directory; the
                // returned path goes into the result.
                String thumbnailPath = ImageFileUtil.saveBitmapJpeg(
                        bitmap, fileName, FileStorage.getImageDir().getAbsolutePath());

                // intentToPublish, videoPath and thumbnailPath form the result returned to the
                // caller.
                result.putBoolean("intentToPublish", true);
                result.putString("videoPath", recorder.getOutputFileName());
                result.putString("thumbnailPath", thumbnailPath);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            // Message 3 resets the hint and the recording state before the result is handled.
            uiHandler.sendEmptyMessage(3);
            if (result != null) {
                // A kept recording returns the bundle as RESULT_OK extras and finishes. Otherwise
                // a tip is shown only if one exists and the activity is not finishing.
                if (result.getBoolean("intentToPublish")) {
                    Intent intent = new Intent();
                    intent.putExtras(result);
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    String tips = result.getString("tips", null);
                    if (!TextUtils.isEmpty(tips)) {
                        if (!isFinishing()) {
                            Toast.makeText(FFmpegRecorderActivityAPI21.this, tips, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            }

            Log.d("FFmpegRecActivityAPI21", "save file: " + result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
