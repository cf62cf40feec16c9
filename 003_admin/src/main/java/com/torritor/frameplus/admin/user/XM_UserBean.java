/*
 * Handles the admin user-list screen. process picks query, save or delete from the request op, and
 * after a save or delete it resets paging to page 1 and queries again, so the client gets a fresh
 * list plus a message. Each helper gets the user DAO from the configured admin DAO factory and
 * reads grid rows from data window "dw_00" of the incoming container. A query returns "dw_00" with
 * the matching users and "dw_01" with the users that may be deleted. Deletion is all-or-nothing:
 * one undeletable id blocks the whole batch.
 */
package com.torritor.frameplus.admin.user;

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
import com.torritor.frameplus.util.datawindow.DataWindowUtil;

/**
 * 유저에 대한 정보를 처리하는 action을 수행한다. 
 */
public class XM_UserBean extends GenericBean {
	
	/**
	 * The constructor 
	 */
	public XM_UserBean() {
		super();
	}
	
	/**
	 * With a null authInfo the op stays empty, and an unknown op also matches no branch, so null
	 * is returned in both cases.
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
		String op = "";
		if (authInfo != null) {
			op = authInfo.getRequestOp();
		}
		DataContainer resultDC = null;
		if(op.equals("_Q")) {
			resultDC = getUserInfo(userInfo, authInfo, currentDC);
		} else if(op.equals("_S")) {
			int cnt = saveUserInfo(userInfo, authInfo, currentDC);
			currentDC.getPagingInfo().setPageIndex(1);
			resultDC = getUserInfo(userInfo, authInfo, currentDC);
			// The saved count fills both arguments of message XX00002. With 2 inserts and 1 update
			// reported as 2 and 1, both arguments are "3".
			Message msg = MessageManager.getInstance().createMessage("XX00002",
					Integer.toString(cnt), Integer.toString(cnt));	
			resultDC.setMessage(msg);
		} else if( op.equals("_D")) {
			int cnt = removeUserInfo(userInfo, authInfo, currentDC);
			currentDC.getPagingInfo().setPageIndex(1);
			resultDC = getUserInfo(userInfo, authInfo, currentDC);
			Message msg = null;
			// -1 comes only from removeUserInfo's deletable check, so it is reported as an error
			// message instead of the usual count message.
			if(cnt == -1) {
				msg = MessageManager.getInstance().createMessage("XXXF009");
				resultDC.setErrorMessage(msg);
			} else {
				msg = MessageManager.getInstance().createMessage("XX00005",
						Integer.toString(cnt), Integer.toString(cnt));
				resultDC.setMessage(msg);
			}
		}
		return resultDC;
	}

	/**
	 * The factory class name comes from config key "DAOFactory.Admin" and falls back to
	 * DefaultAdminDAOFactory. The cast requires that class or a subclass. A FramePlusException is
	 * logged and rethrown as AppException.
	 */
	private IXM_UserDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DefaultAdminDAOFactory factory = null;
		IXM_UserDAO dao = null;
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao = factory.getUserDAO();
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);				
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		return dao;
	}
	
	/**
	 * 사용자 정보를 조회한다.
	 * @param userInfo     USER정보
	 * @param authInfo     요청정보
	 * @param currentDC    Client-Server간 통신을 위한 객체
	 * @return DataContainer 조회된 사용자 정보
	 * @exception AppException
	 */
	private DataContainer getUserInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		DataContainer resultDC = new DataContainer();
		IXM_UserDAO dao = getDAOImpl(userInfo, authInfo);
		
		int pageIndex = currentDC.getPagingInfo().getPageIndex();
		
		String userId = currentDC.getParameter("cond_userId");
		String userName = currentDC.getParameter("cond_userName");

		// The raw criteria go back to the client before being wrapped, so the search fields keep
		// what the user typed.
		resultDC.setParameter("cond_userId", userId);
		resultDC.setParameter("cond_userName", userName);
		
		// The criteria are turned into LIKE patterns: "ab" becomes "%ab%", and null or empty
		// becomes "%", which matches every value.
		if (userId != null && !userId.equals("")) 
			userId = "%" + userId + "%"; 
		else
			userId = "%"; 
		
		if (userName != null && !userName.equals(""))
			userName = "%" + userName + "%";
		else 
			userName = "%";

		
		DataWindow dw_00 = dao.getAllUserInfo(userInfo.getId(), authInfo.getTaskId(), userId, userName, pageIndex);
		DataWindow dw_01 = dao.getDeletableUser(userInfo.getId(), authInfo.getTaskId());		
		// If rows exist but the requested page is empty, the requested page lies past the end, so
		// the previous page is fetched. This steps back only once.
		if(dw_00.getTotalRowCount() > 0 && dw_00.getRowCount() == 0) {
			dw_00 = dao.getAllUserInfo(userInfo.getId(), authInfo.getTaskId(), userId, userName, pageIndex-1);
		}
		resultDC.setDataWindow("dw_00", dw_00);
		resultDC.setDataWindow("dw_01", dw_01);
		return resultDC;
	}	
	
	/**
	 * 선택된 사용자 정보를 삭제한다. 삭제할 수 없는 사용자가 포함되면 -1을 반환한다.
	 * @param userInfo     USER정보
	 * @param authInfo     요청정보
	 * @param currentDC    Client-Server간 통신을 위한 객체
	 * @return int 
	 * @exception AppException
	 */
	private int removeUserInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		int cnt = 0;
		boolean deletable = true;
		IXM_UserDAO dao = getDAOImpl(userInfo, authInfo);
		// These are the rows flagged "D" in dw_00. Column 0 holds the user ids to delete.
		DataWindow delDW = currentDC.getFlagData("dw_00", "D");
		
		DataWindow dw_deletable = dao.getDeletableUser(userInfo.getId(), authInfo.getTaskId());
		DataWindowUtil dw_deletable_util = new DataWindowUtil(dw_deletable);		
		String[] userId = delDW.getColumn(0);
		
		// Each id must appear in column 0 of the deletable list. The first miss sets -1 and stops,
		// and the DAO delete is then never called. With no flagged rows the loop is skipped and
		// the DAO gets an empty array.
		for(int inx=0; inx < userId.length; inx++) {	
			if(!dw_deletable_util.isExist(0, userId[inx])) {
				deletable = false;
				cnt = -1;
				break;
			}
		}		
		
		if(deletable)
			cnt = dao.removeUserInfo(userInfo.getId(), authInfo.getTaskId(), userId);
		return cnt;
	}
	
	/**
	 * 사용자 정보를 추가, 수정한다.
	 * @param userInfo     USER정보
	 * @param authInfo     요청정보
	 * @param currentDC    Client-Server간 통신을 위한 객체
	 * @return int 
	 * @exception AppException
	 */
	private int saveUserInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		int cnt = 0;
		IXM_UserDAO dao = getDAOImpl(userInfo, authInfo);
		// Inserts run before updates. Columns 0, 1 and 2 are passed as id, name and password, and
		// the result is the sum of both DAO counts.
		DataWindow insDW = currentDC.getFlagData("dw_00", "I");
		DataWindow updDW = currentDC.getFlagData("dw_00", "U");
		
		if(insDW.getRowCount() > 0) {
			String[] userId = insDW.getColumn(0);
			String[] userName = insDW.getColumn(1);
			String[] password = insDW.getColumn(2);
			cnt = dao.createUserInfo(userInfo.getId(), authInfo.getTaskId(), userId, userName, password);
		}
		if(updDW.getRowCount() > 0) {
			String[] userId = updDW.getColumn(0);
			String[] userName = updDW.getColumn(1);
			String[] password = updDW.getColumn(2);
			cnt += dao.setUserInfo(userInfo.getId(), authInfo.getTaskId(), userId, userName, password);
		}
		return cnt;
	}
}
