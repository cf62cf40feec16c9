/*
 * Declares lookups and batch changes for single codes within code groups. The insert, update and
 * delete methods take parallel arrays, where one index across all arrays describes one code, and
 * return an int.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IXM_CodeDAO {
	
	DataWindow getCodeGroupInfoByName(String userId, String taskId, String code) throws AppException;
	DataWindow getCodeInfoByCode(String userId, String taskId, String code) throws AppException;
	DataWindow getCodeInfo(String userId, String taskId, String codeGroupId, String codeId) throws AppException; 
	int insertData(String userId, String taskId, String[] codeGroupIds, String[] codeIds, 
			String[] names, String[] descriptions, String[] orders) throws AppException;
	/**
	 * Adds flags and useFlags arrays, indexed like the other arrays.
	 */
	int updateData(String userId, String taskId, String[] codeGroupIds, String[] codeIds, 
			String[] names, String[] descs, String[] orders, String[] flags, String[] useFlags) throws AppException;
	int deleteCode(String userId, String taskId, String[] codeGroupIds, String[] codeIds) throws AppException;

}
