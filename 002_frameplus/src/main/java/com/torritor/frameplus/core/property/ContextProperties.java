package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;

/**
 * 컨텍스트 설정 정보를 추출 
 * 
 */
public class ContextProperties 
{
    private IPropertyManager m_pm = null;
    private static ContextProperties m_instance = null;

    
	public static final String CONTEXT_PROPERTY   = "ContextProperty";
	
	public static final String CONTEXT_INFO          = "ContextInfo";
	public static final String INIT_CONTEXT_FACTORY  = "InitialContextFactory";
	public static final String PROVIDER_URL          = "ProviderURL";
	public static final String SECUR_PRINCIPAL       = "SecurityPrincipal";
	public static final String SECUR_CREDENTIALS     = "SecurityCredentials";
	public static final String DESCRIPTION           = "Description";
	public static final String SERVER_GROUP          = "ServerGroup";
	
    /**
     * ContextProperties Instance 생성
     */
    private ContextProperties()
    {
    	init();
    }
    
    /**
     * Public, so calling it again fetches the "ContextProperty" manager again.
     */
    public void init()
    {
    	PropertyManagerFactory propertyManager = PropertyManagerFactory.getInstance();
    	m_pm = propertyManager.getPropertyManager(CONTEXT_PROPERTY);
    }

    /**
     * @return m_instance ContextProperties
     */
    public static synchronized ContextProperties getInstance()
    {
        // Synchronized lazy creation ensures only one instance is made.
        if (m_instance == null)
        {
            m_instance = new ContextProperties();
        }
        return m_instance;
    }

    /**
     * 컨텍스트 설정 속성을 구한다.
     * @param contextID
     * @return
     */
    public Hashtable getContextEnvironment(String contextID)
    {   
    	// Hashtable rejects null values, so if the factory or provider URL is missing for
    	// contextID, put throws NullPointerException; unset security entries are left out.
    	Hashtable environment = new Hashtable();
     	environment.put(Context.INITIAL_CONTEXT_FACTORY, getInitialContextFactory(contextID));
     	environment.put(Context.PROVIDER_URL, getProviderUrl(contextID));
     	String principal = getSecurityPrincipal(contextID);
     	if (principal != null) environment.put(Context.SECURITY_PRINCIPAL, principal);
     	String credentials = getSecurityCredentials(contextID);
     	if (credentials != null) environment.put(Context.SECURITY_CREDENTIALS, credentials);
    	
     	return environment;
    }
    
    /**
     * Context Factory Class 명을 구한다.
     * @param contextID
     * @return
     */
	public String getInitialContextFactory(String contextID)
	{
	    // Keys have the form CONTEXT_INFO_id.property, e.g. contextID "A" gives
	    // "ContextInfo_A.InitialContextFactory". ContextPropertiesDAO and the XML manager use the
	    // same layout.
	    return m_pm.getProperty(CONTEXT_INFO + "_" + contextID + "." + INIT_CONTEXT_FACTORY);
	}
	
    /**
     * Application Server 위치를 구한다.
     * @param contextID
     * @return
     */
	public String getProviderUrl(String contextID)
	{
	    return m_pm.getProperty(CONTEXT_INFO + "_" + contextID + "." + PROVIDER_URL);
	}
	
    /**
     * 컨텍스트 접근 권한 아이디를 구한다.
     * @param contextID
     * @return
     */
	public String getSecurityPrincipal(String contextID)
	{
	    return m_pm.getProperty(CONTEXT_INFO + "_" + contextID + "." + SECUR_PRINCIPAL);
	}
	
    /**
     * 컨텍스트 접근 권한 비번을 구한다.
     * @param contextID
     * @return
     */
	public String getSecurityCredentials(String contextID)
	{
	    return m_pm.getProperty(CONTEXT_INFO + "_" + contextID + "." + SECUR_CREDENTIALS);
	}
	
    /**
     * Context ID에 대한 설명문을 구한다.
     * @param contextID
     * @return
     */
	public String getDescription(String contextID)
	{
	    return m_pm.getProperty(CONTEXT_INFO + "_" + contextID + "." + DESCRIPTION);
	}
	
    /**
     * ServerGroup Name을 구한다.
     * @param contextID
     * @return
     */
	public String getServerGroup(String contextID)
	{
	    return m_pm.getProperty(CONTEXT_INFO + "_" + contextID + "." + SERVER_GROUP);
	}
	
    /**
     * 설정 속성 파일에 데이터를 저장 한다.
     */
	public void store() 
	{
		// Writes the current in-memory properties back through the property manager.
		m_pm.store();
	}
	
	public void store(DataWindow dw)
	{
		m_pm.store(dw); 
	}
	public void reload() 
	{
		// Rereads the source and replaces the values held in memory.
		m_pm.load(); 
	}
	
	public void setProperties(Properties prop) 
	{
		m_pm.setProperties(prop);
	}
	
	public Properties getProperties() 
	{
		return m_pm.getProperties();
	}
	
    /**
     * Context ID LIST를 구한다.
     * @return
     */
	public String[] getContextIDList()
	{
	    // Ids come from the manager's group list, not from parsing property keys.
	    return m_pm.getGroupID();
	}
}
