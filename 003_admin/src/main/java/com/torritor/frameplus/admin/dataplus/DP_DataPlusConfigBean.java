/*
 * Serves the admin screen for DataPlus settings. A query request (_Q) returns this process's
 * DataPlus property values together with the monitor DB groups read from the chosen server's
 * agent. A save request (_S) writes the edited properties and monitor groups to the database under
 * the server's group, pushes them to every agent in that group, and then reloads the same data.
 * Every request, whatever its op, also returns the server list (dw_02) and the role data (dw_03).
 * process stores the user and auth info in fields that each helper's SQLProcessor reuses, so
 * process must run before any helper.
 */
package com.torritor.frameplus.admin.dataplus;

import com.torritor.frameplus.admin.connection.HttpConnector;
import com.torritor.frameplus.admin.server.ServerInfo;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.core.SQLProcessor;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class DP_DataPlusConfigBean extends GenericBean {

    /**
     * Set at the start of every process call and read by every SQL helper; a second process call
     * on the same instance overwrites them.
     */
    UserInfo        userInfo        = null;
    AuthInfo        authInfo        = null;

    public DataContainer process(UserInfo userInfo,
                                 AuthInfo authInfo,
                                 DataContainer currentDC,
                                 DataContainer originalDC) throws AppException {

        this.userInfo = userInfo;
        this.authInfo = authInfo;

        String serverid = currentDC.getParameter("server_id");

        DataContainer resultDC = new DataContainer();
        String op = "";
        // op stays empty when authInfo is null, so neither branch runs and only dw_02 and dw_03
        // are returned; the same holds for a null or unknown op.
        if (authInfo != null) {
            op = authInfo.getRequestOp();
        }

        if (op != null) {
            if (op.equals("_Q")) {
                resultDC = getConfigData(currentDC);
                resultDC.setDataWindow("dw_01", getMonitorInfo(serverid));
            } else if (op.equals("_S")) {
                // The save runs before the reload, so the monitor groups fetched afterwards come
                // after the agents were sent the new values; msg is null when server_id is
                // missing.
                Message msg = setConfigData(currentDC);
                resultDC = getConfigData(currentDC);
                resultDC.setDataWindow("dw_01", getMonitorInfo(serverid));
                resultDC.setMessage(msg);
            }
        }
        // Added for every op, including the otherwise empty container; when the DP0017 query fails
        // this is null.
        resultDC.setDataWindow("dw_02", getServerInfo()); // server group info
        resultDC.setDataWindow("dw_03", getRoleData()); // DataPlus SQL Query Role Group Data

        return resultDC;
    }

    /* DataPlus 설정 프로퍼티 정보를 추출 하는 함수
     */
    private DataContainer getConfigData(DataContainer currentDC) throws AppException {

        DataContainer resultDC = new DataContainer();

        // Values come from this process's own FramePlusProperties, not from the agent of
        // server_id; an unset key falls back to the shown default, e.g. dataplus.cache.size
        // becomes -1.
        FramePlusProperties prop = FramePlusProperties.getInstance();

        resultDC.setParameter("dataplus.cache.mode", prop.getProperty("dataplus.cache.mode", "true"));
        resultDC.setParameter("dataplus.cache.size", prop.getProperty("dataplus.cache.size", "-1"));

        resultDC.setParameter("dataplus.sql.manage.object", prop.getProperty("dataplus.sql.manage.object", ""));
        resultDC.setParameter("dataplus.log.info.object", prop.getProperty("dataplus.log.info.object", ""));
        resultDC.setParameter("dataplus.data.info.object", prop.getProperty("dataplus.data.info.object", ""));
        resultDC.setParameter("dataplus.sql.statics.object", prop.getProperty("dataplus.sql.statics.object", ""));
        resultDC.setParameter("dataplus.log.mode", prop.getProperty("dataplus.log.mode", "true"));
        resultDC.setParameter("dataplus.log.dir", prop.getProperty("dataplus.log.dir", ""));
        resultDC.setParameter("dataplus.statistics.mode", prop.getProperty("dataplus.statistics.mode", "true"));
        resultDC.setParameter("dataplus.statistics.interval", prop.getProperty("dataplus.statistics.interval", "1000"));

        resultDC.setParameter("dataplus.role.enable", prop.getProperty("dataplus.role.enable", "N"));
        resultDC.setParameter("dataplus.role.dbalist", prop.getProperty("dataplus.role.dbalist", ""));

        resultDC.setParameter("dataplus.db.security", prop.getProperty("dataplus.db.security", "false"));

        resultDC.setParameter("dataplus.conn.session.info", prop.getProperty("dataplus.conn.session.info", "false"));

        // server_id is echoed back so the screen keeps its selection; a missing parameter is
        // passed on as null.
        resultDC.setParameter("server_id", currentDC.getParameter("server_id"));

        return resultDC;
    }

    /**
     * A failure of DP0021 is printed and raised as an AppException. The processor is always
     * closed.
     */
    private DataWindow getRoleData() throws AppException {
        DataWindow dw_01 = null;
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlproc.execute("DP0021");
            dw_01 = sqlproc.getResultDW();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        } finally {
            sqlproc.close();
        }
        return dw_01;
    }

    /* Multi DBGroup이 설정된 정보를 읽어서 DataWindow 생성하는 함수
     */
    private DataWindow getMonitorInfo(String serverid) throws AppException {

        DataWindow monitor = new DataWindow();
        monitor.setColumnName(new String[] {"id", "mode", "source", "info"});
        String server_id = serverid;

        ServerManager manager = ServerManager.getInstance();
        String url;
        // The properties are fetched over HTTP from the selected server's agent, so the groups
        // shown are the ones that agent returns rather than local ones.
        url = manager.getServerInfo(server_id).getURLForm() + "/agent/FramePlusPropertiesAgent";

        DataContainer httpDC = new DataContainer();
        httpDC.setParameter("AgentOp", "Q");

        HttpConnector hc = new HttpConnector(url);
        DataContainer resultDC = hc.process(httpDC);

        Properties prop = (Properties) resultDC.getObject("FramePlusProperty");

        // A key such as dataplus.db.monitor_A.groupid matches, and the replacement strips the
        // prefix and the suffix, leaving A; the group id therefore comes from the key, not from
        // the property's value.
        String comparedString = "^(dataplus.db.monitor_).*(.groupid)$";
        String replacedString = "^(dataplus.db.monitor_)|(.groupid)$";

        ArrayList groupIds = new ArrayList(); // dataplus.db.monitor_?.groupid 클래스에 매달려 있는 그룹 아이디를 다 가져와서 리스트화 한다.
        // Properties has no defined key order, so the groups come out in no fixed order.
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
                // Each field is looked up by putting the group id in place of ?? in the key
                // template, e.g. A gives dataplus.db.monitor_A.mode; a key that isn't set yields
                // null in that column.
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

    /**
     * Saves one edit in three steps. It updates the properties flagged as changed in dw_00
     * (DP0018), replaces the stored monitor groups with those in dw_01 (DP0019 delete, then DP0020
     * insert), and sends everything to the group's agents. It returns null without saving when
     * server_id is missing, the agents' combined message when any agent reports one, and otherwise
     * XX00003 with the saved count.
     */
    private Message setConfigData(DataContainer currentDC) throws AppException {

        DataWindow updateDW = new DataWindow();
        updateDW.setColumnName(new String[] {"property", "value"});

        String serverID = currentDC.getParameter("server_id");
        if (serverID == null)
            return null;

        ServerManager manager = ServerManager.getInstance();
        ServerInfo serverinfo = manager.getServerInfo(serverID);

        DataWindow dw_00 = currentDC.getFlagData("dw_00", "U"); // Update된 Property 정보.

        // A null result stops the save before anything is written.
        if (dw_00 == null)
            throw new AppException("dw_00에 대한 정보를 찾을 수 없음.");

        String names[] = dw_00.getColumn("propertyName");
        String values[] = dw_00.getColumn("propertyValue");

        // DBMS의 Property업데이트 (insert & update)
        int cnt = updateFramePlusProperties(serverinfo.getGroup(), names, values);
        // updateDW is filled column by column here and row by row below, giving the (property,
        // value) list sent to the agents.
        updateDW.addColumn(names);
        updateDW.addColumn(values);

        DataWindow dw_01 = currentDC.getDataWindow("dw_01"); // Multi DB관련 키(dataplus.db.monitor_?.)만 추출.
        // The delete runs after the updates and before the inserts, so the rows in dw_01 replace
        // whatever was stored; with zero rows in dw_01 the old groups are removed and none are
        // inserted.
        deleteDataSourceList(); // 기존에 추가되어있는 다중 DB환경설정 정보를 delete한다.

        // Four slots per group row: for row id A with values M, S, I, slots 0 to 3 hold
        // dataplus.db.monitor_A.groupid=A, .mode=M, .datasource=S and .dbinfo=I, and the next row
        // starts at slot 4.
        names = new String[dw_01.getRowCount() * 4];
        values = new String[dw_01.getRowCount() * 4];

        for (int i = 0; i < dw_01.getRowCount(); i++) {
            String id = dw_01.get(i, 0);
            // 로우채번
            names[i * 4] = "dataplus.db.monitor_??.groupid".replaceAll("\\?\\?", id);
            values[i * 4] = dw_01.get(i, 0);

            names[i * 4 + 1] = "dataplus.db.monitor_??.mode".replaceAll("\\?\\?", id);
            values[i * 4 + 1] = dw_01.get(i, 1);

            names[i * 4 + 2] = "dataplus.db.monitor_??.datasource".replaceAll("\\?\\?", id);
            values[i * 4 + 2] = dw_01.get(i, 2);

            names[i * 4 + 3] = "dataplus.db.monitor_??.dbinfo".replaceAll("\\?\\?", id);
            values[i * 4 + 3] = dw_01.get(i, 3);
        }

        if (dw_01.getRowCount() > 0) { // DB에 인서트 할 값이 존재할 경우에만.
            int tmp = insertFramePlusProperties(serverinfo.getGroup(), names, values);
            // Dividing by 4 counts groups, not properties, so two groups inserted as eight rows
            // add 2 to cnt.
            cnt += (tmp / 4);
        }
        // 모니터 그룹 프로퍼티는 (name, value) 행으로 덧붙인다.
        for (int i = 0; i < names.length; i++)
            updateDW.addRow(new String[] {names[i], values[i]});

        // Pushes the edited and the monitor properties to every agent in the group. When an agent
        // fails or refuses, its XX00016 message is returned instead of the saved count.
        DataContainer agentDC = saveFramePlusProp(serverID, updateDW); // Web Agent로의 Property 업데이트 (Memory & File)
        if (agentDC != null)
            return agentDC.getMessage();

        return MessageManager.getInstance().createMessage("XX00003",
                                                          String.valueOf(cnt),
                                                          String.valueOf(cnt));
    }

    /**
     * Inserts one row per name/value pair with DP0020 and returns the count the processor reports;
     * the first parameter receives the server group from setConfigData, which skips this call when
     * there are no rows.
     */
    private int insertFramePlusProperties(String serverID,
                                          String[] names,
                                          String[] values) throws AppException {

        // Every row gets the same user and timestamp. A failed insert is printed and raised as an AppException.
        String dateTime = DateUtil.currentDate(0, 0);

        // The same five values appear in updateFramePlusProperties in another order, with NAME
        // last; keep each order as it is, since every row goes to its statement whole as
        // parameters.
        DataWindow param = new DataWindow();
        param
        .setColumnName(new String[] {"NAME", "VALUE", "UPD_USR", "UPD_DATETIME", "SERVER_GROUP"});

        for (int i = 0; i < names.length; i++)
            param.addRow(new String[] {names[i], values[i], userInfo.getId(), dateTime, serverID});

        int cnt = 0;
        SQLProcessor sqlProc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlProc.setParam(param);
            sqlProc.execute("DP0020");
            cnt = sqlProc.getResultCnt();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        } finally {
            sqlProc.close();
        }
        return cnt;

    }

    /**
     * Sets the value, user and time of each named property for the group with DP0018, stamping
     * every row with one timestamp, and returns the reported count. An empty name list returns 0
     * without opening a processor, and a failed statement is printed and raised as an
     * AppException.
     */
    private int updateFramePlusProperties(String serverID,
                                          String[] names,
                                          String[] values) throws AppException {
        String dateTime = DateUtil.currentDate(0, 0);

        DataWindow param = new DataWindow();
        param
        .setColumnName(new String[] {"VALUE", "UPD_USR", "UPD_DATETIME", "SERVER_GROUP", "NAME"});

        for (int i = 0; i < names.length; i++)
            param.addRow(new String[] {values[i], userInfo.getId(), dateTime, serverID, names[i]});

        if (param.getRowCount() < 1)
            return 0;

        int cnt = 0;
        SQLProcessor sqlProc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlProc.setParam(param);
            sqlProc.execute("DP0018");
            cnt = sqlProc.getResultCnt();
        } catch (SQLException e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        } finally {
            sqlProc.close();
        }
        return cnt;

    }

    /**
     * DP0019 runs with no parameters, so the statement alone decides which rows go; a failure
     * raises an AppException, which stops setConfigData before the inserts.
     */
    private void deleteDataSourceList() throws AppException {
        SQLProcessor sqlProc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlProc.execute("DP0019");
        } catch (SQLException e) {
            e.printStackTrace();
            throw new AppException(e.getMessage());
        } finally {
            sqlProc.close();
        }
    }

    /**
     * Visits every server in the group of server_id, reusing server_id as the loop variable. Each
     * server's config agent is queried first, and only a server whose answer carries no message is
     * sent updateDW with op S. Message texts from both calls are joined with <br>, e.g. two
     * failures give first<br>second, and wrapped as error XX00016; when no server reports anything
     * the result is null.
     */
    private DataContainer saveFramePlusProp(String server_id, DataWindow updateDW) throws AppException {

        DataContainer resultDC = null;

        ServerManager manager = ServerManager.getInstance();
        String group_id = manager.getServerInfo(server_id).getGroup();

        // 모든 서버 정보 얻기 (DataPlus를 적용한 모든 서버..)
        HashMap serverList = manager.getServerList(group_id);

        Iterator iterator = serverList.keySet().iterator();
        String urls[] = new String[serverList.size()];
        DataContainer resultDCs[] = new DataContainer[serverList.size()];
        int i = 0;
        Message resultMsg = null;
        String message = null;
        while (iterator.hasNext()) {

            // 서버 URL
            server_id = (String) iterator.next();
            ServerInfo serverinfo = manager.getServerInfo(server_id);
            urls[i] = serverinfo.getURLForm() + "/agent/FramePlusConfigAgent";

            DataContainer httpDC1 = new DataContainer();
            httpDC1.setParameter("AgentOp", "Q");

            // Agent와 접속 생성
            HttpConnector hc1 = new HttpConnector(urls[i]);

            // 프로퍼티 값 셋팅
            resultDCs[i] = hc1.process(httpDC1);
            resultMsg = resultDCs[i].getMessage();

            if (resultMsg != null) {
                if (message == null)
                    message = resultMsg.getText();
                else
                    message += "<br>" + resultMsg.getText();
            } else {
                DataContainer httpDC2 = new DataContainer();
                httpDC2.setParameter("AgentOp", "S"); // Save
                httpDC2.setDataWindow("dw_00", updateDW);
                HttpConnector hc2 =
                        new HttpConnector(serverinfo.getURLForm() + "/agent/FramePlusPropertiesAgent");
                resultDCs[i] = hc2.process(httpDC2);

                if (resultDCs[i] != null) {
                    resultMsg = resultDCs[i].getMessage();
                    if (resultMsg != null) {
                        if (message == null)
                            message = resultMsg.getText();
                        else
                            message += "<br>" + resultMsg.getText();
                    }
                }
            }
            i++;
        }

        if (message != null) {
            resultDC = new DataContainer();
            Message msg;
            msg = MessageManager.getInstance().createMessage("XX00016", message, message);
            resultDC.setErrorMessage(msg);
        }

        return resultDC;
    }

    /**
     * Runs DP0017 for the server list; unlike the other helpers, a SQLException is only printed
     * and null is returned.
     */
    private DataWindow getServerInfo() throws AppException {
        SQLProcessor sqlProc = new SQLProcessor(userInfo, authInfo);
        DataWindow dw = null;
        try {
            sqlProc.execute("DP0017");
            dw = sqlProc.getResultDW();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sqlProc.close();
        }

        return dw;
    }
}
