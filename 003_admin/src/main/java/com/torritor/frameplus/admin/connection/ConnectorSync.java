/*
 * Sends one DataContainer to a single URL as a Java-serialized HTTP POST body and reads a
 * serialized DataContainer back from the response, all on the caller's thread. The constructor
 * binds the client, the URL and the request. start or process performs the exchange, and
 * getResultDC then returns the reply. A failed exchange is logged and raised as an AppException,
 * and the result stays null.
 */
package com.torritor.frameplus.admin.connection;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class ConnectorSync{

	private PostMethod m_method;
	private HttpClient m_client;

	private ObjectInputStream m_ois;
	private ObjectOutputStream m_oos;

	/**
	 * This is the request payload; writeObject fails with an IOException unless it and everything
	 * it references are serializable.
	 */
	private DataContainer m_currentDC;
	private DataContainer m_resultDC;
	
	private String m_url;
	private int timeout = 5000;

	public ConnectorSync(HttpClient client, String url, DataContainer dc){
		m_client = client;
		m_method = new PostMethod(url);
		m_currentDC = dc;
		m_resultDC = null;
		m_url = url;
	}
	
	/**
	 * Runs the exchange synchronously; nothing here starts a thread.
	 */
	public void start() throws AppException {
		process();
	}


	public synchronized void process() throws AppException {
		try {
			// If the setting is not a number, parseInt throws and the 5000 ms default is used
			// instead.
			timeout = Integer.parseInt(FramePlusProperties.getInstance().getProperty("HttpClient.Service.Timeout"));
		}catch(NumberFormatException e) {
			timeout = 5000;
		}
		m_client.setTimeout(timeout);
		try {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			m_oos = new ObjectOutputStream(bOut);
			m_oos.writeObject(m_currentDC);
			// The object is first written fully into memory, so the request body is a complete
			// byte array.
			m_method.setRequestBody(new ByteArrayInputStream(bOut.toByteArray()));
	
			m_client.executeMethod(m_method);
			m_ois = new ObjectInputStream(m_method.getResponseBodyAsStream());
			m_resultDC = (DataContainer)m_ois.readObject();
			
		}catch (IOException ioex){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(m_url + "에 연결할 수 없습니다.", ioex);
			throw new AppException("XX00014", m_url, m_url);
		}catch (ClassNotFoundException cnfex){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(m_url + "에 연결할 수 없습니다.", cnfex);
			throw new AppException("XX00015", m_url, m_url);
		}finally{
			try {
				if(m_method != null){
					// Hands the connection back to the client's connection manager, even after a
					// failure, so the next request can reuse it.
					m_method.releaseConnection();
				}
			}catch(Exception e){
				AppLogManager.getInstance().getLogger("frameplus.admin").error("releasConnection 중 오류가 발생했습니다.", e);
			}
		}
	}
	

	
	public DataContainer getResultDC(){
		return m_resultDC;
	}

	

}
