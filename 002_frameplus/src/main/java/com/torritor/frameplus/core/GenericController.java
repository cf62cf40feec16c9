package com.torritor.frameplus.core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GenericController
 *
 * 모든 Controller의 상위 서블릿. GET과 POST 요청을 그대로 processRequest로 넘긴다.
 * 요청의 파라미터나 본문은 읽지 않는다 (GenericAgent는 본문에서 직렬화된 객체를 읽는다).
 */
public abstract class GenericController extends HttpServlet {

	private static final long serialVersionUID = -3018846216405732128L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processRequest(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * 요청을 처리한다.
	 */
	protected abstract void processRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException;

}///:~ public abstract class GenericController extends HttpServlet
