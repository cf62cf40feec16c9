/*
 * Calls server agents at /agent/<name> with Java serialization and checks each reply, or the null
 * the agent answers with. agent serializes any object into the POST body and reads the reply back
 * as a DataContainer. properties uses it to fetch the framework properties. The second test sends
 * an object of another class and then finds the rejection in the AP log.
 */
package com.torritor.frameplus.admin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.admin.Browser;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/** GenericAgent's nine agents, called the way the administration's HttpConnector calls a server. */
public class AgentsIT {

	/** POSTs a serialized DataContainer (or another object) to /agent/name and returns the reply (null when the agent answers null). */
	static DataContainer agent(String name, Object dc) throws Exception {
		// Whatever is passed, DataContainer or not, is written as the request body.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new ObjectOutputStream(out).writeObject(dc);
		HttpResponse<byte[]> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(Browser.URL + "/agent/" + name))
			.POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray())).build(), HttpResponse.BodyHandlers.ofByteArray());
		// A reply of any other class fails here with ClassCastException; a null written by the
		// agent comes back as null.
		return (DataContainer) new ObjectInputStream(new java.io.ByteArrayInputStream(response.body())).readObject();
	}

	static Properties properties() throws Exception {
		DataContainer dc = new DataContainer();
		dc.setParameter("AgentOp", "Q");
		return (Properties) agent("FramePlusPropertiesAgent", dc).getObject("FramePlusProperty");
	}

	@Test
	public void everyAgentAnswers() throws Exception {
		// Each of the five reload agents takes an empty DataContainer and answers null.
		for (String reload : new String[] {"TaskAgent", "OpAgent", "MessageAgent", "CodeAgent", "ContextPropertiesAgent"}) {
			assertNull(reload, agent(reload, new DataContainer()));
		}
		DataContainer dc = new DataContainer();
		dc.setParameter("sql_id", "DP0001");
		assertNull(agent("DataPlusAgent", dc));
		dc = new DataContainer();
		// AgentOp S answers null, while Q, as used in properties, returns the Properties under
		// FramePlusProperty.
		dc.setParameter("AgentOp", "S");
		assertNull(agent("FramePlusPropertiesAgent", dc));
		assertEquals("10000", properties().getProperty("HttpClient.Service.Timeout"));
		Properties config = (Properties) agent("FramePlusConfigAgent", new DataContainer()).getObject("FramePlusConfig");
		assertEquals("SV01", config.getProperty("ServerID"));
		dc = new DataContainer();
		dc.setParameter("cond_category", "FW");
		// Category FW logs come back in dw_00 with LEVEL as the first column.
		assertEquals("LEVEL", agent("LogAgent", dc).getDataWindow("dw_00").getColumnName(0));
	}

	@Test
	public void aBodyOfAnotherClassIsRefusedBeforeItIsRead() throws Exception {
		// A java.io.File body gets a null answer, and the last AP log row records the rejection by
		// the deserialization filter.
		assertNull(agent("TaskAgent", new java.io.File("report.txt")));
		DataContainer dc = new DataContainer();
		dc.setParameter("cond_category", "AP");
		DataWindow log = agent("LogAgent", dc).getDataWindow("dw_00");
		assertEquals("filter status: REJECTED", log.get(log.getRowCount() - 1, "MESSAGE"));
	}
}
