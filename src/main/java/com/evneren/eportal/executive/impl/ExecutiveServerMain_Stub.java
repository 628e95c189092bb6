/*
 * Client-side RMI stub for the executive server's one remote method: the static initializer looks
 * up executeRemote once, and each call hands the bundle to the remote reference and casts what
 * comes back. Checked exceptions other than RemoteException reach the caller wrapped in
 * UnexpectedException.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.ExecutiveServer;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ExecutiveServerMain_Stub extends RemoteStub implements ExecutiveServer {
   static Class executiveServerClass;
   static Class executiveCallBundleClass;
   private static Method executeRemoteMethod;
   private static final long serialVersionUID = 2L;

   static {
      try {
         Class cl0 = executiveServerClass == null ? (executiveServerClass = loadClassByName("com.evneren.eportal.executive.ExecutiveServer")) : executiveServerClass;
         Class cl1 = executiveCallBundleClass == null ? (executiveCallBundleClass = loadClassByName("com.evneren.eportal.executive.ExecutiveCallBundle")) : executiveCallBundleClass;
         // Without executeRemote(ExecutiveCallBundle) on the interface, class initialization fails
         // with NoSuchMethodError, so the stub cannot load.
         executeRemoteMethod = cl0.getMethod("executeRemote", cl1);
      } catch (NoSuchMethodException e) {
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * A static initializer cannot throw checked exceptions, so a missing class becomes
    * NoClassDefFoundError.
    */
   static Class loadClassByName(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public ExecutiveReturnBundle executeRemote(ExecutiveCallBundle bundle) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, executeRemoteMethod, new Object[]{bundle}, 5036620523309436757L);
         return (ExecutiveReturnBundle)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reference fixes the endpoint and object ID of every call; ConnectionManagerTomcat builds
    * it from the configured host and port.
    */
   public ExecutiveServerMain_Stub(RemoteRef ref) {
      super(ref);
   }
}
