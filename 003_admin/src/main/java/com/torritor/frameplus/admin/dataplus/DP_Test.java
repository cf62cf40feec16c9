/*
 * Runs one fixed paged query and returns its rows as dw_00, printing progress to standard output.
 * process only stores the user and auth info before calling getList, which reads them. Calling
 * getList on a fresh instance therefore passes nulls to SQLProcessor.
 */
package com.torritor.frameplus.admin.dataplus;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.dataplus.core.SQLProcessor;
import com.torritor.frameplus.exception.AppException;

import java.sql.SQLException;

public class DP_Test extends GenericBean {

    private UserInfo userInfo = null;
    private AuthInfo authInfo = null;

    public DP_Test() {
        super();
    }

    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
            throws AppException {

        this.userInfo = userInfo;
        this.authInfo = authInfo;


        return getList();
    }

    public DataContainer getList() {

        DataContainer resultDC = new DataContainer();

        System.out.println("-- START --");
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        // Page 2 is requested every time, whatever paging the request carries.
        int paging = 2;
        try {
            // The fetch count is set to 2000 before execute and printed back as a check.
            sqlproc.setDsFetchCount(2000);
            System.out.println(sqlproc.getDsFetchCount());
            sqlproc.execute(new String[] { "FDG_0101", "" }, paging);
            System.out.println(sqlproc.getResultDW());
        } catch (SQLException e) {
            // The error is printed and passed on to the caller; dw_00 is not filled.
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            sqlproc.close();
        }

        resultDC.setDataWindow("dw_00", sqlproc.getResultDW());

        return resultDC;
    }



}
