package com.torritor.frameplus.app.soap;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

/**
 *  <pre>
 *  설명	: SOAP Message를 Bean으로 호출하는 servlet
 *  </pre>
 */
public class SOAPMessageReceiver extends HttpServlet 
{
	private static final long serialVersionUID = -373403325878684466L;

	/** The bean classes the gateway may call: init-param beanClasses, names separated by white space. */
	private Set beanClasses = new HashSet();

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		String classes = config.getInitParameter("beanClasses");
		if( classes != null ) beanClasses.addAll(Arrays.asList(classes.trim().split("\\s+")));
	}
	
	public void destory() {
		
	}
	
	public String toString() {
		return "[com.torritor.bizware.util.soap.invoke.method.SOAPMessageReceiver]";
	}
	
	public String getServletInfo() {
		return "Author : Hong, Gildong \\n" +
			   "Version : 1.0 \\n" +
			   "Copyrights 2004 by SAMPLE CORP. All right reserved. ";
	}
	
	public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		processRequest(request, response);
	}
	
	public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		processRequest(request, response);
	}
	
	public void processRequest( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		System.out.println("|");
		System.out.println("|");
		// 요청 SOAP 메시지에서 파라미터를 추출하여 bean 메소드를 호출하고, 그 결과를 SOAP 메시지로 응답한다.
		SOAPMessage requestMessage = getRequestSOAPMessage( request );
		System.out.println( requestMessage.toString() );
		
		Vector param = getParameters( requestMessage );
		System.out.println("Param : " + param);				// param[0] = bean-id, param[1] = method-id, param[2 ...] = parameters
		
		Vector retVal = callSOAPBean( param );
		
		SOAPMessage responseMessage = getResponseSOAPMessage( retVal );
		System.out.println( responseMessage.toString() );
		
		sendResultToClient( response, responseMessage );
		
		System.out.println("||");
		System.out.println("||");
	}// END 
	
	/**
	 * 
	 *  <pre>
	 *  설명 	: 클라이언트에서 온 메시지를 SOAPMessage 객체로 반환 
	 *  @param  request
	 *  @return SOAPMessage
	 *  @throws ServletException
	 *  @throws IOException
	 *  </pre>
	 *
	 */
	private SOAPMessage getRequestSOAPMessage( HttpServletRequest request ) throws ServletException, IOException {
		SOAPMessage message = null;
		
		try {
			MessageFactory msgFactory = MessageFactory.newInstance();
			
			MimeHeaders mimeHeaders = new MimeHeaders();
			mimeHeaders.addHeader("Content-Type", "text/xml; charset=UTF-8");
			
			ServletInputStream is = request.getInputStream();
			message = msgFactory.createMessage( mimeHeaders, is );
		} catch (SOAPException e) {
			throw new ServletException(e);
		}
		return message;
	}// END
	
	/**
	 * 
	 *  <pre>
	 *  설명 	: SOAPMessage 에서 파라미터 목록을 추출하여 반환
	 *  @param  message
	 *  @return Vector
	 *  </pre>
	 *
	 */
	private Vector getParameters( SOAPMessage message ) {
		Vector param = new Vector();
		
		try {
			SOAPPart sp = message.getSOAPPart();
			SOAPEnvelope se = sp.getEnvelope();
			SOAPBody sb = se.getBody();
			
			SOAPBodyElement bodyElement = null;
			// SOAP Body 의 자식노드를 따라 내려가면서 SOAPBodyElement 를 찾는다 
			Iterator iter = sb.getChildElements();
			while( iter.hasNext() ){
				Object obj = iter.next();
				if( obj instanceof SOAPBodyElement ){
					bodyElement = ((SOAPBodyElement)obj);
					break;
				}
			}
			if( bodyElement == null ) {
				return param;
			}
			// SOAPBodyElement 자식 엘리먼트를 찾는다. (parameters)
			Iterator it = bodyElement.getChildElements();
			while( it.hasNext() ) {
				Object o = it.next();
				//  SOAPElement 만 파라미터 값을 획득할수 있다. 
				if( o instanceof SOAPElement ){
					SOAPElement soapElm = (SOAPElement) o;
					Name name = soapElm.getElementName();
					String localName = name.getLocalName();
					
					String val = soapElm.getValue();
					// args 엘리먼트는 자식 엘리먼트 값들을 Vector 로 묶는다. 자식이 없으면 자신의 값을 담는다.
					if( localName.equals("args") ){
						Vector v = new Vector();
						Iterator iterate = soapElm.getChildElements();
						while( iterate.hasNext() ){
							Object object = iterate.next();
							if( object instanceof SOAPElement ){
								SOAPElement leafElm = (SOAPElement) object;
								String leafVal = leafElm.getValue();
								v.add(leafVal);
							}
						}// END
						int size = v.size();
						if( size == 0 ) {
							v.add(val);
						}
						param.add( v );
					} else{
						param.add(val);
					}
				}
			}// end while
		} catch (SOAPException e) {
			e.printStackTrace();
		}
		
		return param;
	}// END
	
	/**
	 * 
	 *  <pre>
	 *  설명 	: param에 설정된 값으로 bean을 호출하고, 값을 반환한다.
	 *  @param  param
	 *  @return Vector
	 *  </pre>
	 *
	 */
	private Vector callSOAPBean( Vector param ) {
		Vector retVal = null;
		
		if( param.size() < 2 ) {
			return new Vector();
		}
		String beanClassId = param.get(0).toString();
		String methodId = param.get(1).toString();
		// A class that beanClasses does not list is not loaded; it gets the answer of an unknown class.
		if( !beanClasses.contains(beanClassId) ) {
			return new Vector();
		}
		
		Class beanClass = null;
		Object beanObj = null;
		Class[] parameterTypes = new Class[1];
		Method callMethod = null;
		
		try {
			beanClass = Class.forName( beanClassId );
			beanObj = beanClass.newInstance();
			
			parameterTypes[0] = Class.forName("java.util.Vector");
			callMethod = beanClass.getDeclaredMethod( methodId, parameterTypes );
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		
		Object[] invokedParam = new Object[1];
		invokedParam[0] = param;
		
		try {
			// 클래스나 메소드를 찾지 못하면 빈 결과로 응답한다.
			if( callMethod != null ) retVal = (Vector) callMethod.invoke( beanObj, invokedParam );
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (IllegalAccessException e2) {
			e2.printStackTrace();
		} catch (InvocationTargetException e2) {
			e2.getCause().printStackTrace();
		}
		
		if( retVal == null ) {
			retVal = new Vector();
		}
		
		return retVal;
	}// END.
	
	/**
	 * 
	 *  <pre>
	 *  설명 	: Vector를 SOAPMessage 객체로 설정하여 반환한다.
	 *  @param  retVal
	 *  @return SOAPMessage
	 *  </pre>
	 *
	 */
	private SOAPMessage getResponseSOAPMessage( Vector retVal ) {
		SOAPMessage resMessage = null;
		
		try {
			MessageFactory msgFactory = MessageFactory.newInstance();
			resMessage = msgFactory.createMessage();
			SOAPPart sp = resMessage.getSOAPPart();
			SOAPEnvelope se = sp.getEnvelope();
			se.getHeader().detachNode();
			SOAPBody body = se.getBody();
			SOAPElement elm = body.addChildElement("SOAPMessageReceiverResponse");
			elm.setEncodingStyle("http://schemas.xmlsoap.org/soap/encoding/");
			SOAPElement child = elm.addChildElement("SOAPMessageReceiverResult");
			int size = retVal.size();
			if( size == 1 ){
				child.addTextNode( retVal.get(0).toString() );
			} else if( size > 1 ) {
				for( int i = 0; i < size; i++ ) {
					SOAPElement leaf = child.addChildElement("string");
					leaf.addTextNode( retVal.get(i).toString() );
				}
			}
		} catch (SOAPException e) {
			e.printStackTrace();
		}
		return resMessage;
	}// END
	
	/**
	 * 
	 *  <pre>
	 *  설명 	: SOAPMessage 를 client에 전송한다.
	 *  @param  response
	 *  @param  responseMessage
	 *  @throws ServletException
	 *  @throws IOException
	 *  </pre>
	 *
	 */
	private void sendResultToClient( HttpServletResponse response, SOAPMessage responseMessage ) throws ServletException, IOException {
		response.setContentType("text/xml;charset=UTF-8");
		ServletOutputStream os = response.getOutputStream();
		try {
			responseMessage.writeTo( os );
		} catch (SOAPException e) {
			e.printStackTrace();
		}
    }// END
	
}// END }
