/*
 * Loads message definitions from the X_MESSAGE table, either all rows or only the row whose ID
 * matches. Both lookups start from the SELECT built by getQueryString. That query puts DEV_TEXT or
 * PDT_TEXT, chosen by the ProductMode setting, under the alias TEXT, so the row mapping reads one
 * column name in either mode. Each call opens and closes its own SQLManager, and any failure
 * during connect or query is wrapped in FramePlusException.
 */
package com.torritor.frameplus.message.impl;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.message.IMessageDataRetrieve;
import com.torritor.frameplus.message.MessageData;

public class MessageDataRetrieveDBImpl implements IMessageDataRetrieve {
	
	@Override
	public MessageData[] getMessageData() throws FramePlusException {
		
		DataWindow dw = null;
		SQLManager sqlmgr = new SQLManager();
		
		String query = getQueryString();
		
		try {
			// connect comes before query, and the finally block closes the manager even when the
			// query throws.
			sqlmgr.connect();
			dw = sqlmgr.query(query);
		} catch (Exception e) {
			throw new FramePlusException(e);
		} finally {
			sqlmgr.close();
		}
 
		MessageData[] retData = new MessageData[dw.getRowCount()];
		for (int i=0; i < retData.length; i++) { 

			String ID = dw.get(i, "ID");
			String TITLE =  dw.get(i, "TITLE");
			String TEXT =  dw.get(i, "TEXT");
			 
			// The MessageData constructor takes ID, TEXT, TITLE and severity in that order, which
			// differs from the order the columns are read.
			MessageData data = new MessageData(ID, TEXT, TITLE, severity(dw, i));
			retData[i] = data;
		}
		
		return retData;
	}

	@Override
	public MessageData getMessageData(String id) throws FramePlusException {
		
		SQLManager sqlmgr = new SQLManager();
		
		String query = getQueryString();
		// getQueryString has no WHERE clause, so this is the only condition, and the id is bound
		// as parameter 0 instead of being spliced into the SQL.
		query += " WHERE ID = ?";
		
		MessageData retData = null;
		
		DataWindow dw = null;
		try {
			sqlmgr.connect();
			sqlmgr.setParam(0, id);
			dw = sqlmgr.query(query);
		} catch (Exception e) {
			throw new FramePlusException(e);
		} finally {
			sqlmgr.close();
		}
		
		if (dw != null) {
			// When no row matches, null is returned, and if several rows share the ID only the
			// first is used.
			if (dw.getRowCount() > 0) {
				
				retData = new MessageData(dw.get(0,"ID"), dw.get(0, "TEXT"), dw.get(0, "TITLE"), severity(dw, 0));
			}
		}
		
		return retData;
	}

	/**
	 * A SEVERITY that is missing or not numeric becomes 0 instead of failing the whole list or
	 * lookup.
	 */
	private static int severity(DataWindow dw, int row) {
		try {
			return Integer.parseInt(dw.get(row, "SEVERITY"));
		} catch (Exception e) {
			return 0;
		}
	}
	
	private String getQueryString() {
		String query = "";
		FramePlusConfig props = FramePlusConfig.getInstance();
		
		String runMode = props.getProperty("ProductMode");
		// Only "false", in any case, selects DEV_TEXT, while a missing property or any other value
		// selects PDT_TEXT.
		if ("false".equalsIgnoreCase(runMode)) {
			query = "SELECT ID, SEVERITY, TITLE, DEV_TEXT AS TEXT FROM X_MESSAGE";
		} else {
			query = "SELECT ID, SEVERITY, TITLE, PDT_TEXT AS TEXT FROM X_MESSAGE";
		}
		
		return query;
	}

}
