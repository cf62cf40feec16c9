package com.torritor.frameplus.message;

/**
 * MesssageProducer는 MessageManager를 도와주는 클래스로써
 * 사용 시 주의해야 한다.
 */
final class MessageProducer 
    {
	/** 치환 문자열 **/
	private final String REPLACED_STRING = "%s";

    /**
     * 주어진 문장만으로 메세지를 생성한다.
     * @param msg 메세지 문장
     * @return - com.torritor.frameplus.message.Message
     */
    protected Message createMessage(String msg)
        {
        return new Message(msg);
        }
	
	/**
     * 메세지 키에 해당하는 메세지를 생성한다.
     * 파라미터의 내용이 추가될 필요가 없는 단순 메세지 내용을 만든다.
     * @param mData MessageData
     * @return - com.torritor.frameplus.message.Message
     */
    protected Message createMessage(MessageData mData)
    	{
    	// This copies the stored fields into a new Message, so the MessageData itself is not
    	// handed out.
    	return new Message(mData.getID(), mData.getText(), mData.getTitle(), mData.getSeverity());
    	}
    
    /**
     * 메세지 키에 해당하는 메세지를 생성한다.
     * 치환 문자열이 포함된 메세지 정보에서 문자열을 변경하여 새로운 메세지를 생성한다.
     * @param mData - MessageData
     * @param replace - 치환할 문자열
     * @return - com.torritor.frameplus.message.Message
     */
    protected Message createMessage(MessageData mData, String[] replace)
    	{
    	/*
    	 * 인자를 이용하여 생성하려 하였으나, 인자가 null이거나 길이가 0일 경우
    	 * 인자배열에 대한 치환 없이 바로 메세지를 return한다.
    	 */
    	if ( replace == null || replace.length == 0 )
    	    {
			return this.createMessage(mData);
    	    }
    	
    	return new Message(mData.getID(), this.replaceString(mData.getText(), REPLACED_STRING, replace), 
    				mData.getTitle(), mData.getSeverity());
    	}
    
    /**
     * sources의 oldString을 새롭게 변경할 문자열인 newStrings로 치환한다.
     * @param source - Message Data의 기본 Text
     * @param oldString - replace string : %s
     * @param newStrings - new string array
     * @return - 치환한 문자열
     */
    private String replaceString(String source, String oldString, String[] newStrings) 
	    {
    	// Arguments replace %s markers left to right and stop when either runs out. For example,
    	// "%s of %s" with ["3"] gives "3 of %s", and with ["3","5","7"] gives "3 of 5", ignoring
    	// the extra argument.
    	int appear = source.indexOf(oldString);
    	if( appear == -1 )
		    {
			return source;
		    }
    	
    	StringBuffer sbuf = new StringBuffer(source);
    	int oldLen = oldString.length();
    	int newLen = newStrings.length;
    	int cnt = 0;
    	
    	/** %s 문자열이 원문자열에 포함되더라도, 치환할 문자열이 부족하면 치환을 중지한다. */
		while ((appear != -1) && (cnt != newLen))
		    {
			sbuf.replace(appear, appear + oldLen, newStrings[cnt]);
			// The search goes on after the inserted text, so a %s inside an argument stays as it is.
			appear = sbuf.indexOf(oldString, appear + newStrings[cnt++].length());
		    }
		
		return sbuf.toString();
	    }

    }
