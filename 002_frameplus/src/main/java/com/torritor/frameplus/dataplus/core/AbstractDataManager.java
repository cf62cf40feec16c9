package com.torritor.frameplus.dataplus.core;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.info.SQLInvoker;
import com.torritor.frameplus.dataplus.log.DataDBLogger;
import com.torritor.frameplus.dataplus.log.DataFileLogger;
import com.torritor.frameplus.eis.db.DBConnection;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * State carries over between calls (connection, statement, parameters, results), so an instance
 * serves one unit of work at a time. close() releases it and resets the request fields.
 */
public abstract class AbstractDataManager {

	protected DBConnection dbConn = null;
	protected PreparedStatement pstmt = null;
	protected Connection conn = null;  
	
	protected String[] m_sqlId = null;
	protected String m_sqlSeq ="";
	protected SQLInvoker sqlInvoker = null;
	protected DataDBLogger sqlLogger = null;
	protected Logger m_Logger = null;
	
	protected UserInfo m_userInfo = null;
	protected AuthInfo m_authInfo = null;
	
	protected DataWindow m_paramData = null;
	protected DataWindow m_resultDW = null;
	protected String logSql = null;
	
	protected int m_resultCount = 0;
	protected boolean security = false;
	
	protected boolean isTrim = true;
	
	/**
	 * Constructor
	 */
	protected AbstractDataManager() {
		// connect() and connect(String) go through this wrapper. connectDirect, connectBatch and
		// setConnection assign conn directly instead.
		dbConn = new DBConnection();
	}
	
	/**
	 * Initialize the datamanager
	 *
	 */
	protected void init( UserInfo userInfo, AuthInfo authInfo ) {
		// A null argument keeps the earlier value, so init cannot clear the user or auth info.
		if( userInfo != null )
			m_userInfo = userInfo;
		
		if( authInfo != null )
			m_authInfo = authInfo;
		
		/** Initialize SQLInvoker Class */
		sqlInvoker = SQLInvoker.getInstance();
		/** create logger */
		sqlLogger = DataDBLogger.getInstance();
		DataFileLogger fileLogger = DataFileLogger.getInstance();
		// m_Logger is set only here. The error paths of commit, rollback and the autoCommit
		// methods need init to have run first.
		m_Logger = fileLogger.getLogger();
	}
	
	/**
	 * 
	 * @return the context ID of the DB connection
	 */
	public String getContextID() {
		return dbConn.getContextID();
	}
	
	/**
	 * Sets the security flag.
	 */
	public void setSecurity( boolean security ) {
        this.security = security;
    }
    
    public void setContextID(String contextID) {
    	dbConn.setContextID(contextID);
    }
	
	/**
	 * Get DB Connection
	 *
	 */
	public void connect(String dataSource) throws SQLException{
		/** call the proper DBConnection method */
		if(dataSource != null && !dataSource.equals("")){
			dbConn.connect(dataSource);
		}else{
			dbConn.connect();
		}
		//setting a connection object	
		conn = dbConn.getConnection();
	}
	
	public void connectBatch(String dataSource) throws SQLException { //for batchplus
		// Loaded by name, so the batch class only has to be on the classpath when this is called.
		// It must implement BatchConnection. Any failure is printed and thrown to the caller, and
		// conn keeps its previous value.
		String className = "com.torritor.batchplus.core.db.DataPlusConnection";
		try {
			BatchConnection batchCon = (BatchConnection)Class.forName(className).newInstance();
			batchCon.connect(dataSource);
			conn = batchCon.getConnection();	
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataPlusException("Connection 획득 실패 : " + e.getMessage());
		}
	}
	
	public void connectDirect( String driver, String url, String user, String passwd ) throws SQLException{
		// All four values must be non-null and non-empty; otherwise an SQLException is thrown
		// before any driver work.
		if( driver == null ||
			url == null ||
			user == null ||
			passwd == null ){
			throw new SQLException("Information is not enough.");
		}
		
		if (driver.equals("") || url.equals("") || user.equals("") || passwd.equals("")){
			throw new SQLException("Information is not enough.");
		}
		
		try{
			// Loading the driver class lets it register with DriverManager.
			Class.forName(driver);
			conn = DriverManager.getConnection(url,user,passwd);
		} catch(SQLException e1){
			throw e1;
		}catch(Exception e1){
			// Non-SQL failures, such as an unknown driver class, are rethrown as DataPlusException
			// carrying the cause's message.
			throw new DataPlusException("Connection 획득 실패 : " + e1.getMessage());
		}		
		
	}
	
	/**
	 * Get DB Connection
	 *
	 */
	public void connect() throws SQLException{
				//setting a connection object
		dbConn.connect();
		conn = dbConn.getConnection();
	}
	
	/**
	 * set Connection
	 * 
	 * @param conn
	 */
	public void setConnection(Connection conn) {
		this.conn = conn;
	}
	
	/**
	 * get Connection
	 *
	 */	
	public Connection getConnection() {
		return this.conn;
	}

	/**
	 *  Closes and reset all the request variables
	 *
	 */
	public void close()  {
		try{
			// Each resource is closed in its own try, so one failure does not skip the rest. conn
			// is nulled only if it was open and closed without error.
			if(pstmt != null) pstmt.close();
		}catch(Exception ignore){}
		
		try{
			if(dbConn != null) dbConn.close();
		}catch(Exception ignore){}
		
		try {
			if(conn != null && conn.isClosed() == false){
				conn.close();
				conn = null;
			}
		}catch(Exception ignore){ }
		
		reset();
	}
	
	/**
	 * Reset local variables
	 *
	 */
	public void reset() {
		// Only request data is cleared; connection, statement, user and auth references stay.
		m_paramData	= null;
		m_sqlId	= null;
		m_resultDW = null;
		m_resultCount = 0;
	}	
	
	/**
	 * If conn is not autoCommit mode, conn.commit();
	 */
	public void commit() {
		try{
			if(conn !=null){
				// Null-safe here, unlike rollback and setAutoCommit, which throw
				// NullPointerException when no connection is set.
				if(!conn.getAutoCommit()) conn.commit();
			}
			
		}catch(SQLException e){
			e.printStackTrace();
			m_Logger.error(genMessage("Connection Commit Fail.("+ e.getErrorCode() +":" + e.getLocalizedMessage()),e);
			throw new IllegalStateException("Connection Commit Fail.", e);
		}
		
	}	
	
	/**
	 * conn.rollback(); a failure is only logged.
	 */
	public void rollback() {
		try{
			conn.rollback();
		}catch(SQLException e){
			e.printStackTrace();			
		    m_Logger.error(genMessage("Connection Rollback Fail.("+ e.getErrorCode() +":" + e.getLocalizedMessage()),e);
		}
	}
	
	/**
	 * set autoCommit mode
	 */
	public void setAutoCommit( boolean autoCommit ) {
		try{
			conn.setAutoCommit(autoCommit);
		}catch(SQLException e){
			e.printStackTrace();
			m_Logger.error(genMessage("Setting Connection's AutoCommit Mode Fail.("+ e.getErrorCode() +":" + e.getLocalizedMessage()),e);
			throw new IllegalStateException("Setting Connection's AutoCommit Mode Fail.", e);
		}
	}
	
	/**
	 * get autoCommit mode
	 */
	public boolean getAutoCommit() {
		try{
			return conn.getAutoCommit();
		}catch(SQLException e){
			e.printStackTrace();
			m_Logger.error(genMessage("Getting Connection's AutoCommit Mode Fail.("+ e.getErrorCode() +":" + e.getLocalizedMessage()),e);
		}
		// Also returned after an error, so a failure cannot be told apart from manual-commit mode.
		return false;
	}
	
	/**
	 * 컬럼 데이터의 위치를 알아내기 위한 함수
	 * 문자열에서 ? 파라미터 플레이스 홀더의 위치를 반환한다.
	 * @param query
	 * @return
	 */
	protected int indexOfParameter(String query)
	{
		// Returns the position of the first '?' outside single-quoted literals, or -1 if there is
		// none. Inside a literal, '' is an escaped quote. Example: for a='?'? (length 6) the '?'
		// at index 3 is skipped and 5 is returned.
		int index = -1;  
		char c = '?';
		boolean isString = false;
		boolean isEscape = false;
		int len = query.length();
		for(int i = 0 ; i < len; i++ )
		{
			if(isString) {
				if(query.charAt(i) == '\'') {
					if(isEscape) {
						isEscape = false;
					} else {
						if(i+1 < query.length() && query.charAt(i+1) == '\'') {
							isEscape = true;
						} else {
							isString = false;
						}
					}
				}
			} else {
				if(query.charAt(i) == '\'') {
					isString = true;
				} else if (query.charAt(i) == c) {
					index = i;
					// first placeholder outside of string literals
					break;
				}
			}				
		}
			
		return index;    
	}   	
	
	/**
	 * method of setParam
	 * (m_paramData가 이미 있으면 dwParam의 컬럼들을 추가하고, 없으면 dwParam을 그대로 사용한다)
	 * @param dwParam
	 */
	public void setParam( DataWindow dwParam ) {  
		if(m_paramData != null){
            // Appends every column of dwParam to the existing parameters; dwParam must not be null
            // here.
            for(int i=0 ; i<dwParam.getColumnNameCount() ; i++){
            	m_paramData.addColumnName(dwParam.getColumnName(i));
            	m_paramData.addColumn(dwParam.getColumnName(i), dwParam.getColumnObject(i));
            }
		}else{
			// The caller's DataWindow becomes m_paramData itself, so later setParam calls add
			// columns to that same object.
			m_paramData = dwParam;
			
		}
	}
		
	/**
	 * method of setParam (parameter를 Object 타입으로 binding한다)
	 * @param key, value
	 */	
	public void setParam( String key, Object value ) {  
		if(m_paramData == null){
			m_paramData = new DataWindow();
		    // A new parameter window takes the trim mode current at creation; a later setTrimMode
		    // does not change it.
		    m_paramData.setDataTrimMode(isTrim);
		}
		     
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
		// Each scalar becomes a one-element column at the next column position.
		m_paramData.addColumn( m_paramData.getColumnCount(), new Object[] {value} );	             
	}
	
	public void setParam( String key, Object[] value ) {  
		if(m_paramData == null){
			m_paramData = new DataWindow();
			m_paramData.setDataTrimMode(isTrim);
		} 
		
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
        m_paramData.addColumn( key, value );          
	}

	
	public void setParam( String key, String[] value ){
		if(m_paramData == null){
			m_paramData = new DataWindow();
			m_paramData.setDataTrimMode(isTrim);
		}     
	     
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
		m_paramData.addColumn( key, value );  
		
	}
	
	/**
	 * @param key, int value(overwrite)
	 */
	public void setParam( String key, int value ) {
		if(m_paramData == null) {
			m_paramData = new DataWindow();
			m_paramData.setDataTrimMode(isTrim);
		}
			
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
		m_paramData.addColumn( m_paramData.getColumnCount(), new Integer[]{new Integer(value)} );
	}
	
	/**
	 * method of setParam (parameter를 long 타입으로 binding한다)
	 * @param key, long value(overwrite)
	 */
	public void setParam( String key, long value ) {	
		if(m_paramData == null) {
			m_paramData = new DataWindow();
			m_paramData.setDataTrimMode(isTrim);
		}
		
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
		m_paramData.addColumn( m_paramData.getColumnCount(), new Long[] {new Long(value)} );      	
	}

	/**
	 * method of setParam (parameter를 float 타입으로 binding한다)
	 * @param key, float value(overwrite)
	 */
    public void setParam( String key, float value ) {
    	if(m_paramData == null) {
    		m_paramData = new DataWindow();
    		m_paramData.setDataTrimMode(isTrim);
    	}    		
    	
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
	    m_paramData.addColumn( m_paramData.getColumnCount(), new Float[] {new Float(value)} );
    }

    /**
	 * method of setParam (parameter를 double 타입으로 binding한다)
	 * @param key, double value(overwrite)
	 */
    public void setParam( String key, double value ) {
		  if( m_paramData == null) {
		  	m_paramData = new DataWindow();
		  	m_paramData.setDataTrimMode(isTrim);
		  }
		     
		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
	    m_paramData.addColumn( m_paramData.getColumnCount(), new Double[] {new Double(value)} );
    }

    /**
	 * method of setParam (parameter를 boolean 타입으로 binding한다)
	 * @param key, boolean value(overwrite)
	 */
    public void setParam( String key, boolean value ) {
		  if(m_paramData == null) {
		  	m_paramData = new DataWindow();
		  	m_paramData.setDataTrimMode(isTrim);
		  }

		m_paramData.removeColumn(key); // 같은 이름이 있으면 덮어쓴다
		m_paramData.addColumnName(key);
	    m_paramData.addColumn( m_paramData.getColumnCount(), new Boolean[] {new Boolean(value)} );
    } 
    
    public void setMultiParam( String key, String[] value ) {
		if(m_paramData == null) {
			m_paramData = new DataWindow();
			m_paramData.setDataTrimMode(isTrim);
		}
			
		DataWindow array_dw = new DataWindow();     	
		
		// Column 0 "type" holds the element type, and columns "0".."n-1" hold the values. Example:
		// {"a","b"} gives type,0,1 = "string","a","b". A null array throws at value.length.
		array_dw.setColumnName(new String[] {"type"});
		array_dw.addColumn(0, new String[] {"string"});
		
		for( int i=0 ; i<value.length ; i++) {
			array_dw.addColumnName(String.valueOf(i));
			array_dw.addColumn(i+1, new String[]{value[i]});
 		}
			
		m_paramData.addColumnName(key);
		m_paramData.addColumn( m_paramData.getColumnCount(), new Object[]{array_dw} );
    }
    
    public void setMultiParam( String key, int[] value ) {   		
			if(m_paramData == null) {
				m_paramData = new DataWindow();	
				m_paramData.setDataTrimMode(isTrim);
			}	
			
	     	DataWindow array_dw = new DataWindow();     	
	     	
			array_dw.setColumnName(new String[] {"type"});
			// Values are stored as strings under type "int". Example: {3,7} gives "int","3","7".
			array_dw.addColumn( 0, new String[] {"int"} );
						
			for( int i=0 ; i<value.length ; i++) {
				array_dw.addColumnName(String.valueOf(i));
				array_dw.addColumn( i+1, new String[] {String.valueOf(value[i])} );
	 		}
				
			m_paramData.addColumnName(key);
			m_paramData.addColumn( m_paramData.getColumnCount(), new Object[] {array_dw} );         
    }

 	/* Executed SQL Result */
	public DataWindow getResultDW() { return m_resultDW; }
	
	public int getResultCnt() { return m_resultCount; }
	
	/**
	 * ResultSet으로 부터 추출된 Data의 Trim 여부를 설정한다.
	 */
	public void setTrimMode(boolean trim) {
		isTrim = trim;
	}
	
	/**
	 * SQL 실행정보를 로그에 기록하기 위해 호출된다.
	 * @param sql			실행 SQL
	 * @param hist_seq		실행 이력 순번
	 * @param startTime		SQL 실행 시작시각
	 * @param e				발생된 Exception
	 * @param result		실행결과
	 * @param dbParam		Placeholder 정보
	 * @param param			Placeholder에 Binding되는 Data Value
	 */
	protected void makeLog(String sql, String hist_seq, long startTime, Exception e, boolean result, DataWindow dbParam, DataWindow param) {
		// Defaults paramIndex to 0.
		makeLog(sql, hist_seq, startTime, e, result, dbParam, param, 0);
	}
	
	protected void makeLog(String sql, String hist_seq, long startTime, Exception e, boolean result, DataWindow dbParam, DataWindow param, int paramIndex) {
		String errMsg = "";
		if(e != null)
			errMsg = e.toString();
		String ret = "Y";
		
		if( ! result ) ret = "N";
		
		// Kept in the field so the caller can read the logged SQL after the call.
		logSql = DataDBLogger.getInstance().makeParameterizedSql(sql, dbParam, param, paramIndex);
		
		// SQL text is logged outside product mode or when the user requests it
		FramePlusConfig props = FramePlusConfig.getInstance();
		String runMode = props.getProperty("ProductMode", "false");
		String _user_log_yn = "";
		if( m_userInfo != null )
			_user_log_yn = m_userInfo.getValue("_user_log_yn");
		// SQL text goes to the framework log unless ProductMode is "true" (any case). In product
		// mode it is logged only when the user's _user_log_yn is "1".
		if(!"true".equalsIgnoreCase(runMode) || "1".equals(_user_log_yn)){
			IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
			log.info(FramePlusLogManager.Category.FRAMEWORK, 
					 m_userInfo, 
					 m_authInfo, 
					 new StringBuilder("# SQL ID : ").append(m_sqlId[0]).append("\n").append(logSql).toString());
		}
		
		String userId = (m_userInfo == null)?null:m_userInfo.getId();
		String taskId = (m_authInfo == null)?null:m_authInfo.getTaskId();
		// The DB log entry is written in every mode. The end time is taken here, so the recorded
		// duration includes the log preparation above.
		sqlLogger.addLog(m_sqlId[0], hist_seq, sql, startTime, System.currentTimeMillis(), userId, taskId, dbParam, param, errMsg, ret, paramIndex);
	}
	
	protected String genMessage(String message){
		StringBuffer sbuf = new StringBuffer();
		sbuf.append('\t');
		if(m_userInfo != null)
			sbuf.append(m_userInfo.getIpAddress());
		else 
			sbuf.append("0.0.0.0");
		sbuf.append('\t');
		
		if(m_userInfo != null)
			sbuf.append(m_userInfo.getId());
		else
			sbuf.append("ANONYMOUS");
		sbuf.append('\t');
		
		if(m_authInfo != null)
			sbuf.append(m_authInfo.getTaskId()+"(OP='"+m_authInfo.getRequestOp()+"')");
		else
			sbuf.append("NO-AuthInfo");
		sbuf.append('\t');
		
		sbuf.append(message);
		
		return sbuf.toString();
	}
}
