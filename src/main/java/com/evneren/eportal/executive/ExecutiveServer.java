package com.evneren.eportal.executive;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the executive server.
 */

public interface ExecutiveServer extends Remote
{
     /**
      * Remote entry point; transport failures surface as RemoteException, not ExecutiveException.
      */
     public ExecutiveReturnBundle executeRemote(ExecutiveCallBundle method) throws RemoteException;
}
