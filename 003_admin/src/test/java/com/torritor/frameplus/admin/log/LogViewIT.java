/*
 * Reads framework log lines for server SV01 through the XM_LogView screen. One test makes a fresh
 * XM_ServerPopup query and checks that the level, category, user and task filters keep or drop its
 * line. The other writes a rolled log file with a date suffix under frameplus.home/log. It then
 * reads that file by cond_date and expects the multi-line error entry to appear whole.
 */
package com.torritor.frameplus.admin.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The log viewer: framework log lines of this run through LogAgent, filtered, and a rolled file of an earlier date. */
public class LogViewIT {

	@Test
	public void thisRunsLinesAreFilteredByLevelCategoryUserAndTask() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// This query produces the line that the filters below look for.
		b.get("/action/XM_ServerPopup?_biz_op_code=_Q&serverId=SV01");
		String view = "/action/XM_LogView?cond_server=SV01&cond_category=FW&cond_userId=admin&cond_taskId=XM_ServerPopup";
		String page = b.get(view + "&cond_level=INFO");
		// Filtering on task and category keeps the screen's own XM_LogView lines and SQL lines
		// out.
		assertTrue(page, page.contains("<td>INFO</td>") && page.contains("<td>FW</td><td>admin</td><td>XM_ServerPopup(OP='_Q')</td>")
			&& !page.contains("<td>XM_LogView(") && !page.contains("<td>SQL</td>"));
		// The line is INFO, so an ERROR filter drops it.
		page = b.get(view + "&cond_level=ERROR");
		assertFalse(page, page.contains("<td>XM_ServerPopup(OP='_Q')</td>"));
		// Only cond_userId is followed by admin&, so the replace changes the user filter alone.
		page = b.get(view.replace("admin&", "user1&") + "&cond_level=INFO");
		assertFalse(page, page.contains("<td>XM_ServerPopup(OP='_Q')</td>"));
	}

	@Test
	public void anEarlierDateIsReadFromTheRolledFile() throws Exception {
		// a file as log4j's DailyRollingFileAppender ('.'yyyyMMdd) leaves it at midnight
		Files.write(Paths.get(System.getProperty("frameplus.home"), "log", "frameplus.log.20000101"),
			("$BL$INFO  2000-01-01 10:00:00 FW\tadmin\tXM_User(OP='_Q')\tan old line\n"
			+ "$BL$ERROR 2000-01-01 11:00:00 FW\tuser1\tXM_Role(OP='_S')\tan old failure\njava.lang.Exception: x\n").getBytes(StandardCharsets.UTF_8));
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// The XM_Role filter keeps only the ERROR entry and its exception line, and drops the
		// XM_User line from the same file.
		String page = b.get("/action/XM_LogView?cond_server=SV01&cond_date=20000101&cond_taskId=XM_Role");
		assertTrue(page, page.contains("<td>ERROR</td><td>2000-01-01 11:00:00</td><td>FW</td><td>user1</td><td>XM_Role(OP='_S')</td><td>an old failure</td>")
			&& page.contains("java.lang.Exception: x") && !page.contains("an old line"));
	}
}
