package com.torritor.frameplus.app.agent.dao;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager.Category;

/**
 * 로그를 조회하는 DAO interface
 *
 */
public interface IFramePlusLogDAO {
	/**
	 * Log 정보를 DataWindow로 반환한다.
	 *
	 * @param level
	 * @param date
	 * @param category
	 * @param userId 사용자 아이디
	 * @param taskId 로그가 발생된 Task의 아이디
	 * @param requestId
	 * @return DataWindow
	 * @throws AppException
	 */
	public DataWindow getFramePlusLog(String level, String date, Category category, String userId, String taskId, String requestId) throws AppException;
}
