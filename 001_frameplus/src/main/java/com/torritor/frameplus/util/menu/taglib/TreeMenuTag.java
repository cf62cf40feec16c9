/*
 * Renders a collapsible tree menu as nested HTML tables. doStartTag loads the rows under m_root
 * for the current user through the configured DAO factory, records their count in menuCount and
 * prints getTreeMenu. The rows are read in their stored order by a single shared cursor.
 * getSubMenus asks next(parentLevel) for each direct child and recurses into folders; because the
 * recursive call moves the same cursor, it consumes the folder's whole subtree before the outer
 * loop resumes. This relies on rows arriving in depth-first order, with each parent directly
 * before its descendants.
 */
package com.torritor.frameplus.util.menu.taglib;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.factory.FramePlusDAOFactory;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;
import com.torritor.frameplus.util.menu.IMenuDAO;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TreeMenuTag extends TagSupport {	

	private static final long serialVersionUID = -6658377458746218966L;

	/**
	 * Root menu id given to getMenus; it stays null unless set.
	 */
	private String m_root = null;
	private String m_defaultTarget = "_self";
	/**
	 * Depth of the top tree items; getTreeMenu starts the walk one level above it.
	 */
	private int m_firstLevel = 0;
	/**
	 * Source of the script tag written ahead of the tree; the folder links call toggleSub, so the
	 * page needs a script that defines it.
	 */
	private String m_scriptSrc = "/js/menu.js";

	private final String DEFAULT_FACTORY = "com.torritor.frameplus.core.factory.OracleDAOFactory";

	protected DataWindow menuDW = null;

	/**
	 * Row count of menuDW; next stops at it.
	 */
	protected int menuCount = 0;
	/**
	 * Index of the current row; -1 means before the first row.
	 */
	protected int cursor = -1;


	public void setRoot(String root){
		m_root = root;
	}
	public String getRoot(){
		return m_root;
	}
	public void setDefaultTarget(String defaultTarget) {
		m_defaultTarget = defaultTarget;
	}
	public String getDefaultTarget() {
		return m_defaultTarget;
	}
	public void setFirstLevel(int firstLevel) {
		m_firstLevel = firstLevel;
	}
	public int getFirstLevel() {
		return m_firstLevel;
	}
	public int getMenuCount() {
		return menuCount;
	}

	public void setScriptSrc(String scriptSrc) {
		m_scriptSrc = scriptSrc;
	}
	public String getScriptSrc() {
		return m_scriptSrc;
	}

	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

		if(request == null) {
			return TagSupport.SKIP_BODY;
		}

		UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
		String userId = null;
		if(userInfo != null) {
			userId = userInfo.getId();
		}

		FramePlusDAOFactory factory=null;
		IMenuDAO dao = null;

		try  {
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.FramePlus", DEFAULT_FACTORY);
			factory = FramePlusDAOFactory.getInstance(factoryName);
			dao = factory.getMenuDAO();
		}
		catch (FramePlusException fpEx)	{
			FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, fpEx.getMessage());
			return TagSupport.SKIP_BODY;
		}
		try {
			menuDW = dao.getMenus(getRoot(), userId);
		} catch (AppException e1) {
			FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, e1.getMessage());
			// 메뉴 조회 실패: 메뉴 없이 페이지를 계속 그린다.
			return TagSupport.SKIP_BODY;
		}
		// Must be set before getTreeMenu, since next() stops at menuCount.
		menuCount = menuDW.getRowCount();

		JspWriter out = pageContext.getOut();
		try{
			out.print(getTreeMenu());
		}
		catch(IOException ioe){
			throw new JspException(ioe);
		}

		return TagSupport.SKIP_BODY;
	}

	/**
	 * Restores the defaults and clears the walk state; m_root is left as set.
	 */
	public void release() {
		m_defaultTarget = "_self";
		m_scriptSrc = "/js/menu.js";

		menuDW = null;
		cursor = -1;
		m_firstLevel = 1;
		menuCount = 0;
	}

	protected String getTreeMenu() throws JspException {
		StringBuffer html = new StringBuffer();
		// Each use walks from row 0: the JSP engine reuses a pooled handler without release().
		cursor = -1;

		// An empty result writes nothing, not even the script tag.
		if(getMenuCount() > 0) {
			html.append("<script lanuage=\"javascript\" src=\"" +  getScriptSrc() + "\">");
			html.append("</script>\n");
			html.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
			// Passing getFirstLevel()-1 makes the top tree items the direct children being
			// searched for, e.g. firstLevel 1 walks from parent level 0.
			html.append(getSubMenus(getFirstLevel()-1));
			html.append("</table>");
		}
		return html.toString();
	}

	/**
	 * These getters read the row at cursor, so they are valid only while next has left cursor on a
	 * row.
	 */
	protected String getLink() {
		return menuDW.get(cursor, "URI");
	}
	protected String getText() {
		return menuDW.get(cursor, "TEXT");
	}
	protected int getLevel() {
		return Integer.parseInt(menuDW.get(cursor, "DEPTH"));
	}
	protected boolean isFolder() {
		return menuDW.get(cursor, "FOLDER").equals("Y");
	}
	protected String getTarget() {
		return menuDW.get(cursor, "TARGET");
	}

	/**
	 * Builds the element id from the tag's id attribute and the row index, e.g. id "left" and
	 * cursor 3 give "left_menu3". The same value names the toggle target row and, with "img_" in
	 * front, its plus image.
	 */
	protected String getMenuId() {
		return getId() + "_menu" + Integer.toString(cursor);
	}
	/**
	 * Overridable hooks that wrap a folder's text; leaf text is written without them.
	 */
	protected String getPreText() {
		return "";
	}
	protected String getPostText() {
		return "";
	}
	private String getSubMenus(int parentLevel){
		String link = null;
		String text = null;
		int level = 0;
		String target = null;
		StringBuffer html = new StringBuffer();

		while(next(parentLevel)) {
			link = getLink();
			text = getText();
			level = getLevel();
			target = getTarget();

			// A folder writes its toggle row, then a row with display none whose nested table is
			// filled by the recursive call for the folder's children.
			if(isFolder()) {
				String menuId = getMenuId();
				html.append("   <tr>\n");
				html.append("       <td width=\"16\" height=\"20\">");
				html.append("<a href=\"javascript:toggleSub('" + menuId + "')\">");
				html.append("<img src=\"/images/frameplus/plus.gif\" border=\"0\" id=\"img_" + menuId + "\">");
				html.append("</a>");
				html.append("</td>\n");
				html.append("       <td>");
				html.append("<a href=\"javascript:toggleSub('" + menuId + "')\">");
				html.append(getPreText());
				html.append(text);
				html.append(getPostText());
				html.append("</a>");
				html.append("</td>\n");
				html.append("   </tr>\n");

				html.append("   <tr id=\""+ menuId + "\" style=\"display: none;\">\n");
				html.append("       <td width=\"16\">&nbsp;</td>\n");
				html.append("       <td>\n");
				html.append("           <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");

				html.append(getSubMenus(level));
				html.append("           </table>\n");
				html.append("       </td>\n");
				html.append("   </tr>\n");
			}else{
				html.append("   <tr>\n");
				html.append("       <td width=\"16\" height=\"20\">&nbsp</td>\n");
				html.append("       <td>");

				html.append("<a href=\"" + link + "\"");
				// The target attribute is written only when TARGET is non-empty.
				if(target != null && !target.equals("")){
					html.append(" target=\"" + target + "\"");
				}
				html.append(">");

				html.append(text);
				html.append("</a>");
				html.append("</td>\n");
				html.append("   </tr>\n");
			}
		}
		return html.toString();
	}

	// advances to the next direct child of parentLevel; stops (and steps back) at the first row outside the subtree
	protected boolean next(int parentLevel) {
		boolean ret = false;

		int menuCount = getMenuCount();
		// Rows deeper than parentLevel+1 are passed over. With depths 1,2,2,1 and parentLevel 0,
		// row 0 matches first. The folder's call with parentLevel 1 then matches rows 1 and 2, and
		// row 3 (depth 1) steps cursor back to 2 and ends that call. The outer call resumes at row
		// 3.
		while(++cursor < menuCount) {
			int currentLevel = getLevel();
			if(currentLevel <= parentLevel) {
				cursor--;
				ret = false;
				break;
			}else if(currentLevel == (parentLevel + 1)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 * Steps one row with no depth check, returning false once cursor passes the last row.
	 */
	protected boolean next() {
		boolean ret = false;
		cursor++;
		if(cursor < getMenuCount()) {
			ret = true;
		}
		return ret;
	}
}
