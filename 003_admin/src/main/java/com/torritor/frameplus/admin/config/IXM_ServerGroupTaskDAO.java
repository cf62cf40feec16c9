/*
 * Declares the reads and writes that link server groups to tasks. Reads are keyed by server group,
 * task group or common logic id, and the writes insert or remove links in either direction.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * <p>
 * IXM_ServerGroupTaskDAO Interface <br>
 */
public interface IXM_ServerGroupTaskDAO {

	public DataWindow getTasksOfServerGrp(String loginId, String taskId, String serverGroupId) throws AppException;
	
	public DataWindow getTaskGrpsOfServerGrp(String loginId, String taskId, String serverGroupId) throws AppException;
	
	public DataWindow getTaskGrpsForCL(String loginId, String taskId, String serverGroupId, String commonLogicId)
		throws AppException;

	public DataWindow getTasksOfServerGrpTaskGrp(String loginId, String taskId, String serverGroupId, String taskGrpId)
		throws AppException;

	public DataWindow getTasksOfNotServerGrpTaskGrp(String loginId, String taskId, String serverGroupId,
		String taskGrpId) throws AppException;

	/**
	 * taskId is the leading context argument shared by every method, while taskId_item carries the
	 * task ids acted on; removeTasksOfAllServerGrp omits the server group.
	 */
	public int removeTasksOfServerGrp(String loginId, String taskId, String serverGroupId, String[] taskId_item)
		throws AppException;

	public int removeTasksOfAllServerGrp(String loginId, String taskId, String[] _taskId_item)
		throws AppException;

	/**
	 * insertTasksOfServerGrp links many tasks to one group, and insertTaskOfServerGrps links one
	 * task to many groups.
	 */
	public int insertTasksOfServerGrp(String loginId, String taskId, String _serverGroupId, String[] _taskId_item)
		throws AppException;

	public int insertTaskOfServerGrps(String loginId, String taskId, String[] _serverGroupId, String _taskId_item)
		throws AppException;

}
