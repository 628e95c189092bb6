/*
 * Runs its arguments as one command through cmd /c and echoes the full argument list. It relays
 * the child's output and error streams to this process's own streams until the child exits.
 */
package com.evneren.eportal.activation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WinService
{
   public static void main(String[] args)
   {
      try
      {
         // Run the given command line through "cmd /c".
         String[] fullArgs = new String[args.length + 2];
         fullArgs[0] = "cmd";
         fullArgs[1] = "/c";
         for(int i = 0; i < args.length; i++)
         {
            fullArgs[i + 2] = args[i];
         }


         System.out.println("args={");
         for(int i = 0; i < fullArgs.length; i++)
         {
            System.out.println("      " + fullArgs[i]);
         }
         System.out.println("     }");

         // Both pipe threads start before waitFor, so the child never blocks on a full pipe. They
         // are non-daemon threads, so the JVM stays up until both streams reach end of input.
         Process p = Runtime.getRuntime().exec(fullArgs);

         Thread outPipe = new Thread(new StreamPipe(p.getInputStream(),System.out));
         Thread errPipe = new Thread(new StreamPipe(p.getErrorStream(),System.err));

         outPipe.start();
         errPipe.start();

         try
         {
            p.waitFor();
         }
         catch(InterruptedException e)
         {
         }
      }
      catch(IOException ioe)
      {
         ioe.printStackTrace();
      }
   }

   /**
    * Copies one byte at a time until read returns -1; an I/O error prints its trace and ends that
    * copy.
    */
   static class StreamPipe implements Runnable
   {
      OutputStream m_os;
      InputStream m_is;

      public void run()
      {
         try
         {
            int i;
            while((i = m_is.read()) >= 0)
            {
               m_os.write(i);
            }
         }
         catch(IOException ioe)
         {
            ioe.printStackTrace();
         }
      }

      public StreamPipe(InputStream is, OutputStream os)
      {
         m_is = is;
         m_os = os;
      }
   }
}
