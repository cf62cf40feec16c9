package com.torritor.frameplus.util.down;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.parse.HttpParserFactory;
import com.torritor.frameplus.core.parse.IHttpParser;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * Download Request에서 사용할 수 있는 유틸 클래스
 * 
 */
public class DownloadUtil {
	/**
	 * Download Request Type Parameter Name
	 * 
	 * @param request
	 * @return The Request Download Type
	 */
	public static String getFormat(HttpServletRequest request) {
		return request.getParameter("_biz_dn_format");
	}

	/**
	 * 현재 Target 얻기
	 * 
	 * @param request
	 * @return This Target Value
	 */
	public static String getTarget(HttpServletRequest request) {
		return request.getParameter("_biz_dn_target");
	}

	/**
	 * 걸린 대상 Resource Dataset File Path
	 * 
	 * @param request
	 * @return This Resource Value
	 */
	public static String getResource(HttpServletRequest request) {
		return request.getParameter("_biz_dn_resource");
	}

	/**
	 * Download시 FileName 얻기
	 * 
	 * @param request
	 * @return This Filename Value
	 */
	public static String getFileName(HttpServletRequest request) {
		return request.getParameter("_biz_dn_filename");
	}

	/**
	 * Download시 Extention 얻기
	 * 
	 * @param request
	 * @return The Extention
	 */
	public static String getExtention(HttpServletRequest request) {
		return request.getParameter("_biz_dn_ext");
	}

	/**
	 * 업무로직을 수행 한후에 생성된 최종 ResultDataSet 을 얻기.
	 * 
	 * @param request
	 * @return Download DataSet
	 */
	public static DataContainer getResultDC(HttpServletRequest request) {
		return HttpRequestUtil.getResultDC(request);
	}

	/**
	 * Only Download 인 경우에 Current DataSet 얻기.
	 * 
	 * @param request
	 * @return 새올 DataSet
	 */
	public static DataContainer getCurrentDC(HttpServletRequest request) {
		// The request is parsed again on each call. originalDC is filled but discarded.
		IHttpParser parser = HttpParserFactory.getInstance().getParser(request);
		DataContainer currentDC = new DataContainer();
		DataContainer originalDC = new DataContainer();
		parser.parse(request, currentDC, originalDC);
		return currentDC;
	}
	
	/**
	 * Biz Logic 종료 값 반환
	 * 
	 */
	public static boolean isBizSkip(HttpServletRequest request) {
		return HttpRequestUtil.isBizSkip(request);
	}

	/**
	 * Bin Type File Download 인 여부 알아보기.
	 * 
	 * @param request
	 * @return The returned flag value
	 */
	public static boolean isBinFileDown(HttpServletRequest request) {
		// Case-sensitive match. A missing format returns false.
		if("bin".equals(getFormat(request))) {
			return true;
		} else {
			return false;
		}		
	}

	/**
	 * Set the Result DataSet
	 * 
	 * @param request
	 * @param dc
	 */
	public static void setResultDC(HttpServletRequest request, DataContainer dc) {
		if ((request == null) || (dc == null))
			return;

		// The key must stay identical to the one in HttpRequestUtil, which reads this attribute
		// back.
		request.setAttribute("frameplus.request.resultDC", dc);
	}
}
