/*
 * Serves the server registration popup. An "_Q" request puts a server list filtered by the
 * "serverId" parameter into dw_00 and the full group list into dw_01, and echoes back the "flag"
 * parameter. An "_S" request reads the flag of row 0 of dw_00 to choose between update and insert,
 * returns message XX00002 with the affected count, and then reloads ServerManager. Every DAO call
 * gets its DAO from the factory class named in configuration.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.admin.server.ServerManager;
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

/**
 * 서버 등록의 팝업을 위한 BEAN
 */

public class XM_ServerPopupBean extends GenericBean 
{
	/* (non-Javadoc)
	 * @see com.torritor.frameplus.core.GenericBean#process(com.torritor.frameplus.core.UserInfo, com.torritor.frameplus.core.AuthInfo, com.torritor.frameplus.core.DataContainer, com.torritor.frameplus.core.DataContainer)
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo,
		DataContainer currentDC, DataContainer originalDC) throws AppException {
		// op stays empty when authInfo is null, and it matches neither branch then, as does any
		// other op, so the empty container below is returned.
		String op = "";
		if (authInfo != null)
			op = authInfo.getRequestOp();
		DataContainer resultDC = new DataContainer();
		
		if (op.equals("_Q")) {
			resultDC = getServerInfo(userInfo, authInfo, currentDC);			
		} else if(op.equals("_S")){
			int cnt = 0;
			// Only row 0's flag decides the path: "U" updates, and any other value, such as "I",
			// inserts.
			String flag = currentDC.getDataWindow("dw_00").getFlag(0);
			if(flag.equals("U"))
				cnt = updateServerInfo(userInfo, authInfo, currentDC);
			else
				cnt = insertServerInfo(userInfo, authInfo, currentDC);
			
			resultDC = new DataContainer();
			// The count fills both message arguments, so one saved row gives "1" and "1".
			Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);
			
			// The reload runs after every save, including one that returned 0 because dw_00 had no
			// rows.
			ServerManager.getInstance().reload();
		}		
		
		return resultDC;
	}
	
	/**
	 * 서버 정보를 구한다. 서버 그룹 정보도 구한다.
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private DataContainer getServerInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
		throws AppException 
	{
		IXM_ServerDAO dao = getDAOImpl(userInfo, authInfo);
		DataContainer resultDC = null;
		String name = currentDC.getParameter("serverId");
		resultDC = new DataContainer();
		resultDC.setDataWindow("dw_00", dao.getServerListNoPaging(userInfo.getId(), authInfo.getTaskId(), name));
		resultDC.setDataWindow("dw_01", dao.getGroupListNoPaging(userInfo.getId(), authInfo.getTaskId()));
		// The caller's flag is passed back unchanged so the popup keeps the mode it was opened in.
		resultDC.setParameter("flag", currentDC.getParameter("flag"));
		
		return resultDC;
	}
	
	/**
	 * factory로부터 DAO를 구한다.
	 * @param userInfo UserInfo
	 * @param authInfo AuthInfo
	 * @return DAO
	 * @throws AppException
	 */
	private IXM_ServerDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) 
		throws AppException
	{
		DefaultAdminDAOFactory factory = null;
		IXM_ServerDAO dao = null;
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The factory class comes from DAOFactory.Admin and defaults to
			// DefaultAdminDAOFactory. Because the instance is cast to that class, a configured
			// factory must be it or a subclass.
			String factoryName = config.getProperty(
				"DAOFactory.Admin",
				"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			
			factory = 
				(com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory) AdminDAOFactory
					.getInstance(factoryName);
			dao = factory.getServerDAO();
		}catch(FramePlusException e) {
			// A failed factory lookup is logged under frameplus.admin and rethrown as an
			// AppException that carries the original message.
			AppLogManager.getInstance().getLogger("frameplus.admin")
						.error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		
		return dao;
	}
	
	/**
	 * 서버 정보를 수정한다.
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private int updateServerInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
		throws AppException 
	{
		IXM_ServerDAO dao = getDAOImpl(userInfo, authInfo);
		DataWindow dw = currentDC.getDataWindow("dw_00");
		
		// Only the first row is saved. An empty dw_00 returns 0 without calling the DAO, and a
		// non-numeric port makes Integer.parseInt throw NumberFormatException.
		if(dw.getRowCount() > 0)
			return dao.updateServerInfo(userInfo.getId(), authInfo.getTaskId(), dw.get(0,"server_id"), dw.get(0,"group_id"), dw.get(0,"host"), Integer.parseInt(dw.get(0,"port")), dw.get(0,"context_path")
				,dw.get(0,"description"));
		else
			return 0;
	}
	
	/**
	 * 서버 정보를 등록한다.
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private int insertServerInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
		throws AppException 
	{
		IXM_ServerDAO dao = getDAOImpl(userInfo, authInfo);
		DataWindow dw = currentDC.getDataWindow("dw_00");
		
		// Reads the same row-0 fields in the same order as updateServerInfo, but calls the DAO's
		// insert, so both paths share the same rules on empty input and port parsing.
		if(dw.getRowCount() > 0)
			return dao.insertServerInfo(userInfo.getId(), authInfo.getTaskId(), dw.get(0,"server_id"), dw.get(0,"group_id"), dw.get(0,"host"), Integer.parseInt(dw.get(0,"port")), dw.get(0,"context_path")
				,dw.get(0,"description"));
		else
			return 0;
	}

}
