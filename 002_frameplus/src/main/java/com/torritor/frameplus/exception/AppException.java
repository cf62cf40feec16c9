/*
 * Checked application exception with the same message-code-and-arguments shape as AppEJBException,
 * but with no getMessage override, so the message is whatever java.lang.Exception builds.
 */
package com.torritor.frameplus.exception;

/**
 * @功能描述：应用系统抛出的异常
 * 
 * 
 */
public final class AppException extends java.lang.Exception {
	private static final long serialVersionUID = 4460130451799842861L;

	private String[] m_dev_args = null;
	private String[] m_pdt_args = null;

	public AppException() {
		super();
	}

	public AppException(Exception ex) {
		super(ex);
	}

	public AppException(String message) {
		super(message);
	}

	public AppException(Exception ex, String message) {
		super(message, ex);
	}

	/**
	 * Arrays are kept by reference; a null array stays null in getDevArgs and getPdtArgs.
	 */
	public AppException(String msgcode, String[] dev_args, String[] pdt_args) {
		super(msgcode);
		m_dev_args = dev_args;
		m_pdt_args = pdt_args;
	}

	public AppException(Exception ex, String msgcode, String[] dev_args,
			String[] pdt_args) {
		super(msgcode, ex);
		m_dev_args = dev_args;
		m_pdt_args = pdt_args;
	}

	/**
	 * A null single argument leaves its array null rather than holding a one-element array with a
	 * null entry, so callers must check the getters for null.
	 */
	public AppException(String msgcode, String dev_arg, String pdt_arg) {
		super(msgcode);
		if (null != dev_arg) {
			m_dev_args = new String[] { dev_arg };
		}
		if (null != pdt_arg) {
			m_pdt_args = new String[] { pdt_arg };
		}
	}

	public AppException(Exception ex, String msgcode, String dev_arg,
			String pdt_arg) {
		super(msgcode, ex);
		if (null != dev_arg) {
			m_dev_args = new String[] { dev_arg };
		}
		if (null != pdt_arg) {
			m_pdt_args = new String[] { pdt_arg };
		}
	}

	/**
	 * Gets the argument for developers.
	 */
	public String[] getDevArgs() {
		return m_dev_args;
	}

	/**
	 * Gets the argument for end users.
	 */
	public String[] getPdtArgs() {
		return m_pdt_args;
	}
}
