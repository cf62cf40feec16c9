/*
 * Runs the SQL that maintains the X_MENU tree: listing menus, reading one menu with its parent and
 * task names, inserting, updating with sibling reordering, deleting, searching folders, and
 * finding the highest display index under a parent. Every method creates its own SQLManager, binds
 * zero-based parameters to the ? markers, runs its statement, commits if it writes, and closes the
 * manager in finally. SQL failures are logged under frameplus.admin with the caller's user and
 * task ids and rethrown as AppException with a code for each operation. setMenuInfo is the only
 * method that runs several statements in one transaction and rolls them back on failure.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 * Holds no per-call state: the only fields are SQL strings, and each method creates, uses and
 * closes its own SQLManager.
 */
public class XM_MenuDAO implements IXM_MenuDAO {

  // 전체 메뉴조회
  private String SELECT_ALL_MENU_INFO
    = "select SEQ_NO, TEXT, FOLDER, PARENT_ID, DP_IDX, DEPTH "
      + "from X_MENU order by DEPTH, DP_IDX, SEQ_NO";

  // 개별 메뉴 조회
  private String SELECT_DETAIL_MENU_INFO
    =  "select A.seq_no, A.name, uri, target, text, folder, parent_id, depth, task_id, use, B.name, C.name, A.dp_idx "
      + "from   X_MENU A "
      + "LEFT JOIN (select seq_no, name from X_MENU) B "
      + "ON  A.parent_id = B.seq_no "
      + "LEFT JOIN X_TASK C on A.task_id = C.id "
      + "where  A.seq_no = ?";

  //메뉴그룹을 조회
  private String SELECT_MENU_GROUP
    = "select seq_no, name"
              + "\tfrom X_MENU where depth = 0";

  /** 메뉴 수정 */
  private String UPDATE_MENU_INFO
    = "update X_MENU"
      + "\tset   name = ?, uri = ?, target = ?, text = ?, folder = ?, parent_id = ?, depth = ?, task_id = ?, dp_idx = ? , upd_usr = ?, upd_datetime=?, use=? "
      + "where  seq_no = ?";

  /**
   * The key comes from the SEQ_X_MENU sequence, so callers never supply seq_no. dp_idx is not in
   * the column list, so it gets the table's default.
   */
  private String INSERT_MENU_INFO
      = "insert into X_MENU (seq_no, name, uri, target, text, folder, parent_id, depth, task_id, create_usr, create_datetime, use) "
      + "values (SEQ_X_MENU.NEXTVAL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  /**
   * The LIKE pattern is bound as given, so the caller supplies any wildcards. Only rows whose
   * FOLDER is exactly 'Y' match.
   */
  private String SELECT_MENU_FOLDER
    = "select SEQ_NO, NAME, TEXT, PARENT_ID"
      + " from   X_MENU"
      + "\twhere  FOLDER = 'Y'"
      + "\tand"
      + "\tNAME like ? order by DEPTH, SEQ_NO desc";

  private String DELETE_MENU_INFO
    = "delete from X_MENU "
      + "where seq_no = ?";

  /**
   * setMenuInfo binds whole DP_IDX and SEQ_NO columns to this statement, so one call renumbers
   * every sibling.
   */
  private String SORT_MENU_INFO
      = "update X_MENU set dp_idx = ? where seq_no = ?";

  /**
   * Returns the siblings in display order. SEQ_NO breaks ties, which matters right after
   * setMenuInfo has written a dp_idx equal to another sibling's.
   */
  private String SELECT_DP_IDX
      = "select seq_no, dp_idx from X_MENU where parent_id = ? order by dp_idx, seq_no";

  /**
   * MAX over no matching rows still returns one row holding NULL, which getMAXDpIdx turns into 0.
   */
  private String SELECT_MAX_DP_IDX
    = "select MAX(dp_idx) from X_MENU where parent_id = ?";

  /** 메뉴 그룹을 조회한다. */
  public DataWindow getMenuGroupInfo(String userId, String ataskId) throws AppException {
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;       // return DataWindow Object
    try {
      sqlMgr.connect();
      dw = sqlMgr.query(SELECT_MENU_GROUP);
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴 그룹 조회 실패", e);
      // The AppException carries the SQL message and an operation label. The finally block still
      // closes the SQLManager before the exception leaves.
      throw new AppException("XX00006", e.getMessage(), "메뉴 그룹 명");
    } finally {
      sqlMgr.close();
    }
    return dw;
  }

  /** 메뉴 정보를 조회한다. */
  public DataWindow getMenuInfo(String userId, String ataskId) throws AppException {
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;
    try {
      sqlMgr.connect();
      dw = sqlMgr.query(SELECT_ALL_MENU_INFO);
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴정보 조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "메뉴정보 조회");
    } finally {
      sqlMgr.close();
    }
    return dw;
  }

  /** 메뉴 정보를 상세조회한다. */
  public DataWindow getDetailMenuInfo(String userId, String ataskId, String menuId) throws AppException {
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;
    try {
      sqlMgr.connect();
      // menuId fills the only marker, A.seq_no. Columns come back by position, with A.name, the
      // parent's B.name and the task's C.name all present. Both joins are LEFT joins, so a menu
      // with no parent or no task still returns its row.
      sqlMgr.setParam(0, menuId);
      dw = sqlMgr.query(SELECT_DETAIL_MENU_INFO);
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴정보 상세조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "메뉴정보 상세조회");
    } finally {
      sqlMgr.close();
    }
    return dw;
  }

  /**
   * 메뉴 정보를 등록한다.
   */
  public int createMenuInfo(String userId,
                            String ataskId,
                            String menuId,
                            String name,
                            String uri,
                            String target,
                            String text,
                            String folderYn,
                            String parentId,
                            int    depth,
                            String taskId,
                            String useYn)
      throws AppException
  {
    SQLManager sqlMgr = new SQLManager();
    int cnt = 0;
    try {
      sqlMgr.connect();
      sqlMgr.setParam(0, name);
      sqlMgr.setParam(1, uri);
      sqlMgr.setParam(2, target);
      sqlMgr.setParam(3, text);
      sqlMgr.setParam(4, folderYn);
      sqlMgr.setParam(5, parentId);
      sqlMgr.setParam(6, depth);
      // Indexes follow marker order, not call order: use is marker 10, after create_usr (8) and
      // create_datetime (9).
      sqlMgr.setParam(10, useYn);

      // A blank or whitespace-only taskId is stored as SQL NULL, not as an empty string. taskId
      // must not be null, because trim is called on it.
      if(taskId.trim().equals(""))
        sqlMgr.setNullParam(7, java.sql.Types.VARCHAR);
      else
        sqlMgr.setParam(7, taskId);
      sqlMgr.setParam(8, userId);
      // The creation time is computed in Java by DateUtil, not by the database clock.
      sqlMgr.setParam(9, DateUtil.currentDate(0, 0));

      // cnt is the row count that the insert reports.
      cnt = sqlMgr.update(INSERT_MENU_INFO);
      sqlMgr.commit();
    } catch(SQLException e) {
      e.printStackTrace();
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴정보 등록 실패", e);
      throw new AppException("XX00009", e.getMessage(), "메뉴정보 등록");
    } finally {
      sqlMgr.close();
    }
    return cnt;
  }

  /** 메뉴 정보를 수정한다. */
  public int setMenuInfo(String userId,
                         String ataskId,
                         String menuId,
                         String name,
                         String uri,
                         String target,
                         String text,
                         String folderYn,
                         String parentId,
                         int    depth,
                         String taskId,
                         String dpidx,
                         String orgMenuId,
                         String orgDpIdx,
                         String useYn)

      throws AppException {
    SQLManager sqlMgr = new SQLManager();
    int cnt = 0;
    try {
      sqlMgr.connect();
      sqlMgr.setParam(0, name);
      sqlMgr.setParam(1, uri);
      sqlMgr.setParam(2, target);
      sqlMgr.setParam(3, text);
      sqlMgr.setParam(4, folderYn);
      sqlMgr.setParam(5, parentId);
      sqlMgr.setParam(6, depth);

      if(taskId.trim().equals(""))
        sqlMgr.setNullParam(7, java.sql.Types.VARCHAR);
      else
        sqlMgr.setParam(7, taskId);

      sqlMgr.setParam(8, dpidx);
      sqlMgr.setParam(9, userId);
      sqlMgr.setParam(10, DateUtil.currentDate(0, 0));
      sqlMgr.setParam(11, useYn);
      // The WHERE clause uses orgMenuId, while the sibling search below matches menuId.
      sqlMgr.setParam(12, orgMenuId);
      cnt = sqlMgr.update(UPDATE_MENU_INFO);

      // Siblings are renumbered only when the display index changed. The comparison is on strings,
      // so "02" and "2" count as a change.
      if (!dpidx.equals(orgDpIdx)) {
          sqlMgr.reset();
          sqlMgr.setParam(0, parentId);
          // Reads the siblings under the new parentId after this row's update, so the edited menu
          // appears with its new dp_idx.
          DataWindow dw = sqlMgr.query(SELECT_DP_IDX);

          int i_dpidx = Integer.parseInt(dpidx);
          int dw_row_cnt = dw.getRowCount();

          // An index past the end is clamped: with 4 siblings, dpidx "9" becomes 4 and the menu
          // goes last.
          if(i_dpidx > dw_row_cnt) {
              i_dpidx = dw_row_cnt;
          }

          // If menuId is not among the siblings, row_idx stays 0 and the first sibling is the one
          // moved.
          int row_idx = 0;
          for(int i=0; i < dw_row_cnt; i++) {
              if(menuId.equals(dw.get(i, "SEQ_NO"))) {
                  row_idx = i;
                  break;
              }
          }
          String[] row = dw.getRow(row_idx);
          dw.removeRow(row_idx);
          // Trace: with rows A,B,C,M, M at row 3 and dpidx "2", removing M leaves A,B,C. Adding M
          // at index 1 gives A,M,B,C, and the loop numbers them 1 to 4.
          dw.addRow(i_dpidx-1, row);
          for(int i = 0; i < dw.getRowCount(); i++) {
              dw.set(i, "DP_IDX", String.valueOf(i+1));
          }
          // Clears the earlier single-value bindings before binding whole columns, so each
          // sibling's new DP_IDX is written against its seq_no.
          sqlMgr.reset();
          sqlMgr.setColParam(0, dw.getColumn("DP_IDX"));
          sqlMgr.setColParam(1, dw.getColumn("SEQ_NO"));
          sqlMgr.update(SORT_MENU_INFO);
      }

      // One commit covers both the update and the renumbering. The broader catch rolls both back
      // on any exception, including a NumberFormatException from a non-numeric dpidx.
      sqlMgr.commit();
    } catch(Exception e) {
      sqlMgr.rollback();
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴정보 수정 실패", e);
      throw new AppException("XX00008", e.getMessage(), "메뉴정보 수정");
    } finally {
      sqlMgr.close();
    }
    return cnt;
  }

  /** 메뉴 정보를 삭제한다. */
  public int removeMenuInfo(String userId,
                            String ataskId,
                            String[] menuId)
      throws AppException {
    SQLManager sqlMgr = new SQLManager();
    int cnt = 0;
    try {
      sqlMgr.connect();
      // The whole id array is bound as a column, the same way setMenuInfo binds DP_IDX and SEQ_NO,
      // so one call can delete several menus. cnt is whatever update reports.
      sqlMgr.setColParam(0, menuId);

      cnt = sqlMgr.update(DELETE_MENU_INFO);
      sqlMgr.commit();
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴정보 삭제 실패", e);
      throw new AppException("XX00010", e.getMessage(), "메뉴정보 삭제");
    } finally {
      sqlMgr.close();
    }
    return cnt;
  }

  /**
   * 메뉴아이템성 폴더를 조회한다.
   */
  public DataWindow getMenuFolderInfo(String userId,
                                          String ataskId,
                                          String groupId,
                                          String name,
                                          int pageIndex)
      throws AppException {
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;       // return DataWindow Object
    try {
      sqlMgr.connect();
      sqlMgr.setParam(0, name);
      // name goes to the LIKE marker unchanged, and pageIndex is passed to SQLManager's paged
      // query.
      dw = sqlMgr.query(SELECT_MENU_FOLDER, pageIndex);
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴 ITEM 조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "메뉴 ITEM 조회");
    } finally {
      sqlMgr.close();
    }
    return dw;
  }

  public int getMAXDpIdx(String userId,
                         String ataskId,
                         String parentId)
      throws AppException {
    SQLManager sqlMgr = new SQLManager();
    DataWindow dw = null;       // return DataWindow Object
    try {
      sqlMgr.connect();
      sqlMgr.setParam(0, parentId);
      dw = sqlMgr.query(SELECT_MAX_DP_IDX);
    } catch(SQLException e) {
      // logging Exception
      AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, ataskId, "메뉴 ITEM 조회 실패", e);
      throw new AppException("XX00006", e.getMessage(), "메뉴 ITEM 조회");
    } finally {
      sqlMgr.close();
    }

      // This runs after finally, so dw is read only when the query succeeded. A NULL or empty
      // maximum, meaning no children under parentId, gives 0.
      int rlt = 0;
      if(dw.get(0,0) !=null && !dw.get(0,0).equals("")) {
          rlt = Integer.parseInt(dw.get(0,0));
      }
      return rlt;
  }

}
