/*
 * Builds LogManager configurations as Configuration property trees and checks what loadConfig
 * makes of them. Keys name formatters, handlers and loggers by class, along with handler file
 * names, logger masks, the formatter each logger's assigned handler uses, and logger params or
 * handler filters. Files are written under a fresh temporary directory set as the log path before
 * loading. The tests show that a logger whose param class cannot load is dropped while other
 * loggers still load, and that a handler keeps writing when its filter class cannot load.
 */
package com.evneren.util.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
		// A fresh temporary directory per test keeps log files from earlier runs out of the
		// assertions.
		File logs = Files.createTempDirectory("logs").toFile();
		Configuration config = new Configuration();
		config.setProperty("formatters.text.class", SimpleStringFormatter.class.getName());
		config.setProperty("handlers.file.class", FileHandler.class.getName());
		// The file name is relative to the log path and includes a subdirectory the test never
		// creates, so the logging code makes it.
		config.setProperty("handlers.file.fileName", "sub/system.log");
		config.setProperty("loggers.system.class", SimpleStringLogger.class.getName());
		// The mask is written in hex here and in decimal in the other tests, so loadConfig accepts
		// both forms.
		config.setProperty("loggers.system.mask", "0x6");
		config.setProperty("loggers.system.assignedHandlers.file.formatter", "text");
		LogManager manager = new LogManager();
		manager.setLogFilePath(logs.getPath());
		manager.loadConfig(config);

		SimpleStringLogger logger = (SimpleStringLogger) manager.getLogger("system");
		logger.logInfo("hello");
		logger.logError("not logged: level 1 is outside the mask");
		String text = new String(Files.readAllBytes(new File(logs, "sub/system.log").toPath()), StandardCharsets.UTF_8);
		// The formatter puts text before the message, so only the ending " hello" is fixed.
		assertTrue(text, text.trim().endsWith(" hello"));
		assertTrue(text, !text.contains("not logged"));
	}

	@Test
	public void aConfigWithoutLoggersLoads() throws Exception
	{
		Configuration config = new Configuration();
		config.setProperty("formatters.text.class", SimpleStringFormatter.class.getName());
		LogManager manager = new LogManager();
		// A config with a formatter alone loads without error, and the formatter can be fetched by
		// name.
		manager.loadConfig(config);
		assertNotNull(manager.getFormatter("text"));
	}

	@Test
	public void aLoggerWithoutParamsLoads() throws Exception
	{
		Configuration config = new Configuration();
		config.setProperty("loggers.plain.class", BaseLogger.class.getName());
		config.setProperty("loggers.plain.mask", "1");
		LogManager manager = new LogManager();
		manager.loadConfig(config);
		// With no params key the logger has zero params.
		assertEquals(0, ((BaseLogger) manager.getLogger("plain")).getParamCount());
	}

	@Test
	public void aLoggerWhoseParamClassCannotLoadIsLeftOutAndTheRestLoads() throws Exception
	{
		Configuration config = new Configuration();
		config.setProperty("loggers.bad.class", BaseLogger.class.getName());
		config.setProperty("loggers.bad.mask", "1");
		// params lists the param names, each described under params.<name>; this one names a class
		// that does not exist.
		config.setProperty("loggers.bad.params", "p");
		config.setProperty("loggers.bad.params.p.class", LogParam.class.getName());
		config.setProperty("loggers.bad.params.p.props.paramName", "p");
		config.setProperty("loggers.bad.params.p.props.paramClass", "com.evneren.util.logger.NoSuchParam");
		config.setProperty("loggers.plain.class", BaseLogger.class.getName());
		config.setProperty("loggers.plain.mask", "1");
		LogManager manager = new LogManager();
		manager.loadConfig(config);
		// The failing logger is left out entirely, yet loading goes on and plain still loads.
		assertNull(manager.getLogger("bad"));
		assertNotNull(manager.getLogger("plain"));
	}

	@Test
	public void aFilterThatFailsToLoadLeavesItsHandlerWriting() throws Exception
	{
		File logs = Files.createTempDirectory("logs").toFile();
		Configuration config = new Configuration();
		config.setProperty("formatters.text.class", SimpleStringFormatter.class.getName());
		config.setProperty("handlers.file.class", FileHandler.class.getName());
		config.setProperty("handlers.file.fileName", "system.log");
		// The filter class does not exist; the handler still loads and writes without it.
		config.setProperty("handlers.file.filters.level.class", "com.evneren.util.logger.NoSuchFilter");
		config.setProperty("loggers.system.class", SimpleStringLogger.class.getName());
		config.setProperty("loggers.system.mask", "7");
		config.setProperty("loggers.system.assignedHandlers.file.formatter", "text");
		LogManager manager = new LogManager();
		manager.setLogFilePath(logs.getPath());
		manager.loadConfig(config);

		((SimpleStringLogger) manager.getLogger("system")).logInfo("hello");
		String text = new String(Files.readAllBytes(new File(logs, "system.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.trim().endsWith(" hello"));
	}
}
