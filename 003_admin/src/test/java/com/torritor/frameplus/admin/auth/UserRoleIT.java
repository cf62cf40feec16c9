/*
 * Drives the user, password, role, user-role and role-task-op screens over HTTP as admin and
 * checks the returned HTML and message codes. Most requests go through paging, which puts the
 * first-page paging fields for dw_00 ahead of the caller's name/value pairs and posts them to
 * /paging/<task>. Each test creates its own rows and removes them again. A try/finally is used
 * wherever a failed assertion would otherwise leave user1's password, roles or grants changed for
 * later tests. grantRole and revokeRole are public so other test classes can give user1 the ADMIN
 * role for a while.
 */
package com.torritor.frameplus.admin.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torritor.frameplus.admin.taglib.TaglibIT.plus;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** Users, passwords, roles, user roles and role task ops, run by admin from the screens' requests. */
public class UserRoleIT {

	/** Posts to /paging/<task> with the paging fields of a first page and the given action. */
	static String paging(Browser browser, String task, String action, String... nameValues) throws Exception {
		// Paging state of a first page: row 0 of page 1, no known total, ten rows per fetch. plus
		// appends the caller's pairs after these, so a XM_User query with "_biz_op_code","_Q"
		// sends these fourteen values followed by those two.
		String[] fields = {"_paging_action", action, "_paging_dw_name", "dw_00", "_paging_dw_list", "dw_00",
			"_paging_dw_00_row_idx", "0", "_paging_dw_00_page_idx", "1", "_paging_dw_00_total_row_count", "0",
			"_paging_dw_00_ds_fetch_count", "10"};
		return browser.post("/paging/" + task, plus(fields, nameValues));
	}

	/**
	 * Signs a new Browser in with adminLogin under the admin/admin account.
	 */
	static Browser admin() throws Exception {
		Browser admin = new Browser();
		admin.adminLogin("admin", "admin");
		return admin;
	}

	/**
	 * Signs in through the ordinary /login page rather than adminLogin, using user1's password,
	 * which equals its id; passwordChange puts it back to exactly that.
	 */
	static Browser user1() throws Exception {
		Browser user = new Browser();
		SignInIT.signIn(user, "/login", "user1", "user1");
		return user;
	}

	@Test
	public void users() throws Exception {
		Browser admin = admin();
		String page = paging(admin, "XM_User", "NO", "_biz_op_code", "_S", "_biz_dw_00", "ID,NAME,PASSWORD",
			"ID", "u_itu", "NAME", "Test One", "PASSWORD", "p1", "_biz_flag_dw_00", "flag", "flag", "I");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>u_itu</td><td>Test One</td>"));
		// The same ID with flag U updates that row in place, changing both its name and its
		// password.
		page = paging(admin, "XM_User", "NO", "_biz_op_code", "_S", "_biz_dw_00", "ID,NAME,PASSWORD",
			"ID", "u_itu", "NAME", "Test Two", "PASSWORD", "p2", "_biz_flag_dw_00", "flag", "flag", "U");
		assertTrue(page, page.contains("<td>u_itu</td><td>Test Two</td><td>p2</td>"));
		// The condition "Test" matches the test user's name but not "Administrator", so only the
		// new row is listed.
		page = paging(admin, "XM_User", "NO", "_biz_op_code", "_Q", "cond_userName", "Test");
		assertTrue(page, page.contains("<td>u_itu</td>") && !page.contains("<td>admin</td><td>Administrator</td>"));
		// admin still holds a role
		page = paging(admin, "XM_User", "NO", "_biz_op_code", "_D", "_biz_dw_00", "ID", "ID", "admin",
			"_biz_flag_dw_00", "flag", "flag", "D");
		assertTrue(page, page.contains("id=\"error\">[XXXF009]"));
		// Deleting the test user succeeds because it was never granted a role, and the refreshed
		// list no longer shows it.
		page = paging(admin, "XM_User", "NO", "_biz_op_code", "_D", "_biz_dw_00", "ID", "ID", "u_itu",
			"_biz_flag_dw_00", "flag", "flag", "D");
		assertTrue(page, page.contains("[XX00005] 1 record(s) deleted.") && !page.contains("u_itu"));
	}

	@Test
	public void passwordChange() throws Exception {
		Browser admin = admin();
		// Although the op code is _Q, the screen answers with a saved count: one row for an
		// existing id.
		String page = admin.post("/action/XM_UserPassword", "_biz_op_code", "_Q", "_biz_dw_00", "ID,PASSWORD",
			"ID", "user1", "PASSWORD", "changed");
		// The finally block sets user1's password back to user1, which user1() and other tests
		// sign in with.
		try {
			assertTrue(page, page.contains("id=\"message\">[XX00002] 1 record(s) saved."));
			// An unknown id is not an error; it reports 0 records saved.
			page = admin.post("/action/XM_UserPassword", "_biz_op_code", "_Q", "_biz_dw_00", "ID,PASSWORD",
				"ID", "nobody", "PASSWORD", "changed");
			assertTrue(page, page.contains("id=\"message\">[XX00002] 0 record(s) saved."));
			// Each sign-in uses a new Browser; the old password is refused with XL00003, and the
			// new one signs in.
			assertTrue(SignInIT.signIn(new Browser(), "/login", "user1", "user1").contains("[XL00003]"));
			assertTrue(SignInIT.signIn(new Browser(), "/login", "user1", "changed").contains("Signed in as user1"));
		} finally {
			admin.post("/action/XM_UserPassword", "_biz_op_code", "_Q", "_biz_dw_00", "ID,PASSWORD",
				"ID", "user1", "PASSWORD", "user1");
		}
	}

	@Test
	public void roles() throws Exception {
		Browser admin = admin();
		String page = paging(admin, "XM_Role", "NO", "_biz_op_code", "_S", "_biz_dw_00", "ID,NAME",
			"ID", "R_ITU", "NAME", "Test role", "_biz_flag_dw_00", "flag", "flag", "I");
		assertTrue(page, page.contains("[XX00002]") && page.contains("<td>R_ITU</td><td>Test role</td>"));
		// the update finds the row by the original id
		page = paging(admin, "XM_Role", "NO", "_biz_op_code", "_S", "_biz_dw_00", "ID,NAME",
			"ID", "R_ITUB", "NAME", "Test role B", "_biz_flag_dw_00", "flag", "flag", "U",
			"_org_orgdw_dw_00", "_org_dw_00_ID", "_org_dw_00_ID", "R_ITU");
		assertTrue(page, page.contains("<td>R_ITUB</td><td>Test role B</td>") && !page.contains("<td>R_ITU</td>"));
		// "ITU" matches R_ITUB but not ADMIN, so the ADMIN row is filtered out.
		page = paging(admin, "XM_Role", "NO", "_biz_op_code", "_Q", "cond_roleId", "ITU");
		assertTrue(page, page.contains("<td>R_ITUB</td>") && !page.contains("<td>ADMIN</td><td>"));
		// ADMIN cannot be deleted; the reply carries the same XXXF009 error code as the delete of
		// the admin user.
		page = paging(admin, "XM_Role", "NO", "_biz_op_code", "_D", "_biz_dw_00", "ID", "ID", "ADMIN",
			"_biz_flag_dw_00", "flag", "flag", "D");
		assertTrue(page, page.contains("id=\"error\">[XXXF009]"));
		page = paging(admin, "XM_Role", "NO", "_biz_op_code", "_D", "_biz_dw_00", "ID", "ID", "R_ITUB",
			"_biz_flag_dw_00", "flag", "flag", "D");
		assertTrue(page, page.contains("[XX00005] 1 record(s) deleted.") && !page.contains("R_ITUB"));
	}

	/**
	 * Inserts one row whose ID is the role, under the user as master key; callers check the
	 * returned page themselves.
	 */
	public static String grantRole(Browser admin, String user, String role) throws Exception {
		return paging(admin, "XM_UserRolePopup", "NO", "_biz_op_code", "_S", "masterKey", user,
			"_biz_dw_00", "ID", "ID", role, "_biz_flag_dw_00", "flag", "flag", "I");
	}

	/**
	 * Unlike grantRole this posts to XM_UserRole: dw_00 names the user as the master row, and only
	 * dw_01, holding ROLE_ID, carries the D flag.
	 */
	public static String revokeRole(Browser admin, String user, String role) throws Exception {
		return paging(admin, "XM_UserRole", "NO", "_biz_op_code", "_D", "masterKey", user, "_biz_dw_00", "ID", "ID", user,
			"_biz_dw_01", "ROLE_ID", "ROLE_ID", role, "_biz_flag_dw_01", "flag", "flag", "D");
	}

	@Test
	public void userRoles() throws Exception {
		Browser admin = admin();
		// Before the grant, the popup lists ADMIN among the roles user1 can still be given; after
		// the grant, the popup's reply no longer lists it.
		String page = paging(admin, "XM_UserRolePopup", "NO", "_biz_op_code", "_Q", "masterKey", "user1");
		assertTrue(page, page.contains("<td>ADMIN</td><td>Administrator</td>"));
		page = grantRole(admin, "user1", "ADMIN");
		try {
			assertFalse(page, page.contains("<td>ADMIN</td>"));
			page = paging(admin, "XM_UserRole", "FP", "_biz_op_code", "_Q", "cond_userId", "user1");
			assertTrue(page, page.contains("<td>user1</td><td>ADMIN</td><td>Administrator</td>"));
			// A newly signed-in user1 holding ADMIN may query XM_Role.
			assertTrue(paging(user1(), "XM_Role", "NO", "_biz_op_code", "_Q").contains("<td>ADMIN</td>"));
		} finally {
			// The revoke runs even when an assertion fails; its page is checked only after the
			// finally block.
			page = revokeRole(admin, "user1", "ADMIN");
		}
		assertFalse(page, page.contains("<td>ADMIN</td>"));
		// Without the role, the same query is refused with XA00001.
		assertTrue(paging(user1(), "XM_Role", "NO", "_biz_op_code", "_Q").contains("[XA00001]"));
	}

	@Test
	public void roleTaskOps() throws Exception {
		Browser admin = admin();
		// Creates role R_OPS4 and grants it to user1, so the ops saved below decide what user1 may
		// do on XM_Role.
		paging(admin, "XM_Role", "NO", "_biz_op_code", "_S", "_biz_dw_00", "ID,NAME", "ID", "R_OPS4", "NAME", "Ops",
			"_biz_flag_dw_00", "flag", "flag", "I");
		grantRole(admin, "user1", "R_OPS4");
		try {
			// cond_taskId narrows the popup to the XM_Role task, which is row 0 and so matches the
			// _Q0, _S0 and _D0 checkbox names.
			String page = paging(admin, "XM_RoleTaskOpPopup", "NO", "_biz_op_code", "_Q", "masterKey", "R_OPS4",
				"cond_taskId", "XM_Role");
			assertTrue(page, page.contains("<td>XM_Role</td><td>Roles</td>"));
			// checkboxes _Q0 and _S0 ticked out of _Q0, _S0, _D0 for the task of row 0
			paging(admin, "XM_RoleTaskOpPopup", "NO", "_biz_op_code", "_S", "masterKey", "R_OPS4",
				"_biz_dw_00", "ID", "ID", "XM_Role", "_biz_flag_dw_00", "flag", "flag", "I",
				"opCodeList", "_Q0:_S0:_D0", "checkedOpCodeList", "", "_Q0", "_Q", "_S0", "_S");
			page = paging(admin, "XM_RoleTaskOp", "NO", "_biz_op_code", "_Q", "cond_roleId", "R_OPS4");
			assertTrue(page, page.contains("<td>XM_Role</td><td>Roles</td>") && page.contains("<td>_Q</td>")
				&& page.contains("<td>_S</td>") && !page.contains("<td>_D</td>"));
			Browser user = user1();
			// Holding _Q and _S but not _D, user1 may list roles and is refused a delete.
			assertTrue(paging(user, "XM_Role", "NO", "_biz_op_code", "_Q").contains("<td>R_OPS4</td>"));
			assertTrue(paging(user, "XM_Role", "NO", "_biz_op_code", "_D").contains("[XA00001]"));

			// ops longer than two characters: BDQ and BRD ticked, then BDQ unticked, then BRD
			String[] boardRead = {"_biz_op_code", "_S", "masterKey", "R_OPS4", "_biz_dw_00", "ID", "ID", "XM_BoardRead",
				"_biz_flag_dw_00", "flag", "flag", "I", "opCodeList", "BDQ0:BRD0"};
			// checkedOpCodeList carries the ops that were ticked before, and the named checkboxes
			// are the ones ticked now. Here nothing was ticked before and both are ticked now, so
			// BDQ and BRD are added.
			paging(admin, "XM_RoleTaskOpPopup", "NO", plus(boardRead, "checkedOpCodeList", "", "BDQ0", "BDQ", "BRD0", "BRD"));
			// Both were ticked before and only BRD0 is ticked now, so BDQ is removed and BRD
			// stays, as the following query shows.
			paging(admin, "XM_RoleTaskOpPopup", "NO", plus(boardRead, "checkedOpCodeList", "BDQ0:BRD0", "BRD0", "BRD"));
			page = paging(admin, "XM_RoleTaskOp", "NO", "_biz_op_code", "_Q", "cond_roleId", "R_OPS4");
			assertTrue(page, page.contains("<td>BRD</td>") && !page.contains("<td>BDQ</td>"));
			// BRD0 was ticked before and no checkbox is sent, so BRD is unticked too.
			paging(admin, "XM_RoleTaskOpPopup", "NO", plus(boardRead, "checkedOpCodeList", "BRD0"));

			// A three-level delete: the role in dw_00, the task in dw_01, and the _Q op flagged D
			// in dw_02. The reply still lists _S.
			page = paging(admin, "XM_RoleTaskOp", "NO", "_biz_op_code", "_D", "cond_roleId", "R_OPS4",
				"_biz_dw_00", "ID", "ID", "R_OPS4", "_biz_dw_01", "TASK_ID", "TASK_ID", "XM_Role",
				"_biz_dw_02", "OP_CODE", "OP_CODE", "_Q", "_biz_flag_dw_02", "flag", "flag", "D");
			assertTrue(page, page.contains("<td>_S</td>") && !page.contains("<td>_Q</td>"));
			// Holding _S but no longer _Q, user1 is refused the query.
			assertTrue(paging(user, "XM_Role", "NO", "_biz_op_code", "_Q").contains("[XA00001]"));
		} finally {
			// The cleanup flags the XM_Role task row in dw_01 rather than a single op, with _S
			// named in dw_02. It then revokes the role and deletes it.
			paging(admin, "XM_RoleTaskOp", "NO", "_biz_op_code", "_D", "_biz_dw_00", "ID", "ID", "R_OPS4",
				"_biz_dw_01", "TASK_ID", "TASK_ID", "XM_Role", "_biz_flag_dw_01", "flag", "flag", "D",
				"_biz_dw_02", "OP_CODE", "OP_CODE", "_S");
			revokeRole(admin, "user1", "R_OPS4");
			paging(admin, "XM_Role", "NO", "_biz_op_code", "_D", "_biz_dw_00", "ID", "ID", "R_OPS4",
				"_biz_flag_dw_00", "flag", "flag", "D");
		}
		assertFalse(paging(admin, "XM_Role", "NO", "_biz_op_code", "_Q").contains("R_OPS4"));
	}
}
