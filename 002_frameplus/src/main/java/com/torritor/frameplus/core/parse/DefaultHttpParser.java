/*
 * Supplies the four request accessors that AbstractHttpParser.parse relies on, reading names and
 * values straight from the servlet request; parse itself delegates unchanged.
 */
package com.torritor.frameplus.core.parse;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * DefaultHttpParser Class 클래스
 * 
 */
public class DefaultHttpParser extends AbstractHttpParser 
{
    public static final String version = "1.0";

	/**
	 * @see IHttpParser#parse(javax.servlet.http.HttpServletRequest, com.torritor.frameplus.core.DataContainer, com.torritor.frameplus.core.DataContainer)
	 */
	public void parse(HttpServletRequest httpRequest, DataContainer currentDC, DataContainer originalDC){
		super.parse(httpRequest, currentDC, originalDC);
	}
	
	/**
	 * @see AbstractHttpParser#getParamNames(javax.servlet.http.HttpServletRequest)
	 */
	protected String[] getParamNames(HttpServletRequest httpRequest) {
		// The returned names drive the whole parse: getNames sorts them by their "_biz_dw_",
		// "_biz_flag_" and "_org_" prefixes.
		return HttpRequestUtil.getParameterNames(httpRequest);
	}
	
	
	/**
	 * @see AbstractHttpParser#getParamValue(javax.servlet.http.HttpServletRequest, java.lang.String)
	 */
	protected String getParamValue(HttpServletRequest httpRequest, String name){
		// getParameter yields the first value or null when absent; a null DataWindow definition or
		// flag name makes the parent return early.
		return httpRequest.getParameter(name);
	}

	/**
	 * @see AbstractHttpParser#getParamValues(javax.servlet.http.HttpServletRequest, java.lang.String)
	 */
	protected String[] getParamValues(HttpServletRequest httpRequest, String name){
		// A null result for a missing name is handled upstream: fillParamData skips null or empty
		// arrays and fillDataWindowFlag returns.
		return httpRequest.getParameterValues(name);
	}
	/**
     * @see AbstractHttpParser#removeParameter(javax.servlet.http.HttpServletRequest, java.lang.String)
     */
    protected void removeParameter(HttpServletRequest httpRequest, String name){
        httpRequest.removeAttribute(name);
    }   
}
