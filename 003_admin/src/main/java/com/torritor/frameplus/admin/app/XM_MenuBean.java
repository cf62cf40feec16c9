/*
 * Handles menu administration requests. process dispatches on the request op: "_Q" queries, "_S"
 * saves and then re-reads the detail, and "_D" deletes. Any other op, or a null authInfo, returns
 * an empty container. Every data access goes through a menu DAO taken from an admin DAO factory
 * whose class name comes from configuration. Queries return either the whole hierarchy trimmed to
 * one top-level menu group, or one menu's detail row named dw_01. Saves and deletes read the rows
 * of dw_01 that the screen flagged "S" or "D".
 */
package com.torritor.frameplus.admin.app;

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
import com.torritor.frameplus.util.StringUtil;

/**
 * 메뉴 관리 업무 
 */
public class XM_MenuBean extends GenericBean
{
    /**
	*메뉴 관리 업무를 처리한다.
     *
     * @param  userInfo  사용자정보
     * @param  authInfo  업무정보
     * @param  currentDC 현재화면의 DataContainer
     * @param  originalDC 이전화면의 DataContainer
     * @return DataContainer resultDC 결과화면의 DataContainer
     * @exception AppException 업무처리 중 오류발생시
	 */
    public DataContainer process(UserInfo userInfo,
                                    AuthInfo authInfo,
                                    DataContainer currentDC,
                                    DataContainer originalDC)
        throws AppException
    {
		// Defaults to an empty string so the equals checks below can run when authInfo is null.
		String op = "";

		if (authInfo != null)
            op = authInfo.getRequestOp();

        DataContainer resultDC = new DataContainer();

        if (op.equals("_Q")) {
            resultDC = getMenuInfo(userInfo, authInfo, currentDC);
        }
        else if (op.equals("_S")) {
            int cnt = saveMenuInfo(userInfo, authInfo, currentDC, originalDC);
            // The detail re-read uses the masterKey parameter from currentDC, not the id just
            // saved.
            resultDC = getDetailMenuInfo(userInfo, authInfo, currentDC) ;
            // The saved count fills both message arguments.
            Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
            resultDC.setMessage(msg);
        }
        else if (op.equals("_D")) {
            int cnt = removeMenuInfo(userInfo, authInfo, currentDC);
            Message msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
            resultDC.setMessage(msg);
        }

        return resultDC;
    }

    private IXM_MenuDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo)
        throws AppException
    {
		DefaultAdminDAOFactory factory = null;
		IXM_MenuDAO dao = null;

		try {
			FramePlusConfig config
				= FramePlusConfig.getInstance();

			// The configured class must be DefaultAdminDAOFactory or a subclass of it, because of
			// the cast below.
			String factoryName = config.getProperty("DAOFactory.Admin", 
			                "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);

			dao = factory.getMenuDAO();

		} catch (FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), 
				                                    authInfo.getTaskId(), 
													"admin factory 생성 실패", 
													e);
            throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}

		return dao;
	}

    /**  메뉴 정보를 조회한다.
     *
     * @param userInfo 사용자정보
     * @param authInfo 업무정보
	 * @param currentDC 화면정보
     * @return DataContainer 결과정보
     * @exception AppException 조회중 오류발생시
     */
    public DataContainer getMenuInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
        throws AppException
    {
        DataContainer resultDC = new DataContainer();

		String selectGubun = currentDC.getParameter("selectGubun");

		// Only the exact value "SELECTDETAIL" selects the detail view. A missing or different
		// value gives the hierarchy.
		if (selectGubun != null && selectGubun.equals("SELECTDETAIL")) {
            resultDC = getDetailMenuInfo(userInfo, authInfo, currentDC);
		} else {
            resultDC = getMenuInfoHierarchy(userInfo, authInfo, currentDC);
		}

        return resultDC;
	}

    /**  메뉴 정보를 조회한다.(계층형)
     *
     * @param userInfo 사용자정보
     * @param authInfo 업무정보
	 * @param currentDC 화면정보
     * @return DataContainer 결과정보
     * @exception AppException 조회중 오류발생시
     */
    private DataContainer getMenuInfoHierarchy(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
        throws AppException
    {
        DataContainer resultDC = new DataContainer();

		IXM_MenuDAO dao = getDAOImpl(userInfo, authInfo);
        
        String cond_menuGroupId = currentDC.getParameter("cond_menuGroupId");

        // Holds every menu row; the loop below removes the rows outside the selected group.
        DataWindow dw_00 = dao.getMenuInfo(userInfo.getId(), authInfo.getTaskId());

        int depth = 0;

        // keep only the selected top-level menu group and its descendants
        for (int i = 0; i < dw_00.getRowCount(); i++) {
            depth = Integer.parseInt(dw_00.get(i, "depth"));
            String seqno = dw_00.get(i, "seq_no");
            // cond_menuGroupId has equals called on it, so it must be set whenever a depth-0 row
            // exists. After a removal, i is decremented so the row that shifted into index i is
            // checked.
            if (depth == 0 && !cond_menuGroupId.equals(seqno)) {
                dw_00.removeRow(i);
                dw_00 = removeChild(dw_00, seqno);
                i--;
            }
        }        
        
        for (int i = 0; i < dw_00.getRowCount(); i++) {
            // Blank or null parents become "-1", which gives every root row an explicit parent
            // value in the returned tree.
            if (dw_00.get(i, "parent_id") == null || dw_00.get(i, "parent_id").length() < 1) { 
                dw_00.set(i, "parent_id", "-1");
            }
        }

        resultDC.addDataWindow(dw_00);

        resultDC.setParameter("cond_menuGroupId", cond_menuGroupId);

        return resultDC;
    }

    /**
     * Removes every row whose parent_id equals parentid. Rows with FOLDER "Y" also have their own
     * children removed, recursively by their seq_no. Example: folder 5 holding folder 7, which
     * holds item 9. removeChild(dw, "5") removes 7, then recurses with "7" and removes 9.
     */
    private DataWindow removeChild(DataWindow dw_00, String parentid) {
        for (int i = 0; i < dw_00.getRowCount(); i++) {
            String pid = dw_00.get(i, "parent_id");
            if (parentid.equals(pid)) {
                if ("Y".equals(dw_00.get(i, "FOLDER"))) {
                    String seqno = dw_00.get(i, "seq_no");
                    dw_00.removeRow(i);
                    dw_00 = removeChild(dw_00, seqno);
                } else {
                    dw_00.removeRow(i);
                }
                // removeRow shifts later rows down, so the index is stepped back to re-read
                // position i.
                i--;
            }
        }
        return dw_00;
    }

    /**  메뉴 정보를 조회한다.(상세)
     *
     * @param userInfo 사용자정보
     * @param authInfo 업무정보
	 * @param currentDC 화면정보
     * @return DataContainer 결과정보
     * @exception AppException 조회중 오류발생시
     */
    private DataContainer getDetailMenuInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
        throws AppException
    {
		DataContainer resultDC = new DataContainer();

		IXM_MenuDAO dao = getDAOImpl(userInfo, authInfo);

		String masterKey = currentDC.getParameter("masterKey");

        DataWindow dw_01 = dao.getDetailMenuInfo(userInfo.getId(), authInfo.getTaskId(), masterKey);
		dw_01.setName("dw_01");

		resultDC.addDataWindow(dw_01);

		return resultDC;
	}

    /**  메뉴 정보를 저장한다.
     *
     * @param userInfo 사용자정보
     * @param authInfo 업무정보
	 * @param currentDC 화면정보
	 * @param originalDC 이전화면정보
     * @return int 저장 건수
     * @exception AppException 업데이트중 오류발생시
     */
	public synchronized int saveMenuInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
        throws AppException
    {
		int cnt = 0;

		IXM_MenuDAO dao = getDAOImpl(userInfo, authInfo);

		// Only the first "S"-flagged row is saved. Columns are read by position in the dw_01
		// layout, indexes 0 to 10.
		DataWindow saveDW = currentDC.getFlagData("dw_01", "S");

		String menuId = saveDW.get(0, 0);
		String name = saveDW.get(0, 1);
		String uri = saveDW.get(0, 2);
		String target = saveDW.get(0, 3);
		String text = saveDW.get(0, 4);
		String folderYn = saveDW.get(0, 5);
		if(folderYn==null || folderYn.equals("")) folderYn="N";
		String parentId = saveDW.get(0, 6);
        // Integer.parseInt throws NumberFormatException for a blank or non-numeric depth.
        int depth = Integer.parseInt(saveDW.get(0, 7));
		String taskId = saveDW.get(0, 8);
        // Always equal to menuId, since both are read from column 0 of the same row.
        String orgMenuId = saveDW.get(0, 0);
        String dpidx = saveDW.get(0, 9);
        String useYn = saveDW.get(0, 10);
        if(useYn==null||useYn.equals("")) useYn="N";

        DataWindow orgdw = originalDC.getDataWindow("dw_01");
        String orgDpIdx = "";
        if (orgdw != null) {
            orgDpIdx = StringUtil.nvl(orgdw.get(0, "dp_idx"), "");
        }

		// Current stored row for this menu; it is used to detect a parent change. When nothing is
		// stored, the screen's depth and dpidx are passed through unchanged.
		DataWindow menuInfoDW = dao.getDetailMenuInfo(userInfo.getId(),
						authInfo.getTaskId(),
						menuId);

        // parent changed: recompute depth and append at the end of the new parent
        if ( menuInfoDW.getRowCount() > 0 && !parentId.equals(menuInfoDW.get(0, 6))){
			DataWindow parentInfoDW = dao.getDetailMenuInfo(userInfo.getId(),
						authInfo.getTaskId(),
						parentId);
		// Depth follows the new parent. A parent at depth 1 puts this menu at depth 2.
		depth = Integer.parseInt(parentInfoDW.get(0, 7)) + 1;
            if (!StringUtil.nvl(menuInfoDW.get(0, "dp_idx"), "").equals("")) {
			    // A menu that already had a display index is placed last under its new parent. If
			    // the highest DP_IDX there is 4, dpidx becomes "5".
			    int maxDpIdx = dao.getMAXDpIdx(userInfo.getId(), authInfo.getTaskId(), parentId);
                dpidx = String.valueOf(maxDpIdx+1);
            }
	}

        cnt = dao.setMenuInfo(userInfo.getId(),
                              authInfo.getTaskId(),
                              menuId,
                              name,
                              uri,
                              target,
                              text,
                              folderYn,
                              parentId,
                              depth,
                              taskId,
                              dpidx,
                              orgMenuId,
                              orgDpIdx,
                              useYn);

		return cnt;
	}

    /**  메뉴 정보를 삭제한다.
     *
     * @param userInfo 사용자정보
     * @param authInfo 업무정보
	 * @param currentDC 화면정보
     * @return int 삭제 건수
     * @exception AppException 삭제중 오류발생시
     */
    public int removeMenuInfo(UserInfo userInfo,
            					AuthInfo authInfo,
            					DataContainer currentDC)
        throws AppException
    {
        int cnt = 0;

        IXM_MenuDAO dao = getDAOImpl(userInfo, authInfo);

        String[] id = null;

		// Only the first "D"-flagged row's menu id is deleted, together with its submenus when it
		// is a folder.
		DataWindow deleteDW = currentDC.getFlagData("dw_01", "D");
		String menuId = deleteDW.get(0, 0);
        
        XM_MenuSupport support = new XM_MenuSupport();
        
        boolean flag = support.isFolder(userInfo.getId(),
        		authInfo.getTaskId(),
        		menuId);
        
        if(flag){
        	DataWindow dw = support.getSubMenu(userInfo.getId(),
            		authInfo.getTaskId(),
            		menuId);
        	int size = dw.getRowCount();
        	if(size>0){
        		// reverse order so children are removed before their parents
        		id = new String[size];
        		int idx = 0;
            	// Copies the submenu ids in reverse order: rows A, B, C become ids C, B, A.
            	for(int i=size-1;i>=0;i--){
            		id[idx]=dw.get(i,0);
            		idx++;
            	}
        	} else {
        		// Reached when getSubMenu returns no rows; column 0 of that empty DataWindow is
        		// passed on as the id list.
        		id = dw.getColumn(0);
        	}
        } else {
        	// A non-folder menu is deleted alone, as a one-element id array.
        	id = new String[1];
        	id[0] = menuId;
        }

		cnt = dao.removeMenuInfo(userInfo.getId(),
                              authInfo.getTaskId(),
        		              id);

		return cnt;
    }
}
