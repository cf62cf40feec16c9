package com.torritor.frameplus.admin.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import org.junit.Test;

/** Server-group tasks: groups and task tree with check levels, save, _R, and Task.LoadByServerGroup. */
public class ServerGroupTaskIT {

	/** Runs an op on the group at row (0 = _common_sg_, 1 = SG01) of the task group TG_ADMIN, with task rows id,OLD_CL,NEW_CL. */
	static String run(Browser b, String op, int row, String... idOldNew) throws Exception {
		StringBuilder form = new StringBuilder("_biz_op_code=" + op + ServerIT.PAGING + "&_paging_row_idx=" + row
			+ "&_biz_dw_00=GROUP_ID&GROUP_ID=_common_sg_&GROUP_ID=SG01&selctedTaskGroupId=TG_ADMIN&_biz_dw_01=ID,GROUP,OLD_CL,NEW_CL");
		for (int i = 0; i < idOldNew.length; i += 3) {
			form.append("&ID=").append(idOldNew[i]).append("&GROUP=N&OLD_CL=").append(idOldNew[i + 1]).append("&NEW_CL=").append(idOldNew[i + 2]);
		}
		return b.get("/paging/XM_ServerGroupTask?" + form);
	}

	/** Whether the task row XM_Help shows this check level. */
	static boolean helpLevel(String page, String level) {
		return page.matches("(?s).*<td>XM_Help</td><td>Help</td><td>\\d+</td><td>N</td><td>\\d+</td><td>" + level + "</td>.*");
	}

	@Test
	public void tasksAreLinkedToGroupsAndServedByGroup() throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		String page = run(b, "_Q", 1);
		// XM_Help is linked to _common_sg_ only, so SG01 shows it at check level 3
		assertTrue(page, page.contains("<td>_common_sg_</td>") && page.contains("<td>XM_Help</td><td>Help</td>")
			&& helpLevel(page, "3"));
		FramePlusPropertiesIT.save(b, "U", "Task.LoadByServerGroup", "true");
		try {
			run(b, "_S", 0, "XM_Help", "1", "0");
			page = run(b, "_R", 1);
			assertTrue(page, page.contains("[XX00013]") && helpLevel(page, "0"));
			assertTrue(b.get("/action/XM_Help?_biz_op_code=_Q").contains("XXXF007"));
			page = run(b, "_S", 1, "XM_Help", "0", "1");
			assertTrue(page, helpLevel(page, "1"));
			run(b, "_R", 1);
			assertFalse(b.get("/action/XM_Help?_biz_op_code=_Q").contains("XXXF007"));
		} finally {
			run(b, "_S", 0, "XM_Help", "0", "1");
			run(b, "_S", 1, "XM_Help", "1", "0");
			FramePlusPropertiesIT.save(b, "U", "Task.LoadByServerGroup", "false");
			run(b, "_R", 1);
		}
		assertTrue(helpLevel(run(b, "_Q", 1), "3"));
	}
}
