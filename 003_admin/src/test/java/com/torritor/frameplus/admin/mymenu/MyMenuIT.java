/*
 * Drives the my-menu screens as admin through Browser posts. It adds entries with op _I on
 * /action/MyMenu, then reorders (_S) and deletes (_D) them on /action/MyMenuReg. Each answer is
 * checked by the message code it holds and by the names texts pulls from the dw_00 table. When
 * their assertions pass, both tests delete every entry they added.
 */
package com.torritor.frameplus.admin.mymenu;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** My menu: MyMenuBean adds and lists, MyMenuRegBean reorders and deletes. */
public class MyMenuIT {

	/**
	 * Keeps only the inside of the dw_00 table, drops the header row, and turns each data row into
	 * its first cell plus ';', then strips all whitespace; rows Users, Roles, Tasks give
	 * "Users;Roles;Tasks;". With no such table the first replace keeps the whole page, so no
	 * expected list matches.
	 */
	static String texts(String page) {
		return page.replaceAll("(?s).*<table border=\"1\" id=\"dw_00\">(.*?)</table>.*", "$1").replaceAll("(?s)<tr><th>.*?</tr>", "")
			.replaceAll("(?s)<tr><td>([^<]*)</td>.*?</tr>", "$1;").replaceAll("\\s", "");
	}

	@Test
	public void menusAreAddedOnceListedReorderedAndDeleted() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// Menus 3, 4 and 5 are listed as Users, Roles and Tasks, in the order they were added.
		for (String id : new String[] {"3", "4", "5"}) {
			assertTrue(b.post("/action/MyMenu", "_biz_op_code", "_I", "menuId", id).contains("[XX00004]"));
		}
		// A repeated id gets XX00009 and the list still holds three names, so no second row is
		// added.
		String page = b.post("/action/MyMenu", "_biz_op_code", "_I", "menuId", "4");
		assertTrue(page, page.contains("[XX00009]") && texts(page).equals("Users;Roles;Tasks;"));

		// One dw_00 row: the flag column is named FL and the row's flag is U. Moving menu 5
		// (Tasks) to sort index 2 gives Users;Tasks;Roles.
		page = b.post("/action/MyMenuReg", "_biz_op_code", "_S", "_biz_dw_00", "menuId,sort_indx", "menuId", "5", "sort_indx", "2",
			"_biz_flag_dw_00", "FL", "FL", "U");
		assertTrue(page, page.contains("[XX00002]") && texts(page).equals("Users;Tasks;Roles;"));
		// A fresh _Q query shows the same order, so the reorder was stored.
		assertTrue(texts(b.get("/action/MyMenu?_biz_op_code=_Q")).equals("Users;Tasks;Roles;"));
		// Sort index 3 moves menu 3 (Users) to the end.
		page = b.post("/action/MyMenuReg", "_biz_op_code", "_S", "_biz_dw_00", "menuId,sort_indx", "menuId", "3", "sort_indx", "3",
			"_biz_flag_dw_00", "FL", "FL", "U");
		assertTrue(page, texts(page).equals("Tasks;Roles;Users;"));

		// Menus 3 and 5 are two rows, each flagged Y; the reply counts 2 and only menu 4 (Roles)
		// is left.
		page = b.post("/action/MyMenuReg", "_biz_op_code", "_D", "_biz_dw_00", "menuId", "menuId", "3", "menuId", "5",
			"_biz_flag_dw_00", "FL", "FL", "Y", "FL", "Y");
		assertTrue(page, page.contains("[XX00005] 2 ") && texts(page).equals("Roles;"));
		// Removes the last entry so a rerun starts with an empty list; the answer is not checked.
		b.post("/action/MyMenuReg", "_biz_op_code", "_D", "_biz_dw_00", "menuId", "menuId", "4", "_biz_flag_dw_00", "FL", "FL", "Y");
	}

	@Test
	public void theSixteenthEntryIsRefused() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// nv starts as a delete post with no rows; each pass of the loop appends the row for the
		// id it inserts.
		String[] delete = {"_biz_op_code", "_D", "_biz_dw_00", "menuId", "_biz_flag_dw_00", "FL"};
		java.util.List<String> nv = new java.util.ArrayList<>(java.util.Arrays.asList(delete));
		// Ids 101 to 115 make fifteen accepted inserts.
		for (int id = 101; id <= 115; id++) {
			assertTrue(b.post("/action/MyMenu", "_biz_op_code", "_I", "menuId", "" + id).contains("[XX00004]"));
			nv.addAll(java.util.Arrays.asList("menuId", "" + id, "FL", "Y"));
		}
		// XX00009 is also the answer to a repeated id, so the page must contain the checked text
		// as well.
		String page = b.post("/action/MyMenu", "_biz_op_code", "_I", "menuId", "3");
		assertTrue(page, page.contains("[XX00009]") && page.contains("최대"));
		// One post deletes all fifteen rows and must report 15.
		assertTrue(b.post("/action/MyMenuReg", nv.toArray(new String[0])).contains("[XX00005] 15 "));
	}
}
