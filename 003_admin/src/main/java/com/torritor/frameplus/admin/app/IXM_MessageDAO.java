package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

/**
 *
 *  시스템 메세지 관련 DAO인 <i>XM_MessageDAO</i> Component가 갖추어야할  Method를 구현한 DAO Interface Class
 * 
 *  <i>XM_MessageDAO</i> Component의 각 Metod는 Frameplus Session Bean의 Session Fa?ade 역할을 수행하는 Stateless 
 * 
 *  Method에서 호출되며, TransactionManager Object에 의해 트랜젝션이 관리된다.
 */

public interface IXM_MessageDAO {

/**
 *
 * 시스템에서 사용되는 전체 메시지 정보를 조회하는 Method
 *
 * @param subSystemId 로그인하려는 서브 시스템 ID
 * @param messageId 메세지 ID
 * @param messageText 메세지 문구
 * @param language 언어 종류
 * @param maxRowCount 최대 Fetch 갯수
 * @return 시스템에서 사용되는 전체 메시지 정보
 * @throws AppException DAO Method 수행과정에서 예외가 발생할경우
 */
		
	DataWindow getAllMessageInfo(String subSystemId, String messageId, String messageText, String language, int maxRowCount)
		throws AppException;
							
	/**
	 * 
	 * 메세지 ID에 대한 메세지 상세정보를 조회하는 Method	
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param messageId 메세지 ID
	 * @param language 언어 종류
	 * @return 메시지 상세정보
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
				
	DataWindow getDetailMessageInfo(String subSystemId, String messageId, String language)
		throws AppException;
									
	/**
	 * 
	 * 메세지를 신규로 시스템에 등록하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 종류
	 * @param messageId 메세지 ID
	 * @param messageString 해당 메세지에 대한 문구
	 * @param messageCode 해당 메세지의 코드 값
	 * @param remark 기타 참고사항
	 * @param selectFlag 선택한 row에  대한 정보
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
	
	int createMessageInfo(
		String subSystemId,
		String  language,
		String[] messageId,
		String[] messageString,
		String[] messageCode,
		String[] remark,
		String[] selectFlag)
		throws AppException;
									
	/**
	 * 
	 * 메세지 정보를 수정하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 종류
	 * @param messageId 메세지 ID
	 * @param messageString 해당 메세지에 대한 문구
	 * @param messageCode 해당 메세지의 코드 값
	 * @param remark 기타 참고사항
	 * @param selectFlag 선택한 row에  대한 정보
	 * @param useFlag 사용여부
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
	
	int setMessageInfo(
		String subSystemId,
		String  language,
		String[] messageId,
		String[] messageString,
		String[] messageCode,
		String[] remark,
		String[] selectFlag,
		String[] useFlag)		
		throws AppException;
							
	/**
	 * 
	 * 메세지 정보를 삭제하는 Method
	 * 
	 * @param subSystemId 로그인하려는 서브 시스템 ID
	 * @param language 언어 종류
	 * @param messageId 메세지 ID
	 * @return SQL 수행된 건수
	 * @throws AppException DAO 수행과정에서 예외가 발생할경우
	 */
		
	int removeMessageInfo(
		String subSystemId,
		String  language,
		String[] messageId)
		throws AppException;
							
}
