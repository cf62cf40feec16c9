/*
 * Drives the menu screens over HTTP as the admin: create builds a menu through the popup and reads
 * its new id back from the tree, move re-parents seeded item 6, and uri reads a menu's URI from
 * its detail screen. The tests rely on the seeded menus 2 to 8, delete the folder they create
 * along with its child, and move item 6 back under ADMIN.
 */
package com.torritor.frameplus.admin.app;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Menus: XM_Menu (tree, detail, update, delete), XM_MenuPopup (create) and XM_MenuSelectPopup (folder picker). */
public class MenuIT {

	/** Creates a menu through the popup and returns the SEQ_NO it got from SEQ_X_MENU. */
	static String create(Browser browser, String name, String folder, String parent) throws Exception {
		// The _biz_dw_01 value lists the posted row's columns in order; M_DEPTH and M_TASK are
		// sent empty.
		String page = browser.post("/action/XM_MenuPopup", "_biz_op_code", "_S",
			"_biz_dw_01", "M_NAME,M_URI,M_TARGET,M_TEXT,M_FOLDER,M_PARENT,M_DEPTH,M_TASK,M_USE",
			"M_NAME", name, "M_URI", "/action/XM_Op", "M_TARGET", "", "M_TEXT", name + " text", "M_FOLDER", folder,
			"M_PARENT", parent, "M_DEPTH", "", "M_TASK", "", "M_USE", "Y", "cond_menuGroupId", "1");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved."));
		// The id comes from the tree row whose text is name plus " text"; the name goes into the
		// pattern unquoted, so it must hold no regex characters.
		Matcher m = Pattern.compile("<td>(\\d+)</td><td>" + name + " text</td>").matcher(tree(browser));
		assertTrue(m.find());
		return m.group(1);
	}

	static String tree(Browser browser) throws Exception {
		return browser.get("/action/XM_Menu?_biz_op_code=_Q&cond_menuGroupId=1");
	}

	static String move(Browser browser, String parent) throws Exception {
		// Saves item 6 with flag S and only its parent changed. The URI is read from the detail
		// screen first so the save keeps it, while M_DEPTH 9 and M_DP 1 are sent even though the
		// caller expects values the server works out.
		return browser.post("/action/XM_Menu", "_biz_op_code", "_S", "masterKey", "6",
			"_biz_dw_01", "M_ID,M_NAME,M_URI,M_TARGET,M_TEXT,M_FOLDER,M_PARENT,M_DEPTH,M_TASK,M_DP,M_USE",
			"_biz_flag_dw_01", "F", "F", "S", "M_ID", "6", "M_NAME", "MESSAGE", "M_URI", uri(browser, "6"), "M_TARGET", "",
			"M_TEXT", "Messages", "M_FOLDER", "N", "M_PARENT", parent, "M_DEPTH", "9", "M_TASK", "XM_Message", "M_DP", "1", "M_USE", "Y");
	}

	@Test
	public void createAndDeleteAFolderWithItsSubtree() throws Exception {
		Browser browser = TaskIT.admin();
		String folder = create(browser, "ITAF", "Y", "2");
		String item = create(browser, "ITAI", "N", folder);
		assertTrue(tree(browser).contains("<td>" + item + "</td><td>ITAI text</td><td>N</td><td>" + folder + "</td><td></td><td>3</td>"));
		// Only the folder id is sent, yet 2 rows are reported deleted, so the child item under it
		// goes too.
		String page = browser.post("/action/XM_Menu", "_biz_op_code", "_D", "_biz_dw_01", "M_ID", "_biz_flag_dw_01", "F", "F", "D", "M_ID", folder);
		assertTrue(page, page.contains("[XX00005] 2 record(s) deleted."));
		page = tree(browser);
		assertTrue(page, !page.contains("ITAF text") && !page.contains("ITAI text") && page.contains("<td>Messages</td>"));
	}

	@Test
	public void changeOfParentTakesTheParentsDepthAndTheNextDisplayIndex() throws Exception {
		Browser browser = TaskIT.admin();
		// APP (7, depth 1) holds MyMenu at DP_IDX 1; ADMIN (2) holds DP_IDX 1..3 once Messages has left it.
		String page = move(browser, "7");
		// Under APP (7) the item gets 2 and display index 2, one past MyMenu at 1; back under
		// ADMIN (2) it gets display index 4, one past the 1 to 3 already there.
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.")
			&& page.contains("<td>7</td><td>2</td><td>XM_Message</td><td>Y</td><td>APP</td><td>Messages</td><td>2</td>"));
		page = move(browser, "2");
		assertTrue(page, page.contains("<td>2</td><td>2</td><td>XM_Message</td><td>Y</td><td>ADMIN</td><td>Messages</td><td>4</td>"));
	}

	/** The URI of a menu item as its detail screen shows it. */
	static String uri(Browser browser, String id) throws Exception {
		String page = browser.get("/action/XM_Menu?_biz_op_code=_Q&selectGubun=SELECTDETAIL&masterKey=" + id);
		// The \w+ group skips the name column, and the captured group takes everything up to the
		// next tag, which is the URI.
		Matcher m = Pattern.compile("<td>" + id + "</td><td>\\w+</td><td>([^<]*)</td>").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	@Test
	public void seededMenuItemsOpenTheirScreens() throws Exception {
		Browser browser = TaskIT.admin();
		// Each pair is a seeded menu id and a fragment its screen must show; for 6, the Messages
		// list, that is the row of message XA00001.
		String[][] menus = {{"3", "<td>user1</td>"}, {"4", "<td>OP_VIEWER</td>"}, {"5", "<td>XM_Op</td>"},
			{"6", "<td>XA00001</td><td>No authority</td>"}, {"8", "id=\"dw_00\""}};
		for (String[] menu : menus) {
			// Each URI is requested exactly as stored, so it must be a path relative to
			// Browser.URL.
			String page = browser.get(uri(browser, menu[0]));
			assertTrue(page, page.contains(menu[1]));
		}
	}

	@Test
	public void detailAndFolderPicker() throws Exception {
		Browser browser = TaskIT.admin();
		String page = browser.get("/action/XM_Menu?_biz_op_code=_Q&selectGubun=SELECTDETAIL&masterKey=4");
		assertTrue(page, page.contains("<td>4</td><td>ROLE</td><td>/paging/XM_Role?_biz_op_code=_Q&"));
		// cond_menuItemName=AD filters the folder picker, so ADMIN is listed while USER and APP
		// are not.
		page = browser.get("/paging/XM_MenuSelectPopup?_biz_op_code=_Q&" + TaskIT.PAGING + "&cond_menuItemName=AD");
		assertTrue(page, page.contains("<td>2</td><td>ADMIN</td>") && !page.contains("<td>USER</td>") && !page.contains("<td>APP</td>"));
	}
}
