/*
 * Tests boards end to end against the running server. Articles with attachments are written
 * through multipart /upload, then read, replied to, updated, listed, searched and deleted.
 * Attachments are fetched back through /download and /boardfile. Client is a small HttpClient
 * wrapper with its own cookie store that sends what Browser cannot: raw byte responses and
 * multipart bodies. board creates each test's board through BoardAdminIT.save with file paths
 * under HOME, and cell pulls one value out of the HTML table a page renders for a DataWindow.
 * Stored file names read from pages are resolved against HOME to check the files on disk.
 */
package com.torritor.frameplus.admin.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import com.torritor.frameplus.admin.auth.UserRoleIT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Boards (BoardBean) with attachments up through /upload and down through /download and /boardfile. */
public class BoardIT {

	/**
	 * Stored attachment names are resolved against this directory, so it has to match the home the
	 * server writes files under.
	 */
	static final String HOME = System.getProperty("frameplus.home", "target/frameplus-home");
	/**
	 * Ends with an empty _paging_page_idx= so each caller appends the page number, as in PAGING +
	 * "2".
	 */
	static final String PAGING = "&_paging_action=NO&_paging_dw_name=dw_00&_paging_dw_list=dw_00&_paging_dw_00_row_idx=0"
		+ "&_paging_dw_00_total_row_count=0&_paging_dw_00_ds_fetch_count=10&_paging_dw_00_page_idx=1&_paging_page_idx=";

	/** The admin's browser for bytes and multipart posts, which Browser does not send. */
	static class Client {
		/**
		 * The CookieManager keeps the session cookie set by the login post, so later requests from
		 * this Client run as that user.
		 */
		final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		/**
		 * The latest response. get and form return only the body, so this is kept for tests to
		 * read headers such as Content-Disposition.
		 */
		HttpResponse<byte[]> last;

		Client() throws Exception {
			this("admin");
		}

		/** Signs in as the user whose password is the user id, or not at all for null. */
		Client(String user) throws Exception {
			// The login reply itself is not checked.
			if (user != null) {
				form("/login", "_biz_id", user, "_biz_password", user, "_biz_subsystem_id", "Default");
			}
		}

		byte[] get(String path) throws Exception {
			return send(HttpRequest.newBuilder(URI.create(Browser.URL + path)).GET());
		}

		/**
		 * nv holds names and values in turn, each URL-encoded as UTF-8 and joined with &; an odd
		 * count fails with an index error at the last name.
		 */
		String form(String path, String... nv) throws Exception {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < nv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(nv[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(nv[i + 1], StandardCharsets.UTF_8));
			}
			return new String(send(HttpRequest.newBuilder(URI.create(Browser.URL + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString()))), StandardCharsets.UTF_8);
		}

		/** A multipart/form-data post; a Path value is sent as a file part. */
		String upload(String path, Object... nv) throws Exception {
			// A new boundary per call: "----fp" followed by the nano clock value.
			String boundary = "----fp" + System.nanoTime();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < nv.length; i += 2) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + nv[i] + "\"")
					.getBytes(StandardCharsets.UTF_8));
				// A Path becomes a file part named after the file's last path element, with an
				// octet-stream type, and its bytes are copied in as they are.
				if (nv[i + 1] instanceof Path) {
					Path file = (Path) nv[i + 1];
					out.write(("; filename=\"" + file.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
					out.write(Files.readAllBytes(file));
				} else {
					// Any other value is sent as text by string concatenation, so an Integer such
					// as item_cnt becomes its decimal digits.
					out.write(("\r\n\r\n" + nv[i + 1]).getBytes(StandardCharsets.UTF_8));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			// After each part's closing CRLF, the closing boundary with its trailing "--" ends the
			// body.
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return new String(send(HttpRequest.newBuilder(URI.create(Browser.URL + path))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray()))), StandardCharsets.UTF_8);
		}

		/** Writes an article through /upload with the given files as item0..n. */
		String write(String board, String title, String category, String text, Path... files) throws Exception {
			// save_type BI writes a new article, and item_cnt gives the number of itemN parts that
			// follow.
			Object[] nv = {"_biz_op_code", "BS", "board_id", board, "save_type", "BI", "_biz_dw_00", "TITLE,REGIS_NAM,CATEGORY,txtDetail",
				"TITLE", title, "REGIS_NAM", "Admin", "CATEGORY", category, "txtDetail", text, "item_cnt", files.length};
			// Grows the array by one pair per file after the 18 fixed entries. With two files,
			// item0 and the first Path sit at 18 and 19, and item1 and the second Path at 20 and
			// 21.
			Object[] all = java.util.Arrays.copyOf(nv, nv.length + 2 * files.length);
			for (int i = 0; i < files.length; i++) {
				all[nv.length + 2 * i] = "item" + i;
				all[nv.length + 2 * i + 1] = files[i];
			}
			return upload("/upload/XM_BoardList", all);
		}

		String read(String board, String num) throws Exception {
			// Op BDQ shows one article; in these tests the first article written to a board has
			// number 0.
			return new String(get("/action/XM_BoardRead?_biz_op_code=BDQ&board_id=" + board + "&board_num=" + num),
				StandardCharsets.UTF_8);
		}

		private byte[] send(HttpRequest.Builder request) throws Exception {
			// The status code is not checked; callers look at the body and, through last, at the
			// headers.
			last = http.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
			return last.body();
		}
	}

	/**
	 * The content is random but seeded with the size, so equal sizes give equal bytes. Each call
	 * uses a new temporary directory, so the same name can be created twice.
	 */
	static Path file(String name, int size) throws Exception {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		Path dir = Files.createTempDirectory("board");
		return Files.write(dir.resolve(name), bytes);
	}

	static void board(String id, String saveType) throws Exception {
		Browser b = new Browser();
		b.adminLogin("admin", "admin");
		// Both the real and the temp file path of the board are HOME, and its text table is
		// X_BOARD_TEXT_ followed by the id.
		String page = BoardAdminIT.save(b, "I", id, id, saveType, "X_BOARD_TEXT_" + id, HOME);
		assertTrue(page, page.contains("[XX00002]"));
	}

	/**
	 * Starts at the table with the given id and skips its first row. It then returns the cell at
	 * the given data row and column, both counted from 0; row 0, column 8 finds two rows and nine
	 * cells. A missing row or cell makes group throw IllegalStateException.
	 */
	static String cell(String page, String table, int row, int column) {
		Matcher rows = Pattern.compile("(?s)<tr>(.*?)</tr>").matcher(page.substring(page.indexOf("<table border=\"1\" id=\"" + table + "\"")));
		for (int r = 0; r <= row + 1; r++) {
			rows.find();
		}
		Matcher cells = Pattern.compile("<td>(.*?)</td>").matcher(rows.group(1));
		for (int i = 0; i <= column; i++) {
			cells.find();
		}
		return cells.group(1);
	}

	@Test
	public void fileBoardArticleWithRepliesIsWrittenReadUpdatedDownloadedAndDeleted() throws Exception {
		Client c = new Client();
		board("ITFILE", "File");
		Path a = file("a.txt", 100), bin = file("txt.b.bin", 3000), more = file("c.txt", 7);
		// Two attachments go up with the article; the returned page holds a true cell when the
		// save succeeds.
		assertTrue(c.write("ITFILE", "first", "news", "hello", a, bin).contains("<td>true</td>"));

		String page = c.read("ITFILE", "0");
		// Column 8 holds the original names and column 9 the stored names, both joined with "|" in
		// upload order.
		assertEquals("a.txt|txt.b.bin", cell(page, "dw_00", 0, 8));
		String[] stored = cell(page, "dw_00", 0, 9).split("\\|");
		// A stored name is the board id, the article number, the original base name with a number
		// that may be negative, and the extension.
		assertTrue(stored[1], stored[1].matches("ITFILE_0_txt\\.b-?\\d+\\.bin"));
		assertArrayEquals(Files.readAllBytes(a), Files.readAllBytes(new File(HOME, stored[0]).toPath()));

		// the author's reads are not counted, another reader's are
		Browser reader = new Browser();
		// reader signs in through the ordinary login, and its single read raises the count in
		// column 3 to 1.
		reader.post("/login", "_biz_id", "reader", "_biz_password", "reader", "_biz_subsystem_id", "Default");
		reader.get("/action/XM_BoardRead?_biz_op_code=BDQ&board_id=ITFILE&board_num=0");
		assertEquals("1", cell(c.read("ITFILE", "0"), "dw_00", 0, 3));

		for (String reply : new String[] {"r-one", "r-two"}) {
			c.form("/action/XM_BoardRead", "_biz_op_code", "BS", "board_id", "ITFILE", "board_num", "0",
				"_biz_dw_00", "Board_Repl", "Board_Repl", reply);
		}
		// After BRD with repl_num 0, r-one is no longer shown and r-two remains in the reply rows.
		page = c.form("/action/XM_BoardRead", "_biz_op_code", "BRD", "board_id", "ITFILE", "board_num", "0", "repl_num", "0");
		assertTrue(page, !page.contains("r-one") && page.contains("<td>1</td><td>0</td><td>0</td><td>r-two</td>"));

		// Save type BU updates article 0. delete_org_fname_list names stored[0] for removal and
		// item0 adds c.txt. The title mixes Hangul with ASCII, so the multipart text has to arrive
		// as UTF-8 to read back equal.
		page = c.upload("/upload/XM_BoardList", "_biz_op_code", "BS", "board_id", "ITFILE", "save_type", "BU", "board_num", "0",
			"delete_org_fname_list", stored[0], "_biz_dw_00", "TITLE,REGIS_NAM,CATEGORY,txtDetail", "TITLE", "changed 텃밭 1",
			"REGIS_NAM", "Admin", "CATEGORY", "talk", "txtDetail", "bye", "item_cnt", "1", "item0", more);
		page = new String(c.get("/action/XM_BoardWrite?_biz_op_code=BU&board_id=ITFILE&board_num=0"), StandardCharsets.UTF_8);
		assertEquals("changed 텃밭 1", cell(page, "dw_01", 0, 1));
		// a.txt is gone from the names, txt.b.bin keeps its place ahead of the new file, and the
		// removed stored file is deleted from disk.
		assertEquals("txt.b.bin|c.txt", cell(page, "dw_01", 0, 8));
		assertFalse(new File(HOME, stored[0]).exists());

		// _biz_dn_resource is the stored file's full path, and _biz_dn_filename with _biz_dn_ext
		// sets the name in Content-Disposition, here txt.b.bin.
		byte[] down = c.get("/download/XM_BoardFileDown?_biz_op_code=_Q&_biz_skip=true&_biz_dn_format=bin&_biz_dn_resource="
			+ URLEncoder.encode(new File(HOME, stored[1]).getPath(), StandardCharsets.UTF_8) + "&_biz_dn_filename=txt.b&_biz_dn_ext=bin");
		assertEquals("attachment; filename=txt.b.bin", c.last.headers().firstValue("Content-Disposition").orElse(""));
		assertArrayEquals(Files.readAllBytes(bin), down);

		// Deleting the article removes its remaining stored file and drops it from the first list
		// page.
		page = c.form("/action/XM_BoardList", "_biz_op_code", "BD", "board_id", "ITFILE", "board_num", "0");
		assertTrue(page, page.contains("[XX00005]"));
		assertFalse(new File(HOME, stored[1]).exists());
		assertFalse(new String(c.get("/paging/XM_BoardList?_biz_op_code=BQ&board_id=ITFILE" + PAGING + "1"),
			StandardCharsets.UTF_8).contains("changed"));
	}

	@Test
	public void anotherUsersDeleteLeavesTheArticleAndItsFile() throws Exception {
		Browser admin = new Browser();
		admin.adminLogin("admin", "admin");
		// user1 gets ADMIN so it may write, and the finally block takes the role away again.
		UserRoleIT.grantRole(admin, "user1", "ADMIN");
		try {
			board("ITOWNER", "File");
			Client author = new Client("user1");
			author.write("ITOWNER", "mine", "news", "text", file("own.txt", 10));
			String stored = cell(author.read("ITOWNER", "0"), "dw_00", 0, 9);
			// A new admin Client is not the author, so its delete is refused with XX00010 and the
			// attachment stays on disk.
			String page = new Client().form("/action/XM_BoardList", "_biz_op_code", "BD", "board_id", "ITOWNER", "board_num", "0");
			assertTrue(page, page.contains("[XX00010]") && new File(HOME, stored).exists());
			page = author.form("/action/XM_BoardList", "_biz_op_code", "BD", "board_id", "ITOWNER", "board_num", "0");
			assertTrue(page, page.contains("[XX00005]") && !new File(HOME, stored).exists());
		} finally {
			UserRoleIT.revokeRole(admin, "user1", "ADMIN");
		}
	}

	@Test
	public void databaseBoardKeepsTheAttachmentInItsFileTable() throws Exception {
		Client c = new Client();
		board("ITDB", "Database");
		Path bin = file("data.bin", 5000);
		c.write("ITDB", "stored", "talk", "in the table", bin);
		// In a Database board, column 9 holds a key for the attachment. /boardfile takes it as
		// file, together with the display name and the board's file table.
		String uni = cell(c.read("ITDB", "0"), "dw_00", 0, 9);
		String link = "/boardfile?file=" + uni + "&file2=data.bin&table=X_BOARD_FILE_ITDB";
		assertArrayEquals(Files.readAllBytes(bin), c.get(link));
		assertEquals("attachment; filename=data.bin", c.last.headers().firstValue("Content-Disposition").orElse(""));

		c.form("/action/XM_BoardList", "_biz_op_code", "BD", "board_id", "ITDB", "board_num", "0");
		// After the article is deleted, the same link answers with an empty body.
		assertEquals(0, c.get(link).length);
	}

	@Test
	public void listPagesAndSearchesByEachCategory() throws Exception {
		Client c = new Client();
		board("ITLIST", "File");
		// Eleven articles numbered 0 to 10, with only number 3 in talk; article 5 then gets a
		// reply.
		for (int i = 0; i <= 10; i++) {
			c.write("ITLIST", "title" + i, i == 3 ? "talk" : "news", "text" + i);
		}
		c.form("/action/XM_BoardRead", "_biz_op_code", "BS", "board_id", "ITLIST", "board_num", "5",
			"_biz_dw_00", "Board_Repl", "Board_Repl", "a reply");
		String list = "/paging/XM_BoardList?_biz_op_code=BQ&board_id=ITLIST";
		String page = new String(c.get(list + PAGING + "1"), StandardCharsets.UTF_8);
		// Ten rows per page, newest first: page 1 runs from 10 down to 1, and page 2 starts with
		// title0.
		assertEquals("10", cell(page, "dw_00", 0, 0));
		assertEquals("1", cell(page, "dw_00", 9, 0));
		page = new String(c.get(list + PAGING + "2"), StandardCharsets.UTF_8);
		assertEquals("title0", cell(page, "dw_00", 0, 3));

		// Each entry is a search category, its text and the article number expected first. userId
		// admin matches every article, so the newest, 10, comes first.
		String[][] searches = {{"title", "title7", "7"}, {"content", "text8", "8"}, {"category", "talk", "3"},
			{"userId", "admin", "10"}, {"num", "10", "10"}, {"repl", "reply", "5"}};
		for (String[] s : searches) {
			page = new String(c.get(list + "&searchCate=" + s[0] + "&searchText=" + s[1] + PAGING + "1"), StandardCharsets.UTF_8);
			assertEquals(s[0], s[2], cell(page, "dw_00", 0, 0));
		}
	}

	@Test
	public void uploadsNeedAMultipartBodyASessionAndTheRight() throws Exception {
		// Each request is refused at a different check. A form-encoded body is not multipart, a
		// Client built with null has no session (XL00001), and user1 without a granted role lacks
		// the right (XA00001).
		assertTrue(new Client().form("/upload/XM_BoardList", "_biz_op_code", "BS").contains("Invalid Multi-part Request."));
		assertTrue(new Client(null).upload("/upload/XM_BoardList", "_biz_op_code", "BS").contains("[XL00001]"));
		assertTrue(new Client("user1").upload("/upload/XM_BoardList", "_biz_op_code", "BS").contains("[XA00001]"));
	}

	@Test
	public void renderedDownloadComesBackAsANamedAttachment() throws Exception {
		Client c = new Client();
		board("ITDOWN", "File");
		// Excel format renders result.jsp for op BI, which lists the board's categories news and
		// talk, and the reply is named categories.xls.
		String page = new String(c.get("/download/XM_BoardWrite?_biz_op_code=BI&board_id=ITDOWN&_biz_dn_format=excel"
			+ "&_biz_dn_target=/frameplus/common/result.jsp&_biz_dn_filename=categories&_biz_dn_ext=xls"), StandardCharsets.UTF_8);
		assertEquals("attachment; filename=categories.xls", c.last.headers().firstValue("Content-Disposition").orElse(""));
		assertTrue(page, page.contains("<td>news</td>") && page.contains("<td>talk</td>"));
	}
}
