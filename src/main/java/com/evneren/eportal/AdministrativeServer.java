package com.evneren.eportal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * AdministrativeServer allows the server to accept very simple commands that
 * derive from outside the system.  Currently all it supports is a request to shutdown
 * the running server.  The commands can be sent by telnetting to the port the
 * server was started on.  We try the port specified
 * into the constructor.  If that port is not available, the next port is tried.
 */
class AdministrativeServer implements Runnable {
    private ServerSocket m_server;		
    private final ServerApp serverApp;	

    /**
     * Serves one connection at a time and reads a single line from it. Only an exact "quit" starts
     * shutdown; after that the listening socket is closed and the thread ends.
     */
    public void run() {
        boolean work = true;
        while (true) {
            if (work) {
                BufferedReader reader = null;
                Socket socket = null;
                try {
                    socket = m_server.accept();
                    // A client that sends nothing for 5 s gets a SocketTimeoutException. It is
                    // printed, and the loop accepts the next connection.
                    socket.setSoTimeout(5000);
                    reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line = reader.readLine();
                    //only the quit command is supported
                    if ("quit".equals(line)) {
                        work = false;
                        serverApp.shutdownServer();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    try {
                        reader.close();
                        socket.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                try {
                    m_server.close();
                }
                catch (IOException e) {
                }
                return;
            }
        }
    }

    /**
     * Tries ports upward from startPort with no upper limit until a bind succeeds. getByName(null)
     * binds the loopback address only. The chosen port is written out for other processes.
     */
    public AdministrativeServer(ServerApp enclserverApp, int startPort) {
        serverApp = enclserverApp; 
        boolean success = false;
        int port = startPort;
        while (!success) {
            try {
                System.out.print("Trying to start AdministrationServices on port " + port + "...");
                m_server = new ServerSocket(port, 50, InetAddress.getByName(null));
                AdminServicesPortManager.writeMyAdminPort(port);
                System.out.println("started.");
                success = true;
            }
            catch (IOException e) {
                com.evneren.eportal.logger.LogService.getInstance().getErrorLogger().logWarning(
                    "Port " + port + " not available for AdmnistrationService" + " because: " + e.getMessage() + ".  Trying next port");
                System.out.println("failed.");
            }
            // Also increments after a successful bind, which is harmless because the loop then
            // ends.
            port++;
        }
    }
}
