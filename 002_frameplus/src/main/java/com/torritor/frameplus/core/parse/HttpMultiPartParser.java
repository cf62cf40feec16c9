/*
 * Parses multipart (file upload) requests through HttpMultiPartRequestUtil instead of the servlet
 * parameter API. The base parse fills DataWindows and parameters first, then every FileItem in the
 * multipart map is stored in currentDC as an object under its field name.
 */
package com.torritor.frameplus.core.parse;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.util.http.HttpMultiPartRequestUtil;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;

/** 업로드 파일이 있는 경우의 http 요청 데이터를 핸들하는 파서
 * 
 */
public class HttpMultiPartParser extends AbstractHttpParser
{
    public static final String version = "1.0";

	public void parse(HttpServletRequest httpRequest, DataContainer currentDC, DataContainer originalDC) {
		// Runs before the file loop; even when the base parse returns early because the request
		// has no fields, the loop below still runs.
		super.parse(httpRequest, currentDC, originalDC);
		//key,value map을 조회하여 filepart를 별도로 처리한다.
		HashMap map = HttpMultiPartRequestUtil.getMultiPartMap(httpRequest);
		// Each key is a form field name, so a FileItem becomes reachable in currentDC by the same
		// name the upload field had.
		Iterator iter = map.keySet().iterator();
		while(iter.hasNext()){
			String name = (String)iter.next();
			Object obj = map.get(name);
			// Entries that are not FileItem instances are skipped here.
			if(obj instanceof FileItem)
				currentDC.setObject(name, obj);
		}
	}
	
	/**
	 * @see AbstractHttpParser#getParamNames(javax.servlet.http.HttpServletRequest)
	 */
	protected String[] getParamNames(HttpServletRequest httpRequest) {
		return HttpMultiPartRequestUtil.getParameterNames(httpRequest);
	}
	/**
	 * @see AbstractHttpParser#getParamValue(javax.servlet.http.HttpServletRequest, java.lang.String)
	 */
	protected String getParamValue(HttpServletRequest httpRequest, String name){
		return HttpMultiPartRequestUtil.getParameter(httpRequest, name);
	}
	/**
	 * @see AbstractHttpParser#getParamValues(javax.servlet.http.HttpServletRequest, java.lang.String)
	 */
	protected String[] getParamValues(HttpServletRequest httpRequest, String name){
		return HttpMultiPartRequestUtil.getParameterValues(httpRequest, name);
	}
	/**
     * @see AbstractHttpParser#removeParameter(javax.servlet.http.HttpServletRequest, java.lang.String)
     */
    protected void removeParameter(HttpServletRequest httpRequest, String name){
    	// fillDataWindow calls this after reading each column, so removal must act on the same
    	// store the util's getParameterValues reads from.
    	HttpMultiPartRequestUtil.removeParameter(httpRequest, name);
    }   
}
