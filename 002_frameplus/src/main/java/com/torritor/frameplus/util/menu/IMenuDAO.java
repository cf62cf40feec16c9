/*
 * Menu lookups that each database-specific DAO supplies, all returning a DataWindow: one menu, a
 * user's menu tree under a root, and a menu's ancestor path.
 */
package com.torritor.frameplus.util.menu;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IMenuDAO {
	public abstract DataWindow getMenu(String menuId) throws AppException;

	public abstract DataWindow getMenus(String rootId, String userId)
			throws AppException;

	public abstract DataWindow getMenuPath(String menuId) throws AppException;
}
