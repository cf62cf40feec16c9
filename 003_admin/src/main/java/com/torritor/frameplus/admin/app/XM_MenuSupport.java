/*
 * Helper queries for the menu tree: the depth that a child of a given menu should get, whether a
 * menu is a folder, and a menu with all its descendants in tree order. Each method opens and
 * closes its own SQLManager and turns SQL failures into logged AppExceptions. XM_MenuPopupBean
 * calls calculateDepth when it inserts a menu.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * 메뉴아이템을 계산하기 위한 지원 Class 이다.
 */
public class XM_MenuSupport {
  private String SELECT_MENU_ITEM_DEPTH
    = "select depth from X_MENU where seq_no = ?";
  private String SELECT_FOLDYN
    = "select folder from X_MENU where seq_no = ?";
  private String SELECT_SUB_MENU
    = "select SEQ_NO, PARENT_ID"
      + "\tfrom  X_MENU order by DEPTH, SEQ_NO desc";

  protected int calculateDepth(String userId, String ataskId, String parentId)
      throws AppException {
    int depth = 0;
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;       // return DataWindow Object
    try {
      sqlMgr.connect();
      sqlMgr.setParam(0, parentId);
      dw = sqlMgr.query(SELECT_MENU_ITEM_DEPTH);
      String val = dw.get(0, 0);
      if(val != null && !val.equals("") ) {
        // Returns the parent's depth plus one, so a parent at 0 gives 1. A null or empty depth
        // leaves the result at 0.
        depth = Integer.parseInt(val) + 1;
      }
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "Menu Depth 조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "Menu Depth 조회");
    } finally {
      sqlMgr.close();
    }
    return depth;
  }

  protected boolean isFolder(String userId, String ataskId, String menuId)
    throws AppException {
    boolean flag = false;
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;       // return DataWindow Object
    try {
      sqlMgr.connect();
      sqlMgr.setParam(0, menuId);
      dw = sqlMgr.query(SELECT_FOLDYN);
      String val = dw.get(0, 0);
      // Only the exact value "Y" counts as a folder, so "y" or null give false.
      if(val != null && val.equals("Y")) {
        flag = true;
      }
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "Folder 여부 조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "Folder 여부 조회");
    } finally {
      sqlMgr.close();
    }
    return flag;
  }

  /**
   * 특정 메뉴와 그 하위메뉴를 조회해온다.
   * 메뉴코드-하위메뉴 순서로 조회해온다.
   */
  protected DataWindow getSubMenu(String userId, String ataskId, String menuId)
    throws AppException {
    SQLManager sqlManager = new SQLManager();
    DataWindow  result = null;

    try {
      sqlManager.connect();
      // Loads every menu at once. Ordering by DEPTH puts shallower rows first, so a parent is
      // already in the list when its children arrive.
      DataWindow tmpdw = sqlManager.query(SELECT_SUB_MENU);
      int rowCount = tmpdw.getRowCount();
      if(rowCount > 0 ) {
        LinkedList tlist = new LinkedList();
        String parentId = null;
        String currentId = null;
        String[] listObj = (String[])null;

        // 재배열
        for(int i=0; i < rowCount; i++) {
          currentId = tmpdw.get(i, 0);
          if(currentId != null && menuId.equals(currentId)) {
            // The requested menu seeds the list. Until it is found, the list is empty and no other
            // row can be attached.
            tlist.addFirst(tmpdw.getRow(i));
          } else {
            parentId = tmpdw.get(i, 1);
            // Each row is inserted right after its parent if that parent is already listed, and
            // rows outside the subtree are dropped. Siblings arrive in descending SEQ_NO and each
            // goes directly after the parent, so they end up ascending: children 7 then 5 of P
            // give P,5,7. Grandchildren land right after their own parent, which gives depth-first
            // order.
            for(int j=0; j < tlist.size(); j++) {
              listObj = (String[])tlist.get(j);
              if(parentId != null && parentId.equals(listObj[0])) {
                tlist.add(j+1, tmpdw.getRow(i));
              }
            }
          }
        }

        // Data 이동
        result = new DataWindow(0, tmpdw.getColumnCount(), "sub_menu_result");
        result.setColumnName(tmpdw.getColumnNames());
        for(int n=0; n < tlist.size(); n++) {
          result.addRow(n, (String[])tlist.get(n));
        }
        // If the table has no rows, result stays null and null is returned. If menuId is absent,
        // the result has zero rows.
        return result;
      }
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "Sub Menu 조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "Sub Menu 조회");
    } finally {
      sqlManager.close();
    }
    return result;
  }
}
