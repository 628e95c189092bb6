/*
 * Loads logger settings from a fixed properties file path into the default log manager and prints
 * the manager; if reading fails, the stack trace is printed and the newly constructed
 * Configuration is applied instead.
 */
package com.evneren.util.logger.test;

import com.evneren.util.config.Configuration;
import com.evneren.util.config.Properties;
import com.evneren.util.logger.LogManager;

import java.io.IOException;

public class TestConfigLoad
{
  public static void main(String[] arg)
  {
    LogManager manager = LogManager.getDefaultManager();
    
    Configuration config = new Configuration();
    try
    {
      config = 
        Properties.load(
          "c:/tmp/logger.properties");
    }
    catch (IOException except)
    {
      except.printStackTrace();
    }
    manager.loadConfig(config);
    
    System.out.println(manager);
  }
}
