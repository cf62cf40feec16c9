package com.torritor.frameplus.util.xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * xml 문자열을 JDOMDocument 객체로 생성하거나 xml파일를 참조하여 JDOMDocument 객체로 생성한다.
 * 
 * @see org.jdom.Document
 */
public class JDOMUtil {
	/**
	 * xml 문자열을 이용하여 content를 JDOMDocument로 변환하여 JDOMDocument 객체를 반환한다.
	 * 
	 * @see org.jdom.Document
	 * @param String
	 *            xml
	 * @return Document parsed JDOMDocument Object.
	 * @exception JDOMException
	 *                it might be occurred, while parsing xml.
	 * @exception IOException
	 *                it might be occurred, while open input stream to read
	 *                Configuration Setting.
	 */
	public static Document getJDOMDocument(String xml) throws JDOMException,
			IOException {
		// Whitespace before the XML declaration would make the parse fail, so it is removed first;
		// xml must not be null.
		xml = xml.trim();
		StringReader sReader = new StringReader(xml);
		Document doc = null;
		// false means non-validating: a DTD is not checked against the content.
		SAXBuilder builder = new SAXBuilder(false);
		// 외부 엔티티 및 외부 DTD 로딩 차단
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		doc = builder.build(sReader);
		return doc;
	}

	/**
	 * xml 파일을 이용하여 content를 JDOMDocument로 변환하여 JDOMDocument 객체를 반환한다.
	 * 
	 * @see org.jdom.Document
	 * @param File
	 *            file file instance of java.io.File
	 * @return Document parsed JDOMDocument Object.
	 * @exception JDOMException
	 *                it might be occurred, while parsing xml.
	 * @exception IOException
	 *                it might be occurred, while open input stream to read
	 *                Configuration Setting.
	 */
	public static Document getJDOMDocument(File file) throws JDOMException,
			IOException {
		SAXBuilder builder = new SAXBuilder(false);
		Document doc = null;
		doc = builder.build(file);
		return doc;
	}

	/**
	 * JDOMDocument 객체를 Encoding 형식에 맞춰 XML문자열로 변환한다.
	 * 
	 * @see org.jdom.Document
	 * @param Document
	 *            doc - Document instance.
	 * @param String
	 *            encoding - encoding string name.
	 * @return String parsed XML format String.
	 */
	public static String JDOMDocument2String(Document doc, String encoding) {
		// If encoding is null, the pretty format keeps its own default encoding (UTF-8) in the XML
		// declaration.
		Format format = Format.getPrettyFormat();
		if (encoding != null) {
			format.setEncoding(encoding);
		}
		XMLOutputter out = new XMLOutputter(format);
		// The result is a String, so the encoding only affects the declaration and the escaping of
		// characters it cannot represent.
		return out.outputString(doc);
	}
}
