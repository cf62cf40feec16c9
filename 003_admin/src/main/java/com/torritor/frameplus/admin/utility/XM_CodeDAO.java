/*
 * Stores and reads rows of the X_CODE table, and resolves group-name searches into sets of group
 * codes. Each public method opens its own SQLManager, binds parameters by placeholder position,
 * runs one statement and closes the manager in finally. On an SQLException it logs the failure and
 * rethrows it as an AppException. The name-based lookups first call searchCodeGroupByID, which
 * loads every X_CODE_GROUP row and walks parent links through callValue. It then splices the
 * resulting quoted list into an IN clause.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *
 * ClassName : XM_CodeDAO.java
 *
 *
 *     코드정보를 관리한다.
 *
 */
public class XM_CodeDAO implements IXM_CodeDAO
{

    /**
     * SELECT_CODE and SELECT_CODE_GROUP have no WHERE clause, so callers append one.
     * searchCodeGroupByID reads the lowercase aliases group_name and parent_group_code from
     * SELECT_CODE_GROUP by those exact names.
     */
    private final String SELECT_CODE =
        "SELECT CODE, CODE_NAME, GROUP_CODE FROM X_CODE";
    private final String SELECT_CODE_GROUP =
        "select GROUP_CODE, group_name, parent_group_code from X_CODE_GROUP";
    /**
     * LIKE lets the code argument carry SQL wildcards, while the group code must match exactly.
     */
    private final String SELECT_CODE_DETAIL =
        "SELECT CODE, GROUP_CODE, CODE_NAME, DESCRIPTION, USE_YN FROM X_CODE WHERE CODE LIKE ? AND GROUP_CODE = ? ";

    private final String INSERT_CODE =
        "INSERT INTO X_CODE (GROUP_CODE, CODE, CODE_NAME, USE_YN, DESCRIPTION, CREATE_USR, CREATE_DATETIME ) VALUES (?, ?, ?, ?, ?, ?, ?)";
    private final String DELETE_CODE = "DELETE FROM X_CODE WHERE CODE = ? AND GROUP_CODE = ?";
    private final String UPDATE_CODE =
        "UPDATE X_CODE SET GROUP_CODE = ?, CODE = ?, CODE_NAME = ?, DESCRIPTION = ?, USE_YN = ?, UPD_USR = ?, UPD_DATETIME = ? WHERE CODE = ? AND GROUP_CODE = ? ";

    @Override
    public int insertData(String userId,
                          String taskId,
                          String[] grpcd,
                          String[] code,
                          String[] codeName,
                          String[] desc,
                          String[] useYn) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        // A single timestamp is copied into every slot, so all rows of one call get the same
        // CREATE_DATETIME. The array is sized to code.length like the other column arrays.
        String[] dateTime = new String[code.length];
        String date = DateUtil.currentDate(0, 0);
        for (int i = 0; i < dateTime.length; i++) {
            dateTime[i] = date;
        }

        try {
            sqlMgr.connect();

            // Indexes 0 to 6 follow the INSERT column list, which puts USE_YN before DESCRIPTION.
            // updateData binds desc before useYn to match the UPDATE list instead, so reordering
            // either SQL string means reordering these calls.
            sqlMgr.setColParam(0, grpcd);
            sqlMgr.setColParam(1, code);
            sqlMgr.setColParam(2, codeName);
            sqlMgr.setColParam(3, useYn);
            sqlMgr.setColParam(4, desc);
            sqlMgr.setColParam(5, ArrayUtil.copyNString(userId, code.length));
            sqlMgr.setColParam(6, dateTime);
            cnt = sqlMgr.update(INSERT_CODE);

        }
        catch (SQLException e1) {
            // The failure is logged under the caller's userId and taskId before being wrapped, and
            // the finally block still closes the manager.
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 등록 실패",
                                                                           e1);
            throw new AppException("XX00009", e1.getMessage(), "코드 등록");
        }
        finally {
            sqlMgr.close();
        }
        return cnt;
    }

    @Override
    public int updateData(String userId,
                          String taskId,
                          String[] grpcode,
                          String[] code,
                          String[] codeName,
                          String[] desc,
                          String[] useYn,
                          String[] orgCode,
                          String[] orgGroupCode) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        String[] dateTime = new String[code.length];
        String date = DateUtil.currentDate(0, 0);
        for (int i = 0; i < dateTime.length; i++) {
            dateTime[i] = date;
        }

        try {
            sqlMgr.connect();

            int idx = 0;

            // The first seven arrays fill the SET list. orgCode and orgGroupCode fill the WHERE
            // clause, so a row can be given a new CODE or GROUP_CODE while being found by its old
            // key.
            sqlMgr.setColParam(idx++, grpcode);
            sqlMgr.setColParam(idx++, code);
            sqlMgr.setColParam(idx++, codeName);
            sqlMgr.setColParam(idx++, desc);
            sqlMgr.setColParam(idx++, useYn);
            sqlMgr.setColParam(idx++, ArrayUtil.copyNString(userId, code.length));
            sqlMgr.setColParam(idx++, dateTime);
            sqlMgr.setColParam(idx++, orgCode);
            sqlMgr.setColParam(idx++, orgGroupCode);

            cnt = sqlMgr.update(UPDATE_CODE);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 수정 실패",
                                                                           e1);
            throw new AppException("XX00008", e1.getMessage(), "코드 수정");
        }
        finally {
            sqlMgr.close();
        }
        return cnt;
    }

    @Override
    public int deleteCode(String userId,
                          String taskId,
                          String[] code,
                          String[] groupCode) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;
        try {
            sqlMgr.connect();

            // Both arrays are positional per row: code[i] pairs with groupCode[i] in the composite
            // key.
            sqlMgr.setColParam(0, code);
            sqlMgr.setColParam(1, groupCode);
            cnt = sqlMgr.update(DELETE_CODE);

        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 삭제 실패",
                                                                           e1);
            throw new AppException("XX00010", e1.getMessage(), "코드 삭제");
        }
        finally {
            sqlMgr.close();
        }
        return cnt;
    }

    @Override
    public DataWindow getCodeInfo(String userId,
                                  String taskId,
                                  String code,
                                  String groupCode) throws AppException
    {

        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, code);
            sqlMgr.setParam(1, groupCode);

            dw = sqlMgr.query(SELECT_CODE_DETAIL);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 조회 실패",
                                                                           e1);
            throw new AppException("XX00006", e1.getMessage(), "코드  조회");
        }
        finally {
            sqlMgr.close();
        }
        return dw;
    }

    @Override
    public DataWindow getCodeGroupInfoByName(String userId,
                                             String taskId,
                                             String cond_GroupCodeName) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        try {
            sqlMgr.connect();

            // searchCodeGroupByID is evaluated before query runs, while this manager is already
            // connected. It opens and closes a second SQLManager of its own.
            dw = sqlMgr.query(SELECT_CODE_GROUP + " where GROUP_CODE in (" +
                              searchCodeGroupByID(userId, taskId, cond_GroupCodeName) + ")");

        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 그룹 조회 실패",
                                                                           e1);
            throw new AppException("XX00006", e1.getMessage(), "코드 그룹 조회");
        }
        finally {
            sqlMgr.close();
        }
        return dw;
    }

    @Override
    public DataWindow getCodeInfoByCode(String userId,
                                        String taskId,
                                        String cond_GroupCodeName) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        try {
            sqlMgr.connect();
            // Codes are selected by group membership. The argument is a group-name fragment, and
            // the result holds codes of every matching group and its descendant groups.
            dw = sqlMgr.query(SELECT_CODE + " where GROUP_CODE in (" +
                              searchCodeGroupByID(userId, taskId, cond_GroupCodeName) + ")");

        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 조회 실패",
                                                                           e1);
            throw new AppException("XX00006", e1.getMessage(), "코드 조회");
        }
        finally {
            sqlMgr.close();
        }
        return dw;
    }

    // 그룹명에 groupName이 포함된 그룹과 그 하위 그룹의 코드를 'A','B' 형식으로 반환한다.
    private String searchCodeGroupByID(String userId,
                                       String taskId,
                                       String groupName) throws AppException
    {
        ArrayList value = new ArrayList();

        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        try {
            sqlMgr.connect();
            // The whole group table is loaded once, and both passes below search this same
            // DataWindow in memory.
            dw = sqlMgr.query(SELECT_CODE_GROUP);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 그룹 조회 실패",
                                                                           e1);
            throw new AppException("XX00006", e1.getMessage(), "코드 그룹 조회");
        }
        finally {
            sqlMgr.close();
        }

        String target = "";
        String tmp = "";
        for (int i = 0; i < dw.getRowCount(); i++) {
            tmp = (String)dw.get(i, "group_name");

            // indexOf is a substring test, so an empty groupName matches every group. For example,
            // "Sal" matches a group named "Sales".
            if (tmp.indexOf(groupName) > -1) {
                target = (String)dw.get(i, "GROUP_CODE");
                value.add(target);
                value = callValue(value, target, dw);
            }
        }

        // A snapshot of the codes found by the first pass. Direct children of each are added and
        // descended again, and codes added to value during this loop are not revisited by it.
        String[] matchGID = StringUtil.toStringArray(value);
        for (int i = 0; i < matchGID.length; i++) {
            tmp = matchGID[i];
            for (int j = 0; j < dw.getRowCount(); j++) {
                if (tmp.equals(dw.get(j, "parent_group_code"))) {
                    target = (String)dw.get(j, "GROUP_CODE");
                    value.add(target);
                    value = callValue(value, target, dw);
                }
            }
        }

        String[] strValue = StringUtil.toStringArray(value);

        StringBuffer returnValue = new StringBuffer();
        for (int i = 0; i < strValue.length; i++) {
            // Each code is wrapped in single quotes with embedded quotes doubled, then followed by
            // a comma. For example, A and B'C become 'A','B''C',.
            returnValue.append("'" + String.valueOf(strValue[i]).replace("'", "''") + "',");
        }

        // With no match the method returns two quotes, so the IN clause stays valid SQL. Otherwise
        // the trailing comma is cut off.
        if (returnValue.length() < 1)
            return "''";
        else
            return returnValue.substring(0, returnValue.length() - 1);
    }

    // target의 하위 그룹 코드를 재귀적으로 value에 추가한다.
    private ArrayList callValue(ArrayList value, String target, DataWindow dw)
    {
        // Depth-first walk over the in-memory rows. A child is added and recursed into only if it
        // is not already in value, so each group is visited at most once and the recursion ends
        // even if parent links loop. Example: G2 has parent G1 and G3 has parent G2.
        // callValue(value, "G1", dw) adds G2, recurses and adds G3.
        for (int i = 0; i < dw.getRowCount(); i++) {
            if (target.equals(dw.get(i, "parent_group_code"))) {
                if (value.indexOf(dw.get(i, "GROUP_CODE")) == -1) {
                    value.add(dw.get(i, "GROUP_CODE"));
                    callValue(value, (String)dw.get(i, "GROUP_CODE"), dw);
                }
            }
        }
        // Returns the same list it was given, now extended in place.
        return value;
    }
}
