package com.torritor.frameplus.log;

import com.torritor.frameplus.common.Constant;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.util.log4j.Log4jUtil;

import org.apache.log4j.Logger;

/**
 * FramePlus의 Logger를 관리한다.
 */
public class FramePlusLogManager 
	{
    /**
     * LOG 설정 파일이 초기에 한번만 load되도록 한다.
     * (log 설정 파일 load는 자원을 소모하기 때문에 한번만 하도록 한다.)
     */
    private static boolean m_isLoadFile = false;

    /**
     * Log 설정 파일을 Load하며, 한번만 수행됨을 보장한다.
     */
    protected static void loadConfigFile( )
    	{
        // The flag is set only after the load call returns, so if loading throws, the next caller
        // tries the load again.
        if ( !m_isLoadFile )
            {
            // The file is always FramePlusLog.xml in the config directory under
            // Constant.FRAMEPLUS_HOME.
            Log4jUtil.loadConfigFile( Constant.FRAMEPLUS_HOME + "/config/" + "FramePlusLog.xml" );
            m_isLoadFile = true;
            }
    	}

    /**
     * IFramePlusLog의 구현 클래스
     */
    protected static final String DEFAULT_FRAMEPLUS_LOG_IMPL_CLASS = "com.torritor.frameplus.log.FramePlusLogImpl";

    /**
     * FramePlusLogger
     */
    protected static IFramePlusLog m_framePlusLog = null;
    
    /**
     * Configuration Logger
     */
    protected static ConfigurationLog m_configurationLog = null;

    /**
     * 
     * LogManager 생성자
     *
     */
    protected FramePlusLogManager( )
    	{
        // Building a subclass instance also triggers the one-time config load, so the log
        // configuration is read before that instance exists.
        loadConfigFile( );
    	}
    
    /**
     * FramePlus의 설정에 관련된 정보를 Log로 남기기 위한 Logger 이다.
     * (WAS 기동시 시스템 설정 정보 Logging 등에 이용된다)
     * @return Logger
     */
    public static Logger getConfigurationLogger( )
    	{
        // The logger is created lazily. loadConfigFile runs first so the configuration is in place
        // before ConfigurationLog is built.
        if ( m_configurationLog == null )
            {
            loadConfigFile( );
            m_configurationLog = new ConfigurationLog( );
            }
        
        return m_configurationLog.getLogger( );
    	}

    /**
     * FramePlus Logger를 가져온다.
     * @return IFramePlusLog
     */
    public static IFramePlusLog getFramePlusLogger()
    	{
        // The implementation class comes from the Logger.FramePlusLog property and defaults to
        // FramePlusLogImpl. It needs a no-argument constructor that newInstance can use.
        if ( m_framePlusLog == null )
        	{
            loadConfigFile( );
            
            Class logClass = null;
            try
        		{            
                logClass = Class.forName( FramePlusConfig.getInstance().getProperty( "Logger.FramePlusLog", DEFAULT_FRAMEPLUS_LOG_IMPL_CLASS ) );
                m_framePlusLog = (IFramePlusLog) logClass.newInstance();
                }
            catch (ClassNotFoundException cnfe)
                {
                getConfigurationLogger().error( cnfe.getMessage(), cnfe );
                }
            catch (InstantiationException ie)
                {
                getConfigurationLogger().error( ie.getMessage(), ie );
                }
            catch (IllegalAccessException iae)
                {
                getConfigurationLogger().error( iae.getMessage(), iae );
                }
        	}
        
        // This is null when the class lookup or instantiation failed. The field then stays null,
        // so the next call tries again.
        return m_framePlusLog;
    	}
    
    
    /**
     * Log 메세지 유형 정의에 사용하는 클래스로  LOG 구분 유형별로 반드시 필요
     */
    public static final class Category 
        {
        /** 프레임워크 Log 구분자**/
        public static final Category FRAMEWORK = new Category("FW");
        /** Application Log 구분자**/
        public static final Category APPLICATION = new Category("AP");
        /** SQL Log 구분자**/
        public static final Category SQL = new Category("SQL");
        
        /** Log 구분 유형 **/
        private String m_cate = null;
        
        /**
         * LOG 메세지 유형을 나타내는 Sting값을 Category로 변환하여주는 메소드
         * 
         * @param cate java.lang.String
         * @return com.torritor.frameplus.log.FramePlusLogManager.Category
         */
        public static Category getCategory( String cate )
            {
            Category category = null;
            
            // These calls use the equals(String) overload below, so matching is by exact,
            // case-sensitive code. An unknown or null code returns null.
            if ( FRAMEWORK.equals( cate ) )
                category = FRAMEWORK;
            else if ( APPLICATION.equals( cate ) )
                category = APPLICATION;
            else if ( SQL.equals( cate ) )
                category = SQL;
                
            return category;
            }
        
        /**
         * Category 생성자, Category 객체는 외부에서 생성하지 못하도록 생성자를 private로 선언하였다.
         * 
         * @param cate java.lang.String
         */
        private Category( String cate )
            {
            // The private constructor keeps the three constants as the only instances, so Category
            // values can be compared with ==.
            m_cate = cate;
            }
        
        /**
         * Type을 String으로 변환
         * 
         * @return java.lang.String
         */
        public String toString()
            {
            return m_cate;
            }
        
        /**
         * 입력된 cate와 같은 타입인지 확인한다.
         * 
         * @return boolean
         */
        public boolean equals(String cate)
            {
            // This overloads rather than overrides Object.equals. A Category argument goes to
            // Object.equals and compares identity.
            return (m_cate.equals(cate));
            }
        }
	}
