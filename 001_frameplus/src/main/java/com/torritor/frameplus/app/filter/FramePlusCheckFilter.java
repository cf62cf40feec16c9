/*
 * Runs a one-time installation check when the container initialises the filter, printing NOTICE
 * and ERROR lines to standard output, and passes every request unchanged down the chain. init
 * calls checkException, which runs the stages in a fixed order: home directory, config folder,
 * config XML files, class loading, DB connection, table row counts and properties. It stops at the
 * first stage that returns false. The home and config checks store paths in instance fields that
 * the next stage reads, so that order must be kept.
 */
package com.torritor.frameplus.app.filter;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.eis.db.DBConnection;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.singlelogin.SingleLoginInit;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 최초 초기화 시 FramePlus 설치 상태(홈/설정 폴더, 설정파일, 라이브러리, DB, Property)를 점검하는 Filter클래스
 */
public class FramePlusCheckFilter implements Filter {

	/**
	 * Static, so the check runs once per class loader even if the container creates several filter
	 * instances. It is set after the check whether or not errors were found.
	 */
	private static boolean bChecked = false;
	private String frameplusHome = "";
	private String configDirStr = null;
    /**
     * Each of these tables must hold at least one row; checkTables queries them in this order.
     */
    private String[] tableNames = {"X_SERVER_GROUP",
                                   "X_SERVER",
                                   "X_FramePlus_PROPERTY",
                                   "X_CONTEXT_PROPERTY",
                                   "X_TASK_GROUP",
                                   "X_TASK",
                                   "X_OP",
                                   "X_TASK_OP",
                                   "X_MENU",
                                   "X_MESSAGE",
                                   "X_USER",
                                   "X_ROLE",
                                   "X_ROLE_USER",
                                   "X_TASK_OP_ROLE"
    };
    
	public FramePlusCheckFilter() {
		super();
	}	
	
	/* (비Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		if(!bChecked){
			System.out.println("\n========================================[FramePlus Install ChecK] ========================================\n");
			// A failed stage is only printed: it does not stop init or make it throw, so startup
			// continues.
			checkException();			
			// X_LOGIN rows left from before this start would block single-login sign-ins.
			new SingleLoginInit();
			System.out.println("\n=========================================================================================================\n");
			bChecked = true;
		}
	}

	/* (비Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/* (비Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		chain.doFilter(request, response);
	}

	/**
	 * A later stage builds on an earlier one, e.g. the config path is derived from the home path.
	 * A failure therefore ends the run, and later stages are not reported at all.
	 */
	private void checkException(){
		if(!isHomeDir()){
			return ;
		}
		if(!isConfigDir()){
			return;
		}
		if(!checkConfFile()){
			return;
		}
		if(!checkLoading()){
			return ;
		}
		if(!checkDBConnection()){
			return ;
		}

		if(!checkTables()){
			return ;
		}
		if(!checkFramePlusProperties()){
			return ;
		}
	}

	private boolean isHomeDir(){
		boolean bTemp = true;
		// This local shadows the field and may be null; it is copied to the field at the end for
		// isConfigDir. A null is only stored when this method returns false, so checkException
		// never lets isConfigDir use it.
		String frameplusHome = System.getProperty("frameplus.home");
		if(frameplusHome == null) {
			bTemp = false;
			System.out.println("[ERROR] FRMAEPLUS_HOME이 설정되어 있지 않습니다.");
		} else {
			File frameplusHomeDir = new File(frameplusHome);
			if(frameplusHomeDir.isDirectory()){
				bTemp = true;
				System.out.println("[NOTICE]FRMAEPLUS_HOME의 위치는 다음과 같습니다.(FRAMEPLUS_HOME=" + frameplusHome + ")");				
			} else {
				bTemp = false;
				System.out.println("[ERROR]잘못된 FRMAEPLUS_HOME이 설정되어 있습니다.(" + frameplusHome + ")");				
			}			
		}
		this.frameplusHome = frameplusHome;
		return bTemp;		
	}
	
	private boolean isConfigDir(){
		boolean bTemp = true;
		// Example: frameplus.home=/opt/fp gives /opt/fp/config with a Unix separator.
		String configDirStr = frameplusHome + File.separator + "config";
		File configDir = new File(configDirStr);
		if(configDir.isDirectory()){
			if(configDir.canRead()){
				bTemp = true;
				System.out.println("[NOTICE]FRMAEPLUS CONFIG폴더의 위치는 다음과 같습니다.(FRAMEPLUS CONFIG=" + configDirStr + ")");				
			} else
			{
				bTemp = false;
				System.out.println("[ERROR]FRMAEPLUS CONFIG폴더(" + configDirStr + ")를 읽을 수 없습니다.");				
			}
		} else {
			bTemp = false;
			System.out.println("[ERROR]FRMAEPLUS CONFIG폴더(" + configDirStr + ")가 잘못 설정되어 있습니다.");
		}
		// Stored even when invalid, because checkConfFile only runs when this returned true.
		this.configDirStr = configDirStr;
		return bTemp;
	}
	
	private boolean checkConfFile(){
		boolean bTemp = true;
		String[] configXmlArr = {"FramePlusConfig.xml", "FramePlusLog.xml"};
		String configXmlStr = null;
		// Both files are checked before returning, so one run reports every missing or unreadable
		// file, not just the first.
		for(int i=0; i < configXmlArr.length; i++){
			configXmlStr = configDirStr + File.separator + configXmlArr[i];
			File configXmlFile = new File(configXmlStr);
			if(configXmlFile.isFile()){
				if(configXmlFile.canRead()){
					System.out.println("[NOTICE] " + configXmlStr + "가 정상적으로 위치합니다.");
				} else {
					bTemp = false;
					System.out.println("[ERROR] " + configXmlStr + "를 읽을 수 없습니다.");
				}
			} else {
				bTemp = false;
				System.out.println("[ERROR] " + configXmlStr + "가 존재하지 않습니다.");
			}
		}
		return bTemp;
	}
	
	private boolean checkLoading(){
		String[] libCheckList = {"com.torritor.frameplus.common.Constant"
                               , "com.torritor.frameplus.app.agent.GenericAgent"
                               , "com.torritor.frameplus.admin.app.XM_TaskBean"};
		boolean libLoading = true;
		String strLib = "";
		// Index i picks the label for the message, so labels and libCheckList must stay in the
		// same order. A fourth class would be reported under the previous label.
		for(int i=0; i < libCheckList.length; i++){
			if(i==0){
				strLib = "FramePlus_Core";
			} else if (i==1){
				strLib = "FramePlus_App";
			} else if (i==2){
				strLib = "FramePlus_Admin";
			}
			try {
				// Class.forName also initialises the class, so its static initialisers run here
				// during startup.
				Class.forName(libCheckList[i]);			
			} catch (ClassNotFoundException e) {
				libLoading = false;
				System.out.println("[ERROR] " + strLib + " 로딩에 실패하였습니다.");
			}
		}
		return libLoading;
	}
	

	private boolean checkDBConnection(){
		DBConnection con = null;
		boolean connSuccess = false;
		// Any exception from creating or connecting counts as failure and is not printed; only the
		// generic message below appears. The connection is closed in finally either way.
		try {
			con = new DBConnection();
			con.connect();
			connSuccess = true;
		} catch (Exception e){
		
		} finally {
			if(con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		if(!connSuccess){
			System.out.println("[ERROR] DataBase Connection 실패하였습니다. 설정을 확인하시기 바랍니다.");			
		}
		return connSuccess;
	}
	
	/**
	 * 에러 발생시 조회가 되지 않아서 나머지 테이블에 대해서는 체크가 수행 될 수 없음 
	 */
	private boolean checkTables(){
		DataWindow dw = null;
		boolean tableSuccess = true;
		SQLManager sqlManager = null;
		try {
			sqlManager = new SQLManager();
			sqlManager.connect();
			for(int i=0; i<tableNames.length; i++) {
				dw = sqlManager.query("SELECT COUNT(*) FROM " + tableNames[i]);
				// The first cell holds the count as text. A table with zero rows is reported as an
				// error, but the loop goes on to the remaining tables.
				if(Integer.parseInt(dw.get(0,0)) <= 0){
					tableSuccess = false;
					System.out.println("[ERROR] " + tableNames[i] + " 데이터가 존재하지 않습니다.");
				}
			}
		} catch (Exception e){
			tableSuccess = false;
			System.out.println("[ERROR] DB Table 접근 테스트 수행 중 오류가 발생하였습니다.");
		} finally {
			if(sqlManager != null){
				sqlManager.close();
			}
		}
		return tableSuccess;
	}

	/**
	 * FramePlus Property를 조회하여 설정유무를 확인.
	 * 설정값이 없을시에는 에러 메시지를 출력한다.
	 */
	private boolean checkFramePlusProperties(){
		boolean propSuccess = true;
		int i = 0;
		FramePlusProperties prop = FramePlusProperties.getInstance();
        String[] propCheckList = {"SingleLogin",
                "Task.LoadOnDemand",
                "Message.LoadOnDemand",
                "Message.MessageDataRetrieve",
                "Application.UserDefaultPasswd",
                "URIPattern.Download",
                "Cache.EJBHomeCache.Use",
                "Cache.EJBHomeCache.Policy",
                "Cache.EJBHomeCache.Timeout",
                "Cache.EJBHomeCache.Size",
                "WebApplication.Session.Timeout"
        };
		String tmp = "";
		System.out.println("=======FRAMEPLUS Properties Check=======");
		// A property counts as missing when it is null or empty. Every entry is printed with its
		// value, so the log shows the checked configuration in full.
		for(i=0; i<propCheckList.length; i++){
			tmp = prop.getProperty(propCheckList[i]);
			if(tmp == null || tmp.length() < 1) {
				propSuccess = false;
				System.out.println("[ERROR] " + propCheckList[i] + " : " + tmp);
			} else {
				System.out.println("[NOTICE] " + propCheckList[i] + " : " + tmp);
			}
		}
		
		return propSuccess;
	}
}
