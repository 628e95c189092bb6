package com.evneren.eportal.license;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Single-use thread: serves at most one connection, then closes its server socket.
 */
public class IPValidationServer$Listener extends Thread {
    ServerSocket serverSocket;
    private final IPValidationServer server;

    /**
     * Accepts one connection, reads a number from its first line into the
     * server and closes the server socket.
     */
    public void run() {
        Socket client = null;
        try {
            // Blocks until a client connects.
            client = serverSocket.accept();

            BufferedReader in
                = new BufferedReader(
                    new InputStreamReader(
                        client.getInputStream()
                    )
                );
            String line;
            if ((line = in.readLine()) != null) {
                // A non-numeric line throws NumberFormatException, which the IOException handler
                // does not catch. The thread ends, but the finally block still closes the server
                // socket.
                server.m_number = new Double(line);
            }
            in.close();
            client.close();
        } catch (IOException ex) {
            // pretend exception never happened
        } finally {
            try {
                // Closing here, even after a failure, means the port is never listened on again by
                // this listener.
                serverSocket.close();
            } catch (IOException e) {
                // pretend exception never happened
            }
        }
    }

    public IPValidationServer$Listener(IPValidationServer server,
    ServerSocket serverSocket) {
        this.server = server;
        this.serverSocket = serverSocket;
    }
}
