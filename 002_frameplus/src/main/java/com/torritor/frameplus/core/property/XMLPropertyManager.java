package com.torritor.frameplus.core.property;

import com.torritor.frameplus.common.Constant;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.StringUtil;
import com.torritor.frameplus.util.xml.JDOMUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * 설정 정보에 대한 접근을 담당하는 클래스. 
 * 
 */
public abstract class XMLPropertyManager implements IPropertyManager {
	
	
	private String m_propertyType = null;
	
	protected Properties m_properties = new Properties();
	
	protected String m_filename = null;
	
	protected Document m_doc = null;
	
	protected List m_groupID = new ArrayList();
	
	public XMLPropertyManager(String propertyType) {
		
		m_propertyType = propertyType;				
		
		// Framework Configuration Properties Loading 경우
		if (propertyType.equals("FramePlusConfig")) {
			
			m_filename = Constant.FRAMEPLUS_HOME + "/config/" + "FramePlusConfig.xml";
		
		} else if (propertyType.equals("FramePlusProperty")) {
		// Framework Logic Properties Loading 경우			
		
			m_filename = Constant.FRAMEPLUS_HOME + "/config/" + "FramePlusProperties.xml";
						
		} else if (propertyType.equals("ContextProperty")) {
		// Context Properties Loading 경우
							
			m_filename = Constant.FRAMEPLUS_HOME + "/config/" + "ContextProperties.xml";
			
		}
		
		FramePlusLogManager.getConfigurationLogger().info("[XMLPropertyManager] Loading " + m_propertyType + " now...");  
		
		load();
		
		FramePlusLogManager.getConfigurationLogger().info("[XMLPropertyManager] Loading " + m_propertyType + " is completed.");  				
		
	}
	
	
	public synchronized void load() {
		
		File file = new File(m_filename);
		
		m_groupID.clear();
		m_properties.clear();
		
		try {
			m_doc = JDOMUtil.getJDOMDocument(file);
		} catch (JDOMException je) {
			FramePlusLogManager.getConfigurationLogger().error("[XMLFilPropertyManager] XML Properties file 로드 실패 " , je);
			return;
		} catch (IOException ioe) {
			FramePlusLogManager.getConfigurationLogger().error("[XMLFilPropertyManager] XML Properties file 로드 실패 " , ioe);
			return;
		}

		if (m_doc != null) {
			Element root = m_doc.getRootElement();
			recall(root.getChildren(), "");
		}
		
	}
	
	
	private synchronized void recall(List list, String propertyName) {
		
		String attName = "";
		
		for( int i=0, elementLen=list.size(); i<elementLen ; i++) {

			Element element = (Element)list.get(i);
			attName = "";
			
			if (element.getAttributes() != null ) {
				
		    	List attributes = element.getAttributes();
		    	String attValue = null;
		    	for (int j=0, attributeLen=attributes.size(); j<attributeLen; j++) {
		    		attValue = ((Attribute)attributes.get(j)).getValue();
		    		
		    		attName = "_" + attValue;
		    		
		    		m_groupID.add(attValue);
		    	}
		    	
			}
			
			
			if (element.getChildren() != null && element.getChildren().size() >= 1) {
				
				recall(element.getChildren(), propertyName + element.getName() + attName + ".");
				attName = "";
				
			} else {
				
				m_properties.setProperty(propertyName + element.getName(), element.getValue());
				
			}
		}
	}
	

	public abstract void store();
	
	/**
	 * Writes m_doc over m_filename as UTF-8. The file is closed also when writing fails.
	 */
	protected void writeDocument() throws IOException {
		FileOutputStream fos = new FileOutputStream(m_filename);
		try {
			OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
			writer.write(JDOMUtil.JDOMDocument2String(m_doc, "UTF-8"));
			writer.close();
		} finally {
			fos.close();
		}
	}

	/**
	 * Adds to parent the element that a key part such as "ContextInfo_A" names, <ContextInfo id="A">,
	 * and returns it.
	 */
	protected Element addGroupElement(Element parent, String keyPart) {
		Element element = new Element(keyPart.substring(0, keyPart.indexOf("_")));
		element.setAttribute("id", keyPart.substring(keyPart.indexOf("_") + 1));
		parent.addContent(element);
		return element;
	}
	
	
	public void setProperty(String key,String value) {
		
		if (key != null && !key.equals("") && value != null) {
			
			m_properties.setProperty(key, value);
			
		}
	}
	
	
	/**
	 * Parameter 로 입력된 Propertry Name 에 해당되는 Property Value 를 리턴한다.
	 * 
	 * @param String key - Property Name
	 * 
	 * @return String - Property Value
	 */
	public String getProperty(String key) {
		
		String value = "";
		if (key != null && !"".equals(key)) {
			value = m_properties.getProperty(key);
		}
		
		if (value != null && !"".equals(value)) {
			value = value.trim();
		}
				
		return value;
	}
	
	
	public synchronized void setProperties(Properties properties) {
		
		if (properties != null) {            
            m_properties = properties;
        }
	}
	
	
	/**
	 * 시스템에 설정된 모든 Property 정보를 가져온다.
	 * 
	 * @return Properties
	 */
	public Properties getProperties() {
	
		return m_properties;
	}
	
	
	/**
	 * 설정 정보의 크기를 리턴한다.
	 * 
	 * @return int
	 */
	public int getPropertyCount() {
		
		return m_properties.size();
	}
	
	
	/**
	 * XML 형식일 경우 설정 정보의 Group ID 목록을 가져온다.
	 * 
	 * @return String[]
	 */
	public String[] getGroupID() {
		
		return StringUtil.toStringArray(m_groupID);
	} 
	
}
