/*
 * Exercises the default LogManager's debugger: after Demo's console and file start calls, it sets
 * the debugger mask, logs a start record, then a background thread logs three outer records, each
 * followed by five inner ones 100 ms apart and a five-second pause.
 */
package com.evneren.util.logger;

/**
 * This is just test code.
 */
public class PackageTest {
	private class TimerTest implements Runnable {
		public void run() {
			for (int i=0; i<3; i++) {
				m_debugger.logRecord(PackageTest.class, "Outer: i="+i);
				for (int j=0; j<5; j++) {
					try {
						Thread.currentThread().sleep(100);
					} catch (Exception ex) { }
					m_debugger.logRecord(PackageTest.class, "Inner: i="+i+", j="+j);
				}
				try {
					Thread.currentThread().sleep(5000);
				} catch (Exception ex) { }
			}
		}
	}


	private LogManager m_logManager;

	private Debugger m_debugger;

	private PackageTest() {
		Demo.startDebugConsole();
		Demo.startDebugFile("d:\\test.log");

		m_logManager = LogManager.getDefaultManager();
		m_debugger = m_logManager.getDebugger();
		// The mask is set before any record is logged, so every record below goes through it.
		m_debugger.setMask(8L);
		System.out.println("debugger mask="+m_debugger.getMask());

		m_debugger.logRecord(PackageTest.class, "Test Start");

		// The thread runs on its own, so the constructor and main return while it keeps logging.
		TimerTest tt = new TimerTest();
		(new Thread(tt)).start();
	}

	public static void main(String args[]) {
		new PackageTest();
	}

}
