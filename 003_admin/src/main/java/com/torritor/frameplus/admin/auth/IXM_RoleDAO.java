package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * Role data access. In the array methods, element i of each array belongs to the same row, so the
 * arrays must be of equal length. The id and name passed to getAllRoleInfo are match patterns, and
 * "%" matches any value.
 */
public interface IXM_RoleDAO
{
	/**
	 * RoleID, RoleName 의 조건으로 검색
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param id Role ID
	 * @param name Role Name
	 * @param pageIndex 조회될 페이지의 index
	 * @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getAllRoleInfo(String userId, String taskId, String id, String name, int pageIndex) throws AppException;

	/**
	 * Role 등록
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param id Role ID
	 * @param name Role Name
	 * @return 등록된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int createRoleInfo(String userId, String taskId, String[] id, String[] name) throws AppException;

	/**
	 * Role 수정
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param id Role ID
	 * @param name Role Name
	 * @param orgId 수정 전 Role ID
	 * @return 수정된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int setRoleInfo(String userId, String taskId, String[] id, String[] name, String[] orgId) throws AppException;

	/**
	 * Role 삭제
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param id Role ID
	 * @return 삭제된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int removeRoleInfo(String userId, String taskId, String[] id) throws AppException;

	/**
	 * 삭제 가능 Role 조회
	 * 
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @return 삭제가능 Role
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getDeletableRole(String userId, String taskId) throws AppException;
}
