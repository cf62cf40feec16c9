/*
 * Creates a board from code group CG01 through the XM_BoardAdmin screens, checks the duplicate-id
 * and duplicate-table errors, updates it, reads its detail and drops it, then creates and drops it
 * once more. save posts the dw_01 detail row through /paging, with the paging fields in the query
 * string. drop posts a D-flagged dw_00 row through /action. BoardIT reuses save to create its own
 * boards.
 */
package com.torritor.frameplus.admin.board;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** Board administration (XM_BoardAdminBean): form from a code group, create with tables, detail, update, drop. */
public class BoardAdminIT {

	/**
	 * %s takes the paging action: "NO" for saves and the form, "RC" for the detail query.
	 */
	static final String PAGING = "_paging_action=%s&_paging_dw_name=dw_00&_paging_dw_list=dw_00&_paging_dw_00_row_idx=0"
		+ "&_paging_dw_00_page_idx=1&_paging_dw_00_total_row_count=0&_paging_dw_00_ds_fetch_count=10";

	static final String COLUMNS = "DT_BOARD_ID,DT_BOARD_NAME,DT_BOARD_CATE,DT_BOARD_DESC,DT_USE_YN,DT_TEXT_TABL,DT_REPL_TABL,"
		+ "DT_FILE_SAVE_TYPE,DT_FILE_REAL_PATH,DT_FILE_TEMP_PATH,DT_FILE_TABL,DT_CSS_PATH";

	/** Posts the detail form dw_01 as one row flagged I (create) or U (update) through /paging, as the screen does. */
	static String save(Browser b, String flag, String id, String name, String saveType, String textTable, String path)
			throws Exception {
		// The reply and file table names always follow the id. The text table is passed
		// separately, so a caller can reuse another board's table name to reach the
		// duplicate-table check. Both file paths get the same value.
		return b.post("/paging/XM_BoardAdmin?" + String.format(PAGING, "NO"), "_biz_op_code", "_S", "_biz_dw_01", COLUMNS,
			"_biz_flag_dw_01", "FL", "FL", flag, "DT_BOARD_ID", id, "DT_BOARD_NAME", name, "DT_BOARD_CATE", "news|talk",
			"DT_BOARD_DESC", "for tests", "DT_USE_YN", "Y", "DT_TEXT_TABL", textTable, "DT_REPL_TABL", "X_BOARD_REPL_" + id,
			"DT_FILE_SAVE_TYPE", saveType, "DT_FILE_REAL_PATH", path, "DT_FILE_TEMP_PATH", path,
			"DT_FILE_TABL", "X_BOARD_FILE_" + id, "DT_CSS_PATH", "/board.css");
	}

	static String drop(Browser b, String id) throws Exception {
		return b.post("/action/XM_BoardAdmin", "_biz_op_code", "_D", "_biz_dw_00", "BOARD_ID", "BOARD_ID", id,
			"_biz_flag_dw_00", "FL", "FL", "D");
	}

	@Test
	public void boardFromACodeGroupIsCreatedShownUpdatedAndDropped() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// Op _I lists code groups that have no board yet, so CG01 is listed before it is created
		// and not after.
		assertTrue(b.get("/action/XM_BoardAdmin?_biz_op_code=_I").contains("<td>CG01</td>"));
		// input_form_code=true fills the form from the code group: its name, its codes joined with
		// "|" as categories, and table names built from the group id.
		String form = b.get("/paging/XM_BoardAdmin?_biz_op_code=_Q&input_form_code=true&code_group_id=CG01&"
			+ String.format(PAGING, "NO"));
		assertTrue(form, form.contains("<td>Yes/No</td>") && form.contains("<td>No|Yes</td>")
			&& form.contains("<td>X_BOARD_TEXT_CG01</td>") && form.contains("<td>X_BOARD_FILE_CG01</td>"));

		String page = save(b, "I", "CG01", "Yes/No", "Database", "X_BOARD_TEXT_CG01", "/tmp");
		assertTrue(page, page.contains("[XX00002]") && page.contains("<td>CG01</td>"));
		assertFalse(b.get("/action/XM_BoardAdmin?_biz_op_code=_I").contains("<td>CG01</td>"));
		// The same id again is refused with XX00007, and the message names the id.
		page = save(b, "I", "CG01", "again", "File", "X_BOARD_TEXT_OTHER", "/tmp");
		assertTrue(page, page.contains("[XX00007]") && page.contains("'CG01'"));
		// A new id that reuses CG01's text table is refused with the same code, naming the table
		// instead.
		page = save(b, "I", "OTHER", "other", "File", "X_BOARD_TEXT_CG01", "/tmp");
		assertTrue(page, page.contains("[XX00007]") && page.contains("X_BOARD_TEXT_CG01"));

		assertTrue(save(b, "U", "CG01", "Renamed", "Database", "X_BOARD_TEXT_CG01", "/tmp").contains("[XX00002]"));
		// Action "RC" with the board id in dw_00 returns the detail, including the renamed name
		// and the reply table derived from the id.
		page = b.post("/paging/XM_BoardAdmin?" + String.format(PAGING, "RC"), "_biz_op_code", "_Q",
			"_biz_dw_00", "BOARD_ID", "BOARD_ID", "CG01");
		assertTrue(page, page.contains("<td>Renamed</td>") && page.contains("<td>X_BOARD_REPL_CG01</td>"));

		page = drop(b, "CG01");
		assertTrue(page, page.contains("[XX00005] 1 ") && !page.contains("<td>CG01</td>"));
		// the dropped tables can be created again under the same names
		assertTrue(save(b, "I", "CG01", "Yes/No", "Database", "X_BOARD_TEXT_CG01", "/tmp").contains("[XX00002]"));
		assertTrue(drop(b, "CG01").contains("[XX00005] 1 "));
	}
}
