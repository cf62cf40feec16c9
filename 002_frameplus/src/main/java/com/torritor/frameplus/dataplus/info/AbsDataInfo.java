/*
 * Contract for the data source behind SQLInvoker. It returns SQL definition and parameter tables
 * for SQL ids as DataWindow objects, and it sets or clears session details on a connection.
 */
package com.torritor.frameplus.dataplus.info;

import com.torritor.frameplus.core.DataWindow;

import java.sql.Connection;

public abstract class AbsDataInfo
{
    public abstract DataWindow getSqlData(String id);
    public abstract DataWindow getSqlParameter(String id);
    public abstract DataWindow getSqlParameter(String[] id);
    public abstract DataWindow getSqlList();
    public abstract void setConnSessionInfo(Connection conn, String task_id, String sql_id, String user_id);
	public abstract void deleteConnSessionInfo(Connection conn);
}
