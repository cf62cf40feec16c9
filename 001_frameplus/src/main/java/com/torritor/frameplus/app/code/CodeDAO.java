/*
 * Reads in-use code groups and codes from the database and returns each result as a DataWindow.
 * Each public method creates its own SQLManager, connects, runs one fixed query and closes the
 * manager in a finally block, so calls share no connection and need no particular order. A
 * SQLException is rethrown as AppEJBException carrying only its message text, not the exception
 * itself.
 */
package com.torritor.frameplus.app.code;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppEJBException;

import java.sql.SQLException;

/**
 * DB에서 Code테이블의 데이터를 읽어오는 DAO(Data Access Object) 객체
 */
public class CodeDAO {
    /**
     * 코드테이블 조회 SQL문
     */
    private final String SELECT_CODE =
            "SELECT b.CODE, b.CODE_NAME,\tb.GROUP_CODE, a.GROUP_NAME" +
            " FROM X_CODE_GROUP a, X_CODE b WHERE a.USE_YN = 'Y' AND b.USE_YN = 'Y'" +
            " AND a.GROUP_CODE = b.GROUP_CODE" +
            " ORDER BY GROUP_CODE, CODE";

    /**
     * 코드그룹 테이블 조회 SQL문
     */
    private final String SELECT_CODE_GROUP =
            "SELECT GROUP_CODE, GROUP_NAME FROM X_CODE_GROUP" +
            " WHERE GROUP_CODE <> 'ROOT' AND USE_YN = 'Y'" +
            "ORDER BY GROUP_CODE";

    /**
     * 생성자
     */
    public CodeDAO() {
    }

    /*********************************************************************
    /* 코드테이블 조회
     *********************************************************************/
    /**
     * Code테이블에서 데이터를 읽어 DataWindow형태로 반환하는 메쏘드
     * @return DataWindow 코드데이터
     */
    public DataWindow getCode()
        throws AppEJBException {
        DataWindow dw = new DataWindow();
        SQLManager sqlMgr = new SQLManager();
        try {
            // connect must run before query on the same manager; if connecting throws, the finally
            // block below still closes the manager.
            sqlMgr.connect();
            dw = sqlMgr.query(SELECT_CODE);

            } catch (SQLException sqle) {
            	  throw new AppEJBException("코드 테이블 조회 실패" + sqle.getMessage());
        } finally {
            // Closing in finally releases the connection whether the query returned normally or
            // threw.
            sqlMgr.close();
        }
        return dw;
    }

    /*********************************************************************
    /* 코드그룹 테이블 조회
     *********************************************************************/
    /**
     * Code그룹 테이블에서 데이터를 읽어 DataWindow형태로 반환하는 메쏘드
     * @return DataWindow 코드데이터
     */
    public DataWindow getCodeGroup()
        throws AppEJBException {
        DataWindow dw = new DataWindow();
        // getCode uses the same connect, query and close sequence; only the SQL differs.
        SQLManager sqlMgr = new SQLManager();
        try {
            sqlMgr.connect();
            dw = sqlMgr.query(SELECT_CODE_GROUP);

            } catch (SQLException sqle) {
            	  throw new AppEJBException("코드그룹 테이블 조회 실패" + sqle.getMessage());
        } finally {
            sqlMgr.close();
        }
        return dw;
    }
}
