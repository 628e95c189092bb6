package com.evneren.util.remote.observer;

import java.rmi.RemoteException;
import java.util.Observer;

public class RemoteObserverFactory {
    public static void addRemoteObserver(IRemoteObservable observable, Observer observer) {
        // The local observer is wrapped so it can be registered with a remote observable.
        RemoteObserverAdapter proxy = new RemoteObserverAdapter();
        proxy.addObserver(observer);
        try {
            observable.addRemoteObserver(new RemoteObservableAdapter(proxy));
        } catch (RemoteException e) {
            // RemoteException is printed, not rethrown, so the caller never sees the failure.
            e.printStackTrace();
        }
    }
}
