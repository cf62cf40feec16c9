/*
 * Serves a task lookup popup with the same flow as the menu popup: only the _Q op runs a search,
 * and any other op returns an empty container. The search echoes the task id and task name
 * conditions back to the screen, then wraps each in % wildcards. It reads the page index from the
 * request and asks the task DAO, obtained from the configured admin DAO factory, for one page of
 * matches. That page is returned as dw_00.
 */
package com.torritor.frameplus.admin.app.popup;

import com.torritor.frameplus.admin.app.IXM_TaskDAO;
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

public class XM_TaskSelectPopupBean extends GenericBean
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
			resultDC = this.getTaskInfo(user, authInfo, currentDC, originalDC);

		}

		return resultDC;
	}

	//--------------------------------------------------
	//     DAO 객체생성                                                               
	//--------------------------------------------------
	private IXM_TaskDAO getDAOImpl(UserInfo user, AuthInfo authInfo)
		throws AppException
	{
		DefaultAdminDAOFactory factory = null;
		IXM_TaskDAO dao = null;

		try
		{
			FramePlusConfig config = FramePlusConfig.getInstance();

			String fname =
				config.getProperty(
					"DAOFactory.Admin",
					"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			// The factory class name comes from the DAOFactory.Admin setting, with the default
			// implementation as fallback. The cast requires the configured class to be
			// DefaultAdminDAOFactory or a subclass.
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(fname);
			dao = (IXM_TaskDAO) factory.getTaskDAO();

		} catch (FramePlusException e)
		{
			// Factory failures are logged under the caller's user id and task id, then rethrown as
			// AppException carrying the original message.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				user.getId(),
				authInfo.getTaskId(),
				"admin factory 생성 실패",
				e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}

		return dao;
	}

	//--------------------------------------------------
	//     Task 목록 조회                                                               
	//--------------------------------------------------
	private DataContainer getTaskInfo(
			UserInfo user,
			AuthInfo authInfo,
			DataContainer currentDC,
			DataContainer originalDC)
			throws AppException
	{
	
		DataContainer resultDC = new DataContainer();
		IXM_TaskDAO dao = this.getDAOImpl(user, authInfo);
	
		//--------------------------------------------------
		// 조회 값 취득                 
		//--------------------------------------------------
		String cond_taskId = 		currentDC.getParameter("cond_taskId");
		String cond_taskName = 		currentDC.getParameter("cond_taskName");
		
		// The raw conditions are echoed before they are rewritten below, so the screen sees the
		// user's input and not the wildcard form.
		resultDC.setParameter("cond_taskId", cond_taskId);
		resultDC.setParameter("cond_taskName", cond_taskName);

		//조회 조건 설정   
		if(cond_taskId != null && cond_taskId.equals("") == false)
		{
			// Both conditions are partial matches: an id of "T01" becomes "%T01%". Null or empty
			// becomes "%", so that condition matches everything.
			cond_taskId = "%" + cond_taskId + "%";		
		}else
		{
			cond_taskId = "%";
		}		
		if(cond_taskName != null && cond_taskName.equals("") == false)
		{
			cond_taskName = "%" + cond_taskName + "%";		
		}else
		{
			cond_taskName = "%";
		}
		// The DAO takes the page as an int, so the page index from the request's paging info is
		// cast to int.
		int dw_00_pageIndex = (int) currentDC.getPagingInfo().getPageIndex();
		
		//--------------------------------------------------
		// dw_00 Retrieve                   
		//--------------------------------------------------
		DataWindow dw_00 = dao.getTaskInfoByIDName(user.getId(),
				authInfo.getTaskId(),
				cond_taskId,
				cond_taskName,
				dw_00_pageIndex);
                                 
		//--------------------------------------------------
		//    dw_00 Setting             
		//--------------------------------------------------
		dw_00.setName("dw_00");      
		// The window is named dw_00 before it is added, so it is stored under that name.
		resultDC.addDataWindow(dw_00);
	
	
		return resultDC;
	}
}
