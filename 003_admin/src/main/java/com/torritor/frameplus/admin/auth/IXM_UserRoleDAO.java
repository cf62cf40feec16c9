package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * 사용자-Role 관리 DAO Interface
 */
public interface IXM_UserRoleDAO
{
	/**
	 * 사용자에게 할당된 Role목록 조회
	 * @param userId 사용자ID
	 * @param taskId Task ID	 	 
	 * @param targetUserId 대상 사용자ID
	 * @param pageIndex 조회될 페이지의 index	 
	 * @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getUserRoleInfo(String userId, String taskId, String targetUserId, int pageIndex)
		throws AppException;

	/**
	 * 사용자-Role 할당
	 * @param userId 사용자ID
	 * @param taskId Task ID	 
	 * @param paramUserId 사용자ID
	 * @param roleId Role ID
	 * @return 등록된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int createUserRoleInfo(String userId, String taskId, String[] paramUserId, String[] roleId)
		throws AppException;

	/**
	 * 사용자에게 할당된 Role 삭제
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param paramUserId 사용자ID
	 * @param roleId Role ID
	 * @return 삭제된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int removeUserRoleInfo(String userId, String taskId, String[] paramUserId, String[] roleId)
		throws AppException;

	/**
	 * 사용자에게 할당된 기존 Role 정보 기록
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param paramUserId 대상 사용자ID
	 * @param roleId Role ID
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public void writeOldUserRoleInfo(String userId, String taskId, String[] paramUserId, String[] roleId)
		throws AppException;
}
