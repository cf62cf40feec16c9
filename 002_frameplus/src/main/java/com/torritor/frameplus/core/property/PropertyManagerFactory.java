package com.torritor.frameplus.core.property;

import java.util.Properties;

public class PropertyManagerFactory {
	
	private static PropertyManagerFactory _factory = new PropertyManagerFactory();
	
	private PropertyManagerFactory() { }
	
	
	public static PropertyManagerFactory getInstance() {
		return _factory;
	}
	
	
	/**
	 * Properties Type
	 * << XML >>
	 * - Framework Config XML Property : FramePlusConfig
	 * - Framework Logic XML Property : FramePlusProperty
	 * - Context XML Property : ContextProperty
	 */
	public IPropertyManager getPropertyManager(String purpose) {
		
		// Framework Config 설정 정보 Loading
		if(purpose.equals("FramePlusConfig")) {
			return new FramePlusConfigXMLPropertyManager();
		}
		
		// FrameworkConfig 정보 중 Loading Property 될 Type 을 가져옴
		Properties prop = FramePlusConfig.getInstance().getProperties();
		String type = prop.getProperty("ConfigMode");		
	    		
		IPropertyManager manage = null;
		
		// XML Property 생성
		if(type.equals("XML")) {
			// FrameworkLogic Property XML 설정 정보 Loading
			if("FramePlusProperty".equals(purpose)) {
				manage = new FramePlusPropertiesXMLPropertyManager();	
			}		
			// Context Property XML 설정 정보 Loading
			if("ContextProperty".equals(purpose)) {
				manage = new ContextPropertiesXMLPropertyManager();	
			}
		}
		// DB Property 생성
		else if(type.equals("DB")) {
			manage=new DBPropertyManager(purpose);
		}
		return manage;
	}
	
}
