package com.torritor.frameplus.core.parse;

import com.torritor.frameplus.core.DataContainer;

import javax.servlet.http.HttpServletRequest;

/**
 * Http 요청을 파싱하여 DataWinow, Object형 변수, Parameter 데이터로 DataContainer에 적재 한다.
 * 
 */
public interface IHttpParser 
{
	/**
	 * httpRequest를 파싱하여 데이터를 DataContainer에 입력한다.
	 * @param httpRequest
	 * @param currentDC 클라이언트에서 넘어오는 데이터
	 * @param originalDC 원본 데이터
	 */
	public void parse(HttpServletRequest httpRequest, DataContainer currentDC, DataContainer originalDC);
}
