package com.torritor.frameplus.admin;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: talks HTTP to the started web application the way a browser does, keeping the
 * session cookie. The application's address comes from the system property frameplus.url.
 */
public class Browser {

	public static final String URL = System.getProperty("frameplus.url", "http://localhost:8080");

	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	/** The paging fields of the first page of dw_00, 10 rows a page, for a list through /paging/. */
	public static final String FIRST_PAGE = "_paging_action=NO&_paging_dw_name=dw_00&_paging_dw_list=dw_00&_paging_dw_00_row_idx=0"
		+ "&_paging_dw_00_page_idx=1&_paging_dw_00_total_row_count=0&_paging_dw_00_ds_fetch_count=10";

	public HttpResponse<String> last;

	/** GETs a path such as "/action/XM_User?_biz_op_code=_Q" and returns the page. */
	public String get(String path) throws IOException, InterruptedException {
		return send(HttpRequest.newBuilder(URI.create(URL + path)).GET().build());
	}

	/** POSTs a form of name/value pairs to a path and returns the page. */
	public String post(String path, String... nameValues) throws IOException, InterruptedException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < nameValues.length; i += 2) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(nameValues[i], StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		return send(HttpRequest.newBuilder(URI.create(URL + path))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build());
	}

	/** Signs in to the administration. */
	public String adminLogin(String id, String password) throws IOException, InterruptedException {
		return post("/admin/login", "_biz_id", id, "_biz_password", password, "_biz_subsystem_id", "Default");
	}

	private String send(HttpRequest request) throws IOException, InterruptedException {
		last = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		return last.body();
	}
}
