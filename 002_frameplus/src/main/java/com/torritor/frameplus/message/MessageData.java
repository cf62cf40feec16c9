package com.torritor.frameplus.message;

/**
 * MessageData는 메세지 정보를 추출할 때 사용하는 것으로
 * 자체적으로 이용은 금지된다.
 */
public final class MessageData 
    {
    private String m_id = "";
    private String m_text = "";
    private String m_title = "";
    private int m_severity = 0;
    
    /**
     * MessageData의 생성자
     * @param id - Message ID
     * @param text - Message Text
     * @param title - Message Title
     * @param severity - Message Severity
     */
    public MessageData(String id, String text, String title, int severity)
        {
        // Null text fields become empty strings, so the getters never return null.
        if ( id != null )
            m_id = id;
        if ( text != null )
            m_text = text;
        if ( title != null )
            m_title = title;
        m_severity = severity;
        }
    
    /**
     * Get Message's ID
     * @return Message ID
     */
    protected String getID()
        {
        // The getters are protected in a final class, so only code in this package, such as
        // MessageManager and MessageProducer, can read the data.
        return m_id;
        }
    
    /**
     * Get Message's Text
     * @return Message Text
     */
    protected String getText()
        {
        return m_text;
        }
    
    
    /**
     * Get Message's Title
     * @return Message Title
     */
    protected String getTitle()
        {
        return m_title;
        }
    
    /**
     * Get Message's Severity
     * @return Message Severity
     */
    protected int getSeverity()
        {
        return m_severity;
        }
    
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
        {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("ID : " + m_id);
        sbuf.append("\nTEXT : " + m_text);
        sbuf.append("\nTITLE :" + m_title);
        sbuf.append("\nSEVERITY : " + m_severity);
        return sbuf.toString();
        }
    
    }
