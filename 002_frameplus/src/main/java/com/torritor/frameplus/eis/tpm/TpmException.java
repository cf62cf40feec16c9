/*
 * Checked exception for the local transaction manager; it only passes a message code to
 * FramePlusException.
 */
package com.torritor.frameplus.eis.tpm;

import com.torritor.frameplus.exception.FramePlusException;

/**
 * @功能描述：事务异常类
 * 
 * 
 */
public class TpmException extends FramePlusException {

	private static final long serialVersionUID = 2993010155535300533L;
	
	public TpmException(String msgCode) {
		super(msgCode);
	}

}
