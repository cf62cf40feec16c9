/*
 * Serves the admin screen that lists server groups and their servers, and deletes servers. The
 * request op picks the path: "_Q" queries, "_D" deletes rows then queries again. A query returns
 * the group page as dw_00 and the chosen group's servers as dw_01. Every database call goes
 * through a DAO from the admin factory named in configuration.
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

/**
 * 서버 정보 조회 및 삭제를 처리하는 Bean (Admin)
 */
public class XM_ServerBean extends GenericBean {
	/**
	 *
	 * Bean에 구현된 비즈니스 로직인 서버 정보 관리 DataProcessing Method
	 * 서버 정보 조회, 삭제에 대한 메써드를 가지고 있다.
	 *
	 * @param  userInfo
	 * @param  authInfo
	 * @param  currentDC
	 * @param  prevDC
	 *
	 * @return DataContainer
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer prevDC) throws AppException {

		DataContainer resultDC = null;
		String op = authInfo.getRequestOp();

		resultDC = new DataContainer();
		// Any op other than "_Q" or "_D" falls through and returns the empty container created
		// above.
		if(op.equals("_Q")) {  // 조회 로직 처리
			resultDC = getServerInfo(userInfo, authInfo, currentDC);
		} else if(op.equals("_D")) {
			// Delete first and then reload ServerManager, so the re-query and the in-memory server
			// list both reflect the removal; the deleted count fills both arguments of message
			// XX00005.
			int cnt = removeServerInfo(userInfo, authInfo, currentDC);
			ServerManager.getInstance().reload(); //서버정보 갱신
			resultDC = getServerInfo(userInfo, authInfo, currentDC);
			Message msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);
		}

		return resultDC;
	}

	/**
	 *
	 * 서버정보 조회
	 *
	 * @param  userInfo
	 * @param  authInfo
	 * @param  currentDC
	 *
	 * @return DataContainer
	 */
	private DataContainer getServerInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		DataContainer resultDC = new DataContainer();
		IXM_ServerDAO dao = getDAOImpl(userInfo, authInfo);
		PagingInfo paging = null;
		int pageIndex = 1;
		int rowIdx = 1;
		String group = null;
		// Only a null action or one of FP, PP, NO, RC is accepted; anything else raises
		// AppException before any database access.
		if(pagingUtil.getAction() != null &&
			!(pagingUtil.getAction().equals("FP") || pagingUtil.getAction().equals("PP") || pagingUtil.getAction().equals("NO") || pagingUtil.getAction().equals("RC"))) {
			throw new AppException("유효하지 않은 페이징 조회 옵션입니다. (" + pagingUtil.getAction() + ").");
		} else {
			paging = currentDC.getPagingInfo();
			// If the client is paging dw_00, the groups are fetched again at that page and servers
			// from page 1; otherwise the client's dw_00 is echoed back and only dw_01 is queried
			// at the requested page.
			if(paging.getDWName().equals("dw_00")) {
				pageIndex = paging.getPageIndex();
				DataWindow serverGroup = dao.getGroupList(userInfo.getId(), authInfo.getTaskId(), pageIndex);
				paging = currentDC.getPagingInfo();
				rowIdx = currentDC.getDataWindow("dw_00").getRowIndex();
				// With rowIdx 3, group becomes GROUP_ID of row 3 of the freshly fetched page; the
				// next block does the same whenever the client's dw_00 has rows.
				if("FP".equals(pagingUtil.getAction())) {
					group = serverGroup.get(rowIdx, "GROUP_ID");
					serverGroup.setRowIndex(rowIdx);
				}
				if(currentDC.getDataWindow() != null && currentDC.getDataWindow("dw_00").getRowCount() > 0) {
					group = serverGroup.get(rowIdx, "GROUP_ID");
					serverGroup.setRowIndex(rowIdx);
				}
				DataWindow dw_01 = currentDC.getDataWindow("dw_01");
				DataWindow server = dao.getServerList(userInfo.getId(), authInfo.getTaskId(), 1, rowIdx, group);
				resultDC.setDataWindow("dw_00", serverGroup);
				resultDC.setDataWindow("dw_01", server);
			} else {
				// rowIdx stays 1 on this path; the group comes from the row index the client left
				// selected in dw_00.
				pageIndex = paging.getPageIndex();
				DataWindow serverGroup = currentDC.getDataWindow("dw_00");
				group = serverGroup.get(serverGroup.getRowIndex(), "GROUP_ID");
				DataWindow server = dao.getServerList(userInfo.getId(), authInfo.getTaskId(), pageIndex, rowIdx, group);
				resultDC.setDataWindow("dw_00", serverGroup);
				resultDC.setDataWindow("dw_01", server);
			}
		}
		return resultDC;
	}

	private int removeServerInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		IXM_ServerDAO dao = getDAOImpl(userInfo, authInfo);
		// Only dw_01 rows flagged "D" are collected, and their s_id values go to the DAO as one
		// batch; with none flagged the DAO is not called and 0 is returned.
		DataWindow dw_00 = currentDC.getFlagData("dw_01", "D");
		int cnt = 0;
		if(dw_00.getRowCount() > 0) {
			cnt = dao.removeServerInfo(userInfo.getId(), authInfo.getTaskId(), dw_00.getColumn("s_id"));
		}
		return cnt;
	}

	private IXM_ServerDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DefaultAdminDAOFactory factory = null;
		IXM_ServerDAO dao = null;
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The factory class name comes from "DAOFactory.Admin"; the cast below requires that
			// class to be or extend DefaultAdminDAOFactory.
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao = factory.getServerDAO();
		} catch(FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		return dao;
	}
}
