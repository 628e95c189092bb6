package com.evneren.eportal.logger;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.logger.error.ErrorLogger;
import com.evneren.util.config.Configuration;
import com.evneren.util.config.Properties;
import com.evneren.util.logger.Debugger;
import com.evneren.util.logger.LogManager;
import com.evneren.util.logger.Logger;
import com.evneren.util.logger.SimpleStringLogger;

/**
 * Process-wide holder of the log manager and the system and error loggers. The single instance is
 * built during class initialization, so any failure in its setup surfaces when LogService is first
 * used.
 */
public class LogService
{
   private ErrorLogger m_errorLogger;
   private SimpleStringLogger m_systemLogger;
   private LogManager m_logManager;

   /**
    * Created eagerly, so initLoggers runs exactly once, and getInstance never returns null.
    */
   private static LogService c_service = new LogService();

   /**
    * the name of the error logger
    */
   public static final String LOGGER_ERROR_NAME = "error";

   /**
    * the name of the System Logger
    */
   public final static String LOGGER_SYSTEM_NAME = "system";

   /**
    * the name of the component logger
    */
   public final static String LOGGER_PWT_NAME = "component";

   /**
    * the name of the directory service logger
    */
   public final static String LOGGER_DIRECTORY_NAME = "directory";

   /**
    * the property key to the logs path
    */
   public static final String LOGGER_LOG_FILE_PATH_KEY = "logger.logs.path";

   /**
    * the property key to the config file for the logger
    */
   public static final String LOGGER_PROP_FILE_KEY_SERVLET = "logger.jsp.config.file";

   /**
    * the property key to the config file for the logger
    */
   public static final String LOGGER_PROP_FILE_KEY = "logger.config.file";

   public ErrorLogger getErrorLogger()
   {
      return m_errorLogger;
   }

   public SimpleStringLogger getSystemLogger()
   {
      return m_systemLogger;
   }

   public Debugger getDebugger()
   {
      return m_logManager.getDebugger();
   }

   public Logger getLogger(String logName)
   {
      return m_logManager.getLogger(logName);
   }

   public LogManager getLogManager()
   {
      return m_logManager;
   }

   private void initLoggers()
   {
      // get a reference to the singleton log manager
      m_logManager = LogManager.getDefaultManager();

      // if this is the server, the servlet engine or an application of a portal home (the
      // tools and clients, which write to the server's logs)
      if (Location.isServer() || Location.isServletEngine() || (Location.isApplication() && Config.exists()))
      {
         // get the configuration file location for the appropriate process
         String configFile = null;

         // The server check wins when both hold; each process type reads its own config file key.
         if (Location.isServer() || Location.isApplication())
         {
            configFile = Config.getConfig().getPropertyWithReplacements(
               LOGGER_PROP_FILE_KEY);
         }
         else if (Location.isServletEngine())
         {
            configFile = Config.getConfig().getPropertyWithReplacements(
               LOGGER_PROP_FILE_KEY_SERVLET);
         }
         // Any exception here is only printed to stderr. The fallbacks below still leave both
         // logger fields non-null.
         try
         {
            // get the path to where the log files should be created
            String logFilePath = Config.getConfig().getPropertyWithReplacements(
               LOGGER_LOG_FILE_PATH_KEY);
            
            // set the path in the log manager
            m_logManager.setLogFilePath(logFilePath);

            // initialize the log manager from the config file
            Configuration logConfig = Properties.load(configFile);
            m_logManager.loadConfig(logConfig);
         }
         catch (Exception e)
         {
            System.err.println("Error initializing logger!");
            e.printStackTrace();
         }
      }

      // The logger registered as "system" must be a SimpleStringLogger. Another type throws
      // ClassCastException here, outside the try.
      m_systemLogger = (SimpleStringLogger)m_logManager.getLogger(
         LOGGER_SYSTEM_NAME);

      // This fallback also covers applets and applications without a portal home, where no
      // config is loaded.
      if (m_systemLogger == null)
         m_systemLogger = new SimpleStringLogger();

      // Same rule as the system logger: anything registered as "error" must be an ErrorLogger.
      m_errorLogger = (ErrorLogger)m_logManager.getLogger(LOGGER_ERROR_NAME);

      if (m_errorLogger == null)
         m_errorLogger = new ErrorLogger();
   }

   public static LogService getInstance()
   {
      return c_service;
   }

   private LogService()
   {
      initLoggers();
   }
}
