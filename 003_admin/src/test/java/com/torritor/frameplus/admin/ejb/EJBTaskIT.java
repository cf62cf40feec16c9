/*
 * Checks that the login task returns the same message when run directly or through the LoginEJB
 * and LoginEJBLocal tasks. It also checks that, with SingleLogin on, a second admin sign-in is
 * refused until the first session signs out, and that the log records the sign-out reaching
 * LoginEJB. setProperty POSTs a Java-serialized DataContainer straight to this server's
 * FramePlusPropertiesAgent, without the screens. The SingleLogin test sets the property back to
 * false in finally.
 */
package com.torritor.frameplus.admin.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * REMOTE_EJB and LOCAL_EJB tasks run LoginEJB through the EJB container stand-in; the admin
 * sign-out reaches it when SingleLogin is true.
 */
public class EJBTaskIT {

	private static String message(String page) {
		// Takes the text of the first message paragraph. When there is none it returns the whole
		// page, so a failed assertion shows what came back.
		Matcher m = Pattern.compile("<p class=\"message\" id=\"\\w+\">([^<]*)</p>").matcher(page);
		return m.find() ? m.group(1) : page;
	}

	/** Stores one FramePlusProperty the way the administration sends it to this server's agent. */
	private static void setProperty(String name, String value) throws Exception {
		DataContainer dc = new DataContainer();
		dc.setParameter("AgentOp", "S");
		// dw_00 holds one name/value row, the shape the admin screens send.
		dc.setDataWindow("dw_00", new DataWindow(new String[][] {{name, value}}));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new ObjectOutputStream(body).writeObject(dc);
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Browser.URL + "/agent/FramePlusPropertiesAgent"))
			.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.discarding());
	}

	@Test
	public void ejbTasksAnswerLikeTheBean() throws Exception {
		Browser b = new Browser();
		// GUBUN=LOGIN without credentials makes the bean answer with an XL00002 message. Both EJB
		// tasks must return exactly that message.
		String bean = message(b.get("/action/FramePlusLogin_Default?GUBUN=LOGIN"));
		assertTrue(bean, bean.startsWith("[XL00002]")); // LoginDAO inside the bean
		assertEquals(bean, message(b.get("/action/LoginEJB?GUBUN=LOGIN")));
		assertEquals(bean, message(b.get("/action/LoginEJBLocal?GUBUN=LOGIN")));
	}

	@Test
	public void singleLoginSignOutRemovesTheLoginRowThroughLoginEJB() throws Exception {
		setProperty("SingleLogin", "true");
		try {
			Browser first = new Browser();
			Browser second = new Browser();
			first.adminLogin("admin", "admin");
			// While the first session is signed in, a second sign-in gets XL00004; after the first
			// logs out it succeeds.
			assertTrue(second.adminLogin("admin", "admin").contains("XL00004"));
			first.get("/admin/logout");
			assertFalse(second.adminLogin("admin", "admin").contains("XL00004"));
			second.get("/admin/logout");
			// The framework log is read to confirm that the logout path went through LoginEJB and
			// succeeded.
			String log = new String(Files.readAllBytes(Paths.get(System.getProperty("frameplus.home"), "log", "frameplus.log")),
				StandardCharsets.UTF_8);
			assertTrue(log.contains("/admin/logout->ejb/frameplus/app/login/LoginEJB-> [SUCCESS]"));
		} finally {
			setProperty("SingleLogin", "false");
		}
	}
}
