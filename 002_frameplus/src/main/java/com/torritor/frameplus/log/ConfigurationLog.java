/*
 * Holds the log4j logger named frameplus.configuration, which LogManager.getLogger creates if
 * absent, fetched when each instance is constructed.
 */
package com.torritor.frameplus.log;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * @功能描述：配置日志记录器类
 * 
 * 
 */
public class ConfigurationLog {
	protected Logger m_logger = null;

	protected static final String CONFIGURATION_LOGGER_NAME = "frameplus.configuration";

	public ConfigurationLog() {
		m_logger = LogManager.getLogger(CONFIGURATION_LOGGER_NAME);
	}

	public Logger getLogger() {
		return m_logger;
	}
}
