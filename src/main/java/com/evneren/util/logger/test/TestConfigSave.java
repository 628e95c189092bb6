/*
 * Registers a logger with two String parameters under the name "test" in the default manager and
 * assigns it the "console" handler. It then saves the manager's settings into a Configuration and
 * stores that as a properties file.
 */
package com.evneren.util.logger.test;

import com.evneren.util.config.Configuration;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogManager;
import com.evneren.util.logger.LogParam;

public class TestConfigSave {
    public static void main(String[] args) {
        LogManager manager = LogManager.getDefaultManager();
        manager.addLogger("test", new BaseLogger(new LogParam[]
                { new LogParam("first", String.class),
                  new LogParam("second", String.class)
                }));
        manager.assignHandler("console", "test");

        Configuration config = new Configuration();
        manager.saveConfig(config);
        try {
            com.evneren.util.config.Properties.store(config,
                                                        "c:/tmp/logger.properties");
        } catch (java.io.IOException e) {
            // A failed store only prints the stack trace; the program still ends normally.
            e.printStackTrace();
        }
    }
}
