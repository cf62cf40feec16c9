package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.sql.SQLException;

/**
 * <p>
 * XM_UserRolePopupDAO Class
 */
public class XM_UserRolePopupDAO implements IXM_UserRolePopupDAO {

	/**
	 * Placeholders in order are the user id for the subquery, then the LIKE patterns for role id
	 * and role name. Roles already linked to that user are excluded.
	 */
	private String SELECT_ROLE_INFO_NOT_IN_USER = " select X.id, X.name"
		+ "  from X_ROLE X"
		+ "  where X.id not in"
		+ "\t(select  a.role_id"
		+ "\t\t\t\t\t\t from   X_ROLE_USER a, X_USER b, X_ROLE c"
		+ "\t\t\t\t\t\t where  a.user_id = b.id"
		+ "\t\t\t\t\t\t and    a.role_id = c.id"
		+ "\t\t\t\t\t\t and    a.user_id = ? )"
		+ "\t\t and   \tX.id like ?"
		+ "\t\t\t and\t   \tX.name like ?"
		+ "\t\t";

	/**
	 * 사용자에게 할당되지 않은 Role정보를 조회
	 * 
	 * <pre>
	 * <b>getRoleInfoNotInUser </b>($loginId, $taskId, $userId, $roleId, $roleName, $pageIndex)
	 * </pre>
	 * 
	 * 사용자에게 할당되지 않은 Role 정보를 조회하여 <code>DataWindow</code>로 반환
	 * 
	 * @param loginId
	 *            사용자ID
	 * @param taskId
	 *            TaskID
	 * @param userId
	 *            조회조건 - 사용자ID
	 * @param roleId
	 *            조회조건 - 역할ID
	 * @param roleName
	 *            조회조건 - 역할명
	 * @param pageIndex
	 *            Page Index
	 * @return 사용자에게 할당되지 않은 Role 정보 조회결과
	 * @throws AppException
	 *             처리실패
	 */
	public DataWindow getRoleInfoNotInUser(String loginId, String taskId, String userId, String roleId,
			String roleName, int pageIndex) throws AppException {
		SQLManager sqlMgr = new SQLManager();

		DataWindow dw = null;
		try {
			sqlMgr.connect();

			// These indexes must follow the placeholder order in SELECT_ROLE_INFO_NOT_IN_USER.
			sqlMgr.setParam(0, userId);
			sqlMgr.setParam(1, roleId);
			sqlMgr.setParam(2, roleName);

			dw = sqlMgr.query(SELECT_ROLE_INFO_NOT_IN_USER, pageIndex);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(loginId, taskId,
					"사용자에 할당되지 않은 Role정보 실패", e);
			throw new AppException("XX00006", "Role정보", "사용자에 할당되지 않은 Role정보 조회");
		} finally {
			// Closing in finally releases the connection even when the query fails.
			sqlMgr.close();
		}
		return dw;
	}

}
