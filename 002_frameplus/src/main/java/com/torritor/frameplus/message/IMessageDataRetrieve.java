package com.torritor.frameplus.message;

import com.torritor.frameplus.exception.FramePlusException;

/**
 * IMessageDataRetrieve 인터페이스는
 * 메세지 정보를 추출하는 클래스의 구현 규약을 표현하고 있다.
 */
public interface IMessageDataRetrieve 
    {
	/**
     * 메세지 전체를 추출한다.
     * @return com.torritor.frameplus.message.MessageData[]
     * @throws com.torritor.frameplus.exception.FramePlusException
     */
    public MessageData[] getMessageData() throws FramePlusException;
	
    /**
     * 지정한 메세지 키에 해당하는 메세지를 추출한다.
     * @param id - Message ID
     * @return com.torritor.frameplus.message.MessageData
     * @throws com.torritor.frameplus.exception.FramePlusException
     */
    public MessageData getMessageData(String id) throws FramePlusException;
    }
