/*
 * Serves the board administration screen by dispatching on the request op from AuthInfo: _Q
 * queries, _I loads the code group list, _S saves and then re-queries, and _D deletes and then
 * re-lists. The DAO is fetched once through getDAOImpl before dispatch, and each branch fills a
 * new result DataContainer, adding a message for _S and _D. getBoardInfo chooses between the board
 * list, the detail of the selected row and a detail prefilled from a code group. saveBoardInfo
 * creates tables and rows for inserted rows and updates changed rows. Every request parameter is
 * copied into the result before it is returned.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DataContainerUtil;

public class XM_BoardAdminBean extends GenericBean{

	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
		// Stays empty when authInfo is null, so no branch matches and only the copied parameters
		// come back.
		String op = "";
		
		// Fetched before the op is known, so a factory failure raises AppException even for an op
		// that matches no branch.
		IXM_BoardAdminDAO dao = getDAOImpl(userInfo, authInfo);
		DataContainer resultDC = new DataContainer();
		DataWindow dw_00;
		boolean isRight;
		int    cnt;

		if (authInfo != null) {

			op = authInfo.getRequestOp();
			
		} 

		if      ("_Q".equals(op)) {
			resultDC = getBoardInfo(userInfo, authInfo, currentDC, dao);
		} else if ("_I".equals(op)) {
			dw_00 = dao.getCodeGroup(userInfo.getId(), authInfo.getTaskId());
			resultDC.setDataWindow("dw_00", dw_00); 
		} else if ("_S".equals(op)) {
			isRight = saveBoardInfo(userInfo, authInfo, currentDC, originalDC, dao);
			
			// Forcing input_form_code to false makes getBoardInfo return the board list rather
			// than a code group prefill, unless the paging action is RC.
			currentDC.setParameter("input_form_code", "false");
			resultDC = getBoardInfo(userInfo, authInfo, currentDC, dao);
			
			MessageManager msgMgr = MessageManager.getInstance();
			Message        msg = null;
			
			// XX00012 is chosen when the insert or the update returned false, XX00002 otherwise.
			if(isRight == false){
				msg = msgMgr.createMessage("XX00012", "XM_BoardAdminBean", "XM_BoardAdminBean");
			}else{
				msg = msgMgr.createMessage("XX00002", "1", "1");
			}
			resultDC.setMessage(msg);
			
		} else if ("_D".equals(op)) {
			cnt = dao.deleteBoard(userInfo.getId(), authInfo.getTaskId(), currentDC);
			
			// The list is read after the delete, so the reply shows the list as it stands after
			// deleting.
			dw_00 = dao.getBoardAdminList(userInfo.getId(), authInfo.getTaskId(), currentDC);
			resultDC.setDataWindow("dw_00", dw_00); 
						
			MessageManager msgMgr = MessageManager.getInstance();
			Message        msg = null;
			
			// For example, a count of 3 yields XX00005 with the arguments "3" and "3".
			if( cnt == -1 ){
				msg = msgMgr.createMessage("XX00010", "XM_BoardAdminBean", "XM_BoardAdminBean");
			}else{
				msg = msgMgr.createMessage("XX00005", String.valueOf(cnt), String.valueOf(cnt));
			}
			resultDC.setMessage(msg);
		}

		// This copies the changed input_form_code too, so after _S the reply carries false.
		DataContainerUtil.copyAllParameter(currentDC, resultDC);
				
		return resultDC;
		
	} 

	/**
	 * The factory class comes from the DAOFactory.Admin property, with DefaultAdminDAOFactory as
	 * the fallback; because of the cast, the configured class must be DefaultAdminDAOFactory or a
	 * subclass.
	 */
	private IXM_BoardAdminDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException{
		DefaultAdminDAOFactory factory = null;
		IXM_BoardAdminDAO      dao = null;
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin", 
					              "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
			dao = factory.getBoardAdminDAO();
			return dao;		
		} catch (FramePlusException e) {
			// FramePlusException from the config or factory lookup is rethrown as AppException
			// with its message appended.
			throw new AppException( "admin factory 생성 실패 " + e.getMessage());
		}				
	}
	
	/**
	 * With paging action RC, returns the posted dw_00 and the detail of its current row;
	 * otherwise, if input_form_code is "true", the posted dw_00 and a detail prefilled from
	 * code_group_id; otherwise the board list.
	 */
	private DataContainer getBoardInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, IXM_BoardAdminDAO dao) throws AppException {
		DataContainer resultDC = new DataContainer();
		DataWindow    dw_00, dw_01;
		String        masterkey;
		PagingInfo    pagingUtil = currentDC.getPagingInfo();
		
		// Reads BOARD_ID from the row at dw_00's current row index; for example, index 2 selects
		// the third row, since index 0 is the first.
		if (pagingUtil.getAction().equals("RC")) {
			dw_00 = currentDC.getDataWindow("dw_00");
			// Without a posted dw_00, an empty result is returned and no detail is looked up.
			if(dw_00 == null){
				return resultDC;
			}
			dw_00.setName("dw_00");
			resultDC.addDataWindow(dw_00);
			masterkey = dw_00.get(dw_00.getRowIndex(), "BOARD_ID");
			dw_01 = dao.getBoardDetailInfo(userInfo.getId(), authInfo.getTaskId(), masterkey);
			if(dw_01 != null){
				dw_01.setName("dw_01");			
				resultDC.addDataWindow(dw_01);
			}
		}else{
			// Only the exact value "true" selects the prefill; any other value lists boards.
			if(currentDC.getParameter("input_form_code").equals("true")){
				dw_00 = currentDC.getDataWindow("dw_00");
				if(dw_00 != null){
					// On this path dw_00 is added without being renamed, unlike on the RC path.
					resultDC.addDataWindow(dw_00);				
				}
				dw_01 = dao.getBoardDetailInfoFromCode(userInfo.getId(), authInfo.getTaskId(), currentDC.getParameter("code_group_id"));
				if(dw_01 != null){
					dw_01.setName("dw_01");
					resultDC.addDataWindow(dw_01);
				}
			}else{
				dw_00 = dao.getBoardAdminList(userInfo.getId(), authInfo.getTaskId(), currentDC);
				if(dw_00 != null){
					dw_00.setName("dw_00");
					resultDC.addDataWindow(dw_00);
				}
			}
		}
		
		return resultDC;
	}

	/**
	 * Returns true only when the insert and the update, each run when its rows exist, both succeed.
	 */
	private boolean saveBoardInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC, IXM_BoardAdminDAO dao) throws AppException{
		boolean     result    = true;
		DataWindow  crtDW = null;
		DataWindow  updDW = null;
		String      userId   = userInfo.getId();
		String      taskId   = authInfo.getTaskId();
		String      textTablName = "";
		String      replTablName = "";
		String      fileTablName = "";
		String      saveType = "";
		String      board_id = "";
		
		crtDW     = currentDC.getFlagData("dw_01", "I");
		updDW     = currentDC.getFlagData("dw_01", "U");
		
		// Only the first inserted row supplies the table names and board id, so one save creates
		// tables for a single board.
		if(crtDW.getRowCount() > 0){
			textTablName = crtDW.get(0, "DT_TEXT_TABL");
			replTablName = crtDW.get(0, "DT_REPL_TABL");
			saveType     = crtDW.get(0, "DT_FILE_SAVE_TYPE");
			board_id	 = crtDW.get(0, "DT_BOARD_ID");
			
			// All checks run before any table is created, so a check that throws stops the save
			// before anything is created.
			dao.checkExistOfBoardID(userId, taskId, board_id);
			dao.checkExistOfTable(userId, taskId, textTablName);
			dao.checkExistOfTable(userId, taskId, replTablName);
			// The file table is checked only when DT_FILE_SAVE_TYPE equals "Database" exactly.
			if(saveType.equals("Database")){
				dao.checkExistOfTable(userId, taskId, crtDW.get(0, "DT_FILE_TABL"));
			}
			
			dao.createTextTable(userId, taskId, textTablName);
			dao.createReplTable(userId, taskId, replTablName);
			result = dao.insertBoard(userId, taskId, crtDW);	
	
			// attachments kept in the database need their own file table
			if(saveType.equals("Database")){
				// Runs after insertBoard, so a false insert result does not stop the file table
				// from being created.
				fileTablName = crtDW.get(0, "DT_FILE_TABL");
				dao.createFileTable(userId, taskId, fileTablName);
			}
		}
		
		if(updDW.getRowCount() > 0){
			// updateBoard comes first in the && so that it still runs after a failed insert; an
			// insert giving false and an update giving true yield false.
			result = dao.updateBoard(userId, taskId, updDW) && result;
		}
		
				
		return result;
	}
}
