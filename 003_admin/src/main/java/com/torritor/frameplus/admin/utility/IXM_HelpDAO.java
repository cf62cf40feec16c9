/*
 * Declares reads and writes of help descriptions keyed by a help group id and a help info id, plus
 * task group lookups. Each method takes user_id and task_id first; the int methods write and the
 * DataWindow methods read.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IXM_HelpDAO {
	public DataWindow getDetailHelpInfo(String user_id, String task_id, String help_id) throws AppException;

	
	public int saveHelpInfo(String user_id, String task_id, String help_group_id, String help_info_id, String description) throws AppException;
	
	public int removeTaskInfo(String user_id, String task_id, String task_group_id) throws AppException;
	
	public int createHelpInfo(String user_id, String task_id, String help_group_id, String help_info_id, String description) throws AppException;
	
	public DataWindow getTaskGroupInfo(String user_id, String task_id, String master_key) throws AppException;
	
	/**
	 * task_id1 is separate from the leading task_id that every method takes.
	 */
	public DataWindow getTaskInfoByGroupID(String user_id, String task_id, String task_id1) throws AppException;

}
