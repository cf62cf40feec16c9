package com.torritor.frameplus.log;

import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

/**
 * @功能描述：应用日志记录器类
 * 
 * 
 */
public class ApplicationLog {
	
	/**
	 * Passed to Logger.log so log4j skips this wrapper's frames when it finds the caller's class,
	 * file and line for location patterns.
	 */
	static String FQCN = ApplicationLog.class.getName();

	private Logger _logger = null;

	private String category;

	/**
	 * The category is read once from the logger name and written to the MDC on every logged entry.
	 */
	public ApplicationLog(Logger logger) {
		_logger = logger;
		this.category = logger.getName();
	}

	/**
	 * The (Throwable) casts are required. With a bare null, a call like debug(msg, null) would
	 * match both the String and the Throwable overloads and fail to compile.
	 */
	public void debug(String msg) {
		debug(msg, (Throwable) null);
	}

	public void debug(String userId, String msg) {
		debug(userId, msg, (Throwable) null);
	}

	public void debug(String userId, String taskId, String msg) {
		// The cast is needed here because a four-String overload also exists.
		debug(userId, taskId, msg, (Throwable) null);
	}

	public void debug(String userId, String taskId, String opCode, String msg) {
		// No cast is needed, because there is only one five-argument overload.
		debug(userId, taskId, opCode, msg, null);
	}

	/**
	 * Logs a debug-level message. <p>
	 * <p>
	 * 
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void debug(String msg, Throwable t) {
		// The level is checked before calling log, so a disabled level skips the task lookup, the
		// property reads and the MDC writes.
		if (isDebugEnabled()) {
			log(Level.DEBUG, null, null, null, msg, t);
		}
	}

	/**
	 * Logs a debug-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void debug(String userId, String msg, Throwable t) {
		if (isDebugEnabled()) {
			log(Level.DEBUG, userId, null, null, msg, t);
		}
	}

	/**
	 * Logs a debug-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void debug(String userId, String taskId, String msg, Throwable t) {
		if (isDebugEnabled()) {
			log(Level.DEBUG, userId, taskId, null, msg, t);
		}
	}

	/**
	 * Logs a debug-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param opCode
	 *            Op Code.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void debug(String userId, String taskId, String opCode, String msg,
			Throwable t) {
		if (isDebugEnabled()) {
			log(Level.DEBUG, userId, taskId, opCode, msg, t);
		}
	}

	/**
	 * Returns whether Debug is the enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isDebugEnabled() {
		return _logger.isDebugEnabled();
	}

	public void info(String msg) {
		info(msg, (Throwable) null);
	}

	public void info(String userId, String msg) {
		info(userId, msg, (Throwable) null);
	}

	public void info(String userId, String taskId, String msg) {
		// There is no four-String info overload, so a bare null resolves to the Throwable form
		// without ambiguity.
		info(userId, taskId, msg, null);
	}

	/**
	 * Logs a INFO-level message. <p>
	 * <p>
	 * 
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void info(String msg, Throwable t) {
		if (isInfoEnabled()) {
			log(Level.INFO, null, null, null, msg, t);
		}
	}

	/**
	 * Logs a INFO-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void info(String userId, String msg, Throwable t) {
		if (isInfoEnabled()) {
			log(Level.INFO, userId, null, null, msg, t);
		}
	}

	/**
	 * Logs a INFO-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void info(String userId, String taskId, String msg, Throwable t) {
		if (isInfoEnabled()) {
			log(Level.INFO, userId, taskId, null, msg, t);
		}
	}

	/**
	 * Logs a INFO-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param opCode
	 *            Op Code.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void info(String userId, String taskId, String opCode, String msg,
			Throwable t) {
		if (isInfoEnabled()) {
			log(Level.INFO, userId, taskId, opCode, msg, t);
		}
	}

	/**
	 * Returns whether INFO-level logging is enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isInfoEnabled() {
		return _logger.isInfoEnabled();
	}

	public void warn(String msg) {
		warn(msg, (Throwable) null);
	}

	public void warn(String userId, String msg) {
		warn(userId, msg, (Throwable) null);
	}

	public void warn(String userId, String taskId, String msg) {
		warn(userId, taskId, msg, (Throwable) null);
	}

	public void warn(String userId, String taskId, String opCode, String msg) {
		warn(userId, taskId, opCode, msg, null);
	}

	/**
	 * Logs a WARN-level message. <p>
	 * <p>
	 * 
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void warn(String msg, Throwable t) {
		if (isWarnEnabled()) {
			log(Level.WARN, null, null, null, msg, t);
		}
	}

	/**
	 * Logs a WARN-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void warn(String userId, String msg, Throwable t) {
		if (isWarnEnabled()) {
			log(Level.WARN, userId, null, null, msg, t);
		}
	}

	/**
	 * Logs a WARN-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void warn(String userId, String taskId, String msg, Throwable t) {
		if (isWarnEnabled()) {
			log(Level.WARN, userId, taskId, null, msg, t);
		}
	}

	/**
	 * Logs a WARN-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param opCode
	 *            Op Code.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void warn(String userId, String taskId, String opCode, String msg,
			Throwable t) {
		if (isWarnEnabled()) {
			log(Level.WARN, userId, taskId, opCode, msg, t);
		}
	}

	/**
	 * Returns whether WARN-level logging is enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isWarnEnabled() {
		// From WARN upward isEnabledFor is used, because the log4j Logger offers dedicated checks
		// only for DEBUG and INFO.
		return _logger.isEnabledFor(Level.WARN);
	}

	public void error(String msg) {
		error(msg, (Throwable) null);
	}

	public void error(String userId, String msg) {
		error(userId, msg, (Throwable) null);
	}

	public void error(String userId, String taskId, String msg) {
		error(userId, taskId, msg, (Throwable) null);
	}

	public void error(String userId, String taskId, String opCode, String msg) {
		error(userId, taskId, opCode, msg, null);
	}

	/**
	 * Logs a ERROR-level message. <p>
	 * <p>
	 * 
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void error(String msg, Throwable t) {
		if (isErrorEnabled()) {
			log(Level.ERROR, null, null, null, msg, t);
		}
	}

	/**
	 * Logs a ERROR-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void error(String userId, String msg, Throwable t) {
		if (isErrorEnabled()) {
			log(Level.ERROR, userId, null, null, msg, t);
		}
	}

	/**
	 * Logs a ERROR-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void error(String userId, String taskId, String msg, Throwable t) {
		if (isErrorEnabled()) {
			log(Level.ERROR, userId, taskId, null, msg, t);
		}
	}

	/**
	 * Logs a ERROR-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param opCode
	 *            Op Code.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void error(String userId, String taskId, String opCode, String msg,
			Throwable t) {
		if (isErrorEnabled()) {
			log(Level.ERROR, userId, taskId, opCode, msg, t);
		}
	}

	/**
	 * Returns whether ERROR-level logging is enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isErrorEnabled() {
		return _logger.isEnabledFor(Level.ERROR);
	}

	public void fatal(String msg) {
		fatal(msg, (Throwable) null);
	}

	public void fatal(String userId, String msg) {
		fatal(userId, msg, (Throwable) null);
	}

	public void fatal(String userId, String taskId, String msg) {
		fatal(userId, taskId, msg, null);
	}

	/**
	 * Logs a FATAL-level message. <p>
	 * <p>
	 * 
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void fatal(String msg, Throwable t) {
		if (isFatalEnabled()) {
			log(Level.FATAL, null, null, null, msg, t);
		}
	}

	/**
	 * Logs a FATAL-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void fatal(String userId, String msg, Throwable t) {
		if (isFatalEnabled()) {
			log(Level.FATAL, userId, null, null, msg, t);
		}
	}

	/**
	 * Logs a FATAL-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void fatal(String userId, String taskId, String msg, Throwable t) {
		if (isFatalEnabled()) {
			log(Level.FATAL, userId, taskId, null, msg, t);
		}
	}

	/**
	 * Logs a FATAL-level message. <p>
	 * <p>
	 * 
	 * @param userId
	 *            .
	 * @param taskId
	 *            的Task ID.
	 * @param opCode
	 *            Op Code.
	 * @param msg
	 *            Message.
	 * @param t
	 *            Exception(Throwable).
	 */
	public void fatal(String userId, String taskId, String opCode, String msg,
			Throwable t) {
		if (isFatalEnabled()) {
			log(Level.FATAL, userId, taskId, opCode, msg, t);
		}
	}

	/**
	 * Returns whether FATAL-level logging is enabled.
	 * 
	 * @return boolean
	 */
	protected boolean isFatalEnabled() {
		return _logger.isEnabledFor(Level.FATAL);
	}

	/**
	 * These setters change the shared log4j logger of this category. Every ApplicationLog wrapping
	 * the same category sees the change.
	 */
	public void setLevel(Level level) {
		_logger.setLevel(level);
	}

	public void addAppender(Appender newAppender) {
		_logger.addAppender(newAppender);
	}

	public void setAdditivity(boolean flag) {
		_logger.setAdditivity(flag);
	}

	/**
	 * Only DEBUG entries that carry a task id can be suppressed, and only by a registered task
	 * whose logging flag is off. Every other entry is logged. MDC values persist per thread:
	 * category, userId, taskId and opCode are rewritten or cleared on every call, while the other
	 * keys change only when their value is non-null.
	 */
	protected void log(Level level, String userId, String taskId,
			String opCode, String msg, Throwable t) {
		//如果已定义了测试的Task，并且该Task的状态不是正在进行日志记录，则不产生日志
		if (taskId != null && level == Level.DEBUG) {
			if (!checkTaskLogging(taskId))
				return;
		}
		// Read on every call, so a system property changed at runtime appears in the next entry.
		String serverId = System.getProperty("server.id");
		String containerId = System.getProperty("container.id");

		MDC.put("category", this.category);

		if (serverId != null) {
			MDC.put("serverId", serverId);
		}
		if (containerId != null) {
			MDC.put("containerId", containerId);
		}
		if (userId != null) {
			MDC.put("userId", userId);
		} else {
			// A missing user is recorded as ANONYMOUS, the same placeholder FramePlusLogImpl
			// writes.
			MDC.put("userId", "ANONYMOUS");
		}
		if (taskId != null) {
			MDC.put("taskId", taskId);
		} else {
			MDC.remove("taskId");
		}
		if (opCode != null) {
			MDC.put("opCode", opCode);
		} else {
			MDC.remove("opCode");
		}
		// The FQCN overload makes location patterns report the application caller rather than this
		// class.
		_logger.log(FQCN, level, msg, t);
	}

	/**
	 * An unknown task id returns true, so its debug output is still logged.
	 */
	private boolean checkTaskLogging(String taskId) {
		TaskManager taskMgr = TaskManager.getInstance();
		Task task = taskMgr.getTask(taskId);

		if (task == null) {
			return true;
		}

		return task.isLogging();
	}

}
