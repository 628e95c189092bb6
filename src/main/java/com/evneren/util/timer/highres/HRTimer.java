package com.evneren.util.timer.highres;

/**
 * Timer backed by a native high resolution clock.
 **/

final class HRTimer implements Timer {

	private static final String HRTIMER_LIB = "hrtlib";

	// loads the native timer library; a failure propagates to the caller

	static {
		try {
			System.loadLibrary( HRTIMER_LIB );
		} catch ( UnsatisfiedLinkError e ) {
			// Fails class initialization, so TimerFactory falls back to JavaSystemTimer.
			throw e;
		}
	}

	private static native double getTime();


	private double m_start;


	/**
	 * Returns time since start in msec.
	 *
	 * @return a double with msec resolution
	 **/

	public double getMS() {
		// Before startFrom0, m_start is 0 and this returns the raw native clock.
		return getTime() - m_start;
	}


	/**
	 * Sets the start time
	 **/

	public void startFrom0() {
		m_start = getTime();
	}


}
