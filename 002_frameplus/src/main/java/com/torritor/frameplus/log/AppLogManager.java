/*
 * Eager singleton that loads the application logger configuration once, during class
 * initialisation, then hands out ApplicationLog wrappers for named categories.
 */
package com.torritor.frameplus.log;

import com.torritor.frameplus.common.Constant;
import com.torritor.frameplus.util.log4j.Log4jUtil;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * @功能描述：应用系统运行期日志管理器类
 * 
 * 
 */
public class AppLogManager {
	
	private static AppLogManager _instance = new AppLogManager();

	private AppLogManager() {
		Log4jUtil.loadConfigFile(Constant.FRAMEPLUS_HOME + "/config/"
				+ Constant.PROPERTY_FILENAME_APPLICATION_LOGGER);
	}

	/**
	 * Gets ApplicationLogManager object
	 * 
	 * @return 应用日志管理器实例
	 */
	static public AppLogManager getInstance() {
		return _instance;
	}

	/**
	 * Gets ApplicationLog object.
	 * 
	 * @param category
	 * @return 应用日志记录器
	 */
	public ApplicationLog getLogger(String category) {
		// LogManager.exists does not create loggers, so an unknown category falls back to the root
		// logger; a new wrapper is built on every call.
		Logger cat = LogManager.exists(category);
		if (null != cat) {
			return new ApplicationLog(cat);
		} else {
			return new ApplicationLog(LogManager.getRootLogger());
		}
	}
}
