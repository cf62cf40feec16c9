/*
 * Runs the SQL on the X_OP table for the OP admin screen: a paged LIKE search, a single-code
 * detail lookup, an in-use check against X_TASK_OP, and batch insert, update and delete. Most
 * methods open their own SQLManager, bind parameters, run one statement and close the manager in
 * finally. getOPUseFlag and the four-argument removeOPInfo use a manager passed in by the caller,
 * which keeps control of connect, commit and close. SQLExceptions are logged under
 * "frameplus.admin" and rethrown as AppException with a message code.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

public class XM_OpDAO implements IXM_OpDAO
{
    /**
     * OP_CODE is aliased to MASTER_OP_CODE; the bean reads that column to choose which record's
     * detail to load.
     */
    private final String SELECT_All_OP = "SELECT OP_CODE AS MASTER_OP_CODE, NAME AS MASTER_OP_NAME FROM X_OP "
            + "WHERE OP_CODE LIKE ? AND NAME LIKE ?";

    private final String SELECT_DETAIL_OP = "SELECT OP_CODE, NAME as OP_NAME, " + "BUTTON_HREF as BTN_HREF, "
            + "BUTTON_TARGET as BTN_TARGET, " + "BUTTON_TEXT as BTN_TEXT, " + "CREATE_USR, CREATE_DATETIME, UPD_USR, UPD_DATETIME "
            + "FROM X_OP WHERE OP_CODE = ?";

    /**
     * DISTINCT makes the result at most one row, whatever number of tasks use the code.
     */
    private final String SELECT_OP_USE_FLAG = "select distinct 'Y' use from X_TASK_OP where op_code = ?";

    private final String INSERT_OP = "INSERT INTO X_OP (OP_CODE, NAME, " + "BUTTON_HREF, BUTTON_TARGET, BUTTON_TEXT, "
            + "CREATE_USR, CREATE_DATETIME) " + "VALUES (?, ?, ?, ?, ?, ?, ?)";

    private final String DELETE_OP = "DELETE FROM X_OP WHERE OP_CODE = ? ";

    /**
     * OP_CODE is itself set from the first placeholder, and rows are matched on the last one, so
     * passing the old code there allows renaming a code.
     */
    private final String UPDATE_OP = "UPDATE X_OP " + " SET OP_CODE = ?, NAME = ?, BUTTON_HREF = ?, "
            + "BUTTON_TARGET = ?, BUTTON_TEXT = ?, " + "UPD_USR = ?, UPD_DATETIME = ? " + "WHERE OP_CODE = ?";

    public XM_OpDAO()
    {

    }

    @Override
    public DataWindow getAllOPInfo(String userId, String taskId, String opCode, String opName, int pageIndex) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, opCode);
            sqlMgr.setParam(1, opName);
            // Sets ten rows per page for the paged query driven by pageIndex.
            sqlMgr.setDsFetchCount(10);
            dw = sqlMgr.query(SELECT_All_OP, pageIndex);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 정보 조회 실패", e1);
            throw new AppException("XX00006", "OP 정보", "OP 정보 조회 실패");
        }
        finally {
            sqlMgr.close();
        }

        return dw;
    }

    @Override
    public DataWindow getDetailOPInfo(String userId, String taskId, String opCode) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, opCode);
            dw = sqlMgr.query(SELECT_DETAIL_OP);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 상세정보 조회 실패", e1);
            throw new AppException("XX00006", "OP 상세정보", "OP 상세정보 조회 실패");
        }
        finally {
            sqlMgr.close();
        }

        return dw;
    }

    @Override
    public boolean getOPUseFlag(String userId, String taskId, SQLManager sqlMgr, String opCode) throws AppException
    {
        DataWindow dw = null;

        try {
            sqlMgr.setParam(0, opCode);
            dw = sqlMgr.query(SELECT_OP_USE_FLAG);

            // A used code yields exactly one row; no row means no task references the code.
            if (dw.getRowCount() != 1) {
                return false;
            }
            return true;
        }
        catch (SQLException e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 사용 여부 조회 실패", e);
            throw new AppException("XX00006", "OP 사용 여부", "OP 사용 여부 조회 실패");
        }
    }

    @Override
    public int createOPInfo(String userId, String taskId, String[] opCode, String[] name, String[] buttonHref, String[] buttonTarget,
            String[] buttonText) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        try {
            sqlMgr.connect();

            // userid, date를 배열 형태로 각각 구성함.
            int len = opCode.length;
            String userIds[] = new String[len];
            String dateTimes[] = new String[len];
            // One timestamp is taken for the whole batch. Creator and time arrays are filled to
            // opCode's length so that setColParam binds one value per row, like the other column
            // arrays.
            String dateTime = DateUtil.currentDate(0, 0);

            for (int i = 0; i < len; i++) {
                userIds[i] = userId;
                dateTimes[i] = dateTime;
            }

            // Each setColParam binds a whole column, so index i across all arrays forms row i of
            // the batch insert.
            sqlMgr.setColParam(0, opCode);
            sqlMgr.setColParam(1, name);
            sqlMgr.setColParam(2, buttonHref);
            sqlMgr.setColParam(3, buttonTarget);
            sqlMgr.setColParam(4, buttonText);
            sqlMgr.setColParam(5, userIds);
            sqlMgr.setColParam(6, dateTimes);
            cnt = sqlMgr.update(INSERT_OP);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 등록 실패", e1);
            throw new AppException("XX00009", "OP", "OP 등록 실패");
        }
        finally {
            sqlMgr.close();
        }

        return cnt;
    }

    @Override
    public int setOPInfo(String userId, String taskId, String[] opCode, String[] name, String[] buttonHref, String[] buttonTarget,
            String[] buttonText, String[] orgOpCode) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        try {
            sqlMgr.connect();

            // userid, date를 배열 형태로 각각 구성함.
            int len = opCode.length;
            String userIds[] = new String[len];
            String dateTimes[] = new String[len];
            // As in createOPInfo, every updated row gets the same updater and time for UPD_USR and
            // UPD_DATETIME.
            String dateTime = DateUtil.currentDate(0, 0);

            for (int i = 0; i < len; i++) {
                userIds[i] = userId;
                dateTimes[i] = dateTime;
            }

            sqlMgr.setColParam(0, opCode);
            sqlMgr.setColParam(1, name);
            sqlMgr.setColParam(2, buttonHref);
            sqlMgr.setColParam(3, buttonTarget);
            sqlMgr.setColParam(4, buttonText);
            sqlMgr.setColParam(5, userIds);
            sqlMgr.setColParam(6, dateTimes);
            // The original codes bind the WHERE placeholder, pairing orgOpCode[i] with the new
            // values at index i.
            sqlMgr.setColParam(7, orgOpCode);
            cnt = sqlMgr.update(UPDATE_OP);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 수정 실패", e1);
            throw new AppException("XX00008", "OP", "OP 수정 실패");
        }
        finally {
            sqlMgr.close();
        }

        return cnt;
    }

    @Override
    public int removeOPInfo(String userId, String taskId, String[] opCode) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        try {
            sqlMgr.connect();
            sqlMgr.setColParam(0, opCode);
            cnt = sqlMgr.update(DELETE_OP);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 삭제 실패", e1);
            throw new AppException("XX00010", "OP", "OP 삭제 실패");
        }
        finally {
            sqlMgr.close();
        }

        return cnt;
    }

    /**
     * Runs the delete on the caller's manager without connecting or closing it, so the caller
     * decides when to commit or roll back.
     */
    @Override
    public int removeOPInfo(String userId, String taskId, SQLManager sqlMgr, String[] opCode) throws AppException
    {
        int cnt = 0;

        try {
            sqlMgr.setColParam(0, opCode);
            cnt = sqlMgr.update(DELETE_OP);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "OP 삭제 실패", e1);
            throw new AppException("XX00010", "OP", "OP 삭제 실패");
        }

        return cnt;
    }

}
