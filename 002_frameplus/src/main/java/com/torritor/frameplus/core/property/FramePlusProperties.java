package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.message.MessageManager;

import java.util.Properties;

/**
 * Singleton front for the FramePlusProperty settings; every read and write goes through the
 * manager from PropertyManagerFactory.
 */
public class FramePlusProperties {
	
	
	//-----------------
    //-- FramePlusProperties.xml Element 구조
    //-----------------
	public static final String FRAMEPLUS_PROPERTY = "FramePlusProperty";
	
    // Login 관련
	public static final String SINGLE_LOGIN = "SingleLogin";
	
	// Session Timeout 관련
	public static final String SESSION_TIME_OUT = "WebApplication.Session.Timeout";
	
	// ResponseURI 관련
	private static final String RESPONSE_URI = "WebApplication.ResponseURI";

	/**
	 * "??" is a placeholder for a URI group id, replaced by getPropertyURI or by the
	 * three-argument getProperty.
	 */
	public static final String RESPONSE_URI_LOGIN = "WebApplication.ResponseURI_??.Login";
	public static final String RESPONSE_URI_LOGIN_WELCOME = "WebApplication.ResponseURI_??.LoginWelcome";
	public static final String RESPONSE_URI_LOGOUT_BYE = "WebApplication.ResponseURI_??.Logout";
	public static final String RESPONSE_URI_ERROR = "WebApplication.ResponseURI_??.Error";
	
	// Task 관련
	public static final String TASK_LOAD_ON_DEMAND = "Task.LoadOnDemand";
	public static final String TASK_LOAD_BY_SERVER_GROUP = "Task.LoadByServerGroup";	
	
	// Message 관련
	public static final String MESSAGE_LOAD_ON_DEMAND = "Message.LoadOnDemand";
	public static final String MESSAGE_CLASS_IMPL_IMESSAGEDATARETRIEVE = "Message.MessageDataRetrieve";
	
	// ResponseCache 관련
	public static final String RESPONSE_CACHE = "Cache.ResponseCache";
	
	// Default Password 관련
	public static final String DEFAULT_PASSWORD = "Application.UserDefaultPasswd";	
	
	// EJB Home 클래스를 캐싱하기위한 정책 설정
	public static final String EJBHOMECACHE_CACHING_USE = "Cache.EJBHomeCache.Use";
	public static final String EJBHOMECACHE_CACHING_POLICY = "Cache.EJBHomeCache.Policy";
	public static final String EJBHOMECACHE_CACHING_TIMEOUT = "Cache.EJBHomeCache.Timeout"; 
	public static final String EJBHOMECACHE_CACHING_MAXSIZE = "Cache.EJBHomeCache.Size";
	
	// FramePlus HttpClient Service Time out 값 : user define
	public static final String HTTPCLIENT_SERVICE_TIME_OUT = "HttpClient.Service.Timeout";
	
	// Download URI Pattern
	public static final String DOWNLOAD_URI_PATTNERN = "URIPattern.Download"; 
	
	private static FramePlusProperties m_instance = null;
	private IPropertyManager m_pm = null;
	
	/**
	 * This is singleton instance pattern
	 * private 생성자 
	 */	
	private FramePlusProperties() 
	{		
		init();
	}
	
	/**
	 * Public, so the manager can be fetched again from the factory without a new instance.
	 */
	public void init() {
		PropertyManagerFactory factory = PropertyManagerFactory.getInstance();
		m_pm = factory.getPropertyManager(FRAMEPLUS_PROPERTY);
	}
	
	
	
	/**
	 * The ids come from the manager; for the DB manager they are the parts of keys between "_" and
	 * the last ".".
	 */
	public String[] getPropertyURIGroupID() {
		return m_pm.getGroupID();
	}
	
	/**
	 * This is singleton instance pattern
	 * get FramePlusProperties instance 
	 */	
	public static synchronized FramePlusProperties getInstance() {
		if(m_instance == null) {
			m_instance = new FramePlusProperties();
		}
		return m_instance;
	}
	
    /**
     * 설정 값을 반환한다 <br>
     * 
     * @param propertyName Config 이름
     * 
     * @return 설정값
     */
	public String getProperty(String propertyName)
	{
	    return m_pm.getProperty(propertyName);
	}
	
    /**
     * 설정 이름의 "??" 를 group id로 치환한 설정 값을 반환한다(group id가 없을 시, "Default" 사용) <br>
     * 
     * @param propertyName Config 이름
     * @param uriGroupID URIGroupID 이름
     * 
     * @return 설정값
     */
	public String getPropertyURI(String propertyName, String uriGroupID)
	{
	    String value = "";
	    
	    // A null or empty group falls back to "Default": "WebApplication.ResponseURI_??.Login"
	    // becomes "WebApplication.ResponseURI_Default.Login".
	    if(uriGroupID == null || "".equals(uriGroupID)) {
	    	uriGroupID = "Default";
	    }
	    // replaceAll reads the group id as a replacement pattern, so "$" or "\" in it are not
	    // taken literally.
	    propertyName = propertyName.replaceAll("\\?\\?", uriGroupID);
	    value = m_pm.getProperty(propertyName);
	    
	    return value;
	}
	
    /**
     * 설정 이름의 "??" 를 group id로 치환한 설정 값을 반환한다(group id 가 null 이거나 blank 일시 "" 반환) <br>
     * 
     * @param propertyName Config 이름
     * @param uriGroupID URIGroupID 이름
     * @param defaultValue 기본값
     * 
     * @return 설정값
     */
	public String getProperty(String propertyName, String uriGroupID, String defaultValue)
	{
		// Unlike getPropertyURI there is no "Default" fallback: an empty group returns "" and
		// defaultValue is not used.
		if(uriGroupID != null && !"".equals(uriGroupID)) {
			propertyName = propertyName.replaceAll("\\?\\?", uriGroupID);
		} else {
			return "";
		}
		return getProperty(propertyName,defaultValue);
	}
	
    /**
     * group id를 "Default"로 하여 설정 값을 반환 <br>
     * 
     * @param propertyName Config 이름
     * 
     * @return 설정값
     */
	public String getPropertyURI(String propertyName)
	{
		return getPropertyURI(propertyName, null);
	}
	
	/**
	 * 설정 값을 기본값으로 반환한다 <br>
	 * 설정 값이 지정되어 있지 않을 경우 지정된 기본 값을 반환한다 <br>
	 * 
	 * @param propertyName Config 이름
	 * @param defaultValue 기본값
	 * @return String
	 */
	public String getProperty(String propertyName, String defaultValue)
	{
		String value = getProperty(propertyName);
		
	    // Only null brings in the default; an empty stored value comes back as "".
	    if (value == null) {
	        value = defaultValue;
	    }
	    
	    return value;
	}

	/** 
	 * <pre>
	 * 설정 파일의 설정 값을 파일에 기록한다.
	 */
	public void store()
	{
    	m_pm.store();
	}
	
	/** 
	 * <pre>
	 * 설정 파일의 설정 값을 파일에 기록한다.
	 */
	public void store(DataWindow dw)
	{
    	m_pm.store(dw);
	}

	
	/**
	 * <pre>
	 * 설정 파일을 다시 읽는다.
	 *
	 */
	public void reload()
	{
		// The properties are reloaded first, then tasks and messages, so one call refreshes all
		// three.
		m_pm.load();
		TaskManager.getInstance().reLoadAll();
		MessageManager.getInstance().reload();
	}
	
	/**
	 * <pre>
	 * 설정 Property를 모두 설정한다.																		    
	 * @param prop
	 */
	public void setProperties(Properties prop)
	{
		m_pm.setProperties(prop);
	}
	
	/**
	 * <pre>
	 * 설정 Property를 모두 반환한다.																		    
	 * @return
	 */
	public Properties getProperties()
	{
		return m_pm.getProperties();
	}	
}
