package com.evneren.eportal;

/**
 * Waits the given delay and then ends this VM. JSPServletEngine starts it on a daemon thread when
 * Tomcat is told to stop, so a Tomcat that does not stop in time is ended anyway.
 */
class JSPServletEngine$ForceShutdownRunnable implements Runnable {
	private long m_delay;
	
	/**
	 * Exit is in finally, so the process exits with -1 after the delay even if the sleep is
	 * interrupted.
	 */
	public void run() {
		try {
			Thread.currentThread().sleep(m_delay);
		} 
		catch (Throwable e) {
		}
		finally {
			System.err.println("System shutdown forced");
			System.exit(-1);
		}
	}

	public JSPServletEngine$ForceShutdownRunnable(long p_delay) {
		m_delay = p_delay;
	}
}
