/*
 * Reads this server group's name/value rows from the X_FRAMEPLUS_PROPERTY table and returns them
 * as Properties. The server group id from FramePlusConfig is the query parameter.
 */
package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;

import java.sql.SQLException;
import java.util.Properties;

/**
 * <pre>
 * FramePlus 설정값을 DB에서 읽어온다
 * DB Table : X_FRAMEPLUS_PROPERTY
 *          column : SERVER_GROUP, NAME, VALUE
 * </pre>
 *
 * 
 */
public class FramePlusPropertiesDAO implements IPropertiesDAO {

	private String SELECT_PROPERTIES 	= "SELECT NAME, VALUE FROM X_FRAMEPLUS_PROPERTY WHERE SERVER_GROUP = ? ";

	public Properties load() throws SQLException {
		Properties _properties = new Properties();
		DataWindow propertiesDW = null;
        SQLManager sqlManager = new SQLManager();
        FramePlusConfig config = FramePlusConfig.getInstance();
        // Bound as parameter 0, so rows for other server groups are not returned.
        String serverGroupId = config.getProperty(FramePlusConfig.SERVER_GROUP_ID);
        int count;
        try {        	
            sqlManager.connect();
            sqlManager.setParam( 0, serverGroupId );
            propertiesDW = sqlManager.query( SELECT_PROPERTIES );
        } catch (SQLException e) {
        	// Printed and rethrown so DBPropertyManager.load can log it and keep its previous map.
        	e.printStackTrace();
        	throw e;        	
        } finally {
            // The connection is closed whether or not the query succeeded.
            sqlManager.close();
        }
        
        if(propertiesDW != null)
        {
        	count = propertiesDW.getRowCount();
        	for (int i = 0; i < count; i++) 
        	{
				// A later row with the same NAME overwrites an earlier one; an empty result gives
				// an empty map, not null.
				_properties.setProperty( propertiesDW.get(i, 0), propertiesDW.get(i,1));
			}
        	return _properties;
        }
        return _properties;
        
	}
}
