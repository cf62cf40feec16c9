/*
 * Runs against the started application through Browser: an admin sign-in followed by the paged
 * user list, a refused password, an unknown task, and a request that skips the business logic.
 * Each test makes its own Browser, so no session carries over between tests.
 */
package com.torritor.frameplus.admin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The started application: sign-in, the task lookup, a screen-only request and a seeded screen. */
public class StartIT {

	/**
	 * The paging fields ask for the first page of dw_00, 10 rows, which the list request needs in
	 * order to show its rows.
	 */
	static final String USER_LIST = "/paging/XM_User?_biz_op_code=_Q&" + Browser.FIRST_PAGE;

	@Test
	public void adminSignsInAndOpensTheSeededUserList() throws Exception {
		Browser browser = new Browser();
		assertTrue(browser.adminLogin("admin", "admin").contains("Signed in as admin"));
		String page = browser.get(USER_LIST);
		assertTrue(page, page.contains("<td>admin</td>") && page.contains("<td>user1</td>"));
	}

	@Test
	public void wrongPasswordGoesBackToTheLoginPage() throws Exception {
		String page = new Browser().post("/login", "_biz_id", "admin", "_biz_password", "wrong", "_biz_subsystem_id", "Default");
		assertTrue(page, page.contains("Sign in") && page.contains("XL00003"));
	}

	@Test
	public void unknownTaskAndScreenOnlyRequest() throws Exception {
		Browser browser = new Browser();
		browser.adminLogin("admin", "admin");
		String page = browser.get("/action/NoSuchTask");
		// XXXF007 is the error the page shows for a task id that does not exist.
		assertTrue(page, page.contains("<h1>Error</h1>") && page.contains("XXXF007"));
		page = browser.get("/action/XM_User?_biz_op_code=_Q&_biz_skip=true");
		// With _biz_skip=true the page frame is still rendered but holds no user row.
		assertTrue(page, page.contains("<title>FramePlus</title>") && !page.contains("<td>user1</td>"));
	}
}
