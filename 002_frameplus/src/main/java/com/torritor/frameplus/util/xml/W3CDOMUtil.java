package com.torritor.frameplus.util.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;


/**
 * xml 문자열을 w3c.dom.Document 객체로 생성한다.
 * @see org.w3c.dom.Document
 */
public class W3CDOMUtil {
	/**
	   xml 문자열을 이용하여 content를 w3c.dom.Document로 변환하여 w3c.dom.Document 객체를 반환한다.
	 * @see org.w3c.dom.Document
	 * @param String xml
	 * @return Document parsed w3c.dom.Document Object.
	 * @exception ParserConfigurationException it might be occurred, while parse of w3c.dom.Document instance.
	 * @exception SAXException it might be occurred, while traversing xml contents.
	 * @exception IOException it might be occurred, while open input stream to read to Configuration Setting.
	 */
	public static Document getDocument(String xml) throws ParserConfigurationException,
		SAXException, IOException {

	    // The default factory is not namespace-aware, so prefixed names are kept exactly as
	    // written.
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // 외부 엔티티 및 외부 DTD 로딩 차단
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // setFeature throws ParserConfigurationException if the underlying parser does not
	    // recognise one of these features.
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

	    // xml must not be null.
	    StringReader reader = new StringReader(xml);

	    InputSource is = new InputSource(reader);

	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document document = builder.parse(is);
	    return document;
	}
}
