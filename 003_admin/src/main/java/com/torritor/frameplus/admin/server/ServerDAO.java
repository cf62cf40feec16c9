/*
 * Reads and writes X_SERVER rows and lists X_SERVER_GROUP rows through SQLManager. Each method
 * opens its own SQLManager, connects, binds positional parameters, runs one statement and closes
 * the manager in a finally block, so no connection state is shared between calls. A SQLException
 * becomes an AppException carrying a message code, and the write methods return the affected row
 * count.
 */
package com.torritor.frameplus.admin.server;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.sql.SQLException;

public class ServerDAO {
		
	private String	SELECT_SERVERINFO = "SELECT SERVER_ID, GROUP_ID, HOST, PORT, CONTEXT_PATH, DESCRIPTION FROM X_SERVER";

	private String	INSERT_SERVERINFO = "INSERT INTO X_SERVER (SERVER_ID, GROUP_ID, HOST, PORT, CONTEXT_PATH, DESCRIPTION) " + 
		"VALUES (?, ?, ?, ?, ?, ?)";
	
	/**
	 * SERVER_ID is the last placeholder here, so setServerInfo binds the name at index 5, unlike
	 * the insert where it comes first.
	 */
	private String	UPDATE_SERVERINFO = "UPDATE X_SERVER SET GROUP_ID = ?, HOST = ?, PORT = ?, CONTEXT_PATH = ?, DESCRIPTION = ? " +
		"WHERE SERVER_ID = ? ";
	
	private String	DELETE_SERVERINFO = "DELETE FROM X_SERVER WHERE SERVER_ID = ?";

	private static final String SELECT_GROUPINFO_LIST = "SELECT GROUP_ID, GROUP_NAME, DESCRIPTION FROM X_SERVER_GROUP";
	
	public ServerDAO() {}

	/***
	 * DB로부터 서버정보를 읽어와서 배열로 돌려 준다.
	 * @return 서버 정보 배열
	 */
	public ServerInfo[] getServerInfo() throws AppException
	{
		SQLManager sqlManager = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlManager.connect();
			dw = sqlManager.query(SELECT_SERVERINFO);
		}
		catch (SQLException e) {
			throw new AppException("XX00006", "서버 정보 조회", "서버 정보 조회");			
		} finally {
			// Runs on success and on failure alike, before any AppException leaves the method.
			sqlManager.close();
		}
	
		// Stays null only when the query returned no DataWindow; a query with zero rows gives an
		// empty array instead.
		ServerInfo[] servers = (ServerInfo[])null;
		
		if(dw != null) {
			int cnt = dw.getRowCount();
			servers = new ServerInfo[cnt];
			for(int i = 0; i < cnt; i++) {
				// Columns are read by lower-case name, and the port text goes through
				// Integer.parseInt, so a non-numeric value throws NumberFormatException, which is
				// not turned into an AppException.
				ServerInfo server = new ServerInfo(
					dw.get(i, "server_id"), 
					dw.get(i, "group_id"), 
					dw.get(i, "host"), 
					Integer.parseInt(dw.get(i, "port")), 
					dw.get(i, "context_path"), 
					dw.get(i, "description"));
				servers[i] = server;
			}
			return servers;
		}
		else 
			return servers;	
	}
	
	/***
	 * DB의 서버정보를 수정한다.
	 * @return 수정된 로우 수
	 */
	public int setServerInfo(ServerInfo server) throws AppException
	{
		SQLManager sqlManager = new SQLManager();

		int cnt = 0;
		
		try {
			sqlManager.connect();
			sqlManager.setParam(0, server.getGroup());
			sqlManager.setParam(1, server.getHost());
			// The port is bound as its decimal text, e.g. 8080 becomes "8080".
			sqlManager.setParam(2, String.valueOf(server.getPort()));
			sqlManager.setParam(3, server.getContextPath());
			sqlManager.setParam(4, server.getDescription());
			sqlManager.setParam(5, server.getName());
			
			cnt = sqlManager.update(UPDATE_SERVERINFO);
		}
		catch (SQLException e) {
			throw new AppException("XX00008", "서버 정보 수정", "서버 정보 수정");			
		} finally {
			sqlManager.close();
		}

		return cnt;
	}
		
	/***
	 * DB에 서버정보를 등록한다.
	 * @return 등록된 로우 수
	 */
	public int addServerInfo(ServerInfo server) throws AppException
	{
		SQLManager sqlManager = new SQLManager();
		
		int cnt = 0;

		try {
			sqlManager.connect();
			// Indices follow the INSERT column list, with the server name first as SERVER_ID.
			sqlManager.setParam(0, server.getName());
			sqlManager.setParam(1, server.getGroup());
			sqlManager.setParam(2, server.getHost());
			sqlManager.setParam(3, String.valueOf(server.getPort()));
			sqlManager.setParam(4, server.getContextPath());
			sqlManager.setParam(5, server.getDescription());
			
			cnt = sqlManager.update(INSERT_SERVERINFO);
		}
		catch (SQLException e) {
			throw new AppException("XX00009", "서버 정보 등록", "서버 정보 등록");			
		} finally {
			sqlManager.close();
		}
		
		return cnt;
	}
	
	/***
	 * DB로부터 해당 서버정보를 삭제한다.
	 * @return 삭제된 로우 수
	 */
	public int removeServerInfo(String serverId) throws AppException
	{
		SQLManager sqlManager = new SQLManager();
		
		int cnt = 0;

		try {
			sqlManager.connect();
			sqlManager.setParam(0, serverId);
			// Returns 0 when no row has that SERVER_ID; ServerManager drops its cached entry only
			// when this is above 0.
			cnt = sqlManager.update(DELETE_SERVERINFO);
		}
		catch (SQLException e) {
			throw new AppException("XX00010", "서버 정보 삭제", "서버 정보 삭제");			
		} finally {
			sqlManager.close();
		}
		
	return cnt;
	}

	/***
	 * DB로부터 그룹정보를 DataWindow로 돌려 준다.
	 * @return 그룹 정보 DataWindow
	 */
	public DataWindow getGroupList() throws AppException 
	{
		SQLManager sqlManager = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlManager.connect();
			dw = sqlManager.query(SELECT_GROUPINFO_LIST);
		}	
		catch (SQLException e) {
			// Only this method logs the cause before rethrowing, and it reuses code XX00006 from
			// getServerInfo.
			AppLogManager.getInstance().getLogger("frameplus.admin").error("서버 그룹 조회 실패", e);
			throw new AppException("XX00006", "서버 그룹 조회", "서버 그룹 조회");	
		} finally {	
			sqlManager.close();
		}
		
		return dw;
	}	
}
