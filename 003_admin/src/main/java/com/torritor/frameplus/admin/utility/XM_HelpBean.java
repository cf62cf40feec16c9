/*
 * Handles the help screen by dispatching on the request op. The query op returns either a tree of
 * task groups and tasks or the detail of one node. The save and delete ops write the help record
 * for one task and then re-read that task's detail. Each path gets a fresh DAO from getDAOImpl,
 * which takes its factory class from configuration. The tree merges group rows and task rows into
 * one DataWindow and rewrites parent references as row numbers. On normal return, process copies
 * masterKey, selectGubun and cond_taskGroup back onto the result.
 */
package com.torritor.frameplus.admin.utility;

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
import com.torritor.frameplus.util.DataContainerUtil;
import com.torritor.frameplus.util.StringUtil;

/**
 * 도움말 비즈니스 로직
 */
public class XM_HelpBean extends GenericBean {

    /**
     * Used when the request has no cond_taskGroup. The DAO matches it as a substring of group
     * names, not as a group id.
     */
    private String       DEFAULT_TASK_GROUP_ROOT = "프레임플러스";

    /**
     * Compared with AuthInfo.getRequestOp(). Any other op, including the empty op used when
     * authInfo is null, matches no branch and returns an empty container holding only the echoed
     * parameters.
     */
    private final static String QRY_OP           = "_Q";
    private final static String UPD_OP           = "_S";
    private final static String DEL_OP           = "_D";

    /**
    * process
    * Transaction 처리 메쏘드
    * @param  UserInfo usrInfo
    * @param  AuthInfo authInfo
    * @param  DataContainer currentDC
    * @param  DataContainer originalDC
    * @return : DataContainer (after process message)
    * @exception AppException
    */
    public DataContainer process(UserInfo usrInfo,
                                 AuthInfo authInfo,
                                 DataContainer currentDC,
                                 DataContainer originalDC)
                                 throws AppException {
        String      op = ""; // Request Op 구분
        if(authInfo != null){
            op = authInfo.getRequestOp();
        }

        DataContainer resultDC = new DataContainer();

        // Read before dispatch so they can be echoed onto whichever container the branch builds. A
        // missing parameter defaults to an empty string.
        String masterKey     = StringUtil.nvl(currentDC.getParameter("masterKey"),"");
        String selectGubun   = StringUtil.nvl(currentDC.getParameter("selectGubun"),"");
        String cond_taskGroup = StringUtil.nvl(currentDC.getParameter("cond_taskGroup"),"");

        if(QRY_OP.equals(op)){
            resultDC = getHelpInfo(usrInfo, authInfo, currentDC);

            // Only the tree path names its window dw_00, so this check does nothing after a detail
            // query (dw_01). When the tree is empty, getTaskInfoHierarchy returns no dw_00 and has
            // already set the message, so dw is null here.
            DataWindow dw = (DataWindow)resultDC.getDataWindow("dw_00");
            if(dw != null && dw.get(0,0).equals("")){
                Message msg = MessageManager.getInstance().createMessage("XX00011","도움말","도움말");
                resultDC.setMessage(msg);
            }
        }else if(UPD_OP.equals(op)){
            // The save runs first and the detail is re-read afterwards, so the returned dw_01
            // reflects the stored values. The affected-row count fills both message arguments.
            int cnt = saveHelpInfo(usrInfo, authInfo, currentDC);
            resultDC = getDetailHelpInfo(usrInfo, authInfo, currentDC);

            Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
            resultDC.setMessage(msg);
        }else if(DEL_OP.equals(op)){
            // After a delete, if masterKey names the same task, the detail query finds no help row
            // and falls back to the task-only query, so the task and group names still come back.
            int cnt = removeHelpInfo(usrInfo, authInfo, currentDC);
            resultDC = getDetailHelpInfo(usrInfo, authInfo, currentDC);

            Message msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
            resultDC.setMessage(msg);
        }

        // Set last so they survive the container replacement done by each branch.
        resultDC.setParameter("masterKey",masterKey);
        resultDC.setParameter("selectGubun",selectGubun);
        resultDC.setParameter("cond_taskGroup",cond_taskGroup);

        return resultDC;
    }

    /**
    * getDAOImpl
    * DAO 객체 생성 메쏘드
    * @param  UserInfo usrInfo
    * @param  AuthInfo authInfo
    * @return : IXM_HelpDAO (get IXM_HelpDAO impl)
    * @exception AppException
    */
    private IXM_HelpDAO getDAOImpl(UserInfo usrInfo, AuthInfo authInfo) throws AppException {
        DefaultAdminDAOFactory factory = null;  // admin factory 정의
        IXM_HelpDAO dao = null;

        try{
            FramePlusConfig config = FramePlusConfig.getInstance();

            // When the property is absent, the default factory class is used. The result is cast
            // to DefaultAdminDAOFactory, so a configured factory must be that class or a subclass,
            // or the cast throws ClassCastException.
            String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
            factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
            dao = (IXM_HelpDAO)factory.getHelpDAO();
        }catch(FramePlusException e){
            // Needs non-null usrInfo and authInfo. The factory error is logged with both ids and
            // rethrown as AppException carrying its message.
            AppLogManager.getInstance().getLogger("frameplus.admin").error(usrInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
            throw new AppException("admin factory 생성 실패 " + e.getMessage());
        }

        return dao;
    }

    /**
    * getHelpInfo
    * 도움말 리스트를 조회하는 메쏘드
    * @param  UserInfo usrInfo
    * @param  AuthInfo authInfo
    * @param  DataContainer currentDC
    * @return : DataContainer (after process message)
    * @exception AppException
    */
    private DataContainer getHelpInfo(UserInfo usrInfo,
                                          AuthInfo authInfo,
                                          DataContainer currentDC)
                                          throws AppException {
        DataContainer resultDC = new DataContainer();
        String selectGubun = StringUtil.nvl(currentDC.getParameter("selectGubun"),"");

        // SELECTDETAIL means a tree node was clicked, so only the detail for masterKey is
        // returned. Any other value rebuilds the whole tree.
        if(selectGubun != null && selectGubun.equals("SELECTDETAIL")){  // NODE를 클릭해서 상세내역을 조회하는 경우
            resultDC = getDetailHelpInfo(usrInfo, authInfo, currentDC);
        } else {
            resultDC = getTaskInfoHierarchy(usrInfo, authInfo, currentDC);
            DataContainerUtil.copyParameter(currentDC, resultDC, "cond_taskGroup");
        }

        return resultDC;
    }
    /**
    * getTaskInfoHierarchy
    * 그룹과 타스크를 트리 구조로 조회하는 메쏘드
    *
    * @param  UserInfo usrInfo ,
    * @param  AuthInfo authInfo ,
    * @param  DataContainer currentDC
    * @return : DataContainer
    * @exception AppException
    */
    private DataContainer getTaskInfoHierarchy(UserInfo usrInfo,
                                               AuthInfo authInfo,
                                               DataContainer currentDC)
                                               throws AppException {
        // Builds dw_00 as group rows followed by task rows. It adds a seq column (the row index),
        // a group column (Y or N) and a pid column (the seq of the parent row, or -1 for a root),
        // and drops parent_id. Both DAO queries expand groupID to every group whose name contains
        // it, plus all their descendants.
        String groupID = StringUtil.nvl(currentDC.getParameter("cond_taskGroup"),"");
        DataContainer resultDC = null;
        IXM_HelpDAO dao = getDAOImpl(usrInfo, authInfo);
        DataWindow taskG = null;
        DataWindow task  = null;

        // 1. IF groupID is null then groupID set "프레임플러스"
        if(groupID == null || "".equals(groupID)){
            groupID = DEFAULT_TASK_GROUP_ROOT;
        }

        // 2. 그룹 정보 조회
        taskG = dao.getTaskGroupInfo(usrInfo.getId(), authInfo.getTaskId(), groupID);

        // 2.1 재 확인 로직
        boolean flag = false;
        // Column 2 is PARENT_ID. flag turns true when some returned group already has an empty
        // parent, meaning the result already holds a root. Orphans are re-rooted only when no such
        // root exists.
        for(int i=0; i<taskG.getRowCount(); i++){
            if("".equals(taskG.get(i, 2))){
                flag = true;
            }
        }

        boolean rFlag = false;
        if(!flag){
            for(int i=0; i<taskG.getRowCount(); i++){
                // Column 1 is NAME. For a group whose name contains groupID, if no row in the
                // result has its parent id as its own id, the parent is blanked so the group
                // becomes a root. Example: filtering on Sales returns group G2 named Sales whose
                // parent G1 was not selected, so G2's parent becomes empty.
                if(taskG.get(i,1).indexOf(groupID) > -1){
                    rFlag = false;

                    for(int j=0; j<taskG.getRowCount(); j++){
                        if(taskG.get(i,2).equals(taskG.getObject(j,0))){
                            rFlag = true;
                        }
                    }

                    // 부모 그룹이 조회 결과에 없으면 루트로 처리
                    if(rFlag == false){
                        taskG.set(i,2,"");
                    }
                }
            }
        }

        // 4. 작업 정보 조회
        task = dao.getTaskInfoByGroupID(usrInfo.getId(), authInfo.getTaskId(), groupID);

        // 6. DataWindow 생성 task + taskG row 수 합해서 생성
        if(taskG == null || taskG.getRowCount() == 0 || task == null || task.getRowCount() == 0){
            // With no groups or no tasks this returns an empty container carrying the no-data message.
            resultDC = new DataContainer();
            // No dw_00 is set on this container, which is what makes the check in process skip it.
            resultDC.setMessage(MessageManager.getInstance().createMessage("XX00011","도움말","도움말"));
            return  resultDC;
        }

        DataWindow dw_00 = null;
        // Task rows are appended after the group rows, so any row index at or above
        // taskG.getRowCount() is a task.
        dw_00 = (DataWindow)taskG.clone();

        // Example: 3 groups and 5 tasks give rowCnt 8, with the tasks in rows 3 through 7.
        int rowCnt = taskG.getRowCount() + task.getRowCount();

        // 7. Task Data row 복사
        String [] tmp0 = new String[3];
        for(int i=taskG.getRowCount(); i<rowCnt; i++){
            // The task columns id, name and group_id map by position onto the group columns id,
            // name and parent_id. A task's group id therefore serves as its parent reference.
            tmp0[0] = (String) task.get((int)i-taskG.getRowCount(), "id");
            tmp0[1] = (String) task.get((int)i-taskG.getRowCount(), "name");
            tmp0[2] = (String) task.get((int)i-taskG.getRowCount(), "group_id");

            dw_00.addRow(i,tmp0);
        }

        String [] tmp1 = new String[rowCnt];
        String [] tmp2 = new String[rowCnt];
        // New columns are appended after the existing ones, starting at this index.
        int next_index = dw_00.getColumnCount();

        // The first loop numbers every row and marks it Y. The second loop re-marks the task rows
        // N. So group is Y only for group rows, and seq equals the row index.
        for(int i=0; i<dw_00.getRowCount(); i++){
            tmp1[i] = String.valueOf(i);
            tmp2[i] = "Y";
        }

        for(int i=taskG.getRowCount(); i<rowCnt; i++){
            tmp1[i] = String.valueOf(i);
            tmp2[i] = "N";
        }

        dw_00.addColumn(next_index, tmp1);
        dw_00.addColumnName(next_index++,"seq");
        dw_00.addColumn(next_index, tmp2);
        dw_00.addColumnName(next_index++,"group");

        // 8. tree node id 설정
        for(int i=0; i<rowCnt; i++){
            // Each row's parent_id is resolved to the seq of the first row whose id equals it. An
            // empty parent, or one that is not found, gives -1. Example: a task in row 5 with
            // group_id G1, where G1 is row 0, gets pid 0.
            String gid = dw_00.get(i,"parent_id");
            if(!"".equals(gid)){
                tmp1[i] = "-1";
                for(int j=0; j<rowCnt; j++){
                    String pid = dw_00.get(j,"id");
                    if(gid.equals(pid)){
                        tmp1[i] = (String) dw_00.get(j,"seq");
                        break;
                    }
                }
            }else{
                tmp1[i] = "-1";
            }
        }

        // The client receives the columns ID, NAME, seq, group and pid.
        dw_00.addColumn(next_index, tmp1);
        dw_00.addColumnName(next_index, "pid");
        dw_00.removeColumn("parent_id");

        resultDC = new DataContainer();
        resultDC.setDataWindow("dw_00",dw_00);
        return resultDC;

    }
    /**
    * getDetailHelpInfo
    * 트리 구조의 노드를 클릭시 상세정보를 나타내주는 메쏘드
    * @param  UserInfo usrInfo
    * @param  AuthInfo authInfo
    * @param  DataContainer currentDC
    * @return : DataContainer (after process message)
    * @exception AppException
    */
    private DataContainer getDetailHelpInfo(UserInfo usrInfo,
                                            AuthInfo authInfo,
                                            DataContainer currentDC)
                                            throws AppException {
        DataContainer resultDC = new DataContainer();
        IXM_HelpDAO      usrDAO = getDAOImpl(usrInfo, authInfo);

        DataWindow dw_01 = null;

        String key = StringUtil.nvl(currentDC.getParameter("masterKey"),"");
        // With no masterKey, the container comes back with no dw_01 and no message.
        if(key == null || key.equals("")){
            return resultDC;
        }

        // The DAO returns the help row, or only the task and group names when no help exists. It
        // is renamed dw_01 because save and delete read the client's dw_01 flag data.
        dw_01     = usrDAO.getDetailHelpInfo(usrInfo.getId(), authInfo.getTaskId(), key);
        dw_01.setName("dw_01");

        resultDC.addDataWindow(dw_01);

        return resultDC;
    }

    /**
    * saveHelpInfo
    * 도움말 정보를 저장하는 메쏘드
    * @param  UserInfo usrInfo
    * @param  AuthInfo authInfo
    * @param  DataContainer currentDC
    * @return : int
    * @exception AppException
    */
    private int saveHelpInfo(UserInfo usrInfo,
                                 AuthInfo authInfo,
                                 DataContainer currentDC)
                                 throws AppException {
        IXM_HelpDAO      usrDAO = getDAOImpl(usrInfo, authInfo);

        DataWindow updDW = null;
        DataWindow  insDW = null;

        int cnt = 0;

        updDW = (DataWindow)currentDC.getFlagData("dw_01", "U");
        insDW = (DataWindow)currentDC.getFlagData("dw_01", "I");
        if(updDW.getRowCount() > 0){
            String taskId = (String)updDW.get(0,0);
            String helpTitle = (String)updDW.get(0,3);
            String helpDetail = (String)updDW.get(0,4);
            // A null user id is stored as an empty string.
            String userId = StringUtil.nvl(usrInfo.getId(), "");

            cnt = usrDAO.saveHelpInfo(userId, authInfo.getTaskId(), taskId, helpTitle, helpDetail);
        }else if(insDW.getRowCount() > 0){
            String taskId = (String)insDW.get(0,0);
            String helpTitle = (String)insDW.get(0,3);
            String helpDetail = (String)insDW.get(0,4);
            String userId = StringUtil.nvl(usrInfo.getId(), "");

            cnt = usrDAO.createHelpInfo(userId, authInfo.getTaskId(), taskId, helpTitle, helpDetail);
        }

        return cnt;
    }

    /**
    * removeHelpInfo
    * 도움말 정보를 삭제하는 메쏘드
    *
    * @param  UserInfo usrInfo ,
    * @param  AuthInfo authInfo ,
    * @param  DataContainer currentDC
    * @return : int
    * @exception AppException
    */
    private int removeHelpInfo(UserInfo usrInfo,
                                    AuthInfo authInfo,
                                    DataContainer currentDC)
                                    throws AppException {
        IXM_HelpDAO      usrDAO = getDAOImpl(usrInfo, authInfo);

        DataWindow deleteDW = null;
        int cnt = 0;

        // Only row 0 of the D-flagged rows is used. Its column 0 is the task id whose X_HELP row
        // is deleted.
        deleteDW = (DataWindow)currentDC.getFlagData("dw_01", "D");
        String taskId = (String)deleteDW.get(0,0);

        cnt = usrDAO.removeTaskInfo(usrInfo.getId(), authInfo.getTaskId(), taskId);

        return cnt;
    }

}
