/*
 * Renders one button for an op code inside a JSP. doAfterBody captures the body text. doEndTag
 * then looks up the op's OpInfo through OpManager and fills in any href, target or text the tag
 * did not set. It shows the button only when there is no AuthInfo or the op is enabled. The HTML
 * goes to an enclosing GenericButtonGroupTag when there is one, and otherwise straight to the
 * page.
 */
package com.torritor.frameplus.taglib;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.op.OpInfo;
import com.torritor.frameplus.core.op.OpManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ButtonTag extends BodyTagSupport {

	private static final long serialVersionUID = 6329241749526483860L;

	private String m_opcode = null;
	private String m_href = null;
	private String m_target = null;
	private String m_text = null;

	/**
	 * Token in the body text that is replaced by the op code when the button has no href.
	 */
	private String m_replace = "$OP";

	public void setOpcode(String opcode) {
		m_opcode = opcode; 
	} 

	public String getOpcode() {
		return m_opcode;
	}

	public void setHref(String href) {
		m_href = href;
	}

	public String getHref() {
		return m_href;
	}

	public void setTarget(String target) {
		m_target = target;
	}

	public String getTarget() {
		return m_target;
	}
 

	@Override
	public int doAfterBody() throws JspException {
		
		if (bodyContent != null) {
			// The body is captured and then cleared so it is not written to the page as well, and
			// SKIP_BODY evaluates it only once.
			m_text = bodyContent.getString();
			bodyContent.clearBody();
		}  
		return(SKIP_BODY);
	}


	@Override
	public int doEndTag() throws JspException { 

		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		if (request == null) {
			return(EVAL_PAGE);
		}

		if (m_opcode.equals("")) {
			throw new JspException("Op code 값이 없습니다.");
		}

		OpManager opManager = OpManager.getInstance();
		OpInfo opInfo = opManager.getOp(m_opcode);

		// An op with no button href counts as unknown, even when the tag supplies its own href.
		if (opInfo == null || opInfo.getButtonHref() == null) {
			throw new JspException("[" + m_opcode + "] This OP CODE is not correct.");
		}
		
		
		// Values set on the tag take precedence over OpInfo defaults, and an empty string counts
		// as unset.
		if (m_href == null || m_href.equals("")) {
			m_href = opInfo.getButtonHref();
		}

		if (m_target == null || m_target.equals("")) {
			m_target = opInfo.getButtonTarget();
		}

		if (m_text == null || m_text.equals("")) {
			m_text = opInfo.getButtonText();
		}

		AuthInfo authInfo = HttpRequestUtil.getAuthInfo(request);
		
		// When no AuthInfo is on the request, the button is shown, and a disabled op produces no
		// output at all.
		if (authInfo == null || authInfo.isEnabledOp(m_opcode)) {
			String buttonHTML = makeButton(m_opcode);	 

			GenericButtonGroupTag buttonGroupTag = (GenericButtonGroupTag)findAncestorWithClass(this, 
					GenericButtonGroupTag.class);
			 

			// Inside a group, the HTML is buffered and written when the group's end tag runs.
			if (buttonGroupTag != null) {
				buttonGroupTag.addButton(buttonHTML);
			} else {
				try { 
					pageContext.getOut().println(buttonHTML);
				}
				catch (IOException ioe) {
					throw new JspException("Failed while writing..." + ioe.getMessage());
				}
			}
		}

		// Clearing here stops values taken from OpInfo from carrying into the next use of a reused
		// tag instance.
		m_opcode = null;
		m_href = null;
		m_target = null;
		m_text = null; 
		
		return(EVAL_PAGE);
	}

	@Override
	public void release() {
		super.release();
		
		m_opcode = null;
		m_href = null;
		m_target = null;
		m_text = null;
	}

	protected String makeButton(String opcode)
	throws JspException {

		if (m_href == null || m_href.length() == 0) {
			// With no href, only the text is emitted, so "Run $OP" with op code "A01" becomes "Run
			// A01".
			return replace(m_text, m_replace, opcode, -1);
		}

		StringBuffer html = new StringBuffer(); 
		html.append("<a href=\"" + m_href + "\"");

		if (m_target != null && m_target.length() > 0) {
			html.append(" target=\"" + m_target + "\"");
		}

		html.append(">" + m_text + "</a>");
		return html.toString();
	}

	/**
	 * Replaces up to max occurrences of repl, and max -1 replaces all of them, since the decrement
	 * never reaches 0 from a negative start. For example, "$OP-$OP" with max 1 gives "A01-$OP".
	 */
	private String replace(String text, String repl, String with, int max) {
		if (text == null || isEmpty(repl) || with == null || max == 0) {
			return text;
		}
		StringBuffer buf = new StringBuffer(text.length());
		int start = 0;
		int end = 0;
		while ((end = text.indexOf(repl, start)) != -1) {
			buf.append(text.substring(start, end)).append(with);
			// The scan resumes after the matched token, so the inserted text is never searched
			// again.
			start = end + repl.length();
			if (--max == 0) {
				break;
			}
		}
		buf.append(text.substring(start));
		return buf.toString();
	}

	private boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
