package com.torritor.frameplus.admin.server;

import java.io.Serializable;

/**
 * 하나의 서버 정보를 나타내는 클래스이며 서버 정보는 서버 이름, 그룹명, 호스트, 포트번호, 컨텍스트 경로, 상세 설명 으로 이루어진다.
 * 
 */
public class ServerInfo implements Serializable {
		
		private static final long serialVersionUID = -6741434317712819783L;
		
		/**
		 * The name is the SERVER_ID column and the key in ServerManager's map.
		 */
		private String name;
    private String group;
    private String host;
    private int port;
    private String context;
    private String description;
    		
		/**
		 * 기본 생성자
		 */
		public ServerInfo() {
			this("", "", "", 0, "/", "");
		}
		
		/**
		 * 생성자
		 * @param name
		 * @param group
		 * @param host
		 * @param port
		 * @param context
		 */
		public ServerInfo(String name, String group, String host, int port, String context) {
			this(name, group, host, port, context, "");
		}
		
		/**
		 * 생성자
		 * @param name
		 * @param group
		 * @param host
		 * @param port
		 * @param context
		 * @param description
		 */
		public ServerInfo(String name, String group, String host, int port, String context, String description) {
			this.name = name;
			this.group = group;
			this.host = host;
			this.port = port;
			this.context = context;
			this.description = description;			
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setGroup(String group) {
			this.group = group;
		}
		
		public void setHost(String host) {
			this.host = host;
		}
		
		public void setPort(int port) {
			this.port = port;
		}
		
		public void setContextPath(String context) {
			this.context = context;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
			
		/**
		 * @return Returns the name.
		 */
		public String getName() {
			return name;
		}
		
		/**
		 * @return Returns the group.
		 */
		public String getGroup() {
			return group;
		}
		
		/**
		 * @return Returns the host.
		 */
		public String getHost() {
			return host;
		}
		
		/**
		 * @return Returns the port.
		 */
		public int getPort() {
			return port;
		}
		
		/**
		 * @return Returns the contextPath.
		 */
		public String getContextPath() {
			return context;
		}
		
		/**
		 * @return Returns the description.
		 */
		public String getDescription() {
			return description;
		}
		
		public String toString() {			
			StringBuffer	sbuf = new StringBuffer();
			sbuf.append("name = "); sbuf.append(name); sbuf.append("\n");
			sbuf.append("group = "); sbuf.append(group); sbuf.append("\n");
			sbuf.append("host = "); sbuf.append(host); sbuf.append("\n");
			sbuf.append("port = "); sbuf.append(port); sbuf.append("\n");
			sbuf.append("context_path = "); sbuf.append(context); sbuf.append("\n");
			// The last field has no trailing newline.
			sbuf.append("description = "); sbuf.append(description);
			
			return sbuf.toString();
		}
		
		/**
		 * 서버의 URL 값을 돌려준다.
		 * @return url 형태의 서버 정보
		 */
		public String getURLForm() {
			StringBuffer sbuf = new StringBuffer();
			
			sbuf.append("http://");
			sbuf.append(host);
			if(port > 0) {
				sbuf.append(":");
				sbuf.append(port);				
			}
			sbuf.append(context);
			
			return sbuf.toString();
		}
}
