package com.torritor.frameplus.admin.auth;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** Sign-in and sign-out of the application layer and of the administration, and single login. */
public class SignInIT {

	static String signIn(Browser browser, String path, String id, String password) throws Exception {
		return browser.post(path, "_biz_id", id, "_biz_password", password, "_biz_subsystem_id", "Default");
	}

	/** A task with LOGIN='Y': after a sign-out the session is still there but holds no user. */
	static void assertNoUserInSession(Browser browser) throws Exception {
		String page = browser.get("/action/XM_Role?_biz_op_code=_Q");
		assertTrue(page, page.contains("<h1>Sign in</h1>") && page.contains("[XL00001]"));
	}

	@Test
	public void applicationSignInAndOut() throws Exception {
		Browser browser = new Browser();
		String page = signIn(browser, "/login", "user1", "user1");
		assertTrue(page, page.contains("<h1>Welcome</h1>") && page.contains("Signed in as user1 (User One)"));
		page = browser.get("/logout");
		assertTrue(page, page.contains("<h1>Logout</h1>"));
		assertNoUserInSession(browser);
	}

	@Test
	public void applicationSignInRefusals() throws Exception {
		Browser browser = new Browser();
		assertTrue(signIn(browser, "/login", "nobody", "x").contains("[XL00002]"));
		assertTrue(signIn(browser, "/login", "user1", "").contains("[LXXF006]"));
	}

	@Test
	public void administrationSignInAndOut() throws Exception {
		Browser browser = new Browser();
		String page = signIn(browser, "/admin/login", "admin", "admin");
		assertTrue(page, page.contains("<h1>Welcome</h1>") && page.contains("Signed in as admin (Administrator)"));
		page = browser.get("/admin/logout");
		assertTrue(page, page.contains("<h1>Logout</h1>"));
		assertNoUserInSession(browser);
	}

	@Test
	public void administrationSignInRefusals() throws Exception {
		Browser browser = new Browser();
		assertTrue(signIn(browser, "/admin/login", "nobody", "x").contains("[XL00002]"));
		assertTrue(signIn(browser, "/admin/login", "admin", "wrong").contains("[XL00003]"));
		assertTrue(signIn(browser, "/admin/login", "", "admin").contains("[XL00001]"));
	}

	/** Switches the property through the administration's own properties screen and agent. */
	static void setSingleLogin(Browser admin, String value) throws Exception {
		String page = admin.post("/action/XM_FramePlusProperties", "_biz_op_code", "_S", "server_id", "SV01",
			"_biz_dw_00", "prop_name,prop_value", "prop_name", "SingleLogin", "prop_value", value,
			"_biz_flag_dw_00", "flag", "flag", "U");
		assertTrue(page, page.contains("[XX00013]"));
	}

	@Test
	public void singleLogin() throws Exception {
		// SingleLoginInit is run by the start-up check filter and logs that it emptied X_LOGIN.
		String log = new String(Files.readAllBytes(Paths.get(System.getProperty("frameplus.home"), "log", "frameplus.log")),
			StandardCharsets.UTF_8);
		assertTrue(log.contains("로그인 정보를 DB에서 초기화 하였습니다."));

		Browser admin = new Browser();
		signIn(admin, "/admin/login", "admin", "admin");
		setSingleLogin(admin, "true");
		try {
			Browser first = new Browser();
			Browser second = new Browser();
			assertTrue(signIn(first, "/login", "user1", "user1").contains("Signed in as user1"));
			assertTrue(signIn(second, "/login", "user1", "user1").contains("[XL00004]"));
			assertTrue(signIn(second, "/admin/login", "user1", "user1").contains("[XL00004]"));
			// The application sign-out removes the X_LOGIN row through the login task.
			first.get("/logout");
			assertTrue(signIn(second, "/admin/login", "user1", "user1").contains("Signed in as user1"));
			assertTrue(signIn(first, "/login", "user1", "user1").contains("[XL00004]"));
			// The administration sign-out removes it when the user leaves the session, as the end of
			// the session does.
			second.get("/admin/logout");
			assertTrue(signIn(first, "/login", "user1", "user1").contains("Signed in as user1"));
			first.get("/logout");
		} finally {
			setSingleLogin(admin, "false");
		}
	}
}
