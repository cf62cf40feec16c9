package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Writes FramePlusProperty back to XML; unlike the FramePlusConfig writer it adds elements that
 * are missing.
 */
public class FramePlusPropertiesXMLPropertyManager extends XMLPropertyManager {

	public FramePlusPropertiesXMLPropertyManager() {
		super(FramePlusProperties.FRAMEPLUS_PROPERTY);
	}    
	
	/**
	 * <pre>
	 * 설정 파일의 설정 값을 파일에 기록한다.
	 * 기존의 설정 구조를 유지하면서 기존에 설정 항목에 새로운 설정 값을 설정한다.
	 * - 해당 설정 항목이 기존에 없을경우 새로 추가한다.
	 */
	public synchronized void store()
	{
		m_doc = getDocument(m_doc);
        // IOException is only logged; the document in memory keeps the new text.
        try {            
        	writeDocument();
        }catch (IOException e) {
			FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null , null, "[FramePlusPropertiesXMLPropertyManager] [FramePlusProperties 저장 실패 " , e);
		}
	}
	
	
	/**
	 * <pre>
	 * 설정 정보를 담는 Document객체를 가져오는 메소드
	 * 
	 */
	private synchronized Document getDocument(Document doc)
	{
		ArrayList groupID = new ArrayList();
		
		 Element root = doc.getRootElement();
		 
		// Walks each dotted key from the root and creates any plain element that is missing.
		Enumeration listElement = m_properties.propertyNames();
		Element targetElement = null;
		String targetPropertyName = null;
		String[] targetPropName = null;
		while(listElement.hasMoreElements()) {
			targetPropertyName = (String)listElement.nextElement();
			
			targetElement = root;
			targetPropName = targetPropertyName.split("\\.");
			// 3. 해당 Element에 하위 자식 Element가 존재하지 않으면 Element를 추가한다.
			for(int i=0; i<targetPropName.length;i++) {
				// A segment such as "ResponseURI_Default" picks, among the "ResponseURI" children,
				// the one whose first attribute equals "Default". Such elements need at least one
				// attribute.
				if(targetPropName[i].indexOf("_") != -1) {
					Element parent = targetElement;
					List target = targetElement.getChildren(targetPropName[i].substring(0,targetPropName[i].indexOf("_")));
					for(int k = 0; k < target.size(); k++) {
						Element tmpE = (Element)target.get(k);
						Attribute att = (Attribute)tmpE.getAttributes().get(0);
						String targetAtt = targetPropName[i].substring(targetPropName[i].indexOf("_")+1,targetPropName[i].length());
						// Every attribute value seen is collected, repeats included.
						groupID.add(att.getValue());
						if( att.getValue().equals(targetAtt)) {
							targetElement = tmpE;
						}
					}
					if(targetElement == parent) {
						targetElement = addGroupElement(parent, targetPropName[i]);
					}
				}else{
					if(targetElement.getChild(targetPropName[i]) == null) {
						targetElement.addContent(new Element(targetPropName[i]));
					}
					targetElement = targetElement.getChild(targetPropName[i]);
				}
			}
			
			// 4. Property 정보를 설정
			targetElement.setText(m_properties.getProperty(targetPropertyName));
		}
		// The group list is replaced on each store by the values met while writing.
		m_groupID = groupID;
		return doc;
	}
	
	public synchronized void store(DataWindow dw)
	{
		m_doc = getDocument(m_doc, dw);
        try {            
        	writeDocument();
        }catch (IOException e) {
			FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null , null, "[FramePlusPropertiesXMLPropertyManager] [FramePlusProperties 저장 실패 " , e);
		}
	}
	
	
	/**
	 * <pre>
	 * 설정 정보를 담는 Document객체를 가져오는 메소드
	 * 
	 */
	private Document getDocument(Document document, DataWindow dw)
	{
		ArrayList groupID = new ArrayList();
		
		 Element root = document.getRootElement();

		Element targetElement = null;
		String targetPropertyName = null;
		String[] targetPropName = null;
				
		// Same walk as getDocument(Document), with names from column 0 and values from column 1 of
		// the DataWindow. A "_" segment with no matching element adds one with an "id" attribute.
		for(int j=0; j<dw.getRowCount(); j++) {
			targetPropertyName = dw.get(j,0);
			
			targetElement = root;
			targetPropName = targetPropertyName.split("\\.");
			// 3. 해당 Element에 하위 자식 Element가 존재하지 않으면 Element를 추가한다.
			for(int i=0; i<targetPropName.length;i++) {
				if(targetPropName[i].indexOf("_") != -1) {
					Element parent = targetElement;
					List target = targetElement.getChildren(targetPropName[i].substring(0,targetPropName[i].indexOf("_")));
					for(int k = 0; k < target.size(); k++) {
						Element tmpE = (Element)target.get(k);
						Attribute att = (Attribute)tmpE.getAttributes().get(0);
						String targetAtt = targetPropName[i].substring(targetPropName[i].indexOf("_")+1,targetPropName[i].length());
						groupID.add(att.getValue());
						if( att.getValue().equals(targetAtt)) {
							targetElement = tmpE;
						}
					}
					if(targetElement == parent) {
						targetElement = addGroupElement(parent, targetPropName[i]);
					}
				}else{
					if(targetElement.getChild(targetPropName[i]) == null) {
						targetElement.addContent(new Element(targetPropName[i]));
					}
					targetElement = targetElement.getChild(targetPropName[i]);
				}
			}
			
			// 4. Property 정보를 설정 (삭제(D) 행은 Element를 지우고, 그로 인해 비게 되는 상위 Element도 지운다)
			if("D".equals(dw.getFlag(j))) {
				while(targetElement.getParentElement() != root && targetElement.getParentElement().getChildren().size() == 1) {
					targetElement = targetElement.getParentElement();
				}
				targetElement.detach();
			}else{
				targetElement.setText(dw.get(j,1) );
			}
		}

		m_groupID = groupID;
		return document;
	}
}
