package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * RoleID, RoleName 의 조건으로 검색
 * @param userId 사용자ID
 * @param taskId Task ID	 
 * @param roleId Role ID
 * @param roleName Role Name
 * @param targetUserId 대상사용자ID
 * @param pageIndex 조회될 페이지의 index
 * @return 검색된 결과
 * @throws AppException 데이타 접근시 오류가 발생한 경우
 */
public interface IXM_UserRolePopupDAO
{
	/**
	 * Lists roles not assigned to targetUserId, filtered by roleId and roleName, one page at a
	 * time.
	 */
	public DataWindow getRoleInfoNotInUser(String userId, String taskId, String roleId, String roleName, String targetUserId, int pageIndex) throws AppException;
}
