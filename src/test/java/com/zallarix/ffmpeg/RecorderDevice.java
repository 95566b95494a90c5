package com.zallarix.ffmpeg;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part of a video recording in FFmpegRecorderActivity, through Robolectric's shadows:
 * the back camera and its preview frames, the preview's surface, the user's finger on the record
 * button. The microphone is com.zallarix.lingai.Microphone.
 */
public final class RecorderDevice {

    private RecorderDevice() {
    }

    /**
     * A SurfaceView whose holder hands out its Surface, as a device's does (Robolectric's gives
     * none, and the recorder asks it whether it is valid yet): it is not, until the test makes it.
     */
    @Implements(SurfaceView.class)
    public static class Display extends ShadowSurfaceView {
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

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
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
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) screen.surfaceHolder;
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(0, screen.surfaceSize.width, screen.surfaceSize.height);
        touch(screen, MotionEvent.ACTION_DOWN);
        ShadowCamera camera = shadowOf(screen.camera);
        Camera.Size size = screen.camera.getParameters().getPreviewSize();
        long start = System.currentTimeMillis();
        for (int n = 0; System.currentTimeMillis() - start < ms; n++) {
            List<byte[]> buffers = camera.getAddedCallbackBuffers();
            byte[] frame = buffers.get(buffers.size() - 1);
            for (int i = 0; i < frame.length; i++) {
                boolean luma = i < size.width * size.height;
                frame[i] = (byte) (!luma ? 128 : Math.abs(i % size.width - n * 10 % size.width) < 40 ? 235 : 40);
            }
            camera.invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(33);
        }
        touch(screen, MotionEvent.ACTION_UP);
    }

    private static void touch(FFmpegRecorderActivity screen, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screen.startButton.getWidth() / 2f, screen.startButton.getHeight() / 2f, 0);
        screen.startButton.dispatchTouchEvent(event);
        event.recycle();
    }
}
