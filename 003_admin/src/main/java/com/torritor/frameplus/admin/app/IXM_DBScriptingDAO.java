package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.exception.AppException;

/**
 *
 *  Dynamic하게 SQL을 실행시키기 위한 Interface Class이다.
 */

public interface IXM_DBScriptingDAO {

	/**
	 *
	 * SQL을 실행하고 애 대한 결과값을 Return한다.
	 *
	 * @param userId 사용자 ID
	 * @param sqlString 실행할 SQL
	 * @return SQL실행결과를 담고 있는 <i>DataContainer</i> 객체
	 * @throws AppException SQL 수행실패시 예외발생
	 */

	DataContainer getData(String userId, String sqlString)
		throws AppException;

}
