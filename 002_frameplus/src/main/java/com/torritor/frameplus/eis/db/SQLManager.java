package com.torritor.frameplus.eis.db;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * SQL 수행 담당 <Br>
 * - query(DB 조회), update(DB 입력/수정/삭제) 메소드를 제공 <BR>
 * - PreparedStatement와 Statement 두가지 방식 지원 <BR>
 * - PreparedStatement는 DB 에서 파싱된 SQL의 재사용으로 DB 부하를 줄일 수 있음. 기본값 <BR>
 * - Statement는 파라메터를 SQL 문자열에 직접 치환하여 수행 <BR>
 */
public class SQLManager extends AbstractDBManager {
    /** PreparedStatement 방식 사용 */
    public static int PREPAREDSTATEMENT = 2;

    /** Statement 방식 사용 */
    public static int STATEMENT = 1;

    /** default ResultSet Fetch Size */
    private int FETCH_SIZE = 10;

    /**
     * SQLManager() <br>
     * constructs method
     * <p>
     */
    public SQLManager() {
        super();
    }

    /**
     * SQLManager() <br>
     * constructs method
     * <p>
     * 
     * @param userinfo
     */
    public SQLManager(UserInfo userinfo) {
        this();
    }

    /**
     * Statement/PreparedStatement를 사용하여 조회 Query를 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow 타입리턴 <BR>
     * 
     * @param query 수행할 Query String
     * @param ds_fetch_count Fetch size; DataWindow 생성시 cursor 위치를 이동시키지 않고 읽어 들일 레코드 수 <BR>
     * @param statementType Statement/PreparedStatement 타입
     * @param count 전체 조회 건수를 결과셋에 기록 (DataWindow.setTotalRowCount())
     * @return com.torritor.frameplus.core.DataWindow <br>
     * @throws java.sql.SQLException
     *             <p>
     * @see com.torritor.frameplus.eis.db.SQLManager#query(String query)
     * @see com.torritor.frameplus.eis.db.SQLManager#query(String query,int ds_fetch_count)
     * @see com.torritor.frameplus.eis.db.SQLManager#queryStatement(String query)
     * @see com.torritor.frameplus.eis.db.SQLManager#queryStatement(String query,int ds_fetch_count)
     */
    public DataWindow query(String query, int ds_fetch_count, int statementType, boolean count) throws SQLException {
        // debug query String
        loggingQueryStatments(query);

        // Statement create
        Statement stmt = null;
        if (statementType == STATEMENT) {
            if (ds_fetch_count <= 0) {
                stmt = conn.createStatement();
            } else {
                stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
        } else if (statementType == PREPAREDSTATEMENT) {
            if (ds_fetch_count <= 0) {
                stmt = conn.prepareStatement(query);
            } else {
                stmt = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
        }

        int numQuestion = getDynamicParamCount(query);
        // ParamSettter를 이용
        if (this.param_setting_type == COL_SETTING) {
            param = convertParam();
        }
        ResultSet rs = null;
        try {
            // parameter binding
            if (param.size() > 0) {
                ArrayList row = (ArrayList) param.get(0);
                if (statementType == STATEMENT) {
                    query = parameterizedQuery(query, numQuestion, row);
                } else if (statementType == PREPAREDSTATEMENT) {
                    stmt = setParameters(stmt, numQuestion, row);
                }
            }

            // query execute
            if (statementType == STATEMENT) {
                rs = stmt.executeQuery(query);
            } else if (statementType == PREPAREDSTATEMENT) {
                rs = ((PreparedStatement) stmt).executeQuery();
            }
        } catch (SQLException e1) {
            if (stmt != null) {
                stmt.close();
            }
            param.clear();
            throw e1;
        }

        // resultSet to DataWindow
        DataWindow result_ds = new DataWindow();
        result_ds.setDsFetchCount(FETCH_SIZE);

        if (rs != null) {
            try {
                if (ds_fetch_count <= 0) {
                    result_ds.set(rs);
                } else {
                    result_ds.set(rs, ds_fetch_count);
                }
            } catch (SQLException sqle) {
                closeStatement(stmt);
                throw sqle;
            }

            // resultSet Close
            finally {
                try {
                    rs.close();
                } catch (SQLException ignored) {
                }
            }
        }

        // query total count
        String db_total_flag = FramePlusConfig.getInstance().getProperty("Database.QueryCount", "true");
        int totalCount = 0;
        boolean useTotalCount = false;
        useTotalCount = db_total_flag.equalsIgnoreCase("true");

        // do not set total count
        if (!useTotalCount) {
            // Not do Nothing
        }
        // set total count
        else {
            // count == false
            if (!count) {
                // Not do Nothing
            }
            // count == true : 페이지처리시(ds_fetch_count가 파라메타로 지정된경우)만 처리
            else if (ds_fetch_count > 0) {
                try {
                    totalCount = countQuery(query, statementType);
                } catch (SQLException e1) {
                    closeStatement(stmt);
                    throw e1;
                }
                result_ds.setTotalRowCount(totalCount);
            }
        }

        // statement close, parameter clear
        closeStatement(stmt);

        return result_ds;
    }

    /**
     * query의 Statement를 닫고(닫기 실패는 무시) 다음 호출을 위해 파라메터를 비운다.
     */
    private void closeStatement(Statement stmt) {
        try {
            stmt.close();
        } catch (SQLException ignored) {
        }
        param.clear();
    }

    /**
     * 조회 Query의 결과셋 건수를 리턴 <BR>
     * => SELECT COUNT(*) FROM ( query ) a 조회 Query 수행하여 결과값을 리턴.
     * <p>
     * 
     * @param query java.lang.String
     * @param statementType Statement/PreparedStatement 타입 <br>
     * @return int
     * @throws java.sql.SQLException
     *             <p>
     */
    private int countQuery(String query, int statementType) throws SQLException {
        // count 조회 String 생성.
        int totalCount = 0;
        StringBuffer countQuery = new StringBuffer();

        // original query : SELECT a,b,c FROM STUDYPLAN ....
        countQuery.append("SELECT COUNT(*) FROM ( ");
        countQuery.append(query);
        countQuery.append(" ) a");

        // modified query : SELECT COUNT(*) FROM ( SELECT a,b,c FROM
        // STUDYPLAN .... ) a
        String cntQry = countQuery.toString();

        // Statement create
        Statement stmt = null;
        if (statementType == STATEMENT) {
            stmt = conn.createStatement();
        } else if (statementType == PREPAREDSTATEMENT) {
            stmt = conn.prepareStatement(cntQry);
        }

        int numQuestion = getDynamicParamCount(cntQry);
        // parameter binding
        if (param.size() > 0) {
            ArrayList row = (ArrayList) param.get(0);
            if (statementType == STATEMENT) {
                cntQry = parameterizedQuery(cntQry, numQuestion, row);
            } else if (statementType == PREPAREDSTATEMENT) {
                stmt = setParameters(stmt, numQuestion, row);
            }
        }

        // query execute
        ResultSet rs = null;
        try {
            if (statementType == STATEMENT) {
                rs = stmt.executeQuery(cntQry);
            } else if (statementType == PREPAREDSTATEMENT) {
                rs = ((PreparedStatement) stmt).executeQuery();
            }
        } catch (SQLException e1) {
            if (stmt != null) {
                stmt.close();
            }
            param.clear();
            throw e1;
        }

        if (rs != null) {
            try {
                while (rs.next()) {
                    totalCount = Integer.parseInt(rs.getString(1));
                }
            } finally {
                try {
                    rs.close();
                } catch (SQLException ignored) {
                }
                try {
                    stmt.close();
                } catch (SQLException ignored) {
                }
            }
        }

        try {
            stmt.close();
        } catch (SQLException ignored) {
        }

        // parameter clear
        param.clear();

        return totalCount;
    }

    /**
     * PreparedStatement를 사용하여 조회 Query 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow type 리턴 <BR>
     * Fetch Size는 기본값으로 셋팅. 페이지 처리 및 전체 건수를 구하지 않음. <BR>
     * 
     * @param query java.lang.String
     * @return DataWindow
     * @throws java.sql.SQLException
     *             <p>
     * @see #setDsFetchCount(int)
     */
    public DataWindow query(String query) throws SQLException {
        return query(query, -1, PREPAREDSTATEMENT, false);
    }

    /**
     * PreparedStatement를 사용하여 조회 Query 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow type 리턴 <BR>
     * Fetch Size는 parameter로 지정된 값. 페이지 처리 전체 건수를 구함. <BR>
     * 
     * @param query java.lang.String
     * @param ds_fetch_count int
     * @return DataWindow
     * @throws java.sql.SQLException
     *             <p>
     * @see #setDsFetchCount(int)
     */
    public DataWindow query(String query, int ds_fetch_count) throws SQLException {
        return query(query, ds_fetch_count, PREPAREDSTATEMENT, true);
    }

    /**
     * PreparedStatement를 사용하여 조회 Query 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow type 리턴 <BR>
     * Fetch Size는 parameter로 지정된 값. count가 true일경우 전체 건수를 구함. <BR>
     * 
     * @param query java.lang.String
     * @param ds_fetch_count int
     * @param count 전체 결과셋 건수 조회 여부
     * @return DataWindow
     * @throws java.sql.SQLException
     *             <p>
     * @see #setDsFetchCount(int)
     */
    public DataWindow query(String query, int ds_fetch_count, boolean count) throws SQLException {
        return query(query, ds_fetch_count, PREPAREDSTATEMENT, count);
    }

    /**
     * Statement를 사용하여 조회 QUery 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow 타입 리턴 <BR>
     * Fetch size는 기본값으로 셋팅. 페이지 처리 및 전체 건수를 구하지 않음. <BR>
     * 
     * @param query java.lang.String
     * @return DataWindow
     * @throws java.sql.SQLException
     *             <p>
     * @see #setDsFetchCount(int)
     */
    public DataWindow queryStatement(String query) throws SQLException {
        return query(query, -1, STATEMENT, false);
    }

    /**
     * Statement를 사용하여 조회 QUery 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow type 리턴 <BR>
     * Fetch Size는 parameter로 지정된 값. 페이지 처리 및 전체 건수를 구함. <BR>
     * 
     * @param query java.lang.String
     * @param ds_fetch_count int
     * @return DataWindow
     * @throws java.sql.SQLException
     *             <p>
     * @see #setDsFetchCount(int)
     */
    public DataWindow queryStatement(String query, int ds_fetch_count) throws SQLException {
        return query(query, ds_fetch_count, STATEMENT, true);
    }

    /**
     * Statement를 사용하여 조회 QUery 수행 <BR>
     * 조회된 결과셋의 컬럼 정보 및 DataWindow type 리턴 <BR>
     * Fetch Size는 parameter로 지정된 값. count가 true일경우 전체 건수를 구함. <BR>
     * 
     * @param query 수행할 Query string
     * @param ds_fetch_count int
     * @param count boolean
     * @return DataWindow
     * @throws java.sql.SQLException
     *             <p>
     * @see #setDsFetchCount(int)
     */
    public DataWindow queryStatement(String query, int ds_fetch_count, boolean count) throws SQLException {
        return query(query, ds_fetch_count, STATEMENT, count);
    }

    /**
     * Insert/Update/Delete Query 수행
     * <p>
     * 
     * @param query 수행할 Query string
     * @param statementType Statement/PreparedStatement 타입 <br>
     * @return 수행에 따른 결과값 (Insert/Update/Delete 결과 건수)
     * @throws java.sql.SQLException
     *             <p>
     */
    public int update(String query, int statementType) throws SQLException {
        // debug query String
        loggingQueryStatments(query);
        int cnt = 0;

        // Statement create
        Statement stmt = null;
        if (statementType == STATEMENT) {
            stmt = conn.createStatement();
        } else if (statementType == PREPAREDSTATEMENT) {
            stmt = conn.prepareStatement(query);
        }

        int numQuestion = getDynamicParamCount(query);
        if (numQuestion == 0) {
            cnt = executeUpdate(statementType, stmt, query);
        } else {
            cnt = executeUpdateRows(statementType, stmt, query, numQuestion);
        }

        if (stmt != null) {
            stmt.close();
        }

        return cnt;
    }

    /**
     * PreparedStatement를 사용하여 Insert/Update/Delete Query 수행
     * <p>
     * 
     * @param query java.lang.String
     * @return 수행에 따른 결과값 (Insert/Update/Delete 결과 건수)
     * @throws java.sql.SQLException
     *             <p>
     */
    public int update(String query) throws SQLException {
        return update(query, PREPAREDSTATEMENT);
    }

    /**
     * Statement를 사용하여 Insert/Update/Delete Query 수행
     * <p>
     * 
     * @param query java.lang.String
     * @return 수행에 따른 결과값 (Insert/Update/Delete 결과 건수)
     * @throws java.sql.SQLException
     *             <p>
     */
    public int updateStatement(String query) throws SQLException {
        return update(query, STATEMENT);
    }

    /**
     * SQL 수행
     * <p>
     * 
     * @param statementType Statement/PreparedStatement 종류 <br>
     * @param stmt Statement/PreparedStatemnt 구분
     * @param query 수행할 Query string
     * @return SQL 수행에 따른 결과값 (Insert/Update/Delete 결과 건수)
     * @throws java.sql.SQLException
     *             <p>
     */
    private int executeUpdate(int statementType, Statement stmt, String query) throws SQLException {
        int cnt = 0;
        try {
            if (statementType == STATEMENT) {
                cnt = stmt.executeUpdate(query);
            } else if (statementType == PREPAREDSTATEMENT) {
                cnt = ((PreparedStatement) stmt).executeUpdate();
            }
        } catch (SQLException e1) {
            if (stmt != null) {
                stmt.close();
            }
            param.clear();
            throw e1;
        }

        return cnt;

    }

    /**
     * SQL 수행 (ParameterSet 값을 이용하여 Query에 반복적으로 param 적용하여 수행)
     * <p>
     * 
     * @param statementType Statement/PreparedStatement 종류
     * @param stmt Statement/PreparedStatemnt Object
     * @param query Query String
     * @param numQuestion Parameter 개수
     * @return SQL 수행에 따른 결과값 (Insert/Update/Delete 결과 건수)
     * @throws java.sql.SQLException
     *             <p>
     */
    private int executeUpdateRows(int statementType, Statement stmt, String query, int numQuestion)
            throws SQLException {

        // 반복 입력할 parameter 개수 확인
        int size = param.size();
        if (size == 0) {
            if (stmt != null) {
                stmt.close();
            }
            throw new SQLException("PreparedStatement에 파라메터 바인딩 실패 : 바인딩할 파라메터가 존재하지 않습니다.");
        }

        int cnt = 0;
        // ParamSettter를 이용
        if (this.param_setting_type == COL_SETTING) {
            param = convertParam();
            size = param.size();
        }

        ArrayList row = null;
        String orgQuery = query;

        // parameter row 개수만큼 수행
        for (int i = 0; i < size; i++) {
            row = (ArrayList) param.get(i);
            try {
                if (statementType == STATEMENT) {
                    query = parameterizedQuery(orgQuery, numQuestion, row);
                    cnt = cnt + stmt.executeUpdate(query);
                } else if (statementType == PREPAREDSTATEMENT) {
                    // Statement stmt의 numQuestion 개수만큼 ? 에 해당하는 row param
                    // bind.
                    stmt = setParameters(stmt, numQuestion, row);
                    cnt = cnt + ((PreparedStatement) stmt).executeUpdate();
                }
            } catch (SQLException e1) {
                if (stmt != null) {
                    stmt.close();
                }
                param.clear();
                throw e1;
            }
        }

        if (stmt != null) {
            stmt.close();
        }

        // parameter clear
        param.clear();
        return cnt;
    }

    /**
     * JAVA Object(String/Number) parameter binding <BR>
     * => Statemet 방식의 Query에 param(row) binding. <BR>
     * String : SQL Injection 방지를 위하여 ' -> '' 로 변환 <BR>
     * Number : toString()
     * <p>
     * 
     * @param query Query String
     * @param numQuestion Parameter 변수 갯수
     * @param row java.util.ArrayList
     * @return parameterized Query String <br>
     * @throws java.sql.SQLException
     *             <p>
     */
    public String parameterizedQuery(String query, int numQuestion, ArrayList row) throws SQLException {
        if (numQuestion > row.size()) {
            throw new SQLException("Statement에 파라메터 바인딩 실패 : 입력 파라메터가 부족합니다.");
        } else {
            String parameterizedQuery = "";
            Object paramObj = null;
            String str = null;
            for (int i = 0; i < numQuestion; i++) {
                paramObj = row.get(i);
                if (paramObj instanceof String) {
                    // 파라미터 스트링 내의 ' 특수문자는 '' (2개) 처리
                    str = "'" + paramObj.toString().replaceAll("'", "''") + "'";
                } else {
                    // 숫자는 문자열로 변환
                    str = String.valueOf(paramObj);
                }

                int idx1 = indexOfParameter(query);
                String tmp1 = query.substring(0, idx1);
                String tmp2 = query.substring(idx1 + 1);

                query = tmp1 + str + tmp2;

            }
            parameterizedQuery = query;
            return parameterizedQuery;
        }
    }

    /**
     * DataWindow 생성시 커서의 Fetch size를 지정 <BR>
     * Fetch size를 지정시 Resource Limit 적용됨. <BR>
     * Resource Limit 설정값 : Database.FetchMaxSize
     * <p>
     * Fetchsize가 Resource Limit 설정값보다 크면 설정값으로 대체됨.
     * <p>
     * 
     * @param count int
     * @see #getDsFetchCount()
     */
    public void setDsFetchCount(int count) {
        // set count limit size
        int max_count = 200;
        FramePlusConfig property = FramePlusConfig.getInstance();
        if (property != null) {
            String mcstr = property.getProperty("Database.FetchMaxSize");
            if (mcstr != null) {
                max_count = Integer.parseInt(mcstr);
            }
        }

        // count limit
        if (count > max_count) {
            count = max_count;
        }

        // set fetch size
        this.FETCH_SIZE = count;

    }

    /**
     * DataWindow 생성시 Fetch size 리턴
     * <p>
     * 
     * @return int
     * @see #setDsFetchCount(int )
     */
    public int getDsFetchCount() {
        return this.FETCH_SIZE;
    }

    /**
     * SQL String 생성
     * <p>
     * Connection.setParamSetting(String) param 셋팅과 Connection.setParam(Object)에서 가장 처음 입력된 row
     * 1개의 param을 이용
     * <p>
     * <pre>
     * - 생성 : SQL Statement
     * - 사용법 :
     * </pre>
     * 
     * <PRE>
     * SQLManager conn = new SQLManager();
     * .......
     * conn.setParam(11);
     * conn.setParam("SNAME");
     * conn.setParamSetting(SQLManager.STATEMENT);
     * String s = conn.getQueryString(&quot;select * from table where cid = ? and ce = ?&quot;);
     * System.out.println(s);
     * 
     * </PRE>
     * 
     * <pre>
     * - 출력 : 
     * </pre>
     * 
     * <PRE>
     * [Executable] select * from table where cid = 11 and ce = 'SNAME'
     * 
     * </PRE>
     * 
     * @param query 출력하고자 할 Query String
     * @return SQL을 가장 처음 입력된 row 1개의 param을 이용하여 생성. 만일 파라미터가 존재하지 않는 경우 param이 없다고 메세지 출력 <br>
     *         실행시 에러 발생할 경우 메세지를 같이 첨부
     * @see com.torritor.frameplus.eis.db.SQLManager#getQueryStrings(String query)
     * @see com.torritor.frameplus.eis.db.SQLManager#setParamSetting(int )
     * @see com.torritor.frameplus.eis.db.SQLManager#setParam(Object)
     * @see com.torritor.frameplus.eis.db.SQLManager#setParam(Object[])
     */
    public String getQueryString(String query) {
        return getQueryStrings(query)[0];
    }

    /**
     * param 셋팅과 Connection.setParam(Object)에 따라 queryString[] 생성
     * <p>
     * 생성 : SQL Statement
     * <p>
     * 사용법 :
     * <p>
     * SQLManager conn = new SQLManager();
     * <p>
     * conn.setParam(11);
     * <p>
     * conn.setParam(&quot;SNAME&quot;);
     * <p>
     * conn.setParamSetting(SQLManager.STATEMENT);
     * <p>
     * String s = conn.getQueryString(&quot;select * from table where cid = ? and ce = ?&quot;);
     * <p>
     * System.out.println(s);
     * <p>
     * 
     * @see com.torritor.frameplus.eis.db.SQLManager#setParamSetting(int)
     * @see com.torritor.frameplus.eis.db.SQLManager#setParam(Object)
     * @param query 생성할 SQL String
     * @return SQL를 param의 list 갯수만큼 생성. <br>
     *         파라미터가 존재하지 않는 경우 param이 없다고 메세지 출력 <br>
     *         실행시 에러 발생할 경우 메세지를 같이 첨부
     * @see com.torritor.frameplus.eis.db.SQLManager#getQueryString(String query)
     * @see com.torritor.frameplus.eis.db.SQLManager#setParam(Object[])
     */
    public String[] getQueryStrings(String query) {
        ArrayList tmpParam;
        if (this.param_setting_type == ROW_SETTING) {
            // param 목록을 그대로 사용
            tmpParam = this.param;
        } else {
            tmpParam = convertParam();
        }
        if (tmpParam.isEmpty()) {// 파라미터가 입력되지 않은경우..
            return new String[] { getInternalQueryString(query, new ArrayList(0)) };
        } else {
            String[] retStrs = new String[tmpParam.size()];
            for (int i = 0, tmpParamSize = tmpParam.size(); i < tmpParamSize; i++) {
                retStrs[i] = getInternalQueryString(query, (ArrayList) tmpParam.get(i));
            }
            return retStrs;
        }
    }

    /**
     * 실제 쿼리스트링을 생성하는 메서드..
     * <p>
     * 
     * @param query
     * @param parameter
     * @return
     */
    private String getInternalQueryString(String query, ArrayList parameter) {
        if (query == null) {
            if (parameter.size() == 0) {
                return "[Non-Executable] Input SQL is NULL and Parameter is EMPTY.";
            } else {
                StringBuffer sbuf = new StringBuffer();
                sbuf.append("[Non-Executable] Input SQL is NULL and Parameter is [");
                Object obj = null;
                for (int i = 0, parameterSize = parameter.size(); i < parameterSize; i++) {
                    obj = parameter.get(i);
                    if (obj instanceof String) {
                        sbuf.append("'" + obj.toString() + "'");
                    } else {
                        sbuf.append(String.valueOf(obj));
                    }
                    if (i != parameter.size() - 1) {
                        sbuf.append(", ");
                    }
                }
                sbuf.append("].");
                return sbuf.toString();
            }
        }

        int numOfQuestion = getDynamicParamCount(query);
        if (numOfQuestion <= parameter.size()) {
            try {
                return "[Executable] " + parameterizedQuery(query, numOfQuestion, parameter);
            } catch (SQLException e) {
                return "[Non-Executable]" + e.getMessage();
            }
        } else {
            StringBuffer retBuf = new StringBuffer();
            retBuf.append("[Non-Executable : CNT_OF_?(" + numOfQuestion + ") >  CNT_OF_PARAM(" + parameter.size()
                    + ")] ");
            Object obj = null;
            for (int i = 0, parameterSize = parameter.size(); i < parameterSize; i++) {
                int occur = query.indexOf("?");
                retBuf.append(query.substring(0, occur));
                query = query.substring(occur + 1);
                obj = parameter.get(i);
                if (obj instanceof String) {
                    retBuf.append("'" + obj.toString() + "'");
                } else {
                    retBuf.append(String.valueOf(obj));
                }
            }
            retBuf.append(query);
            return retBuf.toString();
        }
    }

    /**
     * Query Statement를 Logging
     * <P>
     */
    private void loggingQueryStatments(String query) {

        // 운영모드 구분
        FramePlusConfig props = FramePlusConfig.getInstance();
        String runMode = props.getProperty("ProductMode", "false");

        // 개발모드
        if ("false".equalsIgnoreCase(runMode)) {
            String[] queryStrs = getQueryStrings(query);
            for (int i = 0; i < queryStrs.length; i++) {
                FramePlusLogManager.getFramePlusLogger().debug(FramePlusLogManager.Category.SQL, null, null,
                        "SQL#." + i + " " + queryStrs[i].trim());
            }
        }
        // 운영모드 (Query 로깅하지 않음)
        else {
            // Nothing
        }
    }

}
