/*
 * Builds a Timer, using HRTimer when its native library loads and the system clock otherwise.
 */
package com.evneren.util.timer.highres;

public abstract class TimerFactory {

    private TimerFactory() {
    }

    public static Timer newTimer() {
        try {
            return new HRTimer();
        } catch (Throwable t) {
            return new JavaSystemTimer();
        }
    }
}
