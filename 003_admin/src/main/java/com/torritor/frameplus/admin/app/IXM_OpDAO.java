package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;

/**
 *
 *  <i>XM_Op</i> Component의 각 Metod는 Frameplus Session Bean의 Session Fa?ade 역할을 수행하는 Task 관련 Stateless Session Bean에서  
 * 
 *  호출하며, <i>TransctionManager</i> Object에 의해 트랜젝션이 관리된다.
 */

public interface IXM_OpDAO {

	// Operation 관련 서비스 메소드
	
	/**
	 * 
	 * 시스템에서 사용되는 전체 Operation 정보를 조회하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param OP_CODE Operation 코드
	 * @param OP_NAME Operation 명
	 * @param REMARK 기타사항
	 * @param maxRowCount 최대 Fetch 갯수
	 * @return 시스템에서 사용되는 Operation 전체 정보 
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
				
	DataWindow getAllOPInfo(String subSystemId, String OP_CODE, String OP_NAME, String REMARK, int maxRowCount)
		throws AppException;
										
	/**
	 * 
	 * 작업 코드에 대한 상세 정보를 조회하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param TASK_ID 작업 코드
	 * @param lang 언어 구분
	 * @return 작업 코드에 대한 상세정보
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
		
	DataWindow getDetailOPInfo(String subSystemId, String TASK_ID, String lang)
		throws AppException;
							
	/**
	 * 
	 * 사용자가 선택한 코드가 등록되어 있는지 확인하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param taskId 작업 코드
	 * @param sqlMgr SQL 수행에 사용할 <i>SQLManager</i> 객체
	 * @param callerId 호출자 ID
	 * @return Useflag가 Y일때 true, 아닐때 false
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
		
	boolean getOPUseFlag(String subSystemId, String taskId, SQLManager sqlMgr, String callerId)
		throws AppException;
									
	/**
	 * 
	 * 사용자가 선택한 Operation을 신규로 등록하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 구분
	 * @param OP_CODE Operation 코드들
	 * @param OP_NAME Operation 명들
	 * @param OP_TYPE Operation 유형들
	 * @param REMARK 기타사항들
	 * @param USE_FLAG 사용여부들
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
	int createOPInfo(
		String subSystemId,
		String  language,
		String[] OP_CODE,
		String[] OP_NAME,
		String[] OP_TYPE,
		String[] REMARK,
		String[] USE_FLAG)
		throws AppException;
									
	/**
	 * 
	 * 사용자가 선택한 Operation의 정보를 수정하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 구분
	 * @param OP_CODE Operation 코드들
	 * @param OP_NAME Operation 명들
	 * @param OP_TYPE Operation 유형들
	 * @param REMARK 기타사항들
	 * @param USE_FLAG 사용여부들
	 * @param DELETE_FLAG 삭제시 사용될 FLAG들
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
	
	int setOPInfo(
		String subSystemId,
		String  language,
		String[] OP_CODE,
		String[] OP_NAME,
		String[] OP_TYPE,
		String[] REMARK,
		String[] USE_FLAG,
		String[] DELETE_FLAG)		
		throws AppException;
							
	/**
	 * 
	 * 사용자가 선택한 정보를 삭제하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 구분
	 * @param taskIds 삭제할 코드들
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
	
	int removeOPInfo(
		String subSystemId,
		String  language,
		String [] taskIds)
		throws AppException;
	
	/**
	 * This overload runs through a caller-supplied SQLManager, as getOPUseFlag does. Its second
	 * argument is a task group id, not a language code.
	 */
	int removeOPInfo(	
			String subSystemId,
			String taskGroupId,
			SQLManager sqlMgr,
			String[] taskIds)
	
		throws AppException;	
								
}
