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
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;

/**
 * <P>XM_TaskOpPopupBean </P>
 * 
 * Popup bean that lists the operations not yet mapped to a task
 * and saves newly selected task/operation mappings.
 */
public class XM_TaskOpPopupBean extends GenericBean {

	/**
	 * Nothing to initialise beyond GenericBean; the bean keeps no state between requests.
	 */
	public XM_TaskOpPopupBean() {
		super();
		
	}

	/**
	 * Dispatches on the request op: "_Q" lists unmapped operations, "_S" saves the selected ones
	 * first and then lists again, so the popup no longer shows what was just mapped. Any other op
	 * returns an empty container.
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC ) throws AppException {
		
		String op = "";
		if(authInfo!=null) {
			op = authInfo.getRequestOp();
		}
		
		DataContainer resultDC = new DataContainer();
		if(op.equals("_Q")) {
			resultDC = getOpInfoNotInTask(userInfo,authInfo,currentDC);
		} else if(op.equals("_S")) {
			saveTaskOpInfo(userInfo,authInfo,currentDC);
			resultDC = getOpInfoNotInTask(userInfo,authInfo,currentDC);
		}	
		
		return resultDC;
	}
	
	/**
	 * <p>getDAOImpl: obtains the task/operation DAO from the configured admin DAO factory</p>
	 * @param UserInfo userinfo
	 * @param AuthInfo authinfo
	 * @return IXM_TaskOpDAO
	 * @throws AppException
	 *
	 */
	private IXM_TaskOpDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		// The configured factory must be a DefaultAdminDAOFactory or a subclass, since the cast is
		// not guarded. Only FramePlusException is logged and rethrown as AppException.
		DefaultAdminDAOFactory factory = null;
		IXM_TaskOpDAO dao = null;
		try {
			
			FramePlusConfig config = FramePlusConfig.getInstance() ;
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory" );
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao =(IXM_TaskOpDAO) factory.getTaskOpDAO();
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 "+e.getMessage());
		}
		
		return dao;
	}
	
	/**
	 * <p>getOpInfoNotInTask: lists the operations not mapped to the master task</p>
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return container holding the search conditions and the "dw_00" result
	 * @throws AppException
	 *
	 */
	private DataContainer getOpInfoNotInTask(UserInfo userInfo, AuthInfo authInfo,
			DataContainer currentDC) throws AppException {
		DataContainer resultDC = new DataContainer();
		IXM_TaskOpDAO dao = (IXM_TaskOpDAO)getDAOImpl(userInfo, authInfo);
		int pageIndex = 1;
		PagingInfo pagingInfo = null;
		// The incoming container must carry paging info; the page index is passed straight to the
		// DAO.
		pagingInfo= currentDC.getPagingInfo();
		pageIndex = pagingInfo.getPageIndex();	
		
		String taskId   = currentDC.getParameter("masterKey");
		
		String taskName = currentDC.getParameter("masterName");
		String opCode = currentDC.getParameter("cond_opCode");
		String opName = currentDC.getParameter("cond_opName");
		
		// The raw conditions are echoed back before they are wrapped, so the popup redisplays what
		// the user typed rather than the LIKE patterns.
		resultDC.setParameter("masterKey",taskId);
		resultDC.setParameter("masterName",taskName);
		resultDC.setParameter("cond_opCode",opCode);
		resultDC.setParameter("cond_opName",opName);
		
		// A filled condition becomes a contains pattern, e.g. "AB" to "%AB%"; null or empty
		// becomes "%" so that column does not filter.
		if(opCode!=null && !opCode.equals("")){
			opCode = "%"+opCode+"%";
		}else{
			opCode = "%";
		}
		if(opName!=null && !opName.equals("")){
			opName = "%"+opName+"%";
		}else{
			opName = "%";
		}		
		DataWindow dw = (DataWindow)dao.getOpInfoNotInTask(userInfo.getId(),authInfo.getTaskId(), taskId, opCode, opName,pageIndex);
		dw.setName("dw_00");
		resultDC.addDataWindow(dw);
		return resultDC;
	}
	
	/**
	 * <p>saveTaskOpInfo: maps the inserted rows of "dw_00" to the master task</p>
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return number of created mappings
	 * @throws AppException
	 *
	 */
	private int saveTaskOpInfo(UserInfo userInfo, AuthInfo authInfo,
			DataContainer currentDC) throws AppException {
		int cnt = 0;
		IXM_TaskOpDAO dao = (IXM_TaskOpDAO)getDAOImpl(userInfo, authInfo);
		// Only rows flagged "I" in dw_00 are saved; rows with other flags are ignored.
		DataWindow insDW = currentDC.getFlagData("dw_00", "I");
		int len = insDW.getRowCount();
		String[] opCode	= new String[len];
		String[] taskId		= new String[len];
		String[] description		= new String[len];
		String[] userID		= new String[len];
		// The arrays stay empty when no row is flagged, so the DAO receives zero-length arrays
		// rather than nulls.
		if(insDW.getRowCount()>0) {
			// The operation code is read by position (first column) and the description by name;
			// the popup's column layout must keep the code first.
			opCode		= insDW.getColumn(0);
			description		= insDW.getColumn("description");
		}
		String id =userInfo.getId(); 
		String masterKey = currentDC.getParameter("masterKey");
		// Every row is mapped to the same master task; taskId is filled to the same length as
		// opCode so the DAO gets parallel arrays.
		for(int i=0;i<len;i++){
			taskId[i		] = masterKey;			
			userID[i] = id;
		}
		
		cnt = dao.createTaskOpInfo(userInfo.getId(), authInfo.getTaskId(),opCode,taskId,description);
		return cnt;
	}
	
}
