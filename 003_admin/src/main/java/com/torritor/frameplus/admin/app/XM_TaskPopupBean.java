/*
 * Handles a popup request that either saves a new task with its server group links or only reloads
 * the server group list. process dispatches on the request op taken from authInfo. "_S" reads the
 * task from "dw_01" and the chosen groups from "dw_02", inserts both, builds a count message and
 * reloads the groups. "_N" only reloads. Each DAO comes from the admin factory named by the
 * "DAOFactory.Admin" property, looked up anew on every call.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.config.IXM_ServerGroupDAO;
import com.torritor.frameplus.admin.config.IXM_ServerGroupTaskDAO;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DataContainerUtil;

/**
 * <p>class 정보: 팝업에서 TASK정보 변경 저장</p>
 */
public class XM_TaskPopupBean extends GenericBean {

	public XM_TaskPopupBean() {
		super();
		
	}

	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC ) throws AppException {
		
		String op = "";
		if(authInfo!=null) {
			op = authInfo.getRequestOp();
		}
		
		// Stays null unless op is "_S" or "_N", and a null authInfo leaves op as "" so neither
		// branch runs.
		DataContainer resultDC = null;
		
		if(op.equals("_S")) {
			int cnt = createTaskInfo(userInfo, authInfo, currentDC);
			// The task count fills both message arguments, so a count of 1 passes "1" and "1".
			Message msg = MessageManager.getInstance().createMessage("XX00002",Integer.toString(cnt),Integer.toString(cnt));
			// The group list is rebuilt after saving so the popup can show it again with the
			// message attached.
			resultDC = getServerGroupList(userInfo,authInfo);
			resultDC.setMessage(msg);
		} 
		
		if(op.equals("_N")) {
			resultDC = getServerGroupList(userInfo,authInfo);
		}
		
		// Every parameter of the request is carried onto the result, so the popup keeps its inputs
		// across the round trip.
		DataContainerUtil.copyAllParameter(currentDC, resultDC);
		
		return resultDC;
	}
	
	/**
	 * <P>createTaskInfo </P>
	 * @param UserInfo userInfo
	 * @param AuthInfo authInfo
	 * @param DataContainer currentDC  task data in "dw_01", selected server groups in "dw_02"
	 * @return int
	 * @throws AppException
	 */
	public int createTaskInfo(UserInfo userInfo, AuthInfo authInfo,
			DataContainer currentDC) throws AppException {
		int cnt =0;
		IXM_TaskDAO taskDAO = (IXM_TaskDAO)getTaskDAOImpl(userInfo, authInfo);
		IXM_ServerGroupTaskDAO serverGroupTaskDAO = (IXM_ServerGroupTaskDAO)getServerGroupTaskDAOImpl(userInfo,authInfo); 
		
		// Only row 0 of "dw_01" is read, so one task is created per request.
		DataWindow insDW = (DataWindow)currentDC.getDataWindow("dw_01");
		DataWindow serverGroupDW = (DataWindow)currentDC.getDataWindow("dw_02");
			
		// Columns are read by position 0 to 10 in the order the DAO takes them, so reordering the
		// page's columns would shift values into the wrong fields.
		String taskId= insDW.get(0,0);
		String groupId= insDW.get(0,1);
		String taskName= insDW.get(0,2);
		String responseUri= insDW.get(0,3);
		String failUri= insDW.get(0,4);
		String invokerType= insDW.get(0,5);
		String contextId= insDW.get(0,6);
		String bizLogicObject= insDW.get(0,7);
		String authYn= insDW.get(0,8);
		String loginYn= insDW.get(0,9);
		String loggingYn = insDW.get(0,10);
		
		// Column 0 of "dw_02" holds the selected server group ids.
		String[] serverGroups = serverGroupDW.getColumn(0);
		// The null check comes first so the string calls cannot fail, and a blank or
		// whitespace-only flag becomes "N"; for example "  " trims to "" and is stored as "N".
		if(authYn == null || authYn.equals("") || authYn.trim().equals("")){
			authYn = "N";
		}
		if(loginYn == null || loginYn.equals("") || loginYn.trim().equals("")){
			loginYn = "N";
		}		
		if(loggingYn == null || loggingYn.equals("") || loggingYn.trim().equals("")){
			loggingYn = "N";
		}
		
		// The returned count comes only from this task insert; the group links below add nothing
		// to it.
		cnt = taskDAO.createTaskInfo(userInfo.getId(), authInfo.getTaskId(),taskId,groupId,taskName,responseUri, failUri,invokerType,contextId,bizLogicObject,authYn,loginYn,loggingYn);
		// With no group selected the link insert is skipped, leaving the task unlinked.
		if(serverGroups.length >0){
			// Each selected group id is linked to the same taskId that was just inserted.
			serverGroupTaskDAO.insertTaskOfServerGrps(userInfo.getId(), authInfo.getTaskId(), serverGroups, taskId);
		}
		
		return cnt;
	}

	/**
	 * <p>getServerGroupList: loads all server groups into "dw_02"</p>
	 * @param userInfo
	 * @param authInfo
	 * @return container holding the server group list
	 * @throws AppException
	 *
	 */
	private DataContainer getServerGroupList(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DataContainer resultDC = new DataContainer();
		IXM_ServerGroupDAO dao = (IXM_ServerGroupDAO) getServerGroupDAOImpl(userInfo, authInfo);
		DataWindow ServerGroupDW = dao.getGroupList(userInfo.getId(), authInfo.getTaskId(),-1);
		
		// A null list leaves the container without a "dw_02" window rather than failing.
		if(ServerGroupDW!=null) {
			ServerGroupDW.setName("dw_02");
			resultDC.addDataWindow(ServerGroupDW);
		}

		return resultDC;
	}

	
	/**
	 * <p>getTaskDAOImpl: obtains the IXM_TaskDAO from the configured admin DAO factory</p>
	 * @param UserInfo userinfo
	 * @param AuthInfo authinfo
	 * @return IXM_TaskDAO
	 * @throws AppException
	 */
	private IXM_TaskDAO getTaskDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DefaultAdminDAOFactory factory = null;
		IXM_TaskDAO dao = null;
		try {
			
			FramePlusConfig config = FramePlusConfig.getInstance() ;
			// The configured class must be DefaultAdminDAOFactory or a subclass; any other type
			// fails the cast with a ClassCastException, which this catch does not handle.
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory" );
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao =(IXM_TaskDAO) factory.getTaskDAO();
		} catch (FramePlusException e) {
			// Only FramePlusException is caught; it is logged with the user and task ids, then
			// rethrown as an AppException carrying just its message text.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 "+e.getMessage());
		}
		
		return dao;
	}
	
	
	/**
	 * <p>getServerGroupDAOImpl: obtains the IXM_ServerGroupDAO from the configured admin DAO factory</p>
	 * @param userInfo
	 * @param authInfo
	 * @return IXM_ServerGroupDAO
	 * @throws AppException
	 */
	private IXM_ServerGroupDAO getServerGroupDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		// Same lookup as getTaskDAOImpl, differing only in the factory getter it calls.
		DefaultAdminDAOFactory factory = null;
		IXM_ServerGroupDAO dao = null;
		try {
			
			FramePlusConfig config = FramePlusConfig.getInstance() ;
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory" );
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao =(IXM_ServerGroupDAO) factory.getServerGroupDAO();
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 "+e.getMessage());
		}
		
		return dao;
	}
	

	/**
	 * Supplies the DAO that links tasks to server groups, using the same factory lookup and error
	 * handling as the other DAO getters.
	 */
	private IXM_ServerGroupTaskDAO getServerGroupTaskDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DefaultAdminDAOFactory factory = null;
		IXM_ServerGroupTaskDAO dao = null;
		try {
			
			FramePlusConfig config = FramePlusConfig.getInstance() ;
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory" );
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao =(IXM_ServerGroupTaskDAO) factory.getServerGroupTaskDAO();
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 "+e.getMessage());
		}
		
		return dao;
	}
	
}
