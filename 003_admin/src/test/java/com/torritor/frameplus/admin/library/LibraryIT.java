package com.torritor.frameplus.admin.library;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** The library calls as the running application makes them: SQLManager queries, X_MESSAGE texts, the framework log. */
public class LibraryIT {

	@Test
	public void aTaskRunsItsSqlLogsItAndShowsADatabaseMessage() throws Exception {
		Browser browser = new Browser();
		browser.adminLogin("admin", "admin");
		String page = browser.get("/action/NoSuchTask_IT");
		// development text (ProductMode false) of X_MESSAGE with its %s argument
		assertTrue(page, page.contains("[XXXF007] The task is not registered: NoSuchTask_IT"));
		page = browser.get("/paging/XM_User?_biz_op_code=_Q&" + Browser.FIRST_PAGE);
		assertTrue(page, page.contains("<td>User One</td>"));
		String log = new String(Files.readAllBytes(Paths.get(System.getProperty("frameplus.home"), "log", "frameplus.log")), StandardCharsets.UTF_8);
		assertTrue(log.contains("\tadmin\tXM_User(OP='_Q')\t/paging/XM_User->"));
		assertTrue(log.matches("(?s).*\\$BL\\$DEBUG \\S+ \\S+ SQL\t[^\n]*\\[Executable\\] [^\n]*X_USER.*"));
	}
}
