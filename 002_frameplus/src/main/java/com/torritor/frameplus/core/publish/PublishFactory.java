package com.torritor.frameplus.core.publish;

import com.torritor.frameplus.util.http.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 화면 전환 처리 Factory class
 * 
 */
public class PublishFactory {
	
	public static final String version = "1.0";
	
	private static PublishFactory m_this = new PublishFactory();
	
	private WebPublish m_webPub = null;	// Web Publish 클래스

	private DownloadPublish m_dnPub = null;	// Download Publish 클래스

	
	// PublishFactory 인스턴스 생성
	private PublishFactory() { 

		init(); 
		
	}
	
	
	private void init() {
		
		// WebPublish 클래스 인스턴스 생성
		m_webPub = new WebPublish();
		
		// DownloadPublish 클래스 인스턴스 생성
		m_dnPub = new DownloadPublish();
				
	}
	
	
	/**
	 * PublishFactory 싱글톤 패턴 인스턴스 생성
	 * 
	 * @return PublishFactory
	 */
	public static PublishFactory getInstance() {
		return m_this;
	}
	
	
	/**
	 * 화면 전환 처리를 담당하는 클래스를 리턴한다.
	 * 
	 * @param request
	 * @return IPublish
	 */
	public IPublish getPublish(HttpServletRequest request) {
		
		// Download Publish 처리 경우
		if (HttpRequestUtil.isDownloadRequest(request)) {
		
			return m_dnPub;	
		
		}
		
		// Web Publish 처리 경우
		return m_webPub;		
	
	}
	
}
