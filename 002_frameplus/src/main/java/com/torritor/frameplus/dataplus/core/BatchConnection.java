/*
 * Contract loaded by class name in connectBatch, which calls connect with a context id, then
 * getConnection.
 */
package com.torritor.frameplus.dataplus.core;

import java.sql.Connection;
import java.sql.SQLException;

public interface BatchConnection {

	public void connect(String ctxId)throws SQLException;
	
	/**
	 * connectBatch stores this result as its connection.
	 */
	public Connection getConnection()throws java.sql.SQLException ;
	
}
