/*
 * Unchecked exception for the framework that avoids nesting itself. When the cause passed in is
 * exactly a DataPlusException, that exception's own cause is attached instead, or no cause if it
 * has none. Subclasses of DataPlusException are attached as given.
 */
package com.torritor.frameplus.dataplus.exception;

public class DataPlusException extends RuntimeException
{
	/**
	 * Enterprise framework의 최상위 Exception으로써 프레임웍 전체의 예외처리를 담당한다.
	 */
	
	private static final long serialVersionUID = -2704749661678235682L;	
	
	public DataPlusException()
	{
		super();
	}

	public DataPlusException(String message)
	{
		super(message);
	}
	
	public DataPlusException(String message, Throwable cause)
	{
		super(message);
		if(cause.getClass() == DataPlusException.class)
		{
			Throwable cause2 = cause.getCause();
			if(cause2 != null)
			{
				initCause(cause2);
			}
		}
		else
		{
			initCause(cause);
		}
	}
	
	public DataPlusException(Throwable cause)
	{
		super(cause.getMessage());
		if(cause.getClass() == DataPlusException.class)
		{
			Throwable cause2 = cause.getCause();
			if(cause2 != null)
			{
				initCause(cause2);
			}
		}
		else
		{
			initCause(cause);
		}
	}
	
}
