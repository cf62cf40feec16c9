/*
 * Writes five hidden form inputs named _biz_dn_format, _biz_dn_target, _biz_dn_resource,
 * _biz_dn_filename and _biz_dn_ext, which carry the download settings from the tag's attributes
 * into the enclosing form. validateParameters runs first. The format must be excel, text or bin,
 * excel and text need a target, and bin needs a resource. The tag body is never evaluated.
 */
package com.torritor.frameplus.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class DownloadTag extends TagSupport {

	private static final long serialVersionUID = -1533114125520351127L;

	/**
	 * The only accepted format values, and the comparison is case-sensitive, so "Excel" is
	 * rejected.
	 */
	public static final String FORMAT_EXCEL = "excel";
	public static final String FORMAT_TEXT = "text";
	public static final String FORMAT_BIN = "bin";
	
	private String _format = null;
	private String _target = null;
	/**
	 * These default to the empty string, so unset attributes print as empty values.
	 */
	private String _resource = "";
	private String _filename = "";
	private String _ext = "";

	@Override
	public int doStartTag() throws JspException { 

		// Validation runs before any output is built, so a bad attribute writes nothing to the
		// page.
		validateParameters();

		StringBuffer sbuf = new StringBuffer();
		sbuf.append("\n<!-- START. Created by DownloadTag -->\n");
		sbuf.append("<input type=\"hidden\" name=\"");
		sbuf.append("_biz_dn_format");
		sbuf.append("\" value=\"");
		sbuf.append(_format);
		sbuf.append("\">\t\t\t\t<!-- excel, text, bin, jpeg etc. -->\n");
		
		sbuf.append("<input type=\"hidden\" name=\"");
		sbuf.append("_biz_dn_target");
		sbuf.append("\" value=\"");
		// An unset target, which defaults to null, is written as an empty value.
		sbuf.append(_target == null ? "" : _target);
		sbuf.append("\">\t\t\t\t<!-- excel 또는 text를 생성할 JSP 페이지 -->\n");
		
		sbuf.append("<input type=\"hidden\" name=\"");
		sbuf.append("_biz_dn_resource");
		sbuf.append("\" value=\"");
		sbuf.append(_resource);
		sbuf.append("\">\t\t\t\t<!-- File Download 시 Server 측의 물리적인 파일을 기술 -->\n");
		
		sbuf.append("<input type=\"hidden\" name=\"");
		sbuf.append("_biz_dn_filename");
		sbuf.append("\" value=\"");
		sbuf.append(_filename);
		sbuf.append("\">\t\t\t\t<!-- Client 측에 저장할때 사용하는 파일명 -->\n");
		
		sbuf.append("<input type=\"hidden\" name=\"");
		sbuf.append("_biz_dn_ext");
		sbuf.append("\" value=\"");
		sbuf.append(_ext);
		sbuf.append("\">\t\t\t\t<!-- Client 측에 저장할때 사용하는 파일 확장자 -->\n");
		
		sbuf.append("<!-- END. Created by DownloadTag -->\n\n");

		JspWriter out = pageContext.getOut();

		try {
			out.print(sbuf.toString());

		} catch (IOException e) {
			throw new JspException("Failed while writing... " + e.toString());
		}

		return(SKIP_BODY);
	}
	
	@Override
	public int doEndTag() throws JspException {		
		return(EVAL_PAGE);
	} 

	private void validateParameters() throws JspException {
		
		if (!_format.equals(FORMAT_EXCEL)
				&& !_format.equals(FORMAT_TEXT) 
				&& !_format.equals(FORMAT_BIN)) {
			throw new JspException("format(attribute) value must be excel or text or bin");
		}

		// For example, format bin with a target but an empty resource fails, because bin checks
		// only the resource.
		if (_format.equals(FORMAT_EXCEL) || _format.equals(FORMAT_TEXT)) {
			if (_target == null || _target.equals("")) {
				throw new JspException("target(attribute) value must be described.");
			}
		} else {
			if (_resource == null || _resource.equals("")) {
				throw new JspException("resource(attribute) value must be described.");
			}
		}
	}

	public String getExt() {
		return _ext;
	}

	public void setExt(String ext) {
		_ext = ext;
	}

	public String getFilename() {
		return _filename;
	}

	public void setFilename(String filename) {
		_filename = filename;
	}

	public String getFormat() {
		return _format;
	}
	

	public void setFormat(String format) {
		_format = format;
	}

	public String getResource() {
		return _resource;
	}

	public void setResource(String resource) {
		_resource = resource;
	}

	public String getTarget() {
		return _target;
	}

	public void setTarget(String target) {
		_target = target;
	} 

}
