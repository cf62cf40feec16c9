/*
 * Base for tags that wrap a group of buttons. Nested ButtonTags pass their HTML to addButton, and
 * each subclass decides how it lands in m_buttonsHTML. At the end tag, the collected buttons are
 * written between getPreButtons and getPostButtons.
 */
package com.torritor.frameplus.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public abstract class GenericButtonGroupTag extends BodyTagSupport {

	protected StringBuffer m_buttonsHTML = new StringBuffer();

	@Override
	public int doEndTag() throws JspException {
		
		// An empty group writes nothing, not even its wrapper markup.
		if (m_buttonsHTML.length() > 0) {

			try { 
				pageContext.getOut().println(
					getPreButtons() +
					m_buttonsHTML.toString() +
					getPostButtons()
				); 
			}
			catch (IOException ioe) {
				throw new JspException("Failed while writing..." + ioe.getMessage());
			}
		}
		// The buffer is cleared so a reused instance starts with no buttons.
		m_buttonsHTML.setLength(0);
		return(EVAL_PAGE);
	}


	protected abstract String getPreButtons() throws JspException;


	protected abstract String getPostButtons() throws JspException;


	protected abstract void addButton(String buttonHTML) throws JspException;

	
	@Override
	public void release() {
		super.release();
		m_buttonsHTML.setLength(0);
	}

}
