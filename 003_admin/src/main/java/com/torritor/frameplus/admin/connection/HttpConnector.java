/*
 * Sends a DataContainer to a fixed URL over a client this class creates for itself, and returns
 * the serialized DataContainer the server sends back. Unlike the connector classes, process does
 * not throw errors. It turns each one into a fresh DataContainer that holds an error Message, so
 * callers inspect the returned container instead of catching exceptions. The timeout is read again
 * from the properties on every call.
 */
package com.torritor.frameplus.admin.connection;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpConnector{

	private PostMethod m_method;
	private HttpClient m_client;

	private ObjectInputStream m_ois;
	private ObjectOutputStream m_oos;
	
	private String m_url;
	private int timeout = 5000;

	public HttpConnector(String url){
		m_url = url;
		m_client = new HttpClient();
		m_method = new PostMethod(url);
	}

	public DataContainer process(DataContainer currentDC){
		DataContainer resultDC = null;
		try {
			// If the value is not a number, the timeout falls back to 5000 ms.
			timeout = Integer.parseInt(FramePlusProperties.getInstance().getProperty("HttpClient.Service.Timeout"));
		}catch(NumberFormatException e) {
			timeout = 5000;
		}
		m_client.setTimeout(timeout);
		try {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			m_oos = new ObjectOutputStream(bOut);
			m_oos.writeObject(currentDC);
			m_method.setRequestBody(new ByteArrayInputStream(bOut.toByteArray()));
			m_client.executeMethod(m_method);
			
			m_ois = new ObjectInputStream(m_method.getResponseBodyAsStream());
			resultDC = (DataContainer)m_ois.readObject();

		}catch (ConnectException e){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(m_url + "에 연결할 수 없습니다.", e);
			resultDC = new DataContainer();
			Message msg = MessageManager.getInstance().createMessage("XX00014", m_url , m_url);
			resultDC.setErrorMessage(msg);
		}catch (Exception e){
			AppLogManager.getInstance().getLogger("frameplus.admin").error("HTTP 통신 중 오류가 발생하였습니다.", e);
			resultDC = new DataContainer();
			Message msg = MessageManager.getInstance().createMessage("XX00015", m_url , m_url);
			resultDC.setErrorMessage(msg);
		}finally{
			try {
				if(m_method != null){
					m_method.releaseConnection();
				}
			}catch(Exception e){
				AppLogManager.getInstance().getLogger("frameplus.admin").error("releasConnection 중 오류가 발생했습니다.", e);
			}
		}
		return resultDC;
	}


}
