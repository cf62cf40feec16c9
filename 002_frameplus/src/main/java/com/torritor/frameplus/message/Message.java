package com.torritor.frameplus.message;

import java.io.Serializable;

/**
 * Message는 본 프레임워크에서 메세지를 표현하는 자료구조이다.
 */
public final class Message implements Serializable
    {
	/** Serialize ID */
	private static final long serialVersionUID = -3872453889084312530L;
	
	/** 메세지 ID **/
    private String m_id = null; 
    /** 메세지 문장 **/
    private String m_text = null; 
    /** 메세지 명칭 **/
    private String m_title = null; 
    /** 메세지 타입 **/
    private int m_severity = 0; 
    
    /**
     * Message의 생성자이다.
     * 
     * @param id - Message ID
     * @param text - Message Text
     * @param title - Message Title
     * @param severity - Message Severity
     */
    public Message(String id, String text, String title, int severity)
        {
        m_id = id;
        m_text = text;
        m_title = title;
        m_severity = severity;
        }
    
    /**
     * Message 생성자
     * @param text 메세지 문장
     */
    public Message(String text)
        {
        // A text-only message gets an empty ID and title and severity 1. MessageProducer uses it
        // when no stored data matches an ID.
        this("", text, "", 1);
        }
    
    /**
     * Get Message ID
     * @return Message ID
     */
    public String getID()
        {
        return m_id;
        }
    
    /**
     * Get Message Text
     * @return Message Text
     */
    public String getText()
        {
        return m_text;
        }
    
    /**
     * Get Message Title
     * @return Message Title
     */
    public String getTitle()
        {
        return m_title;
        }
    
    /**
     * Get Message Severity
     * @return Message Severity
     */
    public int getSeverity()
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
        sbuf.append("[ID : \"" + getID() + "\", " + 
                    "TEXT : \"" + getText() + "\", " + 
                    "TITLE : \"" + getTitle() + "\", " + 
                    "SEVERITY : " + getSeverity() + "]" );
        return sbuf.toString();
        }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone()
        {
        // This builds a new instance directly instead of calling Object.clone, so the class need
        // not implement Cloneable. The String fields are immutable and shared.
        Message retMessage = new Message(m_id, m_text, m_title, m_severity);
        return retMessage;
        }

    }
