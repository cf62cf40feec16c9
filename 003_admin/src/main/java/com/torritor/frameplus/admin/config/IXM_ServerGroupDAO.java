/*
 * Declares adding, updating and removing server groups, and reading them as a paged list or as one
 * group by groupId.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * <p>
 * IXM_ServerGroupDAO Interface<br>
 */
public interface IXM_ServerGroupDAO {
	
	/**
	 * Takes several group ids at once, unlike add and update, which handle one group per call.
	 */
	public int removeServerGroup(String loginId, String taskId, String[] groupId) throws AppException;
	
	/**
	 * Add and update share the same four group fields.
	 */
	public int addServerGroup(String loginId, String taskId, 
								String groupId, String groupName, 
								String referenceUrl, String description)  throws AppException;

	public int updateServerGroup(String loginId, String taskId,
								String groupId, String groupName, 
								String referenceUrl, String description)  throws AppException;
	
	public DataWindow getGroupList(String loginId, String taskId, 
			int pageIndex) throws AppException;
	
	public DataWindow getGroupInfo(String loginId, String taskId, String groupId) throws AppException;

}
