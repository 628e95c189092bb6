package com.evneren.util.logger;

import static org.junit.Assert.assertTrue;

import com.evneren.util.config.Configuration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A logger configured from a properties tree writes, through its file handler and formatter,
 * to the file the config names, relative to the manager's log path.
 */
public class LogManagerTest
{
	@Test
	public void aConfiguredLoggerWritesToItsFileUnderTheLogPath() throws Exception
	{
		File logs = Files.createTempDirectory("logs").toFile();
		Configuration config = new Configuration();
		config.setProperty("formatters.text.class", SimpleStringFormatter.class.getName());
		config.setProperty("handlers.file.class", FileHandler.class.getName());
		config.setProperty("handlers.file.fileName", "sub/system.log");
		config.setProperty("loggers.system.class", SimpleStringLogger.class.getName());
		config.setProperty("loggers.system.mask", "0x6");
		config.setProperty("loggers.system.assignedHandlers.file.formatter", "text");
		LogManager manager = new LogManager();
		manager.setLogFilePath(logs.getPath());
		manager.loadConfig(config);

		SimpleStringLogger logger = (SimpleStringLogger) manager.getLogger("system");
		logger.logInfo("hello");
		logger.logError("not logged: level 1 is outside the mask");
		String text = new String(Files.readAllBytes(new File(logs, "sub/system.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.trim().endsWith(" hello"));
		assertTrue(text, !text.contains("not logged"));
	}
}
