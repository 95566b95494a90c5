/*
 * Switches audio between loudspeaker and earpiece as the proximity sensor reports near or far, and
 * holds a proximity screen-off wake lock while something is near. register creates the lock,
 * resets the audio mode and attaches a ProximitySensorListener. That listener calls
 * enableEarpieceMode or enableSpeakerMode and acquires or releases the lock through the
 * package-visible wakeLock and wakeLockHeld fields. unregister is meant to follow register: it
 * releases the lock if this class took it, detaches the listener and restores the normal mode.
 */
package com.zallarix.lingai.module.common.proximity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.R;
import com.zallarix.lingai.base.TitleActivity;

import java.lang.reflect.Method;

public class ProximityController {

    private Sensor sensor;
    private SensorManager sensorManager;
    private Context context;
    private AudioManager audioManager;
    private PowerManager powerManager;
    private SensorEventListener sensorListener;

    /**
     * Package-visible so the listener can acquire and release it. It is null before register and
     * after unregister, which makes the listener skip the lock.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Tracks this class's own acquire, because the listener's release branch only runs when
     * wakeLockHeld is true and isHeld() is true.
     */
    boolean wakeLockHeld;

    //为 true 时不弹出切换扬声器提示
    private boolean showToast;

    /**
     * The activity is kept as context, and the speaker alert appears only if it is a
     * TitleActivity.
     */
    public ProximityController(Activity activity,boolean showToast) {
        this.context = activity;
        this.showToast = showToast;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        powerManager=(PowerManager)activity.getSystemService(Context.POWER_SERVICE);
    }

    public void register() {
        wakeLockHeld = false;
        // Each register creates a fresh lock. This lock type turns the screen off while the sensor
        // reports near.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "TAG");
        // Without reference counting, a single release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);

        audioManager.setMode(AudioManager.MODE_NORMAL);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        sensorListener = new ProximitySensorListener(this);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        // Releases only a lock this class acquired, then drops the reference so later sensor
        // events ignore it.
        if (wakeLock != null && wakeLockHeld == true) {
            LogHelper.info("jt","unregisterListener : wakeLock.release()");
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }
        if (wakeLock != null) {
            wakeLock = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        // Unlike the enable methods, this call does not check audioManager for null.
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * 启用扬声器
     */
    final void enableSpeakerMode() {
        // Speakerphone is turned on first. The later volume step runs only if isSpeakerphoneOn
        // still reports it off.
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(true);
            // A mode other than normal is left over from enableEarpieceMode, so the alert appears
            // only when switching away from the earpiece.
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                if(!showToast){
                    if (context instanceof TitleActivity) {
                        TitleActivity activity = (TitleActivity) context;
                        activity.showAlert(R.drawable.icon_dancilku, "已切换到扬声器模式", Color.parseColor("#aaaaaa"));
                    }
                }
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.STREAM_VOICE_CALL);
            }
        }
    }

    /**
     * 启用听筒
     */
    final void enableEarpieceMode() {
        if (audioManager != null) {
            // MODE_IN_COMMUNICATION exists from API level 11; older releases fall back to
            // MODE_IN_CALL.
            if (Build.VERSION.SDK_INT >= 11) {
                if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                }

                // Clears any forced media routing through a non-public AudioSystem method found by
                // reflection. Any failure is only printed, so earpiece routing then rests on the
                // mode and speakerphone calls below.
                try {
                    Class audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method method = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    // setForceUse is static, so the call is invoked with a null receiver.
                    method.invoke(null, 1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
            }
            // The speaker is turned off only if it is on, and the voice-call stream is then set to
            // its maximum volume.
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.STREAM_VOICE_CALL);
            }
        }
    }
}
