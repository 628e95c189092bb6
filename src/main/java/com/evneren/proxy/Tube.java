/*
 * Copies bytes one way, from an input stream to an output stream, on its own thread until end of
 * stream, an error or a stop request. It then closes both streams and calls notifySelf on the
 * owning Tunnel. The stop flag is checked only after each read returns, so a blocked read keeps
 * the thread waiting.
 */
package com.evneren.proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Each Tube is a unidirectional data conduit established between two TCP ports.
 */
public class Tube implements Runnable
{
   private boolean   stopFlag = false;
   private String    name;
   private Tunnel    parent;
   private OutputStream output;
   private InputStream  input;

    public void run()
    {
        // Starts at 1 so the loop body runs once; a read of -1 at end of stream ends the loop.
        int len = 1;
        byte[] buffer = new byte[1024];
        try
        {
            while((len > 0))
            {
                len = input.read(buffer);
                if (len > 0)
                {
                    output.write(buffer, 0, len);
                    output.flush();
                }
                if (stopFlag) break;
            }
        }
        catch (SocketException se)
        {
        }
        catch (Exception e)
        {
        }
        finally
        {   try
            {   input.close();
                output.close();
            }
            catch (Exception ex)
            {}
        }

        // An interrupt cuts this pause short, and the parent is still notified.
        try
        {   Thread.sleep(100);
        }
        catch (InterruptedException ex)
        {}
        parent.notifySelf();
   }


   // SIGNALS THIS THREAD TO STOP READING DATA FROM THE INPUT
   // STREAM AND TO RELEASE CONTROL.
   public void setStopFlag()
   {
      stopFlag = true;
   }


    public Tube(Tunnel parent, String name, InputStream input, OutputStream output)
    {
         this.input    = input;
         this.output   = output;
         this.parent   = parent;
         this.name     = name;
    }
}
