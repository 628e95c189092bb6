/*
 * Command-line check of the LPS client: it lets the overseer accept http and https, opens the
 * given address as a URL and prints the body to standard output, reporting authentication and
 * other failures with stack traces.
 */
package com.evneren.eportal.loginproxy.client;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A very simple program used to test the LPS client package.
 *
 **/
public class LPSPackageTest {

    boolean m_initialized = false;

    /**
     * The argument names the URL fetched (else an internet shop).
     */
    public static void main( String args[] ) {
        // The constructor already runs initialize, so the next call returns at once because of the
        // flag.
        LPSPackageTest test = new LPSPackageTest();
        test.initialize();
        test.start((args.length > 0) ? args[0] : "http://shopping.yahoo.com");
    }

    public LPSPackageTest() {
        initialize();
    }

    public void destroy() {
    }

    //
    // Stop running for the system.
    //
    public void stop() {}

    //
    // Startup.
    //
    public void start(String address) {

        System.out.println("Testing");
        try {

            // Open a connection through the LPS handlers and echo the content.

            LPSFactoryOverseer.getOverseer().initialize();
            // 3 is HTTP_PROTOCOL (1) or-ed with HTTPS_PROTOCOL (2), so isValidProtocol accepts
            // http and https as well as lps and lpss.
            LPSFactoryOverseer.getOverseer().setProtocols(3);
            URL url = new URL(address);

            URLConnection con = url.openConnection();

            InputStream stream = con.getInputStream();

            try {

                byte b[] = new byte[255];
                // Any value other than -1 makes the loop body run at least once.
                int per = -2;

                while(per != -1) {

                    per = stream.read(b);

                    if(per != -1) {

                        // Only the bytes actually read are decoded, using the platform default
                        // charset.
                        String tmp = new String(b, 0, per);
                        System.out.print(tmp);

                    }

                }

            }
            catch(Exception ex) {

                System.out.println("Stuff");
                ex.printStackTrace();

            }
            finally {

                // Runs whether or not reading failed; an exception from close goes to the outer
                // catch blocks.
                stream.close();

            }

        }
        catch(BasicAuthException eAuth) {

            System.out.println("There was an authentication error");
            eAuth.printStackTrace();

        }
        catch(Exception ex) {

            System.out.println("Could not retrieve handle to LPS Authentication Service.");
            ex.printStackTrace();

        }

    }

    public void initialize() {

        if(m_initialized) return;
        m_initialized = true;

    }



}
