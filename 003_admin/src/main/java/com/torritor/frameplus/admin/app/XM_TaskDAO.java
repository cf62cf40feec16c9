/*
 * Reads and maintains task records in X_TASK and task groups in X_TASK_GROUP, and checks whether
 * other tables still point at a task before it is removed. Each public method opens its own
 * SQLManager, binds positional parameters, runs one or two statements and closes the manager in
 * finally. Any SQLException is logged to the "frameplus.admin" logger and rethrown as an
 * AppException: XX00006 for reads, XX00008 for update, XX00009 for insert and XX00010 for delete.
 * Group searches go through searchTaskGroupByID, which loads the whole group table, finds groups
 * whose names contain a fragment, adds their descendants through callValue, and returns a quoted
 * id list that is spliced into an IN clause.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class XM_TaskDAO implements IXM_TaskDAO {
	//Queries
	private final String SELECT_TASK_GROUP_INFO = "select ID, NAME, PARENT_ID from X_TASK_GROUP";
	/**
	 * Ends with a space and has no WHERE clause, because getTaskInfoByID appends its own group, id
	 * and name filters.
	 */
	private final String SELECT_TASK_INFO_ID = "select ID, GROUP_ID, NAME, RESPONSE_URI, FAIL_URI, INVOKER_TYPE, CONTEXT_ID, BIZ_LOGIC, AUTH from X_TASK ";
	/**
	 * The join returns the group name (B.name) next to the task name (A.name), so the result has
	 * two columns called name; the single bound parameter is the task id.
	 */
	private final String SELECT_DETAIL_TASK_INFO = "select A.id, A.group_id, B.name, A.name, A.response_uri, A.fail_uri, A.invoker_type, A.context_id, A.biz_logic, A.auth, A.login, A.log, A.CREATE_USR, A.CREATE_DATETIME, A.UPD_USR, A.UPD_DATETIME from   X_TASK A, X_TASK_GROUP B where  A.group_id = B.id and A.id = ?";
	private final String SELECT_TASK_GROUP_ID = "select id from X_TASK_GROUP where name = ?";
	/**
	 * The id column itself is rewritten from the first parameter, while the last parameter (the
	 * original id) picks the row, so an update can rename a task.
	 */
	private final String UPDATE_TASK = "update X_TASK set id = ?, group_id = ?, name = ?, response_uri = ?, fail_uri = ?, invoker_type = ?, context_id = ?, biz_logic = ?, auth = ?, login = ?, log = ?, UPD_USR = ?, UPD_DATETIME = ? where  id = ?";
	private final String DELETE_TASK = "delete from X_TASK where  id = ?";
	private final String INSERT_TASK = "insert into X_TASK (id, group_id, name, response_uri, fail_uri, invoker_type, context_id, biz_logic, auth, login, log, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * No wildcards are added for this query, so the caller's values are used by LIKE exactly as
	 * passed.
	 */
	private final String SELECT_TASK_INFO_ID_NAME = "select id, name from X_TASK where id like ?  and name like ?";
	/**
	 * count() always yields one row, which removeTaskInfo relies on when it reads cell (0,0).
	 */
	private final String CHECK_TASK_AUTH = "select count(task_id) from X_TASK_OP_ROLE where task_id = ?";
	private final String CHECK_DELETE_TASK_OP = "select TASK_ID from X_TASK_OP where task_id = ?";
	private final String CHECK_DELETE_TASK_MENU = "select TASK_ID from X_MENU where task_id = ?";
	private final String SELECT_TASK_INFO_GROUP_ID = "select ID, GROUP_ID, NAME, RESPONSE_URI, FAIL_URI, INVOKER_TYPE, CONTEXT_ID, BIZ_LOGIC, AUTH from X_TASK where GROUP_ID = ?";
	
	/**************************************
	 * 하위 그룹을 포함한 모든 태스크 그룹 조회
	 * Parameter : String 
	 * 태스크 그룹명(검색명을 포함한 이름으로 간주)
	 * Return   : Datawindow
	 **************************************/
	@Override
	public DataWindow getTaskGroupInfo(String userId, String taskId, String root) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		// The root argument is used as a group-name fragment. The id list is built before the try
		// with a separate connection, so an AppException from that lookup passes straight to the
		// caller.
		String sql = new StringBuilder("select ID, NAME, PARENT_ID from X_TASK_GROUP where ID in (").append(searchTaskGroupByID(userId,taskId,root)).append(")").toString();

		try {
			sqlMgr.connect();
			dw = sqlMgr.query(sql);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 그룹 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 그룹 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}
	


	/**
	 * Builds the text of an IN list from matching group ids. Name matching uses indexOf, so an
	 * empty groupName matches every group and a null groupName throws NullPointerException.
	 */
	private String searchTaskGroupByID(String userId,	String taskId, String groupName) throws AppException{
		ArrayList<String> value = new ArrayList<String>(); 
		
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(SELECT_TASK_GROUP_INFO);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 그룹 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 그룹 조회");
		} finally {
			sqlMgr.close();
		}

		String target = "";
		String tmp="";
		// First pass: each group whose name contains the fragment is added, followed by all of its
		// descendants.
		for(int i=0;i<dw.getRowCount();i++){
			tmp = dw.get(i, "name");

			if(tmp.indexOf(groupName)>-1){
				target = dw.get(i, "id");
				value.add(target);
				
				value = callValue(value, target, dw);
				
			}
		}
		
		// The snapshot taken here fixes which ids the second pass visits; ids added during that
		// pass are not visited themselves, but callValue still reaches their descendants.
		String[] matchGID = StringUtil.toStringArray(value);
		
		// Second pass: adds direct children of each id collected so far, then their descendants.
		// The direct child is added without a duplicate check, so an id can appear more than once
		// in the list, which an IN clause tolerates.
		for(int i=0;i<matchGID.length;i++){
			tmp = matchGID[i];
			for(int j=0;j<dw.getRowCount();j++){
				if(tmp.equals(dw.get(j, "PARENT_ID"))){
					target = dw.get(j, "id");
					value.add(target);
					
					value = callValue(value, target, dw);
					
				}
			}
		}
		
		String[] strValue = StringUtil.toStringArray(value);
		
		StringBuffer returnValue = new StringBuffer();
		
		// Each id is quoted and given a trailing comma; for example, ids 1 and 2 give '1','2',
		// once the last comma is removed below.
		for(int i=0;i<strValue.length;i++){
			returnValue.append(new StringBuilder("'").append(strValue[i]).append("',").toString());
		}
		
		// When nothing matched, "''" is returned so that the IN clause is still valid SQL.
		if(returnValue.length()<1){
			return "''";
		} else {
			return returnValue.substring(0, returnValue.length()-1);
		}
		 
	}
	
	/**
	 * Adds descendants of target depth-first into the same list it was given, and returns that
	 * list. The indexOf check skips ids already present, which also stops recursion if parent
	 * links form a cycle. The return value of the recursive call is ignored because the list is
	 * shared.
	 */
	private ArrayList<String> callValue(ArrayList<String> value, String target, DataWindow dw) {
		for(int i=0;i<dw.getRowCount();i++){
			if(target.equals(dw.get(i, "parent_id")) && value.indexOf(dw.get(i, "id"))==-1){
				value.add(dw.get(i, "id"));
				callValue(value,dw.get(i, "id"),dw);
			}
		}
		
		return value;
	}
	
	/**************************************
	 * 태스크 ID 및 태스크명으로 태스크 조회 
	 * Parameter : String 조회조건
	 * (태스크 ID 및 태스크명 )
	 * Return   : Datawindow
	 **************************************/
	@Override
	public DataWindow getTaskInfoByID(String userId,	String taskId, String groupID, String id, String name) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			
			sqlMgr.connect();
			// groupID is treated as a group-name fragment rather than an id, so matching groups
			// and all their descendants are searched.
			String query = new StringBuilder(SELECT_TASK_INFO_ID).append(" where group_id in (").append(searchTaskGroupByID(userId,taskId,groupID)).append(") and id like ? and name like ?").toString();
			// id and name are wrapped in % for a contains match; a null argument is concatenated
			// as the text "null".
			sqlMgr.setParam(0, "%" + id + "%");
			sqlMgr.setParam(1, "%" + name + "%");
			
			dw = sqlMgr.query(query);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 정보조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}
	
	/**************************************
	 * 태스크 상세내역 조회 
	 * Parameter : String 조회조건
	 * 태스크 ID
	 * Return   : Datawindow
	 **************************************/
	@Override
	public DataWindow getDetailTaskInfo(String userId, String taskId,String nodeId) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, nodeId);
			dw = sqlMgr.query(SELECT_DETAIL_TASK_INFO);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 상세내역조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 상세내역 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}
	
	/**************************************
	 * 태스크 그룹명으로 태스크 그룹 ID 조회  
	 * Parameter : String taskName
	 * Return   : String Id
	 **************************************/
	@Override
	public String getTaskGroupId(String userId, String taskId,String taskName) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		String result = "";
		
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, taskName);
			dw = sqlMgr.query(SELECT_TASK_GROUP_ID);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 ID 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 ID 조회");
		} finally {
			sqlMgr.close();
		}		
		// Exact name match; only the first row's id is returned, and an empty string is returned
		// when no group has that name.
		if ( dw.getRowCount() > 0 )
			result = dw.get(0, 0);

		return result;
	}

	/**************************************
	 * 태스크 정보 변경 
	 * Parameter : 
	 * targetTaskId, groupId, taskName, responseUri, failUri, invokerType
	 * contextId, bizLogicObject, authYn, loginYn, loggingYn, orgTaskId
	 * Return   : int (수정된 건수)
	 **************************************/
	@Override
	public int setTaskInfo(String userId, String taskId,String targetTaskId, String groupId, String taskName, String responseUri, 
			String failUri, String invokerType, String contextId, String bizLogicObject, String authYn, String loginYn, String loggingYn, String orgTaskId) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		// The timestamp is taken once, before connecting, and stored as UPD_DATETIME.
		String dateTime = DateUtil.currentDate(0, 0); 
		try {
			sqlMgr.connect();
			// Indexes 0 to 12 follow the SET placeholders in order; index 13 is orgTaskId for the
			// WHERE clause.
			sqlMgr.setParam(0, targetTaskId);
			sqlMgr.setParam(1, groupId);
			sqlMgr.setParam(2, taskName);
			sqlMgr.setParam(3, responseUri);
			sqlMgr.setParam(4, failUri);
			sqlMgr.setParam(5, invokerType);
			sqlMgr.setParam(6, contextId);
			sqlMgr.setParam(7, bizLogicObject);
			sqlMgr.setParam(8, authYn);
			sqlMgr.setParam(9, loginYn);
			sqlMgr.setParam(10, loggingYn);
			sqlMgr.setParam(11, userId);
			sqlMgr.setParam(12, dateTime);
			sqlMgr.setParam(13, orgTaskId);
			cnt = sqlMgr.update(UPDATE_TASK);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크정보 수정 실패", e1);
			throw new AppException("XX00008", e1.getMessage(), "태스크정보 수정");
		} finally {
			sqlMgr.close();
		}
		
		return cnt;
	}
	
	/**************************************
	 * 태스크 삭제유무체크 
	 * Parameter : 
	 * 태스크 ID
	 * Return   : boolean (삭제유무 : true-삭제가능, false-삭제불가)
	 **************************************/
	@Override
	public boolean checkDeleteTask(String userId, String taskId) throws AppException {
		// Starts as false; because a database failure throws, a false return means only that the
		// task is still referenced.
		boolean result = false;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			//check task OP table
			sqlMgr.setParam(0, taskId);
			DataWindow dw1 = sqlMgr.query(CHECK_DELETE_TASK_OP);
			//check task menu table
			sqlMgr.setParam(0, taskId);
			DataWindow dw2 = sqlMgr.query(CHECK_DELETE_TASK_MENU);
			// The task can be deleted only when neither X_TASK_OP nor X_MENU has a row for it.
			if ( dw1.getRowCount() == 0 && dw2.getRowCount() == 0 ){
				result = true;
			}
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 OP 테이블  조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 그룹 조회");
		} finally {
			sqlMgr.close();
		}
		
		return result;
	}

	/**************************************
	 * 태스크 정보 삭제 
	 * Parameter : 태스크 ID
	 * Return   : int (삭제된 건수, -99 : 역할에 할당되어 삭제불가)
	 **************************************/
	@Override
	public int removeTaskInfo(String userId, String taskId, String targetTaskId) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		int rowcount = 0;
		DataWindow tmpdw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, targetTaskId);
			tmpdw = sqlMgr.query(CHECK_TASK_AUTH);
			// The role count comes back as text and is parsed to an int.
			rowcount = Integer.parseInt(tmpdw.get(0, 0));
			// If any role references the task, -99 is returned and no delete is run. Operation and
			// menu references are checked by checkDeleteTask, not here.
			if ( rowcount > 0 ){
				cnt = -99;
			}else{
				sqlMgr.setParam(0, targetTaskId);
				cnt = sqlMgr.update(DELETE_TASK);
			}
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크정보 삭제 실패", e1);
			throw new AppException("XX00010", e1.getMessage(), "태스크정보 삭제");
		} finally {
			sqlMgr.close();
		}
		return cnt;
	}
	
	/**************************************
	 * 태스크 정보 등록 
	 * Parameter : 
	 * targetTaskId, groupId, taskName, responseUri, failUri, invokerType
	 * contextId, bizLogicObject, authYn, loginYn, loggingYn
	 * Return   : int (등록된 건수)
	 **************************************/
	@Override
	public int createTaskInfo(String userId, String taskId,String targetTaskId, String groupId, String taskName, String responseUri, 
			String failUri, String invokerType, String contextId, String bizLogicObject, String authYn, String loginYn, String loggingYn) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		// Taken once and stored as CREATE_DATETIME; userId becomes CREATE_USR through parameter
		// 11.
		String dateTime = DateUtil.currentDate(0, 0); 
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, targetTaskId);
			sqlMgr.setParam(1, groupId);
			sqlMgr.setParam(2, taskName);
			sqlMgr.setParam(3, responseUri);
			sqlMgr.setParam(4, failUri);
			sqlMgr.setParam(5, invokerType);
			sqlMgr.setParam(6, contextId);
			sqlMgr.setParam(7, bizLogicObject);
			sqlMgr.setParam(8, authYn);
			sqlMgr.setParam(9, loginYn);
			sqlMgr.setParam(10, loggingYn);
			sqlMgr.setParam(11, userId);
			sqlMgr.setParam(12, dateTime);
			cnt = sqlMgr.update(INSERT_TASK);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크정보 등록 실패", e1);
			throw new AppException("XX00009", e1.getMessage(), "태스크정보 등록");
		} finally {
			sqlMgr.close();
		}
		
		return cnt;
	}

	/**************************************
	 * 태스크 ID 및 태스크명으로 태스크 조회 
	 * Parameter : String 조회조건
	 * (태스크 ID 및 태스크명 )
	 * Return   : Datawindow
	 **************************************/
	@Override
	public DataWindow getTaskInfoByIDName(String userId, String taskId,
			String targetTaskId, String targetTaskName, int pageIndex)
			throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, targetTaskId);
			sqlMgr.setParam(1, targetTaskName);
			// pageIndex is passed to SQLManager's paged query overload, which decides which rows
			// are returned.
			dw = sqlMgr.query(SELECT_TASK_INFO_ID_NAME, pageIndex);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 정보 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 정보 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}
	

	/**************************************
	 * 태스크 그룹 ID로 태스크 조회 
	 * Parameter : String 조회조건
	 * (태스크 그룹 ID)
	 * Return   : Datawindow
	 **************************************/
	@Override
	public DataWindow getTaskInfoByGroupID(String userId, String taskId,String groupID) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, groupID);
			// Exact group id match with no descendant expansion, unlike getTaskInfoByID.
			dw = sqlMgr.query(SELECT_TASK_INFO_GROUP_ID);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,taskId, "태스크 정보 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "태스크 정보 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}

}
