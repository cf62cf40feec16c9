/*
 * Serves the OP admin screen: it turns the request op into a query, save, delete or broadcast of
 * OP records, then answers with a freshly queried result container. process reads the op code from
 * AuthInfo. Save and delete run first, then reset paging to page 1 and rerun getOPInfo so the
 * screen shows the change, with a count message attached. getOPInfo uses the paging action to
 * choose between a filtered list with first-row detail (doSelectAll) and the detail of a clicked
 * row (doSelectRowClick). Every data method gets its IXM_OpDAO from getDAOImpl.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.connection.MultiConnector;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DataContainerUtil;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;

public class XM_OpBean extends GenericBean
{

    /**
     * Branches on the request op: _Q queries only, _S saves, _D deletes and _R pushes OP data to
     * registered servers; any other op returns null. The three changing ops always requery
     * afterwards, so the reply carries the current list plus a message. For example, deleting
     * three free codes gives cnt 3 and message XX00005 with "3". If any selected code is in use,
     * cnt is -1 and an error message is set instead of the count.
     */
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
            throws AppException
    {
        String op = authInfo.getRequestOp();
        DataContainer resultDC = null;

        if ("_Q".equals(op)) {
            resultDC = getOPInfo(userInfo, authInfo, currentDC, originalDC);
        }
        else if ("_S".equals(op)) {
            int cnt = saveOPInfo(userInfo, authInfo, currentDC, originalDC);
            // getOPInfo reads the page index from currentDC's paging info, so this reset makes the
            // requery show the first page after the change.
            currentDC.getPagingInfo().setPageIndex(1);

            resultDC = getOPInfo(userInfo, authInfo, currentDC, originalDC);
            Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
            resultDC.setMessage(msg);
        }
        else if ("_D".equals(op)) {
            int cnt = removeOPInfo(userInfo, authInfo, currentDC);
            currentDC.getPagingInfo().setPageIndex(1);

            resultDC = getOPInfo(userInfo, authInfo, currentDC, originalDC);
            if (cnt == -1) {
                Message msg = MessageManager.getInstance().createMessage("XXXF009");
                resultDC.setErrorMessage(msg);
            }
            else {
                Message msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
                resultDC.setMessage(msg);
            }
        }
        else if ("_R".equals(op)) {
            // Returns null when no server is registered, "" when every server accepted the push,
            // otherwise one "- url" line per failed server. The check below treats null and ""
            // alike as success.
            String errorMsg = sendOpInfo();
            resultDC = getOPInfo(userInfo, authInfo, currentDC, originalDC);

            Message msg = null;
            if (errorMsg == null || errorMsg.equals("")) {
                msg = MessageManager.getInstance().createMessage("XX00013", "OP", "OP");
            }
            else {
                msg = MessageManager.getInstance().createMessage("전송중 아래와 같은 URL에 정보를 전송하지 못함. \n" + errorMsg);
            }
            resultDC.setMessage(msg);
        }
        return resultDC;
    }

    /**
     * OP에 해당하는 정보를 보여준다.
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @param originalDC
     * @return
     * @throws AppException
     */
    private DataContainer getOPInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
            throws AppException
    {
        PagingInfo pagingUtil = currentDC.getPagingInfo();
        // FP, PP and NO all rebuild the list from the database. RC reuses the posted list and only
        // loads detail. Any other action code is rejected with an AppException.
        if (pagingUtil.getAction().equals("FP") || pagingUtil.getAction().equals("PP")
                || pagingUtil.getAction().equals("NO")) {
            return doSelectAll(userInfo, authInfo, currentDC);
        }
        else if (pagingUtil.getAction().equals("RC")) {
            return doSelectRowClick(userInfo, authInfo, currentDC);
        }
        else {
            throw new AppException("유효하지 않은 페이징 조회 옵션입니다. (" + pagingUtil.getAction() + ").");
        }
    }

    /**
     * 조건에 만족하는 OP에 리스트를 보여줌
     * @param userInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
    private DataContainer doSelectAll(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException
    {
        IXM_OpDAO dao = getDAOImpl(userInfo, authInfo);

        String opCode = currentDC.getParameter("cond_opCode");
        String opName = currentDC.getParameter("cond_opName");

        // Wraps each filter for a LIKE substring match; an empty filter becomes "%", which matches
        // every row. For example "AB" becomes "%AB%".
        opCode = StringUtil.isEmpty(opCode) ? "%" : "%" + opCode + "%";
        opName = StringUtil.isEmpty(opName) ? "%" : "%" + opName + "%";

        PagingInfo paing = currentDC.getPagingInfo();
        // Only the page index is passed on; the DAO sets the page size.
        DataWindow dw_00 = dao.getAllOPInfo(userInfo.getId(), authInfo.getTaskId(), opCode, opName, paing.getPageIndex());
        dw_00.setName("dw_00");

        // dw_00의 첫번째 row에 해당하는 OP_CODE에 대한 상세정보 추출
        DataContainer resultDC = new DataContainer();
        resultDC.addDataWindow(dw_00);

        // On a non-empty list, the first row's MASTER_OP_CODE is looked up so the form opens
        // filled with that record's fields. dw_01.get(0, ...) relies on the detail query returning
        // a row for that code.
        if (dw_00.getRowCount() > 0) {
            String masterKey = dw_00.get(0, "MASTER_OP_CODE");

            DataWindow dw_01 = dao.getDetailOPInfo(userInfo.getId(), authInfo.getTaskId(), masterKey);

            resultDC.setParameter("OP_CODE", dw_01.get(0, "OP_CODE"));
            resultDC.setParameter("OP_NAME", dw_01.get(0, "OP_NAME"));
            resultDC.setParameter("BTN_HREF", dw_01.get(0, "BTN_HREF"));
            resultDC.setParameter("BTN_TARGET", dw_01.get(0, "BTN_TARGET"));
            resultDC.setParameter("BTN_TEXT", dw_01.get(0, "BTN_TEXT"));
        }

        // parameter에 조건 복사
        DataContainerUtil.copyParameter(currentDC, resultDC, "cond_opCode");
        DataContainerUtil.copyParameter(currentDC, resultDC, "cond_opName");

        return resultDC;
    }

    /**
     * OP 스크리인의 리스트에 해당하는 내역을 클릭한 경우
     * @param currentDC
     * @return
     * @throws AppException
     */
    private DataContainer doSelectRowClick(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException
    {
        PagingInfo pagingUtil = currentDC.getPagingInfo();
        String dw_name = pagingUtil.getDWName();
        int rowIdx = pagingUtil.getRowIndex();

        // The list is not requeried: the data window the client posted under the paging info's
        // name is read, and rowIdx picks the clicked row's key from it.
        DataWindow dw_00 = currentDC.getDataWindow(dw_name);
        String masterKey = dw_00.get(rowIdx, "MASTER_OP_CODE");

        IXM_OpDAO dao = getDAOImpl(userInfo, authInfo);

        DataContainer resultDC = new DataContainer();

        DataWindow dw_01 = dao.getDetailOPInfo(userInfo.getId(), authInfo.getTaskId(), masterKey);

        resultDC.setParameter("OP_CODE", dw_01.get(0, "OP_CODE"));
        resultDC.setParameter("OP_NAME", dw_01.get(0, "OP_NAME"));
        resultDC.setParameter("BTN_HREF", dw_01.get(0, "BTN_HREF"));
        resultDC.setParameter("BTN_TARGET", dw_01.get(0, "BTN_TARGET"));
        resultDC.setParameter("BTN_TEXT", dw_01.get(0, "BTN_TEXT"));

        // The selected row index is recorded on the returned list window, along with the detail
        // fields set above.
        dw_00.setRowIndex(rowIdx);
        resultDC.addDataWindow(dw_00);

        // parameter에 조건 복사
        DataContainerUtil.copyParameter(currentDC, resultDC, "cond_opCode");
        DataContainerUtil.copyParameter(currentDC, resultDC, "cond_opName");

        return resultDC;
    }

    /**
     * All-or-nothing delete. Each selected code is checked for use on one shared connection, and
     * the loop stops at the first code in use. In that case nothing is deleted and -1 is returned;
     * otherwise the DAO's delete count is returned. Connection errors are logged and rethrown as
     * AppException, and the manager is closed in every case.
     */
    private int removeOPInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException
    {
        int cnt = 0;

        IXM_OpDAO dao = getDAOImpl(userInfo, authInfo);

        // Several codes can be selected at once, so the parameter is read as an array.
        String[] opCode = currentDC.getParameterValues("OP_CODE");
        SQLManager sqlMgr = new SQLManager();

        try {
            sqlMgr.connect();
            sqlMgr.setAutoCommit(true);

            boolean removable = true;

            for (int i = 0; i < opCode.length; i++) {
                boolean use = dao.getOPUseFlag(userInfo.getId(), authInfo.getTaskId(), sqlMgr, opCode[i]);

                if (use) {
                    removable = false;
                    break;
                }
            }

            if (removable) {
                cnt = dao.removeOPInfo(userInfo.getId(), authInfo.getTaskId(), opCode);
                sqlMgr.commit();
            }
            else {
                cnt = -1;
                sqlMgr.rollback();
            }
        }
        catch (SQLException e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(),
                    "OP 삭제 실패", e);
            throw new AppException("XX00010", "OP", "OP 삭제 실패");
        }
        finally {
            sqlMgr.close();
        }

        return cnt;
    }

    /**
     * DB의 OP내역을 create 또는 수정을 수행
     * @param userInfo
     * @param currentDC
     * @return
     * @throws AppException
     */
    private int saveOPInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
            throws AppException
    {
        int cnt = 0;

        IXM_OpDAO dao = getDAOImpl(userInfo, authInfo);

        String flag = currentDC.getParameter("flag");
        if (flag.equals("I")) { // create
            // 입력된 화면의 데이터 생성
            cnt = dao.createOPInfo(userInfo.getId(), authInfo.getTaskId(), currentDC.getParameterValues("OP_CODE"),
                    currentDC.getParameterValues("OP_NAME"), currentDC.getParameterValues("BTN_HREF"),
                    currentDC.getParameterValues("BTN_TARGET"), currentDC.getParameterValues("BTN_TEXT"));
        }
        else if (flag.equals("U")) { // update
            // 입력된 화면의 데이터로 변경
            cnt = dao.setOPInfo(userInfo.getId(), authInfo.getTaskId(), currentDC.getParameterValues("OP_CODE"),
                    currentDC.getParameterValues("OP_NAME"), currentDC.getParameterValues("BTN_HREF"),
                    currentDC.getParameterValues("BTN_TARGET"), currentDC.getParameterValues("BTN_TEXT"),
                    originalDC.getParameterValues("OP_CODE"));
        }

        return cnt;
    }

    /**
     * OP 전송
     * @return
     * @throws AppException
     */
    private String sendOpInfo() throws AppException
    {
        String msgStr = "";

        ServerManager manager = ServerManager.getInstance();
        Object[] keys = manager.getServerListKeys();

        // 서버가 등록되지 않았을 때 등록된 서버가 하나라도 존재하여야 함.
        if (keys == null || keys.length < 1) {
            return null;
        }

        String[] urls = new String[keys.length];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = manager.getServerInfo((String) keys[i]).getURLForm() + "/agent/OpAgent";

            DataContainer httpDC = new DataContainer();

            try {
                MultiConnector mc = new MultiConnector(new String[] { urls[i] });
                mc.process(httpDC);
            }
            catch (AppException e) {
                msgStr += "- " + urls[i] + "\n";
            }
        }

        return msgStr;
    }

    /**
     * OPDAO 정보를 생성한다.
     * @param userInfo
     * @param authInfo
     * @return
     * @throws AppException
     */
    private IXM_OpDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException
    {
        DefaultAdminDAOFactory factory = null;

        try {
            FramePlusConfig config = FramePlusConfig.getInstance();
            String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

            factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);

            return factory.getOPDAO();
        }
        catch (FramePlusException e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(),
                    "admin factory 생성 실패", e);
            throw new AppException("OP 관련 DAO 생성 실패 " + e.getLocalizedMessage());
        }
    }
}
