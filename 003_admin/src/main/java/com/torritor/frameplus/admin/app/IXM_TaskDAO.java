/*
 * Declares the data access operations on X_TASK task records and their groups: lookups return a
 * DataWindow, the group id lookup a String, the delete check a boolean, and create, update and
 * delete an int. Every method takes the calling user id and a task id first, then the target
 * task's fields, and any of them may throw AppException.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * X_TASK 작업 정보 관리 DAO 인터페이스 (구현: XM_TaskDAO)
 */
public interface IXM_TaskDAO {

	DataWindow getTaskGroupInfo(String userId, String taskId, String root) throws AppException;

	DataWindow getTaskInfoByID(String userId, String taskId, String groupID, String id, String name) throws AppException;

	DataWindow getDetailTaskInfo(String userId, String taskId, String nodeId) throws AppException;

	String getTaskGroupId(String userId, String taskId, String taskName) throws AppException;

	/**
	 * Takes the new targetTaskId together with orgTaskId, so the caller passes the row's earlier
	 * task id next to the new values.
	 */
	int setTaskInfo(String userId, String taskId, String targetTaskId, String groupId, String taskName, String responseUri, String failUri, String invokerType, String contextId, String bizLogicObject, String authYn, String loginYn, String loggingYn, String orgTaskId) throws AppException;

	boolean checkDeleteTask(String userId, String taskId) throws AppException;

	int removeTaskInfo(String userId, String taskId, String targetTaskId) throws AppException;

	int createTaskInfo(String userId, String taskId, String targetTaskId, String groupId, String taskName, String responseUri, String failUri, String invokerType, String contextId, String bizLogicObject, String authYn, String loginYn, String loggingYn) throws AppException;

	/**
	 * The pageIndex argument selects one page of the matching tasks.
	 */
	DataWindow getTaskInfoByIDName(String userId, String taskId, String targetTaskId, String targetTaskName, int pageIndex) throws AppException;

	DataWindow getTaskInfoByGroupID(String userId, String taskId, String groupID) throws AppException;

}
