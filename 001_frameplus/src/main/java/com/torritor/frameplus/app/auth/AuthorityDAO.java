/*
 * Looks up a program's record and the operation codes tied to tasks, for use in permission checks.
 * Each method builds a parameterized SELECT, binds its arguments on a new SQLManager, connects,
 * runs the query and returns the resulting DataWindow. The SQLManager is closed in a finally
 * block, so connections are released on both success and failure. A SQLException becomes an
 * AppException that carries only the driver's message. The methods share no state and need no call
 * order.
 */
package com.torritor.frameplus.app.auth;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;

import java.sql.SQLException;

/**
 * <p>
 * 사용자(리소스) 기능 사용 권한 조회 데이터 액세스 객체
 * </p>
 * 
 */
public class AuthorityDAO
{
    public AuthorityDAO()
    {
    }

    public DataWindow getProgramData(String requestURI) throws AppException
    {
        SQLManager sqlManager = new SQLManager();
        StringBuffer query = new StringBuffer();

        DataWindow result = null;

        query.append("SELECT PGM_ID, REQUEST_URI, PGM_NAME, PGM_AUTH");
        query.append("  FROM X_PROGRAM");
        query.append("  WHERE REQUEST_URI=?");
        // Parameters are bound by position starting at 0, matching the single ? placeholder for
        // REQUEST_URI.
        sqlManager.setParam(0, requestURI);

        try
        {
            sqlManager.connect();
            result = sqlManager.query(query.toString());
        }
        catch (SQLException sqle)
        {
            // Only the message text is kept; the original SQLException and its stack are not
            // attached.
            throw new AppException("조회 실패 " + sqle.getMessage());
        }
        finally
        {
            sqlManager.close();
        }

        return result;
    }

    public DataWindow getEnabledOps(String taskId, String userId) throws AppException
    {
        DataWindow result = null;
        SQLManager sqlManager = new SQLManager();
        StringBuffer query = new StringBuffer();

        // DISTINCT collapses duplicates when several of the user's roles grant the same operation
        // on the task, so each OP_CODE appears once.
        query.append("SELECT DISTINCT O.OP_CODE");
        query.append("  FROM X_TASK_OP_ROLE O, X_ROLE_USER R");
        query.append("  WHERE O.TASK_ID=?");
        query.append("    AND O.ROLE_ID=R.ROLE_ID");
        query.append("    AND R.USER_ID=?");

        // Binding order must follow the placeholders: index 0 is O.TASK_ID and index 1 is
        // R.USER_ID.
        sqlManager.setParam(0, taskId);
        sqlManager.setParam(1, userId);

        try
        {
            sqlManager.connect();
            result = sqlManager.query(query.toString());
        }
        catch (SQLException sqle)
        {
            throw new AppException("조회 실패 " + sqle.getMessage());
        }
        finally
        {
            sqlManager.close();
        }

        return result;
    }

    public DataWindow getTaskOps(String taskId) throws AppException
    {
        DataWindow result = null;
        SQLManager sqlManager = new SQLManager();
        StringBuffer query = new StringBuffer();

        // Lists every operation defined for the task regardless of user, unlike getEnabledOps,
        // which filters through the user's roles.
        query.append("SELECT O.OP_CODE");
        query.append("  FROM X_TASK_OP O");
        query.append("  WHERE O.TASK_ID=?");

        sqlManager.setParam(0, taskId);

        try
        {
            sqlManager.connect();
            result = sqlManager.query(query.toString());
        }
        catch (SQLException sqle)
        {
            throw new AppException("조회 실패 " + sqle.getMessage());
        }
        finally
        {
            sqlManager.close();
        }

        return result;
    }
}
