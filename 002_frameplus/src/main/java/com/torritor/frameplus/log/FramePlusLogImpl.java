/*
 * Implements IFramePlusLog on the log4j logger frameplus.framework. Each four-argument method
 * passes a null throwable to its five-argument form, which checks whether the level is enabled and
 * only then builds the tab-separated line in generateMessage, so no string work is done for
 * disabled levels.
 */
package com.torritor.frameplus.log;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.UserInfo;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * @功能描述：框架日志记录器实现类
 * 
 * 
 */
public class FramePlusLogImpl implements IFramePlusLog {
	protected static final String FRAMEPLUS_LOGGER_NAME = "frameplus.framework";

	private Logger m_logger = null;

	/**
	 * Creates new <code>FramePlusLogImpl</code> instance.
	 * 
	 */
	public FramePlusLogImpl() {
		m_logger = LogManager.getLogger(FRAMEPLUS_LOGGER_NAME);
	}

	public void debug(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message) {
		debug(category, userInfo, authInfo, message, null);
	}

	public void debug(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message, Throwable t) {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug(generateMessage(category, userInfo, authInfo,
					message), t);
		}
	}

	public void warn(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message) {
		warn(category, userInfo, authInfo, message, null);
	}

	public void warn(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message, Throwable t) {
		// WARN, ERROR and FATAL use isEnabledFor because the log4j Logger offers convenience
		// checks only for DEBUG and INFO among these levels.
		if (m_logger.isEnabledFor(Level.WARN)) {
			m_logger.warn(generateMessage(category, userInfo, authInfo,
					message), t);
		}
	}

	public void info(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message) {
		info(category, userInfo, authInfo, message, null);
	}

	public void info(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message, Throwable t) {
		if (m_logger.isInfoEnabled()) {
			m_logger.info(generateMessage(category, userInfo, authInfo,
					message), t);
		}
	}

	public void error(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message) {
		error(category, userInfo, authInfo, message, null);
	}

	public void error(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message, Throwable t) {
		if (m_logger.isEnabledFor(Level.ERROR)) {
			m_logger.error(generateMessage(category, userInfo, authInfo,
					message), t);
		}
	}

	public void fatal(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message) {
		fatal(category, userInfo, authInfo, message, null);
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
	public void fatal(FramePlusLogManager.Category category, UserInfo userInfo,
			AuthInfo authInfo, String message, Throwable t) {
		if (m_logger.isEnabledFor(Level.FATAL)) {
			m_logger.fatal(generateMessage(category, userInfo, authInfo,
					message), t);
		}
	}

	/**
	 * Builds category, user id, task id with operation, and message, separated by tabs. Example:
	 * user id u1, task T9, operation save and message done give a line ending u1, tab,
	 * T9(OP='save'), tab, done.
	 */
	private String generateMessage(FramePlusLogManager.Category category,
			UserInfo userInfo, AuthInfo authInfo, String message) {
		StringBuffer sbuf = new StringBuffer();
		// append(Object) goes through String.valueOf, so a null category prints as null.
		sbuf.append(category);
		sbuf.append('\t');
		if (userInfo != null) {
			sbuf.append(userInfo.getId());
		} else {
			// Null userInfo is written as ANONYMOUS, the same placeholder ApplicationLog puts in
			// its MDC.
			sbuf.append("ANONYMOUS");
		}
		sbuf.append('\t');
		if (authInfo != null) {
			// The task id and operation are joined with +, so null values print as null rather
			// than being skipped.
			sbuf.append(authInfo.getTaskId() + "(OP='" + authInfo.getRequestOp()
					+ "')");
		} else {
			sbuf.append("NO-AuthInfo");
		}
		sbuf.append('\t');
		// A null message likewise prints as null.
		sbuf.append(message);

		return sbuf.toString();
	}
}
