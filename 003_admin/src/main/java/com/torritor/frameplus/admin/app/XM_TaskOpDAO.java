/*
 * Runs the SQL for the task-operation link table X_TASK_OP. Its methods list a task's operations
 * with or without a flag showing whether a role uses each one, and check that flag for a single
 * operation. They also insert and delete links in column-array form and list operations not yet
 * assigned to a task. Methods that take an SQLManager use the caller's connection and leave
 * committing and closing to the caller, while the others open their own connection and close it in
 * a finally block. Each SQLException is logged and rethrown as AppException with a message code.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

public class XM_TaskOpDAO implements IXM_TaskOpDAO
{	
	/**
	 * Each fragment begins with a tab or ends with a space, which keeps keywords apart after
	 * concatenation.
	 */
	private final String SELECT_TASK_OP_INFO =
		  "select a.task_id, a.op_code, c.name, a.CREATE_USR, a.CREATE_DATETIME "
		+ "from   X_TASK_OP a, X_TASK b, X_OP c"
		+ "\twhere  a.task_id = b.id"
		+ "\tand    a.op_code = c.op_code"
		+ "\tand    a.task_id = ? ";
	
	/**
	 * The distinct subquery yields one 'Y' row per operation that a role of the task uses, so the
	 * left join adds no duplicate rows and leaves useflag null for unused operations.
	 */
	private final String SELECT_TASK_OP_INFO_WITH_USE_FLAG =		 
		 "select a.op_code, b.name, c.useflag, a.description "
		 + "from X_TASK_OP a "
		 + "left join (select distinct task_id, op_code, 'Y' useflag "
		 + "from X_TASK_OP_ROLE where task_id = ?) c "
		 + "on a.op_code = c.op_code, X_OP b "
		 + "where a.op_code = b.op_code and a.task_id = ? ";

	/**
	 * distinct collapses any number of role rows into at most one 'Y' row.
	 */
	private final String SELECT_TASK_OP_USE_FLAG =  
		 "select distinct 'Y' useflag from X_TASK_OP_ROLE "
		+"where task_id = ? and op_code = ?";
    
	private final String INSERT_TASK_OP_INFO =
			"insert into X_TASK_OP (task_id, op_code, description, CREATE_USR, CREATE_DATETIME) "
			+"values (?, ?, ?, ?, ?)";
	
	private final String DELETE_TASK_OP_INFO =
		"delete from X_TASK_OP where task_id = ? and op_code = ? ";
	
	/**
	 * The two LIKE placeholders are bound as given, so callers must supply their own wildcards.
	 */
	private String SELECT_OP_INFO_NOT_IN_TASK =
		" select op.op_code, op.name "+
		" from X_OP op "+
		" where op.op_code not in"+
		"\t(select  a.op_code"+
		"\t\t\t\t\t\t from   X_TASK_OP a, X_TASK b, X_OP c"+
		"\t\t\t\t\t\t where  a.task_id = b.id"+
		"\t\t\t\t\t\t and    a.op_code = c.op_code"+
		"\t\t\t\t\t\t and    a.task_id = ? )"+
		"\t\t and   \top.op_code like ?"+
		"\t\t\t and\t    op.name like ?"+
		"\t\t";

	/**
	 * 타스크에 할당된 Op정보를 조회한다.
	 */
	@Override
	public DataWindow getTaskOpInfo(String userId, String taskId, String targetTaskId, int pageIndex) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
		    sqlMgr.setParam(0, targetTaskId);			       
		    dw = sqlMgr.query(SELECT_TASK_OP_INFO, pageIndex);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "타스크에 대한 Op정보 조회 실패", e1);
	      	throw new AppException("XX00006", e1.getMessage(), "타스크에 대한 Op정보 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;
	}
	
	/* 타스크에 할당된 Op정보를 Role에서의 사용 여부(useflag)와 함께 조회한다.
	 */
	@Override
	public DataWindow getTaskOpInfoWithUseFlag(String userId, String taskId, String targetTaskId, 
			int pageIndex) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			// The same task id fills both the subquery placeholder and the outer filter.
			sqlMgr.setParam(0, targetTaskId);
			sqlMgr.setParam(1, targetTaskId);
			dw = sqlMgr.query(SELECT_TASK_OP_INFO_WITH_USE_FLAG, pageIndex);

		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId, taskId, "타스크에 대한 Op정보 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "타스크에 대한 Op정보 조회");
		} finally {
			sqlMgr.close();
		}
		return dw;  
	}
    		
	@Override
	public boolean getTaskOpUseFlag(String userId, String taskId,
			SQLManager sqlMgr, String targetTaskId, String opCode) throws AppException {
		
		DataWindow dw = null;
		try{
			// This runs on the caller's connection without opening or closing it, so it can share
			// a transaction with the delete that follows.
			sqlMgr.setParam(0, targetTaskId);
			sqlMgr.setParam(1, opCode);			       
			dw = sqlMgr.query(SELECT_TASK_OP_USE_FLAG);
			
		}catch (SQLException e){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId, taskId, "타스크에 대한 Op 사용 여부 조회 실패", e);
	      	throw new AppException("XX00006", e.getMessage(), "타스크에 대한 Op 사용 여부 조회");
		}
		
		// Because of distinct the query returns zero rows or one, and exactly one row means the
		// operation is in use.
		if(dw.getRowCount() != 1){
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public int createTaskOpInfo(String userId, String taskId,String[] nOpCode, String[] nTaskId, 
								String[] nDescription)throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		// The timestamp is taken once before binding, so every inserted row gets the same creation
		// time.
		String dateTime = DateUtil.currentDate(0, 0);
		
		try {
			sqlMgr.connect();
			// Arrays are bound by placeholder position, so the task ids go first even though the
			// signature lists op codes first.
			sqlMgr.setColParam(0, nTaskId);
			sqlMgr.setColParam(1, nOpCode);
			sqlMgr.setColParam(2, nDescription);
			// The single user id and timestamp are repeated nTaskId.length times so that every row
			// has a value for these columns.
			sqlMgr.setColParam(3, ArrayUtil.copyNString(userId, nTaskId.length));
			sqlMgr.setColParam(4, ArrayUtil.copyNString(dateTime, nTaskId.length));

			cnt = sqlMgr.update(INSERT_TASK_OP_INFO);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId, taskId, "타스크에 대한 Op정보 등록 실패", e1);
	      	throw new AppException("XX00009", e1.getMessage(), "타스크에 대한 Op정보 등록");
		} finally {
			sqlMgr.close();
		}
		return cnt;
	}
	
	@Override
	public int removeTaskOpInfo(String userId, String taskId, String[] nTaskId, String[] nOpCode)
			throws AppException {
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0; 
		
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, nTaskId);
			sqlMgr.setColParam(1, nOpCode);

			// Row i deletes the pair nTaskId[i], nOpCode[i], and the count returned is whatever
			// SQLManager.update reports.
			cnt = sqlMgr.update(DELETE_TASK_OP_INFO);

		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId, taskId, "타스크에 대한 Op정보 삭제 실패", e1);
	      	throw new AppException("XX00010", e1.getMessage(), "타스크에 대한 Op정보 삭제");
		} finally {
			sqlMgr.close();
		}
		return cnt;

	}
	
	@Override
	public int removeTaskOpInfo(String userId, String taskId, SQLManager sqlMgr,
								String[] nTaskId, String[] nOpCode) throws AppException {
		
		int cnt = 0; 
		try {
			// This binds to the caller's connection and neither commits nor closes it, leaving
			// commit or rollback to the caller.
			sqlMgr.setColParam(0, nTaskId);
			sqlMgr.setColParam(1, nOpCode);
			cnt = sqlMgr.update(DELETE_TASK_OP_INFO);
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId, taskId, "타스크에 대한 Op정보 삭제 실패", e1);
			throw new AppException("XX00010", e1.getMessage(), "타스크에 대한 Op정보 삭제");
		}
		return cnt;

	}
	
	/**
	 * 타스크에 할당되지 않은 Op정보를 조회한다.
	 */
	@Override
	public DataWindow getOpInfoNotInTask(String userId, String taskId,
			String targetTaskId, String opCode, String opName, int pageIndex) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, targetTaskId);
			sqlMgr.setParam(1, opCode);	
			sqlMgr.setParam(2, opName);
			dw = sqlMgr.query(SELECT_OP_INFO_NOT_IN_TASK, pageIndex);
					       
		} catch (SQLException e1) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userId, taskId, "타스크에 할당되지 않은 Op정보 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "타스크에 할당되지 않은 Op정보 조회");
			
		} finally{
			sqlMgr.close();
		}
		return dw;		
	}

}
