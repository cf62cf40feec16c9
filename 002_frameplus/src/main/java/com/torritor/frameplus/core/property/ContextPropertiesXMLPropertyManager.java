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
 * Context 설정 정보를 XML 파일로 부터 추출 
 * 
 */
public class ContextPropertiesXMLPropertyManager extends XMLPropertyManager 
{
    /**
     * ContextPropertiesXMLPropertyManager Instance 생성
     */
    public ContextPropertiesXMLPropertyManager()
    {
    	super(ContextProperties.CONTEXT_PROPERTY);
    }
    
    /**
     * 설정 속성 파일에 데이터를 저장 한다.
     */
	public synchronized void store() 
	{
		// The document is rebuilt from m_properties first, so the file reflects the values in
		// memory. The whole file is overwritten as UTF-8.
		m_doc = getDocument(m_doc);
		
		try
		{
			writeDocument();
		}
		catch (IOException e) 
		{
			// Failure is only logged, and the caller is not told.
			FramePlusLogManager.getConfigurationLogger().error("[ContextPropertiesXMLPropertyManager] [ContextProperties \uc800\uc7a5 \uc2e4\ud328 ]", e);
		}
	}
	
    /**
     * Properties 데이터를 XML Document 형식으로 변환 한다.
     * @param doc Document
     * @return 변환된 XML Document
     */
	private synchronized Document getDocument(Document doc)
	{
		// Each dot-separated part of a key is one element level. A part with "_" selects a child
		// named by the text before the first "_" whose first attribute equals the text after it.
		// For example, "ContextInfo_A.ProviderURL" selects <ContextInfo> with attribute "A", then
		// <ProviderURL>. A part without "_" is created when missing. A "_" part with no matching
		// element adds a new element carrying that id.
		Element root= doc.getRootElement();

		ArrayList groupID = new ArrayList();
		
		Enumeration listElement = m_properties.propertyNames();
		 
		Element targetElement = null;
		String targetPropertyName = null;
		String[] targetPropName = null;
		List target = null;
		Element tmpE = null;
		Attribute att = null;
		String targetAtt = null;
 
		while(listElement.hasMoreElements())
		{
			targetPropertyName = (String) listElement.nextElement();
			targetElement = root;
			
			targetPropName = targetPropertyName.split("\\.");
			
			for(int i=0; i < targetPropName.length; i++)
			{
				if(targetPropName[i].indexOf("_") != -1)   //객체 type 관련
				{
				    Element parent = targetElement;
				    target = targetElement.getChildren(targetPropName[i].substring(0, targetPropName[i].indexOf("_")));
				    
				    for(int k=0; k < target.size(); k++)
					{
					    tmpE = (Element) target.get(k);
					    // A group element must carry at least one attribute, and the first one is
					    // taken as its id.
					    att = (Attribute) tmpE.getAttributes().get(0);
					    // Every candidate element adds its id for every key, so ids repeat in
					    // m_groupID.
					    groupID.add(att.getValue());
 
					    targetAtt = targetPropName[i].substring(targetPropName[i].indexOf("_") + 1, targetPropName[i].length());
					    
					    if(att.getValue().equals(targetAtt))
					    {
					        targetElement = tmpE;
					    }
					}

				    if(targetElement == parent)
				    {
				        targetElement = addGroupElement(parent, targetPropName[i]);
				    }
				}
				else
				{
					if(targetElement.getChild(targetPropName[i]) == null)
					{
					    targetElement.addContent(new Element (targetPropName[i]));					    
					}
				    
					targetElement = targetElement.getChild(targetPropName[i]);
				}
			}

			// setText replaces any existing content of the leaf.
			targetElement.setText(m_properties.getProperty(targetPropertyName));
		}
		
		m_groupID = groupID;
		
		return doc; 
	}
	
	
    public synchronized void store(DataWindow dw) 
	{
		// Values come from dw rows, with column 0 as key and column 1 as value. m_properties is
		// not updated.
		m_doc = getDocument(m_doc, dw);
		
		try
		{			
			writeDocument();
		}
		catch (IOException e) 
		{
			FramePlusLogManager.getConfigurationLogger().error("[FramePlusPropertiesXMLPropertyManager] [FramePlusProperties \uc800\uc7a5 \uc2e4\ud328 ", e);
		}
	}
    
	private Document getDocument(Document document, DataWindow dw)
    {
    	Element root= document.getRootElement();

    	ArrayList groupID = new ArrayList();

    	Element targetElement = null;
    	String targetPropertyName = null;
    	String[] targetPropName = null;
    	List target = null;
    	Element tmpE = null;
    	Attribute att = null;
    	String targetAtt = null;

    	for(int j=0; j < dw.getRowCount(); j++)
    	{
    		// Column 0 must be non-null and use the same dotted key layout as
    		// getDocument(Document).
    		targetPropertyName = dw.get(j, 0);
    		targetElement = root;

    		targetPropName = targetPropertyName.split("\\.");

    		for(int i=0; i < targetPropName.length; i++)
    		{

    			if(targetPropName[i].indexOf("_") != -1)
    			{
    				Element parent = targetElement;
    				target = targetElement.getChildren(targetPropName[i].substring(0, targetPropName[i].indexOf("_")));				


    				for(int k=0; k < target.size(); k++)
    				{
    					tmpE = (Element) target.get(k);
    					att = (Attribute) tmpE.getAttributes().get(0);

    					groupID.add(att.getValue());

    					targetAtt = targetPropName[i].substring(targetPropName[i].indexOf("_") + 1, targetPropName[i].length());


    					if(att.getValue().equals(targetAtt))
    					{
    						targetElement = tmpE;
    					}
    				}

    				// 일치하는 Element가 없으면 id 속성을 가진 Element를 새로 추가한다. (예: <ContextInfo id="A">)
    				if(targetElement == parent)
    				{
    					targetElement = addGroupElement(parent, targetPropName[i]);
    				}
    			}
    			else 
    			{
    				if(targetElement.getChild(targetPropName[i]) == null)
    				{
    					targetElement.addContent(new Element (targetPropName[i]));					    
    				}

    				targetElement = targetElement.getChild(targetPropName[i]);
    			}
    		}	

    		// 삭제(D) 행은 해당 Element를 지운다. (예: "ContextInfo_A" 행은 <ContextInfo id="A"> 전체)
    		if("D".equals(dw.getFlag(j)))
    		{
    			targetElement.detach();
    		}
    		else
    		{
    			targetElement.setText(dw.get(j, 1));
    		}
    	}

    	m_groupID = groupID;

    	return document; 
    }
}
