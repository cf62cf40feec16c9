package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.util.EncryptUtil;

import java.util.Properties;

/**
 * <pre>
 * Property의 각 프로그램의 Setting 관련 Property
 * 
 *  DBPropertyManager or XMLPropertiesManager에서 제어 
 * </pre>
 * 
 **/
public class FramePlusConfig {

	
    //-----------------
    //-- FramePlusConfig.xml Element 구조
    //-----------------	
	public static final String FRAMEPLUS_CONFIG = "FramePlusConfig";
	
	// Server , Service 관련
	public static final String SERVER_ID    = "ServerID";
	public static final String SERVER_GROUP_ID    = "ServerGroupID";	
	public static final String PRODUCT_MODE    = "ProductMode";
	// 설정의 관리 방식 ( Type :  DB,XML )
	public static final String CONFIG_MODE    = "ConfigMode";
	public static final String CONFIG_MODE_DB    = "DB";
	public static final String CONFIG_MODE_XML    = "XML";	
	
	
	// Database 연결 Type설정 
	public static final String DB_CONNECTION_TYPE   = "Database.ConnectionType";
	public static final String DB_CONNECTION_TYPE_POOL  = "Pool";	
	public static final String DB_CONNECTION_TYPE_DIRECT  = "Direct";	
	// Pool 연결시 DataSource
	public static final String DB_DATA_SOURCE_NAME   = "Database.DataSource";	
	// Direct Connection 설정
	public static final String DB_DIRECT_CONN_USER   = "Database.DirectConnection.User";
	public static final String DB_DIRECT_CONN_PASSWD   = "Database.DirectConnection.Passwd";
	public static final String DB_DIRECT_CONN_DRIVER   = "Database.DirectConnection.Driver";
	public static final String DB_DIRECT_CONN_URL   = "Database.DirectConnection.URL";
	public static final String DB_FETCH_MAX_SIZE  = "Database.FetchMaxSize";
	public static final String DB_QUERY_COUNT   = "Database.QueryCount";
	
	
	// DAO Factory Class설정
	public static final String FRAMEPLUS_DAO_FACTORY = "DAOFactory.FramePlus";	
	public static final String ADMIN_DAO_FACTORY = "DAOFactory.Admin";	
	
	// FramePlusLog 구현체 Class설정
	public static final String FRAMEPLUS_LOG_IMPL_CLASS = "Logger.FramePlusLog";
	
	/**
	 * Built once; its manager is the one PropertyManagerFactory returns for the FramePlusConfig
	 * key.
	 */
	private static FramePlusConfig m_instance = null;
	private IPropertyManager m_pm = null;
	
	/**
	 * This is singleton instance pattern
	 * private 생성자 
	 */	
	private FramePlusConfig() 
	{		 
		PropertyManagerFactory factory = PropertyManagerFactory.getInstance();
		m_pm = factory.getPropertyManager(FRAMEPLUS_CONFIG);
	}

	/**
	 * This is singleton instance pattern
	 * get FramePlusConfig instance 
	 */	
	public static synchronized FramePlusConfig getInstance() {
		if(m_instance == null) {
			m_instance = new FramePlusConfig();
		}
		
		// The flag is set before the password work, so a store() that calls getInstance() again
		// while writing returns at once instead of repeating it. The work is tried once, even if
		// it throws.
		if (isloaded)	//비밀번호 처리는 한번만 수행
			return m_instance;
		else
			isloaded = true;

		// DB 비밀번호 처리:
		//  - 암호화된 값이면 메모리에는 복호화된 값을 설정
		//  - 평문이면 암호화된 값을 저장한 뒤 메모리에는 평문을 설정
		String passwd = m_instance.getProperty(DB_DIRECT_CONN_PASSWD); // password String 
		
		// With no password entry there is nothing to convert.
		if (passwd == null)
			return m_instance;
		
		try {
		EncryptUtil encrypt = new EncryptUtil();
			if (encrypt.isEncripy(passwd)){
					m_instance.m_pm.setProperty(DB_DIRECT_CONN_PASSWD, encrypt.decrypt(passwd));	
			}
			else {	//평문인 경우 암호화된 비번을 디스크에 저장하고 메모리에는 평문 할당
				// Order matters: the encrypted value must be in memory while store() writes it,
				// then the plain value goes back for callers. Swapping the steps would write the
				// plain password or leave memory holding the encrypted one.
				m_instance.m_pm.setProperty(DB_DIRECT_CONN_PASSWD, encrypt.encrypt(passwd));
				m_instance.store();	//암호화된 비번 저장
				m_instance.m_pm.setProperty(DB_DIRECT_CONN_PASSWD, passwd);
			}
		}catch (AppException e) {
			// An AppException is only printed; the password stays as it was read.
			e.printStackTrace();
		}

		return m_instance;
	}
	
    private static boolean isloaded = false;
	/**
	 * 설정 값을 반환한다 <br>
	 * 
	 * @param propertyName Config 이름
	 * @return String
	 */
	public String getProperty(String propertyName)
	{
	    return m_pm.getProperty(propertyName);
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
		
	    // Only null counts as missing; an empty stored value comes back as "".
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
	

	public void store( DataWindow dw)
	{
		m_pm.store( dw);
	}
	
    /**
     * <pre>
	 * 설정 파일을 다시 읽는다
	 *
	 */
	public void reload()
	{
		m_pm.load();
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

	public void removeProperty(String name)
	{		
		// DBPropertyManager hands out its own map, so with it this removes the key from the live
		// settings.
		this.getProperties().remove(name);
	}

}
