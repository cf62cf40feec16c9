/*
 * Writes a breadcrumb for the menu whose id is given in the id attribute. doEndTag calls
 * getMenuPath, which loads the path rows through MenuOracleDAO and lays out their TEXT values in a
 * one-row table, with separator cells between them. Each of the three style attributes becomes a
 * class attribute only when it is non-empty.
 */
package com.torritor.frameplus.util.menu.taglib;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.util.menu.IMenuDAO;
import com.torritor.frameplus.util.menu.MenuOracleDAO;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuPathTag extends TagSupport{

	private static final long serialVersionUID = 3992471784125280603L;
	
	protected String m_id = null;
	protected String m_separator = null;
	protected String m_menustyle = null;
	protected String m_parentstyle = null;
	protected String m_sepstyle = null;


	public void setId(String id){
		m_id = id;
	}

	/**
	 * Overridden so that getId returns m_id, the value setId stores, instead of TagSupport's own
	 * id field.
	 */
	@Override
	public String getId(){
		return m_id;
	}

	public void setSeparator(String separator){
		m_separator = separator;
	}

	public String getSeparator(){
		return m_separator;
	}

	public String getMenustyle() {
		return m_menustyle;
	}

	public void setMenustyle(String menustyle) {
		m_menustyle = menustyle;
	}

	public String getParentstyle() {
		return m_parentstyle;
	}

	public void setParentstyle(String parentstyle) {
		m_parentstyle = parentstyle;
	}

	public String getSepstyle() {
		return m_sepstyle;
	}

	public void setSepstyle(String sepstyle) {
		m_sepstyle = sepstyle;
	}

	public int doEndTag() throws JspException{
		String html = getMenuPath(m_id);

		try {
			pageContext.getOut().println(html);

			// EVAL_PAGE lets the rest of the JSP continue after the breadcrumb.
			return EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException("Failed while writing..."+ ioe.getMessage());
		}
	}

	protected String getMenuPath(String menuId) {
		StringBuffer html = new StringBuffer();
		IMenuDAO dao = new MenuOracleDAO();

		DataWindow menuDW = null;
		try {
			menuDW = dao.getMenuPath(menuId);
		} catch (AppException e) {
			e.printStackTrace();
		}
		if(menuDW != null){
			int count = menuDW.getRowCount();
			if(count > 0){
				String parentstyleString = "";
				if(m_parentstyle != null && !m_parentstyle.equals("")){

					parentstyleString = " class=\"" + m_parentstyle + "\"";
				}
				String menustyleString = "";
				if(m_menustyle != null && !m_menustyle.equals("")){
					menustyleString = " class=\"" + m_menustyle + "\"";
				}
				String sepstyleString = "";
				if(m_sepstyle != null && !m_sepstyle.equals("")){
					sepstyleString = " class=\"" + m_sepstyle + "\"";
				}

				html.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
				html.append("	<tr>\n");
				// Every row but the last becomes an ancestor cell followed by a separator cell,
				// and the last row is the current menu; e.g. rows A, B, C give A, sep, B, sep, C.
				for(int i = 0; i < count - 1; i++){
					html.append("		<td" + parentstyleString + ">" + menuDW.get(i, "TEXT") + "</td>\n");
					html.append("		<td" + sepstyleString + ">" + m_separator + "</td>\n");
				}
				html.append("		<td" + menustyleString + ">" + menuDW.get(count - 1, "TEXT") + "</td>\n");
				html.append("	</tr>\n");
				html.append("</table>\n");
			}
		}
		return html.toString();
	}

	public void release(){
		m_id = null;
		m_separator = null;
		m_menustyle = null;
		m_parentstyle = null;
		m_sepstyle = null;
	}

}
