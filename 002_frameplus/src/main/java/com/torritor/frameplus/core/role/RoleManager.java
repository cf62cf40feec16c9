package com.torritor.frameplus.core.role;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;

/**
 * <P>Description: RoleManager - If assigned specified session roles, UserInfo object should assign 
 * to the role array to this object retrieve total roles list.
 * And can be check specified role.
 */
public class RoleManager {
    /**
     * Created once when the class loads. The constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static RoleManager m_instance = new RoleManager();
    private RoleDAO m_dao = null;

    private RoleManager() {
        init();
    }

    public static RoleManager getInstance() {
        return m_instance;
    }

    private void init() {
        m_dao = new RoleDAO();
    }

    /**
     * Login user id ----> Role Ids
     * @param userId  user ID
     */
    public String[] getRoles(String userId) {
        DataWindow dw = null;

        try {
            // On a data-access failure the error is logged and null is returned, which differs
            // from an empty array.
            dw = m_dao.getRoleIds(userId);
        } catch (FramePlusException fpEx) {
            FramePlusLogManager.getConfigurationLogger()
                               .error(fpEx.getMessage(), fpEx);
            return null;
        }

        String[] roles = (String[])null;

        if (dw != null) {
            int rowCnt = dw.getRowCount();
            // The array length equals the row count, so a user with no roles gets an empty array,
            // not null.
            roles = new String[rowCnt];

            for (int i = 0; i < rowCnt; i++) {
                roles[i] = dw.get(i, 0);
            }

            return roles;
        } else {
            return roles;
        }
    }

    /**
     * UserInfo Object's user ID ----> Role Ids
     * @param userInfo  UserInfo object
     */
    public String[] getRoles(UserInfo userInfo) {
        return getRoles(userInfo.getId());
    }

    /**
     * Check the role of current user
     * @param userId
     * @param roleId
     */
    public boolean isUserRole(String userId, String roleId) {
        int cnt = 0;

        try {
            // A failure is logged and cnt stays 0, so a database error reads as "user does not
            // have the role".
            cnt = m_dao.getCountUserRole(userId, roleId);
        } catch (FramePlusException fpEx) {
            FramePlusLogManager.getConfigurationLogger()
                               .error(fpEx.getMessage(), fpEx);
        }

        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check the role of current user's ID in UserInfo Object
     * @param userInfo
     * @param roleId
     */
    public boolean isUserRole(UserInfo userInfo, String roleId) {
        return isUserRole(userInfo.getId(), roleId);
    }
}
