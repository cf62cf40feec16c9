/*
 * Serves a menu folder lookup popup. process runs a search only when the request op is _Q, and
 * returns an empty container for any other op. The search reads the group id and menu item name
 * conditions from the request and echoes them back unchanged. It then turns them into query
 * values, gets the menu DAO from the configured admin DAO factory, and returns one page of results
 * named dw_00. Each search builds its own DAO, so no state is kept between calls.
 */
package com.torritor.frameplus.admin.app.popup;

import com.torritor.frameplus.admin.app.IXM_MenuDAO;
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
import com.torritor.frameplus.util.StringUtil;

public class XM_MenuSelectPopupBean extends GenericBean
{
	public DataContainer process(
		UserInfo user,
		AuthInfo authInfo,
		DataContainer currentDC,
		DataContainer originalDC)
		throws AppException
	{

		//--------------------------------------------------
		//    Operation 유형 검증                                                                
		//--------------------------------------------------
		String op = "";
		// When authInfo is null the op stays empty, so no branch matches and the empty container
		// built below is returned.
		if (authInfo != null)
		{
			op = authInfo.getRequestOp();
		}
		DataContainer resultDC = new DataContainer();

		//Operation에 따라 logic 실행 
		if(op.equals("_Q") == true)
		{
			//--------------------------------------------------
			//     조회                                                                
			//--------------------------------------------------
			resultDC = this.getMenuFolderInfo(user, authInfo, currentDC, originalDC);

		}

		return resultDC;
	}

	//--------------------------------------------------
	//     DAO 객체생성                                                               
	//--------------------------------------------------
	private IXM_MenuDAO getDAOImpl(UserInfo user, AuthInfo authInfo)
		throws AppException
	{
		DefaultAdminDAOFactory factory = null;
		IXM_MenuDAO dao = null;

		try
		{
			FramePlusConfig config = FramePlusConfig.getInstance();

			String fname =
				config.getProperty(
					"DAOFactory.Admin",
					"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			// The factory class name comes from the DAOFactory.Admin setting, with the default
			// implementation as fallback. The cast requires the configured class to be
			// DefaultAdminDAOFactory or a subclass; otherwise a ClassCastException escapes this
			// catch.
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(fname);
			dao = (IXM_MenuDAO) factory.getMenuDAO();

		} catch (FramePlusException fpEx)
		{
			// Factory failures are logged under the caller's user id and task id, then rethrown as
			// AppException carrying the original message.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				user.getId(),
				authInfo.getTaskId(),
				"admin factory 생성 실패",
				fpEx);
			throw new AppException("admin factory 생성 실패 " + fpEx.getMessage());
		}

		return dao;
	}

	//--------------------------------------------------
	//     메뉴 목록 조회                                                               
	//--------------------------------------------------
	public DataContainer getMenuFolderInfo(
			UserInfo user,
			AuthInfo authInfo,
			DataContainer currentDC,
			DataContainer originalDC) throws AppException
	{
		DataContainer resultDC = new DataContainer();
		IXM_MenuDAO dao = this.getDAOImpl(user, authInfo);
		
		//--------------------------------------------------
		// 조회 값 취득                 
		//--------------------------------------------------
		String cond_groupId = 		currentDC.getParameter("cond_groupId");
		String cond_menuItemName = 	currentDC.getParameter("cond_menuItemName");
		
		// The raw conditions are copied to the result before they are rewritten below, so the
		// screen gets back what the user typed rather than the query form.
		resultDC.setParameter("cond_groupId", cond_groupId);
		resultDC.setParameter("cond_menuItemName", cond_menuItemName);

		//조회 조건 설정   
		if(StringUtil.isEmpty(cond_groupId) == true)
		{
			// With no group given, the search defaults to group 1.
			cond_groupId = "1";
		}
		// A non-empty name is wrapped in %, so "board" becomes "%board%" and matches any name
		// containing it. Null or empty becomes "%", which matches every name.
		if(cond_menuItemName != null && cond_menuItemName.equals("") == false)
		{
			cond_menuItemName = "%" + cond_menuItemName + "%";		
		}else
		{
			cond_menuItemName = "%";
		}
		// The DAO takes the page as an int, so the page index from the request's paging info is
		// cast to int here.
		int dw_00_pageIndex = (int) currentDC.getPagingInfo().getPageIndex();
		
		//--------------------------------------------------
		// dw_00 Retrieve                   
		//--------------------------------------------------
		DataWindow dw_00 = dao.getMenuFolderInfo(user.getId(),
				authInfo.getTaskId(),
				cond_groupId,
				cond_menuItemName,
				dw_00_pageIndex);

		//--------------------------------------------------
		//    dw_00 Setting             
		//--------------------------------------------------
		dw_00.setName("dw_00");      
		// The window is named dw_00 before it is added, so it sits in the container under that
		// name.
		resultDC.addDataWindow(dw_00);


		return resultDC;
	}
}
