/*
 * Performs the same serialized DataContainer POST exchange inside a Thread, so that starting one
 * instance per server lets several servers be contacted at once. run just calls process. Callers
 * read getResultDC after the thread has finished.
 */
package com.torritor.frameplus.admin.connection;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.log.AppLogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

public class ConnectorThread extends Thread{

	private PostMethod m_method;
	private HttpClient m_client;

	private ObjectInputStream m_ois;
	private ObjectOutputStream m_oos;

	private DataContainer m_currentDC;
	private DataContainer m_resultDC;

	private String m_url;

	public ConnectorThread(HttpClient client, String url, DataContainer dc){
		m_client = client;
		m_method = new PostMethod(url);
		m_currentDC = dc;
		m_resultDC = null;
		m_url = url;
	}
	
	public void run(){
		process();
	}


	/**
	 * Failures are only logged, not thrown, so a null from getResultDC is the only sign that the
	 * exchange failed.
	 */
	public synchronized void process(){
		try {
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			m_oos = new ObjectOutputStream(bOut);
			m_oos.writeObject(m_currentDC);
			m_method.setRequestBody(new ByteArrayInputStream(bOut.toByteArray()));
	
			m_client.executeMethod(m_method);

			m_ois = new ObjectInputStream(m_method.getResponseBodyAsStream());
			m_resultDC = (DataContainer)m_ois.readObject();
			
		}catch (IOException ioex){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(m_url + "에 연결할 수 없습니다.", ioex);
		}catch (ClassNotFoundException cnfex){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(m_url + "에 연결할 수 없습니다.", cnfex);
		}finally {
			// Sits in the finally block so the connection goes back to the client's connection
			// manager after a failure as well.
			m_method.releaseConnection();
		}
	}
	
	public DataContainer getResultDC(){
		return m_resultDC;
	}

}
