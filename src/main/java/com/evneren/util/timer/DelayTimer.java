package com.evneren.util.timer;

/**
 * A timer that can be put to sleep and woken. While awake it calls its listener every delay
 * milliseconds; asleep it waits until wake() is called or maxSleep milliseconds have passed, then
 * calls the listener after one more delay. The listener typically calls sleep() when it has
 * nothing left to do and others call wake() when there is work.
 */
public class DelayTimer implements Runnable {

	private long delay;
	private long maxSleep;
	private TimerListener listener;
	private boolean daemon;
	private boolean asleep;
	private boolean woken;
	private Thread thread;

	/**
	 * @param delay time between calls while awake, and from a wake to the next call
	 * @param maxSleep longest time asleep before the listener is called anyway
	 * @param listener called on the timer's thread; exceptions it throws are ignored
	 * @param daemon whether the timer's thread is a daemon thread
	 * @param awake whether the timer starts awake or asleep
	 */
	public DelayTimer(long delay, long maxSleep, TimerListener listener, boolean daemon, boolean awake) {
		this.delay = delay;
		this.maxSleep = maxSleep;
		this.listener = listener;
		this.daemon = daemon;
		this.asleep = !awake;
	}

	public synchronized void start() {
		if (this.thread != null) {
			return;
		}
		this.thread = new Thread(this, "DelayTimer");
		this.thread.setDaemon(this.daemon);
		this.thread.start();
	}

	public synchronized void sleep() {
		this.asleep = true;
	}

	public synchronized void wake() {
		this.asleep = false;
		this.woken = true;
		notifyAll();
	}

	public void run() {
		try {
			while (Thread.currentThread() == this.thread) {
				synchronized (this) {
					if (this.asleep) {
						this.woken = false;
						long end = System.currentTimeMillis() + this.maxSleep;
						long left = this.maxSleep;
						while (!this.woken && left > 0) {
							wait(left);
							left = end - System.currentTimeMillis();
						}
					}
				}
				Thread.sleep(this.delay);
				try {
					this.listener.timerActivated();
				} catch (Exception e) {
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
