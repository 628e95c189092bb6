package com.evneren.util.remote.observer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Observer;

public class RemoteObserverFactory {
    public static void addRemoteObserver(IRemoteObservable observable, Observer observer) {
        // The local observer is wrapped so it can be registered with a remote observable.
        RemoteObserverAdapter proxy = new RemoteObserverAdapter();
        proxy.addObserver(observer);
        try {
            // Exported, the wrapper crosses to the observable's JVM as a stub that calls back here.
            UnicastRemoteObject.exportObject(proxy, 0);
            observable.addRemoteObserver(new RemoteObservableAdapter(proxy));
        } catch (RemoteException e) {
            // RemoteException is wrapped in an unchecked exception so the caller sees the failure.
            throw new IllegalStateException("Remote observer registration failed", e);
        }
    }
}
