package com.evneren.eportal.client.admin.ui.applet;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.util.Constants;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Plays the browser's part for the admin applets, which no browser runs any more: it creates the
 * named applet in a frame, hands it the page's parameters through its stub and context, runs
 * init and start, and stop and destroy when the frame closes. Showing the page again (the
 * applets' reload) makes a new applet. The class behind the Admin command.
 *
 * usage: AppletHost [-url PAGE] [APPLET] [NAME=VALUE]...
 *
 * APPLET is a class of this package (AdminManagerApplet by default) or a full class name; the
 * NAME=VALUE pairs are the page's parameters (execURI, enPortal_sessionid, adminUITabMask,
 * admin.ui.globalFont, width, height). adminUITabMask and admin.ui.globalFont default to the
 * configuration's admin.ui.tabMask and admin.ui.globalFont. PAGE, the document base, defaults
 * to the portal home. Without an execURI the applet's calls go to the portal server over RMI
 * (hosts.server.N), as an application's do; with one they go through the web tier's tunnel at
 * that path of the page's host.
 */
public class AppletHost implements AppletStub, AppletContext
{
    private static final String PACKAGE = "com.evneren.eportal.client.admin.ui.applet.";

    private String m_className;
    private URL m_documentBase;
    private Map m_parameters;
    private Map m_streams = new HashMap();
    private JFrame m_frame;
    private Applet m_applet;
    private boolean m_active;
    private boolean m_exitOnClose;

    /**
     * Makes the applet, adds it to the frame, and runs init and start.
     */
    private void load() throws Exception
    {
        m_applet = (Applet) Class.forName(m_className).newInstance();
        m_applet.setStub(this);
        m_frame.getContentPane().add(m_applet, BorderLayout.CENTER);
        m_frame.validate();
        m_applet.init();
        m_applet.start();
        m_active = true;
        m_frame.validate();
    }

    /**
     * Runs stop and destroy and takes the applet out of the frame. What they throw is printed,
     * as a browser's console would.
     */
    private void unload()
    {
        if (m_applet == null)
            return;
        m_active = false;
        try
        {
            m_applet.stop();
            m_applet.destroy();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
        m_frame.getContentPane().remove(m_applet);
        m_applet = null;
    }

    /**
     * Closes the page: the applet is stopped and destroyed and the frame goes.
     */
    public void close()
    {
        unload();
        m_frame.dispose();
        if (m_exitOnClose)
            System.exit(0);
    }

    // AppletStub

    public boolean isActive()
    {
        return m_active;
    }

    public URL getDocumentBase()
    {
        return m_documentBase;
    }

    public URL getCodeBase()
    {
        return m_documentBase;
    }

    public String getParameter(String name)
    {
        return (String) m_parameters.get(name);
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
        m_applet.setSize(width, height);
        m_frame.pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url)
    {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        return (m_applet != null && name.equals(getParameter("name"))) ? m_applet : null;
    }

    public Enumeration getApplets()
    {
        return Collections.enumeration(m_applet == null ? Collections.EMPTY_LIST : Collections.singletonList(m_applet));
    }

    /**
     * Showing the page again reloads it: a new applet replaces the old one. Other pages are not
     * shown.
     */
    public void showDocument(URL url)
    {
        if (!url.toString().equals(m_documentBase.toString()))
            return;
        unload();
        try
        {
            load();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showDocument(URL url, String target)
    {
        showDocument(url);
    }

    public void showStatus(String status)
    {
    }

    public void setStream(String key, InputStream stream)
    {
        if (stream == null)
            m_streams.remove(key);
        else
            m_streams.put(key, stream);
    }

    public InputStream getStream(String key)
    {
        return (InputStream) m_streams.get(key);
    }

    public Iterator getStreamKeys()
    {
        return m_streams.keySet().iterator();
    }

    /**
     * Opens the page: a frame of the parameters' width and height (900 by 650 by default) showing
     * the applet.
     */
    public AppletHost(String className, URL documentBase, Map parameters) throws Exception
    {
        m_className = (className.indexOf('.') < 0) ? PACKAGE + className : className;
        m_documentBase = documentBase;
        m_parameters = new HashMap(parameters);
        if (getParameter("execURI") == null)
            ServiceRegistry.getExecutiveClient();
        m_frame = new JFrame(m_className.substring(m_className.lastIndexOf('.') + 1));
        m_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        m_frame.getContentPane().setLayout(new BorderLayout());
        String width = getParameter("width");
        String height = getParameter("height");
        m_frame.setSize(width == null ? 900 : Integer.parseInt(width), height == null ? 650 : Integer.parseInt(height));
        m_frame.setVisible(true);
        load();
    }

    public static void main(String[] args) throws Exception
    {
        String className = "AdminManagerApplet";
        URL documentBase = new File(Config.getConfig().getHome()).getAbsoluteFile().toURI().toURL();
        Map parameters = new HashMap();
        String tabMask = Config.getConfig().getProperty(Constants.CONFIG_ADMINUI_TABMASK_KEY);
        parameters.put(Constants.TABMASK_APPLET_KEY, tabMask == null ? String.valueOf(Constants.DEFAULT_ADMINUI_TABMASK) : tabMask);
        String font = Config.getConfig().getProperty(Constants.ADMIN_UI_GLOBALFONT_KEY);
        if (font != null)
            parameters.put(Constants.ADMIN_UI_GLOBALFONT_APPLETKEY, font);
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].equals("-url") && i + 1 < args.length)
                documentBase = new URL(args[++i]);
            else if (args[i].indexOf('=') > 0)
                parameters.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
            else
                className = args[i];
        }
        AppletHost host = new AppletHost(className, documentBase, parameters);
        host.m_exitOnClose = true;
    }
}
