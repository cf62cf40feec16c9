package com.torritor.frameplus.core.property;

import java.sql.SQLException;
import java.util.Properties;

/**
 * FramePlus 설정 DB 조회를 위한 DAO interface
 * 
 *
 */
public interface IPropertiesDAO {

	/**
	 * Returns every name/value pair for the backing table; SQL errors go to the caller.
	 */
	public Properties load() throws SQLException;
	
}
