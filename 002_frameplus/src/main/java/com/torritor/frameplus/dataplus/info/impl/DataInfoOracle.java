package com.torritor.frameplus.dataplus.info.impl;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.dataplus.info.AbsDataInfo;
import com.torritor.frameplus.dataplus.log.DataFileLogger;
import com.torritor.frameplus.eis.db.SQLManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Oracle DB에 저장된 DataPlus 설정 정보를 조회한다.
 */
public class DataInfoOracle extends AbsDataInfo {

	private SQLManager sqlMgr;
	private DataFileLogger fileLogger = DataFileLogger.getInstance();
	
	/**
	 * 특정 SQL을 조회한다.
	 * @param id SQL ID
	 * @return DataWindow SQL 정보
	 */
	public DataWindow getSqlData(String id) {
		
		// Returns the row only while USE_FLAG is 'Y'. CNT is the number of parameters registered
		// for this SQL ID.
		String query = "SELECT ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT," +
						"(SELECT COUNT(*) FROM DP_SQL_PARAM WHERE SQL_ID = D.ID) CNT " +
						"FROM DP_SQL_DATA D " +
						"WHERE ID = ? AND USE_FLAG='Y'";

		DataWindow rltDW = null;		

		try{
			sqlMgr = new SQLManager();
			sqlMgr.setParam(0, id);
			sqlMgr.connect();
			
			// On SQLException the error is only logged and null is returned, so callers must
			// handle a null result.
			rltDW =sqlMgr.query(query);
			
		} catch(SQLException e) {		
			fileLogger.log(DataFileLogger.ERROR, "SQL ID ["+ id + "]에 대한 내역 조회가 실패하였습니다.", e);
		} finally {
			sqlMgr.close();
		}
		
		return rltDW;
	}

	/**
	 * 등록된 모든 SQL 목록을 조회한다.
	 * @return 전체 SQL 목록 DataWindow
	 */
	public DataWindow getSqlList() {
		
		// Same CNT column as getSqlData, for every active SQL.
		String query = "SELECT ID, JOB_TYPE, SQL_TYPE, SQL_TEXT, HIST_SEQ, " +
		"(SELECT COUNT(*) FROM DP_SQL_PARAM WHERE SQL_ID = D.ID) CNT " +
		"FROM DP_SQL_DATA D " +
		"WHERE USE_FLAG = 'Y'";
		
		DataWindow rltDW = null;
		
		try{
			sqlMgr = new SQLManager();
			sqlMgr.connect();
			rltDW =sqlMgr.query(query);
		} catch(SQLException e) {		
			fileLogger.log(DataFileLogger.ERROR, "SQL 전체 목록 조회가 실패하였습니다.", e);
		} finally {
			sqlMgr.close();
		}
		
		return rltDW;
	}

	/** 
	 * 한개 이상의 SQL 정보의 파라미터 정보를 조회한다.
	 * @param  data 대상 SQL ID 정보 배열
	 * @return 파라미터 정보 리스트 DataWindow
	 */
	public DataWindow getSqlParameter(String[] data) {

		DataWindow rltDW = null;

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT SQL_ID, PARAM_ID, UPPER(PARAM_NAME) PARAM_NAME, \n");
		sql.append("\t\tPARAM_TYPE, SP_PARAM_TYPE, UPPER(PARAM_NULL) PARAM_NULL, PARAM_DESC \n");
		sql.append("FROM DP_SQL_PARAM P, DP_SQL_DATA D 	\n");
		sql.append("WHERE P.SQL_ID ");
		try{

			int dataLen = data.length;
								
			// Oracle allows at most 1000 expressions in an IN list. The loop adds at most 999 "?,
			// " and then a closing "?", so 3 IDs give "IN (?, ?, ?)".
			if( dataLen == 1 ) {
				sql.append("= ? ");
			} else {
				sql.append("IN (");
				for(int i = 0; i < (dataLen-1) && i < 999; i++){
					sql.append("?, ");
				}
				sql.append("?) \n");
			}
			
			sql.append("AND P.SQL_ID = D.ID AND D.USE_FLAG = 'Y'			\n");
			sql.append("ORDER BY SQL_ID, PARAM_ID							\n");
			
			sqlMgr = new SQLManager();
			int idx = 0;
			// Binds at most 1000 IDs, matching the placeholder count. IDs past that are ignored.
			for( int i = 0; i < dataLen && i < 1000; i++ ) {
				sqlMgr.setParam(idx++, data[i]);
			}

			sqlMgr.connect();
			rltDW = sqlMgr.query(sql.toString());

		} catch(SQLException e) {		
			fileLogger.log(DataFileLogger.ERROR, "파라미터 목록 조회가 실패하였습니다.", e);
		} finally {
			sqlMgr.close();
		}

		return rltDW;
	}
	
	/**
	 * 한개의 SQL에 대한 파라미터 정보를 조회한다.
	 * @param  id 대상 SQL ID
	 * @return 파라미터 정보 리스트 DataWindow
	 */
	public DataWindow getSqlParameter(String id) {
		
		String[] paramId = {id};
		return getSqlParameter(paramId);
	}
	
	/**
	 * DB Connection 정보를 session_info를 추가한다.
	 * @param conn DB Connection 객체
	 * @param taskId 실행 화면 정보
	 * @param sqlId SQL ID 정보
	 * @param userId 사용자 정보 값
	 */
	public void setConnSessionInfo(Connection conn, String taskId, String sqlId, String userId){
		// Oracle's DBMS_APPLICATION_INFO.SET_MODULE takes the module, then the action. The module
		// becomes "taskId - sqlId" (e.g. "T01 - Q01") and the action is the user ID. Failures are
		// logged, not thrown.
		String sqlText = "call dbms_application_info.set_module(?, ?)";
		CallableStatement cstmt = null;
		int i = 0;
		try {
			cstmt = conn.prepareCall(sqlText);
			cstmt.setString(++i, taskId+" - "+sqlId);
			cstmt.setString(++i, userId);
			cstmt.execute();
		} catch(SQLException e) {
			fileLogger.log(DataFileLogger.ERROR, "connection 정보 세팅 중 에러가 발생하였습니다. ", e);
		}finally{
			try {
				if(cstmt != null) cstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * DB Connection 정보를 session_info를 삭제한다. 
	 * @param conn DB Connection 객체
	 */
	public void deleteConnSessionInfo(Connection conn){
		// Overwrites the module and action set by setConnSessionInfo, so they do not stay on the
		// connection. Failures are only logged.
		String sqlText = "call dbms_application_info.set_module(?, ?)";
		CallableStatement cstmt = null;
		int i = 0;
		try {
			cstmt = conn.prepareCall(sqlText);
			cstmt.setString(++i, "");
			cstmt.setString(++i, "");
			cstmt.execute();
		} catch(SQLException e) {
			fileLogger.log(DataFileLogger.ERROR, "connection 정보 초기화  중 에러가 발생하였습니다. ", e);
		}finally{
			try {
				if(cstmt != null) cstmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
