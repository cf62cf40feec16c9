package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.io.IOException;
import java.util.Enumeration;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Writes FramePlusConfig back to its XML file, keeping the file's structure and only replacing the
 * text of existing elements.
 */
public class FramePlusConfigXMLPropertyManager extends XMLPropertyManager {
	
	public FramePlusConfigXMLPropertyManager() {
		super(FramePlusConfig.FRAMEPLUS_CONFIG);
	}	
	
	/**
	 * <pre>
	 * 설정 파일의 설정 값을 파일에 기록한다.
	 * 기존의 설정 구조를 유지하면서 기존에 설정 항목에 새로운 설정 값을 설정한다.
	 */
	public synchronized void store()
	{
		// The whole document is serialized over the file. On IOException only a log entry is
		// written, and the document in memory keeps the changes.
		m_doc = getDocument(m_doc);
        try {            
        	writeDocument();
        }catch (IOException e) {
        	FramePlusLogManager.getConfigurationLogger().error("[FramePlusConfigXMLPropertyManager] FramePlusConfig 저장 실패 ", e);
        }
	}

	/**
	 * Children created under a new DirectConnection element, in this order.
	 */
	private final String[] directConnectionChildren = { "User","Passwd","Driver","URL"};//각 노드에 자식들  
	

	/**
	 * <pre>
	 * 설정 정보를 담는 Document객체를 가져오는 메소드
	 * 
	 */
	private synchronized Document getDocument(Document doc)
	{
		 Element root = doc.getRootElement();
	 
		
		// Conn TYPE이 변경될 경우 해당 Tag를 맞게 변경. 
		 Element db = root.getChild("Database");
		 String orgConnType=db.getChild("ConnectionType").getText();
		 // The target type is read from the in-memory settings; any value other than "Pool" is
		 // handled as Direct.
		 String currentConnType = FramePlusConfig.getInstance().getProperty(FramePlusConfig.DB_CONNECTION_TYPE);

		 
		 // On a type change the old branch is removed and an empty one inserted at content index
		 // 2. JDOM counts text nodes as well as elements in that index.
		 if( !orgConnType.equals(currentConnType)) {
			 if( ! currentConnType.equals(FramePlusConfig.DB_CONNECTION_TYPE_POOL) ) {
				 //Pool TYPE을 Direct Type으로 변경시
				 //DataSource노드를 삭제하고 새로운 Direct 노드를 생성
				 db.removeChild("DataSource");				 
				 // ConnType 노드의 다음자식으로 추가 
				 db.addContent(2, new Element("DirectConnection"));				 				 
				 Element dirctConn = db.getChild("DirectConnection");
				 for(int i=0; i < directConnectionChildren.length; i++) {
					 dirctConn.addContent( new Element(directConnectionChildren[i]));
				 }
			 }
			 else {
				 //Direct TYPE을 Pool Type으로 변경시
				 //DirectConnection를 삭제하고 새로운 DataSource노드를 생성 				 
				 db.removeChild("DirectConnection");
				 db.addContent(2,new Element("DataSource"));
			 }
			 
		 }
		 
		// Every in-memory key must map to an existing element path, e.g.
		// "Database.DirectConnection.User" walks root/Database/DirectConnection/User. Nothing is
		// created here.
		Enumeration listElement = m_properties.propertyNames();
		Element targetElement = null;
		String targetPropertyName = null;
		String[] targetPropName = null;
		while(listElement.hasMoreElements()) {
			targetPropertyName = (String)listElement.nextElement();
			targetElement = root;
			targetPropName = targetPropertyName.split("\\.");
			// 3. 설정 이름의 각 단계에 해당하는 하위 Element를 찾아간다.
			for(int i=0; i<targetPropName.length;i++) {
				targetElement = targetElement.getChild(targetPropName[i]);
			}
			
			// 4. Property 정보를 설정
			targetElement.setText(m_properties.getProperty(targetPropertyName));
		}

		return doc;
	}
	

	public synchronized void store( DataWindow dw)
	{
		// Same as store(), but the values come from the DataWindow rather than memory, and memory
		// is left unchanged.
		m_doc = getDocument(m_doc, dw);
        try {            
        	writeDocument();
        }catch (IOException e) {
        	FramePlusLogManager.getConfigurationLogger().error("[FramePlusConfigXMLPropertyManager] FramePlusConfig 저장 실패 ", e);
        }
	}	
	
	private Document getDocument(Document document, DataWindow dw)
	{
		 Element root = document.getRootElement();
				
		// Conn TYPE이 변경될 경우 해당 Tag를 맞게 변경. 
		 Element db = root.getChild("Database");
		 String orgConnType=db.getChild("ConnectionType").getText();
		 String currentConnType = null;
		 // Column 0 holds the name and column 1 the value. If several rows name the connection
		 // type, the last one wins.
		 for(int i=0; i<dw.getRowCount(); i++) {
			if( dw.get(i, 0).equals(FramePlusConfig.DB_CONNECTION_TYPE)) {
				currentConnType = dw.get(i, 1); 
			}
		 }

		 // With no connection type row the Database structure is left as it is.
		 if( currentConnType != null && !orgConnType.equals(currentConnType)) {
			 if( ! currentConnType.equals(FramePlusConfig.DB_CONNECTION_TYPE_POOL) ) {
				 //Pool TYPE을 Direct Type으로 변경시
				 //DataSource노드를 삭제하고 새로운 Direct 노드를 생성
				 db.removeChild("DataSource");				 
				 // ConnType 노드의 다음자식으로 추가
				 db.addContent(2, new Element("DirectConnection"));				 				 
				 Element dirctConn = db.getChild("DirectConnection");
				 for(int i=0; i < directConnectionChildren.length; i++) {
					 dirctConn.addContent( new Element(directConnectionChildren[i]));
				 }
			 }
			 else {
				 //Direct TYPE을 Pool Type으로 변경시
				 //DirectConnection를 삭제하고 새로운 DataSource노드를 생성 				 
				 db.removeChild("DirectConnection");
				 db.addContent(2,new Element("DataSource"));
			 }
			 
		 }		 

		
		Element targetElement = null;
		String targetPropertyName = null;
		String[] targetPropName = null;
		
		for(int j=0; j<dw.getRowCount(); j++) {
			targetPropertyName = dw.get(j, 0);
			targetElement = root;
			targetPropName = targetPropertyName.split("\\.");
			// 3. 설정 이름의 각 단계에 해당하는 하위 Element를 찾아간다.
			for(int i=0; i<targetPropName.length;i++) {
				targetElement = targetElement.getChild(targetPropName[i]);
			}
			
			// 4. Property 정보를 설정
			targetElement.setText(dw.get(j,1));
		}

		return document;
	}	

}
