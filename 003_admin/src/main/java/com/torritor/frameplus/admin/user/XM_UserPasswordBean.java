/*
 * Changes one user's password. process gets the user DAO from the configured admin DAO factory,
 * reads the target id and new password from the first row of "dw_00", and calls changePassword. It
 * returns a new container that holds only message XX00002, built from the returned count.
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
import com.torritor.frameplus.message.MessageManager;

/**
 * 패스워드에 대한 정보를 처리하는 action을 수행한다. 
 */
public class XM_UserPasswordBean extends GenericBean {
	
	/**
	 * The constructor 
	 */
	public XM_UserPasswordBean() {
		super();
	}
	
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
		
		DefaultAdminDAOFactory factory = null;
		IXM_UserDAO dao = null;
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The factory is resolved from "DAOFactory.Admin" with the default class as fallback.
			// A FramePlusException is logged and turned into an AppException.
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			dao = factory.getUserDAO();
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);				
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
	
		// Only row 0 is read, so any further rows in dw_00 are ignored.
		DataWindow dw = currentDC.getDataWindow("dw_00");
			
		String[] userId = { dw.get(0,0)};	// 변경 대상 0번째 사용자ID
		String[] password = { dw.get(0,1)};	// 신규 패스워드
		
		// The DAO count is converted to text once and used for both message arguments.
		String cnt = Integer.toString(dao.changePassword(userInfo.getId(), authInfo.getTaskId(), userId, password));
		DataContainer resultDC = new DataContainer();
		resultDC.setMessage(MessageManager.getInstance().createMessage("XX00002", cnt, cnt));
		return resultDC;
	}
}
