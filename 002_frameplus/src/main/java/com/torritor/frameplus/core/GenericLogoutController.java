package com.torritor.frameplus.core;

import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * The Controller for LogOut.  Using method preProcess()/postProcess() easily
 * implemented user LogOut.
 * 
 * 
 * </pre>
 * @see com.torritor.frameplus.core.GenericController
 */
public abstract class GenericLogoutController extends GenericController {
	public static final String version = "1.0";

	/**
	 * <pre>
	 * This method do initialization for Controller
	 * </pre>
	 * 
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

    /**
     * <pre>
     * This method do processing the request from a client.
     * </pre>
     * 
     * @param request HttpServletRequest - HttpServletRequest object
     * @param response HttpServletResponse - HttpServletResponse object
     * @throws ServletException
     * @throws IOException
     */
    @Override
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // This is read before any logout step, so the logout URI below uses the subsystem the
        // request started with. preProcess runs while user info is still set, and postProcess runs
        // after it has been cleared.
        String subSystemID = HttpRequestUtil.getSubSystemId(request);

        // **[Step 01] pre logout process
        preProcess(request, response);
        
		// **[Step 02] Log Out
		HttpRequestUtil.setUserInfo(request, null);
		
		// **[Step 03] post logout process
		postProcess(request, response);

		// **[Step 04] Publish for Logout
        IPublish publish = PublishFactory.getInstance().getPublish(request);
        FramePlusProperties properties = FramePlusProperties.getInstance();
        // The target is resolved for the subsystem captured at the start, not read again after
        // logout.
        String targetURI = properties.getPropertyURI("WebApplication.ResponseURI_??.Logout", subSystemID);
        // Publishing happens only after both hooks return, so an exception from either hook
        // propagates and nothing is published.
        publish.publish(targetURI, request, response);
    }
    
    /**
     * <pre>
     * This method do some processing before log out.
     * </pre>
     * 
     * @param request HttpServletRequest - HttpServletRequest object
     * @param response HttpServletResponse - HttpServletResponse object
     * @throws ServletException
     * @throws IOException
     */
    protected abstract void preProcess(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException;

    /**
     * <pre>
     * This method do some processing after log out.
     * </pre>
     * 
     * @param request HttpServletRequest - HttpServletRequest object
     * @param response HttpServletResponse - HttpServletResponse object
     * @throws ServletException
     * @throws IOException
     */
    protected abstract void postProcess(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException;
}
