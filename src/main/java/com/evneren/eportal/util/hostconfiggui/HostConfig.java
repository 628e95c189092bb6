package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.activation.Generator;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.persistence.PersistConfig;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.config.Properties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Encapsulates the environment configuration information contained in
 * the config/hosts.properties file:  This includes http operation mode,
 * server specs, and detailed status information concerning
 * various servers identified in the configuration.
 * Listeners may register using the addUpdateListener(UpdateListener) method
 * to detect changes in the HostConfig.
 */
public class HostConfig
{
    /** configuration file property information not recognized by this class */
    private Configuration m_unrecognizedProperties;

    /**
     * Returns an IConfigNode representing the properties not recognized
     * when loading.
     */
    protected IConfigNode getUnrecognizedProperties()
    {
        return m_unrecognizedProperties;
    }

    /**
     * Adds property to the set of unrecognized properties maintained by this
     * HostConfig.
     */
    protected void addUnrecognizedProperty(String key, String value)
    {
        m_unrecognizedProperties.setProperty(key, value);
    }

    /** flag indicating the mode:  0 -> none, 1 -> Config, 2 -> Status */
    private int m_mode = NO_MODE;

    /** flag indicating if host status is refreshing */
    private boolean m_refreshing;

    /** listeners of update events for this HostConfig contained in a Set */
    private Set m_updateListeners;

    /** Notifies all update listeners that this HostConfig has changed. */
    private void notifyUpdateListeners()
    {
        for (Iterator i = m_updateListeners.iterator(); i.hasNext();)
            ((UpdateListener)i.next()).updateRequired();
    }

    /** Adds listener notified whenever this HostConfig is modified. */
    protected void addUpdateListener(UpdateListener listener)
    {
        m_updateListeners.add(listener);
    }

    /**
     * Sets the protocol to use.
     * @param protocolIndex index of the protocol to use.  This is the index 
     * into the PROTOCOL_TYPES; valid values are constants defined as fields
     * in this class.
     */
    protected void setProtocolIndex(int protocolIndex)
    {
        // Returning early on an unchanged value avoids marking the config unsaved or notifying
        // listeners for no change.
        if (protocolIndex == m_protocolIndex)
            return;
        m_protocolIndex = protocolIndex;
        setSaved(false);
        notifyUpdateListeners();
    }

    /**
     * Returns the index of the protocol to use.  Possible values
     * are the index constants defined as fields in this class.
     */
    protected int getProtocolIndex()
    {
        return m_protocolIndex;
    }

    /** index of currently selected protocol:  HTTP_{S_}PROTOCOL_TYPE_INDEX. */
    private int m_protocolIndex = -1;
    
    /**
     * Server[WEB_SERVER_INDEX array][] contains web server specs;
     * likewise for JSP, Portal, and DB servers and their columns.
     */
    private Server[][] m_servers;

    /**
     * Returns server at the specified type and index of that type, or null.
     * Valid type indices are WEB_SERVER_INDEX, JSP_SERVER_INDEX,
     * ENP_SERVER_INDEX, and DB_SERVER_INDEX.
     *
     * @return null if specified type and index of that type are out of range
     * or if the specified server is currently null, or the Server otherwise.
     */
    protected Server getServer(int serverType, int serversOfTypeIndex)
    {
        // An out-of-range type or index throws, which is turned into a null return.
        try {
            return m_servers[serverType][serversOfTypeIndex];
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Returns array of servers of the specified type, either WEB_SERVER_INDEX,
     * JSP_SERVER_INDEX, ENP_SERVER_INDEX, or DB_SERVER_INDEX.
     */
    public Server[] getServersOfType(int serverType) {
        if (m_servers == null)
            return new Server[0];
        else
            return m_servers[serverType];
    }

    /**
     * Builds and returns overall status for the HostConfig.
     * Possible return values are 
     * StatusOperations.STATUS_OK, STATUS_DANGER, or STATUS_WARNING
     */    
    protected String getOverallStatus()
    {
        return StatusOperations.getOverallStatus(this);
    }

    /**
     * Returns the number of non-null servers for the given server type ID.
     * @param type the sever type whose non-null servers should be counted.
     */
    protected int getNumNonNullServersOfType(int type)
    {
        if (m_servers == null)
            return 0;
        int c = 0;
        for (int i = 0; i < m_servers[type].length; i++)
            if (m_servers[type][i] != null)
                c++;
        return c;
    }

    /**
     * @param s The selected Server.  If null, no server is selected.
     */
    protected void setSelectedServer(Server s)
    {
        // Selection is not part of the saved file, so the saved flag is left alone.
        m_selectedServer = s;
        notifyUpdateListeners();
    }

    /** Returns selected server, or null if no server is selected. */ 
    protected Server getSelectedServer()
    {
        return m_selectedServer;
    }

    /** the server selected in the presentation layer. */
    private Server m_selectedServer;
    
    /** flag indicating if this HostConfig has been serialized to a file */
    private boolean m_isSaved = true;    

    /** Is this HostsConfig saved since the user last had an opportunity to save? */
    protected boolean isSaved()
    {
        return m_isSaved;
    }
    
    /** Sets whether this HostConfig is saved since the user had an opportunity to save. */
    protected void setSaved(boolean saved)
    {
        m_isSaved = saved;
    }

    /** the file from which this HostConfig is loaded, or null if unavailable. */
    private File m_loadedFile;

    /** 
     * Returns the file from which this HostConfig was loaded,
     * or null if unknown or unavailable.
     */
    protected File getLoadedFile()
    {
        return m_loadedFile;
    }    

    /** Returns the current HostConfig mode; see CONFIG_MODE, STATUS_MODE. */
    protected int getMode()
    {
        return m_mode;
    }

    /** 
     * Returns true when this HostConfig checking all server status,
     * false otherwise.
     */
    protected boolean isRefreshing()
    {
        return m_refreshing;
    }
    
    /** Implementation of refreshStatus(). */    
    private void doRefreshStatus()
    {
        // The flag is cleared even if the status check throws. Listeners are then told only on
        // normal completion, and they are called on this worker thread.
        try {
            StatusOperations.refreshStatus(this);
        } finally {
            m_refreshing = false;
        }
        notifyUpdateListeners();
    }

    /** Set refreshing flag and notifies update listeners. */
    private void startRefreshing()
    {
        m_refreshing = true;
        notifyUpdateListeners();
    }

    /**
     * Spawns a thread to check the status of the servers in this HostConfig.
     */
    protected void refreshStatus()
    {
        Thread t = new Thread(new Runnable() {
            public void run()
            {
                doRefreshStatus();
            }
        });
        // The flag is set and listeners are notified before the thread starts, so the worker
        // cannot clear the flag before it has been raised.
        startRefreshing();
        t.start();
    }

    /** 
     * Sets this host configuration to be loaded upon startup. Currently 
     * not supported.
     */
    public void setIndex(int index)
        throws Exception
    {
        throw new Exception("set index not currently implemented!");
    }

    /**
     * Saves this host configuration to the specified OutputStream
     * @exception IOException
     */
    protected void save(OutputStream stream) throws IOException
    {
        Generator gen = new HostsPropertiesGenerator(this);
        gen.generate(stream);
    }

    /**
     * Saves this host configuration to the specified file.
     * @param file the file to which this configuration is saved
     * @exception IOException if an I/O error occurs while saving.
     */
    protected void save(File file)
        throws IOException
    {
        // The file is marked saved and recorded only if generation completes without an exception.
        save(new FileOutputStream(file));
        setSaved(true);
        m_loadedFile = file;
        notifyUpdateListeners();
    }

    /**
     * Saves this host configuration back to the file it was originally loaded
     * from.
     */
    protected void save()
        throws IOException
    {
        // This needs a file from an earlier load or save, because m_loadedFile starts out null.
        save(m_loadedFile);
    }

    /** 
     * Deletes the specified Server.
     */
    protected void deleteServer(int serverType, int index)
    {
        // The slot is nulled, not removed, so other servers keep their indices and their numbers
        // in the file.
        m_servers[serverType][index] = null;
        setSaved(false);
        notifyUpdateListeners();
    }

    /**
     * Adds a server with the given specs.
     * @param host host name or ip address
     * @param port port to use
     * @param serverType integer denoting server type
     * @param index index of the server in its type
     * @param reachSet contains those non-null index positions in turn containing 
     * the cluster server to be contacted by the identified server.
     * For example, portal server 3 may communicate alternatively with 
     * app servers 2 through 4.  In this case, reachSet should contain 
     * Integers for 2, 3, and 4.
     * @return server added
     */
    protected Server addServer(String host, String port, int serverType, int index, Set reachSet)
    {
        // The database server comes only from the persistence config and is never written to
        // hosts.properties, so it cannot be added here.
        if (serverType == DB_SERVER_INDEX)
            throw new RuntimeException("Not allowed to add database server in " +
                "the HostConfig.");
        if (m_servers == null || index >= m_servers[0].length) {
            Server[][] newServers = new Server[SERVER_TYPES.length][];
            for (int i = 0; i < SERVER_TYPES.length; i++) {
                // Every type row grows to index + 1, so adding web server 5 also gives the JSP,
                // portal and database rows six slots.
                newServers[i] = new Server[index + 1];
                int j = 0;
                // Rows 0 to 2 always share one length, so row 0's length stands for all; the
                // database row may be shorter.
                if (m_servers != null) {
                    // Existing entries, including the database server, keep their positions; the
                    // new slots up to index stay null.
                    for (; j < m_servers[i].length; j++)
                        newServers[i][j] = m_servers[i][j];
                }
                for (; j < newServers[i].length; j++)
                newServers[i][j] = null;
            }
            m_servers = newServers;
        }
        // An existing server at this type and index is replaced, not merged; updateDependentPorts
        // relies on this to rewrite ports in place.
        m_servers[serverType][index] = new Server(this, host, port, serverType,
            index, reachSet);
        setSaved(false);
        notifyUpdateListeners();
        return m_servers[serverType][index];
    }

    /**
     * Recalculates the ports of the servers of the given type that run on the
     * provided server's host as
     *  base + extraOffset + k
     * such that k = 0 for the first such server on this host, 
     * k = 1 for the 2nd such server on this host, etc.  The base is the
     * provided server's port, or 8100 if that port is below 1000.
     */    
    private void updateDependentPorts(Server server, int serverType, 
        int extraOffset)
    {
        // Throws NumberFormatException if the port is not a decimal integer.
        int port = Integer.parseInt(server.getPort());
        // For example, web port 8080 gives JSP ports 8180, 8181 and portal port 8280 on the same
        // host. Web port 80 gives base 8100, so JSP ports start at 8200 and the portal port at
        // 8300.
        if (port < 1000)
            port = 8100;
        int k = 0;
        Server[] servers = getServersOfType(serverType);
        for (int i = 0; i < servers.length; i++) {
            Server s = servers[i];
            if (s == null)
                continue;
            // Only servers on the same host string as the given server are renumbered; k counts
            // these in array order, skipping null slots.
            if (!s.getHost().equals(server.getHost()))
                continue;
            int p = port + extraOffset + k++;
            Set reachSet;
            // A null reach set is kept null rather than turned into an empty set, because the two
            // are written differently to the file.
            if (s.isReachSetNull())
                reachSet = null;
            else
                reachSet = s.getReachSet();
            // No resize occurs because the index is already in range, so the array being iterated
            // is the live row. Each call marks the config unsaved and notifies listeners.
            addServer(s.getHost(), Integer.toString(p), s.getServerType(),
                s.getServerNum(), reachSet);
        }
    }

    /**
     * Calls update dependent ports on jsp and portal servers that use the name
     * host name as the provided server.
     */    
    protected void changeDependentPortsOnWebPortChange(Server server)
    {
        updateDependentPorts(server, JSP_SERVER_INDEX, 100);
        updateDependentPorts(server, ENP_SERVER_INDEX, 200);
    }

    /**
     * Converts a Set of integer indices into a comma delimited string
     * of those indices suitable for use by Server object parsing.
     */
    protected static String makeReachSetString(Set reachSet)
    {
        String delim = "";
        // The capacity is only a size hint. For {2, 3, 4} the result is "2,3,4" in the set's
        // iteration order, and an empty set gives "".
        StringBuffer buffer = new StringBuffer(reachSet.size() * 2);
        for (Iterator i = reachSet.iterator(); i.hasNext();) {
            buffer.append(delim);
            buffer.append(i.next());
            delim = ",";
        }
        return buffer.toString();
    }

    /** 
     * Parses a comma delimited string of integer tokens into a Set of Integers
     * containing those tokens.  Likely only useful in designing 
     * Server-compatible reach variables.
     * 
     * @throws NumberFormatException
     */
    protected static Set parseReachSet(String string)
        throws NumberFormatException
    {
        Set reachSet = new HashSet();
        // StringTokenizer skips empty tokens, so "2,,3" gives {2, 3} and "" gives an empty set.
        // Duplicates collapse. Tokens are not trimmed, so " 3" throws NumberFormatException.
        for (StringTokenizer i = new StringTokenizer(string, ","); i.hasMoreTokens();) {
            String token = i.nextToken();
            reachSet.add(Integer.valueOf(token));
        }
        return reachSet;
    }

    /**
     * Loads this host configuration using the specified Configuration.
     * Note that all previous settings for this configuration are discarded,
     * and the index and saved status of this HostsConfig remains unchanged
     */
    protected void load(IConfigNode config)
    {
        new HostsPropertiesLoader(this).load(config);
        // The loaded servers replace the old ones, so any previous selection no longer applies.
        setSelectedServer(null);
        notifyUpdateListeners();
    }

    /** 
     * Loads this host configuration from the specified file;  on success, the 
     * file is stored in this HostConfig.  Note that all previous settings for 
     * this configuration are discarded, and the HostsConfig is marked as saved.
     */
    protected void load(File file)
        throws IOException
    {
        IConfigNode config = Properties.load(file.getPath());
        // Only the "hosts" child is passed on; keys such as hosts.web.0.host are read under it.
        load(config.getChild(HOSTS_NODE_KEY));
        // The file is recorded and the config marked saved only after the load succeeds.
        m_loadedFile = file;
        m_isSaved = true;
        notifyUpdateListeners();
    }
    
    /**
     * Creates and returns a HostConfig loaded from the specified file, or if
     * not specified, from ${portal.home}/config/hosts.properties.
     * If the load fails, a complete blank configuration returned.
     * Loaded HostConfig messages are written to the output
     * and load failures are reported on the error output with stack traces.
     * @return HostConfig or null if unable to load file in status mode.
     */
    public static HostConfig createHostConfigFromFile(int mode, File file)
    {
        HostConfig hc = null;
        if (file == null) {
            // The default path comes from the portal.home property.
            file = new File(com.evneren.eportal.config.Config.getConfig().
                getProperty("portal.home") +
                "/config/hosts.properties");
            System.out.println("******************************************************************");
            System.out.println("No configuration file specified.");
            System.out.println("Attempting to load host configuration file from " +
                file + " ..." );
            System.out.println("");
        }
        try {
            hc = new HostConfig(mode, file);
            System.out.println("******************************************************************");
            System.out.println("Configuration successfully loaded.");
        } catch (Exception e) {
            System.err.println("******************************************************************");
            System.err.println("Error (" + e.getClass()  + ": " + e.getMessage() + ") " +
                "loading host configuration from " + file);
            e.printStackTrace(System.err);
            System.err.println("");
            // In status mode a failed load yields null; in any other mode it yields a blank
            // configuration.
            if (mode == HostConfig.STATUS_MODE) {
                System.out.println("******************************************************************");
                System.out.println("Failed to load host configuration from " + file);
                System.out.println("");
                e.printStackTrace(System.out);
                hc = null;
            } else {
                System.out.println("******************************************************************");
                System.out.println("Loading blank configuration...");
                System.out.println("");
                hc = new HostConfig(mode);
            }
        }
        return hc;
    }
    
    /**
     * (re)initializes the database server.
     */
    private void initDatabaseServer()
    {
        // The database row is always rebuilt with exactly one slot, filled from the persistence
        // config rather than the hosts file.
        m_servers[DB_SERVER_INDEX] = new Server[1];
        // recreate db server
        IConfigNode config = PersistConfig.getConfig().getChild("db");
        // With persistence off, the database server still exists but has a null host and port.
        if (!Config.isTrue(PersistConfig.getConfig().getProperty("persisting")))
            m_servers[DB_SERVER_INDEX][0] = (new Server(this, null, null, DB_SERVER_INDEX, 0, new HashSet()));
        else 
        m_servers[DB_SERVER_INDEX][0] = 
            (new Server(this, config.getProperty("url.host"), 
                config.getProperty("url.port"), DB_SERVER_INDEX, 0, new HashSet()));
    }

    /**
     * Clears all servers from this HostConfig, and reinitializes
     * the database server.
     */
    protected void clearServers()
    {
        // After this, m_servers is non-null with empty rows for every type except the database
        // row.
        m_servers = new Server[SERVER_TYPES.length][0];
        for (int i = 0; i < SERVER_TYPES.length; i++)
            m_servers[i] = new Server[0];
        initDatabaseServer();
    }

    /** Initialize all non-final member variables with default values. */
    private void initialize(int mode)
    {
        // Servers are cleared before the listener set exists; this is possible only because
        // clearServers sends no notification.
        clearServers();
        m_mode = mode;
        m_refreshing = false;
        // The listener set must exist before any load, because load notifies listeners.
        m_updateListeners = new HashSet();
        m_unrecognizedProperties = new Configuration();
    }
    
    /** Primary ctor:  builds HostConfig from an IConfigNode. */
    public HostConfig(int mode, IConfigNode config)
    {
        initialize(mode);
        load(config);
        // A config built from a node has no backing file, so it starts out unsaved.
        setSaved(false);
    }

    /** Secondary ctor:  builds HostConfig from the given hosts properties file. */
    public HostConfig(int mode, File file)
        throws IOException
    {
        initialize(mode);
        load(file);
    }
    
    /**
     * Secondary ctor:  creates a blank HostConfig
     */
    public HostConfig(int mode)
    {
        initialize(mode);
        // A blank config defaults to plain http; otherwise the protocol index stays -1 until a
        // load sets it.
        m_protocolIndex = HTTP_PROTOCOL_INDEX;
        setSaved(true);
    }

    /**
     * Configuration mode indicator for users wanting to configure
     * portal systems.
     */
    public static final int CONFIG_MODE = 1;

    /**
     * Status mode indicator for users who want only to check the status of a
     * portal system with a fixed configuration.
     */
    public static final int STATUS_MODE = 2;

    /** 
     * Indicator used to indicate neither configuration nor status are relevant,
     * such that this object is empty, or used only as a source of config data
     * to be copied into another HostConfig.
     */
    public static final int NO_MODE = 0;

    /** 
     * Map of protocol types known and supported by this HostConfig,
     * to associated default ports.
     */    
    public static final int[] PROTOCOL_DEFAULT_PORTS = { 80, 443, 443 };

    /**
     * Short descriptions of the protocol types known and supported by this
     * HostConfig class.
     */
    public static final String[] PROTOCOL_TYPES = { "http", "https", "https (with http to https redirect)" };

    /**
     * Short tooltips describing the protocol types known and supported by this
     * HostConfig.
     */
    public static final String[] PROTOCOL_TYPES_TOOLTIPS =
    {
        "Sets the protocol to http, clients should format their requests as http://{host:port}" +
        ", or as http://{host} if port 80 is specified",
        "Sets the protocol to https, clients should format their requests as https://{host:port}" +
        ", or as https://{host} if port 443 is specified",
        "Sets the protocol to https, and activates port 80 redirecting http requests to https"
    };
    
    /** Index for the HTTP protocol type option. */
    public static final int HTTP_PROTOCOL_INDEX = 0;
    /** Index for the HTTPS protocol type option. */
    public static final int HTTPS_PROTOCOL_INDEX = 1;
    
    /** key for the 'redundant' property name ('hosts.redundant=true/false'). */
    public static final String REDUNDANT_KEY = "redundant";
    
    /** 
     * key for the http_to_https property key, set to on or off; this need only be
     * set when running in https.
     */
    public static final String REDIRECT_KEY= "http_to_https";

    /** Key for the protocol field in the properties file. */
    public static final String PROTOCOL_KEY = "protocol";
    
    /** Key for the reach field in the properties file.  */
    public static final String REACH_KEY = "reach";

    /** Key for the port field in the properties file. */
    public static final String PORT_KEY = "port";

    /** Key for the host field in the properties file. */
    public static final String HOST_KEY = "host";

    /**
     * List of server types known and supported by the HostConfig class.
     * These keys location in the HOSTS_PROPERTIES is of the format
     * 'hosts.xxxx.n.key', such that xxxx is the type, n is the server index,
     * and key is the HOST_KEY or the PORT_KEY.
     */
    public static final String[] SERVER_TYPE_KEYS = { "web", "jsp", "server", "persist"};

    /** List of Server types known and supported by the HostConfig class. */
    public static final String[] SERVER_TYPES = { "Web", "JSP", "enPortal", "Database" };

    /** Index for the Database server type. */
    public static final int DB_SERVER_INDEX = 3;
    /** Index for the EnPortal server type. */    
    public static final int ENP_SERVER_INDEX = 2;
    /** Index for the JSP servlet or server type. */    
    public static final int JSP_SERVER_INDEX = 1;    
    /** Index for the HTTP (Web) server type. */
    public static final int WEB_SERVER_INDEX = 0;

    /** key for the hosts properties object */
    public static final String HOSTS_NODE_KEY = "hosts";
}
