/*
 * Renders a button group as a one-row HTML table: the opening fragment starts the table and its
 * row, the closing fragment ends them, and each added button becomes its own cell in the inherited
 * m_buttonsHTML buffer.
 */
package com.torritor.frameplus.app.taglib;

import com.torritor.frameplus.taglib.GenericButtonGroupTag;

import javax.servlet.jsp.JspException;

/** 
 * 框架提供的缺省的按钮表头标签.
 * 编写过程中需要继承自GenericButtonGroupTag并且覆盖getPreButtons,getPostButtons,addButton.
 */
public class DefaultButtonGroupTag extends GenericButtonGroupTag {
	private static final long serialVersionUID = -571680258543857673L;

	/**
     * 得到在按钮前边的HTML代码.
     */
    protected String getPreButtons() throws JspException {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append("<table border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\n");
        strbuf.append("\t<tr>\n");

        return strbuf.toString();
    }

    /**
     * 得到在按钮后边的HTML代码.
     */
    protected String getPostButtons() throws JspException {
        StringBuffer strbuf = new StringBuffer();
        strbuf.append("\t</tr>\n");
        strbuf.append("</table>\n");

        return strbuf.toString();
    }

    /**
     * 增加一组按钮.
     */
    protected void addButton(String buttonHTML) throws JspException {
        // Has no empty check, so every call adds a cell; a null argument is written as the text
        // null by StringBuffer.
        m_buttonsHTML.append("\t\t<td>");
        m_buttonsHTML.append(buttonHTML);
        m_buttonsHTML.append("</td>\n");
    }
}
