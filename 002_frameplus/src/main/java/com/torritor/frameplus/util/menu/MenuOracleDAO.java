/*
 * Reads menus from X_MENU with Oracle hierarchical queries, so the database does the tree walking
 * and ordering. Each lookup opens its own SQLManager, binds parameters, runs one query and closes
 * the connection in finally, and any SQLException is rethrown as AppException.
 */
package com.torritor.frameplus.util.menu;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;

import java.sql.SQLException;

public class MenuOracleDAO implements IMenuDAO {
	/**
	 * Walks down from the root SEQ_NO through children whose USE is 'Y', with siblings ordered by
	 * DP_IDX. A row is kept if it is a folder, has no task, or has a task with AUTH 'N' or one
	 * granted to the user through a role.
	 */
	private String SELECT_MENU_INFO = "select SEQ_NO, NAME, URI, TARGET, TEXT, FOLDER, "
			+ "PARENT_ID, DEPTH, TASK_ID, DP_IDX, USE"
			+ "	from   X_MENU"
			+ "	where  (FOLDER = 'Y'"
			+ "or TASK_ID is null or"
			+ "	    TASK_ID in ("
			+ "		select ID from X_TASK"
			+ "		where  AUTH = 'N'"
			+ "		union"
			+ "		select unique TASK_ID"
			+ "		from   X_TASK a, X_TASK_OP_ROLE b, X_ROLE_USER c"
			+ "		where  a.ID = b.TASK_ID "
			+ "		and    b.ROLE_ID = c.ROLE_ID"
			+ "		and    c.USER_ID = ?" + "		)) "
			+ "connect by PARENT_ID = prior SEQ_NO"
			+ "	and USE = 'Y' start with SEQ_NO = ?" + "	order siblings by DP_IDX ";

	/**
	 * Climbs from the given menu to the top through PARENT_ID, then sorts by DEPTH so the texts
	 * come out root first.
	 */
	private String SELECT_MENU_PATH = "select TEXT"
			+ "	from   X_MENU"
			+ "	connect by SEQ_NO = prior PARENT_ID"
			+ "	start with SEQ_NO = ?"
			+ "	order by DEPTH"
			+ "	";

	public DataWindow getMenu(String menuId) {
		return null;
	}

	public DataWindow getMenus(String rootId, String userId)
			throws AppException {
		SQLManager sqlManager = new SQLManager();
		DataWindow result = null;
		try {
			sqlManager.connect();

			// Parameters follow placeholder order: the user id in the role subquery comes first,
			// then the root in start with.
			sqlManager.setParam(0, userId);
			sqlManager.setParam(1, rootId);

			result = sqlManager.query(SELECT_MENU_INFO);
		} catch (SQLException e) {
			throw new AppException("메뉴 조회 실패" + e.getMessage());
		} finally {
			sqlManager.close();
		}

		return result;
	}

	public DataWindow getMenuPath(String menuId) throws AppException {
		DataWindow result = null;
		SQLManager sqlManager = new SQLManager();
		try {
			sqlManager.connect();

			sqlManager.setParam(0, menuId);
			result = sqlManager.query(SELECT_MENU_PATH);
		} catch (SQLException e) {
			throw new AppException("메뉴경로 조회 실패" + e.getMessage());
		} finally {
			sqlManager.close();
		}
		return result;
	}

}
