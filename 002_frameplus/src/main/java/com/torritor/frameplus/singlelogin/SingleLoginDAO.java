/*
 * Reads and writes X_LOGIN rows that record which session each user is logged in with. Each method
 * opens its own SQLManager, binds parameters by zero-based index in placeholder order, runs one
 * statement, and closes the manager in finally. A SQLException becomes an AppException that
 * carries the driver message.
 */
package com.torritor.frameplus.singlelogin;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

public class SingleLoginDAO {
	
	private final String SELECT_SINGLE_LOGIN = "SELECT SESSION_ID FROM X_LOGIN WHERE USER_ID = ?";
	private final String INSERT_LOGIN_INFO   = "INSERT INTO X_LOGIN (USER_ID, SESSION_ID, LOGIN_DATE) VALUES (?, ?, ?)";
	/**
	 * Both user and session must match, so another session row for the same user is left in place.
	 */
	private final String DELETE_LOGIN_INFO   = "DELETE FROM X_LOGIN WHERE USER_ID = ? AND SESSION_ID = ?";
	/**
	 * Has no WHERE clause, so every login row is deleted, as SingleLoginInit does at startup.
	 */
	private final String DELETE_ALL_LOGIN_INFO   = "DELETE FROM X_LOGIN";
	
	public int createLoginInfo(String userId, String sessionId) throws AppException {
		int cnt = 0;
		// The login date is stored as the string DateUtil produces.
		String dateTime = DateUtil.currentDate(0, 0);
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, userId);
			sqlMgr.setParam(1, sessionId);
			sqlMgr.setParam(2, dateTime);
			// update returns the number of rows written, which is returned to the caller.
			cnt = sqlMgr.update(INSERT_LOGIN_INFO);
		}
		catch (SQLException e) {
			throw new AppException("Login 정보 등록 실패" + e.getMessage());
		} 
		finally {
			sqlMgr.close();
		}
		
		return cnt;
	} 
	
	public int removeLoginInfo(String userId, String sessionId) throws AppException {
		int cnt = 0;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, userId);
			sqlMgr.setParam(1, sessionId);
			cnt = sqlMgr.update(DELETE_LOGIN_INFO);
		}
		catch (SQLException e) {
			throw new AppException("Login 정보 삭제 실패" + e.getMessage());
		} 
		finally {
			sqlMgr.close();
		}
		
		return cnt;
	}
	
	public int removeAllLoginInfo() throws AppException {
		int cnt = 0;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			cnt = sqlMgr.update(DELETE_ALL_LOGIN_INFO);
		}
		catch (SQLException e) {
			throw new AppException("Login 정보 삭제 실패" + e.getMessage());
		} 
		finally {
			sqlMgr.close();
		}
		
		return cnt;
	}
	
	
	/**
	 * Returns the matching SESSION_ID rows, and SingleLogin treats any row here as an existing
	 * login.
	 */
	public DataWindow getLogin(String userId) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, userId);
			dw = sqlMgr.query(SELECT_SINGLE_LOGIN);
		}
		catch (SQLException e) {
			throw new AppException("Login 정보 조회 실패" + e.getMessage());
		} 
		finally {
			sqlMgr.close();
		}
		
		return dw;
	}
}
