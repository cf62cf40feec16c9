/*
 * Handles a user's personal menu list: _Q returns the list, and _I adds one menu ID from the
 * request, then returns the refreshed list with a result message attached. All database work goes
 * through MyMenuDAO. Validation outcomes in insertMyMenu come back as a Message rather than an
 * exception.
 */
package com.torritor.frameplus.app.mymenu;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

public class MyMenuBean extends GenericBean {

	private static final long serialVersionUID = 4012374977414220995L;

    public MyMenuBean() {
        super();
    }

    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
            /* -----------------------------------------------------
             * 0. 오퍼레이션에 따라 분기
             * ----------------------------------------------------- */
        String op = "";
        // When authInfo is null, op stays empty and matches neither branch, so an empty
        // DataContainer is returned. A null op returns early, before equals is called on it.
        if(authInfo != null) {
            op = authInfo.getRequestOp();
            if(op == null) {
                return new DataContainer();
            }
        }
        DataContainer resultDC = new DataContainer();

        if(op.equals("_Q")) {//조회
            resultDC = queryMyMenu(userInfo, authInfo);
        } else if(op.equals("_I")) {//저장
            Message msg = insertMyMenu(userInfo, authInfo, currentDC);

            // The list is re-read after every insert attempt, successful or not, so the response
            // shows what is actually stored.
            resultDC = queryMyMenu(userInfo, authInfo);
            resultDC.setMessage(msg);
        }
        return resultDC;
    }
    
	
    private DataContainer queryMyMenu(UserInfo userInfo, AuthInfo authInfo) throws AppException {
        DataContainer resultDC = new DataContainer();

        DataWindow dw_00 = new DataWindow();

        MyMenuDAO dao = new MyMenuDAO();
        dw_00 = dao.getMyMenu(userInfo, authInfo);

        /* -----------------------------------------------------
         * 2. 데이터컨테이터 Setting
         * ----------------------------------------------------- */
        resultDC.setDataWindow("dw_00", dw_00);

        return resultDC;
    }
    
    private Message  insertMyMenu(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
        String menuId = currentDC.getParameter("menuId");
        if(menuId == null || menuId.equals("")){
            return MessageManager.getInstance().createMessage("XX00009","메뉴 ID","메뉴 ID");
        }

        MyMenuDAO dao = new MyMenuDAO();
        	DataWindow exist_dw = dao.getMyMenuCount(userInfo, authInfo);
        	// getMyMenuCount returns one row per saved menu ID, so the row count is the number
        	// already registered: with 15 entries, the 16th is refused. This counts all of the
        	// user's X_MYMENU rows, while queryMyMenu lists only non-folder menus joined with
        	// X_MENU.
        	if(exist_dw.getRowCount() >= 15){
            	return MessageManager.getInstance().createMessage("XX00009","마이메뉴의 최대 등록 갯수를 초과","마이메뉴의 최대 등록 갯수를 초과");
        	}
        	
        	exist_dw = dao.getExistMyMenu(userInfo, authInfo, menuId);
        	// The COUNT query gives 0 only when this user has not saved the menu yet, and only
        	// then is a row inserted. An update count of exactly 1 is treated as success.
        	if(Integer.parseInt(exist_dw.get(0, 0)) == 0){
        		int result = dao.insMyMenu(userInfo, authInfo, menuId);
        		if(result == 1){
        			return MessageManager.getInstance().createMessage("XX00004","1","1");
        		}else{
        			return MessageManager.getInstance().createMessage("XX00009","마이메뉴","마이메뉴");
        		}
        	}else{
        		return MessageManager.getInstance().createMessage("XX00009","마이메뉴에 이미 등록되어 있음.","마이메뉴에 이미 등록되어 있음");
        	}
    }    
    
}
