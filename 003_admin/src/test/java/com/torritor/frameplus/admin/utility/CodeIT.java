package com.torritor.frameplus.admin.utility;

import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;
import org.junit.Test;

/** Codes and code groups (XM_Code) and the code cache reload through GenericAgent's CodeAgent. */
public class CodeIT {

	/**
	 * Gives a new session logged in as admin; HelpIT uses it too.
	 */
	static Browser admin() throws Exception {
		Browser browser = new Browser();
		browser.adminLogin("admin", "admin");
		return browser;
	}

	/** Posts one dw_01 row in the column names XM_CodeBean reads, with its original keys. */
	static String save(Browser browser, String codeType, String flag, String group, String code, String name) throws Exception {
		// The original keys are sent under three names, all set to the new code and group, so an
		// update is keyed on the same code and group it writes.
		return browser.post("/action/XM_Code", "_biz_op_code", "_S", "codeType", codeType,
			"_biz_dw_01", "groupCode,code,codeName,desc,useYn", "_biz_flag_dw_01", "F", "F", flag,
			"groupCode", group, "code", code, "codeName", name, "desc", "d", "useYn", "Y",
			"_org_orgdw_dw_01", "_org_dw_01_code,_org_dw_01_CODE,_org_dw_01_GROUP_CODE",
			"_org_dw_01_code", code, "_org_dw_01_CODE", code, "_org_dw_01_GROUP_CODE", group);
	}

	/**
	 * Columns C and G hold the code and its group; callers pass "" as the group when deleting a
	 * group.
	 */
	static String delete(Browser browser, String codeType, String code, String group) throws Exception {
		return browser.post("/action/XM_Code", "_biz_op_code", "_D", "codeType", codeType,
			"_biz_dw_01", "C,G", "_biz_flag_dw_01", "F", "F", "D", "C", code, "G", group);
	}

	/**
	 * Reads the whole frameplus.log under frameplus.home as UTF-8. Paths.get throws if the
	 * property is unset.
	 */
	static String log() throws Exception {
		return new String(Files.readAllBytes(Paths.get(System.getProperty("frameplus.home"), "log", "frameplus.log")),
			StandardCharsets.UTF_8);
	}

	@Test
	public void groupAndCodeAddUpdateDelete() throws Exception {
		Browser browser = admin();
		// Group CG_ITA is made under ROOT, then code A is added to it.
		assertTrue(save(browser, "codeGroup", "I", "ROOT", "CG_ITA", "ItGroup").contains("[XX00013] Processed: 1"));
		assertTrue(save(browser, "code", "I", "CG_ITA", "A", "Alpha").contains("<td>A</td><td>Alpha</td><td>CG_ITA</td>"));
		String page = save(browser, "code", "U", "CG_ITA", "A", "Renamed");
		assertTrue(page, page.contains("<td>A</td><td>Renamed</td><td>CG_ITA</td>"));
		// A SELECTDETAIL query with the code as masterKey shows the row's desc and use flag.
		page = browser.get("/action/XM_Code?_biz_op_code=_Q&selectGubun=SELECTDETAIL&masterKey=A&groupCode=CG_ITA");
		assertTrue(page, page.contains("<td>A</td><td>CG_ITA</td><td>Renamed</td><td>d</td><td>Y</td>"));

		// A group holding codes stays; its update stamps UPD_USR with the updating user.
		assertTrue(delete(browser, "codeGroup", "CG_ITA", "").contains("id=\"error\">[XXXF009]"));
		save(browser, "codeGroup", "U", "ROOT", "CG_ITA", "ItGroup2");
		page = browser.get("/action/XM_DBScripting?_biz_op_code=_O");
		// After the use flag come the creating user, a possibly empty time, the updating user and
		// a non-empty time.
		assertTrue(page, Pattern.compile("<td>CG_ITA</td><td>ItGroup2</td><td>ROOT</td><td>d</td><td>Y</td>"
			+ "<td>admin</td><td>[^<]*</td><td>admin</td><td>[^<]+</td></tr>").matcher(page).find());

		// Deleting the code first lets the group delete below go through.
		assertTrue(delete(browser, "code", "A", "CG_ITA").contains("[XX00005] 1 record(s) deleted."));
		page = delete(browser, "codeGroup", "CG_ITA", "");
		assertTrue(page, page.contains("[XX00005] 1 record(s) deleted.") && !page.contains("CG_ITA"));
	}

	@Test
	public void sendReloadsTheCodeCache() throws Exception {
		Browser browser = admin();
		// The log's length so far; only text written after it is checked.
		int before = log().length();
		assertTrue(browser.get("/action/XM_Code?_biz_op_code=_R").contains("[XX00013] Processed: 코드 정보"));
		String sent = log().substring(before);
		// The reload must run the code-group query and must not run the task query.
		assertTrue(sent, sent.contains("FROM X_CODE_GROUP a, X_CODE b") && !sent.contains("SELECT * FROM X_TASK"));
	}
}
