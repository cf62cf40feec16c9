package com.torritor.frameplus.admin.login;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.ejb.GenericEJB;
import com.torritor.frameplus.exception.AppException;

/**
 * LoginEJB<br>
 * 
 * ejb/frameplus/app/login/LoginEJB 로 찾는 Login Session Bean.
 * AdminLogoutController 가 보내는 GUBUN=LOGOUT 을 LoginBean 과 같이 처리한다.
 * 
 */
public class LoginEJB extends GenericEJB {

    public DataContainer process(UserInfo userInfo, AuthInfo authInfo,
            DataContainer currentDC, DataContainer originalDC)
            throws AppException {
        return new LoginBean().process(userInfo, authInfo, currentDC, originalDC);
    }
}
