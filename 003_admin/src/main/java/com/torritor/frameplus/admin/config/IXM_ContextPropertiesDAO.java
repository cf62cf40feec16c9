/*
 * XM_ContextPropertiesBean calls these only when ConfigMode is DB, before sending the same change
 * to each managed server.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * <p>
 * IXM_ContextPropertiesDAO Interface <br>
 */
public interface IXM_ContextPropertiesDAO {

	/**
	 * Receives the context_id values of the D-flagged dw_00 rows.
	 */
	public int deleteContextProperties(String loginId, String taskId, String[] contextID) throws AppException;

	public int saveContextProperties(String loginId, String taskId, DataWindow dw) throws AppException;

	public int insertContextProperties(String loginId, String taskId, DataContainer dc) throws AppException;

}
