/*
 * Reads and writes role-to-task/op assignments through SQLManager. Every method creates its own
 * SQLManager, connects, binds positional parameters, runs its statement and closes the connection
 * in finally. Each SQLException is logged and rethrown as an AppException, coded XX00006 for
 * reads, XX00009 for the insert and XX00010 for deletes. Paged reads pass pageIndex to query. The
 * writes bind whole arrays with setColParam, pairing roles, tasks and op codes by index.
 */
package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.ExceptionUtil;

import java.sql.SQLException;

/**
 *  NAME  : Role에 할당된 Task/OP Implementation Class
 *
 **/


public class XM_RoleTaskOpDAO implements IXM_RoleTaskOpDAO {
	
	/**
	 * Both conditions use LIKE, and the bean passes %-wrapped patterns, or a lone % when a
	 * condition is empty.
	 */
	private final String SELECT_ROLE = "select id, name\t from  X_ROLE  where id like ? and name like ?";
	
	/**
	 * X_TASK_OP_ROLE holds one row per role, task and op, so distinct is needed to list a task
	 * with several ops once.
	 */
	private final String SELECT_ROLE_TASK = "select distinct A.task_id, B.name\tfrom   X_TASK_OP_ROLE A, X_TASK B\twhere  A.task_id = B.id\t\t\tand    A.role_id = ?\t\t\t\t";
	
	private final String SELECT_TASK_OP = "select A.op_code, B.name from   X_TASK_OP_ROLE A, X_OP B\twhere  A.op_code = B.op_code \tand    A.role_id = ?\t\t\t\tand    A.task_id = ?\t\t\t\t";
	
	private final String DELETE_ROLE_TASK = "delete from X_TASK_OP_ROLE\twhere  role_id = ?\t\t\tand    task_id = ?\t\t\t";

	private final String DELETE_ROLE_TASK_OP = "delete from X_TASK_OP_ROLE where  role_id = ?\tand    task_id = ?\tand    op_code = ?\t";
	
	/* role_id, task_id, op_code, create_usr, create_datetime 등록 SQL */
	private final String INSERT_ROLE_TASK_OP = "insert into X_TASK_OP_ROLE (role_id, task_id, op_code, CREATE_USR, CREATE_DATETIME) values (?, ?, ?, ?, ?)";

	/* Role에 모든 OP가 할당되지는 않은 Task 조회 */
	private final String SELECT_TASK = "select X.id, X.name from X_TASK X where (select count(*) from X_TASK_OP a where a.task_id = X.id) > (select count(*) from X_TASK_OP_ROLE b where b.task_id = X.id and b.role_id = ?) and   \tX.id like ?\t\tand\tX.name like ?\torder by X.id";  
	
	private final String SELECT_ALL_TASK_OP = "select op_code from X_TASK_OP where task_id = ? order by task_id";
	
	
	private final String SELECT_ROLE_TASK_OP = "select distinct op_code from X_TASK_OP_ROLE where role_id= ? and task_id = ? ";
	  
	/**
	 * For each task, loads every op defined for it and every op the role already has, flags the
	 * matching rows Y, and stores a clone of the flagged list in row i of a one-column "opList"
	 * window. For example, if task T1 defines A, B and C and the role has B, row B is flagged Y.
	 * An empty taskId array returns null, because dw is never created.
	 */
	@Override
	public DataWindow getAllTaskOpInfo(String myUserId, String myTaskId, String roleId, String[] taskId)  throws AppException {

		SQLManager sqlMgr = new SQLManager();
		
		DataWindow tmp1 = null;
		DataWindow tmp2 = null;		
		DataWindow dw = null;
		int opCnt = 0;
		
		try {
			sqlMgr.connect();
			
			for (int i = 0 ; i < taskId.length ; i++) {
				sqlMgr.setParam(0, taskId[i]);
				tmp1 = sqlMgr.query(SELECT_ALL_TASK_OP);				
				
				// Parameter slot 0 now holds the role id in place of the task id bound for the
				// previous query.
				sqlMgr.setParam(0, roleId);
				sqlMgr.setParam(1, taskId[i]);
				tmp2 = sqlMgr.query(SELECT_ROLE_TASK_OP);
				
				opCnt = tmp2.getRowCount();

				/* Role에 할당된 OP는 flag 'Y'로 표시 */
				for (int j = 0  ; j < opCnt ; j++) {
					for (int k = 0 ; k < tmp1.getRowCount() ; k++) {
						
						// break stops at the first matching op, so each assigned op flags at most
						// one row.
						if (tmp2.get(j, 0).equals(tmp1.getObject(k, 0))) {
							tmp1.setFlag(k, "Y");
							break;
						}
					}
				}
				
				if (dw == null) {
					// Created once, on the first task, sized to one row per task id.
					dw = new DataWindow(taskId.length, 1, "dw_01" );
					dw.addColumnName( 0, "opList" );
				}
				dw.set(i, "opList", (Object)tmp1.clone() );
			}
			
			
			return dw;
			
		} catch(SQLException e1) {			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"\ud0c0\uc2a4\ud06c\uc758 \ubaa8\ub4e0 OP\uc640 ROLE\uc5d0 \ud560\ub2f9\ub41c \ud0c0\uc2a4\ud06c\uc758 OP \uad8c\ud55c\uc815\ubcf4 \uc870\ud68c \uc2e4\ud328",
					e1);

			// This message combines the trace string from ExceptionUtil with the suffix \nOP, and
			// it replaces the plain SQL message used by the other methods.
			String exMsg=ExceptionUtil.getCurrentTraceString(e1, this);
			throw new AppException("XX00006", exMsg+"\nOP",
					"OP \uc0c1\uc138 \uc870\ud68c \uad00\ub828");
		} finally {
			sqlMgr.close();
		}
	}
	
	
	@Override
	public DataWindow getRoleInfo(String myUserId, String myTaskId, String roleId, String roleName, int pageIndex)  throws AppException {

		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			
			sqlMgr.setParam(0, roleId);
			sqlMgr.setParam(1, roleName);			
			dw = sqlMgr.query(SELECT_ROLE, pageIndex);
			
		} catch(SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Role \uc870\ud68c \uc2e4\ud328",
					e1);

			throw new AppException("XX00006", e1.getMessage(),"Role \uc870\ud68c");
		} finally {
			sqlMgr.close();
		}
		return dw;	
	}
	

	@Override
	public DataWindow getRoleTaskInfo(String myUserId, String myTaskId, String roleId, int pageIndex)  throws AppException {

		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, roleId);
			dw = sqlMgr.query( SELECT_ROLE_TASK, pageIndex);			
			
		} catch(SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Role/Task \uc870\ud68c \uc2e4\ud328",
					e1);

			throw new AppException("XX00006", e1.getMessage(),"Role/Task \uc870\ud68c");
		} finally {
			sqlMgr.close();
		}
		return dw;	
	}

	
	@Override
	public DataWindow getTaskOpInfo(String myUserId, String myTaskId, String roleId, String taskId)  throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, roleId);
			sqlMgr.setParam(1, taskId);
			
			dw = sqlMgr.query(SELECT_TASK_OP);
			
		} catch(SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Task/Op \uc870\ud68c \uc2e4\ud328",
					e1);

			throw new AppException("XX00006", e1.getMessage(), "Task/Op \uc870\ud68c");
		} finally {
			sqlMgr.close();
		}
		return dw;	
	}
	
	
	@Override
	public int removeTaskInfo(String myUserId, String myTaskId, String[] roleId, String[] taskId) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, roleId);
			sqlMgr.setColParam(1, taskId);		
			cnt = sqlMgr.update(DELETE_ROLE_TASK);
			
		} catch(SQLException e1) {
			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Role/Task \uc0ad\uc81c \uc2e4\ud328",
					e1);

			throw new AppException("XX00010", e1.getMessage(), "Role/Task \uc0ad\uc81c");
		} finally {
			sqlMgr.close();
		}
		return cnt;
	}
	
	
	/**
	 * Role에 할당되지 않은 Task 조회
	 * @param myUserId
	 * @param myTaskId
	 * @param roleId
	 * @param taskId
	 * @param taskName
	 * @param pageIndex
	 * @return
	 * @throws AppException
	 */
	@Override
	public DataWindow getTaskInfo(String myUserId, String myTaskId, String roleId, String taskId, String taskName, int pageIndex) throws AppException{

		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, roleId);
			sqlMgr.setParam(1, taskId);
			sqlMgr.setParam(2, taskName);			
			dw = sqlMgr.query(SELECT_TASK, pageIndex);
			
		} catch(SQLException e1) {			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Role\uc5d0 \ud560\ub2f9\ub418\uc9c0 \uc54a\uc740 Task \uc870\ud68c \uc2e4\ud328",
					e1);

			throw new AppException("XX00006", e1.getMessage(), "Role\uc5d0 \ud560\ub2f9\ub418\uc9c0 \uc54a\uc740 Task \uc870\ud68c");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}
	
	
	@Override
	public int createTaskOpInfo(String myUserId, String myTaskId, String[] roleId, String[] taskId, String[] opCode) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		// The timestamp is taken once, before connecting. copyNString then produces one creator
		// and one datetime entry per task, sized by taskId.length to match the other columns.
		String dateTime = DateUtil.currentDate(0,0);
		
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, roleId);
			sqlMgr.setColParam(1, taskId);
			sqlMgr.setColParam(2, opCode);
			sqlMgr.setColParam(3, ArrayUtil.copyNString(myUserId,taskId.length));
			sqlMgr.setColParam(4, ArrayUtil.copyNString(dateTime,taskId.length));
			cnt = sqlMgr.update(INSERT_ROLE_TASK_OP);
			
		} catch(SQLException e1) {			
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Role/Task/Op \ub4f1\ub85d \uc2e4\ud328",
					e1);

			throw new AppException("XX00009", e1.getMessage(), "Role/Task/Op \ub4f1\ub85d");
		} finally {
			sqlMgr.close();
		}
		
		return cnt;
	}
	
	
	@Override
	public int removeTaskOpInfo(String myUserId, String myTaskId, String[] roleId, String[] taskId, String[] opCode) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, roleId);
			sqlMgr.setColParam(1, taskId);
			sqlMgr.setColParam(2, opCode);		
			cnt = sqlMgr.update(DELETE_ROLE_TASK_OP);
			
		} catch(SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(myUserId, myTaskId,
					"Role/Task/Op \uc0ad\uc81c \uc2e4\ud328",
					e1);

			throw new AppException("XX00010", e1.getMessage(), "Role/Task/Op \uc0ad\uc81c");
		} finally {
			sqlMgr.close();
		}
		
		return cnt;
	}

}
