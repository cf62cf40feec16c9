/*
 * Formats a throwable's stack trace as text, either every frame or only the frames that belong to
 * a given object's class.
 */
package com.torritor.frameplus.util;

public class ExceptionUtil {

	public static String getTraceString( Throwable th ) {
        if ( th == null )
            return null;
        
        StackTraceElement[] traces = th.getStackTrace();
        // With no frames recorded, the localized message stands in for the trace.
        if ( traces.length == 0 )
            return th.getLocalizedMessage();
        
        StringBuffer sbuf = new StringBuffer();
        for ( int i = 0; i < traces.length ; i++ ) {
            sbuf.append( traces[i].toString() + "\n" );
        }
        return sbuf.toString();
    }


    public static String getCurrentTraceString(Throwable th, Object obj) {
        
        if (th == null || obj == null ) {
            return null;
        }

        StackTraceElement[] traces = th.getStackTrace();

        if ( traces.length == 0 )
            return null;

        StringBuffer sbuf = new StringBuffer();

        String className = obj.getClass().getName();
        // The message line ends without a newline, so the first matching frame is printed right
        // after it on the same line.
        sbuf.append( th.getClass().getName() + " at " + className + "\n" );

        sbuf.append( "EX-MSG = " + th.getLocalizedMessage() );


        for ( int i = 0; i < traces.length ; i++ ) {
            // Only exact matches on the runtime class name are kept, so frames from superclasses
            // or nested classes of obj are left out.
            if ( traces[i].getClassName().equals( className ) ) {
                sbuf.append( traces[i].getMethodName() + "(" +
                        traces[i].getFileName() + ": " +
                        traces[i].getLineNumber() + ")\n" );
            }
        }

        return sbuf.toString();
    }
    
}
