/*
 * Builds per-id debug loggers, each writing to its own rolling file under the framework home's
 * log/debug directory with a level taken from the frameplus.user logger.
 */
package com.torritor.frameplus.log;

import com.torritor.frameplus.common.Constant;

import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * @功能描述：开发调试日志记录器类
 * 
 * 
 */
public class Debug {
	
	protected static final String USER_LOGGER_NAME = "frameplus.user";
	protected static final String USER_PATTERN_STRING = "%5p %d{yyyy-MM-dd HH:mm:ss} [%t] (%F:%L) %x  %m%n";

	public static synchronized Logger getUserDebugLogger(String id) {
		// An existing logger is returned unchanged, so the file appender is attached only at first
		// creation; synchronized stops two threads both creating one.
		Logger log = LogManager.exists(id);
		if (log != null) {
			return log;
		}

		Logger logger = LogManager.getLogger(USER_LOGGER_NAME);
		Level level = logger.getLevel();

		PatternLayout layout = new PatternLayout(USER_PATTERN_STRING);
		String fileName = Constant.FRAMEPLUS_HOME + "/log/" + "debug/"
				+ id + ".log";

		RollingFileAppender appender = null;
		try {
			appender = new RollingFileAppender(layout, fileName, true);
		} catch (IOException ie) {
			ie.printStackTrace();
			// If the file cannot be opened, the shared frameplus.user logger is returned instead.
			return getLogger();
		}
		// Only one backup file is kept when the log rolls over.
		appender.setMaxBackupIndex(1);

		Logger create = Logger.getLogger(id);
		// Copies only an explicitly set level; if frameplus.user has none this is null and the new
		// logger inherits its effective level from its ancestors.
		create.setLevel(level);
		create.addAppender(appender);

		return LogManager.getLogger(id);
	}

	public static Logger getLogger() {
		return LogManager.getLogger(USER_LOGGER_NAME);
	}

	public static Logger getLogger(String id) {
		return getUserDebugLogger(id);
	}
}
