package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

import java.sql.SQLException;

/**
 *
 *  작업 그룹 관련 DAO인 <i>XM_TaskGroupDAO</i> Component가 갖추어야할  Method를 구현한 DAO Interface Class
 *
 *  <i>XM_TaskGroupDAO</i> Component의 각 Metod는 Frameplus Session Bean의 Session Fa?ade 역할을 수행하는 Stateless 
 *
 *  Method에서 호출되며, TransactionManager Object에 의해 트랜젝션이 관리된다.
 */

public interface IXM_TaskGroupDAO {

/**
 *
 * 시스템에서 사용되는 전체 작업 그룹 정보를 조회하는 Method
 *
 * @param subSystemId 로그인하려는 서브 시스템 ID
 * @param taskGroupId 작업 그룹 코드
 * @param taskGroupName 작업 그룹 명
 * @param remark 기타 사항
 * @param maxRowCount 최대 Fetch 갯수
 * @return 시스템에서 사용되는 작업 그룹 전체 정보
 * @throws AppException DAO 수행과정에서 예외가 발생할경우
 */
	
	DataWindow getTaskGroupInfo(String subSystemId, String taskGroupId, String taskGroupName, String remark, int maxRowCount)
		throws AppException;
									
	/**
	 * 
	 * 선택한 작업 그룹을 신규로 시스템에 등록하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 코드
	 * @param taskGroupIds 작업 그룹 코드들
	 * @param taskGroupNames 작업 그룹 명들
	 * @param remarks 기타 사항들
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */

	int createTaskGroupInfo(
		String subSystemId,
		String language,
		String[] taskGroupIds,
		String[] taskGroupNames,
		String[] remarks)
		throws AppException;

	/**
	 * 
	 * 작업 그룹 정보를 저장하는 Method
	 * 
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */

	int saveTaskGroupInfo(
		String subSystemId,
		String language,
		String[] taskGroupIds,
		String[] taskGroupNames,
		String[] remarks,
		String[] useFlags,
		String[] statusFlags)
		throws AppException;

	/**
	 * 
	 * 작업 그룹 정보를 수정하는 Method
	 * 
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */

	int setTaskGroupInfo(
		String subSystemId,
		String language,
		String[] taskGroupIds,
		String[] taskGroupNames,
		String[] remarks,
		String[] useFlags)
		throws AppException;

	/**
	 * 
	 * 작업 그룹 정보를 삭제하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 코드
	 * @param taskGroupIds 작업 그룹 코드들
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */

	int removeTaskGroupInfo(
		String subSystemId,
		String language,
		String[] taskGroupIds)
		throws AppException;

	/**
	 * This overload takes only the sub-system and language, with no search filters and no row
	 * limit.
	 */
	DataWindow getTaskGroupInfo(String subSystemId, String language)
		throws AppException;

	/**
	 * It returns a single String for one task group id instead of a DataWindow.
	 */
	String getTaskGroup(String subSystemId, String language, String taskGroupId)
		throws AppException;

	/**
	 * Unlike the other methods here, this one takes no sub-system id and throws
	 * java.sql.SQLException, not AppException.
	 */
	boolean checkDeleteTaskGroup(String taskGroupId)
		throws SQLException;

	/**
	 * Like checkDeleteTaskGroup, it takes only the group id and throws SQLException, which callers
	 * must handle separately.
	 */
	boolean checkDeleteChild(String taskGroupId)
		throws SQLException;

}
