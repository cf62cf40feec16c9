/*
 * Declares create, update, remove and lookup operations on code groups. The batch methods take
 * parallel String arrays, one code group per shared index, and return an int.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IXM_CodeGroupDAO {
	public int createCodeGroupInfo(String user_id, String task_id, String[] code_group_id, String[] code_group_name,  String[] code_group_desc, String[] code_group_order, String[] ds_flag) throws AppException;
	
	public int removeCodeGroupInfo(String user_id, String task_id,
			String[] code_group_id) throws AppException;
	
	/**
	 * Takes old_code_group_id and task_group_id arrays alongside the new values, all indexed
	 * alike.
	 */
	public int updateCodeGroupInfo(String user_id, String task_id, String[] code_group_id, String[] code_group_name, String[] code_group_desc, String[] code_group_order, String[] ds_flag, String[] old_code_group_id, String[] task_group_id) throws AppException ;
	
	/**
	 * Checks a whole batch of group ids and answers with a single boolean.
	 */
	public boolean checkCodeGroupFK(String userId, String taskId, String[] codeGroupIds) throws AppException;
	
	public DataWindow getCodeGroupInfoByCode(String userId, String taskId, String code) throws AppException;
	
	public DataWindow getAllCodeGroupInfo(String userId, String taskId) throws AppException;
}
