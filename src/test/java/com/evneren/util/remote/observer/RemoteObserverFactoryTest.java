package com.evneren.util.remote.observer;

import static org.junit.Assert.assertEquals;

import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A local observer registered through the factory with an observable reached by its RMI stub, as
 * an observable of another JVM is: each value the observable is set to reaches the observer.
 */
public class RemoteObserverFactoryTest
{
	@Test
	public void anObserverOfARemoteObservableGetsItsUpdates() throws Exception
	{
		RemoteStringObservable observable = new RemoteStringObservable();
		IRemoteObservable stub = (IRemoteObservable) UnicastRemoteObject.exportObject(observable, 0);
		try
		{
			BlockingQueue<Object> seen = new ArrayBlockingQueue<Object>(4);
			RemoteObserverFactory.addRemoteObserver(stub, (o, arg) -> seen.add(arg));
			observable.setString("first");
			observable.setString("second");
			assertEquals("first", seen.poll(10, TimeUnit.SECONDS));
			assertEquals("second", seen.poll(10, TimeUnit.SECONDS));
		}
		finally
		{
			UnicastRemoteObject.unexportObject(observable, true);
		}
	}
}
