/*
 * Handles the server-group detail popup. "_Q" loads one group by the "groupId" request parameter.
 * "_S" saves the first row of dw_00, updating it when that row's flag is "U" and inserting it
 * otherwise; the result then carries only a message with the saved count, and ServerManager
 * reloads its in-memory server data. Every DAO call goes through getDAOImpl, which looks up the
 * configured factory each time.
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

public class XM_ServerGroupPopupBean extends GenericBean 
{
	/**
	 * 서버 그룹 상세 정보 처리
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @param originalDC
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException 
	{
		// Because op starts empty, a null authInfo matches neither branch and the method returns
		// null instead of failing; the handlers below call authInfo.getTaskId and depend on this
		// guard.
		String op = "";

		if (authInfo != null) 
		{
			op = authInfo.getRequestOp();
		}

		DataContainer resultDC = null;
		if (op.equals("_Q")) 
		{
			// 그룹 아이디에 해당하는 서버 그룹 상세 정보 조회								
			resultDC = getServerGroupInfo(userInfo, authInfo, currentDC);
		}
		else if (op.equals("_S")) 
		{
			int cnt = 0;
			
			// Only row 0's flag decides the path: "U" edits an existing group, and any other flag,
			// for example an empty one, is treated as a new group.
			String flag = currentDC.getDataWindow("dw_00").getFlag(0);
			
			if (flag.equals("U")) 
			{
				// 서버 그룹 정보 변경
				cnt = updateServerGroupInfo(userInfo, authInfo, currentDC);
			}
			else 
			{
				// 서버 그룹 정보 등록
				cnt = insertServerGroup(userInfo, authInfo, currentDC);
			}
			
			resultDC = new DataContainer();
			
			// 메시지 셋팅   
			Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);
			
			// 저장 후 메모리의 서버 정보를 재설정함
			ServerManager.getInstance().reload();
		}
		return resultDC;
	}

	/**
	 * 서버 그룹에 해당하는 서버 그룹 상세 정보 조회
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 */
	private DataContainer getServerGroupInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException 
	{
		DataContainer resultDC  = new DataContainer();
		IXM_ServerGroupDAO dao = getDAOImpl(userInfo, authInfo);

		String groupid = currentDC.getParameter("groupId");
		
		DataWindow dw = dao.getGroupInfo(userInfo.getId(), authInfo.getTaskId(), groupid);
		
		resultDC.setDataWindow("dw_00", dw);
		// The request's "flag" parameter is copied into the result unchanged, so it travels back
		// with the loaded row.
		resultDC.setParameter("flag", currentDC.getParameter("flag"));
		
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
			String factoryName = config.getProperty("DAOFactory.Admin","com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

			// The cast requires the configured factory to be DefaultAdminDAOFactory or a subclass
			// of it, or a ClassCastException escapes uncaught.
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
			
			dao     = factory.getServerGroupDAO();

			return dao;
		} 
		catch (FramePlusException e) 
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);

			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
	}

	/**
	 * 서버 그룹 정보를 등록
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 */
	private int insertServerGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException 
	{
		DataWindow dw = currentDC.getDataWindow("dw_00");
		System.out.println(dw);
		IXM_ServerGroupDAO dao = getDAOImpl(userInfo, authInfo);
		// Only the first row is inserted, read by lower-case column keys; an empty dw_00 returns 0
		// without touching the database.
		if (dw.getRowCount() > 0) 
		{
			return dao.addServerGroup(userInfo.getId(), authInfo.getTaskId(), dw.get(0, "group_id"),
                    dw.get(0, "group_name"), dw.get(0, "virtual"), dw.get(0, "description"));
		}
		return 0;
	}

	/**
	 * 서버 그룹 정보를 수정
	 * 
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @return
	 */
	public int updateServerGroupInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException 
	{
		IXM_ServerGroupDAO dao = getDAOImpl(userInfo, authInfo);
		DataWindow dw = currentDC.getDataWindow("dw_00");

		// As with insert, only row 0 is saved; its group_id goes to the WHERE clause, so this path
		// cannot change a group's ID.
		if (dw.getRowCount() > 0) 
		{
			return dao.updateServerGroup(userInfo.getId(), authInfo.getTaskId(),
			                             dw.get(0, "group_id"), dw.get(0, "group_name"),
			                             dw.get(0, "virtual"), dw.get(0, "description"));
		}

		return 0;
	}

}
