/*
 * Maps invoker kinds between the text stored in X_TASK.INVOKER_TYPE and int codes, in both
 * directions. Task turns the stored text into a code when it is built, and TaskDAO turns the code
 * back into text when writing.
 */
package com.torritor.frameplus.core.task;

/**
 * <P>Description: InvokerType
 */
public class InvokerType {
    public static final int JAVA_BEAN = 10;
    public static final int LOCAL_EJB = 20;
    public static final int REMOTE_EJB = 21;
    public static final int B2B_REMOTE_EJB = 22;
    public static final int AJAX = 23;
    public static final int FORWARD = 50;
    public static final int NOT_DEFINED = -1;
    public static final String JAVA_BEAN_STRING = "JAVA_BEAN";
    public static final String LOCAL_EJB_STRING = "LOCAL_EJB";
    public static final String REMOTE_EJB_STRING = "REMOTE_EJB";
    public static final String FORWARD_STRING = "FORWARD";
    public static final String AJAX_STRING = "AJAX";
    public static final String NOT_DEFINED_STRING = "NOT_DEFINED";
    public static final String[] INVOKER_TYPE_STRING = {
        "REMOTE_EJB", "JAVA_BEAN", "LOCAL_EJB", "FORWARD"
    };

    /**
     * Matching ignores case, so "java_bean" gives 10; null or any unlisted text gives -1, the
     * value of NOT_DEFINED.
     */
    public static int getInvokerType(String type) {
        if (JAVA_BEAN_STRING.equalsIgnoreCase(type)) {
            return JAVA_BEAN;
        } else if (LOCAL_EJB_STRING.equalsIgnoreCase(type)) {
            return LOCAL_EJB;
        } else if (REMOTE_EJB_STRING.equalsIgnoreCase(type)) {
            return REMOTE_EJB;
        } else if (FORWARD_STRING.equalsIgnoreCase(type)) {
            return FORWARD;
        } else if (AJAX_STRING.equalsIgnoreCase(type)) {
            return AJAX;
        } else {
            return -1;
        }
    }

    /**
     * Names come back in upper case, so a round trip through both methods turns "ajax" into
     * "AJAX"; a code without a listed name, such as B2B_REMOTE_EJB (22) or -1, gives
     * "NOT_DEFINED".
     */
    public static String getInvokerTypeName(int type) {
        switch (type) {
        case JAVA_BEAN:
            return JAVA_BEAN_STRING;

        case LOCAL_EJB:
            return LOCAL_EJB_STRING;

        case REMOTE_EJB:
            return REMOTE_EJB_STRING;

        case FORWARD:
            return FORWARD_STRING;

        case AJAX:
            return AJAX_STRING;

        default:
            return NOT_DEFINED_STRING;
        }
    }
}
