/*
 * Checked base exception pairing a message code with optional developer and end-user argument
 * arrays; TpmException extends it. Unlike AppException, no constructor takes both a cause and a
 * message code, so a code-bearing instance has no cause attached.
 */
package com.torritor.frameplus.exception;

/**
 * @功能描述：所有异常的父类
 * 
 * 
 */
public class FramePlusException extends Exception {
	private static final long serialVersionUID = 8933306420765170018L;

	private String[] m_dev_args = null;
	private String[] m_pdt_args = null;

	public FramePlusException() {
		super();
	}

	public FramePlusException(Exception ex) {
		super(ex);
	}

	public FramePlusException(String message) {
		super(message);
	}

	public FramePlusException(String msgcode, String[] dev_args, String[] pdt_args) {
		super(msgcode);
		m_dev_args = dev_args;
		m_pdt_args = pdt_args;
	}

	/**
	 * Example: ("E1", "d", null) gives getDevArgs() {"d"} and getPdtArgs() null.
	 */
	public FramePlusException(String msgcode, String dev_arg, String pdt_arg) {
		super(msgcode);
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
