/*
 * Stores and reads rows of the X_CODE_GROUP table, each naming an optional parent group. Every
 * method opens its own SQLManager, binds parameters by placeholder position, runs its statements
 * and closes the manager in finally. SQL failures are logged and rethrown as AppException.
 * removeCodeGroupInfo deletes group rows without checking for dependants. checkCodeGroupFK reports
 * whether any given group still has child groups or codes, and updateCodeGroupInfo also copies
 * USE_YN down to the group's codes.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.ArrayUtil;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 *
 * ClassName : XM_CodeGroupDAO.java
 *
 */
public class XM_CodeGroupDAO implements IXM_CodeGroupDAO
{
    private final String INSERT_GROUP_CODE =
        "INSERT INTO X_CODE_GROUP(GROUP_CODE, GROUP_NAME, PARENT_GROUP_CODE, DESCRIPTION, USE_YN, CREATE_DATETIME, CREATE_USR) "
            + " VALUES (?, ?, ?, ?, ?, ?, ?)";

    private final String DELETE_GROUP_CODE = "DELETE FROM X_CODE_GROUP WHERE GROUP_CODE = ?";
    private final String UPDATE_GROUP_CODE =
        "UPDATE X_CODE_GROUP SET GROUP_CODE = ?, GROUP_NAME = ?, PARENT_GROUP_CODE = ?, DESCRIPTION = ?, USE_YN = ?, UPD_DATETIME = ?, UPD_USR = ? where GROUP_CODE = ?";
    /**
     * Used only by updateCodeGroupInfo to push a group's USE_YN value onto every code in that
     * group.
     */
    private final String UPDATE_CODE_USEYN = "UPDATE X_CODE SET USE_YN = ?, UPD_DATETIME = ?, UPD_USR = ? where GROUP_CODE = ?";

    /**
     * Returns a row for each child group and each code under the given group code, so any row at
     * all means the group is still referenced.
     */
    private final String CHECK_GROUP_CODE =
    	"SELECT GROUP_CODE FROM X_CODE_GROUP WHERE PARENT_GROUP_CODE = ? UNION ALL SELECT GROUP_CODE FROM X_CODE WHERE GROUP_CODE = ?";

    /**
     * The aliases give this result the same column names as the code detail query in XM_CodeDAO,
     * so both can be read through one column layout.
     */
    private final String SELECT_CODE_GROUP_DETAIL =
        "SELECT GROUP_CODE as CODE, PARENT_GROUP_CODE as GROUP_CODE, GROUP_NAME as CODE_NAME, DESCRIPTION, USE_YN FROM X_CODE_GROUP WHERE GROUP_CODE LIKE ? ";

    private final String SELECT_ALL_GROUP_CODE =
        "SELECT GROUP_CODE, GROUP_NAME FROM X_CODE_GROUP ORDER BY GROUP_CODE";

    @Override
    public int createCodeGroupInfo(String userId,
                                   String taskId,
                                   String[] grpCode,
                                   String[] grpName,
                                   String[] parent,
                                   String[] desc,
                                   String[] useYn) throws AppException
    {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        // One timestamp is shared by every inserted row, and the array is sized to grpCode.length
        // like the other column arrays.
        String[] dateTime = new String[grpCode.length];
        String date = DateUtil.currentDate(0, 0);
        for (int i = 0; i < dateTime.length; i++) {
            dateTime[i] = date;
        }

        try {
            sqlMgr.connect();

            int idx = 0;

            // Order follows the INSERT list, where CREATE_DATETIME comes before CREATE_USR, the
            // reverse of XM_CodeDAO's insert.
            sqlMgr.setColParam(idx++, grpCode);
            sqlMgr.setColParam(idx++, grpName);
            sqlMgr.setColParam(idx++, parent);
            sqlMgr.setColParam(idx++, desc);
            sqlMgr.setColParam(idx++, useYn);
            sqlMgr.setColParam(idx++, dateTime);
            sqlMgr.setColParam(idx++, ArrayUtil.copyNString(userId, grpCode.length));

            cnt = sqlMgr.update(INSERT_GROUP_CODE);

        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 그룹 생성 실패",
                                                                           e1);
            throw new AppException("XX00009", e1.getMessage(), "코드 그룹 생성");
        }
        finally {
            sqlMgr.close();
        }
        return cnt;
    }

	@Override
	public DataWindow getCodeGroupInfoByCode(String userId, String taskId,
			String code) throws AppException {

	       SQLManager sqlMgr = new SQLManager();
	        DataWindow dw = null;
	        try {
	            sqlMgr.connect();
	            // LIKE allows SQL wildcards in code, so the result may hold several groups.
	            sqlMgr.setParam(0, code);
	            dw = sqlMgr.query(SELECT_CODE_GROUP_DETAIL);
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
	public int removeCodeGroupInfo(String userId, String taskId, String[] grpCode)
			throws AppException {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;
        try {
            sqlMgr.connect();
            // Only X_CODE_GROUP rows are deleted. Child groups and codes are left untouched, which
            // is why checkCodeGroupFK exists.
            sqlMgr.setColParam(0, grpCode);
            cnt = sqlMgr.update(DELETE_GROUP_CODE);
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 그룹 삭제 실패",
                                                                           e1);
            throw new AppException("XX00010", e1.getMessage(), "코드 그룹 삭제");
        }
        finally {
            sqlMgr.close();
        }
        return cnt;
	}

	@Override
	public boolean checkCodeGroupFK(String userId, String taskId, String[] grpCodes)
			throws AppException {

        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        boolean result = false;
        try {
            sqlMgr.connect();
            // The same group code fills both halves of the UNION. The loop stops at the first
            // referenced group, so an empty array returns false without querying.
            int len = grpCodes.length;
            for (int i = 0; i< len; i++) {
                sqlMgr.setParam(0, grpCodes[i]);
                sqlMgr.setParam(1, grpCodes[i]);

                dw = sqlMgr.query(CHECK_GROUP_CODE);

                if(dw.getRowCount() != 0) {
                	result = true;
                	break;
                }

            }
        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 그룹 검사 실패",
                                                                           e1);
            throw new AppException("XX00010", e1.getMessage(), "코드 그룹 무결성 검사");
        }
        finally {
            sqlMgr.close();
        }
        return result;
	}

	@Override
	public int updateCodeGroupInfo(String userId, String taskId,
			String[] grpCode, String[] grpName, String[] parent, String[] orgGrpCode, String[] desc,
			String[] useYn, String[] userID) throws AppException {
        SQLManager sqlMgr = new SQLManager();
        int cnt = 0;

        String[] dateTime = new String[grpCode.length];
        String date = DateUtil.currentDate(0, 0);
        for (int i = 0; i < dateTime.length; i++) {
            dateTime[i] = date;
        }

        try {
            sqlMgr.connect();
            int idx = 0;
            // UPD_USR comes from the per-row userID array. The userId parameter is used only for
            // logging, and orgGrpCode locates each row so the group code itself can change.
            sqlMgr.setColParam(idx++, grpCode);
            sqlMgr.setColParam(idx++, grpName);
            sqlMgr.setColParam(idx++, parent);
            sqlMgr.setColParam(idx++, desc);
            sqlMgr.setColParam(idx++, useYn);
            sqlMgr.setColParam(idx++, dateTime);
            sqlMgr.setColParam(idx++, userID);
            sqlMgr.setColParam(idx++, orgGrpCode);

            cnt = sqlMgr.update(UPDATE_GROUP_CODE);

            // idx restarts at 0 because the second statement numbers its parameters from 0. Codes
            // are matched by the orgGrpCode values. Its row count is dropped, so the method returns
            // only the group update count.
            idx = 0;
            sqlMgr.setColParam(idx++, useYn);
            sqlMgr.setColParam(idx++, dateTime);
            sqlMgr.setColParam(idx++, userID);
            sqlMgr.setColParam(idx++, orgGrpCode);

            sqlMgr.update(UPDATE_CODE_USEYN);

        }
        catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userId,
                                                                           taskId,
                                                                           "코드 그룹 수정 실패",
                                                                           e1);
            throw new AppException("XX00008", e1.getMessage(), "코드 그룹 수정");
        }
        finally {
            sqlMgr.close();
        }
        return cnt;
	}

    /**
     * Rows come back sorted by GROUP_CODE with only code and name, suitable for listing every
     * group.
     */
    @Override
    public DataWindow getAllCodeGroupInfo(String userId, String taskId) throws AppException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        try {
            sqlMgr.connect();
            dw = sqlMgr.query(SELECT_ALL_GROUP_CODE);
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
}
