/*
 * Writes buffered SQL execution records to the DP_SQL_STATISTICS table in one transaction.
 * DataDBLogger.writeLog passes its copied list of maps to createLogData, which binds each map to
 * the same prepared INSERT and commits once after every row, or rolls back all of them on an
 * SQLException.
 */
package com.torritor.frameplus.dataplus.info.impl;

import com.torritor.frameplus.dataplus.info.AbsLogInfo;
import com.torritor.frameplus.dataplus.log.DataFileLogger;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DataLogInfoOracle extends AbsLogInfo {

	Logger logger = null;
	DataFileLogger fileLogger = null;
	
	/**
	 * The logger comes from the shared DataFileLogger singleton, so errors go to its dataplus.user
	 * logger.
	 */
	public DataLogInfoOracle() {
		DataFileLogger fileLogger = DataFileLogger.getInstance();
		logger = fileLogger.getLogger();
	}

	/**
	 * Each map must hold String values under id, hist_seq, user, task, msg, result and sql_text,
	 * and Long values under start and end; returns the number of rows executed.
	 */
	public int createLogData(ArrayList listData) {
		String sql = "INSERT INTO DP_SQL_STATISTICS " +
				"(ID, HIST_SEQ, START_TIME, END_TIME, EXEC_TIME, USER_ID, TASK_ID, ERR_MSG, SUCCESS_YN, SQL_TEXT)" +
				"\tVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		int cnt = 0;
		long ln1 = 0;
		long ln2 = 0;

		Connection con = null;
		PreparedStatement pstmt = null;
		SQLManager sqlmgr = new SQLManager();
		
		try{
			sqlmgr.connect();
			con = sqlmgr.getConnection();
			pstmt = con.prepareStatement(sql);

			int idx = 1;
			
			for(int i=0, listSize = listData.size(); i < listSize; i++ ) {
				
				// Placeholders are numbered from 1, so idx restarts for each row.
				idx = 1;
				
				HashMap hm = (HashMap)listData.get(i);

				pstmt.setString(idx++, (String)hm.get("id")); 
				pstmt.setString(idx++, (String)hm.get("hist_seq"));
				
				ln1 = ((Long)hm.get("start")).longValue(); 
				pstmt.setTimestamp(idx++, DateUtil.convertTimestamp(ln1));
				
				ln2 = ((Long)hm.get("end")).longValue(); 
				pstmt.setTimestamp(idx++, DateUtil.convertTimestamp(ln2));
				
				// EXEC_TIME is end minus start, e.g. start 1000 and end 3500 give 2500.
				pstmt.setLong(idx++, ln2 - ln1);
				pstmt.setString(idx++, (String)hm.get("user")); 
				pstmt.setString(idx++, (String)hm.get("task")); 
				pstmt.setString(idx++, (String)hm.get("msg")); 
				pstmt.setString(idx++, (String)hm.get("result")); 

				pstmt.setString(idx++, (String)hm.get("sql_text"));

				pstmt.executeUpdate();
				cnt++;
			}
			con.commit();
		} catch (SQLException se) {
			logger.error("DB Log 생성 시 오류발생하였습니다.", se);
			try {
				if(con != null) con.rollback();
			} catch (SQLException e) {
				logger.error("Connection Rollback Fail.", e);
			}
		}finally{

			if(pstmt != null){
				try {
					pstmt.close();
				} catch (SQLException cs) {
					logger.debug("PreparedStatement Close Fail.", cs);
				}
			}
			if(con != null){
				try {
					con.close();
				} catch (SQLException cs) {
					logger.error("Connection Close Fail.", cs);
				}
			}
			// The connection came from sqlmgr, so sqlmgr is closed as well after the statement and
			// connection.
			sqlmgr.close();

		}
		
		return cnt;
	}

}
