/*
 * Sends a DataContainer to each of several URLs, one after another in array order. It uses
 * ConnectorSync instances that share a single pooled HttpClient, and it returns the replies in the
 * same order as the URLs.
 */
package com.torritor.frameplus.admin.connection;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.exception.AppException;

import java.util.Arrays;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

public class MultiConnector {

	private String [] m_urls;
	
	public MultiConnector(String [] urls){
		m_urls = urls;
	}

	public DataContainer [] process(DataContainer currentDC) throws AppException {
		// Every server is sent the same container.
		DataContainer[] currentDCs = new DataContainer[m_urls.length];
		Arrays.fill(currentDCs, currentDC);
		return process(currentDCs);
	}


	/**
	 * currentDCs needs at least as many entries as there are URLs. If a server fails, AppException
	 * is raised and the servers after it are not contacted.
	 */
	public DataContainer[] process(DataContainer[] currentDCs) throws AppException {
		
		DataContainer[] resultDCs = new DataContainer[m_urls.length];
		// A new client is created on each call and shut down in the finally block, whether or not
		// a server failed.
		HttpClient httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());
	
		ConnectorSync[] cts = new ConnectorSync[m_urls.length];
		for(int i = 0; i < cts.length ; i++){
			cts[i] = new ConnectorSync(httpClient, m_urls[i], currentDCs[i]);
		}
		try {
			for(int i = 0; i < cts.length ; i++){
				cts[i].start();
			}

			for(int i = 0; i < cts.length ; i++){
				resultDCs[i] = cts[i].getResultDC();
			}
		} finally {
			((MultiThreadedHttpConnectionManager) httpClient.getHttpConnectionManager()).shutdown();
		}

		return resultDCs;
	}	


}
