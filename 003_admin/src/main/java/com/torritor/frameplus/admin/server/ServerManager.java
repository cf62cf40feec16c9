package com.torritor.frameplus.admin.server;

import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.util.HashMap;
import java.util.Iterator;

/***
 * WAS 서버의 목록을 관리하는 클래스
 * 
 */
public class ServerManager {

	private static ServerManager m_instance;
	private volatile HashMap 	m_server_list = new HashMap();
	
	private ServerDAO  m_dao;
	
	/***
	 * 생성자	 
	 */
	private ServerManager() {
		load();
	}
	
	
	/***
	 * ServerManager 객체를 생성시켜준다.(Singleton)
	 * @return ServerManager 클래스형 객체
	 */
	public static synchronized ServerManager getInstance() {
		if(m_instance == null) {
			m_instance = new ServerManager();
		}
		return m_instance;
	}
	
	/***
	 * 서버정보를 다시 로딩하는 메서드
	 *
	 */
	public void reload() {
		load();
	}
	
	/***
	 * DB로부터 서버정보를 읽어들여서 저장한다
	 *
	 */

	private void load() {
		// Later add, set and remove calls use the DAO created by the most recent load.
		m_dao = new ServerDAO();
		ServerInfo servers[] = (ServerInfo[])null;
		try {
			servers = m_dao.getServerInfo();
		} catch (AppException e) {
			// A failed query is only logged; the map keeps its current entries and no error
			// reaches the caller.
			AppLogManager.getInstance().getLogger("frameplus.admin").error("서버 정보 조회 실패", e);
		}
		
		if(servers != null) {
			// 삭제된 서버가 남지 않도록 새 목록을 채운 뒤 교체한다.
			HashMap list = new HashMap();
			for(int i = 0; i < servers.length; i++) {
				// Rows with the same name replace earlier ones.
				list.put(servers[i].getName(), servers[i]);
			}			
			m_server_list = list;
		}
		else
			return;
	}
	
	/***
	 * 등록된 서버를 돌려준다.
	 * @param name 서버 이름
	 * @return ServerInfo 형의 객체
	 */
	public ServerInfo getServerInfo(String name) {
		if(name == null) 
			return (ServerInfo) null;
		if(!m_server_list.containsKey(name))
			return (ServerInfo) null;
		else
			return (ServerInfo) m_server_list.get(name);
	}
	
	/***
	 * 등록되어 있는 서버 이름 목록을 돌려준다.
	 * @return 서버 이름 배열
	 */
	public Object[] getServerListKeys() {
		Object [] keys = m_server_list.keySet().toArray();
		
		return keys;
	}
	
	/***
	 * 등록된 서버 목록을 돌려준다
	 * @return HashMap
	 */
	public HashMap getServerList() {
		// The internal map itself is returned, so changes made by the caller change this manager's
		// list.
		return m_server_list;
	}
	
	
	/***
	 * 해당하는 그룹의 서버목록만을 돌려준다 
	 * @param group
	 * @return 그룹에 속한 서버 목록
	 */
	public HashMap getServerList(String group) {
		HashMap list = new HashMap();
		HashMap current = m_server_list;
		
		Iterator iterator = current.keySet().iterator();
		
		ServerInfo tmp = null;
		String name = null;
		
		while(iterator.hasNext()) {
			name = (String) iterator.next();
			tmp = (ServerInfo) current.get(name);
			
			// Each stored server needs a non-null group here; a null group argument matches
			// nothing.
			if(tmp.getGroup().equals(group))
				list.put(name, tmp);
		}
		
		return list;
	}
	
	/***
	 * 서버 정보를 삭제한다
	 * @param name
	 * @return 삭제된 로우 수
	 */
	public int removeServerInfo(String name) {
		int result = 0;
		if(name == null)	return result;
		
		try {
			result = m_dao.removeServerInfo(name);
		} catch (AppException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error("서버 정보 삭제 실패", e);
		}
		
		// The map changes only after the database reports at least one row. On AppException the
		// result stays 0 and the map is left as it was.
		if(result > 0)
			m_server_list.remove(name);
		
		return result;
	}
	
	/***
	 * 서버 정보를 수정한다.
	 * @param server
	 * @return 수정된 로우 수
	 */
	public int setServerInfo(ServerInfo server) {
		int result = 0;
		// A null server or name returns 0 without touching the database.
		if(server == null || server.getName() == null)
			return result;
		try {
			result = m_dao.setServerInfo(server);
		} catch (AppException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error("서버 정보 수정 실패", e);
		}
		if(result > 0)
			m_server_list.put(server.getName(), server);
		
		return result;
	}
	
	/***
	 * 서버 정보를 추가한다.
	 * @param server
	 * @return 등록된 로우 수
	 */
	public int addServerInfo(ServerInfo server) {
		int result = 0;
		if(server ==  null || server.getName() == null)
			return result;
		try {
			result = m_dao.addServerInfo(server);
		} catch (AppException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error("서버 정보 등록 실패", e);
		}
		if(result > 0)
			m_server_list.put(server.getName(), server);
		
		return result;
	}
	
	/***
	 * 서버리스트의 수를 돌려준다.
	 * @return 등록되어 있는 서버의 수
	 */
	public int size() {
		return m_server_list.size();
	}
	
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		HashMap current = m_server_list;
		Iterator iterator = current.keySet().iterator();
		
		while(iterator.hasNext()) {
			String id = (String) iterator.next();
			sbuf.append("\n"); sbuf.append(current.get(id).toString()); sbuf.append("\n");
		}
		
		return sbuf.toString();
	}
}
