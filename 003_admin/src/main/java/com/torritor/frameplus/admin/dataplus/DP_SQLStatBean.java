/*
 * Answers a query request with a paged list of recorded SQL statements plus a code list. process
 * keeps the caller's user and auth info in fields, and only for request op "_Q" calls getAllList.
 * getAllList turns the filters into %-wrapped values and works out a start time and a duration in
 * seconds. It then runs DP0014 through SQLProcessor for the chosen page into dw_00, and DP0006
 * into dw_03. The helpers read the stored fields, so process must set them first.
 */
package com.torritor.frameplus.admin.dataplus;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.dataplus.core.SQLProcessor;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DP_SQLStatBean extends GenericBean {

    /**
     * Set on each process call and handed to every SQLProcessor the query helpers create.
     */
    private UserInfo userInfo = null;
    private AuthInfo authInfo = null;

    public DP_SQLStatBean() {
        super();
    }

    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
            throws AppException {

        this.userInfo = userInfo;
        this.authInfo = authInfo;

        DataContainer resultDC = new DataContainer();

        String op = "";

        // With no auth info the op stays empty, so no query runs and an empty container is
        // returned.
        if (authInfo != null) {
            op = authInfo.getRequestOp();
        }


        if (op != null && op.equals("_Q")) {
            resultDC = this.getAllList(currentDC);
        }

        return resultDC;
    }

    private DataContainer getAllList(DataContainer currentDC) throws AppException {

        DataContainer resultDC = new DataContainer();

        String cond_work = currentDC.getParameter("cond_work");
        String cond_type = currentDC.getParameter("cond_type");
        String cond_id = currentDC.getParameter("cond_id");
        String cond_desc = currentDC.getParameter("cond_desc");
        String cond_sql_text = currentDC.getParameter("cond_sql_text");
        String cond_start_time = currentDC.getParameter("cond_start_time");
        String cond_end_time = currentDC.getParameter("cond_end_time");

        // Work and type filters pass through unchanged when given; a blank one becomes a lone %.
        if (cond_work == null || cond_work.length() < 1) {
            cond_work = "%";
        }
        if (cond_type == null || cond_type.length() < 1) {
            cond_type = "%";
        }
        // ID, description and SQL text get % on both sides, so abc becomes %abc%; a blank value
        // becomes a lone %.
        if (cond_id == null || cond_id.length() < 1) {
            cond_id = "%";
        } else {
            cond_id = "%" + cond_id + "%";
        }
        if (cond_desc == null || cond_desc.length() < 1) {
            cond_desc = "%";
        } else {
            cond_desc = "%" + cond_desc + "%";
        }
        if (cond_sql_text == null || cond_sql_text.length() < 1) {
            cond_sql_text = "%";
        } else {
            cond_sql_text = "%" + cond_sql_text + "%";
        }
        // With no start time, the window begins 12 hours before now, in the yyyy/MM/dd HH:mm:ss
        // form that getStateList parses back.
        if (cond_start_time == null || cond_start_time.length() < 1) {
            Calendar cals = Calendar.getInstance();
            cals.add(Calendar.HOUR, -12);

            cond_start_time = getDateToString(cals);
        }
        // cond_end_time is a length in seconds added to the start, not a clock time; the default
        // 43200 seconds is 12 hours, so the default window ends about now.
        if (cond_end_time == null || cond_end_time.length() < 1) {
            cond_end_time = "43200";

        }

        // Page 1 is used when the request carries no paging info.
        int pagingNum = 1;
        PagingInfo paging = currentDC.getPagingInfo();
        if (paging != null) {
            pagingNum = paging.getPageIndex();
        }

        DataWindow dw_00 = this.getStateList(pagingNum, cond_work, cond_type, cond_id, cond_desc, cond_sql_text,
                cond_start_time, cond_end_time);
        resultDC.setDataWindow("dw_00", dw_00);

        DataWindow dw_03 = this.getCodeList();
        resultDC.setDataWindow("dw_03", dw_03);

        // Filters are echoed as the caller sent them, without the added %, while start and end
        // echo the values filled in above.
        resultDC.setParameter("cond_work", currentDC.getParameter("cond_work"));
        resultDC.setParameter("cond_type", currentDC.getParameter("cond_type"));
        resultDC.setParameter("cond_id", currentDC.getParameter("cond_id"));
        resultDC.setParameter("cond_desc", currentDC.getParameter("cond_desc"));
        resultDC.setParameter("cond_sql_text", currentDC.getParameter("cond_sql_text"));
        resultDC.setParameter("cond_hist_seq", currentDC.getParameter("cond_hist_seq"));
        resultDC.setParameter("cond_start_time", cond_start_time);
        resultDC.setParameter("cond_end_time", cond_end_time);

        resultDC.setParameter("folderParam", currentDC.getParameter("folderParam"));

        return resultDC;
    }


    /**
     * Parses the start, adds the second count to get the end, and runs DP0014 with both times and
     * the filters as one parameter row; for example, a start of 10:00:00 with 3600 gives an end of
     * 11:00:00.
     */
    private DataWindow getStateList(int pagingNum, String cond_work, String cond_type, String cond_id,
            String cond_desc, String cond_sql_text, String cond_start_time, String cond_end_time) throws AppException {

        Date start_time = getStringToDate(cond_start_time);
        Calendar end_time = Calendar.getInstance();
        end_time.setTime(start_time);
        // A non-numeric cond_end_time makes Integer.parseInt throw NumberFormatException before
        // any query runs.
        end_time.add(Calendar.SECOND, Integer.parseInt(cond_end_time));

        DataWindow param = new DataWindow();

        // Column names pair with the row values by position, so both arrays must keep the same
        // order.
        param.setColumnName(new String[] { "START_TIME", "END_TIME", "JOB_TYPE", "SQL_TYPE", "ID", "SQL_DESC",
                "SQL_TEXT" });
        param.addRow(new Object[] { DateUtil.convertTimestamp(start_time.getTime()),
                DateUtil.convertTimestamp(end_time.getTime().getTime()), cond_work, cond_type, cond_id, cond_desc,
                cond_sql_text });

        DataWindow dw_00 = new DataWindow();
        SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
        // The processor is closed in finally on success or failure; an SQLException is printed and
        // rethrown as AppException.
        try {
            sqlproc.setParam(param);
            sqlproc.execute("DP0014", pagingNum);

            dw_00 = sqlproc.getResultDW();
        } catch (SQLException e) {
            e.printStackTrace();

            throw new AppException(e);
        } finally {
            sqlproc.close();
        }

        return dw_00;
    }

    private DataWindow getCodeList() throws AppException {

        DataWindow dw_03 = new DataWindow();
        SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
        try {
            sqlproc.execute("DP0006");

            dw_03 = sqlproc.getResultDW();
        } catch (SQLException e) {
            throw new AppException(e);
        } finally {
            sqlproc.close();
        }

        return dw_03;
    }

    /**
     * Works on a copy so the caller's calendar is left as it was; when the default zone ID is
     * exactly GMT, 9 hours are added before formatting.
     */
    private String getDateToString(Calendar cals) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Calendar tmpCal = Calendar.getInstance();
        tmpCal.setTimeInMillis(cals.getTimeInMillis());
        if (tmpCal.getTimeZone().getID().equals("GMT")) {
            tmpCal.add(Calendar.HOUR, 9);
        }

        return formater.format(tmpCal.getTime());
    }

    private Date getStringToDate(String cals) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date returnValue = null;

        try {
            // Any parse failure is reported as an IllegalArgumentException naming the input.
            returnValue = formater.parse(cals);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid start time: " + cals, e);
        }
        return returnValue;
    }

}
