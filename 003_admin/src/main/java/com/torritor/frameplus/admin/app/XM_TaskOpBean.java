/*
 * Handles the task-operation admin screen. A query request loads a page of tasks into dw_00 and
 * the operations assigned to the selected task into dw_01. A delete request removes the operations
 * flagged for deletion in dw_01 and then rebuilds the screen. Each handler gets its DAOs through
 * getDAOImpl and copies the search conditions into a new result container. Except where the task
 * list is re-queried, each handler reuses the dw_00 sent by the client. The task id that keys
 * dw_01 is read from column 0 of a dw_00 row, and a delete is refused as a whole if any flagged
 * operation is still assigned to a role.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

import java.sql.SQLException;

/**
 * XM-TaskOp 연결 정보
 */
public class XM_TaskOpBean extends GenericBean
{
    //DAO 구분 이름
    private final String TASK_DAO = "XM_TaskDAO" ;
    private final String TASK_OP_DAO = "XM_TaskOpDAO" ;

    /*
     * 요청 Op에 따라 조회(_Q) 또는 삭제(_D) 처리를 한 후 결과 DataContainer를 리턴한다.
     * 사용중인 Op가 있어 삭제하지 못한 경우 결과에 에러 메시지를 설정한다.
     */
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, 
				DataContainer currentDC, DataContainer originalDC) throws AppException {
		// The request op selects the handler; any op other than _Q or _D falls through, and null
		// is returned.
		String op = authInfo.getRequestOp();
		DataContainer resultDC = null;
		if ("_Q".equals(op)) {
		    resultDC = getTaskOpInfo(userInfo, authInfo, currentDC);
		}
		// 삭제 후에 다시 조회
		else if ("_D".equals(op)) {
		    // The delete must finish before the re-query so that dw_01 no longer shows the removed
		    // rows; removeTaskOpInfo returns -1 when nothing was deleted because an operation is
		    // in use.
		    int cnt = removeTaskOpInfo(userInfo, authInfo, currentDC); 
		    resultDC = doSelectAfterDel(userInfo, authInfo, currentDC);
		
		    // In the -1 case the rebuilt screen is still returned, with XXXF009 attached as its
		    // error message.
		    if (cnt == -1) {
		        //사용중인 Op가 있어 삭제하지 않은 경우
		        Message msg = MessageManager.getInstance().createMessage("XXXF009");
		        resultDC.setErrorMessage(msg);
		    }
		}
		return resultDC;
	}
    
    /**
     * factory를 이용하여 구분에 해당하는 DAO를 얻는다.
     * @param userInfo
     * @param authInfo
     * @param gubun
     * @return 
     * @throws AppException
     */
    private Object getDAOImpl(UserInfo userInfo, AuthInfo authInfo, String gubun) 
    	throws AppException{
		DefaultAdminDAOFactory factory = null;
		
		Object retObj = null;
		IXM_TaskDAO taskDAO = null;
		IXM_TaskOpDAO taskOpDAO = null;
		
		try {			
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The factory class name comes from the DAOFactory.Admin setting and falls back to
			// DefaultAdminDAOFactory; the cast below requires the configured class to be that type
			// or a subclass.
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");	
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
			
			// Matching is case-insensitive, and a name that matches neither constant returns null.
			if(gubun.equalsIgnoreCase(TASK_DAO)){
				taskDAO = factory.getTaskDAO();
				retObj = taskDAO;
			}else if (gubun.equalsIgnoreCase(TASK_OP_DAO)){
				taskOpDAO = factory.getTaskOpDAO();
				retObj = taskOpDAO;
			}		
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
					userInfo.getId(),
					authInfo.getTaskId(), "admin factory 생성 실패", e);
			// A factory failure is logged with the user and task ids and rethrown as AppException
			// carrying only its message.
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		return retObj;
	}
    
    /*
     * 페이징 액션에 따라 타스크 정보와 타스크에 할당된 오퍼레이션 정보를
     * 조회 하는 메소드
     * @param authInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
	private DataContainer getTaskOpInfo(UserInfo userInfo, 
									    AuthInfo authInfo, 
									    DataContainer currentDC) 
	throws AppException {
		DataContainer resultDC = null;
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		// FP runs the full search, RC handles a row click, PP handles a page change, and NO
		// performs the same rebuild used after a delete; any other code raises an unchecked
		// exception.
		if ( pagingUtil.getAction().equals("FP")) { 
	        resultDC = doSelectAll(userInfo, authInfo, currentDC); 
	    } else if ( pagingUtil.getAction().equals("RC")) {
	        resultDC = rcSelect(userInfo, authInfo, currentDC);
	    } else if ( pagingUtil.getAction().equals("PP")) {
	        resultDC = ppSelect(userInfo, authInfo, currentDC);
	    } else if ( pagingUtil.getAction().equals("NO")) {
	        resultDC = doSelectAfterDel(userInfo, authInfo, currentDC);
	    } else {
	        throw new RuntimeException("^^ Error");
	    }
		
		return resultDC;
	}
	
	/**
	 * 전체 조회
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer doSelectAll(UserInfo userInfo, AuthInfo authInfo, 
		    DataContainer currentDC) throws AppException {
	    
	    DataContainer resultDC = new DataContainer();
	    
	    IXM_TaskDAO taskDAO = (IXM_TaskDAO)this.getDAOImpl(userInfo, authInfo, TASK_DAO);
	    IXM_TaskOpDAO opDAO = (IXM_TaskOpDAO)this.getDAOImpl(userInfo, authInfo, TASK_OP_DAO);	    
	    
	    //Data Parsing
	    //사용자가 입력한 값들에 대한 Data추출
	    String[] arg = getCondParameter(currentDC, resultDC);
	    String taskId   = arg[0];
	    String taskName = arg[1];
	    
	    //페이징 설정
	    PagingInfo pagingUtil  = currentDC.getPagingInfo();
	    // The requested page index applies only to the task grid, and the operation grid below
	    // always starts on page 1.
	    int dw_00_pageIndex = pagingUtil.getPageIndex();	    
	
	    //비지니스 로직 실행 : Query
	    DataWindow dw_00 = taskDAO.getTaskInfoByIDName(userInfo.getId(), authInfo.getTaskId(), 
	    				   taskId, taskName, dw_00_pageIndex);
	    dw_00.setName("dw_00");
	    resultDC.addDataWindow(dw_00);
	    
	    // 비지니스 로직 실행
	    if (dw_00 != null && dw_00.getRowCount() > 0) {
	    	// Column 0 of the current row holds the task id used as the key for the operation
	    	// query.
	    	String masterKey = dw_00.get(dw_00.getRowIndex(), 0);
		    DataWindow dw_01 = opDAO.getTaskOpInfoWithUseFlag(userInfo.getId(), authInfo.getTaskId(), masterKey, 1);
		    dw_01.setName("dw_01");
		    resultDC.addDataWindow(dw_01);
	    }
	    return resultDC;	    
	}
	
    /**
     * 이전 페이지를 보여줄 때 호출되는 메소드
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
	private DataContainer ppSelect(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) 
		throws AppException{
		
		IXM_TaskDAO taskDAO = (IXM_TaskDAO)this.getDAOImpl(userInfo, authInfo, TASK_DAO);
		IXM_TaskOpDAO opDAO = (IXM_TaskOpDAO)this.getDAOImpl(userInfo, authInfo, TASK_OP_DAO);
	    DataContainer resultDC = new DataContainer();
	
	    String[] arg = getCondParameter(currentDC, resultDC);
	    String taskId   = arg[0];
	    String taskName = arg[1];
	
	    PagingInfo pagingUtil  = currentDC.getPagingInfo();
	
	    // 비지니스 로직 실행
	    if(pagingUtil.getDWName().equals("dw_00")){
		    DataWindow dw_00 = taskDAO.getTaskInfoByIDName(userInfo.getId(), authInfo.getTaskId(),
		    					taskId, taskName, pagingUtil.getPageIndex()); 
		    resultDC.setDataWindow("dw_00", dw_00);
		    
		    if(dw_00.getRowCount() > 0){
		        // Row 0 of the newly fetched page supplies the key instead of the client's
		        // selected row.
		        String masterKey = dw_00.get(0,0);
		        DataWindow dw_01 = opDAO.getTaskOpInfoWithUseFlag(userInfo.getId(), authInfo.getTaskId(),masterKey, 1);
		        resultDC.setDataWindow("dw_01", dw_01);
		    }
	    } else {
	        // Paging the operation grid keeps the client's dw_00 and fetches the requested page of
	        // operations for its selected task.
	        DataWindow dw_00 = currentDC.getDataWindow("dw_00");
	        resultDC.setDataWindow("dw_00",dw_00);
	        String masterkey = dw_00.get(dw_00.getRowIndex(),0);
	        DataWindow dw_01 = opDAO.getTaskOpInfoWithUseFlag(userInfo.getId(), authInfo.getTaskId(),masterkey, pagingUtil.getPageIndex());
	        resultDC.setDataWindow("dw_01", dw_01);
	    }
	    return resultDC;
	}
	
	/**
	 * row click 시 호출되는 메소드
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer rcSelect(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) 
		throws AppException{
		
		IXM_TaskOpDAO opDAO = (IXM_TaskOpDAO)this.getDAOImpl(userInfo, authInfo, TASK_OP_DAO);
	    DataContainer resultDC = new DataContainer();
	    
	    // This call only echoes the search conditions into resultDC; the LIKE patterns it returns
	    // are unused because the task list is not re-queried.
	    getCondParameter(currentDC, resultDC);
	    PagingInfo pagingUtil  = currentDC.getPagingInfo();
	    
	    // Row clicks are handled only on the task grid; a click on any other grid raises an
	    // unchecked exception.
	    if(pagingUtil.getDWName().equals("dw_00")){
	        DataWindow dw_00 = currentDC.getDataWindow("dw_00");
	        resultDC.setDataWindow("dw_00",dw_00);
	        String masterkey = dw_00.get(dw_00.getRowIndex(),0);
	        DataWindow dw_01 = opDAO.getTaskOpInfoWithUseFlag(userInfo.getId(), authInfo.getTaskId(),masterkey, 1);
	        resultDC.setDataWindow("dw_01", dw_01);
	    } else {
	    	throw new RuntimeException("Error 이거 보이면 안되는 것입니다.");
	    }
	    	    
	    return resultDC;	    
	}
	
	/**
	 * 사용자가 입력한 값들에 대한 Data추출
	 * @param currentDC
	 * @param resultDC
	 * @return
	 */
	private String[] getCondParameter(DataContainer currentDC, DataContainer resultDC){
		// The raw values are copied into resultDC before they are wrapped, so the screen shows
		// what the user typed rather than the pattern.
		String taskId   = currentDC.getParameter("cond_taskId");
		String taskName   = currentDC.getParameter("cond_taskName");
		resultDC.setParameter("cond_taskId", taskId);   
		resultDC.setParameter("cond_taskName", taskName);  
		
		// Null or empty input becomes % and matches every task; any other value is wrapped for a
		// substring match, so ADM becomes %ADM%.
		if(taskId == null || "".equals(taskId)){
			taskId = "%"; 
		}else{
			taskId = "%" + taskId +"%";
		}
  
		if(taskName == null || "".equals(taskName)){
			taskName = "%"; 
		}else{
			taskName = "%" + taskName + "%";
		}

		String[] arg  = new String[2];
		arg[0] = taskId;
		arg[1] = taskName;
		return arg;
	}
    
	/**
	 * 타스크에 대한 Op 삭제 : 삭제 시 해당 오퍼레이션이 사용중이면 삭제하지 않음
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 */
    private int removeTaskOpInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) 
    	throws AppException{
    	
       	int cnt = 0;
       
       	IXM_TaskOpDAO dao = (IXM_TaskOpDAO)this.getDAOImpl(userInfo, authInfo, TASK_OP_DAO);
       	// Only rows flagged D in dw_01 are deleted, and column 0 of those rows supplies the op
       	// codes.
       	DataWindow delDW = currentDC.getFlagData("dw_01","D");
       	int len = delDW.getRowCount();
       	String[]  nTaskId = new String[len];
       	String[]  nOpCode = new String[len];
                           
       	if(delDW.getRowCount() > 0){
       		// When there are rows, this replaces the pre-sized array; with no rows, both arrays
       		// keep length 0.
       		nOpCode = delDW.getColumn(0);
       	}
       	
       	// Without a masterKey parameter, the task id is taken from the current row of dw_00.
       	String masterKey = currentDC.getParameter("masterKey");
       	
       	if(masterKey == null || masterKey.equals("")){
	        DataWindow dw_00 = currentDC.getDataWindow("dw_00");
	        masterKey = dw_00.get(dw_00.getRowIndex(),0);
       	}
       	
       	// Every flagged op is paired with the same task id, so the two arrays line up index by
       	// index for the delete.
       	for(int i=0; i < len; i++){
       		nTaskId[i] = masterKey;  
       	}
  
       	SQLManager sqlMgr = new SQLManager();
       	try{
       		// One connection serves both the in-use checks and the delete; the DAO methods that
       		// receive sqlMgr neither open nor close it, so the finally block here must close it.
       		sqlMgr.connect();
       		sqlMgr.setAutoCommit(true); 
		       
       		/* 해당 Op가 사용중인지 여부를 얻어온다. 
       		 * 하나라도 사용중이면 사용자에게 에러 메시지를 준다.
       		 */ 
       		boolean removable = true;
		       
       		// The loop stops at the first operation that a role uses, and then nothing is deleted,
       		// not even the unused rows.
       		for(int i=0; i < len; i++){
       			boolean use =
       				dao.getTaskOpUseFlag(userInfo.getId(), authInfo.getTaskId(), 
							sqlMgr, nTaskId[i], nOpCode[i]);
       			if(use){
       				removable = false;
       				break;
       			}
       		}
		         
       		if(removable){
       			cnt = dao.removeTaskOpInfo(userInfo.getId(), authInfo.getTaskId(), sqlMgr, nTaskId, nOpCode);
       			sqlMgr.commit();
       		}else{
       			// This -1 tells process to attach the in-use error message.
       			cnt = -1; 
       			sqlMgr.rollback();
       		}  
       		
       	} catch (SQLException e) {
       		AppLogManager.getInstance().getLogger("frameplus.admin").error(
       			userInfo.getId(), authInfo.getTaskId(), "타스크에 대한 Op정보 삭제 실패",e);
          	// SQL errors are logged and rethrown under XX00010, and the finally block still closes
          	// the connection.
          	throw new AppException("XX00010", e.getMessage(), "타스크에 대한 Op정보 삭제");
       	} finally{
       		sqlMgr.close();
       	}
		return cnt;
    }    
    
    /**
     * 삭제 완료된 후에 보여줄 페이지 구성
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
    private DataContainer doSelectAfterDel(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) 
    	throws AppException{
	    
    	DataContainer resultDC = new DataContainer();
    	
    	IXM_TaskOpDAO opDAO = (IXM_TaskOpDAO)this.getDAOImpl(userInfo, authInfo, TASK_OP_DAO);
	    // dw_00 is reused from the request unchanged, so the task list and its selected row stay
	    // as the client had them; dw_01 is reloaded from page 1 for that row's task.
	    DataWindow dw_00 = currentDC.getDataWindow("dw_00");
	    resultDC.addDataWindow(dw_00);
	    String masterkey = dw_00.get(dw_00.getRowIndex(), 0);
	    DataWindow dw_01 = opDAO.getTaskOpInfoWithUseFlag(userInfo.getId(), authInfo.getTaskId(), masterkey, 1);	    
	    resultDC.setDataWindow("dw_01", dw_01);	    
	    return resultDC;	    
	}
	    
}
