/*
 * Maps three factors in the range 0 to 1 (tempo, pitch and rate) to signed deltas. It passes the
 * deltas in SoxArgs to SoundTouchJni.createSoundTouch, which processes the audio named by pcmname
 * and path. The presets table supplies ready-made factor triples for applyEffect.
 */
package com.zallarix.lingai.module.find.request;

import com.zallarix.lib.audio.SoxArgs;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.util.media.voice.SoundTouchJni;

public class VoiceEffectUtils {

    // Each preset holds the tempo, pitch and rate factors passed to applyEffect
    public static final double[][] presets =
            new double[][] {{0.5,0.5,0.5},{0.9,0.75,0.5},{0.5,0.84,0.86},{0.30,0.30,0.3},{0.1,0.85,0.5}};

    /**
     * param must hold at least three values. Index 0 is tempo, index 1 is pitch and index 2 is
     * rate.
     */
    public static int applyEffect(String pcmname,String path,double[] param) {
        float tempo = (float) param[0];
        float pitch = (float) param[1];
        float rate = (float) param[2];
        float tempoDelta;
        float rateDelta;
        // Maps pitch 0 to -12, 0.5 to 0 and 1 to +12 in a straight line. For example, 0.75 gives
        // 6.
        float pitchDelta  = - 12 + 24 * pitch;
        // Tempo and rate are scaled unevenly around 0.5. Above 0.5 the step is 200, so 1.0 gives
        // 100. At or below 0.5 it is 100, so 0 gives -50. Preset {0.9,0.75,0.5} gives a tempo of
        // about 80, pitch 6 and rate 0.
        if (tempo > 0.5)  tempoDelta = (float) ((tempo - 0.5) * 200);
        else              tempoDelta = (float) ((tempo - 0.5) * 100);
        if (rate > 0.5)   rateDelta = (float) ((rate - 0.5) * 200);
        else              rateDelta = (float) ((rate - 0.5) * 100);

        LogHelper.info("语音处理结果","tempoDelta="+tempoDelta+"|pitchDelta="
            +pitchDelta+"|rateDelta="+rateDelta);

        SoxArgs soxArgs = new SoxArgs(pcmname,path);
        soxArgs.setTempo(tempoDelta);
        soxArgs.setPitch(pitchDelta);
        soxArgs.setRate(rateDelta);
        // The native call's return value is logged and returned unchanged.
        int result = SoundTouchJni.createSoundTouch(soxArgs);
        LogHelper.error("语音处理结果","result"+result);
        return result;
    }
}
