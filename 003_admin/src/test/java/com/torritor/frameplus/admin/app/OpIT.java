/*
 * Tests op maintenance (add, rename, reload, delete) and the ops attached to task XM_Op, all
 * through GET requests as the admin. OP adds the first-page paging fields, and TASK_OP also names
 * XM_Op as master key and as the TID row. Two tests check that an op a task uses, or a task op
 * granted to a role, is refused with XXXF009 and left in place.
 */
package com.torritor.frameplus.admin.app;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import org.junit.Test;

/** Ops (XM_Op) and the ops of a task (XM_TaskOp, XM_TaskOpPopup). */
public class OpIT {

	static final String OP = "/paging/XM_Op?" + TaskIT.PAGING;

	/**
	 * The dw_00 row carries the task id in TID as well as in masterKey.
	 */
	static final String TASK_OP = "/paging/XM_TaskOp?" + TaskIT.PAGING + "&masterKey=XM_Op&_biz_dw_00=TID&TID=XM_Op";

	@Test
	public void opAddUpdateDeleteAndSend() throws Exception {
		Browser browser = TaskIT.admin();
		String page = browser.get(OP + "&_biz_op_code=_S&flag=I&OP_CODE=_ITA&OP_NAME=ItOp&BTN_HREF=h&BTN_TARGET=&BTN_TEXT=It");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved."));
		page = browser.get(OP + "&_biz_op_code=_S&flag=U&OP_CODE=_ITA&OP_NAME=Renamed&BTN_HREF=h&BTN_TARGET=&BTN_TEXT=It"
			+ "&_org_OP_CODE=_ITA&cond_opCode=_ITA");
		assertTrue(page, page.contains("[XX00002] 1 record(s) saved.") && page.contains("<td>_ITA</td><td>Renamed</td>"));
		// Row index 1 of the MASTER_OP_CODE list (_Q, _ITA) selects the second entry, _ITA.
		page = browser.get(OP.replace("=NO", "=RC") + "&_paging_row_idx=1&_biz_op_code=_Q&_biz_dw_00=MASTER_OP_CODE&MASTER_OP_CODE=_Q&MASTER_OP_CODE=_ITA");
		assertTrue(page, page.contains("<th>OP_NAME</th><td>Renamed</td>"));
		page = browser.get(OP + "&_biz_op_code=_R&cond_opCode=_ITA");
		assertTrue(page, page.contains("[XX00013] Processed: OP"));
		page = browser.get(OP + "&_biz_op_code=_D&OP_CODE=_ITA&cond_opCode=_ITA");
		assertTrue(page, page.contains("[XX00005] 1 record(s) deleted.") && !page.contains("<td>_ITA</td><td>"));
	}

	@Test
	public void opUsedByATaskIsNotDeleted() throws Exception {
		Browser browser = TaskIT.admin();
		// Two codes are deleted in one request, and the query after it must still list _O.
		assertTrue(browser.get(OP + "&_biz_op_code=_D&OP_CODE=_O&OP_CODE=_Q").contains("id=\"error\">[XXXF009]"));
		assertTrue(browser.get(OP + "&_biz_op_code=_Q&cond_opCode=_O").contains("<td>_O</td>"));
	}

	@Test
	public void taskOpsAddListDelete() throws Exception {
		Browser browser = TaskIT.admin();
		String page = browser.get("/paging/XM_TaskOpPopup?_biz_op_code=_Q&" + TaskIT.PAGING + "&masterKey=XM_Op");
		// The popup offers ops that are not yet on the task: _N is offered, and _Q, already
		// attached, is not.
		assertTrue(page, page.contains("<td>_N</td>") && !page.contains("<td>_Q</td>"));
		page = browser.get("/paging/XM_TaskOpPopup?_biz_op_code=_S&" + TaskIT.PAGING + "&masterKey=XM_Op"
			+ "&_biz_dw_00=OPC,description&_biz_flag_dw_00=F&F=I&OPC=_N&description=new");
		// After the add, _N leaves the popup list because it now belongs to the task.
		assertTrue(page, !page.contains("<td>_N</td>"));
		page = browser.get(TASK_OP.replace("=NO", "=FP") + "&_biz_op_code=_Q&cond_taskId=XM_Op");
		assertTrue(page, page.contains("<td>_N</td><td>New</td><td></td><td>new</td>") && page.contains("<td>_Q</td><td>Query</td><td>Y</td>"));
		page = browser.get(TASK_OP + "&_biz_op_code=_D&_biz_dw_01=OPC&_biz_flag_dw_01=F&F=D&OPC=_N");
		assertTrue(page, page.contains("<td>_Q</td>") && !page.contains("<td>_N</td>"));
	}

	@Test
	public void taskOpGrantedToARoleIsNotDeleted() throws Exception {
		Browser browser = TaskIT.admin();
		// Deleting _Q from XM_Op is refused because a role holds that task op.
		String page = browser.get(TASK_OP + "&_biz_op_code=_D&_biz_dw_01=OPC&_biz_flag_dw_01=F&F=D&OPC=_Q");
		assertTrue(page, page.contains("id=\"error\">[XXXF009]"));
	}
}
