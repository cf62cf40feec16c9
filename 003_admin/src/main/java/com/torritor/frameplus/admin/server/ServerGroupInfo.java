/*
 * Holds one server group's id, name and description, the same three columns ServerDAO selects from
 * X_SERVER_GROUP.
 */
package com.torritor.frameplus.admin.server;

/**
 * 서버 그룹 정보를 담기 위한 클래스이다.
 * 
 */
public class ServerGroupInfo {
	private String group_id = null;
	private String group_name = null;
	private String group_desc = null;
	
	public ServerGroupInfo() {
		// Missing values start as empty strings rather than null, so toString prints blanks
		// instead of "null" unless a setter stores null.
		this(new String(), new String(), new String());
	}

	public ServerGroupInfo(String id, String name) {
		this (id, name, new String());
	}

	public ServerGroupInfo(String id, String name, String desc) {
		group_id = id;
		group_name = name;
		group_desc = desc;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_desc() {
		return group_desc;
	}

	public void setGroup_desc(String group_desc) {
		this.group_desc = group_desc;
	}
	
	/**
	 * Each field goes on its own line, e.g. "group_id = G1\ngroup_name = Web\ngroup_desc = \n" for
	 * an empty description.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("group_id = " + getGroup_id() + "\n");
		str.append("group_name = " + getGroup_name() + "\n");
		str.append("group_desc = " + getGroup_desc() + "\n");

		return str.toString();
	}
	
}
