/*
 * Turns message IDs and exceptions into Message objects using message data cached in a
 * synchronized map keyed by ID. The single instance is created when the class loads, and its
 * constructor runs init. init gets a retriever from MessageDataRetrieveFactory and, unless
 * "Message.LoadOnDemand" is "true", loads every message into the map up front. Every createMessage
 * overload funnels into the ID-plus-argument-arrays version. That version looks up the data, then
 * has MessageProducer substitute either the development or the production arguments, depending on
 * "ProductMode". reload reruns init, which clears and refills the map.
 */
package com.torritor.frameplus.message;

import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MessageManager는 Message에 대한 Factory라 할 수 있다.
 */
public final class MessageManager 
    {
	/** Message Manager */
	private static MessageManager m_this = new MessageManager();
	/** Message Data Retrieve */
	private IMessageDataRetrieve m_retriever = null;
    /** Message Data Map */
	private Map m_messageDataMap = Collections.synchronizedMap(new HashMap());
    /** Message Producer */
	private MessageProducer m_msgProducer = new MessageProducer();
	
    /** 
     * MessageManager 생성자<p>
     * MessageManager를 외부에서 생성하지 못하도록 private로 선언
     */
    private MessageManager()
        {
    	this.init();
        }
    
    /**
     * MessageManager를 외부로 리턴
     * @return com.torritor.frameplus.message.MessageManager
     */
    public static MessageManager getInstance()
        {
        return m_this;
        }
    
    /**
     * create message
     * @param msg - Message ID
     * @return com.torritor.frameplus.message.Message
     */
    public Message createMessage(String msg)
        {
    	// With both arrays null, the three-array overload returns the stored message unchanged, or
    	// a text-only Message when the ID is unknown.
    	return this.createMessage(msg, (String[]) null, (String[]) null);
        }
    
    /**
     * Create Message
     * @param id - Message ID
     * @param dev_arg - development argument
     * @param pdt_arg - production argument
     * @return - com.torritor.frameplus.message.Message
     */
    public Message createMessage(String id, String dev_arg, String pdt_arg)
        {
    	// A null argument becomes a null array rather than a one-element array holding null. So
    	// createMessage("E001", null, null) still takes the no-argument branch.
    	String[] devArgs = null;
    	if ( dev_arg != null )
    	    {
    		devArgs = new String[] { dev_arg };
    	    }
    	
    	String[] pdtArgs = null;
    	if ( pdt_arg != null )
    	    {
    		pdtArgs = new String[] { pdt_arg };
    	    }
    	
    	return this.createMessage(id, devArgs, pdtArgs);
    	}
    
    /**
     * Create Message
     * @param id - Messager ID
     * @param dev_args - development arguments
     * @param pdt_args - production arguments
     * @return - com.torritor.frameplus.message.Message
     */
    public Message createMessage(String id, String[] dev_args, String[] pdt_args)
        {
    	MessageData msgData = this.getMessageData(id);
    	if(msgData == null)
    	    {
    		// For an unknown ID, the ID string itself becomes the text of a Message with an empty
    		// ID, an empty title and severity 1.
    		return m_msgProducer.createMessage(id);
    	    }
    	
    	// The no-argument branch is taken only when both arrays are null. If just the array the
    	// mode selects is null, the producer returns the text unsubstituted anyway.
    	if((dev_args == null) && (pdt_args == null) )
    	    {
    		return m_msgProducer.createMessage(msgData);
    	    }
    	
    	FramePlusConfig props = FramePlusConfig.getInstance();
    	String runMode = props.getProperty("ProductMode");
        // Only the value "false", in any case, selects development arguments. Any other value, or
        // a missing property (equalsIgnoreCase(null) is false), uses the production arguments.
        if ( "false".equalsIgnoreCase(runMode))
            {	
        	    return m_msgProducer.createMessage(msgData, dev_args);
            }
        else
            {
        	    return m_msgProducer.createMessage(msgData, pdt_args);
            }	
    	}

    
    /**
     * Create Message 
     * @param ex Exception
     * @return  com.torritor.frameplus.message.Message
     */
    public Message createMessage(Exception ex)
        {
    	// Each of the three framework exception types carries its own development and production
    	// arguments, and its message is used as the message ID.
    	if(ex instanceof AppException)
    		{
    		AppException fpE = (AppException)ex;
    		return this.createMessage( fpE.getMessage(), fpE.getDevArgs(), fpE.getPdtArgs() );
    		}
    	else if(ex instanceof AppEJBException)
    		{
    		AppEJBException fpE = (AppEJBException)ex;
    		return this.createMessage( fpE.getMessage(), fpE.getDevArgs(), fpE.getPdtArgs() );
    		}
    	else if(ex instanceof FramePlusException)
    		{
            FramePlusException fpE = (FramePlusException)ex;
            return this.createMessage( fpE.getMessage(), fpE.getDevArgs(), fpE.getPdtArgs() );
    		}
    	
    	// For any other exception, its message is used as the ID and its toString() is used as the
    	// argument in both modes. So a "%s" in the stored text shows the exception description.
    	return this.createMessage(ex.getMessage(), ex.toString(), ex.toString() );
    	}

    /**
     * get Message Data
     * @param id - Message ID
     * @return com.torritor.frameplus.message.MessageData
     */
    private MessageData getMessageData(String id)
        {
    	// Cached entries are served first. When everything was loaded up front, a miss means the
    	// ID does not exist.
    	MessageData retData = (MessageData)m_messageDataMap.get(id);
    	if( retData != null )
    	    {
    		return retData;
    	    }
    	else
    	    {
    		String loadOnDemand = FramePlusProperties.getInstance().getProperty("Message.LoadOnDemand", "false");
    		// When load-on-demand is off, a miss returns null at once, and createMessage falls
    		// back to plain text.
    		if("true".equalsIgnoreCase(loadOnDemand))
    		    {
    			MessageData tmp = null;
    			try
    				{
    				// A retriever failure is logged and treated as "not found", so callers still
    				// get a text-only Message.
    				tmp = m_retriever.getMessageData(id);
    				}
    			catch( FramePlusException fpEx )
    				{
    				FramePlusLogManager.getConfigurationLogger().error( fpEx.getMessage(), fpEx );
    				tmp = null;
    				}
    			
    			if(tmp != null)
    			    {
    				// Only hits are cached, under the ID the retriever reports. Unknown IDs are
    				// fetched again on every call.
    				m_messageDataMap.put(tmp.getID(), tmp);
    			    }
    			
    			return tmp;
    		    }
    		else
    		    {
    			return null;
    		    }
    	    }
    	}

    /**
     * initialize message
     */
    private void init() 
        {
    	// Clearing first makes a reload drop entries that no longer exist in the source.
    	m_messageDataMap.clear();
    	
    	MessageDataRetrieveFactory factory = new MessageDataRetrieveFactory();
    	// A fresh retriever is created on each init, so a changed "Message.MessageDataRetrieve"
    	// property takes effect on reload.
    	m_retriever = factory.getMessageDataRetriever();
    	
    	/*
    	 * 만일 메세지를 온디멘드로 가져온다고 설정 했다면 메세지를 가져오지 않는다.
    	 */
    	String loadOnDemand = FramePlusProperties.getInstance().getProperty("Message.LoadOnDemand", "false");
        if ( "true".equalsIgnoreCase(loadOnDemand))
	        {
            FramePlusLogManager.getConfigurationLogger().info( "[MessageManager] MESSAGE_LOAD_ON_DEMAND option is \"true\". Loading a message on demand later.");
            // In on-demand mode the map stays empty here and is filled entry by entry by
            // getMessageData.
            return;
	        }
        
        FramePlusLogManager.getConfigurationLogger().info( "[MessageManager] MESSAGE_LOAD_ON_DEMAND option is \"false\". Loading all messages..." );
        MessageData[] data = null;
        
        try
        	{
            data = m_retriever.getMessageData();
            }
        catch ( FramePlusException fpEx )
            {
            FramePlusLogManager.getConfigurationLogger().error( fpEx.getMessage(), fpEx );
            // After a failed bulk load the map stays empty, because it was cleared above, and
            // every message falls back to its ID as text until a reload succeeds.
            return;
            }
        
        for (int i=0; i<data.length; i++)
        	{
            // If two entries share an ID, the later one in the array replaces the earlier one.
            m_messageDataMap.put(data[i].getID(), data[i]);
        	}
        
        FramePlusLogManager.getConfigurationLogger().info("[MessageManager] The total of " + data.length + " messages were loaded.");
        }
    
    
    /**
     * Reload Messages
     */
    public void reload()
        {
    	FramePlusLogManager.getConfigurationLogger().info( "[TaskManager] Reloading all messages ..." );
    	// init is reused, so a reload follows the same load-on-demand rule as startup.
    	this.init();
    	FramePlusLogManager.getConfigurationLogger().info( "[TaskManager] Reloading all messages is completed." );
    	}
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
        {
    	StringBuffer sbuf = new StringBuffer();
    	Iterator iterator = m_messageDataMap.keySet().iterator();
    	while(iterator.hasNext())
    	    {
    		String key = (String)iterator.next();
    		MessageData data = (MessageData)m_messageDataMap.get(key);
    		sbuf.append("MESSAGEDATA KEY = " + key + "\n");
    		// Each entry is written as a key line followed by MessageData's multi-line ID, TEXT,
    		// TITLE and SEVERITY block.
    		sbuf.append(data.toString() + "\n");
    	    }
    	return sbuf.toString();
    	}

    }
