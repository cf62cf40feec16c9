package com.torritor.frameplus.core;

import com.torritor.frameplus.core.paging.AbstractPagingAction;
import com.torritor.frameplus.core.paging.PagingActionFactory;
import com.torritor.frameplus.core.parse.IHttpParser;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * The Controller for Paging.  
 * 
 * </pre>
 * 
 */

public class PagingController  extends ActionController {
	private static final long serialVersionUID = 250252875411624364L;
	/**
	 * This is null until init() runs. It is set once and then shared by every request this servlet
	 * handles.
	 */
	private PagingActionFactory m_pagingFactory = null;

    /**
     * <pre>
     * The servlet container calls this method before servicing a service().
     *      
     * </pre>
     * 
     * @param config ServletConfig
     * @throws ServletException
     */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		// super.init() runs first. The paging factory is fetched once here instead of on each
		// request.
		m_pagingFactory = PagingActionFactory.getInstance();
	}

    /**
	 * <pre>
     * This method do processing the request from a client.
	 * It parses the request, runs the AbstractPagingAction for the request
	 * and publishes the resulting DataContainer.
     * </pre>
	 * 
     * @param request HttpServletRequest -HttpServletRequest object
     * @param response HttpServletResponse - HttpServletResponse object
     * @throws ServletException
     * @throws IOException
	 */
    @Override
    protected void processRequest(HttpServletRequest request,
            HttpServletResponse response) throws ServletException,
            IOException {
		// **[Step 01] Get Information for Parser, Paging, IPublish, UserInfo, AuthInfo
		UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
		Task bizInfo = m_bizMap.getTask(request);
		AuthInfo authInfo = HttpRequestUtil.getAuthInfo(request);
		IPublish publish = m_pubFactory.getPublish(request);
		IHttpParser parser = m_parserFactory.getParser(request);

        // **[Step 02] If the biz task is to be skipped, finish operation. 
		if (HttpRequestUtil.isBizSkip(request)) {
			// The skip path returns before parsing, so no DataContainer is built and no paging
			// action runs.
			publish.skipBizPublish(userInfo, bizInfo, request, response);
			return;
		}

        // **[Step 03] Make Data Container
        DataContainer currentDC = new DataContainer();
        // Both containers are new for each request and are filled by the parser; nothing carries
        // over between requests.
        DataContainer originalDC = new DataContainer();

        // **[Step 04] Parse request
        parser.parse(request, currentDC, originalDC);
        
        // **[Step 05] Paging Action 
        DataContainer resultDC = null;
        AbstractPagingAction action = m_pagingFactory.getPagingActionImpl(request);
        // The action is chosen for each request. Its result is what gets published, with currentDC
        // passed alongside.
        resultDC = action.doPaging(request.getRequestURI(), bizInfo, userInfo, authInfo, request, currentDC, originalDC);
        
        // **[Step 06] Publish result data
        publish.publish(userInfo, bizInfo, resultDC, currentDC, request, response);
    }

}
