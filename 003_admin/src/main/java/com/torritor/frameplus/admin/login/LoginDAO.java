package com.torritor.frameplus.admin.login;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.SQLException;

/**
 * LoginDAO<br>
 * 
 */
public class LoginDAO {

    /**
     * SQL query for getting users info.<br>
     * 
     */
    private static final String SQL_SELECT_SET_USER_INFO =
        "SELECT ID, NAME FROM X_USER WHERE ID = ?";
    
    /**
     * SQL query for check ID/PASSWORD.<br>
     * 
     */
    private static final String SQL_CHECK_ID_PASSWD =
        "SELECT NAME, PASSWORD FROM X_USER WHERE ID = ? ";

    /**
     * LoginPage Bean - ID/PASSWORD 체크(로그인 처리)
     * @param id 사용자 ID
     * @param password 사용자 Password
     * @exception AppException ID 가 없거나 Password 가 틀린 경우, 또는 조회 중 오류가 발생한 경우
     */
    public void checkIdPassword(String id, String password) throws AppException {
        SQLManager sqlMgr = new SQLManager();
            
        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, id);
            DataWindow dw = sqlMgr.query(SQL_CHECK_ID_PASSWD);
                
            if(dw.getRowCount() == 0) {
                throw new AppException("XL00002");
            }

            String passwordFromDB = dw.get(0, 1);
                
            // compared in constant time, so the time taken tells nothing of how much of the password matched
            if(passwordFromDB == null || !MessageDigest.isEqual(password.getBytes(StandardCharsets.UTF_8),
                    passwordFromDB.getBytes(StandardCharsets.UTF_8))) {
                throw new AppException("XL00003");
            }
        } catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(id, null, "ID/PASSWORD 체크 시 오류 발생", e1);
            throw new AppException("ID/PASSWORD 체크 중 SQLException");
        } finally {
            sqlMgr.close();
        }
    }
    
    /**
     * UserInfo 설정
     * @param id 사용자 ID
     * @return userInfo
     * @throws AppException UserInfo 에 정보 설정 시 예외가 발생한 경우
     */
    public UserInfo setUserInfo(String id) throws AppException {
        SQLManager sqlMgr = new SQLManager();
        DataWindow dw = null;
        try {
            sqlMgr.connect();
            sqlMgr.setParam(0, id);
            dw = sqlMgr.query(SQL_SELECT_SET_USER_INFO);
        } catch (SQLException e1) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(id, null, "UserInfo에 정보 설정 시 오류 발생", e1);
            throw new AppException("UserInfo에 정보 설정 중 예외가 발생하였습니다.<br>(SQL Error-code : " 
                + e1.getErrorCode()+ ")<br>at " + DateUtil.currentDate(0,0) + ".");
        } finally {
            sqlMgr.close();
        }
        
        /*****************************************************************
        *   User Information Mapping
        * 
        ******************************************************************/
        UserInfo info = new UserInfo(id, dw.get(0,1), "", "");
        return info;
    }
}
