/*
 * Tests task and task-group maintenance as the admin; admin() and PAGING are shared with the other
 * IT classes in this package. The first test shows that a new or changed task serves under its new
 * definition only after XM_Task's _R reload, by calling the task before and after. The other tests
 * read the task tree and the select popup, and check that deleting a task with ops, or a group
 * holding tasks or groups, is refused; rows that tests add are deleted again.
 */
package com.torritor.frameplus.admin.app;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import org.junit.Test;

/** Tasks (XM_Task, XM_TaskPopup, XM_TaskSelectPopup) and task groups (XM_TaskGroup). */
public class TaskIT {

	static final String PAGING = Browser.FIRST_PAGE;

	/**
	 * Returns a Browser whose cookie session is signed in as the seeded admin; the sign-in page
	 * itself is not checked here.
	 */
	static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.adminLogin("admin", "admin");
		return browser;
	}

	/** The task fields as XM_TaskBean._S reads dw_01 (column 2, the group name, is not read). */
	static String[] saveRow(String id, String bizLogic) {
		// _biz_flag_dw_01 names the field T_FLAG, which then carries the row flag S, and masterKey
		// names the task being saved.
		return new String[] {"_biz_op_code", "_S", "masterKey", id,
			"_biz_dw_01", "T_ID,T_GRP,T_GNAME,T_NAME,T_RES,T_FAIL,T_INV,T_CTX,T_BIZ,T_AUTH,T_LOGIN,T_LOG",
			"_biz_flag_dw_01", "T_FLAG", "T_FLAG", "S", "T_ID", id, "T_GRP", "TG_APP", "T_GNAME", "", "T_NAME", "Changed",
			"T_RES", "/frameplus/common/result.jsp", "T_FAIL", "/frameplus/common/result.jsp", "T_INV", "JAVA_BEAN",
			"T_CTX", "", "T_BIZ", bizLogic, "T_AUTH", "N", "T_LOGIN", "Y", "T_LOG", "N"};
	}

	static String delete(Browser browser, String id) throws Exception {
		return browser.post("/action/XM_Task", "_biz_op_code", "_D", "_biz_dw_01", "T_ID", "_biz_flag_dw_01", "T_FLAG",
			"T_FLAG", "D", "T_ID", id);
	}

	@Test
	public void createdAndChangedTaskServesAfterTheReload() throws Exception {
		Browser browser = admin();
		// Besides the task row, the popup posts dw_02 with one SG value, SG01, and the saved page
		// shows it back.
		String page = browser.post("/action/XM_TaskPopup", "_biz_op_code", "_S",
			"_biz_dw_01", "T_ID,T_GRP,T_NAME,T_RES,T_FAIL,T_INV,T_CTX,T_BIZ,T_AUTH,T_LOGIN,T_LOG",
			"T_ID", "ITA_Task", "T_GRP", "TG_APP", "T_NAME", "It task", "T_RES", "/frameplus/common/result.jsp",
			"T_FAIL", "/frameplus/common/result.jsp", "T_INV", "JAVA_BEAN", "T_CTX", "",
			"T_BIZ", "com.torritor.frameplus.admin.utility.XM_HelpPopupBean", "T_AUTH", "N", "T_LOGIN", "Y", "T_LOG", "N",
			"_biz_dw_02", "SG", "SG", "SG01");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>SG01</td>"));
		// Before the reload the new task is still unknown to the server, so the call ends in
		// XXXF007, as an unknown task does.
		assertTrue(browser.get("/action/ITA_Task?_biz_op_code=_Q&masterKey=XM_User").contains("XXXF007"));

		page = browser.get("/action/XM_Task?_biz_op_code=_R&cond_taskIDName=ITA_&cond_taskName=&cond_taskGroupName=");
		assertTrue(page, page.contains("[XX00013] Processed: TASK") && page.contains("<td>ITA_Task</td>"));
		// After _R the task runs XM_HelpPopupBean and shows the help text for masterKey XM_User.
		page = browser.get("/action/ITA_Task?_biz_op_code=_Q&masterKey=XM_User");
		assertTrue(page, page.contains("<td>Lists, adds, updates and deletes users."));

		// Once the bean is changed to XM_TaskSelectPopupBean and the tasks are reloaded, the same
		// task id answers as the task select popup and lists XM_Op.
		page = browser.post("/action/XM_Task", saveRow("ITA_Task", "com.torritor.frameplus.admin.app.popup.XM_TaskSelectPopupBean"));
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>Changed</td>"));
		browser.get("/action/XM_Task?_biz_op_code=_R&cond_taskIDName=ITA_&cond_taskName=&cond_taskGroupName=");
		page = browser.get("/paging/ITA_Task?_biz_op_code=_Q&" + PAGING + "&cond_taskId=XM_Op&cond_taskName=");
		assertTrue(page, page.contains("<td>XM_Op</td><td>Operations</td>"));

		page = browser.get("/action/XM_Task?_biz_op_code=_Q&selectGubun=SELECTDETAIL&masterKey=ITA_Task");
		assertTrue(page, page.contains("XM_TaskSelectPopupBean</td>"));
		// Deleting the test task keeps the seeded task list as it was for other runs.
		assertTrue(delete(browser, "ITA_Task").contains("[XX00005] 1 record(s) deleted."));
	}

	@Test
	public void treeAndSelectPopup() throws Exception {
		Browser browser = admin();
		String page = browser.get("/action/XM_Task?_biz_op_code=_Q&cond_taskIDName=XM_Op&cond_taskName=&cond_taskGroupName=");
		assertTrue(page, page.contains("<td>TG_ROOT</td><td>프레임플러스</td><td>3</td><td>Y</td><td>-1</td>")
			&& page.contains("<td>XM_Op</td><td>Operations</td><td>4</td><td>N</td><td>0</td>"));
		page = browser.get("/paging/XM_TaskSelectPopup?_biz_op_code=_Q&" + PAGING + "&cond_taskId=&cond_taskName=Menu%20popup");
		// The name filter "Menu popup" matches XM_MenuPopup but not XM_Menu.
		assertTrue(page, page.contains("<td>XM_MenuPopup</td>") && !page.contains("<td>XM_Menu</td>"));
	}

	@Test
	public void taskWithOpsIsNotDeleted() throws Exception {
		Browser browser = admin();
		assertTrue(delete(browser, "XM_User").contains("id=\"error\">[XXXF009]"));
		assertTrue(browser.get("/action/XM_Task?_biz_op_code=_Q&selectGubun=SELECTDETAIL&masterKey=XM_User").contains("<td>XM_User</td>"));
	}

	@Test
	public void taskGroups() throws Exception {
		Browser browser = admin();
		// _I adds the group from single fields, while the later _S and _D post a dw_00 row whose
		// flag field F carries U or D.
		String page = browser.get("/paging/XM_TaskGroup?_biz_op_code=_I&" + PAGING + "&G_ID=TG_ITA&G_NAME=ItGroup&PARENT_GID=TG_ROOT");
		assertTrue(page, page.contains("[XX00004] 1 record(s) added."));
		// The _org_ fields pass the original G_ID, TG_ITA, next to the renamed row.
		page = browser.get("/paging/XM_TaskGroup?_biz_op_code=_S&" + PAGING + "&_biz_dw_00=G_ID,G_NAME,PARENT_ID"
			+ "&_biz_flag_dw_00=F&F=U&G_ID=TG_ITA&G_NAME=Renamed&PARENT_ID=TG_ROOT"
			+ "&_org_orgdw_dw_00=_org_dw_00_G_ID&_org_dw_00_G_ID=TG_ITA&cond_taskGroupId=TG_ITA");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>TG_ITA</td><td>Renamed</td><td>TG_ROOT</td>"));
		page = browser.get("/paging/XM_TaskGroup?_biz_op_code=_D&" + PAGING + "&_biz_dw_00=G_ID&_biz_flag_dw_00=F&F=D&G_ID=TG_ITA");
		assertTrue(page, page.contains("[XX00005] 1 record(s) deleted.") && !page.contains("<td>TG_ITA</td>"));
	}

	@Test
	public void groupHoldingTasksOrGroupsIsNotDeleted() throws Exception {
		Browser browser = admin();
		// TG_ADMIN, which holds tasks, is refused with XXXF009; TG_ROOT, which holds groups, is
		// refused with a message whose code brackets are empty.
		String page = browser.get("/paging/XM_TaskGroup?_biz_op_code=_D&" + PAGING + "&_biz_dw_00=G_ID&_biz_flag_dw_00=F&F=D&G_ID=TG_ADMIN");
		assertTrue(page, page.contains("id=\"error\">[XXXF009]"));
		page = browser.get("/paging/XM_TaskGroup?_biz_op_code=_D&" + PAGING + "&_biz_dw_00=G_ID&_biz_flag_dw_00=F&F=D&G_ID=TG_ROOT");
		assertTrue(page, page.contains("id=\"error\">[] 선택하신 타스크 그룹은"));
		assertTrue(browser.get("/paging/XM_TaskGroup?_biz_op_code=_Q&" + PAGING).contains("<td>TG_ADMIN</td>"));
	}
}
