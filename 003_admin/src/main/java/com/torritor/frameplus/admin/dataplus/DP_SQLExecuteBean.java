/*
 * Backs a screen that runs a stored DataPlus SQL by its id. Every request returns the SQL text,
 * its distinct parameter names and the monitor DB groups from local properties. A _RUN request
 * also executes the statement with user-supplied parameters, on the chosen data source or the
 * default one, and puts the result in dw_02. Any failure during the run becomes the reply's
 * message instead of propagating.
 */
package com.torritor.frameplus.admin.dataplus;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.core.SQLProcessor;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/* DBA-Package의 “SQL실행” 메뉴에 대한 클래스
 */
public class DP_SQLExecuteBean extends GenericBean {

    /**
     * Set by process and read by every SQLProcessor the helpers open.
     */
    private UserInfo        userInfo        = null;
    private AuthInfo        authInfo        = null;

    public DataContainer process(UserInfo userInfo,
                                 AuthInfo authInfo,
                                 DataContainer currentDC,
                                 DataContainer originalDC) throws AppException {

        this.userInfo = userInfo;
        this.authInfo = authInfo;

        DataContainer resultDC = new DataContainer();

        String op = null;
        if (authInfo != null) {
            op = authInfo.getRequestOp();
        }

        // A null op, including the case where authInfo is null, only loads the screen data; an op
        // other than _RUN returns an empty container.
        if (op == null) {
            resultDC = getAllData(currentDC);
        } else if (op.equals("_RUN")) {
            resultDC = getAllData(currentDC);

            DataWindow dw_02 = null;
            Message msg = null;
            // Any exception from the run, not only SQLException, becomes a message built from its
            // toString, and dw_02 is then left out of the reply.
            try {
                dw_02 = getRunSqlText(currentDC);
            } catch (Exception e) {
                dw_02 = null;
                msg = new Message(e.toString());
            }
            if (dw_02 != null)
                resultDC.setDataWindow("dw_02", dw_02);
            if (msg != null)
                resultDC.setMessage(msg);
        }

        return resultDC;
    }

    private DataContainer getAllData(DataContainer currentDC) throws AppException {
        DataContainer resultDC = new DataContainer();

        String sqlId = currentDC.getParameter("cond_sql_id");

        DataWindow dw_00 = getSqlText(sqlId);
        resultDC.setDataWindow("dw_00", dw_00);

        DataWindow dw_01 = getParamList(sqlId);
        resultDC.setDataWindow("dw_01", dw_01);
        resultDC.setParameter("cond_sql_id", sqlId);

        // dw_03: DB Name 선택을 위한 다중 DBGroup 정보
        DataWindow dw_03 = getMonitorInfo();
        resultDC.setDataWindow("dw_03", dw_03);

        // A missing data source is echoed back as an empty string, which getRunSqlText treats as
        // the default connection.
        String ds_name = currentDC.getParameter("cond_data_source"); // current DB Name 가져오기
        if (ds_name == null)
            ds_name = "";
        resultDC.setParameter("cond_data_source", ds_name);

        return resultDC;
    }

    /* 다중 DBGroup이 설정된 정보를 읽어서 DataWindow 생성하는 함수
     * dw_03에 수행 DB Name정보를 넣어주기 위해 사용 함.
     */
    private DataWindow getMonitorInfo() throws AppException {

        DataWindow monitor = new DataWindow();
        monitor.setColumnName(new String[] {"id", "mode", "source", "info"});

        // Groups are read from this process's own properties rather than from a server agent; for
        // the key dataplus.db.monitor_B.groupid, the id B is used to look up .mode, .datasource
        // and .dbinfo, and unset keys give null.
        FramePlusProperties fProp = FramePlusProperties.getInstance();
        Properties prop = fProp.getProperties();

        String comparedString = "^(dataplus.db.monitor_).*(.groupid)$";
        String replacedString = "^(dataplus.db.monitor_)|(.groupid)$";

        ArrayList groupIds = new ArrayList(); // dataplus.db.monitor_?.groupid 클래스에 매달려 있는 그룹 아이디를 다 가져와서 리스트화 한다.
        Enumeration e = prop.keys();
        while (e.hasMoreElements()) {
            String src = (String) e.nextElement();
            if (src.matches(comparedString)) {
                groupIds.add(src.replaceAll(replacedString, ""));
            }
        }

        // 그룹 아이디 A,B,C...에 따른 mode, datasource, dbinfo 값을 추출하여 DW에 넣는다.
        for (int i = 0; i < groupIds.size(); i++) {
            String groupId = (String) groupIds.get(i);

            if (groupId != null) {
                String mode =
                        prop.getProperty("dataplus.db.monitor_??.mode".replaceAll("\\?\\?", (String) groupIds.get(i)));
                String source =
                        prop
                        .getProperty("dataplus.db.monitor_??.datasource".replaceAll("\\?\\?",
                                                                                    (String) groupIds
                                                                                            .get(i)));
                String info =
                        prop
                        .getProperty("dataplus.db.monitor_??.dbinfo".replaceAll("\\?\\?", (String) groupIds.get(i)));
                monitor.addRow(new String[] {groupId, mode, source, info});
            }
        }

        return monitor;
    }


    private DataWindow getSqlText(String sqlId) throws AppException {
        DataWindow dw_00 = null;

        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        // A failed query is only printed, so the screen gets null for dw_00.
        try {
            sqlproc.setParam("ID", sqlId);
            sqlproc.execute("DP0016");
            dw_00 = sqlproc.getResultDW();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqlproc.close();
        }

        return dw_00;
    }

    private DataWindow getParamList(String sqlId) throws AppException {
        DataWindow dw_00 = null;
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlproc.setParam("ID", sqlId);
            sqlproc.execute("DP0003");
            dw_00 = sqlproc.getResultDW();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqlproc.close();
        }

        HashMap hm = new HashMap(); // 해쉬맵 사용하여 변수에 해당하는 중복 행을 모두 제거하여 중복 제거한다.
        // Walks from the last row back so that removing a row doesn't shift the rows not yet
        // visited, and keeps the last occurrence of each PARAM_NAME: names a, b, a leave b, a. A
        // null result skips the loop, and null is returned.
        for (int i = dw_00 == null ? -1 : dw_00.getRowCount() - 1; i > -1; i--) {
            if (hm.get(dw_00.get(i, "PARAM_NAME")) != null)
                dw_00.removeRow(i);
            else
                hm.put(dw_00.get(i, "PARAM_NAME"), "");
        }

        return dw_00;
    }

    private DataWindow getRunSqlText(DataContainer currentDC) throws SQLException {
        String sql_id = currentDC.getParameter("cond_sql_id"); // current SqlID 가져오기
        String ds_name = currentDC.getParameter("cond_data_source"); // current DB Name 가져오기

        // The request's default DataWindow holds the parameter name in column 0 and its value in
        // column 1.
        DataWindow param = currentDC.getDataWindow();
        DataWindow dw_02 = new DataWindow(); // default 값은 new 를 사용한 상태에서

        SQLProcessor sqlproc = null;
        // An empty or missing data source name uses the processor's default connection; otherwise
        // the named one is used.
        if (ds_name == null || ds_name.length() < 1) {
            sqlproc = new SQLProcessor(userInfo, authInfo);
        } else {
            sqlproc = new SQLProcessor(ds_name, userInfo, authInfo);
        }

        try {
            for (int i = 0; i < param.getRowCount(); i++) { // dataWindow로 분리 되어있는 변수값들을 SQLProcessor setParam()을 이용하여 값을 set한다.
                sqlproc.setParam(param.get(i, 0), param.get(i, 1));
            }
            // sql_id is the stored SQL chosen on the screen; on failure the processor is closed
            // before the exception is rethrown.
            sqlproc.execute(sql_id); // 셋팅된 데이타를 가지고 쿼리 실행 하여 데이타를 가져온다.
            dw_02 = sqlproc.getResultDW(); // 가져온 데이타를 리턴값으로 사용한다.

        } catch (SQLException e) {
            throw e;
        } finally {
            sqlproc.close();
        }

        return dw_02;
    }

}
