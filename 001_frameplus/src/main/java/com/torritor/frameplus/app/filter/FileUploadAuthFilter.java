package com.torritor.frameplus.app.filter;

import com.torritor.frameplus.app.auth.AuthorityDAO;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.op.OpManager;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpMultiPartRequestUtil;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

/**
 * 파일업로드를 위한 Filter 클래스
 *
 */
public class FileUploadAuthFilter extends FramePlusAuthFilter {
	
	/**
	 * 파일업로드의 최대크기
	 */
	protected long m_sizeMaxInByte; // sizeMax(maximum allowed upload size, in Bytes)
	/**
	 * 메모리에서 직접 사용가능한 크기
	 */
	protected int m_sizeThresholdInByte; 
	/**
	 * 파일 처리 시 저장공간. 메모리를 다 채우게 되는 경우, 파일을 시스템에 기록
	 */
	protected String m_repositoryPath; 
	/**
	 * 업로드된 파일을 기록하는 Directory
	 */
	protected String m_baseUploadDir; 
	
	{
		m_sizeMaxInByte = -1;
		m_sizeThresholdInByte = -1;
		m_repositoryPath = null;
		m_baseUploadDir = null;
	}
	
	/**
	 * 생성자
	 */
	public FileUploadAuthFilter() {
		super();
	}
	
	/* (비Javadoc)
	 * @see com.torritor.frameplus.core.GenericAuthFilter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		super.init(config);

		m_sizeMaxInByte = getInitParameter(config, "sizeMax", -1);
		m_sizeThresholdInByte = getInitParameter(config, "sizeThreshold", -1);
		m_repositoryPath = getInitParameter(config, "repositoryPath", null);
		
		m_baseUploadDir = getInitParameter(config, "baseUploadDir", ".");
		
		DiskFileUpload upload = getDiskFileUpload();
		
		FramePlusLogManager.getConfigurationLogger().info("[FileUpload AuthFilter] The maximum allowed upload size = " +
				upload.getSizeMax() +" bytes.");
		FramePlusLogManager.getConfigurationLogger().info("[FileUpload AuthFilter] The threshold size = " +
				upload.getSizeThreshold() +" bytes.");
		String repositoryPath = null;
		try {
			repositoryPath = upload.getRepositoryPath();
		} catch (Exception e) {
			repositoryPath = "Not defined.";
		}
		FramePlusLogManager.getConfigurationLogger().info("[FileUpload AuthFilter] The location used to temporarily store files = " +
				repositoryPath);
		
		FramePlusLogManager.getConfigurationLogger().info("[FileUpload AuthFilter] The base upload Directory = " +
				(new File(m_baseUploadDir)).getAbsolutePath());
	}
	
	/**
	 * doFilter() 메쏘드에서 사용될 Filter의 처리부분
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param chain FilterChain
	 * @throws IOException 
	 * @throws ServletException 
	 */
	protected void processFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
		throws IOException, ServletException {
		
		if (!HttpMultiPartRequestUtil.isMultipartContent(request)) {
			PublishFactory factory = PublishFactory.getInstance();
			IPublish publish = factory.getPublish(request);
			MessageManager mm = MessageManager.getInstance();
			Message message = mm.createMessage("Invalid Multi-part Request.");
			publish.errorPublish(message, request, response);
			return;
		}

		DiskFileUpload upload = getDiskFileUpload();
		
		List items = null;
		
		try {
			items = upload.parseRequest(request);
		} catch (FileUploadException e) {
			PublishFactory factory = PublishFactory.getInstance();
			IPublish publish = factory.getPublish(request);
			MessageManager mm = MessageManager.getInstance();
			Message message = mm.createMessage(e.getMessage());
			publish.errorPublish(message, request, response);
			return;
		}
		
		processFileItems(items, request);
		
		AuthInfo authInfo = createAuthInfo(request);
		HttpRequestUtil.setAuthInfo(request, authInfo);
		boolean isAuthenticCheck = isAuthenticCheck(authInfo, request);
		boolean isAuthorityCheck = isAuthorityCheck(authInfo, request);
		
		if (isAuthenticCheck || isAuthorityCheck) { // 둘중 하나라도 참이면...로그인 체크를 한다.
			HttpSession session = request.getSession(false);
			if (session == null) {
				FramePlusLogManager.getFramePlusLogger().info(FramePlusLogManager.Category.FRAMEWORK, null, authInfo, "session is null ...");
				PublishFactory factory = PublishFactory.getInstance();
				IPublish publish = factory.getPublish(request);
				MessageManager mm = MessageManager.getInstance();
				Message message = mm.createMessage("XL00001");
				publish.loginPublish(message, request, response);
				return;
			}
			if (!isAuthenticated(authInfo, request)) {
				PublishFactory factory = PublishFactory.getInstance();
				IPublish publish = factory.getPublish(request);
				MessageManager mm = MessageManager.getInstance();
				Message message = mm.createMessage("XL00001");
				publish.loginPublish(message, request, response);
				return;
			} 
		}
		if (isAuthorityCheck && !hasAuthority(authInfo, request)) {
			PublishFactory factory = PublishFactory.getInstance();
			IPublish publish = factory.getPublish(request);
			MessageManager mm = MessageManager.getInstance();
			Message message = mm.createMessage("XA00001");
			publish.errorPublish(message, request, response);
			return;
		}

		chain.doFilter(request, response);					
	}
	
	/**
	 * 실행 업무의 권한설정을 하는 메쏘드
	 * @param request HttpServletRequest
	 * @return 권한설정정보를 담고 있는 AuthInfo 객체
	 */
	protected AuthInfo createAuthInfo(HttpServletRequest request) {
		AuthInfo authInfo = null;
		
		String taskId = HttpRequestUtil.getTaskID(request);
		String requestOp = HttpMultiPartRequestUtil.getParameter(request, "_biz_op_code");
		
		String[] enabledOps = null;

		TaskManager taskManager = TaskManager.getInstance();
		
		/**
		 * 1) task.xml에 task가 등록되어 있지 않으면
		 *    o 현재 등록된 모든 op에 대해 권한을 준다.
		 * 2) task.xml에 task가 등록되어 있고 권한설정을 하고 있지 않은 경우
		 *    o task에 등록된 모든 op에 대해 권한을 준다.
		 * 3) task.xml에 task가 등록되어 있고 권한설정을 하고 있는 경우
		 *    o 사용자 권한테이블을 체크하여 op권한을 부여한다.
		 */
		Task task = taskManager.getTask(taskId);
		
		if (task == null) {
			OpManager opManager = OpManager.getInstance();
			enabledOps = opManager.getOpCodeAll();
		} else if (!task.isAuth()) { // task.xml에 task가 등록되어 있지만, 권한설정을 하고 있지 않은 경우
			AuthorityDAO dao = new AuthorityDAO();
			DataWindow opDW = null;
			try {
				opDW = dao.getTaskOps(taskId);
			} catch (AppException ae) {
				FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, "Failed to load operations of task " + taskId, ae);
			}
			if (opDW != null && opDW.getRowCount() > 0) {
				enabledOps = opDW.getColumn(0);
			}
		} else { // task.xml에 task가 등록되어 있고 권한설정을 하고 있는 경우
			UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
				
			if (userInfo != null) { 
				AuthorityDAO dao = new AuthorityDAO();
				DataWindow opDW = null;
				try {
					opDW = dao.getEnabledOps(taskId, userInfo.getId());
				} catch (AppException ae) {
					FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, "Failed to load enabled operations of task " + taskId, ae);
				}
	
				if (opDW != null && opDW.getRowCount() > 0) {
					enabledOps = opDW.getColumn(0);
				}
			}
		}

		authInfo = new AuthInfo(taskId, requestOp, enabledOps);

		return authInfo;
	}
	
	/**
	 * Iterator를 이용하여 FileItem이 Multipart Request Object(form field)인가, 일반필드인가를 판단하여 처리하는 메쏘드
	 * @param items List
	 * @param request HttpServletRequest
	 */
	private void processFileItems(List items, HttpServletRequest request) {
		Iterator iter = items.iterator();
		HashMap map = new HashMap();
		
		while (iter.hasNext()) {
		    FileItem item = (FileItem) iter.next();

		    if (item.isFormField()) {
		        processFormField(item, map);
		    } else {
		        map.put(item.getFieldName(), item);
		    }
		}
		
		HttpMultiPartRequestUtil.putMultiPartMap(request, map);
	}
	
	/**
	 * form field 값을 필드명별 ArrayList에 담는다. 값은 화면이 보내는 UTF-8로 읽는다.
	 * @param item FileItem
	 * @param map HashMap
	 */
	private void processFormField(FileItem item, HashMap map) {
		String name = item.getFieldName();
		if (map.containsKey(name)) { // already contains
			ArrayList al = (ArrayList) map.get(name);
			al.add(new String(item.get(), StandardCharsets.UTF_8));
		} else {
			ArrayList al = new ArrayList();
			al.add(new String(item.get(), StandardCharsets.UTF_8));
			map.put(name, al);
		}
	}
	
	/**
	 * DiskFileUpload 객체를 구성하여 조회한다.
	 * @return DiskFileUpload 컨터롤러 설정정보를 담고 있는 DiskFileUpload 객체
	 */
	private DiskFileUpload getDiskFileUpload() {
		DiskFileUpload upload = new DiskFileUpload();
		if (m_sizeMaxInByte > 0) 
			upload.setSizeMax(m_sizeMaxInByte);
		if (m_sizeThresholdInByte > 0) 
			upload.setSizeThreshold(m_sizeThresholdInByte);
		if (m_repositoryPath != null) 
			upload.setRepositoryPath(m_repositoryPath);

		return upload;	
	}
	
	/**
	 * servlet parameter 조회 메쏘드
	 * @param config FilterConfig
	 * @param arg String
	 * @param defaultValue String
	 * @return String
	 */
	private String getInitParameter(FilterConfig config, String arg, String defaultValue) {
		String retValue = config.getInitParameter(arg);
		if (retValue == null) 
			retValue = defaultValue;
		
		return retValue;
	}
	
	/**
	 * servlet parameter 조회 메쏘드
	 * @param config FilterConfig
	 * @param arg String
	 * @param defaultValue int
	 * @return int
	 */
	private int getInitParameter(FilterConfig config, String arg, int defaultValue) {
		int retValue = defaultValue;
		String value = config.getInitParameter(arg);
		if (value == null) 
			retValue = defaultValue;
		else {
			try {
				retValue = Integer.parseInt(value);
			} catch (NumberFormatException numberEx) {
				retValue = defaultValue;
			}
		}
		
		return retValue;
	}
}
