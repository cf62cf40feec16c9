package com.torritor.frameplus.dataplus.core;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.info.SQLInvoker;
import com.torritor.frameplus.dataplus.log.DataFileLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SQLProcessor extends AbstractDataManager {
	
	private FramePlusProperties prop = FramePlusProperties.getInstance();
	
	/**
	 * 사용자 정보 객체
	 */
	private UserInfo m_userInfo = null;
	
	/**
	 * 권한 정보 객체 
	 */
	private AuthInfo m_authInfo = null;

	/**
	 * DataManager 객체 
	 */
	private DataManager dtMgr = null;
	
	/**
	 * ObjectManager 객체 
	 */
	private ObjectManager objMgr = null;
	
	private SQLInvoker sqlInvoker = SQLInvoker.getInstance();

	/**
	 * Datasource name
	 */
	private String m_datasource = "";
	
	/**
	 * Batch Managed transaction mode.
	 */
	private boolean bmtMode = false;
	
	/**
	 * Log4j logger
	 */
	private Logger logger = null;
	
	/**
	 * resultset fetch row count
	 */
	private int fetchCount = 10;
	
	/**
	 * 생성자 메소드<br>
	 * 
	 * 기본 datasource를 사용한다.<br>
	 */
	public SQLProcessor() {
		init("", null, null);
	}
	
	/**
	 * 생성자 메소드<br>
	 * 
	 * 기본 datasource를 사용한다.<br>
	 * 
	 * @param <code>UserInfo</code> 사용자 정보를 가진 객체
	 */
	public SQLProcessor(UserInfo userInfo) {
		init("", userInfo, null);
	}
	
	/**
	 * 생성자 메소드<br>
	 * 
	 * 변수로 전달된 datasource를 사용한다.<br>
	 * 
	 * @param <code>String</code> 사용할 datasource 명
	 * @param <code>UserInfo</code> 사용자 정보를 가진 객체
	 */
	public SQLProcessor(String dsName, UserInfo userInfo) {
		init(dsName, userInfo, null);
	}
	
	/**
	 * 생성자 메소드<br>
	 * 
	 * 기본 datasource를 사용한다.<br>
	 * 
	 * @param <code>UserInfo</code> 사용자 정보를 가진 객체
	 * @param <code>AuthInfo</code> 권한을 가진 객체
	 */
	public SQLProcessor(UserInfo userInfo, AuthInfo authInfo) {
		init("", userInfo, authInfo);
	}
	
	/**
	 * 생성자 메소드<br>
	 * 
	 * 변수로 전달된 datasource를 사용한다.<br>
	 * 
	 * @param <code>String</code> 사용할 datasource 명
	 * @param <code>UserInfo</code> 사용자 정보를 가진 객체
	 * @param <code>AuthInfo</code> 권한을 가진 객체
	 */
	public SQLProcessor(String dsName, UserInfo userInfo, AuthInfo authInfo) {
		init(dsName, userInfo, authInfo);
	}
	
	/**
	 * 객체 초기화
	 * 
	 * @param dsName
	 * @param userInfo
	 * @param authInfo
	 */
	private void init(String dsName, UserInfo userInfo, AuthInfo authInfo) {
		m_datasource = dsName;
		m_userInfo = userInfo;
		m_authInfo = authInfo;
		DataFileLogger fileLogger = DataFileLogger.getInstance();
		logger = fileLogger.getLogger();
		
		initSecurity();
	}
	
	/**
	 * dataplus.db.security 설정값으로 security 여부를 적용한다.
	 * 
	 * @return 적용된 security 여부
	 */
	private boolean initSecurity() {
		String loginSecurity = prop.getProperty("dataplus.db.security", "false");
		
		if ("true".equals(loginSecurity)) {
			this.setSecurity(true);
		} else {
			this.setSecurity(false);
		}
		
		return this.security;
	}
	
	/**
	 * 지정된 ID에 대한 SQL를 수행한다. ID에 대한 정보를 먼저 읽고 SQL 유형을
	 * 결정한다.
	 * 
	 * @param <code>String</code> 
	 *            SQL ID
	 * @throws <code>Exception</code> SQL 실행시 예외 발생 = SQLException.
	 */
	public void execute(String id) throws SQLException {
		execute(id, -1, 2, false);
	}

	/**
	 * 지정된 ID에 대한 SQL를 Statement 방식으로 수행한다. 
	 * 
	 * @param <code>String</code> 
	 *            SQL ID
	 * @throws <code>Exception</code> SQL 실행시 예외 발생 = SQLException.
	 */
	public void executeStatement(String id) throws SQLException {
		execute(id, -1, 1, false);
	}
	
	/**
	 * 지정된 ID에 대한 SQL를 수행한다. ID에 대한 정보를 먼저 읽고 SQL 유형을
	 * 결정한다.
	 * 
	 * @param <code>String</code> 
	 *            SQL ID
	 * @param <code>int</code>
	 * 			  데이터를 조회할 페이지 번호
	 * @throws <code>Exception</code> SQL 실행시 예외 발생 = SQLException.
	 */
	public void execute(String id, int page) throws SQLException {
		execute(id, page, 2, true);
	}

	/**
	 * 지정된 ID에 대한 SQL를 수행한다. ID에 대한 정보를 먼저 읽고 SQL 유형을
	 * 결정한다.
	 *  
	 * @param <code>String</code> 
	 *            id SQL ID를 가진 변수
	 * @param <code>int</code>
	 * 			  데이터를 조회할 페이지 번호
	 * @param <code>boolean</code>
	 * 			  Total record 조회여부
	 * 
	 * @throws <code>Exception</code> SQL 실행시 예외 발생 = SQLException.
	 */
	public void execute(String id, int page, boolean total) throws SQLException {
		execute(id, page, 2, total);
	}
	
	/**
	 * 지정된 ID에 대한 SQL를 stmtType으로 수행한다. ID에 대한 정보를 먼저 읽고 SQL 유형을
	 * 결정한다.
	 * 
	 * @param <code>String</code> 
	 *            id SQL ID를 가진 변수
	 * @param <code>int</code>
	 * 			  데이터를 조회할 페이지 번호
	 * @param <code>int</code>
	 * 			  Statement type
	 * @throws <code>Exception</code> SQL 실행시 예외 발생 = SQLException.
	 */
	public void execute(String id, int page, int stmtType) throws SQLException {
		execute(id, page, stmtType, true);
	}
	
	/**
	 * JDBC batch 방식으로 SQL를 수행한다.<br>
	 * 
	 * @param <code>String</code>
	 *            id SQL ID를 가진 문자열
	 * @throws <code>SQLException</code> SQL 실행시 예외 발생
	 */
	public ResultSet executeBatch(String id) throws SQLException {
		try {
			dtMgr = new DataManager(m_userInfo, m_authInfo);
			dtMgr.setDsFetchCount(fetchCount);
			
			// The connection stays open and is kept in conn in both modes, so the caller must call
			// close() when done.
			if (this.conn != null && !this.conn.isClosed()) {
				dtMgr.setConnection(conn);
			} else {
				dtMgr.connect(m_datasource);
				this.conn = dtMgr.getConnection();
			}

			if (bmtMode) {
				dtMgr.setAutoCommit(false);
			}
			
			setConnSessionInfo(conn, new String[] { id });
			
			dtMgr.setParam(m_paramData);
			
			ResultSet returnValue = dtMgr.executeBatch(id);
			
			logSql = dtMgr.logSql;
			
			return returnValue;
			
		} catch (SQLException e) {
			throw e;
		} finally {
			deleteConnectionSessionInfo(this.conn);
		}
	}

	/**
	 * SQL 유형(01: SELECT, 02~04: 데이터 조작, 05~06: Object)에 따라 수행한다.
	 */
	public void execute(String id, int page, int stmtType, boolean total) throws SQLException {
		DataWindow sqlData;
		String sqlType;
		
		sqlData = sqlInvoker.getSqlData(id);
		// The SQL_TYPE in the first row picks the path: "01" query, "02" to "04" update, "05" or
		// "06" object. Any other value throws.
		sqlType = sqlData.get(0, "SQL_TYPE");

		m_resultDW = null;
		logSql = null;
		m_resultCount = 0;
		
		if (sqlType.equals("01")) {
			execQuery(new String[] { id }, page, stmtType, total);
		} else if (sqlType.equals("02")
				|| sqlType.equals("03")
				|| sqlType.equals("04")) {
			execUpdate(id, stmtType);
		} else if (sqlType.equals("05")
				|| sqlType.equals("06")) {
			execObject(id);
		} else {
			throw new DataPlusException("존재하지 않는 SQL 유형입니다.");
		}

		// Parameters are cleared only when the call completes. After an exception m_paramData
		// still holds them and the next execute reuses them.
		m_paramData = null;
	}

	/**
	 * 지정된 ID에 대해 DataManager를 생성하여 SQL를 수행한다. 
	 * row count를 가져오지 않는 방식으로 수행한다.
	 * 
	 * @param <code>String[]</code> 
	 *            id SQL ID를 가진 String[]
	 * @throws <code>SQLException</code> SQL 실행시 예외 발생
	 */
	public void execute(String id[]) throws SQLException {
		execute(id, -1, 2, false);
	}

	
	/**
	 * 지정된 ID에 대해 DataManager를 생성하여 SQL를 수행한다. 
	 * 
	 * @param <code>String[]</code> 
	 *            id SQL ID를 가진 String[]
	 * @param <code>int</code> 
	 * 			  페이지 번호
	 * @throws <code>SQLException</code> SQL 실행시 예외 발생
	 */
	public void execute(String id[], int page) throws SQLException {
		execute(id, page, 2, true);
	}
	
	/**
	 * 지정된 ID에 대해 DataManager를 생성하여 SQL를 수행한다. 
	 * 
	 * @param <code>String[]</code> 
	 *            id SQL ID를 가진 String[]
	 * @param <code>int</code> 
	 * 			  페이지 번호
	 * @param <code>boolean</code>
	 * 			  total record 조회 여부
	 * @throws <code>SQLException</code> SQL 실행시 예외 발생
	 */
	public void execute(String id[], int page, boolean total) throws SQLException {
		execute(id, page, 2, total);
	}
	
	/**
	 * 지정된 ID에 대해 DataManager를 생성하여 SQL를 수행한다. 
	 * 
	 * @param <code>String[]</code> 
	 *            id SQL ID를 가진 String[]
	 * @param <code>int</code> 
	 * 			  페이지 번호
	 * @param <code>int</code> 
	 * 			  Statement Type
	 * @throws <code>SQLException</code> SQL 실행시 예외 발생
	 */
	public void execute(String id[], int page, int stmtType) throws SQLException {
		execute(id, page, stmtType, true);
	}
	
	/**
	 * 다수의 ID는 SELECT 유형만 수행한다.
	 */
	public void execute(String id[], int page, int stmtType, boolean total) throws SQLException {
		DataWindow sqlData;
		String sqlType;
		
		// Only the first ID's SQL_TYPE is checked; the other IDs are passed on without it.
		sqlData = sqlInvoker.getSqlData(id[0]);
		sqlType = sqlData.get(0, "SQL_TYPE");

		// Unlike the single-ID form, logSql is not cleared here.
		m_resultDW = null;
		m_resultCount = 0;
		
		if (sqlType.equals("01")) {
			execQuery(id, page, stmtType, total);
		} else {
			throw new DataPlusException("다수의 ID를 실행하는 구문은 SELECT 만 지원합니다.");
		}

		m_paramData = null;
	}
	
	/**
	 * 결과를 DataWindow로 반환한다.
	 * 
	 * @return <code>DataWinodw</code> 결과를 가진 DataWindow 객체 
	 */
	@Override
	public DataWindow getResultDW() {
		return m_resultDW;
	}
	
	/**
	 * SQL 수행시 사용된 파라메터 정보를 DataWindow 객체로 반환한다.
	 * 
	 * @return <code>DataWindow</code> 파라메터 정보를 가진 DataWindow 객체 
	 */
	public DataWindow getParamList() {
		return m_paramData;
	}
	
	
	/**
	 * 수행 결과 row count 값을 반환한다.
	 * 
	 * @return <code>int</code> 결과 rowcount 값
	 */
	@Override
	public int getResultCnt() {
		return m_resultCount;
	}
	
	/**
	 * Database 연결시 사용할 DataSource 를 지정한다. 
	 * 
	 * @param <code>String</code> 
	 *            dataSource Data Source 명
	 */
	public void setDataSource(String dataSource) {
		m_datasource = dataSource;
	}
	
	/**
	 * Connection 객체를 설정한다. 
	 * 
	 * @param <code>Connection</code> 
	 *            t_conn 이미 생성된 Connection 객체
	 */
	@Override
	public void setConnection(Connection t_conn) {

		try {
			// The connection held before is closed before it is replaced. Passing the same
			// connection already held closes it and then stores it closed.
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException sqle) {
			
			logger.error(genMessage("setConnection 실패.["			
					+ sqle.getLocalizedMessage() + "]"), sqle);
		} finally {
			// conn is nulled even when close fails, so the new connection is always taken.
			conn = null;
		}

		conn = t_conn;

	}
	
	/**
	 * Connection 객체를 반환한다.
	 * 
	 * @return <code>Connection</code> 생성된 Connection 객체
	 */
	@Override
	public Connection getConnection() {
		
		if (conn != null) {
			return conn;
		} else {
			
			// Connects lazily and keeps the connection in conn; an SQLException is rethrown
			// wrapped in DataPlusException.
			try {
				if (dtMgr == null) {
					dtMgr = new DataManager(m_userInfo, m_authInfo);
				}
				dtMgr.connect(m_datasource);
				this.conn = dtMgr.getConnection();

			} catch (SQLException sqle) {
				throw new DataPlusException(sqle);
			}

		}
		return conn;
	}
	
	/**
	 * Database 연결을 종료한다. 
	 */	
	@Override
	public void close() {
		try {
			if (dtMgr != null) {
				dtMgr.close();
			}
			
			// Returns quietly when no open connection is held. Any failure while closing is
			// logged, not thrown.
			if (conn == null || conn.isClosed()) {
				return;
			} else {
				conn.close();
			}
		} catch (Exception e) {
			logger.error(genMessage("Connection Close 실패.["
					+ e.getLocalizedMessage() + "]"), e);
		}
	}
	
	/**
	 * 제어가 setBMTMode(true) 로 설정 되었을때 해당 Connection 에 대한 Commit 수행
	 */
	@Override
	public void commit() {
		// commit and rollback act on both managers and are allowed only in BMT mode.
		if (!bmtMode) {
			throw new DataPlusException("BMT mode가 True일때만 commit이 동작합니다.");
		} else {
			if (dtMgr != null) {
				dtMgr.commit();
			}
			
			if (objMgr != null) {
				objMgr.commit();
			}
		}
	}
	
	/**
	 * 제어가 setBMTMode(true) 로 설정 되었을때 해당 Connection 에 대한 rollback 수행
	 */
	@Override
	public void rollback() {
		if (!bmtMode) {
			throw new DataPlusException("BMT mode가 True일때만 rollback이 동작합니다.");
		} else {
			if (dtMgr != null) {
				dtMgr.rollback();
			}
			
			if (objMgr != null) {
				objMgr.rollback();
			}
		}
	}
	
	/**
	 * Batch Managed transaction mode<br>
	 * 
	 * commit , rollback 수행을 개발자가 결정한다. Default false.<br> 
	 * 
	 * @param mode
	 */
	public void setBMTMode(boolean mode) {
		bmtMode = mode;
	}
	
	/**
	 * SELECT 유형의 SQL을 DataManager로 수행하고 결과를 DataWindow로 보관한다.
	 * 
	 * @param <code>String[]</code> id SQL ID
	 * @param <code>int</code> page 페이지 번호
	 * @param <code>int</code> stmtType SQL 수행방식 (1: Statement, 2: PreparedStatement)
	 * @param <code>boolean</code> total Total record 조회여부
	 * @throws <code>SQLException</code> SQL 실행시 예외 발생 
	 */
	private void execQuery(String id[], int page, int stmtType, boolean total)
			throws SQLException {
		
		try {
			if (dtMgr == null) {
				dtMgr = new DataManager(m_userInfo, m_authInfo);
			}
			
			dtMgr.setDsFetchCount(fetchCount);
			
			dtMgr.setSecurity(security);
			
			// An open connection held by this object is shared with the manager; otherwise a new
			// one is opened and kept in conn for the cleanup below and for later calls.
			if (this.conn != null && !this.conn.isClosed()) {
				dtMgr.setConnection(conn);
			} else {
				dtMgr.connect(m_datasource);
				this.conn = dtMgr.getConnection();
			}
			setConnSessionInfo(conn, id);
			if (bmtMode) {
				dtMgr.setAutoCommit(false);
			}
			dtMgr.setParam(m_paramData);
			
			if (id.length == 1 ) {
				dtMgr.execute(id[0], page, stmtType, total);
			} else {
				dtMgr.execute(id, page, stmtType, total);
			}

			m_resultDW = dtMgr.getResultDW();

		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception e) {
			// Non-SQL failures are wrapped with the original exception as their cause.
			throw new DataPlusException(e);
		} finally {
			// Session info is removed before the connection is closed below, because
			// deleteConnectionSessionInfo does nothing on a null or closed connection.
			deleteConnectionSessionInfo(conn);
			logSql = dtMgr.logSql;
			// Outside BMT mode the manager and connection are closed and conn is nulled after
			// every call, so the next call opens a fresh connection. In BMT mode both stay open so
			// commit or rollback can act on them.
			if (!bmtMode) {
				dtMgr.close();
				
				if (this.conn != null && !this.conn.isClosed()) {
					try {
						conn.close();
					} catch (SQLException sqle) {

						logger.error(genMessage("Connection Close 실패.["
								+ sqle.getLocalizedMessage() + "]"), sqle);

					}
					conn = null;
				}
			}
			// Each query resets security to the dataplus.db.security value, so a setSecurity call
			// applies only to the next execQuery or execUpdate, not to later ones.
			initSecurity();
			dtMgr.setSecurity(security);
		}
	}
	
	/**
	 * 데이터 조작 유형의 SQL을 수행하고 처리 건수를 보관한다.
	 */
	private void execUpdate(String id, int stmtType)
			throws SQLException {

		try {
			if (dtMgr == null) {
				dtMgr = new DataManager(m_userInfo, m_authInfo);
			}
			
			if (this.conn != null && !this.conn.isClosed()) {
				dtMgr.setConnection(conn);
			} else {
				dtMgr.connect(m_datasource);
				this.conn = dtMgr.getConnection();
			}
			
			setConnSessionInfo(conn, new String[] { id } );
			
			if (bmtMode) {
				dtMgr.setAutoCommit(false);
			}
			
			dtMgr.setSecurity(security);
			dtMgr.setParam(m_paramData);
			
			dtMgr.execute(id, -1, stmtType);
			m_resultCount = dtMgr.getResultCnt();

		} catch (SQLException sqle) {
			throw sqle;
		} finally {
			deleteConnectionSessionInfo(conn);
			logSql = dtMgr.logSql;
			// As in execQuery, the security flag returns to the property value after every update,
			// whether it succeeded or threw.
			initSecurity();
			dtMgr.setSecurity(security);
			if (!bmtMode) {
				dtMgr.close();
				
				if (this.conn != null && !this.conn.isClosed()) {
					try {
						conn.close();
					} catch (SQLException sqle) {

						logger.error(genMessage("Connection Close 실패.["
								+ sqle.getLocalizedMessage() + "]"), sqle);
					}
					conn = null;
				}
			}
		}
	}
	
	/**
	 * Object 유형의 SQL을 ObjectManager로 수행한다.
	 */
	private void execObject(String id)
			throws SQLException {

		try {
			
			// A new ObjectManager is made on every call, so commit and rollback reach only the one
			// from the last object call.
			objMgr = new ObjectManager(m_userInfo, m_authInfo);
			
			if (this.conn != null && !this.conn.isClosed()) {
				objMgr.setConnection(conn);
			} else {
				objMgr.connect(m_datasource);
				this.conn = objMgr.getConnection();
			}
			
			if (bmtMode) {
				objMgr.setAutoCommit(false);
			}
		
			setConnSessionInfo(conn, new String[] { id });
			
			objMgr.setParam(m_paramData);
			
			m_resultDW = objMgr.execute(id);

		} catch (SQLException sqle) {

			logger.error(genMessage("execObject 수행 중 오류.["
					+ sqle.getLocalizedMessage() + "]"),sqle);

			throw sqle;
		} catch (Exception e) {

			logger.error(genMessage("execObject 수행 중 오류.["
					+ e.getLocalizedMessage() + "]"),e);

			// Only the message text is passed on here, so the original exception is not attached
			// as the cause.
			throw new DataPlusException(e.toString());
		} finally {
			deleteConnectionSessionInfo(conn);
			logSql = objMgr.logSql;
			if (!bmtMode) {
				objMgr.close();
				
				if (this.conn != null && !this.conn.isClosed()) {
					try {
						conn.close();
					} catch (SQLException sqle) {
						logger.error(genMessage("Connection Close 실패.["
								+ sqle.getLocalizedMessage() + "]"), sqle);
					}
					conn = null;
				}
			}
		}
	}
	/**
	 * SELECT 문에서 조회되는 resultset fetch 설정 값을 설정한다.
	 * default 값은 10이다.
	 * 
	 * @param count
	 */
	public void setDsFetchCount(int count) {
		this.fetchCount = count;
	}
	/**
	 * 현재 설정된 resultset fetch 설정값을 가져온다.
	 * @return fetch 설정값
	 */
	public int getDsFetchCount() {
		return this.fetchCount;
	}
	
	public String getSqlLog() {
		// A null log is returned as an empty string.
		if (logSql == null)
			return "";
		
		return logSql;
	}
	
	/**
	 * 현재 Class 를 Re-initialize 시킨다.
	 * Connection 을 제외한 결과, 파라메터, Manager 정보가 초기화됨.
	 */
	@Override
	public void reset() {
		// The connection is kept. Managers are dropped without being closed.
		m_resultCount = 0;
		m_resultDW = null;
		m_paramData = null;
		this.dtMgr = null;
		this.objMgr = null;
	}
	/**
	 * Connection의 Sessions table에 설정된 정보를 셋팅한다.
	 * @param conn
	 * @param id
	 */
	private void setConnSessionInfo(Connection conn, String[] id) {
		String connSession = prop.getProperty("dataplus.conn.session.info", "false");
		StringBuilder sqlId = new StringBuilder();
		
		// Boolean parsing here accepts "true" in any case, while initSecurity needs exactly
		// "true". So "TRUE" turns on session info but not security.
		if (new Boolean(connSession)) {
			try {
				String taskId = null;
				String userId = null;
				
				// A null AuthInfo or UserInfo passes a null task ID or user ID.
				if (m_authInfo != null) {
					taskId = m_authInfo.getTaskId();
				}
				
				if (m_userInfo != null) {
					userId = m_userInfo.getId();
				}
				
				if (conn != null && !conn.isClosed()) {
					// Several IDs are joined with a trailing bar, e.g. {"A","B"} gives "A|B|"; a
					// single ID is sent as is. An empty array throws at id[0], and the catch below
					// only logs it.
					if (id.length > 1) {
						for (int i = 0; i < id.length; i++) {
							sqlId.append(id[i]);
							sqlId.append("|");
						}
					} else {
						sqlId.append(id[0]);
					}
					
					sqlInvoker.setConnSessionInfo(conn, taskId, sqlId.toString(), userId);
				}
			} catch (Exception e) {
				e.printStackTrace();

				logger.error(genMessage("connection 정보 v$session Table 설정 중 에러[" + e.getLocalizedMessage() + "]"), e);
			} 
		}
	}
	/**
	 * Connection의 Sessions Table에 설정된 정보를 삭제한다.
	 * @param conn
	 */
	private void deleteConnectionSessionInfo(Connection conn) {
		String connSession = prop.getProperty("dataplus.conn.session.info", "false");
		
		if (new Boolean(connSession)) {
			try {
				if (conn != null && !conn.isClosed()) {
					sqlInvoker.deleteConnSessionInfo(conn);	
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				logger.error(genMessage("connection 정보 v$session Table 초기화 중 에러[" + e.getLocalizedMessage() + "]"), e);
			}
		}
	}
}
