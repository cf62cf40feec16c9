/*
 * Gives the same menu results without hierarchical SQL: it fetches flat rows from X_MENU and
 * rebuilds the tree or the ancestor path in Java with a LinkedList. Each lookup opens its own
 * SQLManager and closes it in finally. A query that returns no rows yields null, not an empty
 * DataWindow.
 */
package com.torritor.frameplus.util.menu;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;

import java.sql.SQLException;
import java.util.LinkedList;

public class MenuSybaseDAO implements IMenuDAO {
    /**
     * Fetches every visible menu, not just one subtree. Ordering by DEPTH puts parents before
     * children, and ~DP_IDX sorts siblings by descending DP_IDX, which the insertion in getMenus
     * turns back to ascending order.
     */
    private String SELECT_MENU_INFO = "select SEQ_NO, NAME, URI, TARGET, TEXT, FOLDER, "
            +
            "PARENT_ID, DEPTH, TASK_ID " +
            "from X_MENU where FOLDER = 'Y' or TASK_ID is null or TASK_ID in " +
            "(SELECT ID FROM VIEW_X_MENU WHERE USER_ID = ? OR AUTH = 'N')" +
            " order by DEPTH, ~DP_IDX, SEQ_NO desc";
    /**
     * Loads all menus deepest first, so that getMenuPath meets each parent after its child in a
     * single scan.
     */
    private String SELECT_MENU_PATH = "select SEQ_NO, TEXT, PARENT_ID " +
            "from   X_MENU"
            + "	 order by DEPTH desc";

    public DataWindow getMenu(String menuId) {
        return null;
    }

    public DataWindow getMenus(String rootId, String userId)
            throws AppException {

        SQLManager sqlManager = new SQLManager();
        DataWindow result = null;
        try {
            sqlManager.connect();

            sqlManager.setParam(0, userId);

            DataWindow tmpdw = sqlManager.query(SELECT_MENU_INFO);
            int rowCount = tmpdw.getRowCount();

            if (rowCount > 0) {
                LinkedList tlist = new LinkedList();
                String parentId = null;
                String currentId = null;
                String[] listObj = null;
                // Column 0 is SEQ_NO and column 6 is PARENT_ID. The root row goes first, and every
                // other row is inserted after its parent, so a row whose parent is not in the list
                // is dropped. rootId must not be null.
                for (int i = 0; i < rowCount; i++) { // row마다...
                    currentId = tmpdw.get(i, 0);
                    if (currentId != null && rootId.equals(currentId)) {
                        tlist.addFirst(tmpdw.getRow(i));
                    } else {
                        parentId = tmpdw.get(i, 6);
                        // Each insert lands right behind the parent and ahead of siblings added
                        // earlier. Children arriving with DP_IDX 2 and then 1 end up as parent, 1,
                        // 2, and a later grandchild of child 1 lands between 1 and 2, which gives
                        // preorder.
                        for (int j = 0; j < tlist.size(); j++) {
                            listObj = (String[]) tlist.get(j);
                            if (parentId != null && parentId.equals(listObj[0])) {
                                // 부모 메뉴를 찾아 그 바로 뒤에 추가...
                                tlist.add(j + 1, tmpdw.getRow(i));
                            }
                        }
                    }
                }

                // If no row matched rootId, the list is empty, and the result has the columns but
                // no rows.
                result = new DataWindow(0, tmpdw.getColumnCount(), "menu_result");
                result.setColumnName(tmpdw.getColumnNames());
                for (int n = 0; n < tlist.size(); n++) {
                    result.addRow(n, (String[]) tlist.get(n));
                }
            }

        } catch (SQLException e) {
            throw new AppException("메뉴 조회 실패" + e.getMessage());
        } finally {
            sqlManager.close();
        }

        return result;
    }

    public DataWindow getMenuPath(String menuId) throws AppException {
        DataWindow result = null;
        SQLManager sqlManager = new SQLManager();
        try {
            sqlManager.connect();

            DataWindow tmpdw = sqlManager.query(SELECT_MENU_PATH); // 메뉴를 호출하여
                                                                   // tmpdw에
                                                                   // 셋팅...
            int rowCount = tmpdw.getRowCount();

            if (rowCount > 0) {
                LinkedList tlist = new LinkedList();
                // currentId climbs one level each time its row is met. For menu 30 under 20 under
                // 10, the rows come as 30, 20, 10, and prepending the texts gives 10, 20, 30. If
                // menuId is never found, the result has zero rows.
                String currentId = menuId;
                String tmpId = null;
                for (int i = 0; i < rowCount; i++) { // parent_id 비교 연산...
                    tmpId = tmpdw.get(i, 0);
                    if (currentId != null && currentId.equals(tmpId)) {
                        tlist.addFirst(tmpdw.get(i, 1));
                        currentId = tmpdw.get(i, 2);
                    }
                }
                result = new DataWindow(tlist.size(), 1, "menu_path_result");
                String[] cnames = { "TEXT" };
                result.setColumnName(cnames);
                for (int n = 0; n < tlist.size(); n++) {
                    result.set(n, 0, (String) tlist.get(n));
                }
            }
        } catch (SQLException e) {
            throw new AppException("메뉴경로 조회 실패" + e.getMessage());
        } finally {
            sqlManager.close();
        }
        return result;
    }

}
