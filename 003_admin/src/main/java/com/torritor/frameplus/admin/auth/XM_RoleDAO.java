/*
 * Reads and writes the X_ROLE table. Each method opens its own SQLManager, binds parameters, runs
 * one statement and closes the manager in finally. An SQLException is logged under the caller's
 * user id and task id, then rethrown as AppException with a message code. The write methods bind
 * whole columns with setColParam, one array per placeholder, so a single call carries many rows.
 */
package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

public class XM_RoleDAO implements IXM_RoleDAO
{
	/**
	 * Both conditions use LIKE, so callers pass patterns such as "%adm%", or "%" for no filter.
	 */
	private final String SELECT_All_Role = "select id, name from X_ROLE where id like ? and name like ?";

	private final String INSERT_Role = "insert into X_ROLE (id, name, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?)";

	private final String DELETE_Role = "delete from X_ROLE where id = ? ";

	/**
	 * The where clause matches the old id, so the same statement can change a role's id as well as
	 * its name.
	 */
	private final String UPDATE_Role =
		"update X_ROLE set id = ?, name = ?, UPD_USR = ?, UPD_DATETIME = ? where id = ?";
	/**
	 * A role is deletable when its id appears in neither X_ROLE_USER.ROLE_ID nor
	 * X_TASK_OP_ROLE.ROLE_ID, that is, when no user and no task operation is assigned to it.
	 */
	private final String Deletable_Role = " SELECT ID "
			+ " FROM X_ROLE "
			+ " WHERE ID NOT IN (SELECT DISTINCT r.ID FROM X_ROLE r, X_ROLE_USER u WHERE r.ID = u.ROLE_ID) "
			+ " AND ID NOT IN (SELECT DISTINCT r.ID FROM X_ROLE r, X_TASK_OP_ROLE t WHERE  r.ID = t.ROLE_ID) ";

	//--------------------------------------------------
	// RoleID, RoleName 의 조건으로 검색
	//--------------------------------------------------
	public DataWindow getAllRoleInfo(String userId, String taskId, String id, String name, int pageIndex) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;

		try
		{
			sqlMgr.connect();
			sqlMgr.setParam(0, id);
			sqlMgr.setParam(1, name);
			// The page index goes to query along with the statement, so the window holds the
			// requested page of matches.
			dw = sqlMgr.query(SELECT_All_Role, pageIndex);
		} catch (java.sql.SQLException e1)
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId,
					taskId,
					"Role 조회 실패", e1);
			throw new AppException("XX00006", "Role", "Role 조회 실패");
		} finally
		{
			sqlMgr.close();
		}
		return dw;
	}
	//--------------------------------------------------
	//    Role 등록
	//--------------------------------------------------
	public int createRoleInfo(String userId, String taskId, String[] id, String[] name) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;

		try
		{
			sqlMgr.connect();
			int len = id.length;
			String[] userIds = new String[len];
			String[] dateTimes = new String[len];
			// The timestamp is taken once, so every row in the batch gets the same
			// CREATE_DATETIME. userIds and dateTimes are sized to id, giving each column array one
			// value per row.
			String dateTime  = DateUtil.currentDate(0,0);


			for(int i = 0; i < len; i++)
			{
				userIds[i] = userId;
				dateTimes[i] = dateTime;
			}

			sqlMgr.setColParam(0, id);
			sqlMgr.setColParam(1, name);
			sqlMgr.setColParam(2, userIds);
			sqlMgr.setColParam(3, dateTimes);
			cnt = sqlMgr.update(INSERT_Role);
		} catch (java.sql.SQLException e1)
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId,
					taskId,
					"Role 등록 실패", e1);
			throw new AppException("XX00009", "Role", "Role 등록 실패");
		} finally
		{
			sqlMgr.close();
		}
		return cnt;
	}

	//--------------------------------------------------
	//      Role 수정
	//--------------------------------------------------
	public int setRoleInfo(String userId, String taskId, String[] id, String[] name, String[] orgId) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		try
		{
			sqlMgr.connect();
			int len = id.length;
			String[] userIds = new String[len];
			String[] dateTimes = new String[len];
			// One timestamp is shared by all updated rows, and the audit arrays are sized to id so
			// they line up with the other columns.
			String dateTime  = DateUtil.currentDate(0,0);


			for(int i = 0; i < len; i++)
			{
				userIds[i] = userId;
				dateTimes[i] = dateTime;
			}

			sqlMgr.setColParam(0, id);
			sqlMgr.setColParam(1, name);
			sqlMgr.setColParam(2, userIds);
			sqlMgr.setColParam(3, dateTimes);
			// orgId binds the fifth placeholder, the where clause, while id supplies the new
			// value; each position across the five arrays describes one row.
			sqlMgr.setColParam(4, orgId);

			cnt = sqlMgr.update(UPDATE_Role);
		} catch (java.sql.SQLException e1)
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId,
					taskId,
					"Role 수정 실패", e1);
			throw new AppException("XX00008", "Role", "Role 수정 실패");
		} finally
		{
			sqlMgr.close();
		}
		return cnt;
	}


	//--------------------------------------------------
	//      Role 정보 삭제
	//--------------------------------------------------
	public int removeRoleInfo(String userId, String taskId, String[] id) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;

		try
		{
			sqlMgr.connect();

			// Each id in the array drives one delete by exact id. The count returned is the number
			// of roles deleted, as the interface states.
			sqlMgr.setColParam(0, id);
			cnt = sqlMgr.update(DELETE_Role);

		} catch (java.sql.SQLException e1)
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId,
					taskId,
					"Role 삭제 실패", e1);
			throw new AppException("XX00010", "Role", "Role 삭제 실패");
		} finally
		{
			sqlMgr.close();
		}
		return cnt;
	}

	//--------------------------------------------------
	//       삭제 가능 Role 조회
	//--------------------------------------------------
	public DataWindow getDeletableRole(String userId, String taskId) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;

		try
		{
			sqlMgr.connect();

			// This query has no page index, so the full list of deletable ids comes back for the
			// bean's membership check.
			dw = sqlMgr.query(Deletable_Role);
		} catch (SQLException e1)
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId,
					taskId,
					"Role 조회 실패", e1);
			throw new AppException("XX00006", "Role", "Role 조회 실패");
		} finally
		{
			sqlMgr.close();
		}
		return dw;
	}
}
