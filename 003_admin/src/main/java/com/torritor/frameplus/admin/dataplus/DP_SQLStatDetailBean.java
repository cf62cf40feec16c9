/*
 * Serves a detail query over recorded SQL statements, using the same filters and time window as
 * DP_SQLStatBean plus a history-sequence filter. process keeps the user and auth info in fields
 * for the helpers that build SQLProcessor. A null request op returns only the DP0006 code list, op
 * "_Q" runs getQueryList, and any other op returns null. getQueryList normalizes the filters,
 * derives a start time and a second count, and getStateDetailList runs DP0015 for the requested
 * page.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DP_SQLStatDetailBean extends GenericBean {

    private UserInfo userInfo = null;
    private AuthInfo authInfo = null;

    public DP_SQLStatDetailBean() {
        super();
    }

    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
            throws AppException {

        this.userInfo = userInfo;
        this.authInfo = authInfo;

        DataContainer resultDC = null;

        String op = "";

        // Without auth info the op is empty rather than null, so neither branch runs and null is
        // returned.
        if (authInfo != null) {
            op = authInfo.getRequestOp();
        }

        // A request with no op gets just the code list, with no filters or paging used.
        if (op == null) {
            resultDC = new DataContainer();

            DataWindow dw_03 = this.getCodeList();
            resultDC.setDataWindow("dw_03", dw_03);
        } else if (op.equals("_Q")) {
            resultDC = this.getQueryList(currentDC);
        }

        return resultDC;
    }

    private DataContainer getQueryList(DataContainer currentDC) throws AppException {

        String cond_work = currentDC.getParameter("cond_work");
        String cond_type = currentDC.getParameter("cond_type");
        String cond_id = currentDC.getParameter("cond_id");
        String cond_desc = currentDC.getParameter("cond_desc");
        String cond_sql_text = currentDC.getParameter("cond_sql_text");
        String cond_hist_seq = currentDC.getParameter("cond_hist_seq");
        String cond_start_time = currentDC.getParameter("cond_start_time");
        String cond_end_time = currentDC.getParameter("cond_end_time");

        // Work and type pass through unchanged when given; blank becomes %.
        if (cond_work == null || cond_work.length() < 1) {
            cond_work = "%";
        }
        if (cond_type == null || cond_type.length() < 1) {
            cond_type = "%";
        }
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
        // The history sequence is wrapped like the text filters: 12 becomes %12%, and a blank
        // value becomes %.
        if (cond_hist_seq == null || cond_hist_seq.length() < 1) {
            cond_hist_seq = "%";
        } else {
            cond_hist_seq = "%" + cond_hist_seq + "%";
        }
        // With no start time, the window begins 12 hours before now, formatted so getStringToDate
        // can parse it back.
        if (cond_start_time == null || cond_start_time.length() < 1) {
            Calendar cals = Calendar.getInstance();
            cals.add(Calendar.HOUR, -12);

            cond_start_time = getDateToString(cals);
        }
        // This is a second count added to the start; the default 43200 seconds is 12 hours.
        if (cond_end_time == null || cond_end_time.length() < 1) {
            cond_end_time = "43200";

        }

        // Page 1 is used when no paging info is sent.
        int pagingNum = 1;
        PagingInfo paging = currentDC.getPagingInfo();
        if (paging != null) {
            pagingNum = paging.getPageIndex();
        }

        DataContainer resultDC = new DataContainer();

        // Here id and history sequence come first; since every argument is a String, this order
        // must match getStateDetailList's parameters or filters would be swapped silently.
        DataWindow dw_00 = this.getStateDetailList(pagingNum, cond_id, cond_hist_seq, cond_work, cond_type, cond_desc,
                cond_sql_text, cond_start_time, cond_end_time);
        resultDC.setDataWindow("dw_00", dw_00);

        DataWindow dw_03 = this.getCodeList();
        resultDC.setDataWindow("dw_03", dw_03);

        // The filters are echoed raw, without the added %, while start and end echo the filled-in
        // values.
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
     * Builds start and end timestamps and one parameter row, then runs DP0015 for the page; a
     * start of 08:00:00 with 600 gives an end of 08:10:00.
     */
    private DataWindow getStateDetailList(int pagingNum, String cond_id, String cond_hist_seq, String cond_work,
            String cond_type, String cond_desc, String cond_sql_text, String cond_start_time, String cond_end_time)
            throws AppException {

        Date start_time = getStringToDate(cond_start_time);
        // getStringToDate returns null instead of throwing, so an unparseable start becomes an
        // AppException wrapping a ParseException at offset 0.
        if (start_time == null) {
            throw new AppException(new ParseException("Unparseable start time: " + cond_start_time, 0));
        }
        Calendar end_time = Calendar.getInstance();
        end_time.setTime(start_time);
        // A non-numeric cond_end_time throws NumberFormatException here.
        end_time.add(Calendar.SECOND, Integer.parseInt(cond_end_time));

        DataWindow param = new DataWindow();

        // Names pair with row values by position; in this order the two times come last.
        param.setColumnName(new String[] { "ID", "HIST_SEQ", "JOB_TYPE", "SQL_TYPE", "SQL_DESC", "SQL_TEXT",
                "START_TIME", "END_TIME", });
        param.addRow(new Object[] { cond_id, cond_hist_seq, cond_work, cond_type, cond_desc, cond_sql_text,
                DateUtil.convertTimestamp(start_time.getTime()),
                DateUtil.convertTimestamp(end_time.getTime().getTime()) });

        DataWindow dw_00 = new DataWindow();
        SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
        // The processor is closed in finally on either path; an SQLException is printed and
        // rethrown as AppException.
        try {
            sqlproc.setParam(param);
            sqlproc.execute("DP0015", pagingNum);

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
     * Copies the calendar before shifting; when the default zone ID is exactly GMT, 9 hours are
     * added before formatting.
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

    /**
     * Returns null on any parse failure rather than throwing; getStateDetailList checks for that
     * null.
     */
    private Date getStringToDate(String cals) {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date returnValue = null;

        try {
            returnValue = formater.parse(cals);
        } catch (Exception e) {
        }
        return returnValue;
    }

}
