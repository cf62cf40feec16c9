package com.torritor.frameplus.common;

/**
 * FramePlus 내부적으로 사용하는 Constant를 정리한다.
 */
public class Constant extends Object {
	///////////////////////////////////////////////////////////////////
	// Version 정보
	///////////////////////////////////////////////////////////////////
	public static final String version = "1.0";

	///////////////////////////////////////////////////////////////////

	/**
	 * request.setAttribute() 등을 사용할 경우 
	 * 각 Object를 저장하기 위해 필요한 key값들 정의
	 * 대문자와 _<b>(_, underscore)</b>를 이용해서 명명한다.
	 * 
	 * 이 값들은 Framework 내부적으로만 사용하는 값이므로 
	 * Action, View에서 정의하지 않게 한다.
	 */
	/** Session ( userInfo : UserInfo Object 저장 ) */
	public static final String USERINFO_IN_SESSION = "frameplus.session.userinfo";
	/** Request ( frameplus.core.DataContainer Object 저장 ) */
	public static final String RESULT_DC_IN_REQUEST = "frameplus.request.resultDC";
	/** Request ( authInfo : core.AuthInfo Object 저장 ) */
	public static final String AUTHINFO_IN_REQUEST = "frameplus.request.authinfo";
	
	/** SubSystemId */
	public static final String SUBSYSTEM_ID_IN_SESSION = "frameplus.session.subsystemId";
	public static final String DEFAULT_SUBSYSTEM_ID = "Default";
	/** TaskId Login용 Prefix */
	public static final String LOGIN_TASKID_PREFIX = "FramePlusLogin_";
	/** web.xml SubSystemId */
	public static final String SUBSYSTEM_ID_IN_WEB_XML = "SubSystemId";
	
	/** Dataplus Biz Prefix */
	public static final String DW_LIST_PREFIX = "_biz_dw_";
	/**
	 * DW_LIST_PREFIX and DW_NAME_PREFIX hold the same text, and both begin with DW_PREFIX. A name
	 * such as "_biz_dw_x" therefore also passes a plain startsWith(DW_PREFIX) test, so check the
	 * longer prefix first when telling them apart.
	 */
	public static final String DW_PREFIX = "_biz_";
	public static final String DW_NAME_PREFIX = "_biz_dw_";
	/**
	 * ORG_DW_PREFIX ("_org_orgdw_") also begins with ORG_PREFIX, so the same overlap applies to
	 * the two _org_ prefixes.
	 */
	public static final String ORG_PREFIX = "_org_";
	public static final String ORG_DW_PREFIX = "_org_orgdw_";
	public static final char DW_LIST_DELIM = ',';
	public static final String DW_ACTION_FLAG = "_flag";
	/**
	 * Built from DW_PREFIX, giving "_biz_flag_". Changing DW_PREFIX renames this prefix too.
	 */
	public static final String DW_FLAG_PREFIX = DW_PREFIX + "flag_";
	
	/** 설치된 FramePlus Engine 경로 */
	public static final String FRAMEPLUS_HOME; 
	/** 설치된 FramePlus Configuration 설정값 경로 */
	public static final String CONFIGURATION_PATH = "/config/";
	/** 설치된 FramePlus Log 경로 */
	public static final String LOG_PATH = "/log/";
	/** Property FileName 정의 FramePlusConfig */
	public static final String PROPERTY_FILENAME_CONFIG = "FramePlusConfig.xml";
	/** Property FileName 정의 FramePlusProperties */
	public static final String PROPERTY_FILENAME_FRAMEPLUS = "FramePlusProperties.xml";
	/** Property FileName 정의 ContextProperties */
	public static final String PROPERTY_FILENAME_CONTEXT = "ContextProperties.xml";
	/** Property FileName 정의 FramePlusLog */
	public static final String PROPERTY_FILENAME_LOGGER = "FramePlusLog.xml";
	/** Property FileName 정의 ApplicationLog */
	public static final String PROPERTY_FILENAME_APPLICATION_LOGGER;
	
	/** TaskID 별로 File을 Update 시 각 Message를 구분하기 위한 Delementer */
	public static final String MESSAGE_DELEMETER = "~r~n";
	
	/** File로 작성된 정보와 동기화 하기 위한 Agent Path 정의 */
	public static final String AGENT_PATH_CONFIG_PROPERTIES = "/agent/FramePlusConfigAgent";
	public static final String AGENT_PATH_FRAMEPLUS_PROPERTIES = "/agent/FramePlusPropertiesAgent";
	public static final String AGENT_PATH_CONTEXT_PROPERTIES = "/agent/ContextPropertiesAgent";
	public static final String AGENT_PATH_TASK = "/agent/TaskAgent";
	public static final String AGENT_PATH_OP = "/agent/OpAgent";
	public static final String AGENT_PATH_MESSAGE = "/agent/MessageAgent";
	public static final String AGENT_PATH_DATAPLUS = "/agent/DataPlusAgent";
	
	/** ContentDown시 사용되는 Request Parameter의 Constant 정의 */
	public static final String FRAMEPLUS_CONTENT_DOWN_USE = DW_PREFIX + "cd_use";
	/**
	 * Every content-down parameter is DW_PREFIX plus a suffix, e.g. "_biz_cd_format". These names
	 * change together with DW_PREFIX.
	 */
	public static final String FRAMEPLUS_CONTENT_DOWN_FORMAT = DW_PREFIX + "cd_format";
	public static final String FRAMEPLUS_CONTENT_DOWN_DATA = DW_PREFIX + "cd_data";
	public static final String FRAMEPLUS_CONTENT_DOWN_PATH = DW_PREFIX + "cd_path";
	public static final String FRAMEPLUS_CONTENT_DOWN_DATAWINDOW = DW_PREFIX + "cd_datawindow";
	public static final String FRAMEPLUS_CONTENT_DOWN_TITLE = DW_PREFIX + "cd_title";
	public static final String FRAMEPLUS_CONTENT_DOWN_FILENAME = DW_PREFIX + "cd_filename";
	
	///////////////////////////////////////////////////////////////////
	// Static [FramePlus Home, ApplicationLog 파일명]
	///////////////////////////////////////////////////////////////////
	static {
		// Resolved once, when the class loads. Setting frameplus.home after that has no effect on
		// FRAMEPLUS_HOME. A null or empty property falls back to user.dir, the JVM working
		// directory.
		String home = System.getProperty("frameplus.home");
		if (home == null || "".equals(home)) {
			home = System.getProperty("user.dir");
		}
		FRAMEPLUS_HOME = home;
		
		// The application log file name follows the same rule: null or empty gives
		// "ApplicationLog.xml". Both fields are blank finals, so each must be assigned exactly
		// once in this block.
		String file = System.getProperty("frameplus.application.log");
		if (file == null || "".equals(file)) {
			file = "ApplicationLog.xml";
		} 
		PROPERTY_FILENAME_APPLICATION_LOGGER = file;
	}

}///:~
