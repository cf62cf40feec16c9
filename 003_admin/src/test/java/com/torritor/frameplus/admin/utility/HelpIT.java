/*
 * Exercises XM_Help as admin: it lists the task tree, then inserts, updates and deletes the help
 * of XM_Role through save. It checks each step, reading the result through XM_HelpPopup as well.
 * The test ends by deleting what it added, so the popup again finds no data.
 */
package com.torritor.frameplus.admin.utility;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import org.junit.Test;

/** Help: XM_Help (task tree, detail, save, delete) and XM_HelpPopup (a task's help). */
public class HelpIT {

	static String save(Browser browser, String op, String flag, String title) throws Exception {
		return browser.post("/action/XM_Help", "_biz_op_code", op, "masterKey", "XM_Role",
			"_biz_dw_01", "H_ID,H_TASK,H_GROUP,H_TITLE,H_DETAIL", "_biz_flag_dw_01", "F", "F", flag,
			"H_ID", "XM_Role", "H_TASK", "", "H_GROUP", "", "H_TITLE", title, "H_DETAIL", title + " detail");
	}

	@Test
	public void treeDetailSaveDelete() throws Exception {
		Browser browser = CodeIT.admin();
		// An empty cond_taskGroup lists the tree from the root group.
		String page = browser.get("/action/XM_Help?_biz_op_code=_Q&cond_taskGroup=");
		assertTrue(page, page.contains("<td>TG_ROOT</td><td>프레임플러스</td>") && page.contains("<td>XM_Role</td><td>Roles</td>"));
		page = save(browser, "_S", "I", "Roles help");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>Roles help</td><td>Roles help detail</td>"));
		page = save(browser, "_S", "U", "Changed");
		assertTrue(page, page.contains("<td>Changed</td><td>Changed detail</td>"));
		page = browser.get("/action/XM_HelpPopup?_biz_op_code=_Q&masterKey=XM_Role");
		assertTrue(page, page.contains("<td>XM_Role</td><td>Roles</td><td>Changed</td><td>Changed detail</td>"));
		assertTrue(save(browser, "_D", "D", "").contains("[XX00005] 1 record(s) deleted."));
		// After the delete, the popup reports XX00011 for XM_Role.
		assertTrue(browser.get("/action/XM_HelpPopup?_biz_op_code=_Q&masterKey=XM_Role").contains("[XX00011] No data found: XM_Role"));
	}
}
