/*
 * Waits the given delay in milliseconds, then prints a notice and exits the JVM with status -1; an
 * interrupted sleep only shortens the wait.
 */
package com.evneren.eportal;

class ForceShutdownRunnable implements Runnable {
	private long m_delay;
	private final ShutdownRunnable outer;
	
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

	public ForceShutdownRunnable(ShutdownRunnable enclClass, long p_delay) {  // this enclClass is ShutdownRunnable
		outer = enclClass;
		m_delay = p_delay;
	}
}
