/*
 * Holds one X_TASK row as a value whose fields are set once in the constructor and only read
 * afterwards. TaskDAO builds instances from query rows and reads them back through the getters
 * when writing. Some getters interpret the raw data rather than returning it: getFailURI falls
 * back to the response URI, and the flag getters turn stored text into booleans.
 */
package com.torritor.frameplus.core.task;

import java.io.Serializable;

/**
 * <P>Description: Task represents database table 'X_TASK'.
 * Task Information
 */
public class Task implements Serializable {
    private static final long serialVersionUID = -1189518306797308380L;

    private String m_id = null;
    private String m_groupID = null;
    private String m_name = null;
    private String m_responseURI = null;
    private String m_failURI = null;
    /**
     * Starts at NOT_DEFINED (-1), but the constructor always overwrites it with the converted
     * code.
     */
    private int m_invokerType = InvokerType.NOT_DEFINED;
    private String m_contextID = null;
    private String m_bizLogic = null;
    private String m_auth = null;
    private String m_login = null;
    private String m_log = null;

    public Task(String id, String groupID, String name, String responseURI,
        String failURI, String invokerType, String contextID, String bizLogic,
        String auth, String login, String log) {
        this.m_id = id;
        this.m_groupID = groupID;
        this.m_name = name;
        this.m_responseURI = responseURI;
        this.m_failURI = failURI;
        // The type arrives as text and is kept only as an int code; unknown or null text becomes
        // -1, so the original string cannot be recovered.
        this.m_invokerType = InvokerType.getInvokerType(invokerType);
        this.m_contextID = contextID;
        this.m_bizLogic = bizLogic;
        this.m_auth = auth;
        this.m_login = login;
        this.m_log = log;
    }

    /**
     * @return Returns the id.
     */
    public String getID() {
        return m_id;
    }

    /**
     * @return Returns the group id.
     */
    public String getGroupID() {
        return m_groupID;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return m_name;
    }

    /**
     * @return Returns the response URI.
     */
    public String getResponseURI() {
        return m_responseURI;
    }

    /**
     * @return Returns the fail URI, or the response URI when none is set.
     */
    public String getFailURI() {
        // Null and empty both mean no fail URI: with failURI "" and responseURI "/done" the result
        // is "/done"; the response URI may itself be null.
        if ((m_failURI == null) || m_failURI.equals("")) {
            return m_responseURI;
        } else {
            return m_failURI;
        }
    }

    /**
     * @return Returns the invoker type.
     */
    public int getInvokerType() {
        return m_invokerType;
    }

    /**
     * @return Returns the contextID.
     */
    public String getContextID() {
        return m_contextID;
    }

    /**
     * @return Returns the biz logic.
     */
    public String getBizLogic() {
        return m_bizLogic;
    }

    /**
     * decide whether auth or not
     */
    public boolean isAuth() {
        // Only "Y" in either case counts as true; "N", null or any other text, such as "yes",
        // gives false. isLogin and isLogging apply the same rule to their own fields.
        if ("Y".equalsIgnoreCase(m_auth)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * decide whether login or not
     */
    public boolean isLogin() {
        if ("Y".equalsIgnoreCase(m_login)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * decide logging or not
     */
    public boolean isLogging() {
        if ("Y".equalsIgnoreCase(m_log)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * print string
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();

        sbuf.append("Task ID = " + getID());
        sbuf.append("\n\tName = " + getName());
        sbuf.append("\n\tGroup ID = " + getGroupID());
        sbuf.append("\n\tResponse URI = " + getResponseURI());
        sbuf.append("\n\tFail URI = " + getFailURI());
        // Prints the type's name, not its code, so an unknown type shows as NOT_DEFINED.
        sbuf.append("\n\tInvoker Type = " +
            InvokerType.getInvokerTypeName(getInvokerType()));
        sbuf.append("\n\tContext ID = " + getContextID());
        sbuf.append("\n\tBiz Logic = " + getBizLogic());
        // Flags are printed from the booleans, so a stored "y" shows as Y and a null shows as N.
        sbuf.append("\n\tAuth(Y/N) = " + (isAuth() ? "Y" : "N"));
        sbuf.append("\n\tLogin(Y/N) = " + (isLogin() ? "Y" : "N") + "\n");
        sbuf.append("\n\tLogging(Y/N) = " + (isLogging() ? "Y" : "N") + "\n");

        return sbuf.toString();
    }
}
