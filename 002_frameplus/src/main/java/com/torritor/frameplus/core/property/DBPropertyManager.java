/*
 * Loads name/value configuration from a database through a DAO chosen by the property type, keeps
 * it in memory as Properties, and serves lookups from that copy. The constructor picks the DAO.
 * Then load() fetches the entries, and setGroupID() rebuilds the group id list from the keys.
 * setProperty() and setProperties() keep that list in step with the map. Both store methods do
 * nothing, so changes stay in memory until the next load replaces them.
 */
package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * <pre>
 * DB 설정 관리자
 * </pre>
 *
 */
public class DBPropertyManager implements IPropertyManager {

    /**
     * Null until a load succeeds or setProperties is called; getPropertyCount and setProperty need
     * it set.
     */
    private Properties _properties = null;
    
    /**
     * PropertyDAO 구분자
     */
    private String m_propertyType = null;
    /**
     * Distinct group ids in the order they are found; setGroupID replaces the whole list and
     * setProperty appends to it.
     */
    private List m_groupID = new ArrayList();
    private IPropertiesDAO propertiesDAO = null;
    
    public DBPropertyManager(String propertyType)
    {
        m_propertyType = propertyType;
        
        // Only the FRAMEPLUS_PROPERTY constant and "ContextProperty" select a DAO, and load() uses
        // it right after.
        if (m_propertyType.equals(FramePlusProperties.FRAMEPLUS_PROPERTY)) {
        	propertiesDAO = new FramePlusPropertiesDAO();
        }else if (m_propertyType.equals("ContextProperty")) {
        	propertiesDAO = new ContextPropertiesDAO();        	
        }
        
        FramePlusLogManager.getConfigurationLogger().info("[DBPropertyManager] Loading " + m_propertyType + " now...");
        load();        	
        FramePlusLogManager.getConfigurationLogger().info("[DBPropertyManager] Loading " + m_propertyType + " is completed.");           
    }

    /**
     * @comment：설정 Table의 내용을 메모리에 로드한다.
     * 
     */
    public synchronized void load() {
    	try {
    		_properties = propertiesDAO.load();
    	}catch (SQLException sqle) {
			// A failed query is only logged and the previous map stays in place, so a failed
			// reload keeps the old values.
			FramePlusLogManager.getConfigurationLogger().error("[DBPropertyManager] 설정 Table 로드 실패 ", sqle);    		
    	}
    	
        // Runs even after a failure; it does nothing while no map has ever been loaded.
        setGroupID();
    }

    /**
     * 설정 key의 "_" 와 마지막 "." 사이 문자열을 group id 목록으로 모은다
     */
    private void setGroupID()
    {
    	if(_properties != null) {
    		ArrayList groupID = new ArrayList();
    		String tmp = null;
    		
    		Enumeration keys = _properties.keys();
    		while (keys.hasMoreElements()) {
    			tmp = (String) keys.nextElement();
    			// Example: "WebApplication.ResponseURI_Default.Login" has a "_" before its last
    			// ".", so the text between them, "Default", becomes a group id. Keys with no "_",
    			// or no "." after it, are skipped.
    			if(tmp.indexOf("_") != -1 && tmp.lastIndexOf(".") > tmp.indexOf("_")) {
    				tmp = tmp.substring(tmp.indexOf("_")+1, tmp.lastIndexOf("."));
    				if(!groupID.contains(tmp)) {
    					groupID.add(tmp);
    				}
    			}
    		}
    		// The list is replaced rather than added to, so ids from keys no longer present
    		// disappear.
    		m_groupID = groupID;
    	}
    }

    /**
     * @comment：설정 항목 수를 반환한다
     * 
     * 
     * @return int
     */
    public int getPropertyCount() {
        return _properties.size();
    }

    /**
     * @comment：설정 항목 속성을 설정한다
     * 
     * @param propertyName
     * @param propertyValue
     */
    public void setProperty(String propertyName, String propertyValue)
    {
        if (propertyName != null && !propertyName.equals(""))
        {
            if (propertyValue != null)
            {
            	_properties.setProperty(propertyName, propertyValue);
            	// Same extraction rule as setGroupID, so a newly added key's group id appears
            	// without a full rebuild.
            	if(propertyName.indexOf("_") != -1 && propertyName.lastIndexOf(".") > propertyName.indexOf("_")) {
    				String tmp = propertyName.substring(propertyName.indexOf("_")+1, propertyName.lastIndexOf("."));
    				if(!m_groupID.contains(tmp)) {
    					m_groupID.add(tmp);
    				}
            	}
            }
        }
    }

    /**
     * @comment：설정된 항목을 반환한다
     * 
     * @param propertyName
     */
    public String getProperty(String propertyName)
    {
        String value = "";

        // A null or empty name returns "" without touching the map, while a missing key returns
        // null, which callers that supply a default test for.
        if (propertyName != null && !"".equals(propertyName)) {
        	try {
            value = _properties.getProperty(propertyName);
        	} catch (NullPointerException e) {
        		// A NullPointerException here means no map was ever loaded; it is rethrown as a
        		// RuntimeException naming the key.
        		throw new RuntimeException("Property 정보를 읽지 못했습니다. Frameplus 설정에 문제가 있습니다. propertyName : " + propertyName);
        	}
        }

        // Only non-empty values are trimmed, so " 30 " comes back as "30".
        if (value != null && !"".equals(value)) {
            value = value.trim();
        }

        return value;
    }
    
 
    /**
	 * <pre>
	 * 설정 Property를 모두 설정한다.	 																	
	 * @param prop
	 */
	public void setProperties(Properties prop)
	{
		_properties = prop;
		setGroupID();
	}
	
    /**
	 * <pre>
	 * 설정 Property를 모두 반환한다.																		    
	 * @return
	 */
	public Properties getProperties()
	{
		return _properties;
	}
	
    /** 
	 * <pre>
	 * DB 설정은 저장하지 않는다.
	 */
	public void store()
	{
	}
	
	public void store( DataWindow dw) {
		// DB 설정은 저장하지 않는다.
	}
    
	public String[] getGroupID() {
		return StringUtil.toStringArray(m_groupID);
	}
}
