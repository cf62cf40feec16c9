/*
 * Renders a horizontal drop-down menu as two HTML table rows: a top bar of first-level items,
 * followed by one div per folder that lists that folder's children. doStartTag picks the menu DAO
 * through the configured factory and loads the rows under m_root for the current user into menuDW.
 * It then derives the first and deepest levels and prints makeMenuBar followed by makeMenuTag.
 * Every builder reads the shared menuDW and the two level fields, so they only work after
 * doStartTag has filled them. Folder items in the bar and the div ids are tied together by SEQ_NO,
 * which the page script uses to open the matching div.
 */
package com.torritor.frameplus.app.taglib;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.factory.FramePlusDAOFactory;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.util.http.HttpRequestUtil;
import com.torritor.frameplus.util.menu.IMenuDAO;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;


public class TopDownMenuTag extends TagSupport {

	private static final long serialVersionUID = 3959383451121709985L;
	
	private final String DEFAULT_FACTORY = "com.torritor.frameplus.core.factory.OracleDAOFactory";

	/**
	 * Menu rows loaded by doStartTag; each row is read through its DEPTH, PARENT_ID, SEQ_NO,
	 * FOLDER, TEXT, URI and TARGET columns.
	 */
	protected DataWindow menuDW = null;

	/**
	 * Menu id passed to getMenus as the root of the loaded subtree; release leaves it unchanged.
	 */
	private String m_root = "1";
	/**
	 * Depth of the top-bar items, set to the root row's depth plus one.
	 */
	private int m_firstLevel = 1;
	/**
	 * Largest DEPTH found among the rows; it never drops below its start value of 1 within one
	 * use, and release resets it.
	 */
	private int m_viewLevel  = 1;

	public void setRoot(String root){
		m_root = root;
	}

	public String getRoot(){
		return m_root;
	}

	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();

		if(request == null) {
			return TagSupport.SKIP_BODY;
		}

		// With no user info on the request, userId stays null and is passed to getMenus as it is.
		UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
		String userId = null;
		if(userInfo != null) {
			userId = userInfo.getId();
		}

		IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
		FramePlusDAOFactory factory=null;
		IMenuDAO dao = null;

		try  {
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The factory class name is read from configuration, falling back to DEFAULT_FACTORY
			// when the key is absent.
			String factoryName = config.getProperty("DAOFactory.FramePlus", DEFAULT_FACTORY);
			factory = FramePlusDAOFactory.getInstance(factoryName);
			dao = factory.getMenuDAO();
		}
		catch (FramePlusException fpEx)	{
			log.error(FramePlusLogManager.Category.FRAMEWORK, null, null, fpEx.getMessage());
			return TagSupport.SKIP_BODY;
		}
		try {
			menuDW = dao.getMenus(m_root, userId);
		} catch (AppException e1) {
			log.error(FramePlusLogManager.Category.FRAMEWORK, null, null, e1.getMessage());
			// 메뉴 조회 실패: 메뉴 없이 페이지를 계속 그린다.
			return TagSupport.SKIP_BODY;
		}

		int menuCount = menuDW.getRowCount();

		// first row is the root; its children form the top menu bar
		m_firstLevel = Integer.parseInt(menuDW.get(0, "DEPTH")) + 1;

		// Scans all rows for the maximum depth, e.g. depths 0,1,2,2,1 give m_viewLevel 2.
		int depth = -1;
		for(int i = 0; i < menuCount; i++) {
			depth = Integer.parseInt(menuDW.get(i, "DEPTH"));
			if(m_viewLevel<depth) {
				m_viewLevel = depth;
			}
		}

		JspWriter out = pageContext.getOut();
		try{
			out.print("\n\n");
			// The bar is written first; its folder items point by SEQ_NO at the divs that
			// makeMenuTag writes after it.
			out.print(makeMenuBar());
			out.print(makeMenuTag());
			out.print("\n\n");
		}
		catch(IOException ioe){
			throw new JspException(ioe);
		}

		return TagSupport.SKIP_BODY;
	}

	/**
	 * Walks depths from m_firstLevel up to one below m_viewLevel. For every folder at that depth
	 * that has children, it wraps makeTag's child table in a div. With depths 0,1,2 this gives
	 * firstLevel 1 and viewLevel 2, so only depth-1 folders get a div; rows at the deepest level
	 * have no loaded children.
	 */
	private String makeMenuTag(){
		int menuCnt = menuDW.getRowCount();
		StringBuffer str = new StringBuffer();


		str.append("<tr>\n");
		str.append("  <td height=\"30\" colspan=\"2\">\n");

		for(int j = m_firstLevel; j < m_viewLevel; j++) {

			for(int i = 0; i < menuCnt; i++) {
				if(Integer.parseInt(menuDW.get(i, "DEPTH")) == j) {
					if("Y".equals(menuDW.get(i, "FOLDER"))){
						if(isEmpty(i) == false){
							str.append(makeMenuStart(i));
							str.append(makeTag(Integer.parseInt(menuDW.get(i, "SEQ_NO")), j));
							str.append(makeMenuEnd());
						}						
					}
				}
			}
		}

		str.append("  </td>\n");
		str.append("</tr>\n");
		return str.toString();
	}

	/**
	 * Builds a one-row table of the rows at parentDepth+1 whose PARENT_ID equals parentId, keeping
	 * row order; folders get makeFolderLink cells and other rows get makeLink cells.
	 */
	private String makeTag(int parentId, int parentDepth) {
		int menuCnt = menuDW.getRowCount();
		StringBuffer str = new StringBuffer();

		str.append("    <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		str.append("      <tr>\n");

		// Holds the PARENT_ID once its first child is written. Since every matched row shares that
		// parent, the first item gets no separator and each later one gets a separator image
		// before it.
		HashMap hm = new HashMap();
		for(int i = 0; i < menuCnt; i++) {
			
			if(Integer.parseInt(menuDW.get(i, "DEPTH")) == (parentDepth+1) &&
					Integer.parseInt(menuDW.get(i, "PARENT_ID")) == parentId) {

					// separator line before every item except the first
					if(hm.containsKey(menuDW.get(i, "PARENT_ID"))) {
						str.append("<td width=\"1\"><img src=\"/frameplus/admin/images/top_menu_line.gif\" width=\"1\" height=\"12\"></td>");
					}else{
						hm.put(menuDW.get(i, "PARENT_ID"), "");
					}
					
					if("Y".equals(menuDW.get(i, "FOLDER"))) {
						str.append(makeFolderLink(i));
					}else {
						str.append(makeLink(i));
					}
			}
			
		}

		str.append("\t  </tr>\n");
		str.append("    </table>\n");

		return str.toString();
	}

	/**
	 * Returns true when no row from index 1 on has a PARENT_ID equal to row x's SEQ_NO, so a
	 * folder with no loaded children counts as empty; row 0, the root, is not looked at as a
	 * child.
	 */
	private boolean isEmpty(int x){
		int menuCnt = menuDW.getRowCount();
		String targetMenuNum = menuDW.get(x, "SEQ_NO");
		
		for(int i = 1; i < menuCnt; i++){
			if(targetMenuNum.equals(menuDW.get(i, "PARENT_ID"))){
				return false;
			}
		}

		return true;
	}

	
	/**
	 * Emits one cell per first-level row that is either a non-folder (FOLDER "N") or a folder with
	 * children; empty folders and rows with any other FOLDER value are left out.
	 */
	private String makeMenuBar(){
		int menuCnt = menuDW.getRowCount();
		StringBuffer str = new StringBuffer();

		str.append("<tr>\n");
		str.append("  <td colspan=\"2\">\n");
		str.append("	<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		str.append("	  <tr>\n");

		boolean isFirstMenu = true;
		String className = "";
		String mouseOver = "";
		String menuItem = "";
		for(int i = 0; i < menuCnt; i++){
			if(Integer.parseInt(menuDW.get(i, "DEPTH")) == m_firstLevel && (("Y".equals(menuDW.get(i, "FOLDER")) && isEmpty(i) == false) || "N".equals(menuDW.get(i, "FOLDER")))){
				// The first shown item gets class topmenu1 and the rest get topmenu2; hovering
				// switches to the same name plus "_ov".
				if(isFirstMenu == true){
					className = "topmenu1";
					isFirstMenu = false;
				}else{
					className = "topmenu2";
				}

				// Folder cells show plain text and call buttonMouseover with SEQ_NO, the id that
				// makeMenuStart gives that folder's div; leaf cells link straight to makeHref.
				if("Y".equals(menuDW.get(i, "FOLDER"))){
					mouseOver = " buttonMouseover(event, '" + menuDW.get(i, "SEQ_NO") + "');";
					menuItem = menuDW.get(i, "TEXT");
				}else{
					mouseOver = "";
					menuItem = "<a target='" + menuDW.get(i, "TARGET") + "' href='" + makeHref(i) + "'>" + menuDW.get(i, "TEXT") + "</a>\n";
				}
				str.append("<td class=\"" + className + "\" onmouseover=\"this.className='" + className + "_ov';" + mouseOver + "\"  onmouseout=\"this.className='" + className + "';\">");
				str.append(menuItem);
				str.append("</td>\n");
			}
		}

		str.append("	  </tr>\n");
		str.append("	</table>\n");
		str.append("  </td>\n");
		str.append("</tr>\n");

		return str.toString();
	}

	/**
	 * Builds a folder cell inside a drop-down. Its href is empty and its onclick returns
	 * buttonClick's result, so that result decides whether the browser follows the link. The arrow
	 * marker is added only when the folder has children.
	 */
	private String makeFolderLink(int i) {
		StringBuffer str = new StringBuffer();
		
		str.append("<td class=\"submenu\">");
		
		str.append("<a class='menuItem' target='" + menuDW.get(i, "TARGET") + "' href='' onclick=\"return buttonClick(event, '" + menuDW.get(i, "SEQ_NO") + "');\" ");
		str.append("onmouseover=\"menuItemMouseover(event, '" + menuDW.get(i, "SEQ_NO") + "');\">");
		if(isEmpty(i) == false){
			str.append(menuDW.get(i, "TEXT") + "<span class=\"menuItemArrow\">&#9654;</span></a>\n");
		}else{
			str.append(menuDW.get(i, "TEXT") + "</a>\n");
		}

		str.append("</td>\n");
		return str.toString();
	}

	private String makeMenuStart(int i) {
		return "<div id='" + menuDW.get(i, "SEQ_NO") + "' class='menu' onmouseover='menuMouseover(event)'>\n";
	}
	private String makeMenuEnd() {
		return "</div>\n";
	}

	/**
	 * Handles the query string the same way as makeHref; the click also passes PARENT_ID to
	 * buttonClick and SEQ_NO to changeMyMenuInfo.
	 */
	private String makeLink(int i) {
		String menuIdParam = null;
		if(menuDW.get(i, "URI").indexOf("?") == -1){
			menuIdParam = "?menuid=" + menuDW.get(i, "SEQ_NO");
		}else{
			menuIdParam = "&menuid=" + menuDW.get(i, "SEQ_NO");
		}
		StringBuffer str = new StringBuffer();
		str.append("<td class=\"submenu\">");
		
		str.append("<a target='" + menuDW.get(i, "TARGET") + "' href='" + menuDW.get(i, "URI") + menuIdParam + "' onclick=\"buttonClick(event,\'" + menuDW.get(i, "PARENT_ID") + "\'); changeMyMenuInfo(\'" + menuDW.get(i, "SEQ_NO") + "\');\"" + ">"+ menuDW.get(i, "TEXT") +"</a>");
		
		str.append("</td>\n");
		return str.toString();
	}
	/**
	 * Appends menuid to the URI, using "?" when the URI has no query yet and "&" otherwise: with
	 * SEQ_NO 12, "/a.do" becomes "/a.do?menuid=12" and "/a.do?x=1" becomes "/a.do?x=1&menuid=12".
	 */
	private String makeHref(int i) {
		String href = menuDW.get(i, "URI");
		if(menuDW.get(i, "URI").indexOf("?") == -1){
			href += "?menuid=" + menuDW.get(i, "SEQ_NO");
		}else{
			href += "&menuid=" + menuDW.get(i, "SEQ_NO");		
		}
		return href;
	}

	/**
	 * Clears the loaded rows and level fields so a reused handler starts fresh; m_root keeps its
	 * attribute value.
	 */
	public void release() {
		menuDW = null;
		m_firstLevel = 1;
		m_viewLevel  = 1;
	}

}
