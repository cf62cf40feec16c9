package com.torritor.frameplus.admin.auth;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** FramePlusAuthFilter in front of a task with LOGIN='Y' and AUTH='Y' (XM_UserPassword). */
public class AccessControlIT {

	static final String TASK = "/action/XM_UserPassword?_biz_op_code=_Q";

	@Test
	public void withoutSessionOrUserTheLoginPageIsShown() throws Exception {
		Browser browser = new Browser();
		String page = browser.get(TASK);
		assertTrue(page, page.contains("<h1>Sign in</h1>") && page.contains("[XL00000]"));
		browser.get("/frameplus/common/login.jsp"); // the page opens a session
		page = browser.get(TASK);
		assertTrue(page, page.contains("<h1>Sign in</h1>") && page.contains("[XL00001]"));
	}

	@Test
	public void anOpTheRolesDoNotHoldIsRefused() throws Exception {
		// user1 has no role: no op at all, whether one is asked for or not
		Browser user = new Browser();
		SignInIT.signIn(user, "/login", "user1", "user1");
		String page = user.get(TASK);
		assertTrue(page, page.contains("<h1>Error</h1>") && page.contains("[XA00001]"));
		assertTrue(user.get("/action/XM_UserPassword").contains("[XA00001]"));
		// ADMIN holds every op of X_TASK_OP_ROLE, but XM_UserPassword has no _D
		Browser admin = new Browser();
		admin.adminLogin("admin", "admin");
		assertTrue(admin.get("/action/XM_UserPassword?_biz_op_code=_D").contains("[XA00001]"));
	}
}
