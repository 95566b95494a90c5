/*
 * Turns proximity sensor events into a switch between earpiece and speaker plus a wake lock
 * acquire or release on the owning ProximityController. A reading of exactly 0 counts as near and
 * any other value as far. For example, 0.0 selects the earpiece and 5.0 the speaker.
 */
package com.zallarix.lingai.module.common.proximity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.zallarix.lib.log.LogHelper;

class ProximitySensorListener implements SensorEventListener {
    final ProximityController controller;

    ProximitySensorListener(ProximityController controller) {
        this.controller = controller;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float[] its = sensorEvent.values;
        float Distance = 0.0F;
        // Events with no values array, or from a sensor other than proximity, are ignored.
        if (its != null && sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {

            if (its[0] == Distance) {//靠近
                controller.enableEarpieceMode();
                // Acquires only while a lock exists and neither isHeld nor wakeLockHeld is set.
                // The flag is set before acquire so that unregister knows it must release.
                if (controller.wakeLock != null && !controller.wakeLock.isHeld() && !controller.wakeLockHeld) {
                    LogHelper.info("jt","wakeLock.acquire();");

                    controller.wakeLock.setReferenceCounted(false);
                    controller.wakeLockHeld = true;

                    controller.wakeLock.acquire();
                }

            } else {//离开
                // Every far reading switches to the speaker, including the first event after
                // register.
                controller.enableSpeakerMode();
                // This branch requires isHeld() to be true, so it only releases a lock that is
                // still held.
                if (controller.wakeLock != null && controller.wakeLock.isHeld() && controller.wakeLockHeld) {
                    controller.wakeLock.setReferenceCounted(false);

                    LogHelper.info("jt","wakeLock.release()");
                    controller.wakeLockHeld = false;
                    controller.wakeLock.release();

                }
            }
        }
    }


}
