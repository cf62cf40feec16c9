package com.torritor.frameplus.admin.user;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * XM_UserBean에서 발생하는 DAO 행위를 수행한다.
 * 
 */
public class XM_UserDAO implements IXM_UserDAO {
	
	private final String SELECT_ALL_USER_INFO = "" +
			"select ID, NAME, PASSWORD, CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME from X_USER where ID like ? and NAME like ? order by ID";
	
	private final String UPDATE_USER_INFO = "" + 
			"update X_USER set ID = ?, NAME = ?, PASSWORD = ?, UPD_USR = ?, UPD_DATETIME = ?  where ID = ?"; 

	private final String INSERT_USER_INFO = "" +
			"insert into X_USER (ID, NAME, PASSWORD, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?, ?)";
	
	private final String DELETE_USER_INFO = "" +
			"delete from X_USER\twhere  ID = ?";
	
	private final String UPDATE_PASSWORD = "" +
			"update X_USER  set  PASSWORD = ?, UPD_USR = ?, UPD_DATETIME = ?  where ID = ?";

	private final String Deletable_User = "" +
			" SELECT ID " +
			" FROM X_USER u " +
			" WHERE u.ID NOT IN (SELECT ru.USER_ID FROM X_ROLE_USER ru) " +
			" AND u.ID NOT IN (SELECT u.ID FROM X_USER u, X_MYMENU m WHERE u.ID =  m.USER_ID) ";
	
	/**
	 * XM_UserBean 에서 전체 유저정보를 조회한다.
	 * @param userId           USER정보
	 * @param taskId           request-code
	 * @param userIdIn         userId
	 * @param userNameIn       userName
	 * @param pageIndex        현재 page index
	 * @return DataWindow      전체 유저정보
	 * @exception AppException
	 */
	public DataWindow getAllUserInfo(String userId, String taskId, String userIdIn, String userNameIn, int pageIndex) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, userIdIn);
			sqlMgr.setParam(1, userNameIn);
			dw = sqlMgr.query(SELECT_ALL_USER_INFO, pageIndex);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "사용자정보 조회 실패", e);				
			throw new AppException("XX00006", e.getMessage(), "사용자정보 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;			
	}

	/**
	 * XM_UserBean 에서 선택된 유저정보를 수정 한다.
	 * @param userId           USER정보
	 * @param taskId           request-code
	 * @param nUserId          선택된 USERID
	 * @param nUserName        선택된 USERNAME
	 * @param nPassword        선택된 패스워드
	 * @return int             
	 * @exception AppException
	 */
	public int setUserInfo(String userId, String taskId, String[] nUserId, String[] nUserName, String[] nPassword) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		String dateTime = DateUtil.currentDate(0, 0);
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, nUserId);
			sqlMgr.setColParam(1, nUserName);
			sqlMgr.setColParam(2, nPassword);
			sqlMgr.setColParam(3, ArrayUtil.copyNString(userId, nUserId.length));
			sqlMgr.setColParam(4, ArrayUtil.copyNString(dateTime, nUserId.length));
			sqlMgr.setColParam(5, nUserId);
			cnt = sqlMgr.update(UPDATE_USER_INFO);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "사용자정보 수정 실패", e);				
			throw new AppException("XX00008", e.getMessage(), "사용자정보 수정");
		} finally {
			sqlMgr.close();
		}
		return cnt;			
	}
	
	/**
	 * XM_UserBean 에서 새로운 유저정보를 등록한다.
	 * @param userId           USER정보
	 * @param taskId           request-code
	 * @param nUserId          선택된 USERID
	 * @param nUserName        선택된 USERNAME
	 * @param nPassword        선택된 패스워드
	 * @return int
	 * @exception AppException
	 */
	public int createUserInfo(String userId, String taskId, String[] nUserId, String[] nUserName, String[] nPassword) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		String dateTime = DateUtil.currentDate(0, 0);
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, nUserId);
			sqlMgr.setColParam(1, nUserName);
			sqlMgr.setColParam(2, nPassword);
			sqlMgr.setColParam(3, ArrayUtil.copyNString(userId, nUserId.length));
			sqlMgr.setColParam(4, ArrayUtil.copyNString(dateTime, nUserId.length));
			
			cnt = sqlMgr.update(INSERT_USER_INFO);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "사용자정보 등록 실패", e);				
			throw new AppException("XX00009", e.getMessage(), "사용자정보 등록");
		} finally {
			sqlMgr.close();
		}
		return cnt;			
	}
	
	/**
	 * XM_UserBean에서 선택된 유저정보를 삭제한다.
	 * @param userId           USER정보
	 * @param taskId           request-code
	 * @param nUserId          선택된 USERID
	 * @return int             
	 * @exception AppException
	 */
	public int removeUserInfo(String userId, String taskId, String[] nUserId) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		try {
			sqlMgr.connect();
			
			sqlMgr.setColParam(0, nUserId);
			cnt = sqlMgr.update(DELETE_USER_INFO);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "사용자정보 삭제 실패", e);				
			throw new AppException("XX00010", e.getMessage(), "사용자정보 삭제");
		} finally {
			sqlMgr.close();
		}
		return cnt;			
	}

	/**
	 * XM_UserBean에서 선택된 유저 패스워드를 수정한다.
	 * @param userId           USER정보
	 * @param taskId           request-code
	 * @param nUserId          선택된 USERID 
	 * @param nPassword        변경될 패스워드
	 * @return int             변경된 건수
	 * @exception AppException
	 */
	public int changePassword(String userId, String taskId, String[] nUserId, String[] nPassword) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		String dateTime = DateUtil.currentDate(0, 0);
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, nPassword);
			sqlMgr.setColParam(1, ArrayUtil.copyNString(userId, nUserId.length));
			sqlMgr.setColParam(2, ArrayUtil.copyNString(dateTime, nUserId.length));
			sqlMgr.setColParam(3, nUserId);
			
			cnt = sqlMgr.update(UPDATE_PASSWORD);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "패스워드 변경 실패", e);				
			throw new AppException("XX00008", e.getMessage(), "패스워드로 변경");
		} finally {
			sqlMgr.close();
		}			
		return cnt;
	}	
	
	/**
	 * XM_UserBean에서 선택된 사용자 정보의 패스워드를 기본값으로 설정한다.
	 * @param userId           USER정보
	 * @param taskId           request-code
	 * @param nUserId          선택된 USERID 
	 * @exception AppException
	 */
	public void initializePassword(String userId, String taskId, String[] nUserId) throws AppException {
		FramePlusProperties property = FramePlusProperties.getInstance();
		String defaultPassword = property.getProperty("Application.UserDefaultPasswd");
		try {
			changePassword(userId, taskId, nUserId, ArrayUtil.copyNString(defaultPassword, nUserId.length));
		} catch (AppException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "Default 패스워드로 변경 실패", e);				
			throw new AppException("XX00008", e.getMessage(), "Default 패스워드로 변경");
		}			
	}
	
	/**
	 * 역할이나 마이메뉴에 연결되지 않아 삭제할 수 있는 사용자 목록을 조회한다.
	 */
	public DataWindow getDeletableUser(String userId, String taskId) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(Deletable_User);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "User 조회 실패", e);				
			throw new AppException("XX00006", "User", "User 조회 실패");
		} finally {
			sqlMgr.close();
		}
		return dw;			
	}		
}
