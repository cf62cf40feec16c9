/*
 * Handles the admin screen's requests for task definitions, choosing an action from the request op
 * code: query, save, delete, or push to servers. A query returns either one task's detail row or a
 * flattened tree of task groups and tasks for a grid, with added seq, group and pid columns. Save
 * and delete use DAOs from the admin DAO factory named in configuration; delete first asks whether
 * the task may be removed, then clears its server-group links before removing the task. The
 * masterKey, selectGubun and cond_taskGroupName parameters are copied onto the result so the
 * screen keeps its state.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.config.IXM_ServerGroupTaskDAO;
import com.torritor.frameplus.admin.connection.MultiConnector;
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
import com.torritor.frameplus.util.DataContainerUtil;
import com.torritor.frameplus.util.StringUtil;

/**
 * 프레임워크 Admin의 Task 관리 어플리케이션
 */
public class XM_TaskBean extends GenericBean {
    
    /**
     * Used as the group-name search condition in getTaskInfoHierarchy when the request supplies
     * none.
     */
    private String DEFAULT_TASK_GROUP_ROOT = "프레임플러스";
    
    public static final int REMOVE_ERROR           = -99;
    
    // 메인 프로세스
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, 
            DataContainer currentDC, DataContainer originalDC)
            throws AppException {

        // Defaults to an empty string so the equals checks below never run on null when authInfo
        // is absent; an empty op matches no branch.
        String op = "";
        if (authInfo != null) {
            op = authInfo.getRequestOp();
        }

        // Read up front and turned from null into "" so they can be written back onto whichever
        // result the branch builds.
        String masterKey = StringUtil.nvl(currentDC.getParameter("masterKey"), "");
        String selectGubun = StringUtil.nvl(currentDC.getParameter("selectGubun"), "");
        String cond_taskGroupName = StringUtil.nvl(currentDC.getParameter("cond_taskGroupName"), "");

        DataContainer resultDC = null;
        if (op.equals("_Q")) {
            
            /* 조회 */
            resultDC = getTaskInfo(userInfo, authInfo, currentDC);

        } else if (op.equals("_S")) {
            
            /* 저장 */
            int cnt = saveTaskInfo(userInfo, authInfo, currentDC, originalDC);

            // Reloads the detail by masterKey so the screen shows the stored row; message XX00002
            // gets the saved count for both of its arguments.
            resultDC = getDetailTaskInfo(userInfo, authInfo, currentDC);

            Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
            resultDC.setMessage(msg);

        } else if (op.equals("_D")) {
            
            /* 삭제 */
            resultDC = new DataContainer();
            Message msg = null;

            // check_delete reads row 0 of the whole dw_01 window, while removeTaskInfo reads only
            // the rows flagged "D".
            if (check_delete(userInfo, authInfo, currentDC) == true) {
                int cnt = removeTaskInfo(userInfo, authInfo, currentDC);
                msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
                resultDC.setMessage(msg);
            } else {
                // When deletion is refused, nothing is removed and an empty container carrying the
                // XXXF009 error is returned.
                msg = MessageManager.getInstance().createMessage("XXXF009");
                resultDC.setErrorMessage(msg);
            }

        } else if (op.equalsIgnoreCase("_R")) {

            // sendTaskInfo returns null when no server is registered, "" when every send succeeds,
            // or one line per failed URL; null and "" both lead to the success message.
            String errorMsg = sendTaskInfo(userInfo, authInfo, currentDC);
            resultDC = getTaskInfo(userInfo, authInfo, currentDC);

            Message msg = null;
            if (errorMsg != null && !errorMsg.equals("")) {
                msg = MessageManager.getInstance().createMessage("전송중 아래와 같은 URL에 정보를 전송하지 못함. \n" + errorMsg);
            } else {
                msg = MessageManager.getInstance().createMessage("XX00013", "TASK", "TASK");
            }
            resultDC.setMessage(msg);
            
        }
        
        resultDC.setParameter("masterKey", masterKey);
        resultDC.setParameter("selectGubun", selectGubun);
        resultDC.setParameter("cond_taskGroupName", cond_taskGroupName);
        
        return resultDC;
    }

    
    /**
     * Task 정보 삭제
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
    private int removeTaskInfo(UserInfo userInfo, AuthInfo authInfo, 
            DataContainer currentDC) throws AppException {
        
        // Server-group links are cleared for every id in column 0 of the D-flagged rows, while the
        // task table delete uses only the first such row's id.
        int cnt = 0;
        
        // DAO 생성
        IXM_TaskDAO dao = getDAOImpl(userInfo, authInfo);
        
        // 삭제할 Task 아이디 작업 
        DataWindow deleteDW = currentDC.getFlagData("dw_01", "D");
        String taskId = deleteDW.get(0, 0);
        
        // Server별 Task 관리 테이블에서 삭제할 Task 삭제
        IXM_ServerGroupTaskDAO sgtDAO = getServerGroupTaskDAOImpl(userInfo, authInfo);
        String[] removeTaskIds = deleteDW.getColumn(0);
        // Runs before the task row is removed, so the links are gone by the time the task is
        // deleted.
        sgtDAO.removeTasksOfAllServerGrp(userInfo.getId(), authInfo.getTaskId(), removeTaskIds);
        
        // Task 삭제
        cnt = dao.removeTaskInfo(userInfo.getId(), authInfo.getTaskId(), taskId);
        
        return cnt;
    }
    
    /**
     * Task 정보 삭제 가능 여부
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     */
    private boolean check_delete(UserInfo userInfo, AuthInfo authInfo,
            DataContainer currentDC) throws AppException {

        boolean result = false;

        // DAO 생성
        XM_TaskDAO dao = (XM_TaskDAO)getDAOImpl(userInfo, authInfo);
        
        // 삭제할 Task 아이디 작업
        DataWindow deleteDW = currentDC.getDataWindow("dw_01");

        String taskId = deleteDW.get(0, 0);

        result = dao.checkDeleteTask(userInfo.getId(), taskId);

        return result;
    }    
    
    
    /**
     * 태스크 관련 DAO 생성
     * @param userInfo
     * @param authInfo
     * @return
     * @throws AppException
     */
    private IXM_TaskDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo)
            throws AppException {

        // Reads the factory class name from DAOFactory.Admin, defaulting to
        // DefaultAdminDAOFactory, and casts the result to that class, so a configured factory must
        // be that type or a subclass. A FramePlusException is logged and rethrown as an
        // AppException; the lookup repeats on every call.
        DefaultAdminDAOFactory factory = null;
        IXM_TaskDAO dao = null;
        try {
            FramePlusConfig config = FramePlusConfig.getInstance();
            String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
            factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
            dao = factory.getTaskDAO();

        } catch (FramePlusException e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
            throw new AppException("admin factory 생성 실패 " + e.getMessage());
        }
        return dao;
    }
    
    /**
     * 태스크와 서버관리 테이블 관련 DAO 생성
     * @param userInfo
     * @param authInfo
     * @return
     * @throws AppException
     */
    private IXM_ServerGroupTaskDAO getServerGroupTaskDAOImpl(UserInfo userInfo, 
            AuthInfo authInfo) throws AppException {

        // Same factory lookup as getDAOImpl, but returns the DAO for the table linking server
        // groups to tasks.
        DefaultAdminDAOFactory factory = null;
        IXM_ServerGroupTaskDAO dao = null;
        try {
            FramePlusConfig config = FramePlusConfig.getInstance();
            String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
            factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
            dao = factory.getServerGroupTaskDAO();

        } catch (FramePlusException e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
            throw new AppException("admin factory 생성 실패 " + e.getMessage());
        }
        return dao;
    }

    
    /**
     * Task 정보 조회
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
    private DataContainer getTaskInfo(UserInfo userInfo, AuthInfo authInfo, 
            DataContainer currentDC) throws AppException {
        
        DataContainer resultDC = new DataContainer();

        // Only the exact value "SELECTDETAIL" returns the single-task detail keyed by masterKey;
        // any other value, including null, returns the tree.
        String selectGubun = currentDC.getParameter("selectGubun");

        if (selectGubun != null
                && selectGubun.equals("SELECTDETAIL")) {
            resultDC = getDetailTaskInfo(userInfo, authInfo, currentDC);
        } else {
            resultDC = getTaskInfoHierarchy(userInfo, authInfo, currentDC);
        }
        
        return resultDC;
        
    }
    
    /**
     * grid 사용에 맞게 좌측 목록을 트리 구조로 재작업
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     */
    private DataContainer getTaskInfoHierarchy(UserInfo userInfo,
            AuthInfo authInfo, DataContainer currentDC)
            throws AppException {
        
        DataContainer resultDC = null;


        DataWindow taskG = null;
        DataWindow task = null;
        
        // DAO 생성
        IXM_TaskDAO dao = getDAOImpl(userInfo, authInfo);
        
        // 조회 조건 작업
        String cond_taskGroupName = currentDC.getParameter("cond_taskGroupName");
        String cond_taskName = currentDC.getParameter("cond_taskName");
        String cond_taskIDName = currentDC.getParameter("cond_taskIDName");
        
        if (cond_taskGroupName == null || "".equals(cond_taskGroupName)) {
        	cond_taskGroupName = DEFAULT_TASK_GROUP_ROOT;
        }
        
        // Task 그룹 정보 검색
        taskG = dao.getTaskGroupInfo(userInfo.getId(), authInfo.getTaskId(), cond_taskGroupName);
        
        // Set when at least one returned group has an empty parent id in column 2, meaning the
        // result already contains a root.
        boolean flag = false;
        for (int i = 0; i < taskG.getRowCount(); i++) {
        	if ("".equals(taskG.get(i, 2))) {		// 부모 ID가 없는 그룹이 있는지 확인
        		flag = true;
        	}
        }
        
        boolean rFlag = false;
        // Without a root, each group whose column 1 contains the search text and whose parent id
        // matches no returned id gets its parent cleared. Example: searching "A" returns G2 (named
        // "A-sub", parent G1) and G3 (parent G2); G1 is not in the result, so G2 becomes a root
        // and G3 stays under G2.
        if (flag == false) {
	        // 조회된 그룹 중 부모가 조회 결과에 없으면 부모 ID를 비워 최상위로 만듦
	        for (int i = 0; i < taskG.getRowCount(); i++) {
	        	if (taskG.get(i, 1).indexOf(cond_taskGroupName) > -1) {
	        	
		        	rFlag = false;
			        for (int j = 0; j < taskG.getRowCount(); j++) {
			        	if (taskG.get(i, 2).equals(taskG.getObject(j, 0))) {
			        		rFlag = true;
			        	}
			        }
			        
			        if (rFlag == false) {
			        	taskG.set(i, 2, "");
			        }
	        	}
	        }
        }
        
        
        // Task 정보 조회
        int taskGrpRowCnt = taskG.getRowCount();
        // Tasks are filtered by the same group condition, possibly the default root name, plus the
        // id and name conditions.
        task = dao.getTaskInfoByID(userInfo.getId(), authInfo.getTaskId(), 
                cond_taskGroupName, cond_taskIDName, cond_taskName);
        
        // 각각 하나라도 Data가 없으면
        if (taskG == null ||
        			taskGrpRowCnt == 0 || 
        			task == null ||
        			task.getRowCount() == 0) {
        	
        	// If either the groups or the tasks are empty, an empty container carrying only a
        	// no-result message is returned.
        	resultDC = new DataContainer();
        	resultDC.setMessage(new Message("원하는 검색 결과가 없습니다."));
        	return resultDC;
        }
        
        // Task그룹 정보에 Task 정보를 붙여서 작업
        DataWindow dw_00 = null;
        // Works on a clone so taskG is left as queried; task rows are appended after the
        // taskGrpRowCnt group rows.
        dw_00 = (DataWindow)taskG.clone();

        String[] tmp0 = new String[3];
        int len = task.getRowCount();
        for (int i = 0; i < len; i++) {
	        tmp0[0] = task.get(i, "id");
	        // Single quotes are escaped with a backslash, so "it's task" becomes "it\'s task"; the
	        // task's group_id goes into the third column, where groups keep their parent id.
	        tmp0[1] = task.get(i, "name").replace("'", "\\'");
	        tmp0[2] = task.get(i, "group_id");
	        dw_00.addRow(i + taskGrpRowCnt, tmp0);
        }
        
        
        // TREE 구성 작업
        int rowCnt = dw_00.getRowCount();
        // seq is each row's index; group is "Y" for the first taskGrpRowCnt rows and "N" for the
        // task rows after them. Example: 2 groups and 3 tasks give seq 0 to 4 and group Y, Y, N,
        // N, N.
        String[] tmp1 = new String[rowCnt];
        String[] tmp2 = new String[rowCnt];
        // Starts at the current column count so the new columns are appended after the existing
        // ones.
        int next_col_idx = dw_00.getColumnCount();
        for(int i = 0; i < taskGrpRowCnt; i++) {
        	
            tmp1[i] = String.valueOf(i);
            tmp2[i] = "Y";
        }
        for (int i = taskGrpRowCnt; i < rowCnt; i++) {
        	tmp1[i] = String.valueOf(i);
        	tmp2[i] = "N";
        }
        dw_00.addColumn(next_col_idx, tmp1);
        dw_00.addColumnName(next_col_idx++, "seq");
        dw_00.addColumn(next_col_idx, tmp2);
        dw_00.addColumnName(next_col_idx++, "group");
        
        // 부모 행의 seq를 pid로 설정 (부모가 없으면 -1)
        for (int i = 0; i < rowCnt; i++) {
        	// Each row's pid is the seq of the first row whose id equals its parent_id, found by a
        	// linear scan over all rows. Example: a task with group_id G1, where G1 sits at row 0,
        	// gets pid "0".
        	String gid = dw_00.get(i, "parent_id");
        	if (!"".equals(gid)) {
        		tmp1[i] = "-1";
		        for (int j = 0; j < rowCnt; j++) {
		        	String pid = dw_00.get(j, "id");
		        	if (gid.equals(pid)) {
		        		// Stopping at the first match means a duplicate id resolves to the
		        		// earliest row, and groups come before tasks.
		        		tmp1[i] = dw_00.get(j, "seq");
		        		break;
		        	}
		        }
        		
        	} else {
        		// Root rows get pid -1. A row whose parent id matches no row also gets
        		// pid -1.
        		tmp1[i] = "-1";
        	}
        }
        
        // After pid is added, parent_id is removed, so the parent link reaches the grid only as a
        // seq-based pid.
        dw_00.addColumn(next_col_idx, tmp1);
        dw_00.addColumnName(next_col_idx, "pid");
        dw_00.removeColumn("parent_id");
        
        
        resultDC = new DataContainer();
        resultDC.setDataWindow("dw_00", dw_00);
        
        // Copies the request's own value, not the default root name substituted above.
        DataContainerUtil.copyParameter(currentDC, resultDC, "cond_taskGroupName");

        return resultDC;
    }
    
    /**
     * 특정 Task의 세부 정보 조회
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
    private DataContainer getDetailTaskInfo(UserInfo userInfo, 
            AuthInfo authInfo, DataContainer currentDC) throws AppException {
        
        DataContainer resultDC = new DataContainer();

        // DAO 생성
        IXM_TaskDAO dao = getDAOImpl(userInfo, authInfo);
        
        // 조건 작업
        String masterKey = currentDC.getParameter("masterKey");
        // Without a masterKey, an empty container with no dw_01 is returned.
        if (masterKey != null && !"".equals(masterKey)) {
        
            // 해당 Task의 세부 정보 조회
            DataWindow dw_01 = dao.getDetailTaskInfo(userInfo.getId(), authInfo.getTaskId(), masterKey);
            // Named dw_01 because that is the window that save and delete read their flagged rows
            // from.
            dw_01.setName("dw_01");
            resultDC.addDataWindow(dw_01);
        }
        
        return resultDC;
        
    }
    
    /**
     * Task 정보 저장(DB 저장)
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @param originalDC
     * @return
     * @throws AppException
     */
    private int saveTaskInfo(UserInfo userInfo, AuthInfo authInfo, 
            DataContainer currentDC, DataContainer originalDC)
            throws AppException {

        int cnt = 0;

        // DAO 생성
        IXM_TaskDAO dao = getDAOImpl(userInfo, authInfo);

        // 저장 작업
        DataWindow saveDW = currentDC.getFlagData("dw_01", "S");
        // Only row 0 of the S-flagged rows is saved; fields are read by fixed column position, and
        // column 2 is not used.
        String taskId = saveDW.get(0, 0);
        String groupId = saveDW.get(0, 1);
        String taskName = saveDW.get(0, 3);
        String responseUri = saveDW.get(0, 4);
        String failUri = saveDW.get(0, 5);
        String invokerType = saveDW.get(0, 6);
        String contextId = saveDW.get(0, 7);
        String bizLogicObject = saveDW.get(0, 8);
        String authYn = saveDW.get(0, 9);   
        String loginYn = saveDW.get(0, 10);
        String loggingYn = saveDW.get(0, 11);
        
        // Blank or missing Y/N flags are stored as "N".
        if (authYn == null || authYn.equals("")) {
        	authYn = "N";
        }
        
        if (loginYn == null || loginYn.equals("")) {
        	loginYn = "N";
        }

        if (loggingYn == null || loggingYn.equals("")) {
        	loggingYn = "N";
        }
        
        // The original id is taken from the same column, so the DAO receives the same id twice.
        String orgTaskId = taskId;

        cnt = dao.setTaskInfo(userInfo.getId(), authInfo.getTaskId(), 
                taskId, groupId, taskName, responseUri,
                failUri, invokerType, contextId, bizLogicObject,
                authYn, loginYn, loggingYn, orgTaskId);

        return cnt;
    }

    
    /**
     * Task 정보를 각 서버에 전송
     * @return
     */
    private String sendTaskInfo(UserInfo userInfo, AuthInfo authInfo,
            DataContainer currentDC) {

        String msgStr = "";
        
        // For each registered server, an empty DataContainer is sent to its base URL plus
        // "/agent/TaskAgent"; an AppException adds a "- url" line to the result, and any other
        // exception propagates.
        ServerManager manager = ServerManager.getInstance();
        Object[] keys = manager.getServerListKeys();
        if (keys == null || keys.length < 1) {
            return null;
        }

        String[] urls = new String[keys.length];

        for (int i = 0; i < urls.length; i++) {
            urls[i] = manager.getServerInfo((String) keys[i]).getURLForm() + "/agent/TaskAgent";

            // The request carries nothing from currentDC.
            DataContainer httpDC = new DataContainer();

            try {
                // One connector per URL, so a failed server is recorded and the loop moves on to
                // the next.
                MultiConnector mc = new MultiConnector(new String[] { urls[i] });
                mc.process(httpDC);

            } catch (AppException e) {
                msgStr += "- " + urls[i] + "\n";
            }

        }

        return msgStr;
    }
}
