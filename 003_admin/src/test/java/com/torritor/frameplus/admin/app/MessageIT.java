package com.torritor.frameplus.admin.app;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import org.junit.Test;

/** Messages (XM_Message) and the DB dump (XM_DBScripting). */
public class MessageIT {

	/**
	 * PAGING with the paging action NO switched to FP; the replace works because "=NO" appears
	 * only in _paging_action.
	 */
	static final String MESSAGE = "/paging/XM_Message?" + TaskIT.PAGING.replace("=NO", "=FP");

	static String save(Browser browser, String flag, String id, String text) throws Exception {
		// The _org_ fields send the row's original M_ID next to the new one, and since both are id
		// the key never changes.
		return browser.post(MESSAGE + "&_biz_op_code=_S&cond_messageId=" + id,
			"_biz_dw_01", "M_ID,M_TITLE,M_SEV,M_DEV,M_PDT", "_biz_flag_dw_01", "F", "F", flag,
			"M_ID", id, "M_TITLE", "No data", "M_SEV", "2", "M_DEV", text, "M_PDT", text,
			"_org_orgdw_dw_01", "_org_dw_01_M_ID", "_org_dw_01_M_ID", id);
	}

	@Test
	public void addUpdateDeleteMessage() throws Exception {
		Browser browser = TaskIT.admin();
		String page = save(browser, "I", "ITAMSG", "It %s");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>ITAMSG</td><td>No data</td><td>2</td><td>It %s</td>"));
		page = save(browser, "U", "ITAMSG", "Changed %s");
		assertTrue(page, page.contains("<td>Changed %s</td>"));
		// RC paging at row index 1 opens the second MID value (XX00002, ITAMSG), so the record
		// screen shows ITAMSG as masterKey.
		page = browser.get(MESSAGE.replace("=FP", "=RC") + "&_biz_op_code=_Q&_paging_row_idx=1&_biz_dw_00=MID&MID=XX00002&MID=ITAMSG");
		assertTrue(page, page.contains("<th>masterKey</th><td>ITAMSG</td>") && page.contains("<td>Changed %s</td>"));
		// The cond_messageId prefix ITA keeps the redisplayed list narrow, and ITAMSG must be gone
		// from it.
		page = browser.post(MESSAGE + "&_biz_op_code=_D&cond_messageId=ITA", "_biz_dw_01", "M_ID", "_biz_flag_dw_01", "F", "F", "D", "M_ID", "ITAMSG");
		assertTrue(page, page.contains("[XX00005] 1 record(s) deleted.") && !page.contains("ITAMSG"));
	}

	@Test
	public void changedTextShowsOnTheNextPageAfterTheSend() throws Exception {
		Browser browser = TaskIT.admin();
		String help = "/action/XM_HelpPopup?_biz_op_code=_Q&masterKey=NOPE";
		try {
			save(browser, "U", "XX00011", "Nothing here: %s");
			// The new text is checked only after the _R reload, and the help popup's unknown key
			// NOPE fills in its %s.
			assertTrue(browser.get(MESSAGE + "&_biz_op_code=_R").contains("[XX00013] Processed: 메시지"));
			assertTrue(browser.get(help).contains("[XX00011] Nothing here: NOPE"));
		} finally {
			// Restoring in finally keeps the seeded text for other tests even when an assertion
			// fails, and the reload after it is what makes the restored text show below.
			save(browser, "U", "XX00011", "No data found: %s");
			browser.get(MESSAGE + "&_biz_op_code=_R");
		}
		assertTrue(browser.get(help).contains("[XX00011] No data found: NOPE"));
	}

	@Test
	public void dumpGivesOneTablePerFrameworkTable() throws Exception {
		// The _O op renders the dump as one HTML table per framework table, each identified by its
		// table name.
		String page = TaskIT.admin().get("/action/XM_DBScripting?_biz_op_code=_O");
		for (String table : new String[] {"X_TASK_GROUP", "X_TASK", "X_OP", "X_MENU", "X_MESSAGE", "X_CODE", "X_HELP",
				"X_SERVER", "X_CONTEXT_PROPERTY", "DP_SQL_ROLE"}) {
			assertTrue(table, page.contains("id=\"" + table + "\""));
		}
		assertTrue(page.contains("<td>TG_ROOT</td><td>프레임플러스</td>") && page.contains("<td>SV01</td><td>SG01</td>"));
	}
}
