/*
 * Runs registered SQL by ID over the inherited JDBC connection. execute gets the SQL text, type
 * and parameter definitions from sqlInvoker and rewrites the text for extra IDs and for
 * placeholders of type 98 and 99. It then sends type "01" to queryStatement or queryPrepared and
 * types "02" to "04" to updateStatement or updatePrepared. Parameter values come from the
 * inherited m_paramData DataWindow, one row per execution, matched to definitions by column name.
 * They are either spliced into the text as literals (Statement path) or bound by position
 * (Prepared path). Results land in m_resultDW and m_resultCount, and executeBatch instead returns
 * an open ResultSet for cursor-style reading.
 */
package com.torritor.frameplus.dataplus.core;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.log.DataDBLogger;
import com.torritor.frameplus.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

/**
 * Every method reads or writes inherited state (conn, pstmt, sqlInvoker, m_paramData, m_sqlId,
 * m_Logger, security), so one instance carries one call's parameters and results at a time.
 */
public class DataManager extends AbstractDataManager {
    /**
     * Row fetch count that makeResult hands to each result DataWindow; it is 10 per instance
     * unless changed through setDsFetchCount.
     */
    private int FETCH_SIZE = 10;

    /**
     * Initialises through the inherited init with no AuthInfo.
     */
    public DataManager(UserInfo userInfo) {
        super();
        init(userInfo, null);
    }

    public DataManager(UserInfo userInfo, AuthInfo authInfo) {
        super();
        init(userInfo, authInfo);
    }

    /**
     * Shortcut for a Prepared run (stmtType 2) with a page size of 2 and no total count.
     */
    public void execute(String id) throws SQLException {
        execute(id, 2);
    }

    /**
     * Uses a plain Statement (stmtType 1) with pageCount -1, so a query loads every row into the
     * result and no total is counted.
     */
    public void executeStatement(String id) throws SQLException {
        execute(id, -1, 1, false);
    }

    /**
     * Defaults to the Prepared path (stmtType 2) without a total count.
     */
    public void execute(String id, int pageCount) throws SQLException {
        execute(id, pageCount, 2, false);
    }

    public void execute(String id, int pageCount, int stmtType) throws SQLException {
        execute(id, pageCount, stmtType, false);
    }

    /**
     * Wraps the single ID in an array so it goes through the multi-ID entry point with no extra
     * IDs appended.
     */
    public void execute(String id, int pageCount, int stmtType, boolean total) throws SQLException {
        execute(new String[] {id}, pageCount, stmtType, total);
    }

    /**
     * cursor 처리를 위해 ResultSet을 그대로 반환한다.
     */
    public ResultSet executeBatch(String id) throws SQLException {
        ResultSet rs = null;
        // Takes the SQL text, parameter definitions and HIST_SEQ from the first row of the
        // registered data for this ID. Unlike execute, it does not check the SQL type and adds no
        // SQL ID header.
        DataWindow sqlDW = sqlInvoker.getSqlData(id);
        String sqlText = sqlDW.get(0, "SQL_TEXT");
        DataWindow paramDW = sqlInvoker.getSqlParam(id);
        String hist_seq = sqlDW.get(0, "HIST_SEQ");

        // m_sqlId must be set before setMultiQuery, which reads its length; a single ID leaves the
        // text unchanged there.
        m_sqlId = new String[] {id};
        DataWindow dbParam = (DataWindow)paramDW.clone();
        DataWindow t_paramDW = (DataWindow)paramDW.clone();

        sqlText = setMultiQuery(sqlText, t_paramDW);
        sqlText = convertDynamicQuery(sqlText, t_paramDW);

        Exception logEx = null;
        try {
            // The statement is kept in the inherited pstmt field and is not closed here, because
            // closing a JDBC statement also closes its ResultSet, which the caller still reads.
            pstmt = conn.prepareStatement(sqlText);

            if (dbParam != null && dbParam.getRowCount() > 0) {
                // Binds from dbParam, which still holds the type 98 and 99 rows that
                // convertDynamicQuery removed from t_paramDW. setDynamicParam skips those rows, so
                // positions still line up with the remaining placeholders.
                pstmt = setDynamicParam(sqlText, dbParam, 0, pstmt);
            }

            long startTime = System.currentTimeMillis();
            try {
                rs = pstmt.executeQuery();
                // Asks the driver to fetch 1000 rows per round trip for this cursor, independent
                // of FETCH_SIZE.
                rs.setFetchSize(1000);
            } catch (SQLException sqle) {
                logEx = sqle;
                throw sqle;
            } finally {
                // The log entry is written whether or not executeQuery succeeded; logEx carries
                // any failure.
                makeLog(sqlText, hist_seq, startTime, logEx, true, dbParam, m_paramData);
            }
        } catch (SQLException sqle) {

            String errorSql = "";
            try {
                // For the error log, the placeholders are filled with literal values from row 0 so
                // the message shows the SQL as run; if that also fails, the raw text is logged.
                errorSql = setStaticParam(sqlText, dbParam, 0);
            } catch (Exception e) {
                errorSql = sqlText;
            }
            m_Logger.error(genMessage(errorSql), sqle);
            throw sqle;
        } finally {
            try {
                // logSql gets the SQL with row 0's values filled in by DataDBLogger, even when
                // execution failed.
                logSql = DataDBLogger.getInstance().makeParameterizedSql(sqlText, dbParam, m_paramData, 0);
            } catch (Exception e) {
                m_Logger.error(e);
            }
            reset();
        }

        return rs;
    }

    /**
     * Only the first ID's SQL type and HIST_SEQ decide how the combined SQL runs; the other IDs
     * only add text and parameter rows. For example, ids {"A","B"} with A of type "01" run A's
     * text followed by B's text as one query.
     */
    public void execute(String[] id, int pageCount, int stmtType, boolean total) throws SQLException {
        DataWindow sqlDW = sqlInvoker.getSqlData(id[0]);
        String sqlText = sqlDW.get(0, "SQL_TEXT");
        String sqlType = sqlDW.get(0, "SQL_TYPE");
        DataWindow paramDW = sqlInvoker.getSqlParam(id[0]);
        String hist_seq = sqlDW.get(0, "HIST_SEQ");

        // Stored before setMultiQuery and convertDynamicQuery, which read m_sqlId and m_paramData.
        m_sqlId = id;

        // Cleared up front so that a failure below leaves no result from an earlier call.
        m_resultDW = null;
        m_resultCount = 0;
        DataWindow resultDW = null;
        int resultCount = 0;

        // Two clones: t_paramDW is extended by setMultiQuery and trimmed by convertDynamicQuery
        // for the query path, while dbParam keeps the first ID's full definitions for the update
        // path.
        DataWindow dbParam = (DataWindow)paramDW.clone();
        DataWindow t_paramDW = (DataWindow)paramDW.clone();

        sqlText = setMultiQuery(sqlText, t_paramDW);
        sqlText = convertDynamicQuery(sqlText, t_paramDW);
        // The ID is prepended as a line comment ending in a newline, after placeholder rewriting,
        // so the text sent to the database starts with the ID without changing what the statement
        // does.
        sqlText = new StringBuilder("-- SQL ID : ").append(m_sqlId[0]).append("\n").append(sqlText).toString();

        // "01"은 조회, "02"/"03"/"04"는 갱신으로 처리한다.
        if (sqlType.equals("01")) {
            // stmtType 1 splices values into the text and runs a Statement, and 2 binds them on a
            // PreparedStatement. Any other value runs nothing and leaves m_resultDW null and
            // m_resultCount 0.
            if (stmtType == 1) {
                resultDW = queryStatement(sqlText, t_paramDW, hist_seq, pageCount, total, true);
            } else if (stmtType == 2) {
                resultDW = queryPrepared(sqlText, t_paramDW, hist_seq, pageCount, total, true);
            }
        } else if (sqlType.equals("02") || sqlType.equals("03") || sqlType.equals("04")) {
            // Updates may use only one ID. setMultiQuery has already appended the extra texts, but
            // this check rejects the call before anything runs.
            if (m_sqlId.length > 1) {
                throw new DataPlusException("U/D/I 수행은 ID를 조합하여 사용할 수 없습니다.");
            }
            if (stmtType == 1) {
                // Updates take dbParam rather than t_paramDW, so definitions of type 98 and 99 are
                // still present and are skipped during value setting.
                resultCount = updateStatement(sqlText, dbParam, hist_seq);
            } else if (stmtType == 2) {
                resultCount = updatePrepared(sqlText, dbParam, hist_seq, sqlType);
            }
        } else {
            // Types other than "01" to "04" are logged and rejected with a DataPlusException.
            m_Logger.error(genMessage("적절하지 않은 SQL 호출입니다.(Procedure/Function 수행불가)"));
            throw new DataPlusException("적절하지 않은 SQL 호출입니다.(Procedure/Function 수행불가)");
        }

        // Reached only when no exception was thrown, so results are published only for a completed
        // call.
        m_resultDW = resultDW;
        m_resultCount = resultCount;
    }

    /**
     * SQL ID가 두개 이상인 경우의 Query 처리하기
     */
    private String setMultiQuery(String sql, DataWindow t_dw_param) {
        // With a single ID there is nothing to merge, and the parameter definitions stay as they
        // are.
        if (m_sqlId.length < 2) {
            return sql;
        }

        if (t_dw_param == null) {
            t_dw_param = new DataWindow();
        }
        // An empty parameter DataWindow gets the definition columns, so rows copied from the other
        // IDs have matching columns.
        if (t_dw_param.getRowCount() < 1) {
            t_dw_param.setColumnName(new String[] {"SQL_ID", "PARAM_ID", "PARAM_NAME", "PARAM_TYPE", "SP_PARAM_TYPE",
                "PARAM_NULL", "PARAM_DESC"});
        }

        DataWindow i_dw_sql = null;
        DataWindow i_dw_param = null;

        StringBuffer buff = new StringBuffer();
        buff.append(sql);

        for (int i = 1; i < m_sqlId.length; i++) {
            // IDs that are null or one character or shorter are skipped.
            if (m_sqlId[i] != null && m_sqlId[i].length() > 1) {
                i_dw_sql = sqlInvoker.getSqlData(m_sqlId[i]);
                i_dw_param = sqlInvoker.getSqlParam(m_sqlId[i]);

                // Each extra SQL text goes on its own line with carriage returns removed, and its
                // parameter rows are appended in the same order. This keeps the placeholder order
                // of the joined text matching the row order, e.g. A "x=?" plus B "y=?" gives
                // "x=?\ny=?" with A's row then B's.
                buff.append(new StringBuilder("\n").append(i_dw_sql.get(0, "SQL_TEXT").replaceAll("\\r", ""))
                    .toString());
                for (int j = 0; j < i_dw_param.getRowCount(); j++) {
                    t_dw_param.addRow(i_dw_param.getRow(j));
                }
            }
        }

        return buff.toString();
    }

    /*
     * Statement 방식으로 쿼리를 수행한다.
     */
    private DataWindow queryStatement(String sql, DataWindow dbParam, String hist_seq, int pageCount, boolean total,
        boolean loging) throws SQLException {
        Statement stmt = null;
        DataWindow resultDW = new DataWindow();
        Exception logEx = null;
        boolean result = true;
        String parameterizedSql = "";

        try {
            // A scroll-insensitive, read-only cursor is requested only when a page size is given;
            // makeResult then reads with set(rs, pageCount).
            if (pageCount <= 0) {
                stmt = conn.createStatement();
            } else {
                stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }

            // Values from row 0 of m_paramData are spliced in as literals; with no definitions the
            // text runs as given.
            if (dbParam != null && dbParam.getRowCount() > 0) {
                parameterizedSql = setStaticParam(sql, dbParam, 0);
            } else {
                parameterizedSql = sql;
            }

            ResultSet rs = null;
            long startTime = System.currentTimeMillis();

            try {
                rs = stmt.executeQuery(parameterizedSql);

                resultDW = makeResult(rs, pageCount);
            } catch (SQLException sqle) {
                logEx = sqle;
                result = false;
                // On failure the log is written here and skipped in the finally block because
                // result is false, so each call logs once. loging is false for the nested
                // total-count query.
                if (loging) {
                    makeLog(parameterizedSql, hist_seq, startTime, logEx, result, dbParam, null);
                }
                throw sqle;
            } finally {
                if (rs != null) {
                    rs.close();
                }

                if (loging && result) {
                    makeLog(parameterizedSql, hist_seq, startTime, logEx, result, dbParam, null);
                }
            }

            // The count query reuses the already filled-in text, so makeTotalCount runs it on a
            // Statement with no parameters.
            if (total) {
                int totalCount = makeTotalCount(parameterizedSql, dbParam, hist_seq, pageCount, 1);
                resultDW.setTotalRowCount(totalCount);
            }
        } catch (SQLException sqle) {
            // If the failure came before parameter splicing, the unfilled text is logged instead.
            if (parameterizedSql.equals("")) {
                parameterizedSql = sql;
            }
            m_Logger.error(genMessage(parameterizedSql), sqle);
            throw sqle;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException sqle) {
                m_Logger.error(genMessage("queryStatement 수행 오류"), sqle);
            }
            // m_paramData is cleared after every Statement query, success or failure, so the next
            // call needs new parameter data.
            m_paramData = null;
        }
        return resultDW;
    }

    /*
     * Prepared 방식으로 쿼리를 수행한다.
     */
    private DataWindow queryPrepared(String sql, DataWindow dbParam, String hist_seq, int pageCount, boolean total,
        boolean loging) throws SQLException {
        DataWindow resultDW = new DataWindow();
        PreparedStatement pstmt = null;
        Exception logEx = null;
        boolean result = true;

        try {
            // Same cursor choice as queryStatement: scrollable and read-only only when paging.
            if (pageCount <= 0) {
                pstmt = conn.prepareStatement(sql);
            } else {
                pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            if (dbParam != null && dbParam.getRowCount() > 0) {
                // setDynamicParam binds values from row 0 of m_paramData by position.
                pstmt = setDynamicParam(sql, dbParam, 0, pstmt);
            }

            ResultSet rs = null;
            long startTime = System.currentTimeMillis();
            try {
                rs = pstmt.executeQuery();

                resultDW = makeResult(rs, pageCount);
            } catch (SQLException sqle) {
                logEx = sqle;
                result = false;
                throw sqle;
            } finally {
                if (rs != null) {
                    rs.close();
                }

                // Logged once in the finally block, with result telling success from failure.
                if (loging) {
                    makeLog(sql, hist_seq, startTime, logEx, result, dbParam, m_paramData);
                }
            }

            if (total) {
                // For the count query the wrapped SQL is prepared again and dbParam is bound
                // again, since a prepared SQL keeps its placeholders in the text.
                int totalCount = makeTotalCount(sql, dbParam, hist_seq, pageCount, 2);
                resultDW.setTotalRowCount(totalCount);
            }
        } catch (SQLException sqle) {
            // The error log shows the SQL with literal values from row 0 where those can be built.
            String errorSql = "";
            try {
                errorSql = setStaticParam(sql, dbParam, 0);
            } catch (Exception e) {
                errorSql = sql;
            }
            m_Logger.error(genMessage(errorSql), sqle);

            throw sqle;
        } catch (Exception e) {
            String errorSql = "";
            try {
                errorSql = setStaticParam(sql, dbParam, 0);
            } catch (Exception e1) {
                errorSql = sql;
            }
            m_Logger.error(genMessage(errorSql), e);

            throw new DataPlusException(e);
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (SQLException sqle) {
                m_Logger.error(genMessage(sqle.toString()), sqle);
            }
            // reset runs after every prepared query, including the nested count query.
            reset();
        }

        return resultDW;
    }

    /**
     * Dynamic Query와 Multi Value Query의 경우 SQL 형태를 변경함.
     */
    private String convertDynamicQuery(String sql, DataWindow dw_param) {
        // Walks definitions from last to first so that replacing the i-th '?' leaves earlier
        // placeholder positions unchanged. The row index is used as the placeholder index, so
        // definitions must follow the order of their '?' marks. Type 98 inserts a DataWindow value
        // as a parenthesised list; type 99 inserts the raw string. A handled definition is removed
        // so later binding skips it; any exception, including a null m_paramData, leaves both
        // untouched.
        for (int i = dw_param.getRowCount() - 1; i >= 0; i--) {
            int paramType = Integer.parseInt(dw_param.get(i, "PARAM_TYPE"));

            if (paramType == 98) {
                try {
                    String convertParam =
                        setMultiParamStr((DataWindow)(m_paramData.getObject(0, dw_param.get(i, "PARAM_NAME"))));

                    sql = convertSqlStr(sql, convertParam, i, true);
                    dw_param.removeRow(i);
                } catch (Exception e) {
                }
            } else if (paramType == 99) {
                try {
                    String param = m_paramData.get(0, dw_param.get(i, "PARAM_NAME"));

                    sql = convertSqlStr(sql, param, i, false);
                    dw_param.removeRow(i);
                } catch (Exception e) {
                }
            }
        }

        return sql;
    }

    /**
     * SQL의 num번째 ?문자를 param 값으로 치환한다.
     */
    private String convertSqlStr(String sql, String param, int num, boolean setRound) {
        // A trailing space is added before splitting so that a '?' at the very end still has a
        // following segment, since String.split drops trailing empty strings. Every '?' is
        // counted, including any inside literals or comments.
        String sqltmp = new StringBuilder(String.valueOf(sql)).append(" ").toString();
        String[] sqllist = sqltmp.split("\\?");

        StringBuffer strbuff = new StringBuffer();

        // Each segment is followed by either the replacement or the original '?', which leaves one
        // extra '?' after the last segment. For example, "a=? and b=?" with num 1 and param X
        // splits into "a=", " and b=", " " and rebuilds as "a=? and b=X ?".
        for (int i = 0; i < sqllist.length; i++) {
            strbuff.append(sqllist[i]);
            if (i == num) {
                if (setRound) {
                    strbuff.append(new StringBuilder("(").append(param).append(")").toString());
                } else {
                    strbuff.append(param);
                }
            } else {
                strbuff.append("?");
            }
        }

        sqltmp = strbuff.toString();
        // Dropping the last two characters removes that extra '?' and the added space, giving "a=?
        // and b=X". A null param is appended by StringBuffer as the text null, which addNullParam
        // relies on.
        sqltmp = sqltmp.substring(0, sqltmp.length() - 2);

        return sqltmp;
    }

    /*
     * ResultSet으로 결과 DataWindow를 생성한다.
     */
    private DataWindow makeResult(ResultSet rs, int pageCount) throws SQLException {
        DataWindow resultDW = new DataWindow();

        if (rs == null) {
            return resultDW;
        }

        // Passes this instance's FETCH_SIZE to the DataWindow before the rows are loaded.
        resultDW.setDsFetchCount(FETCH_SIZE);
        try {
            // Without a page size every row is loaded; otherwise set(rs, pageCount) decides which
            // rows are taken.
            if (pageCount <= 0) {
                resultDW.set(rs);
            } else {
                resultDW.set(rs, pageCount);
            }
        } catch (SQLException sqle) {
            throw sqle;
        } finally {
            // The ResultSet is closed here on every path; the callers' later close calls then act
            // on an already closed set, which JDBC allows.
            rs.close();
        }

        return resultDW;
    }

    /*
     * 페이지 처리를 위한 총 row 개수를 확인한다.
     */
    private int makeTotalCount(String sql, DataWindow dbParam, String hist_seq, int pageCount, int stmtType)
        throws SQLException {
        int totalCount = 0;
        // No count without paging: a pageCount below 1 returns 0 without querying.
        if (pageCount < 1) {
            return totalCount;
        }

        FramePlusConfig config = FramePlusConfig.getInstance();
        // Counting is off when the Database.QueryCount setting is anything but "true" (case
        // ignored); when the setting is absent, counting is on.
        String totalFlag = config.getProperty("Database.QueryCount", "true");
        boolean useTotalCount = totalFlag.equalsIgnoreCase("true");

        if (!useTotalCount) {
            return totalCount;
        }

        // The original SQL becomes a subquery, and the newline before the closing parenthesis
        // keeps a line comment at the end of the SQL from hiding it. For example, "SELECT a FROM
        // t" becomes "SELECT COUNT(*) FROM (SELECT a FROM t\n)".
        String totalSql = new StringBuilder("SELECT COUNT(*) FROM (").append(sql).append("\n)").toString();
        DataWindow countDW = new DataWindow();
        // pageCount -1 and the false flags make the nested call load the single row without
        // paging, counting or logging.
        if (stmtType == 1) {
            countDW = queryStatement(totalSql, null, hist_seq, -1, false, false);
        } else {
            countDW = queryPrepared(totalSql, dbParam, hist_seq, -1, false, false);
        }
        if (countDW != null) {
            // The count is read as text from the first cell of the first row and parsed.
            totalCount = Integer.parseInt(countDW.get(0, 0));
        }

        return totalCount;
    }

    /**
     * Changes the fetch count only for results this instance loads later.
     */
    public void setDsFetchCount(int count) {
        FETCH_SIZE = count;
    }

    public int getDsFetchCount() {
        return FETCH_SIZE;
    }

    /**
     * Statement 방식으로 갱신 쿼리를 수행한다.
     * 
     * 파라미터가 여러개인 경우 각각의 파라미터로 수행한다.
     */
    private int updateStatement(String sql, DataWindow dbParam, String hist_seq) throws SQLException {
        Statement stmt = null;
        int resultCount = 0;
        String parameterizedSql = "";

        Exception logEx = null;
        boolean result = true;
        long startTime = System.currentTimeMillis();
        try {
            stmt = conn.createStatement();

            // With parameter definitions, the SQL runs once per row of m_paramData with that row's
            // values spliced in as literals, and the affected counts are summed. For example, 3
            // rows that each update 2 records return 6.
            if (dbParam != null) {
                if (m_paramData == null) {
                    throw new DataPlusException("파라미터 정보를 알 수 없습니다.");
                }
                int paramSize = m_paramData.getRowCount();
                if (paramSize < 1) {
                    throw new DataPlusException("파라미터 정보를 알 수 없습니다.");
                }

                for (int i = 0; i < paramSize; i++) {
                    parameterizedSql = setStaticParam(sql, dbParam, i);
                    resultCount += stmt.executeUpdate(parameterizedSql);
                    // Each row is logged with its own index, all sharing the same start time.
                    makeLog(parameterizedSql, hist_seq, startTime, logEx, result, dbParam, m_paramData, i);
                }

                return resultCount;
            }

            resultCount = stmt.executeUpdate(parameterizedSql);
            makeLog(parameterizedSql, hist_seq, startTime, logEx, result, dbParam, m_paramData);
        } catch (SQLException sqle) {
            // Falls back to the raw SQL when the failure came before any row was filled in.
            if (parameterizedSql.equals("")) {
                parameterizedSql = sql;
            }
            m_Logger.error(genMessage(parameterizedSql), sqle);

            logEx = sqle;
            result = false;
            makeLog(parameterizedSql, hist_seq, startTime, logEx, result, dbParam, null);
            throw sqle;
        } catch (Exception sqle) {
            if (parameterizedSql.equals("")) {
                parameterizedSql = sql;
            }
            m_Logger.error(genMessage(parameterizedSql), sqle);

            logEx = sqle;
            result = false;
            makeLog(parameterizedSql, hist_seq, startTime, logEx, result, dbParam, null);
            throw new DataPlusException(sqle);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException sqle) {
                m_Logger.error(sqle);
            }
            // reset runs after every update attempt.
            reset();
        }

        return resultCount;
    }

    /**
     * Prepared 방식으로 갱신 쿼리를 수행한다.
     * 
     * 파라미터 행이 50개를 넘으면 batch로 수행한다.
     */
    private int updatePrepared(String sql, DataWindow org_dbParam, String hist_seq, String sqlType)
        throws SQLException {
        PreparedStatement pstmt = null;
        int resultCount = 0;

        Exception logEx = null;
        boolean result = true;
        int paramIndex = 0;

        // Works on a clone because addEmptyParam and addNullParam remove the definitions of values
        // absent from m_paramData.
        DataWindow dbParam = (DataWindow)org_dbParam.clone();

        // Type "04" writes the parameter name into the SQL in place of an absent value and rejects
        // an absent value whose PARAM_NULL contains "Y". Other update types write NULL there.
        if (sqlType.equals("04")) {
            sql = addEmptyParam(sql, dbParam);
        } else {
            sql = addNullParam(sql, dbParam);
        }

        long startTime = System.currentTimeMillis();
        try {
            pstmt = conn.prepareStatement(sql);

            if (dbParam != null) {
                if (m_paramData != null) {
                    int paramSize = m_paramData.getRowCount();
                    if (paramSize < 1) {
                        throw new DataPlusException("파라미터 정보를 알 수 없습니다. 하나 이상의 파라미터가 입력되어야 합니다.");
                    }

                    // More than 50 parameter rows go through JDBC batching; up to 50 run as
                    // separate executeUpdate calls.
                    if (paramSize > 50) {
                        int[] resultCounts = null;
                        int x = 0;

                        for (int i = 0; i < paramSize; i++) {
                            paramIndex = i;
                            pstmt = setDynamicParam(sql, dbParam, i, pstmt);
                            pstmt.addBatch();
                            // The batch is flushed after every 50000 added rows (i = 49999, 99999,
                            // ...), and the rest is sent after the loop. For example, 120000 rows
                            // flush at 50000 and 100000, and the last 20000 go in the final
                            // executeBatch.
                            if (i % 50000 == 49999) {
                                resultCounts = pstmt.executeBatch();
                                for (x = 0; x < resultCounts.length; x++) {
                                    // A driver may report SUCCESS_NO_INFO instead of a count; such
                                    // an entry counts as one row, while zero and negative codes
                                    // such as EXECUTE_FAILED add nothing.
                                    if (resultCounts[x] == Statement.SUCCESS_NO_INFO) {
                                        resultCount += 1;
                                    } else {
                                        if (resultCounts[x] > 0) {
                                            resultCount += resultCounts[x];
                                        }
                                    }
                                }
                            }

                        }
                        resultCounts = pstmt.executeBatch();
                        for (x = 0; x < resultCounts.length; x++) {
                            if (resultCounts[x] == Statement.SUCCESS_NO_INFO) {
                                resultCount += 1;
                            } else {
                                if (resultCounts[x] > 0) {
                                    resultCount += resultCounts[x];
                                }
                            }
                        }

                        // One log entry covers the whole batch, carrying the index of the last row
                        // added.
                        makeLog(sql, hist_seq, startTime, logEx, result, dbParam, m_paramData, paramIndex);

                    } else {
                        // Each row is bound and executed in turn, with its bindings replacing the
                        // previous row's, and one log entry covers them all.
                        for (int i = 0; i < paramSize; i++) {
                            pstmt = setDynamicParam(sql, dbParam, i, pstmt);
                            resultCount += pstmt.executeUpdate();
                        }
                        makeLog(sql, hist_seq, startTime, logEx, result, dbParam, m_paramData, 0);
                    }
                    return resultCount;
                } else {
                    // Reached only while m_paramData is null, which addEmptyParam and addNullParam
                    // prevent whenever definitions exist. The statement then runs without bindings
                    // and without a log entry.
                    resultCount += pstmt.executeUpdate();
                }

            } else {
                resultCount = pstmt.executeUpdate();
                makeLog(sql, hist_seq, startTime, logEx, result, dbParam, m_paramData);
            }
        } catch (SQLException sqle) {
            String errorSql = "";
            try {
                // In batch mode paramIndex holds the row being bound when the failure happened, so
                // the logged SQL shows that row's values; in the other paths it stays 0.
                errorSql = setStaticParam(sql, dbParam, paramIndex);
            } catch (Exception e) {
                errorSql = sql;
            }
            m_Logger.error(genMessage(errorSql), sqle);

            logEx = sqle;
            result = false;

            makeLog(sql, hist_seq, startTime, logEx, result, dbParam, m_paramData, paramIndex);
            throw sqle;
        } catch (Exception e) {
            String errorSql = "";
            try {
                errorSql = setStaticParam(sql, dbParam, paramIndex);
            } catch (Exception e1) {
                errorSql = sql;
            }
            m_Logger.error(genMessage(errorSql), e);

            logEx = e;
            result = false;

            makeLog(sql, hist_seq, startTime, logEx, result, dbParam, m_paramData, paramIndex);
            throw new DataPlusException(e);
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (SQLException sqle) {
                m_Logger.error(genMessage(sqle.toString()), sqle);
            }
            reset();
        }

        return resultCount;
    }

    /**
     * U/D/I 수행을 위해 입력되지 않은 파라미터가 있으면 해당 자리를 파라미터 이름으로 치환한다.
     */
    private String addEmptyParam(String sql, DataWindow dbParam) {
        if (dbParam.getRowCount() < 1) {
            return sql;
        }

        // Column names of m_paramData are upper-cased in place so the lookup below matches
        // definitions regardless of case; this also changes the shared parameter data for later
        // steps.
        if (m_paramData == null) {
            m_paramData = new DataWindow();
        }

        for (int x = 0; x < m_paramData.getColumnNameCount(); x++) {
            m_paramData.setColumnName(x, m_paramData.getColumnName(x).toUpperCase());
        }

        String dbParamName;
        String dbNull;

        // Walks from last to first so the placeholder index i stays valid after later
        // replacements. Provided values keep their definition. An absent value either raises an
        // error naming its position, e.g. "2 of 5", or has its '?' replaced by the parameter name
        // text. In the second case its definition is removed so binding skips it.
        for (int i = dbParam.getRowCount() - 1; i >= 0; i--) {
            dbParamName = dbParam.get(i, "PARAM_NAME");
            dbNull = dbParam.get(i, "PARAM_NULL");

            List paramNames = Arrays.asList(m_paramData.getColumnNames());

            if (paramNames.indexOf(dbParamName.toUpperCase()) < 0) {
                if (dbNull.indexOf("Y") > -1) {
                    throw new DataPlusException(new StringBuilder("필수항목을 입력하지 않았습니다. ").append(i + 1).append(" of ")
                        .append(dbParam.getRowCount()).toString());
                } else {
                    sql = convertSqlStr(sql, dbParamName, i, false);
                }

                dbParam.removeRow(i);
            }
        }

        return sql;
    }

    /**
     * U/D/I 수행을 위해 쿼리에서 파라미터가 설정되지 않으면 NULL값이 되도록한다.
     */
    private String addNullParam(String sql, DataWindow dbParam) {
        if (dbParam.getRowCount() < 1) {
            return sql;
        }

        // Uses the same backward walk as addEmptyParam, but an absent value's '?' becomes the SQL
        // keyword null, because convertSqlStr is given a null param, and its definition is
        // removed. The upper-casing of m_paramData column names is repeated for every definition.
        for (int i = dbParam.getRowCount() - 1; i >= 0; i--) {
            String dbParamName = dbParam.get(i, "PARAM_NAME");

            if (m_paramData == null) {
                m_paramData = new DataWindow();
            }
            for (int x = 0; x < m_paramData.getColumnNameCount(); x++) {
                m_paramData.setColumnName(x, m_paramData.getColumnName(x).toUpperCase());
            }
            List paramNames = Arrays.asList(m_paramData.getColumnNames());

            if (paramNames.indexOf(dbParamName.toUpperCase()) < 0) {
                sql = convertSqlStr(sql, null, i, false);

                dbParam.removeRow(i);
            }
        }

        return sql;
    }

    /*
     * Statement 방식에서 파라미터 값을 설정하고 해당 쿼리로 변경한 뒤 파라미터에 해당하는 값의 로그를 생성하기 위한 SQL 값을 출력한다.
     */
    private String setStaticParam(String sql, DataWindow dbParam, int index) throws SQLException {
        String parameterizedSql = "";

        // Requires at least one row of m_paramData; index selects which row supplies the values.
        if (m_paramData == null) {
            throw new DataPlusException("파라미터 정보를 알 수 없습니다.");
        }
        int paramDataCount = m_paramData.getRowCount();
        if (paramDataCount < 1) {
            throw new DataPlusException("파라미터 정보를 알 수 없습니다.");
        }

        int paramCount = dbParam.getRowCount();
        int firstIndex = 0;
        String tmp1 = "";
        String tmp2 = "";
        String paramStr = "";
        String paramName = "";
        String paramNull = "";
        Object paramData = null;
        int paramType = 0;
        int columnIndex = -1;
        int rowCount = 0;

        try {
            // Definitions are taken in order. Each one replaces the single character at the
            // position indexOfParameter returns for the current text with its value, and the
            // result becomes the text for the next definition.
            for (int i = 0; i < paramCount; i++) {
                rowCount = i + 1;
                paramName = dbParam.get(i, "param_name");
                paramType = Integer.parseInt(dbParam.get(i, "param_type"));
                paramNull = dbParam.get(i, "param_null");

                // A definition whose name is not a column of m_paramData stops the fill with a
                // DataPlusException naming its position.
                columnIndex = m_paramData.getColumnIndex(paramName);
                if (columnIndex < 0) {
                    throw new DataPlusException(new StringBuilder("\n\t").append(sql)
                        .append("\n\t파라미터에 해당하는 값을 찾을 수 없습니다.(").append(rowCount).append(" of ").append(paramCount)
                        .append(")").toString());
                }

                paramData = m_paramData.getObject(index, columnIndex);
                // A null value is accepted only when PARAM_NULL is Y, ignoring case.
                if (paramData == null) {
                    if (paramNull.equalsIgnoreCase("Y")) {
                    } else {
                        throw new DataPlusException(new StringBuilder("\n\t").append(sql)
                            .append("\n\t파라미터에 해당하는 값을 찾을 수 없습니다.(").append(rowCount).append(" of ").append(paramCount)
                            .append(")").toString());
                    }
                }

                // VARCHAR values are quoted with their single quotes doubled, so O'Brien becomes
                // 'O''Brien'. Types 98 and 99 were substituted earlier and are skipped, and any
                // other type is inserted unquoted via toString, so 42 stays 42.
                if (paramType == Types.VARCHAR) {
                    if (paramData != null) {
                        paramStr = toSqlLiteral(paramData.toString());
                    }
                } else if (paramType == 98 || paramType == 99) {
                    continue;
                } else {
                    paramStr = paramData.toString();
                }

                firstIndex = indexOfParameter(sql);
                tmp1 = sql.substring(0, firstIndex);
                tmp2 = sql.substring(firstIndex + 1);
                parameterizedSql = new StringBuilder().append(tmp1).append(paramStr).append(tmp2).toString();
                sql = parameterizedSql;
            }
            // Returns the text after all replacements; with no definitions it returns the empty
            // string.
            return parameterizedSql;
        } catch (DataPlusException e) {
            throw e;
        } catch (Exception e) {
            m_Logger.error(genMessage(new StringBuilder("\n\t").append(sql)
                .append("\n\t파라미터에 해당하는 값을 찾을 수 없습니다.(").append(rowCount).append(" of ").append(paramCount)
                .append(")\n\t").append(e.toString()).toString()), e);

            throw new DataPlusException(new StringBuilder("\n\t").append(sql)
                .append("\n\t파라미터에 해당하는 값을 찾을 수 없습니다.(").append(rowCount).append(" of ").append(paramCount)
                .append(")\n\t").append(e.toString()).toString());
        }
    }

    /**
     * Multi Value Query의 경우 값 목록 문자열을 만든다.
     */
    private String setMultiParamStr(DataWindow paramData) {
        boolean s_type = false;
        StringBuffer returnValue = new StringBuffer();

        try {
            // Cell (0,0) is a type marker: when it equals "string" the values are quoted. The
            // values themselves are in columns 1 through the last of row 0.
            if (paramData.get(0, 0).equals("string")) {
                s_type = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataPlusException("잘못된 파라미터 설정");
        }

        // Fewer than two columns means there are no values, and an empty list text is returned.
        if (paramData.getColumnCount() < 2) {
            return "";
        }

        // Every value but the last is followed by a comma, and the last is appended after the
        // loop. For example, cells "string", "a", "b'c" give 'a','b''c', and cells "number", 1, 2
        // give 1,2.
        for (int i = 1; i < paramData.getColumnCount() - 1; i++) {
            if (s_type) {
                returnValue.append(toSqlLiteral(paramData.get(0, i)));
            } else {
                returnValue.append(paramData.get(0, i));
            }
            returnValue.append(",");
        }

        if (s_type) {
            returnValue.append(toSqlLiteral(paramData.get(0, paramData.getColumnCount() - 1)));
        } else {
            returnValue.append(paramData.get(0, paramData.getColumnCount() - 1));
        }

        return returnValue.toString();
    }

    /**
     * 문자열 값을 작은따옴표로 감싼 SQL 문자열 리터럴로 만든다.
     */
    private String toSqlLiteral(String value) {
        // String.valueOf turns a null value into the text null, so it becomes 'null'. Each single
        // quote is doubled so the value cannot end the literal early.
        return new StringBuilder("'").append(String.valueOf(value).replace("'", "''")).append("'").toString();
    }

    /*
     * Prepared 방식의 쿼리에 파라미터 값을 설정한다.(중복 실행하도록한다.)
     */
    private PreparedStatement setDynamicParam(String sql, DataWindow dbParam, int index, PreparedStatement pstmt)
        throws SQLException {
        if (m_paramData == null) {
            throw new DataPlusException("파라미터 정보를 알 수 없습니다.");
        }

        int paramDataCount = m_paramData.getRowCount();
        if (paramDataCount < 1) {
            throw new DataPlusException("파라미터 정보를 알 수 없습니다.");
        }

        int paramCount = dbParam.getRowCount();
        int paramType = 0;
        String paramName = "";
        Object paramData = null;
        int columnIndex = -1;
        int rowCount = 0;
        // intCnt is the JDBC parameter position and advances only for definitions that are bound,
        // so ARRAY rows and types 98 and 99 take no position.
        int intCnt = 0;

        try {
            for (int i = 0; i < paramCount; i++) {
                rowCount = i + 1;
                paramType = Integer.parseInt(dbParam.get(i, "param_type"));
                paramName = dbParam.get(i, "param_name");
                columnIndex = m_paramData.getColumnIndex(paramName);

                if (columnIndex < 0) {
                    throw new DataPlusException(new StringBuilder("\n\t").append(sql)
                        .append("\n\t파라미터에 해당하는 값을 찾을 수 없습니다.(").append(rowCount).append(" of ").append(paramCount)
                        .append(")").toString());
                }

                try {
                    // A failed read of the value, for example a row index past the end of
                    // m_paramData, is treated as null.
                    paramData = m_paramData.getObject(index, columnIndex);
                } catch (Exception e) {
                    paramData = null;
                }

                if (paramType == Types.ARRAY) {
                    // ARRAY 타입은 바인딩하지 않는다.
                } else if (paramType == Types.NUMERIC) {
                    // For NUMERIC and DECIMAL an empty string counts as missing and is bound as
                    // SQL NULL of that type.
                    if (paramData == null || paramData.equals("")) {
                        pstmt.setNull(++intCnt, paramType);
                    } else {
                        pstmt.setObject(++intCnt, paramData, paramType);
                    }
                } else if (paramType == Types.DECIMAL) {
                    if (paramData == null || paramData.equals("")) {
                        pstmt.setNull(++intCnt, paramType);
                    } else {
                        pstmt.setObject(++intCnt, paramData, paramType);
                    }
                } else if (paramType == 98 || paramType == 99) {
                    continue;
                } else {
                    // Other types bind null as SQL NULL of that type. When the inherited security
                    // flag is set, each non-null value whose type is not DATE, TIME or TIMESTAMP
                    // is first passed to StringUtil.isSecurity with the first SQL ID.
                    if (paramData == null) {
                        pstmt.setNull(++intCnt, paramType);
                    } else {
                        if (this.security
                            && (paramType != Types.DATE && paramType != Types.TIME && paramType != Types.TIMESTAMP)) {
                            StringUtil.isSecurity(paramData.toString(), m_sqlId[0]);
                        }
                        pstmt.setObject(++intCnt, paramData, paramType);
                    }
                }
            }

            // The same statement comes back with its bindings, so callers can bind again for the
            // next row or add it to a batch.
            return pstmt;
        } catch (SQLException e) {
            // Driver errors during binding are rethrown as DataPlusException with the position
            // appended, e.g. "(3 of 4)".
            throw new DataPlusException(new StringBuilder(String.valueOf(e.getMessage())).append("(").append(rowCount)
                .append(" of ").append(paramCount).append(")").toString(), e);
        } catch (DataPlusException e) {
            throw e;
        } catch (Exception e) {
            m_Logger.error(genMessage(e.toString()), e);

            throw new DataPlusException(new StringBuilder("\n\t").append(sql)
                .append("\n\t파라미터에 해당하는 값을 찾을 수 없습니다.(").append(rowCount).append(" of ").append(paramCount)
                .append(")\n\t").append(e.toString()).toString());
        }
    }
}
