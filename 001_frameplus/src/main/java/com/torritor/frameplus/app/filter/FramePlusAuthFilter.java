package com.torritor.frameplus.app.filter;

import com.torritor.frameplus.app.auth.AuthorityDAO;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericAuthFilter;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.op.OpManager;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * FramePlus Security Filter 클래스
 *
 */
public class FramePlusAuthFilter extends GenericAuthFilter {
	
	/**
	 * 생성자
	 */
	public FramePlusAuthFilter() {
		super();
	}
	
	/**
	 * 업무에 대한 권한 정보를 담은 AuthInfo 객체를 생성한다.
	 * @param request HttpServletRequest
	 * @return 권한설정정보를 담고 있는 AuthInfo 객체
	 */
	protected AuthInfo createAuthInfo(HttpServletRequest request) {
		AuthInfo authInfo = null;
		
		String taskId = HttpRequestUtil.getTaskID(request);
		String requestOp = request.getParameter("_biz_op_code");
		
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
	 * 로그인 권한채크 메쏘드
	 * @param authInfo AuthInfo
	 * @param request HttpServletRequest
	 * @return boolean
	 */
	protected boolean isAuthenticCheck(AuthInfo authInfo, HttpServletRequest request) {
		boolean result = false;
		
		TaskManager taskManager = TaskManager.getInstance();
		Task task = taskManager.getTask(request);
		
		if (task != null) {
			if (task.isLogin()) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 권한채크 메쏘드
	 * @param authInfo AuthInfo
	 * @param request HttpServletRequest
	 * @return boolean
	 */
	protected boolean isAuthorityCheck(AuthInfo authInfo, HttpServletRequest request) {
		boolean result = false;
		
		TaskManager taskManager = TaskManager.getInstance();
		Task task = taskManager.getTask(request);
		
		if (task != null) {
			if (task.isAuth()) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * 사용자인증여부채크
	 * @param authInfo AuthInfo
	 * @param request HttpServletRequest
	 * @return boolean
	 */
	protected boolean isAuthenticated(AuthInfo authInfo, HttpServletRequest request) {
		UserInfo userInfo = null;
		boolean result = false;
		
		userInfo = HttpRequestUtil.getUserInfo(request);
		if (userInfo != null) {
			result = true;
		}
			
		return result;
	}
	
	/**
	 * 사용자권한여부채크
	 * @param authInfo AuthInfo
	 * @param request HttpServletRequest
	 * @return boolean
	 */
	protected boolean hasAuthority(AuthInfo authInfo, HttpServletRequest request) {
		/**
		 * 1. request로 넘어온 op가 없는 경우에는 
		 *    o 최소한 하나 이상의 op에 대한 권한을 가지고 있으면 그냥 pass한다.
		 * 2. 그 외의 경우에는 
		 *    o AuthInfo에 담겨져 있는 권한이 있는 op에 requestOp가 포함되어 있는지 채크한다.
		 */
		String requestOp = authInfo.getRequestOp();
			
		boolean result = false;
			
		if (requestOp == null || requestOp.equals("")) {
			if (authInfo.getEnabledOpCount() > 0) {
				result = true;
			}
		} else {
			result = authInfo.isEnabledOp(requestOp);
		}

		return result;
	}
}
