/*
 * Runs the SQL behind the personal menu screens against X_MYMENU. Each method opens its own
 * SQLManager, binds the user ID (and menu ID) as positional parameters starting at index 0, and
 * closes the manager in finally. SQL errors are logged through the framework logger and rethrown
 * as AppException, with code XX00006 for reads and XX00009 for the insert. insMyMenu calls maxSEQ
 * on a separate connection to pick the new entry's sort position before it inserts.
 */
package com.torritor.frameplus.app.mymenu;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

public class MyMenuDAO {
	/**
	 * Joins each saved entry to X_MENU by SEQ_NO to get its text and URI, keeps only non-folder
	 * menus, and orders by the user's sort position.
	 */
	private final static String SELECT_MYMENU =
        "SELECT ME.TEXT, MY.MENU_ID, MY.SORT_SEQ ,ME.URI "+
        "FROM X_MYMENU MY ,X_MENU ME "+
        "WHERE MY.USER_ID = ? "+
        "AND MY.MENU_ID = ME.SEQ_NO "+
        "AND ME.FOLDER = 'N' "+
        "ORDER BY MY.SORT_SEQ ";

        
    /**
     * Returns raw menu IDs with no join; the caller counts the rows.
     */
    private final static String SELECT_MYMENU2 =
        "SELECT MENU_ID "+
        "FROM X_MYMENU "+
        "WHERE USER_ID = ? ";
    
    private final static String SELECT_MYMENU3 =
        "SELECT COUNT(*) "+
        "FROM X_MYMENU "+
        "WHERE USER_ID = ? "+
        "AND MENU_ID = ?";
    
     /**
      * Bound in this order: user ID, numeric menu ID, sort sequence, creation timestamp string.
      */
     private final static String INSERT_MYMENU2 =
        "INSERT INTO X_MYMENU(USER_ID, MENU_ID, SORT_SEQ, CREATE_DATETIME) "+
        "VALUES (?,?,?,?)";
     
     private final static String SELECT_MAX_SEQ =
         "SELECT MAX(SORT_SEQ) "+
         "FROM X_MYMENU "+
         "WHERE USER_ID = ?"; 
        
    private IFramePlusLog bizlog = FramePlusLogManager.getFramePlusLogger();
    
    public MyMenuDAO(){}  
    
    public DataWindow getMyMenu(UserInfo userInfo, AuthInfo authInfo) throws AppException {
        DataWindow        dw        = null;
        SQLManager        sqlManager= new SQLManager ();
        
        try {
            sqlManager.connect();
            sqlManager.setParam(0, userInfo.getId());
            dw        = sqlManager.query (SELECT_MYMENU);
        } catch(SQLException e1){
            bizlog.error(FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "마이메뉴 조회 실패" + e1);
            throw new AppException("XX00006","마이메뉴 조회 실패" + e1.getMessage(), "마이메뉴 조회 실패" + e1.getMessage());
        }finally {
            sqlManager.close();
        }
        return dw;
    }
    
    public DataWindow getMyMenuCount(UserInfo userInfo, AuthInfo authInfo) throws AppException {
        DataWindow rltDW = null;
        SQLManager sqlMgr = new SQLManager();

        try{
            sqlMgr.connect();
            sqlMgr.setParam(0, userInfo.getId());
            rltDW = sqlMgr.query(SELECT_MYMENU2);
        } catch(SQLException e1){
            bizlog.error(FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "마이메뉴 조회 실패" + e1);
            throw new AppException("XX00006","마이메뉴 조회 실패" + e1.getMessage(), "마이메뉴 조회 실패" + e1.getMessage());
        } finally {
            sqlMgr.close();
        }

        return rltDW;
    }
    
    public DataWindow getExistMyMenu(UserInfo userInfo, AuthInfo authInfo, String menuId) throws AppException {
        DataWindow rltDW = null;
        SQLManager sqlMgr = new SQLManager();

        try
        {
            sqlMgr.connect();
            sqlMgr.setParam(0, userInfo.getId());
            // Trimmed so stray spaces in the request parameter do not make a saved entry look new.
            sqlMgr.setParam(1, menuId.trim());

            rltDW = sqlMgr.query(SELECT_MYMENU3);
        }
        catch(SQLException e1)
        {
            bizlog.error(FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "마이메뉴 조회 실패" + e1);
            throw new AppException("XX00006","마이메뉴 조회 실패" + e1.getMessage(), "마이메뉴 조회 실패" + e1.getMessage());
        }
        finally
        {
            sqlMgr.close();
        }

        return rltDW;
    }
    
    public int insMyMenu(UserInfo userInfo, AuthInfo authInfo, String menuId) throws AppException 
    {
        SQLManager sqlMgr = new SQLManager();
        
        int result = 0;
        
        String currentDatetime = DateUtil.currentDate(0,0);
        // The sort sequence is computed on maxSEQ's own connection before this method connects.
        int maxCnt = maxSEQ(userInfo, authInfo);
        try
        {
            sqlMgr.connect();
            sqlMgr.setParam(0, userInfo.getId());
            // Parsed to int here, while getExistMyMenu binds it as a string. A non-numeric ID
            // throws NumberFormatException, which passes by the SQLException catch below.
            sqlMgr.setParam(1, Integer.parseInt(menuId.trim()));
            sqlMgr.setParam(2, maxCnt);
            sqlMgr.setParam(3, currentDatetime);
            
            result  = sqlMgr.update(INSERT_MYMENU2);
        }
        catch(SQLException e1)
        {
            bizlog.error(FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "마이메뉴 추가 실패" + e1);
            throw new AppException("XX00009","마이메뉴 추가 실패" + e1.getMessage(), "마이메뉴 추가 실패" + e1.getMessage());
        }
        finally
        {
            sqlMgr.close();
        }
        return result;
    }
    
    /**
     * Returns the user's highest SORT_SEQ plus one, so the new entry sorts last: with sequences 1,
     * 2 and 4, the next is 5. Any exception, such as a failed connect or a value parseInt cannot
     * read, leaves result at 0 and gives 1.
     */
    private int maxSEQ(UserInfo userInfo, AuthInfo authInfo)
    {
        SQLManager sqlMgr = new SQLManager();

        int result = 0;

        try
        {
            sqlMgr.connect();
            sqlMgr.setParam(0, userInfo.getId());
            DataWindow dw = sqlMgr.query(SELECT_MAX_SEQ);
            result = Integer.parseInt(dw.get(0,0));
        }
        catch(Exception e)
        {

        }
        finally
        {
            sqlMgr.close();
        }
        return result+1;
    }
}
