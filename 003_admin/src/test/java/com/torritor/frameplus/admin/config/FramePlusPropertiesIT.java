/*
 * Exercises the FramePlusProperties screen in both config modes. In XML mode, update, insert and
 * delete rows posted by save reach the running property set and also FramePlusProperties.xml under
 * frameplus.home. In DB mode the test checks only the property set. The XML test copies the file
 * first; in finally it writes the copy back and sends FramePlusPropertiesAgent an S op with no
 * rows, so the server reloads from disk. The DB test switches ConfigMode with
 * FramePlusConfigIT.storeConfig and sets XML again in finally.
 */
package com.torritor.frameplus.admin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import com.torritor.frameplus.core.DataContainer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** FramePlusProperties through the screen and FramePlusPropertiesAgent, in XML mode and in DB mode. */
public class FramePlusPropertiesIT {

	/**
	 * Posts one row whose flag I, U or D picks insert, update or delete. The value is sent even
	 * for D, and the page returned is the screen after the save.
	 */
	static String save(Browser b, String flag, String name, String value) throws Exception {
		return b.post("/action/XM_FramePlusProperties", "_biz_op_code", "_S", "_biz_dw_00", "prop_name,prop_value",
			"_biz_flag_dw_00", "f", "f", flag, "prop_name", name, "prop_value", value);
	}

	@Test
	public void xmlModeStoresIntoTheFileAndAReloadDropsARemovedKey() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		String page = b.get("/action/XM_FramePlusProperties?_biz_op_code=_Q&server_id=SV01");
		assertTrue(page, page.contains("<td>SV01</td>") && page.contains("<tr><th>SingleLogin</th><td>false</td></tr>"));
		Path file = Paths.get(System.getProperty("frameplus.home"), "config", "FramePlusProperties.xml");
		// The file is read before any edit so that finally can write back the exact text as UTF-8.
		String original = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		try {
			assertTrue(save(b, "U", "HttpClient.Service.Timeout", "12000").contains("[XX00013]"));
			assertTrue(save(b, "I", "Test.Added", "yes").contains("[XX00013]"));
			assertEquals("12000", AgentsIT.properties().getProperty("HttpClient.Service.Timeout"));
			assertEquals("yes", AgentsIT.properties().getProperty("Test.Added"));
			assertTrue(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("<Added>yes</Added>"));
			// a delete from the screen removes the element, and its emptied parent, from the file
			assertTrue(save(b, "D", "Test.Added", "yes").contains("[XX00013]"));
			// Test.Added was the only key under Test, so the parent key Test must be gone as well.
			assertFalse(AgentsIT.properties().containsKey("Test.Added") || AgentsIT.properties().containsKey("Test"));
			assertFalse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains("<Test"));
		} finally {
			// the file as shipped, then the agent's reload (S without rows) as after a hand edit
			Files.write(file, original.getBytes(StandardCharsets.UTF_8));
			// The container carries only AgentOp S and no data window, which is the reload case.
			DataContainer dc = new DataContainer();
			dc.setParameter("AgentOp", "S");
			AgentsIT.agent("FramePlusPropertiesAgent", dc);
		}
		// The shipped timeout is back and the added key is absent, so the reload replaced the
		// earlier values rather than merging them.
		assertEquals("10000", AgentsIT.properties().getProperty("HttpClient.Service.Timeout"));
		assertNull(AgentsIT.properties().getProperty("Test.Added"));
	}

	@Test
	public void dbModeAddsUpdatesAndDeletesRows() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		FramePlusConfigIT.storeConfig(b, "ConfigMode", "DB");
		try {
			assertTrue(save(b, "I", "Test.DbKey", "d1").contains("[XX00013]"));
			assertEquals("d1", AgentsIT.properties().getProperty("Test.DbKey"));
			// The page is not checked here; the property read on the next line shows whether the
			// update took effect.
			save(b, "U", "Test.DbKey", "d2");
			assertEquals("d2", AgentsIT.properties().getProperty("Test.DbKey"));
			save(b, "D", "Test.DbKey", "d2");
			assertFalse(AgentsIT.properties().containsKey("Test.DbKey"));
		} finally {
			FramePlusConfigIT.storeConfig(b, "ConfigMode", "XML");
		}
	}
}
