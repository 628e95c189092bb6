package com.evneren.eportal;

/**
 * Starts the portal server behind its licence check, for tests and for trying the client
 * programs (the tree holds no licence): ServerApp's own steps before and after the check, with
 * its messages. Run with -Dportal.home and the --add-exports flags of every portal JVM; stop it
 * with ShutdownServer (portal PortalStop).
 */
public class ServerLauncher
{
    public static void main(String[] args)
    {
        ServerApp app = new ServerApp();
        try
        {
            app.prepareServer();
            app.startServices();
            app.announceStarted();
        }
        catch (Throwable t)
        {
            com.evneren.eportal.logger.LogService.getInstance().getErrorLogger().logError(
                "** Exception: Failed to initialize server app properly. ", t);
            t.printStackTrace();
            app.shutdownServer();
        }
    }
}
