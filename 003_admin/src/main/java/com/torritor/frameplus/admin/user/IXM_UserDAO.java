/*
 * Declares the user data-access operations that the admin user beans reach through the admin DAO
 * factory. Every method takes the acting user's id and task id first, then the target values, with
 * arrays indexed together where several users are handled in one call.
 */
package com.torritor.frameplus.admin.user;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IXM_UserDAO {
	public DataWindow getAllUserInfo(String userId, String taskId, String userIdIn, String userNameIn, int pageIndex) throws AppException;
	public int setUserInfo(String userId, String taskId, String[] nUserId, String[] nUserName, String[] nPassword) throws AppException;
	public int createUserInfo(String userId, String taskId, String[] nUserId, String[] nUserName, String[] nPassword) throws AppException;
	public int removeUserInfo(String userId, String taskId, String[] nUserId) throws AppException;
	public int changePassword(String userId, String taskId, String[] nUserId, String[] nPassword) throws AppException;
	public void initializePassword(String userId, String taskId, String[] nUserId) throws AppException;
	public DataWindow getDeletableUser(String userId, String taskId) throws AppException;
}
