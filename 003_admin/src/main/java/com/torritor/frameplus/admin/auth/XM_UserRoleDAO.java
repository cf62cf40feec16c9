package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * <p>
 * XM_UserRole : 사용자에 대한 Role 정보를 조회, 등록, 삭제하기 위한 DAO Class <br>
 */
public class XM_UserRoleDAO implements IXM_UserRoleDAO {
	/**
	 * The single placeholder is the user id. Joining X_USER and X_ROLE keeps only links whose user
	 * and role both exist, and c.name supplies the role name.
	 */
	private final String SELECT_USER_ROLE_INFO = "select a.user_id, a.role_id, c.name"
		+ " from   X_ROLE_USER a, X_USER b, X_ROLE c"
		+ "\twhere  a.user_id = b.id"
		+ "\tand    a.role_id = c.id"
		+ "\tand    a.user_id = ? ";

	/**
	 * Placeholders bind in the order role, user, creator, creation time. The setColParam indexes 0
	 * to 3 in createUserRoleInfo follow this order.
	 */
	private final String INSERT_USER_ROLE_INFO = "insert into X_ROLE_USER (role_id, user_id, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?)";
	/**
	 * Removes one (role, user) link per bound row. Index 0 binds the role and index 1 binds the
	 * user.
	 */
	private final String DELETE_USER_ROLE_INFO = "delete from X_ROLE_USER where role_id = ? and user_id = ? ";

	/**
	 * 사용자에 대한 Role 정보를 조회
	 * 
	 * <pre>
	 * <b>getUserRoleInfo </b>($loginId, $taskId, $userId, pageIndex)
	 * </pre>
	 * 
	 * 사용자에 할당된 Role 정보를 조회하여 <code>DataWindow</code>로 반환
	 * 
	 * @param loginId
	 *            사용자ID
	 * @param taskId
	 *            TaskID
	 * @param userId
	 *            조회조건 - 사용자ID
	 * @param pageIndex
	 *            Page Index
	 * @return 사용자에 대한 Role 정보 조회결과
	 * @throws AppException
	 *             처리실패
	 */
	public DataWindow getUserRoleInfo(String loginId, String taskId, String userId, int pageIndex) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;

		try {
			sqlMgr.connect();

			sqlMgr.setParam(0, userId);

			// pageIndex is passed to SQLManager, so only that page of rows is returned.
			dw = sqlMgr.query(SELECT_USER_ROLE_INFO, pageIndex);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(loginId, taskId,
					"사용자에 대한 Role정보 조회 실패", e);
			throw new AppException("XX00006", "사용자에 대한 Role정보", "사용자에 대한 Role정보 조회");
		} finally {
			// Closing in finally releases the connection on both the success path and the failure
			// path.
			sqlMgr.close();
		}
		return dw;
	}

	/**
	 * 사용자에 대한 Role 정보를 저장
	 * 
	 * <pre>
	 * <b>createUserRoleInfo </b>($loginId, $taskId, role_id[], user_id[])
	 * </pre>
	 * 
	 * 사용자에 대한 Role 정보를 신규등록
	 * 
	 * @param loginId
	 *            사용자ID
	 * @param taskId
	 *            TaskID
	 * @param role_id
	 *            역할ID
	 * @param user_id
	 *            사용자ID
	 * @return 사용자Role정보 저장건수
	 * @throws AppException
	 *             처리실패
	 */
	public int createUserRoleInfo(String loginId, String taskId, String[] role_id, String[] user_id) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;

		try {
			sqlMgr.connect();

			// The row count comes from role_id. Row i pairs role_id[i] with user_id[i], so user_id
			// must have the same length.
			int len = role_id.length;
			String[] loginIds = new String[len];
			String[] dateTimes = new String[len];

			// One timestamp is taken before the loop, so every row inserted by this call has the
			// same creation time.
			String dateTime = DateUtil.currentDate(0, 0);
			for (int i = 0; i < len; i++) {
				loginIds[i] = loginId;
				dateTimes[i] = dateTime;
			}

			// Arrays bind by placeholder position, and row i takes element i from each array.
			sqlMgr.setColParam(0, role_id);
			sqlMgr.setColParam(1, user_id);
			sqlMgr.setColParam(2, loginIds);
			sqlMgr.setColParam(3, dateTimes);

			cnt = sqlMgr.update(INSERT_USER_ROLE_INFO);

		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(loginId, taskId,
					"사용자에 대한 Role정보 등록 실패", e);
			throw new AppException("XX00008", "사용자에 대한 Role정보", "사용자에 대한 Role정보 등록");
		} finally {
			sqlMgr.close();
		}
		return cnt;
	}

	/**
	 * 사용자에 대한 Role 정보를 삭제
	 * 
	 * <pre>
	 * <b>removeUserRoleInfo </b>($loginId, $taskId, role_id[], user_id[])
	 * </pre>
	 * 
	 * 사용자에 할당된 Role 정보를 삭제
	 * 
	 * @param loginId
	 *            사용자ID
	 * @param taskId
	 *            TaskID
	 * @param role_id
	 *            역할ID
	 * @param user_id
	 *            사용자ID
	 * @return 사용자에 대한 Role 정보 삭제건수
	 * @throws AppException
	 *             처리실패
	 */
	public int removeUserRoleInfo(String loginId, String taskId, String[] role_id, String[] user_id) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;

		try {
			sqlMgr.connect();

			// Row i deletes the pair role_id[i] and user_id[i], so both arrays must have the same
			// length.
			sqlMgr.setColParam(0, role_id);
			sqlMgr.setColParam(1, user_id);

			cnt = sqlMgr.update(DELETE_USER_ROLE_INFO);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(loginId, taskId,
					"사용자에 대한 Role정보 삭제 실패", e);
			throw new AppException("XX00010", "사용자에 대한 Role정보", "사용자에 대한 Role정보 삭제");
		} finally {
			sqlMgr.close();
		}
		return cnt;
	}

	public void writeOldUserRoleInfo(String loginId, String taskId, String[] role_id, String[] user_id)
			throws AppException {

	}
}
