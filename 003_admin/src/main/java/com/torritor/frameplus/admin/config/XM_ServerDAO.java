package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * 서버 정보를 처리하는 Default DAO 구현 (Admin)
 *
 * X_SERVER Table 정보를 참조
 */
public class XM_ServerDAO implements IXM_ServerDAO {
	/**
	 * 서버 그룹 정보를 조회하기 위한 SQL문
	 */
	private final String SELECT_GROUPINFO_LIST = 
		"SELECT GROUP_ID, GROUP_NAME, DESCRIPTION FROM X_SERVER_GROUP";
	/**
	 * 서버 정보를 그룹별로 조회하기 위한 SQL문
	 */
	private final String SELECT_SERVERINFO_GROUP = "SELECT SERVER_ID, GROUP_ID, HOST, PORT, CONTEXT_PATH, DESCRIPTION, CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME " +
												   "FROM X_SERVER WHERE GROUP_ID = ? ";
	/**
	 * 서버 정보를 조회하기 위한 SQL문
	 */
	private final String SELECT_SERVERINFO_NAME = "SELECT s.SERVER_ID, s.GROUP_ID, HOST, PORT, CONTEXT_PATH, s.DESCRIPTION, g.GROUP_NAME, s.CREATE_USR, s.CREATE_DATETIME, s.UPD_USR, s.UPD_DATETIME " +
												   "FROM X_SERVER s,X_SERVER_GROUP g WHERE s.GROUP_ID=g.GROUP_ID and s.SERVER_ID = ?";
	/**
	 * 서버 정보를 수정하기 위한 SQL문
	 */
	private String UPDATE_SERVERINFO = "UPDATE X_SERVER SET GROUP_ID = ?, HOST = ?, PORT = ?, CONTEXT_PATH = ?, DESCRIPTION = ?, UPD_USR = ?, UPD_DATETIME = ? WHERE SERVER_ID = ? ";
	/**
	 * 서버 정보를 삭제하기 위한 SQL문
	 */
	private String DELETE_SERVERINFO = "DELETE FROM X_SERVER WHERE SERVER_ID = ?";
	/**
	 * 서버 정보를 등록하기 위한 SQL문
	 */
	private String INSERT_SERVERINFO = "INSERT INTO X_SERVER (SERVER_ID, GROUP_ID, HOST, PORT, CONTEXT_PATH, DESCRIPTION, CREATE_USR, CREATE_DATETIME ) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * 서버 정보 수정
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 * @param serverId 서버 ID
	 * @param groupID 서버 그룹 ID
	 * @param host 서버 Host 명
	 * @param port 서버 Port
	 * @param context 서버 context_path 명
	 * @param description 서버 description
	 *
	 * @return 수정된 건수
	 */
	public int updateServerInfo(String userId, String taskId, String serverId, String groupID, String host, int port, String context, String description) throws AppException {
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;

		//현재 시간
		String dateTime = DateUtil.currentDate(0, 0);

		try {
			sqlManager.connect();
			// Parameters follow UPDATE_SERVERINFO, with serverId last because it is the WHERE key.
			// The port is bound as decimal text, so 8080 becomes "8080".
			sqlManager.setParam(0, groupID);
			sqlManager.setParam(1, host);
			sqlManager.setParam(2, Integer.toString(port));
			sqlManager.setParam(3, context);
			sqlManager.setParam(4, description);
			sqlManager.setParam(5, userId);
			sqlManager.setParam(6, dateTime);
			sqlManager.setParam(7, serverId);

			// This is the affected row count. It is 0 when no row has this SERVER_ID.
			cnt = sqlManager.update(UPDATE_SERVERINFO);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 정보 수정 실패", e);
			// The exception carries fixed text, and the driver's SQLException is kept only in the
			// log entry.
			throw new AppException("XX00008", "서버 정보 수정", "서버 정보 수정");
		} finally {
			sqlManager.close();
		}

		return cnt;
	}
	/**
	 * 전체 서버 그룹 리스트 조회
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 * @param pageIndex 페이지 번호
	 *
	 * @return DataWindow
	 */
	public DataWindow getGroupList(String userId, String taskId, int pageIndex) throws AppException {
		SQLManager sqlManager = new SQLManager();
		DataWindow dw = null;

		try {
			sqlManager.connect();
			// The paged result is named dw_00 so the bean can store it under the key the screen
			// expects. getServerList names its result dw_01 for the same reason.
			dw = sqlManager.query(SELECT_GROUPINFO_LIST, pageIndex);
			dw.setName("dw_00");
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 조회 실패", e);
			throw new AppException("XX00006", "서버 그룹 조회", "서버 그룹 조회");
		} finally {
			sqlManager.close();
		}
		return dw;
	}
	/**
	 * 전체 서버 그룹 조회 (페이징 없음)
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 *
	 * @return DataWindow
	 */
	public DataWindow getGroupListNoPaging(String userId, String taskId) throws AppException {
		SQLManager sqlManager = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlManager.connect();
			// This runs the same group query without a page index, for callers that need every
			// group at once.
			dw = sqlManager.query(SELECT_GROUPINFO_LIST);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 리스트 실패", e);
			throw new AppException("XX00006", "서버 그룹 리스트 조회", "서버 그룹 리스트 조회");
		} finally {
			sqlManager.close();
		}
		return dw;
	}
	
	/**
	 * 그룹별 서버 정보 조회
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 * @param pageIndex 페이지 번호
	 * @param rowIdx 선택된 행 번호
	 * @param group 서버 그룹 ID
	 *
	 * @return DataWindow
	 */
	public DataWindow getServerList(String userId, String taskId, int pageIndex, int rowIdx, String group) throws AppException {
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();
		try {
			sqlManager.connect();
			sqlManager.setParam(0, group);
			// rowIdx is accepted but not used in this query. Only the group filters and pageIndex
			// selects the page.
			dw = sqlManager.query(SELECT_SERVERINFO_GROUP, pageIndex);
			dw.setName("dw_01");
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 리스트 조회 실패", e);
			throw new AppException("XX00006", "서버 리스트 조회", "서버 리스트 조회");
		} finally {
			sqlManager.close();
		}
		return dw;
	}

	/**
	 * 서버 ID로 서버 정보 조회 (페이징 없음)
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 * @param serverId 서버 ID
	 *
	 * @return DataWindow
	 */
	public DataWindow getServerListNoPaging(String userId, String taskId, String serverId) throws AppException {
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();
		try {
			sqlManager.connect();
			sqlManager.setParam(0, serverId);
			// The query joins X_SERVER_GROUP, so a server whose GROUP_ID has no group row is not
			// returned.
			dw = sqlManager.query(SELECT_SERVERINFO_NAME);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 정보 조회 실패", e);
			throw new AppException("XX00006", "서버 정보 "
					+ " 조회", "서버 정보 조회");
		} finally {
			sqlManager.close();
		}
		return dw;
	}
	
	/**
	 * 서버 정보 제거
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 * @param serverId 삭제할 서버 ID 목록
	 *
	 * @return 삭제된 건수
	 */
	public int removeServerInfo(String userId, String taskId, String[] serverId) throws AppException {
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		try {
			sqlManager.connect();
			// The whole ID array is bound as one column parameter for DELETE_SERVERINFO. The count
			// returned by update is passed back to the bean for its result message.
			sqlManager.setColParam(0, serverId);
			cnt = sqlManager.update(DELETE_SERVERINFO);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 정보 삭제 실패", e);
			throw new AppException("XX00010", "서버 정보 삭제", "서버 정보 삭제");
		} finally {
			sqlManager.close();
		}

		return cnt;
	}

	/**
	 * 서버 정보 등록
	 *
	 *
	 * @param userId 사용자 ID
	 * @param taskId Task ID
	 * @param serverId 서버 ID
	 * @param groupID 서버 그룹 ID
	 * @param host 서버 Host 명
	 * @param port 서버 Port
	 * @param context 서버 context_path 명
	 * @param description 서버 description
	 *
	 * @return 등록된 건수
	 */
	public int insertServerInfo(String userId, String taskId, String serverId, String groupID, String host, int port, String context, String description) throws AppException {
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;

		//현재 시간
		String dateTime = DateUtil.currentDate(0, 0);

		try {
			sqlManager.connect();
			// For the insert, SERVER_ID is the first placeholder, unlike the update where it comes
			// last. Keep these indexes aligned with INSERT_SERVERINFO.
			sqlManager.setParam(0, serverId);
			sqlManager.setParam(1, groupID);
			sqlManager.setParam(2, host);
			sqlManager.setParam(3, Integer.toString(port));
			sqlManager.setParam(4, context);
			sqlManager.setParam(5, description);
			sqlManager.setParam(6, userId);
			sqlManager.setParam(7, dateTime);

			cnt = sqlManager.update(INSERT_SERVERINFO);
		} catch(SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 정보 등록 실패", e);
			throw new AppException("XX00009", "서버 정보 등록", "서버 정보 등록");
		} finally {
			sqlManager.close();
		}

		return cnt;
	}
}
