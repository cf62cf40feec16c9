/*
 * Serves a three-level master/detail screen: roles in dw_00, the tasks assigned to the selected
 * role in dw_01, and that task's ops for the role in dw_02. process branches on the request op.
 * The query path branches again on the paging action code. The delete path removes rows flagged
 * for deletion and then reruns the full search. Every data access obtains its DAO through
 * getDAOImpl, and the search conditions cond_roleId/cond_roleName are copied back into each result
 * so the screen keeps its filter.
 */
package com.torritor.frameplus.admin.auth;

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
import com.torritor.frameplus.log.AppLogManager;

/**
 * 
 * Role/Task/OP 정보 조회 및 삭제
 *
 */  
public class XM_RoleTaskOpBean extends GenericBean {
	
	public XM_RoleTaskOpBean() {}
	
	
	/* 요청 op에 따라 조회(_Q) 또는 삭제 후 재조회(_D) */
	public DataContainer process(UserInfo userInfo, 
			AuthInfo authInfo,
			DataContainer currentDC,
			DataContainer originalDC) throws AppException {
		
		// When authInfo is null, op stays empty and matches neither branch, so an empty
		// DataContainer is returned.
		String op = "";
		if (authInfo != null) {
			op = authInfo.getRequestOp();
		}
		
		DataContainer resultDC = new DataContainer();
		
		if(op.equals("_Q")){
			resultDC = getRoleTaskOPInfo(userInfo, authInfo, currentDC);
		}else if(op.equals("_D")){
			// The delete runs first, and doSelectAll then rebuilds the screen from the rows that
			// remain. The deletion count returned here is not used.
			removeRoleTaskOpInfo(userInfo, authInfo, currentDC);
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
		}
			
		return resultDC;
	}

	
	/**
	 * Reads the factory class name from the DAOFactory.Admin property, falling back to the default
	 * factory, and casts the result to DefaultAdminDAOFactory. A configured class outside that
	 * hierarchy therefore fails with a ClassCastException. A FramePlusException is logged and
	 * rethrown as an AppException that carries its message.
	 */
	private IXM_RoleTaskOpDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo)throws AppException{
		
		DefaultAdminDAOFactory factory = null;
		IXM_RoleTaskOpDAO roleTaskOpDAO = null;

		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			
			String factoryName = config.getProperty("DAOFactory.Admin","com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
			roleTaskOpDAO = factory.getRoleTaskOpDAO();
			  	
		} catch( FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), 
					authInfo.getTaskId(),
					"admin factory \uc0dd\uc131 \uc2e4\ud328",
					e);
			throw new AppException("admin factory \uc0dd\uc131 \uc2e4\ud328 "+e.getMessage());
		}
		
		return roleTaskOpDAO;
	}
	
	
	/**
	 * FP and NO both run the full search, PP pages one window and RC handles a row click. Any
	 * other action code leaves resultDC null.
	 */
	private DataContainer getRoleTaskOPInfo(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC)throws AppException{
		DataContainer resultDC = null;
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		
		if(pagingUtil.getAction().equals("FP")){
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
		}else if(pagingUtil.getAction().equals("PP")){
			resultDC = doPaging(userInfo, authInfo, currentDC);
		}else if(pagingUtil.getAction().equals("RC")){
			resultDC = rowClick(userInfo, authInfo, currentDC);
		}else if(pagingUtil.getAction().equals("NO")){
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
		}
		
		return resultDC;
	}
	
	
	
	/**
	 *  전체 조회 기능
	 *  Role에 등록된 Task/OP 정보 조회
	 *  Role, Task, OP 정보를 차례로 조회한다.
	 *  condition이 없는 항목은 ‘%’로 검색한다.
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer doSelectAll(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC)throws AppException{
		
		DataContainer resultDC = new DataContainer();
		IXM_RoleTaskOpDAO dao = getDAOImpl(userInfo, authInfo);
		
		// Besides returning the LIKE patterns, this copies the raw conditions into resultDC.
		String[] arg = getCondParameter(currentDC, resultDC);
		String roleId = arg[0];
		String roleName = arg[1];
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		int dw_00_pageIndex = pagingUtil.getPageIndex();
		
		// The request's page index applies only to the role list. The task list below is always
		// fetched at page 1.
		DataWindow dw_00 = dao.getRoleInfo(userInfo.getId(),authInfo.getTaskId(),roleId, roleName, dw_00_pageIndex);
		dw_00.setName("dw_00");
		resultDC.addDataWindow(dw_00);
		
		if(dw_00.getRowCount() > 0 ) {
			
			// Column 0 of the first role row is the role id, since SELECT_ROLE returns id, name.
			// It keys the task query, and the first task row in turn keys the op query. For
			// example, if roles R1 and R2 are found, the tasks of R1 are loaded, then R1's ops for
			// its first task. With no roles, only dw_00 is returned.
			String masterKey_dw_01 = dw_00.get( 0 , 0);
			
			DataWindow dw_01 = dao.getRoleTaskInfo(userInfo.getId(),authInfo.getTaskId(),masterKey_dw_01,1);
			dw_01.setName("dw_01");
			resultDC.addDataWindow(dw_01);
			
			if(dw_01.getRowCount() > 0 ) {
				String masterKey_dw_02 = dw_01.get( 0, 0 );
				
				DataWindow dw_02 = dao.getTaskOpInfo(userInfo.getId(),authInfo.getTaskId(),masterKey_dw_01, masterKey_dw_02);
				dw_02.setName("dw_02");
				resultDC.addDataWindow(dw_02);
			}
		}
		
		return resultDC;
	}
	
	/**
	 * Pages whichever window the request names. dw_00 reruns the full search at the new page, and
	 * dw_01 pages the tasks of the selected role. Any other name returns null.
	 */
	private DataContainer doPaging(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC)throws AppException{
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		
		String reqDWName = pagingUtil.getDWName();
		
		if(reqDWName.equals("dw_00")){
			return doSelectAll(userInfo, authInfo, currentDC);
		}else if(reqDWName.equals("dw_01")){
			return doSelectDetail_dw_01(userInfo, authInfo, currentDC);
		}
		
		return null;
	}
	
	
	/**
	 * 하위 데이터윈도우의 row clicked에 대한 처리
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer rowClick(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC)throws AppException{
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		DataContainer resultDC = new DataContainer();
		
		/* parameter 전송 */		
		resultDC.setParameter("cond_roleId",   currentDC.getParameter("cond_roleId"));
		resultDC.setParameter("cond_roleName", currentDC.getParameter("cond_roleName"));
		
		DataWindow dw_00 = currentDC.getDataWindow("dw_00");
		DataWindow dw_01 = currentDC.getDataWindow("dw_01");
		
		// The role key comes from the selected row of the dw_00 that the client sent, and that
		// window is returned unchanged.
		String masterKey = dw_00.get( dw_00.getRowIndex(), 0);
		
		/* dw_00의 정보 전송 */
		resultDC.addDataWindow(dw_00);
		
		IXM_RoleTaskOpDAO dao = getDAOImpl(userInfo, authInfo);
		
		/* dw_00에서 click된 경우에만 dw_01을 다시 조회 */
		if(pagingUtil.getDWName().equals("dw_00")) {
			dw_01 = dao.getRoleTaskInfo(userInfo.getId(),authInfo.getTaskId(), masterKey,1);
			dw_01.setName("dw_01");
		}
		
		/* dw_01의 정보 전송 */
		resultDC.addDataWindow(dw_01);
		
		if(dw_01.getRowCount() > 0 ) {
			
			// The ops follow the task on dw_01's current row, not its first row.
			String masterKey_dw_02 = dw_01.get( dw_01.getRowIndex(), 0 );
			
			DataWindow dw_02 = dao.getTaskOpInfo(userInfo.getId(),authInfo.getTaskId(), masterKey, masterKey_dw_02);
			dw_02.setName("dw_02");
			resultDC.addDataWindow(dw_02);
		}
		
		return resultDC;
	}
	
	
	/**
	 * Keeps the client's dw_00 and reloads dw_01 at the requested page for the selected role. It
	 * then loads the ops of the first task on that page.
	 */
	private DataContainer doSelectDetail_dw_01(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC)throws AppException{
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		DataContainer resultDC = new DataContainer();
		
		IXM_RoleTaskOpDAO dao = getDAOImpl(userInfo, authInfo);
		
		DataWindow dw_00 = currentDC.getDataWindow("dw_00");
		resultDC.addDataWindow(dw_00);
		
		if(dw_00.getRowCount() > 0 ) {
			
			String masterKey_dw_01 = dw_00.get( dw_00.getRowIndex(), 0 );
			
			DataWindow dw_01 = dao.getRoleTaskInfo(userInfo.getId(),authInfo.getTaskId(),masterKey_dw_01,pagingUtil.getPageIndex());
			dw_01.setName("dw_01");
			resultDC.addDataWindow(dw_01);
			
			if(dw_01.getRowCount() > 0 ) {
				String masterKey_dw_02 = dw_01.get( 0, 0 );
				
				DataWindow dw_02 = dao.getTaskOpInfo(userInfo.getId(),authInfo.getTaskId(), masterKey_dw_01, masterKey_dw_02);
				dw_02.setName("dw_02");
				resultDC.addDataWindow(dw_02);
			}
		}
	
		// The conditions are echoed back so that a later full search uses the same filter.
		resultDC.setParameter("cond_roleId",   currentDC.getParameter("cond_roleId"));
		resultDC.setParameter("cond_roleName", currentDC.getParameter("cond_roleName"));
		return resultDC;
	}
	
	
	/**
	 * Role에 할당된 Task/OP 삭제
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private int removeRoleTaskOpInfo(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC)throws AppException{
		
		// Holds the count of the last delete executed. When both windows have deleted rows, the
		// dw_02 count replaces the dw_01 count.
		int cnt = 0;
		IXM_RoleTaskOpDAO dao = getDAOImpl(userInfo, authInfo);
		
		/* 삭제를 요청한 dw_01, dw_02의 flag='D'를 가진 데이터를 가져온다. */
		DataWindow delDW_dw_01 = currentDC.getFlagData("dw_01","D");
		DataWindow delDW_dw_02 = currentDC.getFlagData("dw_02","D");
		
		if(delDW_dw_01.getRowCount() > 0 ) {
			
			int len = delDW_dw_01.getRowCount();
			String[] roleId = new String[len];
			String[] taskId = new String[len];
			
			// Column 0 of the flagged dw_01 rows holds the task ids, and this assignment replaces
			// the preallocated array.
			taskId = delDW_dw_01.getColumn(0);
			
			int row_dw_00 = currentDC.getDataWindow("dw_00").getRowIndex();
			
			/* click된 row의 key가 없으면 첫 row의 key를 사용 */
			String masterKey_dw_01 = currentDC.getDataWindow("dw_00").get( row_dw_00, 0 );

			// A null or empty key on the selected row falls back to the first row's role id.
			if(masterKey_dw_01 == null || masterKey_dw_01.equals("")) {
				DataWindow dw_00 = currentDC.getDataWindow("dw_00");
				masterKey_dw_01 = dw_00.get( 0, 0 );
			}
			
			/* role id는 row click 된 role로 정해진다. */
			for(int i =0 ; i< delDW_dw_01.getRowCount() ; i++) {
				// The arrays are filled index by index to the same length. For example, three
				// flagged tasks T1, T2 and T3 under role R1 give roleId {R1,R1,R1} and taskId
				// {T1,T2,T3}. Each pair removes every op row of that task for the role.
				roleId[i] = masterKey_dw_01;
			}
			
			cnt = dao.removeTaskInfo(userInfo.getId(), authInfo.getTaskId(), roleId, taskId);
		}
		
		if(delDW_dw_02.getRowCount() > 0 ) {
			
			int len = delDW_dw_02.getRowCount();
			String[] roleId = new String[len];
			String[] taskId = new String[len];
			String[] opCode = new String[len];
			
			// Column 0 of the flagged dw_02 rows holds the op codes to remove.
			opCode = delDW_dw_02.getColumn(0);

			int row_dw_00 = currentDC.getDataWindow("dw_00").getRowIndex();
			
			/* click된 row의 key가 없으면 첫 row의 key를 사용 */
			String masterKey_dw_01 = currentDC.getDataWindow("dw_00").get( row_dw_00, 0 );
			
			if(masterKey_dw_01 == null || masterKey_dw_01.equals("")) {
				DataWindow dw_00 = currentDC.getDataWindow("dw_00");
				masterKey_dw_01 = dw_00.get( 0, 0 );
			}
			
			/* role id는 row click 된 role로 정해진다. */
			for(int i =0 ; i< delDW_dw_02.getRowCount() ; i++) {
				roleId[i] = masterKey_dw_01;
			}
			
			int row_dw_01 = currentDC.getDataWindow("dw_01").getRowIndex();
			/* click된 row의 key가 없으면 첫 row의 key를 사용 */
			String masterKey_dw_02 = currentDC.getDataWindow("dw_01").get( row_dw_01, 0 );
			
			if(masterKey_dw_02 == null || masterKey_dw_02.equals("")) {
				DataWindow dw_01 = currentDC.getDataWindow("dw_01");
				masterKey_dw_02 = dw_01.get( 0, 0 );
			}
			
			/* task id는 row click 된 task로 정해진다. */
			for(int i =0 ; i< delDW_dw_02.getRowCount() ; i++) {
				// Every op deleted here belongs to one role and one task, the ones selected in
				// dw_00 and dw_01, so only the op code differs by index.
				taskId[i] = masterKey_dw_02;
			}
			
			cnt = dao.removeTaskOpInfo(userInfo.getId(), authInfo.getTaskId(), roleId, taskId, opCode);
		}
		
		return cnt;
	}
	
	
	/**
	 * Builds LIKE patterns: a non-empty value is wrapped in %, while null or empty becomes a lone
	 * % that matches everything. For example, "adm" becomes "%adm%". The unwrapped values are
	 * stored in resultDC before wrapping.
	 */
	private String[] getCondParameter(DataContainer currentDC, DataContainer resultDC){
		

		String roleId = currentDC.getParameter("cond_roleId");
		String roleName = currentDC.getParameter("cond_roleName");
		
		resultDC.setParameter("cond_roleId",   roleId);
		resultDC.setParameter("cond_roleName", roleName);
		
		if(roleId != null && !roleId.equals("")){
			roleId = "%"+roleId+"%";
		}else{
			roleId = "%";
		}
		
		if(roleName != null && !roleName.equals("")){
			roleName = "%"+roleName+"%";
		}else{
			roleName = "%";
		}
	
		String[] arg = new String[2];
		
		arg[0] = roleId;
		arg[1] = roleName;
		
		return arg;
	}
	
	
}
