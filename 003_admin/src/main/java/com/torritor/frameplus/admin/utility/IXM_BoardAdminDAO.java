/*
 * Declares the data-access operations behind board administration: listing boards, fetching one
 * board's detail or a detail prefilled from a code group, inserting, updating and deleting boards,
 * and creating the text, reply and file tables of a board. When XM_BoardAdminBean saves a new
 * board, it calls the check methods before the create methods and insertBoard. Every method takes
 * the user id and task id first and reports problems through AppException.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IXM_BoardAdminDAO {
	
	public DataWindow getBoardAdminList(String user_id, String task_id, DataContainer dc) throws AppException;
	
	public DataWindow getBoardDetailInfo(String user_id, String task_id, String boardId) throws AppException;
	
	public DataWindow getCodeGroup(String user_id, String task_id) throws AppException;
	
	public boolean insertBoardFromCode(String user_id, String task_id, DataContainer dc) throws AppException;
	
	public boolean insertBoard(String user_id, String task_id, DataWindow dw) throws AppException;
	
	public boolean updateBoard(String user_id, String task_id, DataWindow dw) throws AppException;
	
	/**
	 * XM_BoardAdminBean reads a result of -1 as a failed delete and passes any other value into
	 * its message as the count.
	 */
	public int deleteBoard(String userId, String taskId, DataContainer dc) throws AppException;
	
	
	public void createTextTable(String userId, String taskId, String board_text_tabl) throws AppException;
	
	public void createReplTable(String userId, String taskId, String board_text_tabl) throws AppException;
	
	public void createFileTable(String userId, String taskId, String board_text_tabl) throws AppException;
	
	public DataWindow getBoardDetailInfoFromCode(String userId, String taskId, String groupId) throws AppException;
	
	public int dropBoardTables(String userId, String taskId, String textTableName) throws AppException;
	
	/**
	 * Returns nothing, so a table that already exists can only be reported by throwing
	 * AppException.
	 */
	public void checkExistOfTable(String userId, String taskId, String textTablName) throws AppException;
	

	public void checkExistOfBoardID(String userId, String taskId, String Board_id) throws AppException;
}
