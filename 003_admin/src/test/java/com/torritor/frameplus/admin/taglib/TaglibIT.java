/*
 * Logs in through Browser, follows links and posts forms scraped from the rendered pages, and
 * checks the HTML the tags wrote. link and form turn a page into the next request, the way a click
 * or a page script would, and plus appends hand-written fields to a scraped form. Each test opens
 * its own Browser, so sessions are never shared between tests.
 */
package com.torritor.frameplus.admin.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The tags of frameplus.tld on the shipped pages: welcome.jsp and the generic screen result.jsp. */
public class TaglibIT {

	/** The welcome page's title-bar link to a seeded list (ButtonTag href, &amp; unescaped). */
	static String link(String welcome, String text) {
		// The link text is put into the regex unquoted, so it must hold no regex metacharacters.
		// With no match the test fails, showing the whole page.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(welcome);
		assertTrue(welcome, m.find());
		return m.group(1).replace("&amp;", "&");
	}

	/** The hidden fields of a form on the page, as name/value pairs, with some values replaced. */
	static String[] form(String page, String name, String... replace) {
		// A form name missing from the page makes indexOf return -1 and substring throw. The cut
		// at the first </form> keeps later forms' fields out.
		String form = page.substring(page.indexOf("<form name=\"" + name + "\""));
		form = form.substring(0, form.indexOf("</form>"));
		List<String> fields = new ArrayList<>();
		// Only hidden inputs written as type, name, then value are found; values may be in double
		// or single quotes.
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=(\"[^\"]*\"|'[^']*')").matcher(form);
		while (m.find()) {
			String value = m.group(2).substring(1, m.group(2).length() - 1);
			// replace holds name/value pairs, and the last pair wins for a repeated name. A name
			// not in the form is not added.
			for (int i = 0; i < replace.length; i += 2) {
				if (replace[i].equals(m.group(1))) {
					value = replace[i + 1];
				}
			}
			fields.add(m.group(1));
			// &amp; is unescaped last, so "&amp;#39;" becomes "&#39;" and not an apostrophe.
			fields.add(value.replace("&#39;", "'").replace("&quot;", "\"").replace("&amp;", "&"));
		}
		return fields.toArray(new String[0]);
	}

	/**
	 * Returns a new array, a's entries then b's, leaving both inputs unchanged.
	 */
	public static String[] plus(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void welcomePageOpensThoughTheMenuSqlFailsOnH2() throws Exception {
		String welcome = new Browser().adminLogin("admin", "admin");
		assertTrue(welcome, welcome.contains("Signed in as admin") && welcome.contains("class=\"pathC01_right\""));
		// The page still renders, with an empty topmenu table.
		assertTrue(welcome, welcome.matches("(?s).*<table id=\"topmenu\">\\s*</table>.*"));
	}

	@Test
	public void messagesButtonOpensTheMessageList() throws Exception {
		Browser admin = new Browser();
		// link restores &amp; to &, so the href is usable as a request path.
		String page = admin.get(link(admin.adminLogin("admin", "admin"), "Messages"));
		assertTrue(page, page.contains("<td>XA00001</td><td>No authority</td>"));
	}

	@Test
	public void opButtonsAreTheTaskOpsTheUserMayRunAndPostTheForm() throws Exception {
		Browser admin = new Browser();
		String list = link(admin.adminLogin("admin", "admin"), "Operations");
		String page = admin.get(list);
		// admin gets buttons for all four ops; opviewer below gets Query only.
		for (String op : new String[] {"_Q", "_S", "_D", "_R"}) {
			assertTrue(page, page.contains("<td><a href=\"javascript:PP_Op('" + op + "')\">"));
		}
		Browser viewer = new Browser();
		String viewerPage = viewer.get(link(viewer.adminLogin("opviewer", "opviewer"), "Operations"));
		assertTrue(viewerPage, viewerPage.contains("<td><a href=\"javascript:PP_Op('_Q')\">Query</a>&nbsp;</td>"));
		assertFalse(viewerPage, viewerPage.contains("PP_Op('_S')") || viewerPage.contains("PP_Op('_D')"));
		// pressing Query: PP_Op('_Q') posts the form back to its action with that op
		assertTrue(page, page.contains("<form name=\"form\" method=\"post\" action=\"/paging/XM_Op\">"));
		// Replaces _biz_op_code with _Q and posts to the form's action, as PP_Op('_Q') does.
		String again = admin.post("/paging/XM_Op", form(page, "form", "_biz_op_code", "_Q"));
		assertTrue(again, again.contains("<td>_RUN</td><td>Run</td>"));
	}

	@Test
	public void pagingButtonGoesThroughPagingToPage2() throws Exception {
		Browser admin = new Browser();
		String page = admin.get(link(admin.adminLogin("admin", "admin"), "Operations"));
		assertTrue(page, page.contains("<a href=\"javascript:PP_Query('form', 'dw_00', '2');\">2</a>"));
		// what PP_Query('form', 'dw_00', '2') does
		String page2 = admin.post("/paging/XM_Op", form(page, "form", "_paging_action", "PP", "_paging_dw_name", "dw_00",
			"_paging_page_idx", "2", "_paging_dw_00_page_idx", "2"));
		// Page 2 is marked selected, holds BRD, and no longer shows page 1's _RUN row.
		assertTrue(page2, page2.contains("<span class=\"pagebutton_column_selected\">2</span>"));
		assertTrue(page2, page2.contains("<tr><td>BRD</td><td>Board delete reply</td></tr>"));
		assertFalse(page2, page2.contains("<tr><td>_RUN</td><td>Run</td></tr>"));
	}

	@Test
	public void originalDataWindowComesBackAsTheOriginalContainer() throws Exception {
		Browser admin = new Browser();
		String page = admin.get(link(admin.adminLogin("admin", "admin"), "Roles"));
		// Each row's rendered ID is carried in an _org_dw_00_ID hidden field.
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"_org_dw_00_ID\" value=\"OP_VIEWER\">"));
		// the role's name edited in row 2; XM_RoleBean updates it where ID = the original ID
		String saved = admin.post("/paging/XM_Role", plus(form(page, "form", "_biz_op_code", "_S"),
			"_biz_dw_00", "ID,NAME", "ID", "ADMIN", "ID", "OP_VIEWER", "NAME", "Administrator", "NAME", "Operation viewers",
			"_biz_flag_dw_00", "FLAG", "FLAG", "R", "FLAG", "U"));
		// Only one record is saved: row 2 is flagged U, while row 1 carries R.
		assertTrue(saved, saved.contains("id=\"message\">[XX00002] 1 record(s) saved."));
		assertTrue(saved, saved.contains("<tr><td>OP_VIEWER</td><td>Operation viewers</td></tr>"));
	}

	@Test
	public void downloadFieldsPostTheListAsAnExcelFile() throws Exception {
		Browser admin = new Browser();
		admin.adminLogin("admin", "admin");
		String page = admin.get("/action/XM_Code?_biz_op_code=_Q");
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"_biz_dn_format\" value=\"excel\">"));
		// The download form is posted unchanged.
		String file = admin.post("/download/XM_Code", form(page, "download"));
		// admin.last holds the latest response; a missing header gives "" and fails the test.
		assertEquals("attachment; filename=XM_Code.xls", admin.last.headers().firstValue("Content-Disposition").orElse(""));
		// The .xls body is an HTML table of the codes.
		assertTrue(file, file.contains("<tr><td>CG01</td><td>Yes/No</td>"));
	}
}
