/*
 * Unchecked EJB exception that carries a message code plus optional developer and end-user
 * argument arrays. Array constructors store the arrays as given, while single-string constructors
 * wrap a non-null string into a one-element array and leave the field null otherwise. Constructors
 * that also take a cause record the message code, and getMessage then returns exactly that code;
 * every other constructor leaves it unset, so getMessage falls back to EJBException's own message.
 */
package com.torritor.frameplus.exception;

import javax.ejb.EJBException;

/**
 * @功能描述：应用系统需要发布的session ejb编程时抛出的异常
 * 
 * 
 */
public final class AppEJBException extends EJBException {
	private static final long serialVersionUID = -5462750172113465685L;

	private String[] m_dev_args = null;
	private String[] m_pdt_args = null;
	/**
	 * Set only by the constructors that take a cause; otherwise null, which sends getMessage to
	 * the superclass.
	 */
	private String _originalMessage = null;

	public AppEJBException() {
		super();
	}

	public AppEJBException(Exception ex) {
		super(ex);
	}

	public AppEJBException(String message) {
		super(message);
	}

	public AppEJBException(Exception ex, String message) {
		super(message, ex);
		_originalMessage = message;
	}

	public AppEJBException(String msgcode, String[] dev_args, String[] pdt_args) {
		super(msgcode);
		m_dev_args = dev_args;
		m_pdt_args = pdt_args;
	}

	public AppEJBException(Exception ex, String msgcode, String[] dev_args,
			String[] pdt_args) {
		super(msgcode, ex);
		m_dev_args = dev_args;
		m_pdt_args = pdt_args;
		_originalMessage = msgcode;
	}

	/**
	 * Example: ("E001", null, "x") leaves getDevArgs() null and makes getPdtArgs() return {"x"}.
	 */
	public AppEJBException(String msgcode, String dev_arg, String pdt_arg) {
		super(msgcode);
		if (null != dev_arg) {
			m_dev_args = new String[] { dev_arg };
		}
		if (null != pdt_arg) {
			m_pdt_args = new String[] { pdt_arg };
		}
	}

	public AppEJBException(Exception ex, String msgcode, String dev_arg,
			String pdt_arg) {
		super(msgcode, ex);
		if (null != dev_arg) {
			m_dev_args = new String[] { dev_arg };
		}
		if (null != pdt_arg) {
			m_pdt_args = new String[] { pdt_arg };
		}
		_originalMessage = msgcode;
	}

	/**
	 * Gets the argument for developers.
	 */
	public String[] getDevArgs() {
		// Returns the stored array itself, so a caller's changes to it show through to later
		// readers.
		return m_dev_args;
	}

	/**
	 * Gets the argument for end users.
	 */
	public String[] getPdtArgs() {
		return m_pdt_args;
	}

	@Override
	public String getMessage() {
		return _originalMessage != null ? _originalMessage : super.getMessage();
	}
	
}
