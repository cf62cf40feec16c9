package com.torritor.frameplus.admin.taglib;

import com.torritor.frameplus.taglib.GenericButtonGroupTag;

import javax.servlet.jsp.JspException;

/**
 * 버튼들을 테이블의 연속된 TD 으로 그루핑하는 class 이다.<BR>
 * <BR>예)<tt>
 * 	[adminButtonGroup]<BR>
 *[adminButton methodKey="_q" code="C999990"]<BR>
 *[adminButton methodKey="_p" code="C999998"]<BR>
 *[adminButton methodKey="_s" code="C999999"]<BR>
 *    [adminButton methodKey="_s" type="custom" buttonImage="/images/group/button_sign.gif" code="C999999"]<BR>
 *   [/adminButton]<BR>
 * [/adminButtonGroup]<BR>
 *</tt><BR><BR>
 *
 * ==> <tt>
 *<table border="0" cellspacing="2" cellpadding="0">
 *        <tr>
 *        <td><a ...><img src="..._q.gif"...></a>&nbsp;</td>
 *        <td><a ...><img src="..._p.gif"...></a>&nbsp;</td>
 *        <td><a ...><img src="..._s.gif"...></a>&nbsp;</td>
 *        <td><a ...><img src="..._sign.gif"...></a>&nbsp;</td>
 *  </tr>
 *</table><BR>
 *</tt>
 * 
 */
public class AdminButtonGroupTag extends GenericButtonGroupTag {
	private static final long serialVersionUID = 1657522823010424049L;

	/**
	 * The constructor 
	 */
	public AdminButtonGroupTag() {
		super();
	}

	protected String getPreButtons() throws JspException {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("<table border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\n");
		strbuf.append("\t<tr>\n");
		return strbuf.toString();
	}

	protected String getPostButtons() throws JspException {
		StringBuffer strbuf = new StringBuffer();
		strbuf.append("\t</tr>\n");
		strbuf.append("</table>\n");
		return strbuf.toString();
	}
	
	protected void addButton(String buttonHTML) throws JspException {
		m_buttonsHTML.append("\t\t<td>");		
		m_buttonsHTML.append(buttonHTML);
		m_buttonsHTML.append("&nbsp;</td>\n");
	}
}
