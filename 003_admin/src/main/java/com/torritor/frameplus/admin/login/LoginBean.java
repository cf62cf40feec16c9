package com.torritor.frameplus.admin.login;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.singlelogin.SingleLogin;
import com.torritor.frameplus.singlelogin.SingleLoginDAO;

/**
 * LoginBean<br>
 * 
 * Login 화면을 위한 Bean 
 * 
 */
public class LoginBean extends GenericBean {

    
    private static final long serialVersionUID = -219120936873930777L;

    /**
     * 업무처리
     * @param userInfo 사용자정보
     * @param authInfo 권한정보
     * @param currentDC 현재 DataContainer
     * @param originalDC Client 에서 전송된 Datacontainer
     * @return 생성된 DataContainer
     * @throws AppException 업무처리 과정중 발생예외
     */
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo,
            DataContainer currentDC, DataContainer originalDC)
            throws AppException {
        
        String gubun = currentDC.getParameter("GUBUN");
        
     // Login 여부에 따른 분기
        if("LOGIN".equals(gubun)) {
            DataContainer returnDataContainer = this.loginProcess( currentDC);
            return returnDataContainer;
        } else {
            DataContainer returnDataContainer = this.logoutProcess(currentDC);
            return returnDataContainer;
        }
    }
    
    /**
     * Login 업무처리
     * @param currentDC  현재의 Data Container
     * @return 생성된 DataContainer
     * @throws AppException 업무처리 과정 중 예외가 발생
     */
    private DataContainer loginProcess(DataContainer currentDC) throws AppException {
        String id = null;
        String password = null;
        String sessionId = null;
        
        id = currentDC.getParameter("_biz_id");
        password = currentDC.getParameter("_biz_password");
        sessionId = currentDC.getParameter("sessionId");
        
        /**
         * Define DAO class.<br>
         *  
         */
        LoginDAO dao = new LoginDAO();
        
        /**
         * Do Login.<br>
         * - check the id and password.<br>
         * - prohibit duplicated login.<br>
         */
        dao.checkIdPassword(id, password);
        
        SingleLogin login = new SingleLogin();
        login.process(id, sessionId);
        
        /**
         * Set UserInfo.<br>  
         */
        DataContainer resultDC = new DataContainer();
        UserInfo info = dao.setUserInfo(id);
        
        resultDC.setObject("UserInfo", info);
        
        return resultDC;
    }
    
    /**
     * Logout 업무처리
     * @param currentDC  현재의 Data Container
     * @return null
     * @throws AppException 업무처리 과정 중 예외가 발생
     */    
    private DataContainer logoutProcess(DataContainer currentDC) throws AppException {
        String id = currentDC.getParameter("_biz_id");
        String sessionId = currentDC.getParameter("sessionId");
        SingleLoginDAO dao = new SingleLoginDAO();
        
        dao.removeLoginInfo(id, sessionId);
        return null;
    }
}
