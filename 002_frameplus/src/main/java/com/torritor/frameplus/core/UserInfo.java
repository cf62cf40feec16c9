package com.torritor.frameplus.core;

import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.singlelogin.SingleLoginDAO;

import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * <pre>
 * The IClone Interface sample class. the implementation must be Serializable to used DataContainer. 
 * 
 * </pre>
 *
 * @see com.torritor.frameplus.core.IClone
 * @see com.torritor.frameplus.core.DataContainer
 * 
 */
public class UserInfo implements Serializable, IClone, HttpSessionBindingListener {
	private static final long serialVersionUID = 3818366554805778643L;
	public static final String version = "1.0";
	
	public static final String ID ="ID";
	public static final String NAME = "NAME";
	public static final String DEPT_ID = "DEPT_ID";
	public static final String DEPT_NAME = "DEPT_NAME";
	public static final String IP_ADDRESS = "IP_ADDR";
	
	/**
	 * Every value must be a String, because getValue casts and a value of any other type throws
	 * ClassCastException.
	 */
	private HashMap m_map = null;
	
	public UserInfo(String id, String name, String dept_id, String dept_name) {
		m_map = new HashMap();
		m_map.put(ID,id);
		m_map.put(NAME,name);
		m_map.put(DEPT_ID,dept_id);
		m_map.put(DEPT_NAME,dept_name);
	}
	
       public UserInfo(String id, String name, String dept_id, String dept_name, String ip_address) {
              m_map = new HashMap();
              m_map.put(ID,id);
              m_map.put(NAME,name);
              m_map.put(DEPT_ID,dept_id);
              m_map.put(DEPT_NAME,dept_name);
              m_map.put(IP_ADDRESS,ip_address);
       }

	/**
	 * The map is used as given, not copied, so later changes by the caller show through this
	 * object.
	 */
	public UserInfo(HashMap map) {
		m_map = map;
	}
	
	/**
	 * Get UserId
	 * @return String
	 */
	public String getId() {
		return getValue(ID);
	}

	/**
	 * Get Name
	 * @return String
	 */
	public String getName() {
		return getValue(NAME);
	}

	/**
	 * Get Dept_Id
	 * @return String
	 */
	public String getDeptId() {
		return getValue(DEPT_ID);
	}
	
	/**
	 * @return String
	 */
	public String getDeptName() {
		return getValue(DEPT_NAME);
	}

       /**
        * @return String
        */
       public String getIpAddress() {
              return getValue(IP_ADDRESS);
       }

	/**
	 * Get Value
	 * @return String
	 */
	public String getValue(String key) {
		String retStr = (String) m_map.get(key);
		// A missing key or a null value gives "", never null.
		if(retStr==null) retStr="";
		return retStr;
	}
	
	/**
	 * Set Value
	 * @param key String - Key
	 * @param value String - Value
	 */
	public void setValue(String key, String value) {
		m_map.put(key,value);
	}
	
	/**
	 * To String
	 * @return String
	 */
	@Override
	public String toString() {
		return "[UserInfo] = "+m_map.toString();
	}

	/**
	 * Clone
	 * @return Object
	 */
	@Override
	public Object clone() {
		// Cloning the map gives the copy its own map, so setValue on one does not affect the
		// other. The String values are shared.
		UserInfo userInfo = new UserInfo((HashMap)m_map.clone());
		return userInfo;
	}
    
    /**
     * Nothing is done when UserInfo is bound to a session.
     */
    public void valueBound(HttpSessionBindingEvent event) {    }    
    
    /**
     * This method is do action when UserInfo is unbound from the session.
     * If the SingleLogin property is true, the single login information
     * stored under the "SESSION_ID" value is removed.
     */    
    public void valueUnbound (HttpSessionBindingEvent event) { 
            
        FramePlusProperties property = FramePlusProperties.getInstance();
        String singleLogin = property.getProperty("SingleLogin", "false");
        // Only the exact lowercase value "true" enables this, and a missing property counts as
        // "false".
        if ("true".equals(singleLogin)) {
            SingleLoginDAO dao = new SingleLoginDAO();
            try {
                // SESSION_ID comes from this map and is "" if never set. A failure is only logged,
                // so unbinding still completes.
                dao.removeLoginInfo(getId(), getValue("SESSION_ID"));
            } catch (AppException e) {
                FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, e.getMessage(),e);
            }
        }
    }     
}
