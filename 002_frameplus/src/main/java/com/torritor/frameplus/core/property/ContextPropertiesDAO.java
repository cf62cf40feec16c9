/*
 * Reads context settings from the X_CONTEXT_PROPERTY table into a Properties object whose keys
 * match what ContextProperties looks up, such as "ContextInfo_A.ProviderURL". The query runs
 * between connect and a close in finally, and the rows are mapped afterwards.
 */
package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;

import java.sql.SQLException;
import java.util.Properties;

/**
 * 데이터베이스로 부터 컨텍스트 프로퍼티를 로드하기 위한 클래스
 */

public class ContextPropertiesDAO implements IPropertiesDAO 
{
	/**
     * LOAD_PROPERTIES, 속성 정보를 로드하기 위한 쿼리
     */
    private static final String LOAD_PROPERTIES = 
    								"SELECT CONTEXT_ID, PROVIDER_URL, INITIAL_CONTEXT_FACTORY, SECURITY_PRINCIPAL, " +
    								"SECURITY_CREDENTIALS, DESCRIPTION, SERVER_GROUP " +
    								"FROM X_CONTEXT_PROPERTY";

	/**
	 * 데이터베이스로 부터 속성정보를 읽어들여서, Properties객체로 처리
	 * 
	 * @return Properties 속성 정보를 가지고 있는 Properties객체
	 */
    public Properties load() throws SQLException
    {
    	Properties _properties = new Properties();
    	SQLManager  sqlManager       = new SQLManager();   	
    	DataWindow  propertiesDW     = null;
    	
    	// Connect sits outside the try, so if it throws, close is never reached and the
    	// SQLException propagates to the caller.
    	sqlManager.connect();
    	
    	try
    	{
    		propertiesDW = sqlManager.query(LOAD_PROPERTIES);
    	}
    	finally
    	{
    		// Runs even when the query throws, so the connection is released before the exception
    		// leaves load.
    		sqlManager.close();
    	}
    	
    	String name = null;
    	
    	if (propertiesDW != null)
		{
			int count = propertiesDW.getRowCount();
			
			for (int i = 0; i < count; i++) 
			{
				// A row with a null CONTEXT_ID is skipped, since its id forms part of every key.
				if(propertiesDW.get(i,0) != null)
				{ 
					name = propertiesDW.get(i,0);
					
					// Column indexes follow the SELECT order, so index 2 is
					// INITIAL_CONTEXT_FACTORY. Null columns are skipped because Properties rejects
					// null values. For a row with CONTEXT_ID "A" and PROVIDER_URL "u", the key
					// "ContextInfo_A.ProviderURL" gets "u"; a later row with the same id
					// overwrites it.
					if (propertiesDW.get(i,1) != null) _properties.setProperty(ContextProperties.CONTEXT_INFO + "_" + name + "." + ContextProperties.PROVIDER_URL, propertiesDW.get(i,1));
					if (propertiesDW.get(i,2) != null) _properties.setProperty(ContextProperties.CONTEXT_INFO + "_" + name + "." + ContextProperties.INIT_CONTEXT_FACTORY, propertiesDW.get(i,2));
					if (propertiesDW.get(i,3) != null) _properties.setProperty(ContextProperties.CONTEXT_INFO + "_" + name + "." + ContextProperties.SECUR_PRINCIPAL, propertiesDW.get(i,3));
					if (propertiesDW.get(i,4) != null) _properties.setProperty(ContextProperties.CONTEXT_INFO + "_" + name + "." + ContextProperties.SECUR_CREDENTIALS, propertiesDW.get(i,4));
					if (propertiesDW.get(i,5) != null) _properties.setProperty(ContextProperties.CONTEXT_INFO + "_" + name + "." + ContextProperties.DESCRIPTION, propertiesDW.get(i,5));
					if (propertiesDW.get(i,6) != null) _properties.setProperty(ContextProperties.CONTEXT_INFO + "_" + name + "." + ContextProperties.SERVER_GROUP, propertiesDW.get(i,6));
				}
			}
			
	    	return _properties;
		}
				
    	// Reached only when the query gave no DataWindow, returning an empty Properties.
    	return _properties;
    }
}
