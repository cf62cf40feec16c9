/*
 * Unchecked exception whose only constructor wraps a cause, letting a throwable pass undeclared.
 */
package com.torritor.frameplus.exception;

/**
 * @功能描述：应用系统抛出运行期异常
 * 
 * 
 */
public class AppRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -9000188969371636829L;

	public AppRuntimeException(Throwable cause) {
		super(cause);
	}

}
