package com.torritor.frameplus.util.menu.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.core.DataWindow;

import org.junit.Test;

public class TreeMenuTagTest {

	/** Rows shaped like the seeded X_MENU rows under root 1, in the order of MenuOracleDAO's CONNECT BY query. */
	static DataWindow seededMenus() {
		String[] columns = {"SEQ_NO", "NAME", "URI", "TARGET", "TEXT", "FOLDER", "PARENT_ID", "DEPTH"};
		String[][] rows = {{"1", "ROOT", "", "", "프레임플러스", "Y", "", "0"},
			{"2", "ADMIN", "", "", "Administration", "Y", "1", "1"},
			{"3", "USER", "/paging/XM_User", "", "Users", "N", "2", "2"},
			{"6", "MESSAGE", "/paging/XM_Message", "", "Messages", "N", "2", "2"},
			{"7", "APP", "", "", "Application", "Y", "1", "1"},
			{"8", "MYMENU", "/action/MyMenu?_biz_op_code=_Q", "", "My menu", "N", "7", "2"}};
		DataWindow dw = new DataWindow(rows);
		dw.setColumnName(columns);
		return dw;
	}

	/** The welcome page's tree (root 1, firstLevel 0) drawn twice by one pooled handler. */
	@Test
	public void eachUseWalksTheWholeTree() throws Exception {
		TreeMenuTag tag = new TreeMenuTag();
		tag.setId("tree");
		tag.setFirstLevel(0);
		tag.menuDW = seededMenus();
		tag.menuCount = tag.menuDW.getRowCount();
		String first = tag.getTreeMenu();
		assertTrue(first, first.contains("<a href=\"/paging/XM_User\">Users</a>")
			&& first.contains("<a href=\"/action/MyMenu?_biz_op_code=_Q\">My menu</a>") && first.contains("toggleSub('tree_menu4')"));
		assertEquals(first, tag.getTreeMenu());
	}
}
