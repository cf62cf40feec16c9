/*
 * Holds one process-wide handle to log4j for DataPlus logging. The first getInstance call
 * configures log4j from config/DataPlusLog.xml under the FramePlus home, then keeps the
 * dataplus.user logger, which log writes to at the given level; other classes may instead take
 * that logger or dataplus_app.user directly.
 */
package com.torritor.frameplus.dataplus.log;

import com.torritor.frameplus.common.Constant;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

public class DataFileLogger {

	private static DataFileLogger logger = null;	
	private Logger m_logger = null;
	public static final Level DEBUG = Level.DEBUG;
	public static final Level INFO = Level.INFO;
	public static final Level WARN = Level.WARN;
	public static final Level ERROR = Level.ERROR;
	public static final Level FATAL = Level.FATAL;
	
	private final String USER_LOGGER_NAME = "dataplus.user";

	private final String APP_LOGGER_NAME = "dataplus_app.user";
		
	private DataFileLogger(){
		String fileName = Constant.FRAMEPLUS_HOME + "/config/" + "DataPlusLog.xml";
		configure(fileName);         
		m_logger = LogManager.getLogger(USER_LOGGER_NAME);
	}

	private void configure(String _fileName) {

		// If dataplus.user already exists in the log4j repository, configuration is taken as done
		// and the file is not read again.
		if(LogManager.exists(USER_LOGGER_NAME) != null)
			return;

		System.out.print("[FRAMEPLUS-INIT  INFO] Loading log property file : " + _fileName + " now...");

		File tmpFile = new File(_fileName);
		// A missing, directory or unreadable file only prints to standard error, leaving log4j
		// with whatever setup it already has.
		if(!tmpFile.exists()) {
			System.err.println("\n[FRAMEPLUS-INIT ERROR] " + _fileName + " isn't exist. Please check it.");
			return;
		} else if(tmpFile.isDirectory()) {
			System.err.println("\n[FRAMEPLUS-INIT ERROR] " + _fileName + " is directory. Please check it.");
			return;
		} else if(!tmpFile.canRead()) {
			System.err.println("\n[FRAMEPLUS-INIT ERROR] Can't read file : " + _fileName + ". Please check file permission.");
			return;
		} else {
			// XML files go through DOMConfigurator; any other name is read as a properties file.
			if(_fileName.endsWith(".xml")) {
				DOMConfigurator config = new DOMConfigurator();
				config.doConfigure(_fileName, LogManager.getLoggerRepository());
			}
			else
				PropertyConfigurator.configure(_fileName);
		}

		System.out.println(" completed...");
	}

	public static synchronized DataFileLogger getInstance(){

		if(logger == null){
			logger = new DataFileLogger();
		}

		return logger;
	}

	public Logger getLogger() {
		return LogManager.getLogger(USER_LOGGER_NAME);
	}
	
	public Logger getUserLogger() {
		return LogManager.getLogger(APP_LOGGER_NAME);
	}

	/**
	 * A null Throwable, as passed by the two-argument form, logs the message alone.
	 */
	public void log(Level level,String msg,Throwable t){
		m_logger.log(level,msg,t);
	}

	public void log(Level level,String msg){
		log(level,msg, null);
	}
}
