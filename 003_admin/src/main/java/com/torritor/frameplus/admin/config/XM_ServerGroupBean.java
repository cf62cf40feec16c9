/*
 * Handles the server-group list screen. process dispatches on the request op: "_Q" returns a page
 * of groups, and "_D" deletes the rows flagged for deletion, reloads ServerManager's in-memory
 * server data and then returns a fresh page. Both paths get the DAO through getDAOImpl, which
 * resolves the factory from configuration on every call, and both return the list under the
 * "dw_00" key. Any other op leaves the result null.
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
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

public class XM_ServerGroupBean extends GenericBean 
{
	/**
	 * 서버 그룹 관련 처리
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @param originalDC
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException 
	{	
		DataContainer resultDC = null;
		String op      = authInfo.getRequestOp();
		
		if (op.equals("_Q")) 
		{
			// 서버 그룹 조회
			resultDC = getServerGroup(userInfo, authInfo, currentDC);
		}
		else if (op.equals("_D")) 
		{
			// 서버 그룹 삭제
			int cnt = deleteServerGroup(userInfo, authInfo, currentDC);
			
			// 삭제 후 메모리의 서버 정보를 재설정함
			ServerManager.getInstance().reload();
			
			// 서버 그룹 조회
			resultDC = getServerGroup(userInfo, authInfo, currentDC);
			
			// 메시지 셋팅   
			Message msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
			// The message goes on the re-queried container, so the caller gets the refreshed list
			// and the delete count together; the count fills both message arguments (3 deleted
			// rows gives "3", "3").
			resultDC.setMessage(msg);
		}
		return resultDC;
	}

	/**
	 * 서버 그룹 목록을 페이지 단위로 조회한다.
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 */
	private DataContainer getServerGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException 
	{
		DataContainer resultDC  = new DataContainer();
		IXM_ServerGroupDAO dao = getDAOImpl(userInfo, authInfo);	
		
		PagingInfo paging  = currentDC.getPagingInfo();
        int        pageIndex = 1;
        
        // The client's page index is used only when the paging request targets "dw_00"; paging on
        // any other DataWindow name, for example "dw_01" page 4, still fetches page 1.
        if (paging.getDWName().equals("dw_00")) 
        {
           pageIndex = paging.getPageIndex();
        }

		DataWindow dw = dao.getGroupList(userInfo.getId(), authInfo.getTaskId(), pageIndex);
		
		resultDC.setDataWindow("dw_00", dw);
		
		return resultDC;
	}

	/**
	 * Factory로 부터 DAO구현체를 생성한다.
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @return
	 * @throws AppException
	 */
	private IXM_ServerGroupDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException 
	{
		DefaultAdminDAOFactory factory = null;
		IXM_ServerGroupDAO dao = null;

		try 
		{
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The factory class name comes from the "DAOFactory.Admin" property, with
			// DefaultAdminDAOFactory as the fallback when the property is unset.
			String factoryName = config.getProperty("DAOFactory.Admin","com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

			// This cast requires the configured factory to be DefaultAdminDAOFactory or a subclass
			// of it; any other type throws ClassCastException, which the catch below does not
			// handle.
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);

			dao = factory.getServerGroupDAO();

			return dao;
		} 
		catch (FramePlusException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);

			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
	}

	/**
	 * 서버 그룹 정보를 삭제한다.
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 * @throws AppException
	 */
	private int deleteServerGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException 
	{
		IXM_ServerGroupDAO dao = getDAOImpl(userInfo, authInfo);
		
		// Only rows carrying the "D" flag in dw_00 are collected, and their GROUP_ID values are
		// sent in one call; with no such rows the DAO is not called and 0 is returned.
		DataWindow dw_00 = currentDC.getFlagData("dw_00", "D");
		
		if (dw_00.getRowCount() > 0) 
		{
			return dao.removeServerGroup(userInfo.getId(), authInfo.getTaskId(), dw_00.getColumn("GROUP_ID"));
		}
		return 0;
	}

}
