/*
 * Backs the screen where a user maintains the personal menu list: _Q returns it, _S saves edited
 * rows and _D deletes chosen rows. Each change goes through MyMenuRegDAO. The list is then re-read
 * with queryMyMenu so the response carries the current state, with a message built from the DAO's
 * returned count. Any other operation gets an empty DataContainer.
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

public class MyMenuRegBean extends GenericBean {

    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {

            /* -----------------------------------------------------
             * 0. 오퍼레이션에 따라 분기
             * ----------------------------------------------------- */
        String op = "";
        // As in MyMenuBean, a null authInfo leaves op empty so no branch runs, and a null op
        // returns before equals is called.
        if(authInfo != null) {
            op = authInfo.getRequestOp();
            if(op == null) {
                return new DataContainer();
            }
        }

        DataContainer resultDC = new DataContainer();
        if(op.equals("_Q")) {//조회
            resultDC = queryMyMenu(userInfo, authInfo);
        } else if(op.equals("_S")) {//저장
            resultDC = saveMyMenu(userInfo, authInfo, currentDC);
        } else if(op.equals("_D")) {//삭제
            resultDC = deleteMyMenu(userInfo, authInfo, currentDC);
        }
        return resultDC;
    }

    private DataContainer queryMyMenu(UserInfo userInfo, AuthInfo authInfo) throws AppException {
        DataContainer resultDC = new DataContainer();

        DataWindow dw_00 = new DataWindow();

        MyMenuRegDAO dao = new MyMenuRegDAO();
        dw_00 = dao.getMyMenu(userInfo, authInfo);

        /* -----------------------------------------------------
         * 2. 데이터컨테이터 Setting
         * ----------------------------------------------------- */
        resultDC.setDataWindow("dw_00", dw_00);

        return resultDC;
    }

    private DataContainer saveMyMenu(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
        DataContainer resultDC = new DataContainer();
        DataWindow dw_00 = new DataWindow();

        MyMenuRegDAO dao = new MyMenuRegDAO();

        // Only rows of dw_00 flagged "U" are taken. Their menuId and sort_indx columns go to the
        // DAO as two parallel columns of the same filtered rows.
        dw_00 = currentDC.getFlagData("dw_00", "U");
        int cnt = dao.saveMyMenu(userInfo, authInfo, dw_00.getColumn("menuId"), dw_00.getColumn("sort_indx"));

        /* -----------------------------------------------------
         * 2. 데이터컨테이터 Setting
         * ----------------------------------------------------- */
        resultDC = queryMyMenu(userInfo, authInfo);

        /* -----------------------------------------------------
         * 5. 메시지 Setting
         * ----------------------------------------------------- */
        Message msg = MessageManager.getInstance().createMessage("XX00002", String.valueOf(cnt), String.valueOf(cnt));
        // Attached after re-querying, because queryMyMenu builds a fresh container that would
        // otherwise lack the message.
        resultDC.setMessage(msg);

        return resultDC;
    }

    private DataContainer deleteMyMenu(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
        DataContainer resultDC = new DataContainer();
        DataWindow dw_00 = null;

        MyMenuRegDAO dao = new MyMenuRegDAO();

        // Deletion takes rows flagged "Y", a different flag from the "U" used by save, and passes
        // only their menuId column.
        dw_00 = currentDC.getFlagData("dw_00", "Y");

        int cnt = dao.deleteMyMenu(userInfo, authInfo, dw_00.getColumn("menuId"));

        resultDC = queryMyMenu(userInfo, authInfo);

        /* -----------------------------------------------------
         * 5. 메시지 Setting
         * ----------------------------------------------------- */
        Message msg = MessageManager.getInstance().createMessage("XX00005", String.valueOf(cnt), String.valueOf(cnt));
        // The XX00005 message carries the count returned by deleteMyMenu, set on the re-queried
        // container.
        resultDC.setMessage(msg);

        return resultDC;
    }
}
