/*
 * Servlet entry point that runs each request through a fixed pipeline: look up the Task and
 * publish an error if there is none, publish directly when the request asks to skip business
 * logic, and otherwise parse the request into two DataContainers, hand them to BizBroker and
 * publish the result. The three factory singletons are fetched once in init and shared by
 * processRequest and by the Download and FileUpload subclasses, which repeat this same flow.
 */
package com.torritor.frameplus.core;

import com.torritor.frameplus.core.parse.HttpParserFactory;
import com.torritor.frameplus.core.parse.IHttpParser;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 모든 Request가 수행되는 Entry Point이자, 
 * 공통로직을 처리하는 ActionController Class
 * <p>
 * Request에 해당하는 Task를 찾아 Parsing, Biz 처리, Publish를 순서대로 수행한다.
 */
public class ActionController extends GenericController {
	///////////////////////////////////////////////////////////////////
	// Serialize Version
	///////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 6871217417800731891L;

	///////////////////////////////////////////////////////////////////
	// Version 정보
	///////////////////////////////////////////////////////////////////
	public static final String version = "1.0";

	/**
	 * These references are null until init runs, and they are protected so the processRequest
	 * overrides in subclasses can reach them.
	 */
	protected TaskManager m_bizMap = null;
	protected PublishFactory m_pubFactory = null;
	protected HttpParserFactory m_parserFactory = null;
	
	/**
	 * @see javax.servlet.http.HttpServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		// Runs the parent's initialization before the singletons below are cached.
		super.init(config);
		
		m_bizMap = TaskManager.getInstance();
		m_pubFactory = PublishFactory.getInstance();
		m_parserFactory = HttpParserFactory.getInstance();
	} //:~ 
	
	/**
	 * Request를 처리하는 Main Method<br>
	 * - Task 조회 (없으면 Error Publish).
	 * - Biz Skip 여부 확인.
	 * - Parsing 후 Biz 처리, 결과 Publish.
	 * 
	 * @see GenericController#processRequest(HttpServletRequest, HttpServletResponse)
	 */
	protected void processRequest(HttpServletRequest request, 
														HttpServletResponse response)
														throws ServletException, 
																	IOException {
		UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
		// The publisher is chosen before the Task lookup so the missing-task branch already has
		// one to send its error response with.
		IPublish publish = m_pubFactory.getPublish(request);
		Task task = m_bizMap.getTask(request);
		// A null Task ends the request here: the failure is logged with the request URI and task
		// id, message XXXF007 is built with the task id as its argument, and errorPublish writes
		// the response.
		if (task == null) {
			String taskID = HttpRequestUtil.getTaskID(request);
			IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
			log.error(FramePlusLogManager.Category.FRAMEWORK, userInfo, null
					, request.getRequestURI() + " [" + taskID 
					+ "] 에 해당하는 Task 정보가 없습니다."
					, null);
			Message msgObj = MessageManager.getInstance().createMessage("XXXF007", taskID, null);
			publish.errorPublish(msgObj, request, response);
			return;
		}
		
		/* ----------------------------------------
		 * 화면전개 용도의 Request는 Business 로직 Skip
		 *---------------------------------------- */
		if (HttpRequestUtil.isBizSkip(request)) {
			// Skip requests return before AuthInfo is read, the request is parsed or BizBroker is
			// called, so no DataContainer is built for them.
			publish.skipBizPublish(userInfo, task, request, response);
			return;
		}
		
		AuthInfo authInfo = HttpRequestUtil.getAuthInfo(request);
				
		// Get Correspond implement of IHttpParser class that is preferred by servlet class
		IHttpParser parser = m_parserFactory.getParser(request);
		// The parser fills both containers from the same request; both are handed to BizBroker,
		// and currentDC is passed again to publish.
		DataContainer currentDC = new DataContainer();
		DataContainer originalDC = new DataContainer();
		parser.parse(request, currentDC, originalDC);
		
		// Biz Request Call.
		DataContainer resultDC = null;
		// BizBroker catches invoker creation and invocation exceptions itself; in those cases
		// resultDC is currentDC carrying the exception and an error message, so publish still
		// runs.
		resultDC = callBizBroker(request.getRequestURI(), task, userInfo, authInfo, currentDC, originalDC);
		
		// Forward to ResponseURI
		publish.publish(userInfo, task, resultDC, currentDC, request, response);
	} //:~
	
	/**
	 * Biz Request 를 전달한다.
	 */
	protected DataContainer callBizBroker(String requestURI, Task task, 
														UserInfo userInfo, AuthInfo authInfo, 
														DataContainer currentDC, DataContainer orgDC) {
		DataContainer retDC = null;
		// A fresh BizBroker is made for each request; it holds no instance fields, so nothing
		// carries over between calls.
		BizBroker delegator = new BizBroker();
		retDC = delegator.delegate(requestURI, task, userInfo, authInfo, currentDC, orgDC);
		return retDC;
	} //:~
	
	/**
	 * Servlet 정보를 가져온다.
	 */
	public String getServletInfo() {
		// Returns a fixed descriptive string for the servlet container.
		return "Main Action Controller - "
		  + "Copyrights 2004 by Example Corp. All right reserved.";
	} //:~
	
}///:~
