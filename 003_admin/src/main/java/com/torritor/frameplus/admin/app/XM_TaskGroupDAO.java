/*
 * Reads and writes the X_TASK_GROUP table through SQLManager for the task group screen. Each
 * public method makes its own SQLManager, connects, binds parameters, runs one statement or a
 * batch, and closes in finally. Batch writes bind whole column arrays with setColParam, one array
 * element per row, so all arrays in one call must be the same length. Most methods log an
 * SQLException and rethrow it as an AppException with a message code. getTaskGroup and the two
 * check methods instead return null or false.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;

/**
 * 타스크 그룹 화면에서 필요한 DAO
 * 
 */
public class XM_TaskGroupDAO implements IXM_TaskGroupDAO 
{

	/**
	 * Holds only id and name; the two-argument getTaskGroupInfo uses it.
	 */
	private String SELECT_ALL_TASK_GROUP_INFO_TYPE1 = "select id as G_ID, name as G_NAME from X_TASK_GROUP";
	
	/**
	 * The left join to the distinct group ids in X_TASK sets useflag to 'Y' for groups that have
	 * tasks and null otherwise. The join to B on parent_id gives the parent's name; it is an inner
	 * join, so a group whose parent_id matches no group row is not listed.
	 */
	private String SELECT_ALL_TASK_GROUP_INFO_TYPE3 = 
			"select A.id as G_ID, A.name as G_NAME, A.parent_id as PARENT_ID, B.name as PARENT_NAME, "
			+ "A.CREATE_USR, A.CREATE_DATETIME, A.UPD_USR, A.UPD_DATETIME, C.useflag "
			+ "from X_TASK_GROUP A left join (select distinct group_id, 'Y' useflag from X_TASK) C on A.id = C.group_id, X_TASK_GROUP B "
			+ "where A.id like ? and A.name like ? and A.parent_id = B.id"; 
	
	private String INSERT_TASK_GROUP_INFO = "insert into X_TASK_GROUP(ID, NAME, PARENT_ID, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?, ?)";
	
	private String DELETE_TASK_GROUP_INFO = "delete from X_TASK_GROUP where id = ?";

	/**
	 * Even the id is updated, matched through the original id in the last placeholder; placeholder
	 * order matches setColParam indexes 0 to 5 in internal_setTaskGroupInfo.
	 */
	private String UPDATE_TASK_GROUP_INFO = "update X_TASK_GROUP set id = ?, "				//taskGroupId
											+ "name = ?, "									//taskGroupName
											+ "parent_id = ?, "								//상위 그룹 ID
											+ "UPD_USR = ?, "								//수정자
											+ "UPD_DATETIME = ? "							//수정일시
											+ "where  id = ?";								//original taskGroupId
	
	private String SELECT_TASK_GROUP_USING_ID		= "SELECT GROUP_ID FROM X_TASK WHERE ID = ?";
	
	/**
	 * Any row here means tasks still point at the group.
	 */
	private String CHECK_DELETE_TASK_GROUP =	"select * from X_TASK where GROUP_ID = ?"; 
	
	/**
	 * Any row here means the group is some other group's parent.
	 */
	private String CHECK_CHILD_TASK_GROUP = 	"select * from X_TASK_GROUP where PARENT_ID= ? ";
	
	
	@Override
	public DataWindow getTaskGroupInfo(String  userId,		
		                               String  taskId, 
                                       String  taskGroupId, 
                                       String  taskGroupName,
                                       int     pageIndex) throws AppException
	{
		
		SQLManager sqlMgr = new SQLManager();
		
		DataWindow dw = null;
		
		try	{
			
			sqlMgr.connect();
			
			// Callers pass patterns that already contain the % wildcards.
			sqlMgr.setParam(0, taskGroupId);
			sqlMgr.setParam(1, taskGroupName);
			
            sqlMgr.setDsFetchCount(10);
			dw = sqlMgr.query(SELECT_ALL_TASK_GROUP_INFO_TYPE3, pageIndex);
			
		} catch (SQLException e1) {
			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹 조회 실패",e1);
			throw new AppException("XX00006",e1.getMessage(),"타스크 그룹 조회");
			
		} finally {
			
			sqlMgr.close();
		}
		
		return dw;
	}

	@Override
	public int createTaskGroupInfo(String userId, 
		                      	   String taskId, 
		                      	   String[] taskGroupId, 
		                      	   String[] taskGroupName,
		                      	   String[] parentId) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		
		// Taken once, so every row in the batch gets the same timestamp.
		String dateTime = DateUtil.currentDate(0,0);
				
		int cnt = 0;
		
		try	{
			
			sqlMgr.connect();
			
			sqlMgr.setColParam(0, taskGroupId);
			sqlMgr.setColParam(1, taskGroupName);
			sqlMgr.setColParam(2, parentId);
			// copyNString repeats userId once per row, e.g. 3 ids give 3 copies, so each inserted
			// row gets its creator.
			sqlMgr.setColParam(3, ArrayUtil.copyNString(userId, taskGroupId.length));
			sqlMgr.setColParam(4, ArrayUtil.copyNString(dateTime, taskGroupId.length));
			
			// Whatever update returns becomes the count the bean shows to the user.
			cnt = sqlMgr.update(INSERT_TASK_GROUP_INFO);

		} catch (SQLException e1) {
			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹 등록 실패",e1);
			throw new AppException("XX00009",e1.getMessage(),"타스크 그룹 등록");
			
		} finally {
			
			sqlMgr.close();
		}
		
		return cnt;
	}
	
	@Override
	public int setTaskGroupInfo(String  userId, 
	                      		String  taskId, 
	                      		String[]  taskGroupId, 
	                      		String[]  taskGroupName,
	                      		String[]  parentId,
	                      		String[]  orgTaskGroupId) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		try	{
			
			sqlMgr.connect();
			
			// The SQLManager is passed in so that saveTaskGroupInfo can run update and delete on
			// the same connection.
			cnt = internal_setTaskGroupInfo(userId, taskId, taskGroupId, taskGroupName, parentId, orgTaskGroupId, sqlMgr);

		} catch (SQLException e1) {
			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹  수정 실패",e1);
			throw new AppException("XX00008",e1.getLocalizedMessage(),"타스크 그룹 수정");
		
		} finally {
			
			sqlMgr.close();
		
		}
		return cnt;
	}
	
	private int internal_setTaskGroupInfo(String userId, 
	                      				  String taskId, 
	                      				  String[]  taskGroupId, 
	                      				  String[]  taskGroupName,
	                      				  String[]  parentId,
	                      				  String[]  orgTaskGroupId,
	                      				  SQLManager sqlMgr) throws SQLException
	{
		String dateTime = DateUtil.currentDate(0,0);
				
		int cnt = 0;
			
		sqlMgr.setColParam(0, taskGroupId);
		sqlMgr.setColParam(1, taskGroupName);
		sqlMgr.setColParam(2, parentId);
		sqlMgr.setColParam(3, ArrayUtil.copyNString(userId, taskGroupId.length));
		sqlMgr.setColParam(4, ArrayUtil.copyNString(dateTime, taskGroupId.length));
		// Index 5 binds the where clause to the original ids, so it must line up with index 0 row
		// by row.
		sqlMgr.setColParam(5, orgTaskGroupId);
			
		cnt = sqlMgr.update(UPDATE_TASK_GROUP_INFO);
			
		return cnt;
	}
	
	@Override
	public int removeTaskGroupInfo(String userId, String taskId, String[] taskGroupId) throws AppException
	{
		SQLManager sqlMgr = new SQLManager();
				
		int cnt = 0;
		
		try	{
			
			sqlMgr.connect();
			
			cnt = internal_removeTaskGroupInfo(taskGroupId, sqlMgr);
			
		} catch (SQLException e1) {
			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹  삭제 실패",e1);
			throw new AppException("XX00010",e1.getMessage(),"타스크 그룹 삭제");
			
		} finally {
			
			sqlMgr.close();
			
		}
		
		return cnt;
	}
	
	private int internal_removeTaskGroupInfo(String[] taskGroupId, SQLManager sqlMgr) throws SQLException
	{
		
		int cnt = 0;
		
		sqlMgr.setColParam(0, taskGroupId);
		
		cnt = sqlMgr.update(DELETE_TASK_GROUP_INFO);
		
		return cnt;
	}

	@Override
	public DataWindow getTaskGroupInfo(String userId,
									   String taskId
									) throws AppException
	{
		
		SQLManager sqlMgr = new SQLManager();
		
		DataWindow dw = null;
		
		try	{
			
			sqlMgr.connect();
			
			dw = sqlMgr.query(SELECT_ALL_TASK_GROUP_INFO_TYPE1);
			
			// fall back to the id where a group has no name
			for(int i = 0; i < dw.getRowCount(); i++)
			{
				if(dw.get(i, 1) == null || dw.get(i, 1).equals("")) {
					// Column 1 is G_NAME and column 0 is G_ID; a row ("G01", null) becomes ("G01",
					// "G01").
					dw.set(i, 1, dw.get(i, 0));
				}
			}
			
			// Returning inside try still runs the finally block, so the connection is closed.
			return dw;
			
		} catch (SQLException e1) {
			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹  조회 실패",e1);
			throw new AppException("XX00006",e1.getMessage(),"타스크 그룹 조회");
			
		} finally {
			
			sqlMgr.close();
		}
		

	}
	
	@Override
	public int saveTaskGroupInfo(String userId, String taskId, String[] upt_gId,
								String[] upt_gName, String[] upt_parent_id,
								String[] org_gId, String[] del_gId  ) throws AppException
	{
				
		int cnt			  = 0;
		SQLManager sqlMgr = new SQLManager();
				
		try	{
			
			sqlMgr.connect();
			
			// The update runs first, then the delete, and cnt is the sum of both. A null or empty
			// array skips its step, so passing all nulls returns 0 without any SQL.
			if(upt_gId != null && upt_gId.length > 0) {
				cnt = internal_setTaskGroupInfo(userId, taskId, upt_gId, upt_gName, upt_parent_id, org_gId, sqlMgr);				
			}
			
			if(del_gId != null && del_gId.length > 0) {
				cnt += internal_removeTaskGroupInfo(del_gId, sqlMgr);
			}
			
			
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹  저장 실패",e1);
			throw new AppException("XX00012",e1.getMessage(),"타스크 그룹");
			
		} finally {
			sqlMgr.close();
		}
		return cnt;
	}

	@Override
	public String getTaskGroup(String userId, String taskId, String targetTaskId) throws AppException
	{
		String	task_group_id = null;
		
		// An empty targetTaskId returns null without querying.
		if(StringUtil.isEmpty(targetTaskId)){
			
			return task_group_id;
			
		}
		
		SQLManager sqlMgr = new SQLManager();
		
		try	{
			
			sqlMgr.connect();
			
			sqlMgr.setParam( 0, targetTaskId);
			
			DataWindow dw = sqlMgr.query(SELECT_TASK_GROUP_USING_ID);
			
			// Zero rows or several rows both give null.
			if(dw.getRowCount() != 1){
			
				return null;
			
			}
			return dw.get(0, "GROUP_ID");		
			
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크 그룹  조회 실패",e1);
			// A database failure is logged and gives null, the same result as no match.
			return null;
		} finally {
			sqlMgr.close();
		}
		
	}

	@Override
	public boolean checkDeleteTaskGroup(String taskGroupId) throws SQLException
	{
		boolean result = false;
		
		SQLManager sqlMgr = new SQLManager();
		
		try	{
			
			sqlMgr.connect();
			
			sqlMgr.setParam(0, taskGroupId);
			
			DataWindow dw = sqlMgr.query(CHECK_DELETE_TASK_GROUP);
			
			// True only when no task references the group.
			if(dw.getRowCount() == 0) {
				result = true;
			}
		} catch (SQLException e) {
			
			// A query failure gives false, so callers treat the group as not deletable; the
			// declared SQLException never leaves this method.
			return result;
			
		} finally  {
			
			sqlMgr.close();
		}
		
		return result;
	}
	
	
	@Override
	public boolean checkDeleteChild(String taskGroupId) throws SQLException
	{
		boolean result = false;
		
		SQLManager sqlMgr = new SQLManager();
		
		try	{
			
			sqlMgr.connect();
			
			sqlMgr.setParam(0, taskGroupId);
			
			DataWindow dw = sqlMgr.query(CHECK_CHILD_TASK_GROUP);
			
			// True only when no group names this one as its parent.
			if(dw.getRowCount() == 0){
				result = true;
			}
			
		} catch (SQLException e) {
			
			// As in checkDeleteTaskGroup, a failure gives false rather than an exception.
			return result;
			
		} finally  {
			
			sqlMgr.close();
			
		}
		
		return result;
	}
	
}
