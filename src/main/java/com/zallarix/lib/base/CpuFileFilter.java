/*
 * Accepts only names made of cpu followed by digits; matches needs the whole name to fit, so
 * cpufreq and cpuidle are rejected.
 */
package com.zallarix.lib.base;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/: cpu0, cpu1, ...
 */
class CpuFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
