package com.torritor.frameplus.core.parse;

import com.torritor.frameplus.util.http.HttpMultiPartRequestUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * IHttpParser 구현체에 대한 생성 클래스
 */
public class HttpParserFactory
{
    public static final String version = "1.0";

	/**
	 * This is an eager singleton. Both parsers are created once and shared across requests, so
	 * they must hold no per-request state.
	 */
	private static HttpParserFactory m_this = new HttpParserFactory();
	
	private DefaultHttpParser m_default = null;
	private HttpMultiPartParser m_multiParser = null;
	/**
	 * 파서 클래스를 초기화 한다.
	 */
	private HttpParserFactory()
	{
		init();
	}
	private void init()
	{
		m_default = new DefaultHttpParser();
		m_multiParser = new HttpMultiPartParser();
	}
	public static HttpParserFactory getInstance()
	{
		return m_this;
	}

	/**
	 * 요청이 multipart 인지에 따라서 적절한 파서클래스를 리턴한다.
	 * @param httpRequest
	 * @return
	 */
	public IHttpParser getParser(HttpServletRequest httpRequest)
	{
		// Multipart requests get the parser that also collects uploaded files.
		if(HttpMultiPartRequestUtil.isMultipartContent(httpRequest))
			return m_multiParser;
		else
			return m_default;
	}
}
