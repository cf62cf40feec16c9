package com.torritor.frameplus.common;

import com.torritor.frameplus.core.property.FramePlusProperties;

/**
 * Request parameter names shared by JSP pages and the framework. Most start with "_biz_", the same
 * text as Constant.DW_PREFIX. The paging names use "_paging_" instead.
 */
public class JSPConstant {
	///////////////////////////////////////////////////////////////////
	// Version 정보
	///////////////////////////////////////////////////////////////////
	public static final String version = "1.0";
	
	/** 외부에서 OpCode를 전달 받는 Parameter Name Constant */
	public static final String OP_CODE = "_biz_op_code";
	/**
	 * OP_CODE and PARAM_OP_CODE hold the same name, as do the ORG_KEY, FIRST_PAGE and SKIP_BIZ
	 * pairs below. Both of a pair are public, so change them together.
	 */
	public static final String PARAM_OP_CODE = "_biz_op_code";
	
	/** 외부에서 OrgKey를 구분자로 받는 Parameter Name Constant */
	public static final String ORG_KEY = "_biz_org_key";
	public static final String PARAM_ORG_KEY = "_biz_org_key";
	
	/** 첫 페이지 여부를 구분하는  Parameter Name Constant */
	public static final String FIRST_PAGE = "_biz_first_page";
	public static final String PARAM_FIRST_PAGE = "_biz_first_page";
	
	/** 화면전개를 위해 Business 로직을 처리, Skip 할 때 사용하는 Parameter Name Constant */
	public static final String SKIP_BIZ = "_biz_skip";
	public static final String PARAM_SKIP_BIZ = "_biz_skip";
	
	public static final String LOGIN_ID = "_biz_id";
	public static final String LOGIN_PASSWD = "_biz_password";
	public static final String DEFAULT_TARGET_PAGE = "_biz_target";
	public static final String SUB_SYSTEM_ID = "_biz_subsystem_id";
	
	/** DownloadURI 정의 ( FramePlusProperties의 URIPattern.Download, 기본값 download ) */	
	public static final String DOWNLOAD_URI_PATTERN;
	
	static {
		// Read once, when the class initializes, with "download" as the default when the key is
		// absent. If getInstance or getProperty throws here, the first use of JSPConstant fails
		// with ExceptionInInitializerError.
		FramePlusProperties prop = FramePlusProperties.getInstance();
		DOWNLOAD_URI_PATTERN = prop.getProperty("URIPattern.Download", "download");
	}
	
	/** Download시 Format, Resource 등의 Constant를 정의한다. */
	public static final String PARAM_DN_FORMAT = "_biz_dn_format";
	public static final String PARAM_DN_TARGET = "_biz_dn_target";
	public static final String PARAM_DN_RESOURCE = "_biz_dn_resource";
	public static final String PARAM_DN_FILENAME = "_biz_dn_filename";
	/** Download시 Excel 확장자를 사용자 임의로 변경할 수 있도록 Parameter를 정의한다. */
	public static final String PARAM_DN_FILE_EXT = "_biz_dn_ext";
	
	///////////////////////////////////////////////////////////////////

	/**
	 * Paging과 관련된 Parameter Name 상수.
	 */

	public static final String PAGING_ACTION = "_paging_action";	// 페이징 업무 결정을 하게 될 action 변수명
	public static final String PAGING_DATAWINDOW = "_paging_dw_name";		// 페이징 업무 대상 Page 변수명 
	public static final String PAGING_IDX = "_paging_page_idx";					// 페이징 조회해야 할 Page Index	
	public static final String PAGING_ROW = "_paging_row_idx";					// 페이징 조회해야 할 Row Index
	public static final String PAGING_MASTER = "_paging_master_key";
}///:~
