/*
 * Maintains the role list screen, with process dispatching on the request op. _Q searches; _S
 * saves the inserted and updated rows and then searches again; _D deletes the selected rows only
 * if every one of them is deletable, then searches again. The save and delete paths attach a count
 * message, or an error message when a delete is refused. Every search returns two windows: the
 * paged role matches as dw_00, and the ids of roles that no user or task-operation assignment
 * refers to as dw_01. Each helper gets its own DAO from the configured admin DAO factory.
 */
package com.torritor.frameplus.admin.auth;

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
import com.torritor.frameplus.util.datawindow.DataWindowUtil;

public class XM_RoleBean extends GenericBean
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
		if (authInfo != null)
		{
			op = authInfo.getRequestOp();
		}
		// resultDC starts null, so process returns null for any op other than _Q, _S and _D. That
		// includes the empty op left when authInfo is null.
		DataContainer resultDC = null;
		Message msg = null;

		//Operation에 따라 logic 실행 
		if(op.equals("_Q") == true)		// 조회
		{
			resultDC = getRoleInfo(user, authInfo, currentDC);
		}
		else if(op.equals("_S") == true)	// 저장
		{
			// The save runs before the search, so the returned list already shows the new and
			// changed rows. The count is passed as both message arguments.
			int cnt = saveRoleInfo(user, authInfo, currentDC, originalDC);
			resultDC = getRoleInfo(user, authInfo, currentDC);
			msg = MessageManager.getInstance().createMessage("XX00002",
					Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);
		}
		else if(op.equals("_D") == true)	// 삭제
		{
			int cnt = removeRoleInfo(user, authInfo, currentDC);
			resultDC = getRoleInfo(user, authInfo, currentDC);
			
			// removeRoleInfo returns -1 when any selected role is not deletable. In that case
			// nothing is deleted, and the refreshed list goes back with error message XXXF009.
			if(cnt == -1)
			{
				msg = MessageManager.getInstance().createMessage("XXXF009");
				resultDC.setErrorMessage(msg);
			}
			else
			{
				msg = MessageManager.getInstance().createMessage("XX00005",
					Integer.toString(cnt), Integer.toString(cnt));
				resultDC.setMessage(msg);
			}
		}
		
		return resultDC;
	}

	//--------------------------------------------------
	//     DAO 객체생성                                                               
	//--------------------------------------------------
	private IXM_RoleDAO getDAOImpl(UserInfo user, AuthInfo authInfo)
		throws AppException
	{
		DefaultAdminDAOFactory factory = null;
		IXM_RoleDAO dao = null;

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
			dao = (IXM_RoleDAO) factory.getRoleDAO();

		} catch (FramePlusException e)
		{
			AppLogManager.getInstance().getLogger("frameplus.admin").error(
				user.getId(),
				authInfo.getTaskId(),
				"admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}

		return dao;
	}

	//--------------------------------------------------
	//     ROLE 정보 조회
	//--------------------------------------------------
	private DataContainer getRoleInfo(
			UserInfo user,
			AuthInfo authInfo,
			DataContainer currentDC)
			throws AppException
	{
		DataContainer resultDC = new DataContainer();
		String roleId = currentDC.getParameter("cond_roleId");
		String roleName = currentDC.getParameter("cond_roleName");
		
		
		// The conditions are echoed before the wildcard rewrite below, so the screen gets back
		// exactly what was typed.
		resultDC.setParameter("cond_roleId", roleId);
		resultDC.setParameter("cond_roleName", roleName);

		IXM_RoleDAO dao = this.getDAOImpl(user, authInfo);

		PagingInfo pagingUtil = (PagingInfo) currentDC.getPagingInfo();
		int pageIndex = (int) pagingUtil.getPageIndex();
		
		
		// 조회 조건 설정
        if(roleId != null && roleId.equals("") == false)
		{
            // A typed id such as "adm" becomes "%adm%"; null or empty becomes "%", which places no
            // limit on that column.
            roleId = "%" + roleId + "%";
        }else
        {
        	roleId = "%";
        }
        // 조회 조건 설정
        if(roleName != null && roleName.equals("") == false)
		{
            roleName = "%" + roleName + "%";
        }else
        {
        	roleName = "%";
        }

		DataWindow dw_00 = dao.getAllRoleInfo(user.getId(), authInfo.getTaskId(), roleId, roleName, pageIndex);
		// The deletable role list is not filtered by the search conditions and is returned with
		// every search.
		DataWindow dw_01 = dao.getDeletableRole(user.getId(), authInfo.getTaskId());

		// 전체 건수는 있으나 현재 페이지가 비어 있으면 이전 페이지를 다시 조회
        if(dw_00.getTotalRowCount() > 0 && dw_00.getRowCount() == 0)
        {
        	// Only one step back is taken. For example, after the last row on page 3 is deleted,
        	// page 3 comes back empty while the total is still above zero, so page 2 is fetched
        	// instead.
        	dw_00 = dao.getAllRoleInfo(user.getId(), authInfo.getTaskId(), roleId, roleName, pageIndex - 1);
        }
		


		resultDC.setDataWindow("dw_00", dw_00);
		dw_01.setName("dw_01");
		resultDC.addDataWindow(dw_01);

		return resultDC;
	}
	
	//--------------------------------------------------
	//     ROLE 정보 삭제 
	//--------------------------------------------------
	private int removeRoleInfo(UserInfo user, AuthInfo authInfo, DataContainer currentDC)
		throws AppException
	{
		int cnt = 0;
		boolean deletable = true;
		IXM_RoleDAO dao = this.getDAOImpl(user, authInfo);
		// Rows flagged D in dw_00 are the ones to delete. Column 0 holds the role id, which is
		// checked against column 0 of the deletable list.
		DataWindow delDW = currentDC.getFlagData("dw_00", "D");
		DataWindow dw_deletable = dao.getDeletableRole(user.getId(), authInfo.getTaskId());	
		DataWindowUtil dw_deletable_util = new DataWindowUtil(dw_deletable);
	
		String[] roleId = delDW.getColumn(0);
		

		// Any id missing from the deletable list sets the result to -1 and blocks the whole
		// delete. With ids A and B where only A is deletable, nothing is removed. The loop keeps
		// running after a miss, but the result stays -1.
		for(int i = 0; i < roleId.length; i++)
		{
			if(dw_deletable_util.isExist(0, roleId[i]) == false)
			{
				deletable = false;
				cnt = -1;
			}
		}
		
		// With no D rows the loop does nothing, so the DAO is still called, with an empty id
		// array.
		if(deletable == true)
		{
			cnt = dao.removeRoleInfo(user.getId(), authInfo.getTaskId(), roleId);		
		}

		return cnt;
	}
	
	//--------------------------------------------------
	//     ROLE 저장
	//--------------------------------------------------
	private int saveRoleInfo(UserInfo user, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
		throws AppException
	{
		int cnt = 0;
		IXM_RoleDAO dao = this.getDAOImpl(user, authInfo);

		DataWindow insDW = currentDC.getFlagData("dw_00", "I");		
		DataWindow updDW = currentDC.getFlagData("dw_00", "U");	

		if (insDW.getRowCount() > 0)
		{
			String[] roleId = insDW.getColumn(0);
			String[] roleName = insDW.getColumn(1);
			cnt = dao.createRoleInfo(user.getId(), authInfo.getTaskId(), roleId, roleName);
		}
		if (updDW.getRowCount() > 0)
		{
			// The indexes of the updated rows select the same rows from originalDC, so orgRoleId
			// holds each role's id before the edit. This lets the update find each row even when
			// its id was changed.
			int[] idx = currentDC.getFlagDataIndex("dw_00","U");
			DataWindow orgDw  = originalDC.getData("dw_00",idx);
			
			String[] roleId = updDW.getColumn(0);
			String[] roleName = updDW.getColumn(1);
			String[] orgRoleId = orgDw.getColumn(0);
			// The update count is added to the insert count, so 2 inserts and 3 updates give 5,
			// which process reports in the XX00002 message.
			cnt += dao.setRoleInfo(user.getId(), authInfo.getTaskId(), roleId, roleName, orgRoleId);
		}
		return cnt;
	}
}
