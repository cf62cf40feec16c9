package com.torritor.frameplus.message.impl;

import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.message.IMessageDataRetrieve;
import com.torritor.frameplus.message.MessageData;

/**
 * Both lookups return null whatever the input, so callers get no messages from this source.
 */
public class MessageDataRetrieveXMLImpl implements IMessageDataRetrieve {
	

	@Override
	public MessageData[] getMessageData() throws FramePlusException {
		
		
		return null;
	}

	@Override
	public MessageData getMessageData(String id) throws FramePlusException {
		return null;
	}

}
