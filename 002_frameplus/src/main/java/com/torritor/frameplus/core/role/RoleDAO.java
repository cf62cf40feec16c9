/*
 * Reads the X_ROLE_USER mapping of users to roles: one method returns every role id of a user, the
 * other counts the rows for one user and role pair. Each call opens its own SQLManager, binds
 * zero-based parameters after connecting, runs one query and closes the connection in finally,
 * rethrowing any SQLException as FramePlusException.
 */
package com.torritor.frameplus.core.role;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.FramePlusException;

import java.sql.SQLException;

/**
 * <P>Description: RoleDAO
 */
public class RoleDAO {
    private final String SELECT_USER_ROLE_INFO = "select role_id from X_ROLE_USER where user_id = ? ";
    private final String SELECT_USER_ROLE_COUNT = "select count(*) from X_ROLE_USER where user_id = ? and role_id = ? ";

    /**
     * list a information for user id
     * @param userId  user login id
     */
    public DataWindow getRoleIds(String userId)
        throws FramePlusException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, userId);
            dw = sqlMgr.query(SELECT_USER_ROLE_INFO);

        } catch (SQLException sqlEx) {
            throw new FramePlusException(sqlEx);
        } finally {
            sqlMgr.close();
        }

        return dw;
    }

    /**
     * get role count by specific user 
     * @param userId  user login id
     * @param roleId  role id
     */
    public int getCountUserRole(String userId, String roleId)
        throws FramePlusException {
        int cnt = 0;
        SQLManager sqlMgr = new SQLManager();

        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, userId);
            sqlMgr.setParam(1, roleId);

            DataWindow dw = sqlMgr.query(SELECT_USER_ROLE_COUNT);
            // count(*) without GROUP BY yields exactly one row, so cell (0,0) always exists; it
            // parses to 0 when the user lacks the role, and to more than 1 only if the pair is
            // stored more than once.
            cnt = Integer.parseInt(dw.get(0, 0));
        } catch (SQLException ex) {
            throw new FramePlusException(ex);
        } finally {
            sqlMgr.close();
        }

        return cnt;
    }
}
