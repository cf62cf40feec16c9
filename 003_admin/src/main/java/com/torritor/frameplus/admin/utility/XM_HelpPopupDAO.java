package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.sql.SQLException;

/**
 * <pre>
 * 클래스명    : XM_HelpPopupDAO
 * 설명        : 도움말 DAO
 * </pre>
 */

//-- [START_GEN]

public class XM_HelpPopupDAO implements IXM_HelpPopupDAO {

	//-- [[START_SRC_AREA]
	
	// 도움말 상세내역
	private final String SELECT_DETAIL_HELP_INFO =
		  "SELECT A.id, A.name, "                    //[1] 업무ID, 업무명
		+ "C.help_title, C.help_detail "              //[2] 도움말제목, 도움말내역
		+ "FROM   X_TASK A, X_HELP C "
		+ "WHERE  A.id = C.task_id "
		+ "AND    C.task_id = ?";

	//-- [END_SRC_AREA]

	/**
	 * <pre>
	 * 메소드명    : getHelpInfo
	 * 설명        : 도움말 상세내역 조회
	 * </pre>
	 * 
	 * @param id 사용자 ID
	 * @param strAuthTaskID 권한테스크ID
	 * @param strTaskID 업무테스크ID
	 * @return DataWindow - 도움말 상세내역
	 * @throws AppException
	 */
//-- [END_GEN]

	@Override
	public DataWindow getHelpInfo(String id, String strAuthTaskID, String strTaskID)
			throws AppException {

		//-- [START_SRC_AREA]

        DataWindow oRS  = null;
        SQLManager objSQLManager = new SQLManager();
        try{
            objSQLManager.connect();
            // Only the task ID is bound, to the single placeholder at index 0; the user and
            // authority task IDs are used only for logging.
            objSQLManager.setParam(0, strTaskID);
            oRS = objSQLManager.query(SELECT_DETAIL_HELP_INFO);
        }catch (SQLException e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(id, strAuthTaskID, "도움말 상세내역 조회 실패", e);
            // The SQLException is logged here and replaced by message XX00006, so callers never
            // see the SQL error itself.
            throw new AppException("XX00006", "도움말 상세내역", "도움말 상세내역 조회");
        }finally{
            // Runs on success and on failure, releasing the connection opened above.
            objSQLManager.close();
        }
		
		return oRS;
           
        //-- [END_SRC_AREA]
	} // end of 'getHelpInfo'

	// -- [START_SRC_AREA]
	
	// -- [END_SRC_AREA]

} // end of class

//-- [END_GEN]
