package com.torritor.frameplus.log;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.UserInfo;

/**
 * @功能描述：框架日志管理器类
 * 
 * 
 */
public class FramePlusLog {
	/**
	 * Eager singleton. The IFramePlusLog delegate is obtained once, when the class is initialised,
	 * and every method forwards to it.
	 */
	private static FramePlusLog m_instance = new FramePlusLog();

	private IFramePlusLog m_logger = null;

	private FramePlusLog() {
		m_logger = FramePlusLogManager.getFramePlusLogger();
	}

	/**
	 * Returns the <code>frameplusLog</code> object.
	 * 
	 * @return FramePlusLog
	 */
	public static FramePlusLog getInstance() {
		return m_instance;
	}

	/**
	 * Writes debugging message to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 */
	public void debug(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message) {
		// Overloads without a Throwable pass null to the delegate. The delegate decides whether
		// the level is enabled.
		m_logger.debug(category, userInfo, authInfo, message, null);
	}

	/**
	 * Writes debugging message to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 * @param t
	 *            the throwable object
	 */
	public void debug(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message, Throwable t) {
		m_logger.debug(category, userInfo, authInfo, message, t);
	}

	/**
	 * Writes WARN level message to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 */
	public void warn(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message) {
		m_logger.warn(category, userInfo, authInfo, message, null);
	}

	/**
	 * Writes WARN level message to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 * @param t
	 *            the throwable object
	 */
	public void warn(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message, Throwable t) {
		m_logger.warn(category, userInfo, authInfo, message, t);
	}

	/**
	 * Writes informative message to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 */
	public void info(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message) {
		m_logger.info(category, userInfo, authInfo, message, null);
	}

	/**
	 * Writes informative message to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 * @param t
	 *            the throwable object
	 */
	public void info(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message, Throwable t) {
		m_logger.info(category, userInfo, authInfo, message, t);
	}

	/**
	 * Writes message with 'ERROR' label to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 */
	public void error(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message) {
		m_logger.error(category, userInfo, authInfo, message, null);
	}

	/**
	 * Writes message with 'ERROR' label to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 * @param t
	 *            the throwable object
	 */
	public void error(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message, Throwable t) {
		m_logger.error(category, userInfo, authInfo, message, t);
	}

	/**
	 * Writes message with 'FATAL' label to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 */
	public void fatal(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message) {
		m_logger.fatal(category, userInfo, authInfo, message, null);
	}

	/**
	 * Writes message with 'FATAL' label to FRAMEWORK log.
	 * 
	 * @param category
	 *            Constant which represents the category.
	 * @param userInfo
	 * @param authInfo
	 * @param message
	 * @param t
	 *            the throwable object
	 */
	public void fatal(FramePlusLogManager.Category category, UserInfo userInfo, AuthInfo authInfo,
			String message, Throwable t) {
		m_logger.fatal(category, userInfo, authInfo, message, t);
	}

	/**
	 * Its constants are the same objects as those of FramePlusLogManager.Category, so comparisons
	 * by identity or equals give the same result with either class.
	 */
	public static final class Category {

		/**
		 * 日志类别之---FramePlus框架所产生的日志
		 * 
		 */
		public final static FramePlusLogManager.Category FRAMEWORK = FramePlusLogManager.Category.FRAMEWORK;

		/**
		 * 日志类别之---应用系统所产生的日志
		 * 
		 */
		public final static FramePlusLogManager.Category APPLICATION = FramePlusLogManager.Category.APPLICATION;

		/**
		 * 日志类别之---数据库访问所产生的日志
		 * 
		 */
		public final static FramePlusLogManager.Category SQL = FramePlusLogManager.Category.SQL;

		private FramePlusLogManager.Category m_cate = null;

		/**
		 * Checks FRAMEWORK, APPLICATION and SQL in that order, and the first match wins. Returns
		 * null when none matches, so callers must check the result.
		 */
		public static FramePlusLogManager.Category getCategory(String cate) {
			FramePlusLogManager.Category category = null;
			if (FRAMEWORK.equals(cate)) {
				category = FRAMEWORK;
			} else if (APPLICATION.equals(cate)) {
				category = APPLICATION;
			} else if (SQL.equals(cate)) {
				category = SQL;
			}
			return category;
		}

		@Override
		public String toString() {
			return String.valueOf(m_cate);
		}

		/**
		 * This overloads rather than overrides Object.equals. It is used only when the argument's
		 * static type is String, and collections never call it.
		 */
		public boolean equals(String cate) {
			return m_cate != null && m_cate.equals(cate);
		}
	}
}
