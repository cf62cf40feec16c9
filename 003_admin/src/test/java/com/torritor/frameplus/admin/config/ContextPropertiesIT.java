/*
 * Edits JNDI context entries through XM_ContextProperties and checks the returned list and, in XML
 * mode, the ContextProperties.xml file in the home's config directory. send posts a single dw_00
 * row with the given op and flag, plus a fixed factory, credentials and server group. Inserts use
 * plain fields with op _I instead. The DB-mode test switches ConfigMode through FramePlusConfigIT
 * and switches back to XML in finally, because the other tests read the XML file.
 */
package com.torritor.frameplus.admin.config;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** ContextProperties through the screen and ContextPropertiesAgent, in XML mode and in DB mode. */
public class ContextPropertiesIT {

	static final String COLUMNS = "context_id,ProviderURL,InitialContextFactory,SecurityPrincipal,SecurityCredentials,Description,ServerGroup";

	/**
	 * Security principal and credentials are sent empty, and every row goes to server group SG01.
	 */
	static String send(Browser b, String op, String flag, String id, String url, String description) throws Exception {
		return b.post("/action/XM_ContextProperties", "_biz_op_code", op, "_biz_dw_00", COLUMNS, "_biz_flag_dw_00", "f", "f", flag,
			"context_id", id, "ProviderURL", url, "InitialContextFactory", "org.eclipse.jetty.jndi.InitialContextFactory",
			"SecurityPrincipal", "", "SecurityCredentials", "", "Description", description, "ServerGroup", "SG01");
	}

	@Test
	public void xmlModeSaveReachesContextPropertiesXml() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// The finally block restores LOCAL's description, which the last assertion reads back
		// through a new query.
		try {
			String page = send(b, "_S", "U", "LOCAL", "localhost", "changed by the screen");
			assertTrue(page, page.contains("<td>LOCAL</td><td>localhost</td>") && page.contains("<td>changed by the screen</td>"));
			// The frameplus.home property has no default here, unlike in BoardIT, so it must be
			// set when these tests run.
			String xml = new String(Files.readAllBytes(Paths.get(System.getProperty("frameplus.home"), "config", "ContextProperties.xml")),
				StandardCharsets.UTF_8);
			assertTrue(xml, xml.contains("<Description>changed by the screen</Description>"));
		} finally {
			send(b, "_S", "U", "LOCAL", "localhost", "This server's own JNDI context");
		}
		assertTrue(b.get("/action/XM_ContextProperties?_biz_op_code=_Q").contains("<td>This server's own JNDI context</td>"));
	}

	@Test
	public void xmlModeAddAndDeleteReachContextPropertiesXml() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// _I takes the fields as plain parameters, not as a flagged dw_00 row, and the new entry
		// appears in the file as a ContextInfo element with that id.
		String page = b.post("/action/XM_ContextProperties", "_biz_op_code", "_I", "context_id", "CTX3", "ProviderURL", "iiop://h:3",
			"InitialContextFactory", "x.Factory", "SecurityPrincipal", "", "SecurityCredentials", "", "Description", "three", "ServerGroup", "SG01");
		assertTrue(page, page.contains("<td>CTX3</td><td>iiop://h:3</td>") && xml().contains("<ContextInfo id=\"CTX3\">"));
		// A delete needs only the id; URL and description are sent empty.
		page = send(b, "_D", "D", "CTX3", "", "");
		assertTrue(page, !page.contains("CTX3") && page.contains("<td>LOCAL</td>") && !xml().contains("CTX3"));
	}

	static String xml() throws Exception {
		return new String(Files.readAllBytes(Paths.get(System.getProperty("frameplus.home"), "config", "ContextProperties.xml")), StandardCharsets.UTF_8);
	}

	@Test
	public void dbModeAddsUpdatesAndDeletesRows() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// storeConfig switches ConfigMode to DB before anything is inserted, and the finally block
		// sets it back to XML whatever the assertions do.
		FramePlusConfigIT.storeConfig(b, "ConfigMode", "DB");
		try {
			String page = b.post("/action/XM_ContextProperties", "_biz_op_code", "_I", "context_id", "CTX2", "ProviderURL", "iiop://h:1",
				"InitialContextFactory", "x.Factory", "SecurityPrincipal", "", "SecurityCredentials", "", "Description", "two", "ServerGroup", "SG01");
			// In DB mode the screen reports a save count of 1 for both the insert and the update.
			assertTrue(page, page.contains("[XX00002] 1") && page.contains("<td>CTX2</td><td>iiop://h:1</td>"));
			page = send(b, "_S", "U", "CTX2", "iiop://h:2", "two");
			assertTrue(page, page.contains("[XX00002] 1") && page.contains("<td>CTX2</td><td>iiop://h:2</td>"));
			page = send(b, "_D", "D", "CTX2", "", "");
			assertTrue(page, !page.contains("CTX2") && page.contains("<td>LOCAL</td>"));
		} finally {
			FramePlusConfigIT.storeConfig(b, "ConfigMode", "XML");
		}
	}
}
