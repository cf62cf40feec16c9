package com.torritor.frameplus.eis.db;

import com.torritor.frameplus.log.FramePlusLogManager;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class is extended by BatchManager and SPManager <br>
 */
public abstract class AbstractDBManager {
    
    // DataSource Connection 과 PreparedStatement 수행에 필요한 메소드를 모아놓은
    // DBConnection 클래스를 의미함.
    protected DBConnection DBConn = null;
    
    // PreparedStatement 혹은 CallableStatement를 얻기위한 Connection 클래스
    protected Connection conn = null;
    
    // 각 메소드를 통해 파라메터로 들어온 값들을 저장하는  arrayList.
    // setColParam 메소드로 파라메터를 저장하면 param_setting_type이  2로 셋팅되어
    // convertParam 메소드를 이용해 행,열을 바꾸게 됨.
    // 즉, 모두 setRowParam 메소드로 통일해서 사용하면 convertParam 메소드가 수행되지 않음.
    protected ArrayList param = null;
    
    // 파라메터의 소팅 순서의 현재 설정값을 의미함.
    // setRowParam 로 설정시 ROW_SETTING으로 셋팅되고,
    // setColParam 으로 설정시 COL_SETTING으로 셋팅된다.
    protected int param_setting_type;
    
    // Parameter 설정시 row 설정으로 한다.
    protected final int ROW_SETTING = 1;
    
    // Parameter 설정시 column 설정으로 한다.
    protected final int COL_SETTING = 2;
    
    /**
     * 기본생성자, 각종 변수 초기화  메소드
     */
    protected AbstractDBManager() {
        DBConn = new DBConnection();
        param = new ArrayList();
        // A new manager starts in row mode, so setParam calls alone never trigger the transpose in
        // convertParam.
        param_setting_type = ROW_SETTING;
    }
    
    /**
     * DataBaseManager를 사용하는 TXAction 실행 시 ServiceLocator의 각기 다른 
     * ID를 찾기 위한 Context ID 값을 DBConnection에게 전달
     */
    public String getContextID(){
        return DBConn.getContextID();
    }
    
    public void setContextID(String contextID){
        DBConn.setContextID(contextID);    
    }
    
    /**
     * DataSource로 Connection 얻는 메소드
     */
    public void connect(String dataSource) throws SQLException {
        // A null or empty name falls back to the configured connection type, the same as
        // connect().
        if (dataSource != null && !dataSource.equals("")) {
            DBConn.connect(dataSource);
        }else {
            DBConn.connect();
        }
        
        // DBConn.connect closes the connection it held before opening a new one, so repeated
        // connect calls do not leave the old one open.
        conn = DBConn.getConnection();
        
    }
        
    /**
     * 환경설정의 ConnectionType에 따라 Connection 얻는 메소드
     */
    public void connect() throws SQLException {
        DBConn.connect();
        
        conn = DBConn.getConnection();
        
    }

    /**
     * Connection 설정 메소드.
     */
    public void setConnection(Connection conn){
        // A connection supplied here is closed by close() in the same way as one obtained through
        // connect.
        this.conn = conn;
    }
    
    public Connection getConnection(){
        return conn;
    }
    
    /**
     * Connection 종료 메소드.
     */
    public void close() {
        // Failures from DBConn are ignored so that the local connection below is still closed.
        try { DBConn.close(); } catch(Exception e) {}
        
        try {
            // After connect, conn is the same object DBConn has just closed, and the isClosed
            // check skips a second close.
            if (conn != null && !conn.isClosed()) {
                conn.close();
                conn = null;
            }
                
            // Parameters are cleared only when closing succeeds. After a logged SQLException they
            // stay in place.
            reset();
            
        } catch(SQLException e) {
            e.printStackTrace();
            FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.FRAMEWORK,
                    null,
                    null,
                    "Fail to close Connection(" 
                      + e.getErrorCode() + ":" + e.getLocalizedMessage(),
                      e);
        }
    }
    
    /**
     * 속성 초기화 메소드
     */
    public void reset() {
        param.clear();
    }
    
    /**
     * commit 메소드
     */
    public void commit() {
        try {
            // conn must first be set by connect or setConnection. A SQLException is logged and
            // rethrown as an unchecked exception, so callers can detect a failed commit. An
            // auto-commit connection (XM_OpBean, XM_TaskOpBean) has nothing left to commit.
            if (conn.getAutoCommit()) return;
            conn.commit();
        } catch(SQLException e) {
            e.printStackTrace();
            FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.FRAMEWORK,
                    null,
                    null,
                    "Fail to commit Connection(" 
                      + e.getErrorCode() + ":" + e.getLocalizedMessage(),
                      e);
            throw new RuntimeException("Fail to commit Connection", e);
        }
    }
    
    /**
     * rollback 메소드
     */
    public void rollback() {
        try {
            // A failed rollback is only logged.
            conn.rollback();
        } catch(SQLException e) {
            e.printStackTrace();
             FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.FRAMEWORK,
                    null,
                    null,
                    "Fail to close Connection(" 
                      + e.getErrorCode() + ":" + e.getLocalizedMessage(),
                      e);
        }
    }
    
    /**
     * AutoCommit 설정 메소드
     */
    public void setAutoCommit(boolean autoCommit) {
        try {
            conn.setAutoCommit(autoCommit);
        } catch (SQLException e) {
            e.printStackTrace();
            FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.FRAMEWORK,
                    null,
                    null,
                    "Fail to set autocommit flag(" 
                      + e.getErrorCode() + ":" + e.getLocalizedMessage(),
                      e);
        }
    }
    
    /**
     * AutoCommit 설정값을 가져오는 메소드
     */
    public boolean getAutoCommit() {
        boolean flag = false;
        try {
            // On failure this returns false, which looks the same as auto-commit actually being
            // off.
            flag = conn.getAutoCommit();
        } catch (SQLException e) {
            e.printStackTrace();
            FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.FRAMEWORK,
                    null,
                    null,
                    "Fail to get autocommit flag(" 
                      + e.getErrorCode() + ":" + e.getLocalizedMessage(),
                      e);
        }
        return flag;
    }
    
    /**
     * Parameter값을 받아 넣는 메소드 하나의 Parameter 집합을 파라미터 배열로 
     * 입력 row는 수행 order에  따라서 붙여진다. 실행은 PreparedStatement의 
     * addBatch로 수행되므로 한 DML을 여러번 파라미터를 바꾸어 수행하는 것에만 
     * 가능하다.
     */
    public void setRowParam(int index, String[] arg) {
        // arg must be non-null. Unlike in setColParam, an empty array is still added as an empty
        // row.
        int len = arg.length;
        ArrayList row = new ArrayList(len);
        for(int i=0;i<len;i++) {
            row.add(arg[i]);
        }
        
        // The mode is set by the last call made. Calling setColParam after setRowParam makes the
        // whole list be treated as columns.
        param_setting_type = ROW_SETTING;
        
        // A negative or too-large index appends. A valid index inserts the row and shifts later
        // rows down; it does not replace them.
        if (index >=0 && index <= param.size()) {
            param.add(index, row);
        }else {
            param.add(row);
        }
    }
    
    /**
     * Parameter값을 받아 넣는 메소드 여러개의 Parameter 집합을 파라미터 배열로 
     * 입력 column은 수행 order에 따라 붙여진다. 실행은 PreparedStatement의 
     * addBatch로 수행되므로 한 DML을 여러번 파라미터를 바꾸어 수행하는 것에만 
     * 가능하다. 
     */
    public void setColParam(int index, String[] arg) {
        // Null or empty input is ignored and leaves the current mode unchanged.
        if (arg == null || arg.length == 0) {
            return;
        }
        int len = arg.length;
        ArrayList col = new ArrayList(len);
        for(int i=0;i<len;i++) {
            col.add(arg[i]);
        }
        
        param_setting_type = COL_SETTING;
        
        if (index >=0 && index <= param.size()) {
            param.add(index, col);
        }else {
            param.add(col);
        }
    }
    
    /**
     * Parameter  전치 메소드.
     */
    protected ArrayList convertParam() {
        if (param.isEmpty()) {
            return new ArrayList(0);
        }

        ArrayList list = new ArrayList();
        
        // The first column's length sets the number of rows. Each later column needs at least that
        // many entries, or col.get(i) throws IndexOutOfBoundsException; extra entries are dropped.
        // Columns ["a","b"] and ["1","2"] become rows ["a","1"] and ["b","2"].
        int row_size =  ((ArrayList)param.get(0)).size();
        int col_size =  param.size();
    
        for (int i=0;i<row_size;i++) {
            ArrayList row = new ArrayList(col_size);
            for (int j=0;j<col_size;j++) {
                ArrayList col = (ArrayList)param.get(j);
                row.add(col.get(i));
            }
            row.trimToSize();
            list.add(row);
        }
        
        list.trimToSize();
        
        return list;
    }
    
    /**
     * Parameter값을 받아 넣는 메소드 param에 넣어야 하는 하나의 row 집합을 
     * 한 row에 입력 row는 수행 order에 따라서 붙여진다. 즉, 파라미터의 첫번째 
     * 인덱스는 0이어야 하며, 이 값들은 순서대로 설정된다.
     */
    public void setParam(int index, String arg) {
        setRowParameter(index, arg);
    }
    
    public void setParam(int index, int arg) {
        setRowParameter(index, new Integer(arg));
    }
    
    public void setParam(int index, boolean arg) {
        setRowParameter(index, new Boolean(arg));
    }
    
    public void setParam(int index, Date arg) {
        setRowParameter(index, arg);
    }
    
    public void setParam(int index, double arg) {
        setRowParameter(index, new Double(arg));
    }
    
    public void setParam(int index, float arg) {
        setRowParameter(index, new Float(arg));
    }
    
    public void setParam(int index, long arg) {
        setRowParameter(index, new Long(arg));
    }
    
    public void setParam(int index, BigDecimal arg) {
        setRowParameter(index, arg);
    }
    
    public void setParam(int index, Blob arg) {
        setRowParameter(index, arg);
    }
    
    /**
     * Parameter값을 받아 넣는 메소드 보조 메소드.
     */
    private void setRowParameter(int index, Object arg) {
        ArrayList row = null;
        
        // Single-value setParam calls all write into the first row, which builds one execution.
        if (param.size() > 0) {
            Object obj = param.get(0);
            row = (ArrayList)obj;
            
            // An index inside the row inserts and shifts; it does not replace. After
            // setParam(0,"x") and setParam(1,"y"), a call to setParam(0,"z") gives [z, x, y].
            if (index >= row.size()) {
                row.add(arg);
            }else {
                row.add(index, arg);
            }
            
        }else {
            row = new ArrayList();
            row.add(arg);
            param.add(row);
        }
        
        param_setting_type = ROW_SETTING;
    }
    
    /**
     * Dynamic Parameter 갯수 세는 메소드 문자열상수 안의 ?는 세지 않는다. 따라서, 
     * "'%WW ???'" 는 계산하지 않는다.
     */
    protected int getDynamicParamCount(String query) {
        // Counts ? only outside single-quoted literals. Inside a literal, a doubled quote is an
        // escaped quote and does not end it. "SELECT 'it''s ?' FROM t WHERE a = ?" gives 1.
        // Double-quoted identifiers and SQL comments are not skipped.
        int numQuestion = 0;
        boolean isString = false;
        boolean isEscape = false;
        
        final char QUESTION = '?';
        
        for(int i=0, len=query.length();i<len;i++) {
            if (isString) {
                if (query.charAt(i) == '\'') {
                    if (isEscape) {
                        isEscape = false;
                    }else {
                        // This marks the first of two quotes. The isEscape branch consumes the
                        // second one on the next character.
                        if (i+1 < query.length() && query.charAt(i+1) == '\'') {
                            isEscape = true;
                            continue;
                        }
                        isString = false;
                    }
                }
            }else {
                if (query.charAt(i) == '\'') {
                    isString = true;
                    continue;
                }
                if (query.charAt(i) == QUESTION) {
                    numQuestion++;
                    continue;
                }
            }
        }
        
        return numQuestion;
    }
    
    /**
     * PreparedStatement 에 주어진 파라메터를 설정하는 공통 함수.
     */
    protected PreparedStatement setParameters(Object obj
                                            , int numQuestion
                                            , ArrayList row) throws SQLException {
        
        PreparedStatement pstmt = null;
        // Fewer values than placeholders fails before anything is bound. Values past numQuestion
        // are ignored.
        if (numQuestion > row.size()) {
            throw new SQLException(
                    "PreparedStatement에 파라메터 바인딩 실패 :"
                    + " 입력 파라메터가 부족합니다.");
        }
        
        // The same statement object is bound and returned. JDBC placeholders are 1-based, hence
        // i+1.
        pstmt = (PreparedStatement)obj;
        try {
            Object paramObj = null;
            
            for(int i=0;i<numQuestion;i++) {
                paramObj = row.get(i);
                
                // Only java.sql.Date is matched. Other date types, such as java.util.Date, reach
                // the unsupported-type exception.
                if (paramObj instanceof String) {
                    pstmt.setString(i+1, (String)paramObj);
                }else if(paramObj instanceof Integer) {
                    pstmt.setInt(i+1, ((Integer)paramObj).intValue());
                }else if(paramObj instanceof Boolean) {
                    pstmt.setBoolean(i+1, ((Boolean)paramObj).booleanValue());
                }else if(paramObj instanceof Double) {
                    pstmt.setDouble(i+1, ((Double)paramObj).doubleValue());
                }else if(paramObj instanceof Float) {
                    pstmt.setFloat(i+1, ((Float)paramObj).floatValue());
                }else if(paramObj instanceof Long) {
                    pstmt.setLong(i+1, ((Long)paramObj).longValue());
                }else if(paramObj instanceof Date) {
                    pstmt.setDate(i+1, (Date)paramObj);
                }else if(paramObj instanceof BigDecimal) {
                    pstmt.setBigDecimal(i+1, (BigDecimal)paramObj);
                }else if(paramObj instanceof Blob) {
                    pstmt.setBlob(i+1, (Blob)paramObj);
                 }else if(paramObj instanceof NullParamObject) {
                    ((NullParamObject)paramObj).setNullParamAtPreparedStatement(pstmt, i+1);
                } else if (paramObj != null) {
                     Class clazz = paramObj.getClass();
                     throw new SQLException(
                            "The type of object(" + clazz.getName() + 
                            ") you passed is not being supported by "
                            + "AbstractDBManager.");
                } else {
                    // A plain null is bound without a type. setNullParam passes the driver an
                    // explicit SQL type instead.
                    pstmt.setObject(i+1, null);
                }
            }
        }catch(ArrayIndexOutOfBoundsException aob) {
            // The statement is closed before the wrapped exception is thrown, so callers must not
            // reuse it.
            if (pstmt != null) {
                 pstmt.close();
            }
            throw new SQLException(
                    "PreparedStatement에 파라메터 바인딩 실패 "
                    + aob.getMessage());
        }
        
        return pstmt;
    }
    
    /** null parameter 설정을 위한 메소드 */
    public void setNullParam(int index, int sqlType) {
        
        // The null marker goes into the first row at the given index, the same as setParam.
        setRowParameter(index, new NullParamObject(sqlType));
        
    } // end of setNullParam method
    
    /** null parameter 설정을 위한 메소드 */
    public void setNullParam(int index, int sqlType, String typeName){
        
        setRowParameter(index, new NullParamObject(sqlType, typeName));

    } // end of setNullParam method
    
    
    /**
     * parameter 가 처음으로 나오는 곳의 index 을 검색한다. 문자열 상수는
     * 패스한다.
     */
     protected int indexOfParameter(String query) {
         // Uses the same literal scanning as getDynamicParamCount. Returns the character offset of
         // the first placeholder outside literals, or -1 if there is none. "a = 'x?' AND b = ?"
         // returns 17.
         int index = -1;
         boolean isString = false;
         boolean isEscape = false;
         
         final char QUESTION = '?';

         for(int i=0, len=query.length();i<len;i++) {
             if (isString) {
                 if (query.charAt(i) == '\'') {
                     if (isEscape) {
                         isEscape = false;
                     }else {
                         if (i+1 < query.length() && query.charAt(i+1) == '\'') {
                             isEscape = true;
                             continue;
                         }
                         isString = false;
                     }
                 }
             }else {
                 if (query.charAt(i) == '\'') {
                     isString = true;
                     continue;
                 }
                 if (query.charAt(i) == QUESTION) {
                     index = i;
                     break;
                 }
             }
         }
         return index;
     }
    // End of AbstractDBManager class
}
