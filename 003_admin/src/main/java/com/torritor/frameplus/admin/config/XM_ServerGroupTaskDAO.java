package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * 서버, 서버 그룹, 업무 그룹간 관계 설정 화면에서 사용하는 DAO
 */
public class XM_ServerGroupTaskDAO implements IXM_ServerGroupTaskDAO
{
	//서버 그룹이 갖고 있는 task 조회
	private final String SELECT_SERVER_GROUP_TASK =
		"SELECT TASK_ID FROM X_SERVER_GROUP_TASK WHERE SERVER_GROUP_ID = ?";
	
	//서버가 갖고 있는 업무 그룹별 아직 서버가 갖지 않은 업무 갯수 조회
	private final String SELECT_SERVER_GROUP_TASK_GROUP = 
		" SELECT a.GROUP_ID, (a.cnt - b.cnt) CNT " +
		" FROM  " +
		"\t(SELECT count(X_TASK.ID) cnt , X_TASK.GROUP_ID  " +
		"\t FROM X_TASK  " + 
		"\t GROUP BY  X_TASK.GROUP_ID  " +
		"\t) a,  " +
		"\t(SELECT   count(X_TASK.ID) cnt, X_TASK.GROUP_ID   " +  
		"\t FROM X_SERVER_GROUP_TASK, X_TASK  " +  
		"\t WHERE X_SERVER_GROUP_TASK.TASK_ID = X_TASK.ID  " +
		"\t AND SERVER_GROUP_ID = ?  " + 
		"\t GROUP BY  X_TASK.GROUP_ID  " + 
		"\t) b " +
		" WHERE a.GROUP_ID = b.GROUP_ID ";

	//서버가 갖고 있는 업무 그룹별 아직 서버가 갖지 않은 업무 갯수 조회
	//두 서버 그룹의 논리 합으로 조회 (getTaskGrpsForCL)
	private final String SELECT_TWO_SERVER_GROUP_TASK_GROUP = 
		" SELECT a.GROUP_ID, (a.cnt - b.cnt) CNT " +
		" FROM  " +
		"\t(SELECT count(X_TASK.ID) cnt , X_TASK.GROUP_ID  " +
		"\t FROM X_TASK  " + 
		"\t GROUP BY  X_TASK.GROUP_ID  " +
		"\t) a,  " +
		"\t(SELECT count(DISTINCT X_TASK.ID) cnt, X_TASK.GROUP_ID   " +  
		"\t FROM X_SERVER_GROUP_TASK, X_TASK  " +  
		"\t WHERE X_SERVER_GROUP_TASK.TASK_ID = X_TASK.ID  " +
		"\t AND (SERVER_GROUP_ID = ? OR SERVER_GROUP_ID = ?) " + 
		"\t GROUP BY  X_TASK.GROUP_ID  " + 
		"\t) b " +
		" WHERE a.GROUP_ID = b.GROUP_ID ";
	
	//서버 그룹이 갖고 있는 task 삭제
	private String DELETE_TASK_OF_SERVER_GROUP =
		"DELETE FROM X_SERVER_GROUP_TASK WHERE SERVER_GROUP_ID = ? AND TASK_ID = ?";
	
	/**
	 * There is no server group condition, so each bound task id is removed from every server
	 * group.
	 */
	private String DELETE_TASK_OF_ALL_SERVER_GROUP =
		"DELETE FROM X_SERVER_GROUP_TASK WHERE TASK_ID = ?";

	//서버 그룹이 갖고 있는 task 등록
	private String INSERT_SERVER_GROUP_TASK =
		"INSERT INTO X_SERVER_GROUP_TASK (SERVER_GROUP_ID, TASK_ID, CREATE_USR, CREATE_DATETIME) " + 
		"VALUES (?, ?, ?, ?)";

	//서버 그룹의  업무 그룹 중 갖고 있는 업무 목록
	private String SELECT_TASKS_OF_SERVER_GROUP_TASK_GROUP =
		" SELECT t.ID " + 
		" FROM X_TASK t, X_TASK_GROUP tg, X_SERVER_GROUP_TASK sgt " + 
		" WHERE t.GROUP_ID = tg.id " + 
		" AND sgt.TASK_ID = t.ID " + 
		" AND sgt.SERVER_GROUP_ID = ? " + 
		" AND tg.ID = ? ";	
	
	//서버 그룹의  업무 그룹 중 갖지 않은 업무 목록
	private String SELECT_TASKS_OF_NOT_TASK_GROUP_SERVER_GROUP =
		" SELECT t.ID " + 
		" FROM X_TASK t, X_TASK_GROUP tg " +  
		" WHERE t.GROUP_ID = tg.ID " +  
		" AND tg.ID = ? " + 
		" AND t.ID not in  " +  
		"\t(SELECT sgt.TASK_ID  " + 
		"\tFROM X_SERVER_GROUP_TASK sgt  " +  
		"\tWHERE sgt.SERVER_GROUP_ID = ?) ";	 	
	
	/**
	 * 서버 그룹에 속한 task 목록을 반환한다.
	 * p1 = server group id
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @throws AppException
	 * @return objects
	 */
	public DataWindow getTasksOfServerGrp(String userId,
		String taskId, String serverGrpId) throws AppException 
	{
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();

		try {
			sqlManager.connect();
			sqlManager.setParam(0,serverGrpId);
			dw = sqlManager.query(SELECT_SERVER_GROUP_TASK);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				userId,
				taskId,
				"서버 그룹 리스트 조회 실패",
				e);

			throw new AppException("XX00006", "서버 그룹 리스트 조회", "서버 그룹 리스트 조회");
		} finally {
			// The connection is closed whether the query succeeded or threw.
			sqlManager.close();
		}

		return dw;
	}	

	/**
	 * 서버 그룹에 task group 목록을 반환한다.
	 * p1 = server group id
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @return objects
	 */
	public DataWindow getTaskGrpsOfServerGrp(String userId,
		String taskId, String serverGrpId) throws AppException 
	{
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();

		try {
			sqlManager.connect();
			sqlManager.setParam(0,serverGrpId);
			// The inner join drops task groups in which this server group holds no task, because b
			// has no row for them. CNT is the group's task total minus the tasks held: a group of
			// 5 tasks with 2 held gives CNT 3, and a fully held group gives 0.
			dw = sqlManager.query(SELECT_SERVER_GROUP_TASK_GROUP);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				userId,
				taskId,
				"서버 그룹의 타스크 그룹 리스트 조회 실패",
				e);

			throw new AppException("XX00006", "서버 그룹의 타스크 그룹 리스트 조회", "서버 그룹의 타스크 그룹 리스트 조회");
		} finally {
			sqlManager.close();
		}

		return dw;
	}

	/**
	 * 서버 그룹에 task 추가
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @param taskIds String[]
	 * @throws AppException
	 * @return ints
	 */
	public int insertTasksOfServerGrp(String userId,
		String taskId, String serverGrpId, String[] taskIds) throws AppException
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		
		// Taken once before the batch, so every inserted row carries the same creation time.
		String dateTime = DateUtil.currentDate(0, 0);

		try {
			int idx=0;
	
			// execution batch form db
			sqlManager.connect();
			// Column parameters bind one array per placeholder, in the order of the INSERT
			// columns. Every array must have taskIds.length entries so that row i pairs the server
			// group with taskIds[i].
			sqlManager.setColParam(idx++, ArrayUtil.copyNString(serverGrpId, taskIds.length)); // serverGrpId 
			sqlManager.setColParam(idx++, taskIds);	//taskId             
			sqlManager.setColParam(idx++, ArrayUtil.copyNString(userId, taskIds.length));    //userId
			sqlManager.setColParam(idx++, ArrayUtil.copyNString(dateTime, taskIds.length)); //dateTime
			cnt = sqlManager.update(INSERT_SERVER_GROUP_TASK);
		} catch (SQLException e) {
			throw new AppException();
		} finally {
			sqlManager.close();
		}
		return cnt;
	}
	
	/**
	 * 서버 그룹에 task 삭제
	 * delete key = from parameter
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @param taskIds String[]
	 * @throws AppException
	 * @return ints
	 */
	public int removeTasksOfServerGrp(String userId,
		String taskId, String serverGrpId, String[] taskIds) throws AppException
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		
		try {
			// execution batch form db
			sqlManager.connect();
			// Index 0 and 1 follow the DELETE placeholders, server group first. The server group
			// id is repeated so each task id gets its own delete row.
			sqlManager.setColParam(0, ArrayUtil.copyNString(serverGrpId, taskIds.length)); // serverGrpId 
			sqlManager.setColParam(1, taskIds);	//taskId             
			cnt = sqlManager.update(DELETE_TASK_OF_SERVER_GROUP);
		} catch (SQLException e) {
			throw new AppException();
		} finally {
			sqlManager.close();
		}
		return cnt;		
	}
	
	/**
	 * 서버 그룹, 업무 그룹에 속한 task 목록을 반환한다.
	 * p1 = server group id
	 * p2 = task group id
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @param taskGrpId String
	 * @throws AppException
	 * @return objects
	 */
	public DataWindow getTasksOfServerGrpTaskGrp(String userId, String taskId,
		String serverGrpId, String taskGrpId ) throws AppException 
	{
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();

		try {
			sqlManager.connect();
			// Server group binds before task group here, the reverse of
			// getTasksOfNotServerGrpTaskGrp.
			sqlManager.setParam(0, serverGrpId);
			sqlManager.setParam(1, taskGrpId);
			dw = sqlManager.query(SELECT_TASKS_OF_SERVER_GROUP_TASK_GROUP);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				userId,
				taskId,
				"서버 그룹의 타스크 그룹 리스트 조회 실패",
				e);

			throw new AppException("XX00006", "서버 그룹의 타스크 그룹 리스트 조회", "서버 그룹의 타스크 그룹 리스트 조회");
		} finally {
			sqlManager.close();
		}

		return dw;
	}
	
	
	/**
	 * 서버 그룹, 업무 그룹에 속하지 않은 task 목록을 반환한다.
	 * 서버 그룹의 업무 그룹에 속하면서 갖고 있지 않은 것
	 * p1 = task group id
	 * p2 = server group id
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @param taskGrpId String
	 * @throws AppException
	 * @return objects
	 */
	public DataWindow getTasksOfNotServerGrpTaskGrp(String userId, String taskId,
		String serverGrpId, String taskGrpId) throws AppException 
	{
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();

		try {
			sqlManager.connect();
			// In this query the task group placeholder comes first and the server group appears
			// only in the NOT IN subquery. The binding order is therefore swapped relative to
			// getTasksOfServerGrpTaskGrp.
			sqlManager.setParam(0, taskGrpId);
			sqlManager.setParam(1, serverGrpId);
			dw = sqlManager.query(SELECT_TASKS_OF_NOT_TASK_GROUP_SERVER_GROUP);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				userId,
				taskId,
				"서버 그룹의 타스크 그룹 리스트 조회 실패",
				e);

			throw new AppException("XX00006", "서버 그룹의 타스크 그룹 리스트 조회", "서버 그룹의 타스크 그룹 리스트 조회");
		} finally {
			sqlManager.close();
		}

		return dw;
	}
	
	/**
	 * 서버 그룹에 task group 목록을 반환한다.
	 * 두 서버 그룹이 갖는 업무 그룹 정보 조회
	 * p1 = server group id
	 * p2 = server group id
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpId String
	 * @param serverGrpId2 String
	 * @return objects
	 */
	public DataWindow getTaskGrpsForCL(String userId, String taskId,
		String serverGrpId, String serverGrpId2) throws AppException 
	{
		DataWindow dw = null;
		SQLManager sqlManager = new SQLManager();

		try {
			sqlManager.connect();
			sqlManager.setParam(0,serverGrpId);
			sqlManager.setParam(1,serverGrpId2);			
			// The two ids fill the OR condition in the inner count. DISTINCT counts a task held by
			// both groups once. For example, in a group of 5 tasks where one group holds t1 and t2
			// and the other holds t2 and t3, 3 tasks are held and CNT is 2. Passing the same id
			// twice gives the same result as getTaskGrpsOfServerGrp.
			dw = sqlManager.query(SELECT_TWO_SERVER_GROUP_TASK_GROUP);
		} catch (SQLException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				userId,
				taskId,
				"서버 그룹 리스트 조회 실패",
				e);

			throw new AppException("XX00006", "서버 그룹 리스트 조회", "서버 그룹 리스트 조회");
		} finally {
			sqlManager.close();
		}

		return dw;
	}	

	/**
	 * 모든 서버 그룹에 task 삭제
	 * delete key = from parameter
	 * @param userId String
	 * @param taskId String
	 * @param removeTaskIds String[]
	 * @throws AppException
	 * @return ints
	 */
	public int removeTasksOfAllServerGrp(String userId,
		String taskId, String[] removeTaskIds) throws AppException
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		
		try {
			// execution batch form db
			sqlManager.connect();
			// Only the task id is bound, so each entry in removeTaskIds deletes that task from all
			// server groups.
			sqlManager.setColParam(0, removeTaskIds);	             
			cnt = sqlManager.update(DELETE_TASK_OF_ALL_SERVER_GROUP);
		} catch (SQLException e) {
			throw new AppException();
		} finally {
			sqlManager.close();
		}
		return cnt;		
	}
	
	/**
	 * 여러 서버 그룹에 하나의 task 추가
	 * @param userId String
	 * @param taskId String
	 * @param serverGrpIds String[]
	 * @param aTaskId String 
	 * @throws AppException
	 * @return ints
	 */
	public int insertTaskOfServerGrps(String userId, String taskId,
		String[] serverGrpIds, String aTaskId) throws AppException 
	{
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;
		
		String dateTime = DateUtil.currentDate(0, 0);

		try {
			int idx=0;
	
			// execution batch form db
			sqlManager.connect();
			// The roles are swapped relative to insertTasksOfServerGrp: the server group ids vary
			// per row, and aTaskId is repeated serverGrpIds.length times.
			sqlManager.setColParam(idx++, serverGrpIds); // serverGrpId 
			sqlManager.setColParam(idx++, ArrayUtil.copyNString(aTaskId, serverGrpIds.length));	//taskId             
			sqlManager.setColParam(idx++, ArrayUtil.copyNString(userId, serverGrpIds.length));    //userId
			sqlManager.setColParam(idx++, ArrayUtil.copyNString(dateTime, serverGrpIds.length)); //dateTime
			cnt = sqlManager.update(INSERT_SERVER_GROUP_TASK);
		} catch (SQLException e) {
			throw new AppException();
		} finally {
			sqlManager.close();
		}
		return cnt;
	}
}
