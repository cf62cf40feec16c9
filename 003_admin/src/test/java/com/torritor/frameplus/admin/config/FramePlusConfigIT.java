/*
 * Drives the admin FramePlusConfig screen through a signed-in Browser session. It first checks
 * that SV01's stored config shows ConfigMode XML. It then stores ConfigMode DB and a new fetch
 * size, and checks through AgentsIT.properties() and the context-property screen that the server
 * now reads its properties from the database. storeConfig builds the posted form for each save.
 * The finally block must store XML mode and fetch size 1000 again, because later tests expect the
 * shipped state.
 */
package com.torritor.frameplus.admin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** A server's FramePlusConfig through FramePlusConfigAgent: view, edit, store and the ConfigMode switch. */
public class FramePlusConfigIT {

	/** Stores key/value rows (flag U) into the server's FramePlusConfig.xml through the screen. */
	static String storeConfig(Browser b, String... keyValues) throws Exception {
		// The form is a flat name/value array. Six header entries declare op _S, window dw_00 and
		// flag column f, and each key/value pair adds six more. Two pairs give keyValues.length 4,
		// so the size is 6 + 4 * 3 = 18.
		String[] form = new String[6 + keyValues.length * 3];
		System.arraycopy(new String[] {"_biz_op_code", "_S", "_biz_dw_00", "key,value", "_biz_flag_dw_00", "f"}, 0, form, 0, 6);
		for (int i = 0; i < keyValues.length; i += 2) {
			// Pair offsets are 6 + i * 3, so i = 0 lands at 6 and i = 2 at 12. An odd number of
			// arguments throws on keyValues[i + 1].
			System.arraycopy(new String[] {"f", "U", "key", keyValues[i], "value", keyValues[i + 1]}, 0, form, 6 + i * 3, 6);
		}
		return b.post("/action/XM_FramePlusConfig", form);
	}

	@Test
	public void configIsShownStoredAndTheModeSwitchChangesTheSource() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		String page = b.get("/action/XM_FramePlusConfig?_biz_op_code=_Q");
		assertTrue(page, page.contains("<td>SV01</td>") && page.contains("<td>ConfigMode</td><td>XML</td>"));
		// This is the baseline in XML mode, and the last assertion checks it again after the
		// switch back.
		assertEquals("true", AgentsIT.properties().getProperty("dataplus.cache.mode"));
		try {
			page = storeConfig(b, "ConfigMode", "DB", "Database.FetchMaxSize", "999");
			assertTrue(page, page.contains("<td>ConfigMode</td><td>DB</td>") && page.contains("<td>Database.FetchMaxSize</td><td>999</td>"));
			// the properties now come from X_FRAMEPLUS_PROPERTY and X_CONTEXT_PROPERTY, which hold no dataplus keys
			assertNull(AgentsIT.properties().getProperty("dataplus.cache.mode"));
			assertEquals("10000", AgentsIT.properties().getProperty("HttpClient.Service.Timeout"));
			page = b.get("/action/XM_ContextProperties?_biz_op_code=_Q");
			// The last column reads none in DB mode and is empty in XML mode, as the final
			// assertion shows.
			assertTrue(page, page.contains("<td>LOCAL</td><td>localhost</td><td>org.eclipse.jetty.jndi.InitialContextFactory</td><td>none</td>"));
		} finally {
			// This runs in finally so that a failed assertion cannot leave the shared server in DB
			// mode.
			page = storeConfig(b, "ConfigMode", "XML", "Database.FetchMaxSize", "1000");
		}
		assertTrue(page, page.contains("<td>ConfigMode</td><td>XML</td>") && page.contains("<td>Database.FetchMaxSize</td><td>1000</td>"));
		assertEquals("true", AgentsIT.properties().getProperty("dataplus.cache.mode"));
		page = b.get("/action/XM_ContextProperties?_biz_op_code=_Q");
		assertTrue(page, page.contains("<td>LOCAL</td><td>localhost</td><td>org.eclipse.jetty.jndi.InitialContextFactory</td><td></td>"));
	}
}
