/*
 * Adds, updates, reads and deletes a server SV99 and a server group SG99 through the admin popups
 * and paging screens. Each step checks the message code the page carries. SV99 points at localhost
 * port 1, where no agent answers. Screens that call every server of group SG01 should therefore
 * report an error code naming localhost:1 instead of breaking. The server is deleted in finally
 * and the group in the test's last step. ServerGroupTaskIT reuses PAGING.
 */
package com.torritor.frameplus.admin.config;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** Servers and server groups: list, add, update, delete; a registered server that is down. */
public class ServerIT {

	/**
	 * The leading & lets callers append this to a query string that already holds _biz_op_code.
	 */
	static final String PAGING = "&" + Browser.FIRST_PAGE;

	/** Adds (flag I) or updates (flag U) a server through the server popup. */
	static String saveServer(Browser b, String flag, String id, String port, String description) throws Exception {
		// Group SG01, host localhost and an empty context path are fixed; only the id, port,
		// description and flag vary.
		return b.post("/action/XM_ServerPopup", "_biz_op_code", "_S", "_biz_dw_00", "server_id,group_id,host,port,context_path,description",
			"_biz_flag_dw_00", "f", "f", flag, "server_id", id, "group_id", "SG01", "host", "localhost", "port", port,
			"context_path", "", "description", description);
	}

	static String deleteServer(Browser b, String id) throws Exception {
		// Op _D goes in the query string. dw_00 names group SG01, and dw_01 carries one s_id row
		// flagged D. The page returned lists the group's remaining servers, which is why SV01 is
		// checked afterwards.
		return b.post("/paging/XM_Server?_biz_op_code=_D" + PAGING, "_biz_dw_00", "GROUP_ID", "GROUP_ID", "SG01",
			"_biz_dw_01", "s_id", "_biz_flag_dw_01", "f", "s_id", id, "f", "D");
	}

	@Test
	public void serversAreAddedUpdatedListedAndDeleted() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// The insert runs before try, so if it fails there is no delete to run.
		assertTrue(saveServer(b, "I", "SV99", "1", "down").contains("[XX00002] 1"));
		try {
			assertTrue(saveServer(b, "U", "SV99", "1", "closed port").contains("[XX00002] 1"));
			String page = b.get("/action/XM_ServerPopup?_biz_op_code=_Q&serverId=SV99");
			assertTrue(page, page.contains("<td>SV99</td><td>SG01</td><td>localhost</td><td>1</td><td></td><td>closed port</td>"));
			// ServerManager knows the new server at once; it is down, which gives XX00014, not a broken page
			page = b.get("/action/XM_FramePlusConfig?_biz_op_code=_Q&server_id=SV99");
			// The error text includes the agent URL built from host, port and
			// /agent/FramePlusConfigAgent.
			assertTrue(page, page.contains("id=\"error\">[XX00014]") && page.contains("http://localhost:1/agent/FramePlusConfigAgent"));
			page = b.post("/action/XM_ContextProperties", "_biz_op_code", "_D");
			assertTrue(page, page.contains("[XX00017]") && page.contains("localhost:1"));
			// A DataPlus save on SV01 is pushed to every server of its group, SG01. SV99 is in
			// that group, so the page reports XX00016 with localhost:1.
			page = b.post("/action/DP_DataPlusConfig", "_biz_op_code", "_S", "server_id", "SV01", "_biz_dw_00", "propertyName,propertyValue",
				"_biz_flag_dw_00", "F", "propertyName", "dataplus.statistics.interval", "propertyValue", "1000", "F", "U", "_biz_dw_01", "id,mode,source,info");
			assertTrue(page, page.contains("[XX00016]") && page.contains("localhost:1"));
		} finally {
			String page = deleteServer(b, "SV99");
			assertTrue(page, page.contains("[XX00005] 1") && !page.contains("SV99") && page.contains("<td>SV01</td>"));
		}
		// after the reload the deleted server is no longer called
		String page = b.post("/action/XM_ContextProperties", "_biz_op_code", "_D");
		assertTrue(page, !page.contains("localhost:1") && page.contains("<td>LOCAL</td>"));
	}

	@Test
	public void serverGroupsAreAddedUpdatedListedAndDeleted() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		String[] form = {"_biz_op_code", "_S", "_biz_dw_00", "group_id,group_name,virtual,description", "_biz_flag_dw_00", "f",
			"f", "I", "group_id", "SG99", "group_name", "Test group", "virtual", "N", "description", "added"};
		assertTrue(b.post("/action/XM_ServerGroupPopup", form).contains("[XX00002] 1"));
		// The form holds name/value pairs, so index 7 is the flag value after "f" and index 15 is
		// the description value.
		form[7] = "U";
		form[15] = "updated";
		assertTrue(b.post("/action/XM_ServerGroupPopup", form).contains("[XX00002] 1"));
		String page = b.get("/paging/XM_ServerGroup?_biz_op_code=_Q" + PAGING);
		assertTrue(page, page.contains("<td>SG99</td><td>Test group</td><td>N</td><td>updated</td>") && page.contains("<td>SG01</td>"));
		page = b.post("/paging/XM_ServerGroup?_biz_op_code=_D" + PAGING, "_biz_dw_00", "GROUP_ID", "_biz_flag_dw_00", "f", "GROUP_ID", "SG99", "f", "D");
		assertTrue(page, page.contains("[XX00005] 1") && !page.contains("SG99"));
	}
}
