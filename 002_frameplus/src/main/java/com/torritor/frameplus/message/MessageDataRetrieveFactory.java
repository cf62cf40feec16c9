/*
 * Picks the IMessageDataRetrieve implementation that MessageManager uses to load message data. The
 * class name comes from the "Message.MessageDataRetrieve" property and defaults to the DB
 * implementation. The class is loaded reflectively and built with its no-argument constructor. If
 * loading or instantiating fails, the error is logged under the FRAMEWORK category and a
 * MessageDataRetrieveDBImpl is created directly.
 */
package com.torritor.frameplus.message;

import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.message.impl.MessageDataRetrieveDBImpl;

/**
 * MessageDataRetrieveFactory
 */
public final class MessageDataRetrieveFactory 
	{
    /**
     * 메세지 정보 추출을 담당하는 기본 클래스명
     */
	private final String DEFAULT_IMPL_CLASS_NAME = "com.torritor.frameplus.message.impl.MessageDataRetrieveDBImpl";
	
	/**
	 * Message Data를 추출할 수 있는 IMessageDataRetrieve 객체를 리턴한다.
	 * @return com.torritor.frameplus.message.IMessageDataRetrieve
	 */
	protected IMessageDataRetrieve getMessageDataRetriever()
		{
		FramePlusProperties properties = FramePlusProperties.getInstance();
		// When the property is absent, the default name is used, so an unconfigured system still
		// gets the DB retriever.
		String className = properties.getProperty("Message.MessageDataRetrieve", DEFAULT_IMPL_CLASS_NAME);
		Object obj = null;
		
        // Each of the three reflective failures is handled the same way: the failure is logged and
        // the default object is built.
        try
			{
			Class metaClass = Class.forName(className);
			obj = metaClass.newInstance();
        	}
        catch (ClassNotFoundException cnfe)
			{
            FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, "Message Data 정보 추출에 필요한 " + className + " 클래스가 존재하지 않습니다. 기본 구현 객체가 이용됩니다.", cnfe );
            obj = createDefaultObject();	
        	}
        catch (IllegalAccessException iae)
			{
            FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, "Message Data 정보 추출에 필요한 " + className + " 클래스가 존재하지 않습니다. 기본 구현 객체가 이용됩니다.", iae );
            obj = createDefaultObject();
        	}
        catch (InstantiationException ie)
			{
            FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, "Message Data 정보 추출에 필요한 " + className + " 클래스가 존재하지 않습니다. 기본 구현 객체가 이용됩니다.", ie );
            obj = createDefaultObject();
        	}
            
		// The cast is checked here, so a configured class that does not implement
		// IMessageDataRetrieve throws ClassCastException to the caller instead of falling back.
		return (IMessageDataRetrieve)obj;
		}
	
	
	/**
	 * 기본 MessageDataRetrieve 구현체 객체를 생성한다.
	 * @return com.torritor.frameplus.message.IMessageDataRetrieve
	 */
	private IMessageDataRetrieve createDefaultObject()
		{
		return new MessageDataRetrieveDBImpl();
		}
}
