package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;

/**
 *
 *  <i>XM_TaskOp</i> Component의 각 Metod는 Frameplus Session Bean의 Session Fa?ade 역할을 수행하는 Task 관련 Stateless Session Bean에서 
 * 
 *  호출하며, <i>TransctionManager</i> Object에 의해 트랜젝션이 관리된다.
 */

public interface IXM_TaskOpDAO {

	// Task, Operation 관련 서비스 메소드
	
	/**
	 * 
	 * 사용자가 선택한 작업에 대한 Operation 정보를 조회하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param lang 언어 구분
	 * @param maxRowCount 최대 Fetch 갯수
	 * @return 작업에 대한 Operation 상세정보
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
				
	DataWindow getTaskOpInfo(String subSystemId, String taskId, String lang, int maxRowCount)
		throws AppException;
										
	/**
	 * 
	 * 사용자가 선택한 작업에 대한 UseFlag가 Y인 Operation 정보를 조회하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param lang 언어 구분
	 * @param maxRowCount 최대 Fetch 갯수
	 * @return 작업에 대한 Operation useflag에 따른 Operation 상세정보
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
		
	DataWindow getTaskOpInfoWithUseFlag(String subSystemId, String taskId, String lang, int maxRowCount)
		throws AppException;
							
	/**
	 * 
	 * 작업과 작업에 포함된 Operation이 유효한지 확인하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param sqlMgr SQL 수행에 사용할 <i>SQLManager</i> 객체
	 * @param OP_CODE Operation
	 * @param TASK_TYPE 작업유형
	 * @return Task OpCode useflag가 Y일때 true, 아닐때 false
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */			
	boolean getTaskOpUseFlag(String subSystemId, String taskId, SQLManager sqlMgr, String OP_CODE, String TASK_TYPE)
		throws AppException;
								
	/**
	 * 
	 * 선택한 작업에 대한 사용되지 않은 Operation 목록을 조회하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param OP_CODE Operation 코드
	 * @param OP_NAME Operation 명
	 * @param lang 언어 구분
	 * @param maxRowCount 최대 Fetch 갯수
	 * @return 작업에 따른 사용되지 않은 Operation 정보
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
	 	
	DataWindow getOpInfoNotInTask(
		String subSystemId,
		String taskId,
		String OP_CODE,
		String OP_NAME,
		String lang,
		int maxRowCount)
		throws AppException;
																						
	/**
	 * 
	 * 선택한 작업에 대한 Operation 정보를 신규로 등록하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param OP_CODE Operation 목록
	 * @param USE_FLAG used 목록
	 * @param EXECUTE_ORDER 순서 정보
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
		
	int createTaskOpInfo(
		String subSystemId,
		String taskId,
		String[] OP_CODE,
		String[] USE_FLAG,
		String[] EXECUTE_ORDER)
		throws AppException;
										
	/**
	 * 
	 * 사용자가 선택한 작업에 대한 Operation 정보를 삭제하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param OP_CODE Operation 목록
	 * @param EXECUTE_ORDER 순서 정보
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
					
	int removeTaskOpInfo(
		String subSystemId,
		String taskId,
		String[] OP_CODE,
		String[] EXECUTE_ORDER)
		throws AppException;
								
	/**
	 * This overload uses a caller-supplied SQLManager, as getTaskOpUseFlag does. It takes a task
	 * group id where the other version takes a task id, and OP_CODE and EXECUTE_ORDER are passed
	 * side by side.
	 */
	int removeTaskOpInfo(
			String subSystemId,
			String taskGroupId,
			SQLManager sqlMgr,
			String[] OP_CODE,
			String[] EXECUTE_ORDER)
			
	throws AppException;		
								
}
