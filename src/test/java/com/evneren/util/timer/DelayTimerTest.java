package com.evneren.util.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A DelayTimer as the sign-out helper uses it: it calls its listener while awake, the listener
 * puts it to sleep, and wake() brings the next call after the delay.
 */
public class DelayTimerTest
{
	@Test
	public void sleepsUntilWokenThenCallsAfterTheDelay() throws Exception
	{
		Semaphore calls = new Semaphore(0);
		DelayTimer[] timer = new DelayTimer[1];
		timer[0] = new DelayTimer(50, 60000, () -> {
			calls.release();
			timer[0].sleep();
		}, true, false);
		timer[0].start();
		// starts asleep: nothing is called before a wake
		assertEquals(false, calls.tryAcquire(300, TimeUnit.MILLISECONDS));
		long woken = System.currentTimeMillis();
		timer[0].wake();
		assertTrue(calls.tryAcquire(5, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - woken >= 50);
		// the listener put it back to sleep
		assertEquals(false, calls.tryAcquire(300, TimeUnit.MILLISECONDS));
		timer[0].wake();
		assertTrue(calls.tryAcquire(5, TimeUnit.SECONDS));
	}

	@Test
	public void aTimerStartsAgainAfterAnInterrupt() throws Exception
	{
		Semaphore calls = new Semaphore(0);
		Timer timer = new Timer(50, calls::release);
		timer.start();
		assertTrue(calls.tryAcquire(5, TimeUnit.SECONDS));
		timer.interrupt();
		timer.start();
		calls.drainPermits();
		assertTrue(calls.tryAcquire(5, TimeUnit.SECONDS));
		timer.interrupt();
	}
}
