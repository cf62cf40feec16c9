package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 * Role-Task-Operation DAO Interface
 */
public interface IXM_RoleTaskOpDAO
{
	/**
	 * RoleID, RoleName 의 조건으로 검색
	 * @param userId 사용자ID
	 * @param taskId Task ID	 
	 * @param roleId Role ID
	 * @param roleName Role Name
	 * @param pageIndex 조회될 페이지의 index
	 * @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getRoleInfo(String userId, String taskId, String roleId, String roleName, int pageIndex) throws AppException;

	/**
	 * 지정된 Role 의 Task 목록 조회
	 * @param userId 사용자ID
	 * @param taskId Task ID	 
	 * @param roleId Role ID
	 * @param pageIndex 조회될 페이지의 index	 
	 * @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getRoleTaskInfo(String userId, String taskId, String roleId, int pageIndex) throws AppException;

	/**
	 * 지정된 Role 에 할당되지 않은 Task 의 operation 조회
	 * @param userId 사용자ID
	 * @param taskId Task ID	 	 
	 * @param roleId Role ID
	 * @param paramTaskId Task ID
	 *  @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getTaskOpInfo(String userId, String taskId, String roleId, String paramTaskId) throws AppException;

	/**
	 * Role 의 Task 정보 삭제
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param roleId Role ID
	 * @param paramTaskId Task ID
	 * @return 삭제된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int removeTaskInfo(String userId, String taskId, String[] roleId, String[] paramTaskId) throws AppException;

	/**
	 * Role - Task - Operation 등록
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param roleId Role ID
	 * @param paramTaskId Task ID
	 * @param Op Operation ID
	 * @return 등록된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int createTaskOpInfo(String userId, String taskId, String[] roleId, String[] paramTaskId, String[] Op) throws AppException;

	/**
	 * Role - Task - Operation의 할당 정보 삭제
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param roleId Role ID
	 * @param paramTaskId Task ID
	 * @param Op Operation ID
	 * @return 삭제된 건수
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public int removeTaskOpInfo(String userId, String taskId, String[] roleId, String[] paramTaskId, String[] Op) throws AppException;

	/**
	 * Task 조회
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param roleId Role ID
	 * @param task Task ID
	 * @param taskName Task Name
	 * @param pageIndex 조회될 페이지의 index	 
	 * @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getTaskInfo(String userId, String taskId, String roleId, String task, String taskName, int pageIndex)
		throws AppException;

	/**
	 * 모든 Task 정보 목록 조회
	 * @param userId 사용자ID
	 * @param taskId Task ID
	 * @param roleId Role ID
	 * @param Op Operation ID
	 * @return 검색된 결과
	 * @throws AppException 데이타 접근시 오류가 발생한 경우
	 */
	public DataWindow getAllTaskOpInfo(String userId, String taskId, String roleId, String[] Op) throws AppException;

}
