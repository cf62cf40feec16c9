/*
 * Posts a hand-built SOAP 1.1 envelope to the running application's /soap path, naming a class,
 * the method upper and two values, and checks the XML answer. A listed class gives its values back
 * upper-cased, while an unknown or unlisted class gets HTTP 200 and an empty result element.
 */
package com.torritor.frameplus.admin.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Vector;

import org.junit.Test;

/** SOAP 1.1 requests to the gateway at /soap, as in the README. */
public class SOAPMessageReceiverIT {

	/**
	 * Builds a new HttpClient on each call and sends the body as text/xml. The class name goes
	 * into the XML unescaped, so it must be a plain class name.
	 */
	private static HttpResponse<String> call(String className) throws Exception {
		String envelope = "<Envelope xmlns=\"http://schemas.xmlsoap.org/soap/envelope/\"><Body><call>"
			+ "<class>" + className + "</class><method>upper</method><value>abc</value><value>xyz</value>"
			+ "</call></Body></Envelope>";
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Browser.URL + "/soap"))
			.header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(envelope)).build(),
			HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void methodValuesComeBack() throws Exception {
		// SoapExample upper-cases every entry after the class and method, so abc and xyz come back
		// as ABC and XYZ.
		String body = call(SoapExample.class.getName()).body();
		assertTrue(body, body.contains("<SOAPMessageReceiverResult><string>ABC</string><string>XYZ</string></SOAPMessageReceiverResult>"));
	}

	/** A class of the gateway's form that the beanClasses init-param in web.xml does not list. */
	public static class Unlisted extends SoapExample {
		/**
		 * Only calls through, so the result matches SoapExample's and the class differs only in
		 * its name.
		 */
		@Override
		public Vector upper(Vector param) {
			return super.upper(param);
		}
	}

	@Test
	public void unknownClassGetsASoapAnswer() throws Exception {
		HttpResponse<String> response = call("no.such.Klass");
		assertEquals(200, response.statusCode());
		assertTrue(response.body(), response.body().contains("<SOAPMessageReceiverResult/>"));
		// Same method and values as the working call, so the empty result comes from the class,
		// not the method.
		String body = call(Unlisted.class.getName()).body();
		assertTrue(body, body.contains("<SOAPMessageReceiverResult/>"));
	}
}
