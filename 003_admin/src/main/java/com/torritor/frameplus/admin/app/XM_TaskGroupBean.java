/*
 * Handles the task group admin screen by choosing a handler from the request's op code: query,
 * save edits, delete, or create. Every handler gets its DAO through the admin factory named in
 * FramePlusConfig. Save and delete re-run the query afterwards, so the reply carries the fresh
 * list in "dw_00" plus a count or error message. The query turns the two filter parameters into
 * LIKE patterns before handing them to the DAO.
 */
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
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DataContainerUtil;
import com.torritor.frameplus.util.StringUtil;

public class XM_TaskGroupBean extends GenericBean 
{
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
		throws AppException
	{
		// The op code alone picks the handler; any other value, including null, ends in an
		// AppException that carries the op.
		String	op	= authInfo.getRequestOp();
		
		if ("_Q".equals(op)) {
			return queryTaskGroup(userInfo, authInfo, currentDC);
		} else if ("_S".equals(op)) {
			return saveTaskGroup(userInfo, authInfo, currentDC, originalDC);
		} else if ("_D".equals(op)) {
			return deleteTaskGroup(userInfo, authInfo, currentDC);
		} else if ("_I".equals(op)) {
			return createTaskGroup(userInfo, authInfo, currentDC, originalDC);
		}
		throw new AppException("XX00011", op, null);
	}
	
	private DataContainer queryTaskGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException
	{
		// The page index comes from the request; the DAO fetches 10 rows per page.
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		DataWindow dw = getTaskGroupInfo(userInfo, authInfo, currentDC.getParameter("cond_taskGroupId"),currentDC.getParameter("cond_taskGroupName"), pagingUtil.getPageIndex());
		
		DataContainer resultDC 	= new DataContainer();
		// The list is stored as "dw_00", the same name that save and delete later read their
		// flagged rows from.
		resultDC.setDataWindow("dw_00",dw);
		DataContainerUtil.copyAllParameter(currentDC, resultDC);
		
		return resultDC;
	}

	private DataContainer saveTaskGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException
	{	
		IXM_TaskGroupDAO dao = getDAOImpl(userInfo, authInfo);
		Message msg = null;
		int cnt = 0;
		
		// Only rows flagged "U" are sent, and their indexes pull the matching original rows, so
		// orgGId[i] is the id that gId[i] had before editing. The DAO's update matches on that old
		// id, so a group's id itself can be changed.
		DataWindow	updDW	= currentDC.getFlagData("dw_00", "U");
		int[]	idx = currentDC.getFlagDataIndex("dw_00", "U");
		DataWindow orgDW = originalDC.getData("dw_00", idx);
		
		String[]  gId				= updDW.getColumn("G_ID");
		String[]  gName				= updDW.getColumn("G_NAME");
		String[]  parentId			= updDW.getColumn("PARENT_ID");
		String[]  orgGId			= orgDW.getColumn("G_ID");
		
		String   userId			= userInfo.getId();
		
		String[] userIds = new String[gId.length];
		for(int i=0;i<gId.length;i++) {
			userIds[i] = userId;
		}
		
		try {
			// Passing null as the delete array makes the DAO run only the update; when no rows are
			// flagged, the update is skipped and cnt stays 0.
			cnt = dao.saveTaskGroupInfo(userInfo.getId(),
				                authInfo.getTaskId(),
								gId,
								gName,
								parentId,
								orgGId,		
								null);
		} catch(Exception e){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(),authInfo.getTaskId(), "타스크 그룹 저장 실패",e);
			// Any failure is logged and replaced by a generic message instead of being thrown, so
			// the screen still gets a refreshed list.
			msg = new Message("처리되지 않았습니다. 무결성 제약조건에 위배되었거나 다른 이유로 저장하지 못하였습니다.");
		}
		
		// The re-query runs whether the save worked or not, so the list always shows what the
		// database now holds.
		DataContainer dc = queryTaskGroup(userInfo, authInfo, currentDC);
		
		if(msg == null) {
			msg = MessageManager.getInstance().createMessage("XX00002",
					String.valueOf(cnt),String.valueOf(cnt));
			dc.setMessage(msg);
		} else {
			dc.setErrorMessage(msg);
		}
		
		DataContainerUtil.copyAllParameter(currentDC, dc);
		
		return dc;

	}
	
	private DataContainer deleteTaskGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
	{
		// Only rows flagged "D" are deleted.
		DataWindow delDW     = currentDC.getFlagData("dw_00", "D");
    	String[]   del_gId	 = delDW.getColumn("G_ID");
		DataContainer dc 			= null;
		Message msg  		 = null;
		int cnt = 0;

		boolean status1 = true;
		boolean status2 = true;
		
		try {
			IXM_TaskGroupDAO dao = getDAOImpl(userInfo, authInfo);
			// Every selected id is checked first, and one blocked id stops the whole batch, so
			// nothing is partly deleted. The check methods also return false on a database error,
			// which is treated here as blocked.
			for(int i = 0; i < del_gId.length; i++) {
				if(!dao.checkDeleteTaskGroup(del_gId[i])) {
					status1 = false;
				}
				if(!dao.checkDeleteChild(del_gId[i])) {
					status2 = false;
				}
			}
			
			// The task-use check wins: when an id both has tasks and has child groups, only the
			// task message is shown.
			if(status1) {
				if(status2) {
					// All update arrays are null, so the DAO runs only the delete.
					cnt = dao.saveTaskGroupInfo(userInfo.getId(),
											    authInfo.getTaskId(),
											    null,
											    null,
											    null,
											    null,		
											    del_gId);
		
					dc = queryTaskGroup(userInfo, authInfo, currentDC);
				} else {
					dc = queryTaskGroup(userInfo, authInfo, currentDC);
					msg = new Message("선택하신 타스크 그룹은  다른 타스크 그룹의 상위 타스크 그룹이므로 삭제할 수 없습니다. 다시 조회 후 선택하십시오");	
				}
			} else {
				dc = queryTaskGroup(userInfo, authInfo, currentDC);
				msg = MessageManager.getInstance().createMessage("XXXF009");			
			}
		} catch(Exception e){
			msg = new Message("선택하신 타스크 그룹 중 삭제할 수 없는 것이 있습니다.");	
		}
	
		if(msg != null) {
			// the failure may have happened before any result container was built
			if(dc == null) {
				dc = new DataContainer();
			}
			dc.setErrorMessage(msg);
		} else {	
			msg  = MessageManager.getInstance().createMessage("XX00005",
							String.valueOf(cnt),String.valueOf(cnt));
			dc.setMessage(msg);
			status2 = true;
			status1 = true;
		}
		
		return dc;
	}
	

	private DataContainer createTaskGroup(UserInfo userInfo, AuthInfo authInfo,
											DataContainer currentDC, DataContainer originalDC)
											throws AppException
	{	
		IXM_TaskGroupDAO dao = getDAOImpl(userInfo, authInfo);
		Message msg = null;
		int cnt = 0;
		
		// A new group comes from single request parameters rather than a data window, wrapped in
		// one-element arrays because the DAO takes column arrays.
		String[]  gId				= {currentDC.getParameter("G_ID")};
		String[]  gName				= {currentDC.getParameter("G_NAME")};
		String[]  parentId			= {currentDC.getParameter("PARENT_GID")};
		
		// DAO errors propagate from here, unlike in save.
		cnt = dao.createTaskGroupInfo(userInfo.getId(),
									authInfo.getTaskId(),
									gId,
									gName,
									parentId);
				
		msg = MessageManager.getInstance().createMessage("XX00004",
				String.valueOf(cnt),String.valueOf(cnt));
		
		// The request container itself is returned with the message; no re-query is done.
		currentDC.setMessage(msg);
		return currentDC;

	}
	
	private IXM_TaskGroupDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException
	{
		DefaultAdminDAOFactory factory = null;
		IXM_TaskGroupDAO dao = null;
		
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			
			dao = factory.getTaskGroupDAO();
			
		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(),authInfo.getTaskId(), "admin factory 생성 실패",e);
			throw new AppException("admin factory 생성 실패 "+e.getMessage());
		}
		return dao;
	}
	 
	private DataWindow getTaskGroupInfo(UserInfo userInfo, AuthInfo authInfo, String gId, String gName, int page_idx) throws AppException
	{

		// An empty filter becomes "%" and matches everything; otherwise it is a contains match, so
		// "AB" becomes "%AB%".
		if(StringUtil.isEmpty(gId)) {
			gId = "%";
		} else {
			gId = "%" + gId + "%";
		}
		
		if(StringUtil.isEmpty(gName)) {
			gName = "%";
		} else {
			gName = "%" + gName + "%" ;
		}
		
		IXM_TaskGroupDAO dao = getDAOImpl(userInfo, authInfo);
		
		DataWindow dw = dao.getTaskGroupInfo(userInfo.getId(),authInfo.getTaskId(), gId, gName, page_idx);
		
		return dw;
	}
}
