package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * 프레임플러스 프로퍼티 및 서버 정보를 처리하는 Default DAO 구현 (Admin)
 * 
 * X_FRAMEPLUS_PROPERTY Table 정보를 참조
 */
public class XM_FramePlusPropertiesDAO implements IXM_FramePlusPropertiesDAO {

	/** 프레임플러스 프로퍼티 Table 수정을 위한 SQL */
	private final String UPDATE_FRAMEPLUS_PROPERTY = 
		"UPDATE X_FRAMEPLUS_PROPERTY " + 
		"SET VALUE = ?, UPD_USR = ?, UPD_DATETIME = ? " + 
		"WHERE SERVER_GROUP = ? AND NAME = ?";
	/** 서버 정보 조회를 위한 기본 SQL 쿼리문 */
	private final String SELECT_SERVER = 
		"SELECT SERVER_ID, DESCRIPTION, CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME " +
		"FROM X_SERVER";
	/** 프레임플러스 프로퍼티 정보 추가를 위한 기본 SQL 쿼리문 */
	private final String INSERT_FRAMEPLUS_PROPERTY =
		"INSERT INTO X_FRAMEPLUS_PROPERTY (NAME, VALUE, SERVER_GROUP, CREATE_USR, CREATE_DATETIME) " +
		"VALUES ( ?, ?, ?, ?, ?)";

	/** 프레임플러스 프로퍼티 테이블의 한 로우를 삭제하기 위한 SQL */
	private final String DELETE_FRAMEPLUS_PROPERTY =
		"DELETE FROM X_FRAMEPLUS_PROPERTY " +
		"WHERE NAME = ? AND VALUE = ? AND SERVER_GROUP = ?";
		
	/**
	 * X_FRAMEPLUS_PROPERTY 정보 수정
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId 시스템 레벨 태스크 ID
	 * @param serverID 서버 Id
	 * @param names 변경될 정보가 담긴 속성명
	 * @param values 속성값
	 */
	public void updateFramePlusProperties(String userId, String taskId, String serverID, String[] names, String[] values) throws AppException {
		// The length of names sets the row count. The scalar arguments are copied into arrays of
		// that length so each bound column has one entry per row, and values pairs with names
		// index by index.
		int len = names.length;
		String[] serverIDs = new String[len];
		String[] userIds = new String[len];
		String[] dateTimes = new String[len];
		//현재 시간
		String dateTime = DateUtil.currentDate(0, 0);
		
		// One timestamp taken before the loop is shared by every row of this call.
		for (int i = 0;i < len;i++) {
			serverIDs[i] = serverID;
			userIds[i] = userId;
			dateTimes[i] = dateTime;
		}
		
		SQLManager sqlManager = new SQLManager();
		try {
			// Columns are bound in the order of the placeholders in UPDATE_FRAMEPLUS_PROPERTY:
			// VALUE, UPD_USR, UPD_DATETIME, then the WHERE keys SERVER_GROUP and NAME. Reordering
			// these calls puts values into the wrong columns, and nothing reports an error.
			int idx = 0;

			sqlManager.connect();

			//DB는 1,2,3, ....이지만 SQLManger는 0,1,2,3이다
			sqlManager.setColParam(idx++, values);
			sqlManager.setColParam(idx++, userIds);
			sqlManager.setColParam(idx++, dateTimes);
			// The server ID is matched against the SERVER_GROUP column, so one call only touches
			// rows of that group.
			sqlManager.setColParam(idx++, serverIDs);
			sqlManager.setColParam(idx++, names);

			sqlManager.update(UPDATE_FRAMEPLUS_PROPERTY);
		} catch(SQLException e) {
			// The driver message goes into the AppException. The connection is closed in finally
			// on both paths.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "FramePlusProperty 수정 실패", e);
			throw new AppException("XX00008", e.getMessage(), "FramePlusProperty 수정");
		} finally {
			sqlManager.close();
		}
	}
	
	/**
	 * 서버 정보 조회
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId 시스템 레벨 태스크 ID
	 *
	 * @return 조회된 서버 정보
	 */
	public DataWindow getServerInfo(String userId, String taskId) throws AppException {
		SQLManager sqlManager = new SQLManager();
		DataWindow dw = null;

		try {
			sqlManager.connect();

			dw = sqlManager.query(SELECT_SERVER);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "Server 정보 조회 실패", e);
			throw new AppException("XX00006", e.getMessage(), "Server 정보 조회");
		} finally {
			sqlManager.close();
		}

		return dw;
	}
	
	/**
	 * 프레임플러스 프로퍼티 정보 입력
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId 시스템 레벨 태스크 ID
	 * @param serverID 서버 Id
	 * @param names 변경될 정보가 담긴 속성명
	 * @param values 속성값
	 */
	public void insertFramePlusProperties(String userId, String taskId, String serverID, String[] names, String[] values) throws AppException {
		int len = names.length;
		String[] serverIDs = new String[len];
		String[] userIds = new String[len];
		String[] dateTimes = new String[len];
		//현재 시간
		String dateTime = DateUtil.currentDate(0, 0);
		
		for (int i = 0;i < len;i++) {
			serverIDs[i] = serverID;
			userIds[i] = userId;
			dateTimes[i] = dateTime;
		}
		
		SQLManager sqlManager = new SQLManager();
		try {
			// Binding order follows INSERT_FRAMEPLUS_PROPERTY: NAME, VALUE, SERVER_GROUP,
			// CREATE_USR, CREATE_DATETIME. Only the creation columns are filled, and the UPD_
			// columns are not set.
			int idx = 0;

			sqlManager.connect();

			//DB는 1,2,3, ....이지만 SQLManger는 0,1,2,3이다.
			sqlManager.setColParam(idx++, names);
			sqlManager.setColParam(idx++, values);
			sqlManager.setColParam(idx++, serverIDs);
			sqlManager.setColParam(idx++, userIds);
			sqlManager.setColParam(idx++, dateTimes);

			sqlManager.update(INSERT_FRAMEPLUS_PROPERTY);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "FramePlusProperty 입력 실패", e);
			throw new AppException("XX00008", e.getMessage(), "FramePlusProperty 입력");
		} finally {
			sqlManager.close();
		}
	}
	
	/**
	 * FramePlusProperty 제거 메소드
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId 시스템 레벨 태스크 ID
 	 * @param serverID 서버 ID
 	 * @param names 속성명
 	 * @param values 속성값
	 */
	public void deleteFramePlusProperties(String userId, String taskId, String serverID, String[] names, String[] values) throws AppException {
		// Only the server ID needs repeating here. A row is deleted only when NAME, VALUE and
		// SERVER_GROUP all match, so a row whose value has changed since it was read stays in
		// place.
		int len = names.length;
		String[] serverIDs = new String[len];
		
		for (int i = 0;i < len;i++) {
			serverIDs[i] = serverID;
		}
 
		SQLManager sqlManager = new SQLManager();
		try {
			int idx = 0;

			sqlManager.connect();

			// 속성명, 속성값, 서버 ID를 파라미터 처리한다.
			sqlManager.setColParam(idx++, names);
			sqlManager.setColParam(idx++, values);
			sqlManager.setColParam(idx++, serverIDs);

			sqlManager.update(DELETE_FRAMEPLUS_PROPERTY);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "FramePlusProperty 삭제 실패", e);
			throw new AppException("XX00008", e.getMessage(), "FramePlusProperty 삭제");
		} finally {
			sqlManager.close();
		}
	}

}
