package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * <p>
 * IXM_FramePlusConfigDAO Interface
 */
public interface IXM_FramePlusConfigDAO {
	
	/**
	 * 서버 정보 조회<br>
	 * 
	 * <pre>
	 * <b>getServerInfo </b>($loginId, $taskId)
	 * </pre>
	 * 
	 * @param loginId 사용자ID
	 * @param taskId TaskID
	 * @return 조회결과 DataWindow
	 * @exception AppException
	 */
	public DataWindow getServerInfo(String loginId, String taskId) throws AppException;
	
}
