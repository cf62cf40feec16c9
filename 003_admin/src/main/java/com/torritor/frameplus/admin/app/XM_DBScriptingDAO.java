/*
 * Exports a fixed list of admin and SQL-metadata tables as one DataContainer, with one DataWindow
 * per table stored under the table's name. getData walks tableNames in order and sends each name
 * through getTableInfo. Most tables are read whole with a plain select, but X_TASK_GROUP, X_MENU
 * and X_CODE_GROUP are read level by level: root rows first, then repeated child queries, so
 * parents come before their descendants. The menu export also renumbers SEQ_NO and remaps
 * PARENT_ID to match. Every query opens its own SQLManager and closes it in a finally block.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.sql.SQLException;

/**
 * DB스크립팅 정보 조회
 */
public class XM_DBScriptingDAO implements IXM_DBScriptingDAO {

	/**
	 * Root rows are those with a NULL PARENT_ID; the matching child query below takes one parent
	 * ID as its single parameter.
	 */
	private String SELECT_PARENTID_TASKGROUP =
		  "SELECT ID, NAME, PARENT_ID, CREATE_USR, CREATE_DATETIME,"
		+ "        UPD_USR, UPD_DATETIME"
		+ "  FROM X_TASK_GROUP"
		+ "  WHERE PARENT_ID IS NULL";

	private String SELECT_CHILD_TASKGROUP =
		  "SELECT ID, NAME, PARENT_ID, CREATE_USR, CREATE_DATETIME,"
		+ "        UPD_USR, UPD_DATETIME"
		+ "  FROM X_TASK_GROUP"
		+ "  WHERE PARENT_ID IS NOT NULL AND PARENT_ID = ?";

	private String SELECT_PARENTID_MENU =
		  "SELECT SEQ_NO, NAME, URI, TARGET, TEXT,"
		+ "     FOLDER, PARENT_ID, DEPTH, TASK_ID, DP_IDX,"
		+ "    CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME"
		+ "  FROM X_MENU"
		+ "  WHERE PARENT_ID IS NULL"
		+ "  order by DEPTH, DP_IDX, SEQ_NO asc";

	private String SELECT_CHILD_MENU =
		  "SELECT SEQ_NO, NAME, URI, TARGET, TEXT,"
		+ "     FOLDER, PARENT_ID, DEPTH, TASK_ID, DP_IDX,"
		+ "    CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME"
		+ "  FROM X_MENU"
		+ "  WHERE PARENT_ID IS NOT NULL AND PARENT_ID = ?"
		+ "  order by DEPTH, DP_IDX, SEQ_NO desc";

	private String SELECT_PARENTID_CODEGROUP =
		"SELECT GROUP_CODE, GROUP_NAME, PARENT_GROUP_CODE, DESCRIPTION, USE_YN,"
		+ "     CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME"
		+ "  FROM X_CODE_GROUP"
		+ "  WHERE PARENT_GROUP_CODE IS NULL";

	private String SELECT_CHILD_CODEGROUP =
		  "SELECT GROUP_CODE, GROUP_NAME, PARENT_GROUP_CODE, DESCRIPTION, USE_YN,"
		+ "        CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME"
		+ "  FROM X_CODE_GROUP"
		+ "  WHERE PARENT_GROUP_CODE IS NOT NULL AND PARENT_GROUP_CODE = ?";
	
	/**
	 * Only a prefix; getInfo appends a name from tableNames, so only fixed names reach this query.
	 */
	private String SELECT_TABLE_INFO = "select * from ";
	/**
	 * Order here is the order of the DataWindows added to the result in getData.
	 */
	public static final String[] tableNames = new String[]{
		"X_TASK_GROUP",
		"X_TASK",
		"X_OP",
		"X_TASK_OP",
		"X_MENU",
		"X_MESSAGE",
		"X_USER",
		"X_ROLE",
		"X_ROLE_USER",
		"X_TASK_OP_ROLE",
		"X_LOGIN",
		"X_CODE_GROUP",
		"X_CODE",
		"X_HELP",
		"X_BOARD_ADMIN",
		"X_MYMENU",
		"X_SERVER_GROUP",
		"X_SERVER", 
		"X_SERVER_GROUP_TASK", 
		"X_FRAMEPLUS_PROPERTY", 
		"X_CONTEXT_PROPERTY",
		"DP_SQL_DATA",
		"DP_SQL_PARAM",
		"DP_SQL_STATISTICS",
		"DP_SQL_ROLE"
	};
	
	/**
	 * 
	 * @param String userId, String taskId
	 *<pre>
	 *metaData 정보 조회
	 *</pre>
	 * @return DataContainer
	 * @exception AppException
	 */
	@Override
	public DataContainer getData(String userId, String taskId) throws AppException {	
		DataContainer rsltDC = new DataContainer();
		try{
			// A failure on any table ends the whole export. Because Exception is caught, an
			// AppException from a helper is logged and wrapped again under code XX00006.
			for(int i=0;i<tableNames.length;i++){
				rsltDC.setDataWindow(tableNames[i],getTableInfo( tableNames[i]));
			}
		} catch (Exception e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "DB스크립팅 정보 조회 실패", e1);
            throw new AppException("XX00006", e1.getMessage(), "DB스크립팅 정보 조회 ");
		}
	    return rsltDC;
	}
	
	/**
	 * Only the three self-referencing tables need the level-ordered reads; every other name falls
	 * through to a full select.
	 */
	private DataWindow getTableInfo(String tableName) throws AppException{
		
		if(tableName.equals("X_TASK_GROUP")){
			return getTaskGroup();
		} else if(tableName.equals("X_MENU")) {
			return getMenu();
		} else if(tableName.equals("X_CODE_GROUP")) {
			return getCodeGroup();
		} else {
			return getInfo(tableName);
		}
	}
	
	private DataWindow getInfo(String tableName) throws AppException{
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(SELECT_TABLE_INFO+tableName);
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), tableName + " 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}	
	
	/**
	 * Breadth-first read. Each pass takes the IDs in column 0 of the previous level, fetches their
	 * children and appends them to pDw. The loop stops after the first level that returns no rows.
	 * Roots R1 and R2 with one child C each give R1, R2, C1, C2, followed by one empty pass.
	 */
	public DataWindow getTaskGroup() throws AppException{
	
		DataWindow pDw = null;
		DataWindow cDw = null;
		
		pDw = getParentTaskGroup();
		// The clone seeds the first child lookup, so the first pass does not read the same
		// DataWindow that rows are being appended to.
		cDw = (DataWindow)pDw.clone();
		do {
			cDw = getChildTaskGroup(cDw);
			pDw = addDataWindow(pDw, cDw);
		} while(cDw.getRowCount() != 0);
	
		return pDw;
	}
	
	
	private DataWindow getParentTaskGroup() throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(SELECT_PARENTID_TASKGROUP);
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), "상위 타스크   그룹 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}
	
	/**
	 * Runs one query per ID in column 0 of inDw, all on a single connection, and collects the
	 * child rows into a fresh DataWindow. Column names are copied only when a query returns rows.
	 * If no child is found, the result has no rows, and that ends the caller's loop.
	 */
	private DataWindow getChildTaskGroup(DataWindow inDw) throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = new DataWindow();
		DataWindow temp = null;
		
		try {
			sqlMgr.connect();
			
			for(int i=0;i<inDw.getColumn(0).length;i++){
				sqlMgr.setParam(0, inDw.getColumn(0)[i]);
				temp = sqlMgr.query(SELECT_CHILD_TASKGROUP);
				if(temp.getRowCount()>0) {
					dw.setColumnName(temp.getColumnNames());
					// The return value is ignored because addDataWindow appends into dw itself.
					addDataWindow(dw, temp);
				}
			}
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), "하위 타스크 그룹 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}
	
	/**
	 * Same breadth-first walk as getTaskGroup, keyed on GROUP_CODE and PARENT_GROUP_CODE.
	 */
	public DataWindow getCodeGroup() throws AppException{
		
		DataWindow pDw = null;
		DataWindow cDw = null;
		
		pDw = getParentCodeGroup();
		cDw = (DataWindow)pDw.clone();
		do {
			cDw = getChildCodeGroup(cDw);
			pDw = addDataWindow(pDw, cDw);
		} while(cDw.getRowCount() != 0);
	
		return pDw;
	}
	
	private DataWindow getParentCodeGroup() throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(SELECT_PARENTID_CODEGROUP);
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), "상위 코드  그룹 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}
	
	private DataWindow getChildCodeGroup(DataWindow inDw) throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = new DataWindow();
		DataWindow temp = null;
		
		try {
			sqlMgr.connect();
			
			for(int i=0;i<inDw.getColumn(0).length;i++){
				sqlMgr.setParam(0, inDw.getColumn(0)[i]);
				temp = sqlMgr.query(SELECT_CHILD_CODEGROUP);
				if(temp.getRowCount()>0) {
					dw.setColumnName(temp.getColumnNames());
					addDataWindow(dw, temp);
				}
			}
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), "하위 코드  그룹 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}
	
	/**
	 * Reads menus level by level, then assigns SEQ_NO values 1..n in result order. Each PARENT_ID
	 * is rewritten to the new number of its parent.
	 */
	public DataWindow getMenu() throws AppException{
		
		DataWindow pDw = null;
		DataWindow cDw = null;
		
		pDw = getParentMenu();
		cDw = (DataWindow)pDw.clone();
		do {
			cDw = getChildMenu(cDw);
			pDw = addDataWindow(pDw, cDw);
		} while(cDw.getRowCount() != 0);
		
		String[] seqNo = pDw.getColumn(0);
		
		// renumber SEQ_NO sequentially and remap PARENT_ID to the new numbers
		for(int i=0;i<pDw.getRowCount();i++){
			pDw.set(i,0,String.valueOf(i+1));
			for(int j=0;j<pDw.getRowCount();j++){		
				// A row flagged "X" already has its new parent number and is skipped. Without the
				// flag, a new number could equal a later old seqNo value and be remapped a second
				// time. Example: rows with SEQ_NO 10 (root) and 25 (parent 10). At i=0, row 0
				// becomes 1, and row 1's parent 10 matches seqNo[0], so it becomes "1" and is
				// flagged. At i=1, row 1 becomes 2.
				if(!pDw.getFlag(j).equals("X") && seqNo[i].equals(pDw.get(j,6).toString())){
					pDw.set(j,6,pDw.get(i,0).toString());
					pDw.setFlag(j,"X");
				}
			}
		}
		
		return pDw;
	}
	
	private DataWindow getParentMenu() throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(SELECT_PARENTID_MENU);
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), "상위 메뉴 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}
	
	private DataWindow getChildMenu(DataWindow inDw) throws AppException {
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = new DataWindow();
		DataWindow temp = null;
		
		try {
			sqlMgr.connect();
			
			for(int i=0;i<inDw.getColumn(0).length;i++){
				sqlMgr.setParam(0, inDw.getColumn(0)[i]);
				temp = sqlMgr.query(SELECT_CHILD_MENU);
				if(temp.getRowCount()>0) {
					dw.setColumnName(temp.getColumnNames());
					addDataWindow(dw, temp);
				}
			}
		} catch (SQLException e1) {
			throw new AppException("XX00006", e1.getMessage(), "하위 메뉴 조회");
		} finally {
        	sqlMgr.close();
    	}
		
    	return dw;
	}
	
	/**
	 * Appends every row of dw2 to dw and returns dw itself, not a copy.
	 */
	private DataWindow addDataWindow(DataWindow dw, DataWindow dw2){
		for(int i=0;i<dw2.getRowCount();i++){
			dw.addRow(dw2.getRow(i));	
		}
		return dw;
	}

}
