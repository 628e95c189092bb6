package com.evneren.util.timer.highres;

/**
 * Used where the HRTimer JNI call cannot be made. Essentially
 * just wraps System.currentTimeMillis()
 **/

final class JavaSystemTimer implements Timer {

    private long m_start;

    public double getMS() {
        // Whole-millisecond resolution; before startFrom0 this gives milliseconds since the epoch.
        return System.currentTimeMillis() - m_start;
    }

    public void startFrom0() {
        m_start = System.currentTimeMillis();
    }


}
