package com.torritor.frameplus.message.impl;

import com.torritor.frameplus.common.Constant;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.message.IMessageDataRetrieve;
import com.torritor.frameplus.message.MessageData;
import com.torritor.frameplus.util.xml.JDOMUtil;

import java.io.File;
import java.util.List;

import org.jdom.Element;

/**
 * Reads messages from FRAMEPLUS_HOME/config/Message.xml: one Message element per message with the
 * X_MESSAGE fields ID, SEVERITY, TITLE, DEV_TEXT and PDT_TEXT as child elements. The text is
 * DEV_TEXT or PDT_TEXT, depending on the ProductMode setting, as in MessageDataRetrieveDBImpl.
 */
public class MessageDataRetrieveXMLImpl implements IMessageDataRetrieve {
	
	/** 메세지 파일 이름 */
	public static final String MESSAGE_FILENAME = "Message.xml";

	@Override
	public MessageData[] getMessageData() throws FramePlusException {
		
		List list = getMessageElements();
		MessageData[] retData = new MessageData[list.size()];
		for (int i=0; i < retData.length; i++) {
			retData[i] = toMessageData((Element) list.get(i));
		}
		
		return retData;
	}

	@Override
	public MessageData getMessageData(String id) throws FramePlusException {
		
		List list = getMessageElements();
		// Returns null when no message has the id.
		for (int i=0; i < list.size(); i++) {
			Element msg = (Element) list.get(i);
			if (msg.getChildTextTrim("ID").equals(id)) {
				return toMessageData(msg);
			}
		}
		return null;
	}
	
	private List getMessageElements() throws FramePlusException {
		try {
			File file = new File(Constant.FRAMEPLUS_HOME + "/config/" + MESSAGE_FILENAME);
			return JDOMUtil.getJDOMDocument(file).getRootElement().getChildren("Message");
		} catch (Exception e) {
			throw new FramePlusException(e);
		}
	}
	
	private MessageData toMessageData(Element msg) {
		// Only "false", in any case, selects DEV_TEXT, as in MessageDataRetrieveDBImpl.
		String runMode = FramePlusConfig.getInstance().getProperty("ProductMode");
		String text = "false".equalsIgnoreCase(runMode) ? msg.getChildText("DEV_TEXT") : msg.getChildText("PDT_TEXT");
		
		// A SEVERITY that is missing or not numeric becomes 0.
		int SEVERITY = 0;
		try {
			SEVERITY = Integer.parseInt(msg.getChildTextTrim("SEVERITY"));
		} catch (Exception e) {
			SEVERITY = 0;
		}
		return new MessageData(msg.getChildTextTrim("ID"), text, msg.getChildText("TITLE"), SEVERITY);
	}

}
