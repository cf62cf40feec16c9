/*
 * Declares server-group and server lookups plus server removal, insertion and update. Lookups
 * return DataWindow rows; the paged variants take a pageIndex, while the NoPaging variants take
 * none.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * <p>
 * IXM_ServerDAO Interface
 */
public interface IXM_ServerDAO {
	
	public DataWindow getGroupList(String loginId, String taskId,
			  							int pageIndex) throws AppException;
	
	public DataWindow getGroupListNoPaging(String loginId, String taskId) throws AppException;
	
	/**
	 * Filters by an int serverStatus and a groupName, whereas getServerListNoPaging filters by
	 * groupId.
	 */
	public DataWindow getServerList(String loginId, String taskId, 
									int serverStatus, int pageIndex, String groupName) throws AppException;
	
	public DataWindow getServerListNoPaging(String loginId, String taskId, String groupId) throws AppException;
	
	public int removeServerInfo(String loginId, String taskId,
								String[] serverId) throws AppException;
	
	/**
	 * Insert and update take the same fields, with the port as an int.
	 */
	public int insertServerInfo(String loginId, String taskId,
									String serverId, String ipAddress,
									String domain, int portNo,
									String groupId, String description) throws AppException;
	
	public int updateServerInfo(String loginId, String taskId,
									String serverId, String ipAddress,
									String domain, int portNo,
									String groupId, String description) throws AppException;
	
}
