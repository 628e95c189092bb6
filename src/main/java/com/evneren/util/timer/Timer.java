package com.evneren.util.timer;

public class Timer implements Runnable {

	private long timeIncrement;

	private ThreadDeathListener deathListener;

	private TimerListener listener;

	private Thread thread;

	private long lastTimeFired;

	public void interrupt() {
		if (this.thread == null) {
			return;
		}
		this.thread.interrupt();
		this.thread = null;
	} //end of interrupt

	public void run() {
		boolean interrupted = false;
		// Aligns ticks to multiples of timeIncrement: 1000 and 12345 give 12000. A zero increment
		// divides by zero.
		long timeOffset = this.timeIncrement * (System.currentTimeMillis()/this.timeIncrement);

		try {
			while ((Thread.currentThread() == this.thread) && !interrupted) {

				long now = System.currentTimeMillis();
				notifyTimerActivated();
				now = System.currentTimeMillis();

				// advance to the next tick after now
				long diff = (now - timeOffset) / this.timeIncrement;
				// Skips ticks missed by a slow listener instead of firing them late: offset 12000,
				// now 14300, increment 1000 gives 15000 and sleeps 700.
				timeOffset += (diff + 1) * this.timeIncrement;

				long timeToSleep = timeOffset - now;
				try {
					Thread.currentThread().sleep(timeToSleep);
				} catch (InterruptedException error) {
					interrupted = true;
				}
			}
		} catch (ThreadDeath tde) {
			try {
				notifyThreadDeath(tde);
			} catch (Throwable t) {
				// The original ThreadDeath is still rethrown, so the thread dies even if the
				// listener fails.
				throw tde;
			}
			throw tde;
		}
	} //end of run

	public void start() {
		if (this.thread == null || !this.thread.isAlive()) {
			this.thread = new Thread(this, "Timer");
		}
		this.thread.start();
	} //end of start

	public void removeThreadDeathListener(ThreadDeathListener listener) {
		// Only one listener is held; this clears it whatever argument is given.
		this.deathListener = null;
	} //end of removeThreadDeathListener

	public void addThreadDeathListener(ThreadDeathListener listener) {
		this.deathListener = listener;
	} //end of addThreadDeathListener

	public void removeTimerListener(TimerListener listener) {
		this.listener = null;
	} //end of removeTimerListener

	public void addTimerListener(TimerListener listener) {
		this.listener = listener;
	} //end of addTimerListener

	private void notifyThreadDeath(ThreadDeath tde) {
		if (this.deathListener == null) {
			return;
		}
		this.deathListener.threadDeath(tde);
	} //end of notifyThreadDeath

	private void notifyTimerActivated() {
		if (this.listener != null) {
			try {
				listener.timerActivated();
			} catch (Exception e) {
				// catch all exceptions so that the timer thread is not killed off by
				// bad listeners.
			}
		}
	} //end of notifyTimerActivated

	public Timer(long timeIncrement, TimerListener listener) {
		this.timeIncrement = timeIncrement;
		this.listener = listener;
	} //end of Timer constructor

} //end of Timer class
