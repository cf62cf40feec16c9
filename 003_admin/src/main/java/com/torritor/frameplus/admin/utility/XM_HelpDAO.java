/*
 * Reads task groups and tasks from X_TASK_GROUP and X_TASK, and reads and writes help text in
 * X_HELP keyed by task id. Each public method opens its own SQLManager, runs its statement, and
 * closes the manager in finally. Any SQLException is logged and rethrown as AppException with a
 * message code. Groups are selected by name: searchTaskGroupByID loads all groups, keeps those
 * whose name contains the given text plus every descendant found through callValue, and returns a
 * quoted, comma-separated id list. The two tree queries splice that list into an IN clause.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 도움말 DAO Implementation 클래스
 */
public class XM_HelpDAO implements IXM_HelpDAO {

    // 도움말 관련 sql statement
    private final String SELECT_TASK_GROUP_INFO    = "select ID, NAME, PARENT_ID from X_TASK_GROUP";
    /**
     * The bean reads the columns id, name and group_id by name from this result.
     */
    private final String SELECT_TASK_INFO_ID       = "select ID, GROUP_ID, NAME, RESPONSE_URI, FAIL_URI, INVOKER_TYPE, CONTEXT_ID, BIZ_LOGIC, AUTH from X_TASK ";
    /**
     * Column order matters: the bean reads the task id at index 0 and the title and detail at
     * indexes 3 and 4.
     */
    private final String SELECT_DETAIL_HELP_INFO   = "SELECT A.id, A.name, B.name, C.help_title, C.help_detail " +
                                                    "FROM   X_TASK A, X_TASK_GROUP B, X_HELP C " +
                                                    "WHERE  A.group_id = B.id " +
                                                    "AND    A.id = C.task_id " +
                                                    "AND    C.task_id = ?";
    /**
     * Fallback for a task with no X_HELP row. It has the same first three columns, so the client
     * can still show the task and enter new help.
     */
    private final String SELECT_NONE_HELP_INFO     = "SELECT A.id, A.name, B.name " +
                                                    "FROM   X_TASK A, X_TASK_GROUP B " +
                                                    "WHERE  A.group_id = B.id " +
                                                    "AND    A.id = ?";
    /**
     * The placeholders are bound in this order: title, detail, updating user, timestamp, then the
     * task id.
     */
    private final String UPDATE_HELP               = "UPDATE X_HELP SET help_title = ?, help_detail = ?, upd_usr = ?, upd_datetime = ? WHERE  task_id = ?";
    private final String DELETE_HELP               = "DELETE FROM X_HELP WHERE  task_id = ?";
    /**
     * The placeholders are bound in this order: task id, title, detail, creating user, timestamp.
     */
    private final String INSERT_HELP               = "INSERT INTO X_HELP (task_id, help_title, help_detail, create_usr, create_datetime) values (?, ?, ?, ?, ?)";

    /**
     * getTaskGroupInfo
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String groupName
     * @return : DataWindow
     * @exception AppException
     */
    @Override
    public DataWindow getTaskGroupInfo(String userId, String ataskId, String groupName) throws AppException {
        SQLManager        sqlMgr =new SQLManager();
        DataWindow dw  = null;

        try{
            sqlMgr.connect();

            // groupName is a fragment of a group name, not an id. When no group matches, the IN
            // list is a single empty literal.
            dw = sqlMgr.query(SELECT_TASK_GROUP_INFO + " where ID in ("+ searchTaskGroupByID(userId, ataskId, groupName) +")");

        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "타스크 그룹 조회 실패", e);
            throw new AppException("XX00006",e.getMessage(),"타스크 그룹 조회");
        }finally{
            sqlMgr.close();
        }

        return dw;
    }

    /**
     * getTaskInfoByGroupID
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String groupName
     * @return : DataWindow
     * @exception AppException
     */
    @Override
    public DataWindow getTaskInfoByGroupID(String userId, String ataskId, String groupName) throws AppException {
        SQLManager sqlMgr =new SQLManager();
        DataWindow dw = null;


        try{

            sqlMgr.connect();

            // Filters on the same expanded id list, so tasks in descendant groups are included.
            String query = SELECT_TASK_INFO_ID + " where group_id in ("+ searchTaskGroupByID(userId, ataskId, groupName) +")";
            dw = sqlMgr.query(query);

        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "타스크 조회 실패", e);
            throw new AppException("XX00006",e.getMessage(),"타스크 조회");
        }finally{
            sqlMgr.close();
        }

        return dw;
    }


    /**
     * searchTaskGroupByID
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String groupName
     * @return : String
     * @exception AppException
     */
    private String searchTaskGroupByID(String userId, String ataskId, String groupName) throws AppException {

        // Collected group ids, in discovery order. The same id can be added more than once, which
        // only repeats it in the IN list.
        ArrayList value = new ArrayList();

        SQLManager sqlMgr =new SQLManager();
        DataWindow dw = null;

        try{

            sqlMgr.connect();
            dw = sqlMgr.query(SELECT_TASK_GROUP_INFO);
        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "타스크 그룹 조회 실패", e);
            throw new AppException("XX00006",e.getMessage(),"타스크 그룹 조회");
        }finally{
            sqlMgr.close();
        }

        String target = "";
        String tmp ="";

        // Every group whose name contains groupName is added together with its descendants. An
        // empty groupName matches every group, because indexOf of an empty string is 0.
        for(int i=0; i<dw.getRowCount(); i++){
            tmp = (String)dw.get(i,"name");
            if(tmp.indexOf(groupName) > -1){
                target = (String)dw.get(i,"id");
                value.add(target);

                value = callValue(value, target, dw);
            }
        }

        // 하위 그룹 찾기
        String [] matchGID = StringUtil.toStringArray(value);
        // matchGID is a snapshot, so ids added in this pass are not scanned again. Direct children
        // of each collected id are appended with their descendants.
        for(int i=0; i<matchGID.length; i++){
            tmp = matchGID[i];
            for(int j=0; j<dw.getRowCount(); j++){
                if(tmp.equals(dw.get(j,"PARENT_ID"))){
                    target = (String)dw.get(j,"id");
                    value.add(target);
                    value = callValue(value, target, dw);
                }
            }
        }

        String [] strValue = StringUtil.toStringArray(value);
        StringBuffer returnValue = new StringBuffer();

        // Example: the ids G1 and O'K produce 'G1','O''K' once the trailing comma is trimmed.
        for(int i=0; i<strValue.length; i++){
            // 작은따옴표는 SQL 리터럴용으로 이스케이프
            returnValue.append("'"+String.valueOf(strValue[i]).replace("'", "''")+"',");
        }

        // With no ids, an empty literal is returned so the IN clause still parses.
        if(returnValue.length() < 1){
            return "''";
        }else{
            return returnValue.substring(0,returnValue.length()-1);
        }
    }

    /**
     * callValue
     * target 그룹의 하위 그룹 id를 재귀적으로 추가
     *
     * @param  ArrayList value  ,
     * @param  String target    ,
     * @param  DataWindow dw
     * @return : ArrayList
     */
    private ArrayList callValue(ArrayList value, String target, DataWindow dw){

        // Depth-first walk: each child of target not yet in value is appended, then its own
        // children are walked. The indexOf check stops repeats. Because callers add target before
        // calling, a parent cycle ends instead of recursing forever. The recursive return value is
        // ignored because the same list is mutated in place.
        for(int i=0; i<dw.getRowCount(); i++){
            if(target.equals(dw.get(i,"parent_id")) && value.indexOf(dw.get(i,"id")) == -1){
                value.add(dw.get(i,"id"));

                callValue(value, (String)dw.get(i,"id"), dw);
            }
        }

        return value;
    }


    /**
     * getDetailHelpInfo
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String nodeId
     * @return : DataWindow
     * @exception AppException
     */
    @Override
    public DataWindow getDetailHelpInfo(String userId, String ataskId, String nodeId) throws AppException {

        DataWindow dw = null;
        SQLManager sqlMgr =new SQLManager();

        try{

            sqlMgr.connect();
            // Binds the task id to the single placeholder.
            sqlMgr.setParam(0,  nodeId);
            dw = sqlMgr.query(SELECT_DETAIL_HELP_INFO);

            // 도움말 정보가 없을 경우만 처리한다.
            if(dw.getRowCount() < 1){
                // The task id is rebound for the fallback query. If the task row itself is
                // missing, the fallback returns no rows either.
                sqlMgr.setParam(0,  nodeId);
                dw = sqlMgr.query(SELECT_NONE_HELP_INFO);
            }

        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "도움말 상세내역 조회 실패", e);
            throw new AppException("XX00006","도움말 상세내역","도움말 상세내역 조회");
        }finally{
            sqlMgr.close();
        }

        return dw;
    }


    /**
     * saveHelpInfo
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String taskId ,
     * @param  String helpTitle ,
     * @param  String helpDetail
     * @return : int
     * @exception AppException
     */
    @Override
    public int saveHelpInfo(String userId, String ataskId, String taskId, String helpTitle, String helpDetail) throws AppException {

        SQLManager sqlMgr =new SQLManager();
        int cnt = 0;

        // This timestamp string from DateUtil is stored in upd_datetime.
        String date = DateUtil.currentDate(0, 0);

        try{

            sqlMgr.connect();
            sqlMgr.setParam(0,  helpTitle);
            sqlMgr.setParam(1,  helpDetail);
            sqlMgr.setParam(2,  userId);
            sqlMgr.setParam(3,  date);
            sqlMgr.setParam(4,  taskId);

            // Returns 0 when the task has no X_HELP row. Nothing is inserted in that case, because
            // creation goes through createHelpInfo.
            cnt = sqlMgr.update(UPDATE_HELP);

        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "도움말 정보 수정 실패", e);
            throw new AppException("XX00008","도움말 정보","도움말 정보 수정");
        }finally{
            sqlMgr.close();
        }

        return cnt;
    }

    /**
     * removeTaskInfo
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String taskId
     * @return : int
     * @exception AppException
     */
    @Override
    public int removeTaskInfo(String userId, String ataskId, String taskId) throws AppException {

        SQLManager sqlMgr =new SQLManager();
        int cnt = 0;

        try{

            sqlMgr.connect();
            sqlMgr.setParam(0,  taskId);

            // Deletes only the X_HELP row for taskId; the X_TASK row is not touched. Returns 0
            // when no help row exists.
            cnt = sqlMgr.update(DELETE_HELP);

        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "도움말 정보 삭제 실패", e);
            throw new AppException("XX00010","도움말 정보","도움말 정보 삭제");
        }finally{
            sqlMgr.close();
        }

        return cnt;
    }

    /**
     * createHelpInfo
     *
     *
     * @param  String userId ,
     * @param  String ataskId ,
     * @param  String taskId ,
     * @param  String helpTitle ,
     * @param  String helpDetail
     * @return : int
     * @exception AppException
     */
    @Override
    public int createHelpInfo(String userId, String ataskId, String taskId, String helpTitle, String helpDetail) throws AppException {

        SQLManager sqlMgr =new SQLManager();
        int cnt = 0;

        String date = DateUtil.currentDate(0, 0);

        try{

            sqlMgr.connect();
            sqlMgr.setParam(0,  taskId);
            sqlMgr.setParam(1,  helpTitle);
            sqlMgr.setParam(2,  helpDetail);
            sqlMgr.setParam(3,  userId);
            sqlMgr.setParam(4,  date);

            // Returns the inserted row count, normally 1.
            cnt = sqlMgr.update(INSERT_HELP);

        }catch(SQLException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "도움말 정보 등록 실패", e);
            throw new AppException("XX00009","도움말 정보","도움말 정보 등록");
        }finally{
            sqlMgr.close();
        }

        return cnt;
    }

}
