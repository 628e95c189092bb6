/*
 * Runs the server stop on its own thread: it first starts a daemon ForceShutdownRunnable that
 * exits the JVM after 10000 ms, then closes persistence server sessions, unexports the executive
 * server when one exists, and logs the shutdown. Unexport errors are printed, not thrown.
 */
package com.evneren.eportal;

import com.evneren.eportal.persistence.PersistenceManager;

class ShutdownRunnable implements Runnable {
	private final ServerApp serverApp;
	public void run() {

           Runnable runnable;
           Thread shutdownThread;

			// if a shutdown doesn't happen within x milliseconds we force
			// it
				runnable = new ForceShutdownRunnable(this, 10000);
				shutdownThread = new Thread(runnable);
				shutdownThread.setDaemon(true);
				shutdownThread.start();

			System.out.println("** In ServerApp.shutdownServer()... ");
			PersistenceManager.getManager().shutdownServerSessions();

			try {
				if (ServerApp.getExecutiveServer(serverApp) != null)  {
					ServerApp.getExecutiveServer(serverApp).unexportObject();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			com.evneren.eportal.logger.LogService.getInstance().getSystemLogger().logInfo(
					"Server shutdown.");
	}
	
	ShutdownRunnable(ServerApp enclServerApp) {
		serverApp = enclServerApp;
	}
}
