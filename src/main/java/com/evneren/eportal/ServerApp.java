/*
 * Starts the portal server from main in a fixed order. prepareServer marks this process as the
 * server, reads its address and config, and requires a running database. checkLicense exits
 * without a licence. startServices builds the data managers and services, registers them with
 * ServiceRegistry, loads default XML, creates home folders and exports the executive server. A
 * daily licence timer and a start message follow. Fields filled early (m_orbURL, m_orbPort,
 * m_executiveServer) are read by later steps, so this order must hold. shutdownServer hands the
 * stop to ShutdownRunnable on its own thread.
 */
package com.evneren.eportal;

import com.evneren.eportal.component.dm.PWTDataManagerMemory;
import com.evneren.eportal.component.dm.PWTLAFDataManagerMemory;
import com.evneren.eportal.component.impl.PWTComponentManagerImpl;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ptm.impl.PackageServiceImpl;
import com.evneren.eportal.component.workflow.dm.PersistWFSupport;
import com.evneren.eportal.component.workflow.dm.WFDBDataManager;
import com.evneren.eportal.component.workflow.dm.WFMemoryDataManager;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.impl.UserCustomizationImpl;
import com.evneren.eportal.datamgr.DataManagerRegistry;
import com.evneren.eportal.directory.DirectoryService;
import com.evneren.eportal.directory.impl.SDSDirectoryServiceImpl;
import com.evneren.eportal.directory.nodedm.SDSDBNodeDataManager;
import com.evneren.eportal.document.dm.DocumentDataManager;
import com.evneren.eportal.event.impl.EventServiceImpl;
import com.evneren.eportal.executive.ExecutiveEnabledService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.ExecutiveServerMain;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.license.PortalLicenseManager;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.loginproxy.impl.LPSAuthenticationServiceImpl;
import com.evneren.eportal.operation.CreateHomeFolder;
import com.evneren.eportal.operation.UserEventReceiver;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.persistence.admin.DBStartupCheck;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.impl.BaseSessionService;
import com.evneren.eportal.session.impl.SessionServiceImpl;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.customization.impl.PublicCustomizationServiceImpl;
import com.evneren.eportal.user.impl.UserServiceImpl;
import com.evneren.eportal.util.ServerLocationException;
import com.evneren.eportal.util.ServerLocationSingleton;
import com.evneren.util.timer.Timer;
import com.evneren.util.timer.TimerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ServerApp - main class to start the server
 *
 */
public class ServerApp {
    /**
     * Set in startServices before any export; ShutdownRunnable reads it through getExecutiveServer
     * and skips unexporting while it is still null, as when startup fails before it is created.
     */
    private ExecutiveServerMain m_executiveServer;
    private Config m_config;
    private ObjectClassManager m_objectClassManager;

    /**
     * Port and URL come from ServerLocationSingleton in initOrbAddress; startServices exports on
     * m_orbPort, while the URL is only printed and logged.
     */
    private int m_orbPort;  //port
    private String m_orbURL;  //URL of server


    /**
     * Runs CreateHomeFolder against the directory and user customization services for the guest
     * user's domain, the guest and admin users and the guest and admin roles. Each of the five
     * attempts has its own try block, so one failure prints a warning and the others are still
     * tried.
     */
    private  void createHomeFolders(AuthenticationToken ath, UserServiceImpl userServiceImpl) {
        DirectoryService ds;
        UserCustomization userCustomization;

        // Both lookups use the system session token, so this must run after ServiceRegistry.init
        // and before startServices terminates that session.
        ds = ServiceRegistry.getDirectoryService(ath);
        userCustomization = ServiceRegistry.getUserCustomizationService(ath);

        //create home folders for system domain
        try {
            CreateHomeFolder op = new CreateHomeFolder(userServiceImpl.getGuestActor().getUser().getDomain());
            op.execute(ds, userCustomization);
        }
        catch ( Exception e ) {
            System.out.println("** Warning: Unable to create the System domain home folder, " + e.getMessage());
        }

        try {
            CreateHomeFolder op = new CreateHomeFolder(userServiceImpl.getGuestActor().getUser());
            op.execute(ds, userCustomization);
        }
        catch ( Exception e ) {
            System.out.println("** Warning: Unable to create the guest accounts home folder, " + e.getMessage());
        }

        try {
            CreateHomeFolder op = new CreateHomeFolder(userServiceImpl.getAdminActor().getUser());
            op.execute(ds, userCustomization);
        }
        catch ( Exception e ) {
            System.out.println("** Warning: Unable to create the admin accounts home folder, " + e.getMessage());
        }

        try {
            CreateHomeFolder op = new CreateHomeFolder(userServiceImpl.getGuestActor().getRole());
            op.execute(ds, userCustomization);
        }
        catch ( Exception e ) {
            System.out.println("** Warning: Unable to create the guest role's home folder, " + e.getMessage());
        }

        try {
            CreateHomeFolder op = new CreateHomeFolder(userServiceImpl.getAdminActor().getRole());
            op.execute(ds, userCustomization);
        }
        catch ( Exception e ) {
            System.out.println("** Warning: Unable to create the admin role's home folder, " + e.getMessage());
        }
    }


    private void initOrbAddress() {

        m_orbURL = ServerLocationSingleton.getInstance().getURL();
        m_orbPort = ServerLocationSingleton.getInstance().getPort();
    }

    /**
     * Starts a Timer built with 86400000 ms (24 hours) whose listener reloads the verified
     * licences, exits the JVM with status -1 after a 4000 ms pause if the server is no longer
     * licensed, and otherwise passes the remaining licence days to the session service.
     */
    private void scheduleLicenseCheck() {

        // re-verify the licenses once a day
        TimerListener tl = new TimerListener() {
            public void timerActivated() {
                ArrayList licenseList = new ArrayList();
                HashMap pimLicenseMap = new HashMap(20);
                // licenseList is passed to loadVerifiedLicenses before getPIMLicense uses it with
                // pimLicenseMap, and both are stored together; isServerLicensed is asked only
                // after the new list is set.
                PortalLicenseManager.getManager().loadVerifiedLicenses(licenseList, false);
                PortalLicenseManager.getManager().getPIMLicense(pimLicenseMap, licenseList);
                PortalLicenseManager.getManager().setVerifiedLicenseList(licenseList, pimLicenseMap);
                if(!PortalLicenseManager.getManager().isServerLicensed() ) {
                    LogService.getInstance().getSystemLogger().logError(
                        "Product is not licensed or the license is expired. Obtain a valid license file and place in the config folder.");
                    try {
                        // The 4000 ms pause sits between logging the error and exiting; an
                        // interrupt only cuts it short.
                        Thread.currentThread().sleep(4000);
                    } catch (InterruptedException e) {
                    }
                    System.exit(-1);
                }

                int licenseExpDays = PortalLicenseManager.getManager().getServerLicenseExpDays();
                BaseSessionService ss = PrivilegedServiceRegistry.getSessionService();
                // A null session service ends this run without updating the days; the cast needs
                // the registered session service to be a SessionServiceImpl.
                if (ss == null) return;
                ((SessionServiceImpl)ss).setLicenseValidDays(licenseExpDays);
            }
        };

        Timer t = new Timer(86400000, tl);
        t.start();
    }

    /**
     * Any exception or error from these steps reaches main, which logs it and exits with status
     * -1.
     */
    private void startServer() throws Exception, Throwable, NoClassDefFoundError {
        prepareServer();
        checkLicense();
        startServices();
        scheduleLicenseCheck();
        announceStarted();
    }

    /**
     * The start up to the licence check: location, address, configuration and database.
     */
    void prepareServer() throws Exception, Throwable, NoClassDefFoundError {

        //set this process as the server
        Location.setServer();

        //init orb address
        initOrbAddress();

        // load the config
        m_config = Config.getConfig();

        // make sure database is running
        if (!DBStartupCheck.isStarted()) {
            // Without a running database the error is logged, the thread pauses 4000 ms and the
            // JVM exits with status -1, so nothing after this check runs.
            LogService.getInstance().getSystemLogger().logError(
                "Database isn't running. Server Application cannot start.");
            try {
                Thread.currentThread().sleep(4000);
            } catch (InterruptedException e) {
            }
            System.exit(-1);
        }

        // Database initialisation and the redundancy log message happen only when persistence is
        // enabled.
        if (PersistenceManager.getManager().isPersisting()) {

            // initialize the database
            PersistenceManager.getManager().initializeDatabase();

            if (PersistenceManager.getManager().isRedundant()) {
                LogService.getInstance().getSystemLogger().logInfo("Redundancy support enabled");
            }
            else {
                LogService.getInstance().getSystemLogger().logInfo("Redundancy support disabled");
            }
        }

    }

    /**
     * The licence check; an unlicensed server stops here.
     */
    void checkLicense() {

        // Startup uses isLicensed, while the daily timer uses isServerLicensed. A failure exits
        // with status -1 after a 4000 ms pause, before any service is created.
        if (!PortalLicenseManager.getManager().isLicensed() ) {
            LogService.getInstance().getSystemLogger().logError(
                "Product is not licensed.  Obtain a license.properties file from your product distributor and place in the config folder.");
            try {
                Thread.currentThread().sleep(4000);
            } catch (InterruptedException e) {
            }
            System.exit(-1);
        }
    }

    /**
     * The start after the licence check: data managers, services, admin socket, XML load, home
     * folders and export of the executive server. The daily licence check and the "Server
     * started" message follow it.
     */
    void startServices() throws Exception, Throwable, NoClassDefFoundError {

        m_objectClassManager = ObjectClassManager.getInstance();

        // create the data manager registry
        DataManagerRegistry dmRegistry = new DataManagerRegistry();

           File dmRoot;

        // dm.rootpath is read with replacements applied and becomes the folder handed to
        // DocumentDataManager; a missing folder is created together with its parents.
        String filePath = Config.getConfig().getPropertyWithReplacements("dm.rootpath");

        dmRoot = new File(filePath);

        // create the data manager root folder in the filesystem
        if (!dmRoot.exists()) {
            dmRoot.mkdirs();
        }

        // register document data manager with the data manager registry
        dmRegistry.registerDataManager(new DocumentDataManager(dmRoot));

        // register Personal Web Top documents data manager with the data manager registry
        // that doesn't persist
        dmRegistry.registerDataManager(new PWTDataManagerMemory());

        // register LAFs with the data manager
        dmRegistry.registerDataManager(new PWTLAFDataManagerMemory());

        // register the workflow data maanger
        WFMemoryDataManager wfDM;
        // With persistence on, the workflow manager comes from PersistWFSupport and is cast to
        // WFDBDataManager, which the assignment requires to be a WFMemoryDataManager subtype;
        // otherwise an in-memory WFMemoryDataManager is used.
        if ( PersistenceManager.getManager().isPersisting() ) {
            wfDM = (WFDBDataManager) new PersistWFSupport().getPersistentDataManager();
        }
        else {
            wfDM = new WFMemoryDataManager(true);
        }

        dmRegistry.registerDataManager(wfDM);

        // /////////////////////////////////////////
        // Create Executive Enabled Services
        // /////////////////////////////////////////
        EventServiceImpl events = new EventServiceImpl();
        // The session, UI customization and login proxy services are built from this one user
        // service, and its user customization also feeds the component manager.
        UserServiceImpl userServiceImpl = new UserServiceImpl(true);
        SessionServiceImpl SessionServiceImpl = new SessionServiceImpl(userServiceImpl);

        // The session service gets the licence's remaining days at startup; the daily timer
        // refreshes the value later.
        int licenseExpDays = PortalLicenseManager.getManager().getServerLicenseExpDays();
        SessionServiceImpl.setLicenseValidDays(licenseExpDays);
        // System session token for the registry lookups, XML load and home folders below; it is
        // terminated before the executive server is exported.
        AuthenticationToken ath = SessionServiceImpl.createSystemSession();
        UserCustomizationImpl userCustomizationService = userServiceImpl.getUserCustomization();
        PublicCustomizationServiceImpl uiService = new PublicCustomizationServiceImpl(userServiceImpl);
        SDSDirectoryServiceImpl directoryService =  new SDSDirectoryServiceImpl(dmRegistry, SDSDBNodeDataManager.getInstance(), SessionServiceImpl);
        PWTComponentManagerImpl componentService = new PWTComponentManagerImpl(directoryService, userCustomizationService);
        PackageServiceImpl packageService = new PackageServiceImpl();
        LPSAuthenticationServiceImpl LPSAuthenticationService = new LPSAuthenticationServiceImpl(userServiceImpl.getCustomizationService());

        // all server implemented services
        ExecutiveEnabledService[] services =  new ExecutiveEnabledService[] {componentService, packageService, 
            directoryService, events, SessionServiceImpl, userServiceImpl, userCustomizationService, uiService, LPSAuthenticationService};

        // register all server implemented services and create the executive server
        // this step takes place before executive server startup
        m_executiveServer = new ExecutiveServerMain(SessionServiceImpl);
        // Must precede the getUserService and getDirectoryService lookups below, which go through
        // the registry.
        ServiceRegistry.init(services, m_executiveServer);

        // Binds the admin socket now on the loopback address, starting at 9001 and moving up one
        // port per failed bind; commands are only read once the daemon thread at the end of this
        // method runs it, and a quit line calls shutdownServer.
        AdministrativeServer adminSvr = new AdministrativeServer(this, 9001);

        UserService us = ServiceRegistry.getUserService(ath);
        // Any value other than the exact string false, including a missing property, registers the
        // receiver; for example "False" still enables it.
        String homeFolderString = Config.getConfig().getProperty("account.homefolder");
        // register the receiver that creates home folders for new accounts
        // unless account.homefolder is set to false
        if (homeFolderString == null || (!homeFolderString.equals("false"))) {
            us.addEventReceiver(new UserEventReceiver(ath, this));
        }

        //loads our xml data
        ServerXMLLoader xmlLoader = new ServerXMLLoader(ath, true);
        System.out.println();
        // The load session starts first; storeLoadedContent runs only when loadDefaultXML returns
        // true, and otherwise only the no-files message is printed.
        xmlLoader.startLoadSession();

        if (xmlLoader.loadDefaultXML()) {
            System.out.println();
            xmlLoader.storeLoadedContent();
            System.out.println();
        }
        else {
            System.out.println();
            System.out.println("No XML load-list files were found.");
            System.out.println();
        }

        //now create home folders for the guest and admin users and the system domain
        createHomeFolders(ath, userServiceImpl);

        //end the system session used during startup
        SessionServiceImpl.terminateSession(ath, SessionService.TERMCODE_LOGOUT);

        //export the executive server
        System.out.println("Attempting to start server at " + m_orbURL);
        // Export uses the port from initOrbAddress; if it throws, main logs the error and calls
        // shutdownServer, and the admin thread below is never started.
        m_executiveServer.exportObject(m_orbPort);

        // Daemon thread, so the admin listener alone does not keep the JVM running.
        Thread t = new Thread(adminSvr);
        t.setDaemon(true);
        t.start();

    }

    void announceStarted() {
        LogService.getInstance().getSystemLogger().logInfo("Server started at " + m_orbURL);
    }

    /**
     * Starts ShutdownRunnable on a new non-daemon thread and returns at once; it is called by the
     * admin listener on quit and by main after a failed start.
     */
    void shutdownServer() {

        ShutdownRunnable runnable = new ShutdownRunnable(this);
        Thread shutdownThread = new Thread(runnable);

        shutdownThread.setDaemon(false);
        shutdownThread.start();
    }

    /**
     * Static accessor for ShutdownRunnable; it returns null if startServices has not yet created
     * the executive server.
     */
    static ExecutiveServerMain getExecutiveServer(ServerApp s) {
        return s.m_executiveServer;
    }

    /**
     * ServerLocationException is caught first and only logged; any other Throwable is also printed
     * and triggers shutdownServer. Both paths then pause 4000 ms and exit with status -1.
     */
    public static void main(String[] args) {

        ServerApp app = new ServerApp();

        try {
            app.startServer();
        }
        catch (ServerLocationException e) {
            
       		com.evneren.eportal.logger.LogService.getInstance().getErrorLogger().logError(
                "** Exception: Failed to initialize server app properly. ", e);

            try {
                Thread.currentThread().sleep(4000);
            } catch (InterruptedException e2) {
            }
            System.exit(-1);
        }
        catch (Throwable t) {

            com.evneren.eportal.logger.LogService.getInstance().getErrorLogger().logError(
                "** Exception: Failed to initialize server app properly. ", t);

            t.printStackTrace();
            app.shutdownServer();
            try {
                Thread.currentThread().sleep(4000);
            } catch (InterruptedException e2) {
            }
            System.exit(-1);
        }
    }
    /**
     * Protected, so instances come from main or from subclasses.
     */
    protected ServerApp() {
    }
}
