/*
 * Runs the SQL for the X_SERVER_GROUP table: a paged or full list, a single group by ID, insert,
 * update, and delete by a set of IDs. Every method follows the same cycle on a fresh SQLManager:
 * connect, bind parameters by zero-based index in placeholder order, execute, and close in a
 * finally block so the connection is released whether the call succeeds or fails. Failures are
 * logged to the "frameplus.admin" logger with the user and task IDs, then rethrown as AppException
 * with a message code and the operation name. The write methods return the count reported by
 * SQLManager.update.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * 서버 그룹 정보의 조회, 등록, 삭제, 수정을 담당하는 DAO
 * 
 * @see IXM_ServerGroupDAO
 */

public class XM_ServerGroupDAO implements IXM_ServerGroupDAO 
{

	/* 서버 그룹 정보를 조회하기 위한 SQL */
	private static final String SELECT_GROUPINFO_LIST = "SELECT GROUP_ID, GROUP_NAME, VIRTUAL, DESCRIPTION FROM X_SERVER_GROUP";
	/**
	 * Used by getGroupInfo; adds the audit columns for creator, creation time, last updater and
	 * update time, which the list query leaves out.
	 */
	private static final String SELECT_GROUPINFO      = "SELECT GROUP_ID, GROUP_NAME, VIRTUAL, DESCRIPTION, "
			                                            + "CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME "
			                                            + "FROM X_SERVER_GROUP WHERE GROUP_ID = ?";

	/* 서버 그룹 정보를 입력하기 위한 SQL */
	private static final String INSERT_SERVERGROUP = "INSERT INTO X_SERVER_GROUP "
			                                          + "(GROUP_ID, GROUP_NAME, VIRTUAL, DESCRIPTION, CREATE_USR, CREATE_DATETIME) "
			                                          + "VALUES (?, ?, ?, ?, ?, ?)";

	/* 서버 그룹 정보를 수정하기 위한 SQL */
	private static final String UPDATE_SERVERGROUP = "UPDATE X_SERVER_GROUP "
			                                            + "SET GROUP_NAME = ? , VIRTUAL = ?, DESCRIPTION = ?, UPD_USR = ?, UPD_DATETIME = ?  "
			                                            + "WHERE GROUP_ID = ?";


	/* 서버 그룹 정보를 삭제 하기 위한 SQL */
	private static final String DELETE_SERVERGROUP = "DELETE FROM X_SERVER_GROUP WHERE GROUP_ID = ?";

	/**
	 * 전달된 UserID, TaskID, GroupID, GroupName, Virtual, Description 으로 서버 그룹 정보를
	 * 수정한다.
	 * 
	 * @see com.torritor.frameplus.admin.config.IXM_ServerGroupDAO#updateServerGroup
	 */
	public int updateServerGroup(String userId, String taskId, String groupID, String groupName, String virtual, String description) throws AppException 
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		// The timestamp is taken before connecting and written to UPD_DATETIME, with the caller in
		// UPD_USR, so each edit overwrites the previous audit pair.
		String dateTime = DateUtil.currentDate(0,0);
		try 
		{
			sqlManager.connect();
			// Indexes 0 to 4 follow the SET clause and index 5 binds the WHERE GROUP_ID, so
			// reordering the SQL means renumbering these calls.
			sqlManager.setParam(0, groupName);
			sqlManager.setParam(1, virtual);
			sqlManager.setParam(2, description);
			sqlManager.setParam(3, userId);
			sqlManager.setParam(4, dateTime);
			sqlManager.setParam(5, groupID);

			cnt = sqlManager.update(UPDATE_SERVERGROUP);
		} 
		catch (SQLException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 수정 실패", e);

			throw new AppException("XX00008", "서버 그룹 수정", "서버 그룹 수정");
		}
		finally 
		{
			sqlManager.close();
		}

		return cnt;
	}

	/**
	 * 전달된 UserID, TaskID, GroupID, GroupName, Virtual, Description 으로 서버 그룹 정보를
	 * 등록한다.
	 * 
	 * @see com.torritor.frameplus.admin.config.IXM_ServerGroupDAO#addServerGroup
	 */
	public int addServerGroup(String userId, String taskId, String groupID,String groupName, String virtual, String description) throws AppException 
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		// The insert fills only CREATE_USR and CREATE_DATETIME; the UPD_ columns are not part of
		// the INSERT.
		String dateTime = DateUtil.currentDate(0,0);
		try 
		{
			sqlManager.connect();
			sqlManager.setParam(0, groupID);
			sqlManager.setParam(1, groupName);
			sqlManager.setParam(2, virtual);
			sqlManager.setParam(3, description);
			sqlManager.setParam(4, userId);
			sqlManager.setParam(5, dateTime);

			// Any Exception from connecting, binding or the insert, not only SQLException, is
			// turned into AppException "XX00009".
			cnt = sqlManager.update(INSERT_SERVERGROUP);
		} 
		catch (Exception e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 등록 실패", e);

			throw new AppException("XX00009", "서버 그룹 등록", "서버 그룹 등록");
		}
		finally 
		{
			sqlManager.close();
		}

		return cnt;
	}

	/**
	 * 전달된 UserID, TaskID, GroupID로 서버 그룹 정보를 삭제한다.
	 * 
	 * @see com.torritor.frameplus.admin.config.IXM_ServerGroupDAO#removeServerGroup
	 */
	public int removeServerGroup(String userId, String taskId, String group_id[]) throws AppException 
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		try 
		{
			sqlManager.connect();

			// The whole array of IDs is bound to the single placeholder through setColParam, so
			// one update call covers every selected group, and cnt is whatever that one call
			// reports.
			sqlManager.setColParam(0, group_id);

			cnt = sqlManager.update(DELETE_SERVERGROUP);
		} 
		catch (SQLException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 삭제 실패",e);

			throw new AppException("XX00010", "서버 그룹 삭제", "서버 그룹 삭제");
		}
		finally 
		{
			sqlManager.close();
		}

		return cnt;
	}

	/**
	 * 전달된 UserID, TaskID, pageNum으로 서버 그룹 정보를 조회한다.
	 * 
	 * @see com.torritor.frameplus.admin.config.IXM_ServerGroupDAO#getGroupList
	 */
	public DataWindow getGroupList(String userId, String taskId, int pageIndex) throws AppException 
	{
		SQLManager    sqlManager = new SQLManager();
		DataWindow dw = null;
		try 
		{
			sqlManager.connect();
			// Passing pageIndex makes SQLManager return only that page of the list;
			// XM_ServerGroupBean passes 1 unless the client paged dw_00.
			dw = sqlManager.query(SELECT_GROUPINFO_LIST, pageIndex);
		} 
		catch (SQLException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 조회 실패", e);

			throw new AppException("XX00006", "서버 그룹 조회", "서버 그룹 조회");
		}
		finally 
		{
			sqlManager.close();
		}

		return dw;
	}

	/**
	 * 전달된 UserID, TaskID으로 서버 그룹 정보를 조회한다.
	 * 
	 * @see com.torritor.frameplus.admin.config.IXM_ServerGroupDAO#getGroupList
	 */
	public DataWindow getGroupList(String userId, String taskId) throws AppException 
	{
		SQLManager    sqlManager = new SQLManager();
		DataWindow dw = null;
		try 
		{
			sqlManager.connect();
			// Without a page index the whole table comes back in one DataWindow.
			dw = sqlManager.query(SELECT_GROUPINFO_LIST);
		} 
		catch (SQLException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 조회 실패", e);

			throw new AppException("XX00006", "서버 그룹 조회", "서버 그룹 조회");
		}
		finally 
		{
			sqlManager.close();
		}

		return dw;
	}

	/**
	 * 전달된 UserID, TaskID, GroupID로 서버 그룹 정보를 조회한다.
	 * 
	 * @see com.torritor.frameplus.admin.config.IXM_ServerGroupDAO#getGroupInfo
	 */
	public DataWindow getGroupInfo(String userId, String taskId, String groupid) throws AppException 
	{
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();

		try 
		{
			sqlManager.connect();

			sqlManager.setParam(0, groupid);

			dw = sqlManager.query(SELECT_GROUPINFO);
			
			// The result is named "dw_00", which matches the key XM_ServerGroupPopupBean stores it
			// under and later reads the edited row from.
			dw.setName("dw_00");
		} 
		catch (SQLException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "서버 그룹 정보 조회 실패", e);

			throw new AppException("XX00006", "서버 그룹 정보 조회", "서버 그룹 정보 조회");
		}
		finally 
		{
			sqlManager.close();
		}

		return dw;
	}
}
