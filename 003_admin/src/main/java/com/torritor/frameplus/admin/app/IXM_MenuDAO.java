/*
 * Declares the data access operations on X_MENU menu records: queries return a DataWindow, while
 * create, update, delete and the largest display index return an int. Every method takes the
 * calling user id and a task id first, then the menu fields it needs, and any of them may throw
 * AppException.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * X_MENU 메뉴 정보 관리 DAO 인터페이스 (구현: XM_MenuDAO)
 */
public interface IXM_MenuDAO {

	DataWindow getMenuGroupInfo(String userId, String ataskId) throws AppException;

	DataWindow getMenuInfo(String userId, String ataskId) throws AppException;

	DataWindow getDetailMenuInfo(String userId, String ataskId, String menuId) throws AppException;

	int createMenuInfo(String userId, String ataskId, String menuId, String name, String uri, String target, String text, String folderYn, String parentId, int depth, String taskId, String useYn) throws AppException;

	/**
	 * Takes the new menuId and dpidx together with orgMenuId and orgDpIdx, so the caller passes
	 * the row's earlier id and display index next to the new values.
	 */
	int setMenuInfo(String userId, String ataskId, String menuId, String name, String uri, String target, String text, String folderYn, String parentId, int depth, String taskId, String dpidx, String orgMenuId, String orgDpIdx, String useYn) throws AppException;

	/**
	 * Takes an array of menu ids, so one call can cover several menus.
	 */
	int removeMenuInfo(String userId, String ataskId, String[] menuId) throws AppException;

	DataWindow getMenuFolderInfo(String userId, String ataskId, String groupId, String name, int pageIndex) throws AppException;

	int getMAXDpIdx(String userId, String ataskId, String parentId) throws AppException;

}
