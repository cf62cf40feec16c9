/*
 * Renders a button group inside a fixed-width title bar: the opening fragment builds an 816-pixel
 * outer table with decorative edge cells and nested tables, the closing fragment ends everything
 * it left open, and added buttons become cells in the inherited m_buttonsHTML buffer, split by
 * pipe cells.
 */
package com.torritor.frameplus.app.taglib;

import com.torritor.frameplus.taglib.GenericButtonGroupTag;

import javax.servlet.jsp.JspException;

/** 
 * 框架提供的标题栏按钮组标签.
 * 编写过程中需要继承自GenericButtonGroupTag并且覆盖getPreButtons,getPostButtons,addButton.
 */
public class TitleButtonGroupTag extends GenericButtonGroupTag {
	private static final long serialVersionUID = -5858852269406440170L;

	/**
     * 得到在按钮前边的HTML代码.
     */
    protected String getPreButtons() throws JspException {
        StringBuffer strbuf = new StringBuffer();
        // The two fixed middle columns take 370 and 400 of the 816 pixels, leaving 46 for the edge
        // cells.
        strbuf.append("<table width=\"816\" cellpadding=\"0\" cellspacing=\"0\" class=\"none\">\n");
        strbuf.append("\t<tr height=\"23\">\n");
        strbuf.append("\t\t<td class=\"pathL01\"></td>\n");
        strbuf.append("\t\t<td class=\"pathC01_left\" width=\"370\"></td>\n");
        strbuf.append("\t\t<td class=\"pathC01_right\" width=\"400\">\n");
        strbuf.append("\t\t<table cellpadding=\"0\" cellspacing=\"0\" class=\"none\">\n");
        strbuf.append("\t\t\t<tr height=\"19\">\n");
        strbuf.append("\t\t\t\t<td class=\"btnL01\"></td>\n");
        strbuf.append("\t\t\t\t<td class=\"btnC01\">\n");
        strbuf.append("\t\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        // Ends with this innermost row still open, so button cells land inside it and
        // getPostButtons must close it first.
        strbuf.append("\t\t\t\t\t\t<tr>\n");

        return strbuf.toString();
    }

    /**
     * 得到在按钮后边的HTML代码.
     */
    protected String getPostButtons() throws JspException {
        StringBuffer strbuf = new StringBuffer();
        // Closes tags in exact reverse of getPreButtons, so a change to one fragment needs the
        // matching change in the other.
        strbuf.append("\t\t\t\t\t\t</tr>\n");
        strbuf.append("\t\t\t\t\t</table>\n");
        strbuf.append("\t\t\t\t</td>\n");
        strbuf.append("\t\t\t\t<td class=\"btnR01\"></td>\n");
        strbuf.append("\t\t\t</tr>\n");
        strbuf.append("\t\t</table>\n");
        strbuf.append("\t\t</td>\n");
        strbuf.append("\t\t<td class=\"pathR01\"></td>\n");
        strbuf.append("\t</tr>\n");
        strbuf.append("</table>\n");

        return strbuf.toString();
    }

    /**
     * 增加一组按钮.
     */
    protected void addButton(String buttonHTML) throws JspException {
        // A separator cell goes before every non-empty button except the first, judged by whether
        // anything has been appended yet.
        if (buttonHTML != null && !buttonHTML.equals("") && m_buttonsHTML.length() > 0) m_buttonsHTML.append("\t\t\t\t\t\t\t<td>&nbsp;|&nbsp;</td>");

        // Null or empty button HTML adds nothing, not even a separator.
        if (buttonHTML != null && !buttonHTML.equals("")) {
            // Adding A, then an empty string, then B gives cells A, separator, B: the empty call
            // is skipped, and B gets a separator because the buffer already holds A.
            m_buttonsHTML.append("\t\t\t\t\t\t\t<td>");
            m_buttonsHTML.append(buttonHTML);
            m_buttonsHTML.append("</td>\n");
        }
    }
}
