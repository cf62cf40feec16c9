/*
 * Drives the DataPlus screens as admin, each test with its own Browser signed in by signIn. The
 * tests cover SQL registration and versions, execution, role permissions, version activation,
 * statistics, configuration and monitor groups. save posts a registration, run executes a
 * registered id, config stores one dataplus setting and grant sets a role's writable flag. dw cuts
 * one named result table out of a page so that each assertion looks only at that window. Test SQL
 * ids start with ITD_. Tests that change settings, grants or FramePlusProperties.xml set them
 * back.
 */
package com.torritor.frameplus.admin.dataplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The DataPlus screens of the administration, signed in as admin, on SQL registered through them. */
public class DataPlusIT {

	/**
	 * %1$d fills both page indexes from one argument, with a fetch count of 10 rows per page. Page
	 * 2 therefore starts at the eleventh row, which is why the processor test sees DP0011 but not
	 * DP0010.
	 */
	static final String PAGING = "_paging_action=NO&_paging_dw_name=dw_00&_paging_dw_list=dw_00&_paging_dw_00_row_idx=0"
		+ "&_paging_page_idx=%1$d&_paging_dw_00_page_idx=%1$d&_paging_dw_00_total_row_count=0&_paging_dw_00_ds_fetch_count=10";

	/**
	 * JUnit 4 makes a new instance for each test method, so each test gets a fresh session.
	 */
	private final Browser browser = new Browser();

	@Before
	public void signIn() throws Exception {
		browser.adminLogin("admin", "admin");
	}

	/** Registers (save_flag I) or saves a new version (U) of a COM SQL; params are PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE triples. */
	private String save(String flag, String id, String text, String type, String job, String... params) throws Exception {
		// The detail window dw_01 always holds one row: use flag on and description "it " plus the
		// id.
		List<String> form = new ArrayList<>(Arrays.asList("_biz_op_code", "_S", "save_flag", flag, "cond_id", id,
			"_biz_dw_01", "detail_sql_id,detail_sql_text,detail_sql_type,detail_sql_desc,detail_use_flag,detail_job_type",
			"detail_sql_id", id, "detail_sql_text", text, "detail_sql_type", type, "detail_sql_desc", "it " + id,
			"detail_use_flag", "on", "detail_job_type", job,
			"_biz_dw_02", "PARAM_ID,PARAM_NAME,PARAM_TYPE,SP_PARAM_TYPE"));
		for (int i = 0; i < params.length; i += 3) {
			// PARAM_ID is the 1-based position of each triple, so i = 0 gives 1 and i = 3 gives 2.
			// params must come in multiples of three.
			form.addAll(Arrays.asList("PARAM_ID", String.valueOf(i / 3 + 1), "PARAM_NAME", params[i], "PARAM_TYPE", params[i + 1],
				"SP_PARAM_TYPE", params[i + 2]));
		}
		return browser.post("/action/DP_SQLReg", form.toArray(new String[0]));
	}

	/** Runs a registered SQL on the execute screen with name/value pairs (dw_00; the bean reads one, so X=1 when none). */
	private String run(String id, String... nameValues) throws Exception {
		List<String> form = new ArrayList<>(Arrays.asList("_biz_op_code", "_RUN", "cond_sql_id", id, "_biz_dw_00", "PNAME,PVALUE"));
		if (nameValues.length == 0) {
			nameValues = new String[] {"X", "1"};
		}
		for (int i = 0; i < nameValues.length; i += 2) {
			form.addAll(Arrays.asList("PNAME", nameValues[i], "PVALUE", nameValues[i + 1]));
		}
		return browser.post("/action/DP_SQLExecute", form.toArray(new String[0]));
	}

	/** Saves one dataplus.* setting through the configuration screen, pushed to the servers of SV01's group. */
	private String config(String name, String value) throws Exception {
		return browser.post("/action/DP_DataPlusConfig", "_biz_op_code", "_S", "server_id", "SV01",
			"_biz_dw_00", "propertyName,propertyValue", "_biz_flag_dw_00", "F", "propertyName", name, "propertyValue", value,
			"F", "U", "_biz_dw_01", "id,mode,source,info");
	}

	private static String dw(String page, String name) {
		// Returns an empty string when no table with that id exists, which the rollback test
		// relies on. Otherwise it returns the text from the opening tag up to the first closing
		// table tag after it.
		int start = page.indexOf("<table border=\"1\" id=\"" + name + "\">");
		return start < 0 ? "" : page.substring(start, page.indexOf("</table>", start));
	}

	@Test
	public void registrationListsSearchesRegistersAndSavesANewVersion() throws Exception {
		// The search is by SQL text. It must list DP0026 and not DP0001, and it fills the
		// parameter table dw_02 and the job-type table dw_03.
		String page = browser.get("/paging/DP_SQLReg?_biz_op_code=_Q&cond_sql_text=X_ROLE_USER&" + String.format(PAGING, 1));
		assertTrue(page, dw(page, "dw_00").contains("<td>DP0026</td>") && !dw(page, "dw_00").contains("<td>DP0001</td>"));
		assertTrue(page, dw(page, "dw_02").contains("<td>USER_ID</td>") && dw(page, "dw_03").contains("<td>FDG</td>"));

		// The parameter is sent as user_id and the page is expected to show USER_ID.
		page = save("I", "ITD_REG", "SELECT ID FROM X_USER WHERE ID = ?", "01", "COM", "user_id", "12", "0");
		assertTrue(page, page.contains("XX00004") && dw(page, "dw_02").contains("<td>USER_ID</td>"));
		// A second insert under the same id must fail with SXXF001.
		page = save("I", "ITD_REG", "SELECT 1 FROM DUAL", "01", "COM");
		assertTrue(page, page.contains("SXXF001"));
		// A U save adds version 00002 and shows the new text in the detail window.
		page = save("U", "ITD_REG", "SELECT ID, NAME FROM X_USER WHERE ID = ?", "01", "COM", "USER_ID", "12", "0");
		assertTrue(page, dw(page, "dw_01").contains("<td>00002</td>") && dw(page, "dw_01").contains("SELECT ID, NAME"));
	}

	@Test
	public void aFailedParameterInsertRollsTheWholeRegistrationBack() throws Exception {
		// The parameter type not-a-type makes the parameter insert fail. The query that follows
		// finds no dw_00 table at all, so the SQL row was not kept either.
		String page = save("I", "ITD_RB", "SELECT 1 FROM DUAL WHERE 1 = ?", "01", "COM", "N", "not-a-type", "0");
		assertTrue(page, page.contains("Data conversion error"));
		page = browser.get("/paging/DP_SQLReg?_biz_op_code=_Q&cond_id=ITD_RB&" + String.format(PAGING, 1));
		assertEquals(page, "", dw(page, "dw_00"));
	}

	@Test
	public void withRolesOnAVersionIsSavedOnlyForAWritableJobType() throws Exception {
		// This insert runs before role checks are enabled, so only the later version save meets
		// the role rule.
		save("I", "ITD_ROLE", "SELECT 1 FROM DUAL", "01", "FDG");
		assertTrue(config("dataplus.role.enable", "true").contains("XX00003"));
		try {
			String page = save("U", "ITD_ROLE", "SELECT 2 FROM DUAL", "01", "FDG");
			assertTrue(page, page.contains("SXXF001") && page.contains("권한 없음"));
			grant("FDG", "Y");
			page = save("U", "ITD_ROLE", "SELECT 2 FROM DUAL", "01", "FDG");
			assertTrue(page, page.contains("XX00004") && dw(page, "dw_01").contains("<td>00002</td>"));
		} finally {
			// The grant is taken back before role checks are switched off, the reverse of the
			// setup order.
			grant("FDG", "N");
			config("dataplus.role.enable", "false");
		}
	}

	private String grant(String code, String writable) throws Exception {
		// Every dw_00 in PAGING becomes dw_01, so paging acts on the role list. dw_02 sends one
		// permission row whose flag column F2 is U. The code name x is sent, yet the listing is
		// expected to show the stored name.
		return browser.get("/paging/DP_SQLRole?_biz_op_code=_S&" + String.format(PAGING, 1).replace("dw_00", "dw_01")
			+ "&_biz_dw_01=ROLE_ID&ROLE_ID=ADMIN&_biz_dw_02=CODE_ID,CODE_NAME,WRITABLE&_biz_flag_dw_02=F2"
			+ "&CODE_ID=" + code + "&CODE_NAME=x&WRITABLE=" + writable + "&F2=U");
	}

	@Test
	public void rolePermissionsAreListedAndSaved() throws Exception {
		String page = grant("COM", "Y");
		assertTrue(page, dw(page, "dw_01").contains("<td>ADMIN</td>"));
		assertTrue(page, dw(page, "dw_02").contains("<td>COM</td><td>공통</td><td>Y</td>"));
		page = grant("COM", "N");
		assertTrue(page, dw(page, "dw_02").contains("<td>COM</td><td>공통</td><td>N</td>"));
	}

	@Test
	public void activatingAVersionMakesTheNextExecutionRunIt() throws Exception {
		// Two versions are saved and a plain run returns v2, the latest.
		save("I", "ITD_HIST", "SELECT 'v1' V FROM DUAL", "01", "COM");
		save("U", "ITD_HIST", "SELECT 'v2' V FROM DUAL", "01", "COM");
		assertTrue(dw(run("ITD_HIST"), "dw_02").contains("<td>v2</td>"));
		// Saving use flag Y on history sequence 00001 activates it, so the next run returns v1.
		String page = browser.get("/action/DP_SQLHistQuery?_biz_op_code=_S&cond_job_type=COM&cond_id=ITD_HIST&detail_sql_id=ITD_HIST"
			+ "&detail_hist_seq=00001&detail_use_flag=Y");
		assertTrue(page, dw(page, "dw_01").contains("<td>00001</td><td>ITD_HIST</td><td>COM</td><td>01</td><td>it ITD_HIST</td><td>Y</td>"));
		assertTrue(dw(run("ITD_HIST"), "dw_02").contains("<td>v1</td>"));
	}

	@Test
	public void aRegisteredSqlRunsWithValuesAndItsErrorComesBackAsTheMessage() throws Exception {
		save("I", "ITD_RUN", "SELECT ID, NAME FROM X_USER WHERE ID LIKE ? ORDER BY ID", "01", "COM", "USER_ID", "12", "0");
		String page = run("ITD_RUN", "USER_ID", "user%");
		assertTrue(page, dw(page, "dw_00").contains("WHERE ID LIKE ?") && dw(page, "dw_01").contains("<td>USER_ID</td>"));
		assertTrue(page, dw(page, "dw_02").contains("<td>user1</td>") && !dw(page, "dw_02").contains("<td>admin</td>"));
		save("I", "ITD_ERR", "SELECT * FROM ITD_NO_SUCH_TABLE", "01", "COM");
		page = run("ITD_ERR");
		assertTrue(page, page.contains("class=\"message\"") && page.contains("ITD_NO_SUCH_TABLE") && page.contains("not found"));
	}

	@Test
	public void aStatementSlowerThanTheIntervalIsListedInTheStatistics() throws Exception {
		// Registered with type 04 and run once, this creates the database alias ITD_SLEEP over
		// Thread.sleep, which the slow query then calls.
		save("I", "ITD_DDL_SLEEP", "CREATE ALIAS IF NOT EXISTS ITD_SLEEP FOR 'java.lang.Thread.sleep'", "04", "COM");
		run("ITD_DDL_SLEEP");
		save("I", "ITD_SLOW", "SELECT 'slept' S FROM DUAL WHERE ITD_SLEEP(?) IS NULL", "01", "COM", "MS", "2", "0");
		// One run sleeps 1100 ms and one sleeps 0 ms; both must still return their row.
		assertTrue(dw(run("ITD_SLOW", "MS", "1100"), "dw_02").contains("<td>slept</td>"));
		assertTrue(dw(run("ITD_SLOW", "MS", "0"), "dw_02").contains("<td>slept</td>"));
		Thread.sleep(1500); // the background writer flushes once a second
		// The query window starts ten minutes back (600_000 ms), in the screen's yyyy/MM/dd
		// HH:mm:ss form with the space sent as %20.
		String from = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600_000));
		String window = "&cond_id=ITD_SLOW&cond_end_time=1200&cond_start_time=" + from.replace(" ", "%20") + "&";
		String page = browser.get("/paging/DP_SQLStat?_biz_op_code=_Q" + window + String.format(PAGING, 1));
		// The summary row is keyed by id, version, job type and description, and the detail lists
		// the 1100 ms call by admin from DP_SQLExecute.
		assertTrue(page, dw(page, "dw_00").contains("<td>ITD_SLOW</td><td>00001</td><td>COM</td><td>01</td><td>it ITD_SLOW</td><td>1</td><td>0</td>"));
		page = browser.get("/paging/DP_SQLStatDetail?_biz_op_code=_Q" + window + String.format(PAGING, 1));
		assertTrue(page, dw(page, "dw_00").contains("<td>admin</td><td>DP_SQLExecute</td><td>Y</td>")
			&& dw(page, "dw_00").contains("ITD_SLEEP(1100)"));
		// With cond_end_time 60 and a much earlier start, ITD_SLOW must not be listed.
		page = browser.get("/paging/DP_SQLStat?_biz_op_code=_Q&cond_id=ITD_SLOW&cond_end_time=60&cond_start_time=2000/01/01%2000:00:00&"
			+ String.format(PAGING, 1));
		assertFalse(page, dw(page, "dw_00").contains("ITD_SLOW"));
	}

	@Test
	public void configurationShowsSavesAndPushesTheDataPlusSettings() throws Exception {
		String page = browser.get("/action/DP_DataPlusConfig?_biz_op_code=_Q&server_id=SV01");
		assertTrue(page, page.contains("<th>dataplus.statistics.interval</th><td>1000</td>") && dw(page, "dw_02").contains("<td>SV01</td><td>SG01</td>"));
		assertTrue(page, dw(page, "dw_01").contains("<th>id</th>") && dw(page, "dw_03").contains("<td>ADMIN</td>"));
		try {
			// Changes the interval to 1500; finally puts back 1000, the value the query test
			// expects.
			page = config("dataplus.statistics.interval", "1500");
			assertTrue(page, page.contains("XX00003") && page.contains("<th>dataplus.statistics.interval</th><td>1500</td>"));
		} finally {
			config("dataplus.statistics.interval", "1000");
		}
	}

	@Test
	public void aMonitorGroupIsPushedToTheServersAndListed() throws Exception {
		Path file = Paths.get(System.getProperty("frameplus.home"), "config", "FramePlusProperties.xml");
		byte[] original = Files.readAllBytes(file);
		try {
			// The same save as config, but dw_01 also carries a monitor group row for SG01 with
			// source jdbc/mon.
			String page = browser.post("/action/DP_DataPlusConfig", "_biz_op_code", "_S", "server_id", "SV01",
				"_biz_dw_00", "propertyName,propertyValue", "_biz_flag_dw_00", "F", "propertyName", "dataplus.statistics.interval",
				"propertyValue", "1000", "F", "U", "_biz_dw_01", "id,mode,source,info", "id", "SG01", "mode", "true", "source", "jdbc/mon", "info", "h2");
			assertTrue(page, dw(page, "dw_01").contains("<td>SG01</td><td>true</td><td>jdbc/mon</td><td>h2</td>"));
		} finally {
			// the file as shipped; a save without groups drops the DB rows and makes the agent reload the file
			Files.write(file, original);
			config("dataplus.statistics.interval", "1000");
		}
	}

	@Test
	public void dpTestRunsFdg0101() throws Exception {
		String page = browser.get("/action/DP_Test?_biz_op_code=_Q");
		assertTrue(page, dw(page, "dw_00").contains("<td>admin</td><td>Administrator</td>") && dw(page, "dw_00").contains("<td>user1</td>"));
	}

	@Test
	public void sqlProcessorPagesAListAndCallsAProcedureById() throws Exception {
		// This is the paging example above: page 2 of the ids starting with DP00.
		String page = browser.get("/paging/DP_SQLReg?_biz_op_code=_Q&cond_id=DP00&" + String.format(PAGING, 2));
		assertTrue(page, dw(page, "dw_00").contains("<td>DP0011</td>") && !dw(page, "dw_00").contains("<td>DP0010</td>"));
		save("I", "ITD_DDL_ABS", "CREATE ALIAS IF NOT EXISTS ITD_ABS FOR 'java.lang.Math.abs(int)'", "04", "COM");
		run("ITD_DDL_ABS");
		// The procedure is registered with type 05. R is the return placeholder and N the
		// argument, so running it with -42 returns 42 in column R.
		save("I", "ITD_PROC", "{? = CALL ITD_ABS(?)}", "05", "COM", "R", "4", "1", "N", "4", "0");
		page = run("ITD_PROC", "N", "-42");
		assertTrue(page, dw(page, "dw_02").contains("<th>R</th>") && dw(page, "dw_02").contains("<td>42</td>"));
	}
}
