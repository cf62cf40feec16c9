package com.torritor.frameplus.core;

import com.torritor.frameplus.core.invoker.BizInvokerFactory;
import com.torritor.frameplus.core.invoker.IBizInvoker;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.AppRuntimeException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

/**
 * ActionController가 사용자 요청을 받아서 실제 업무를 처리하기 위해 BizBroker에게
 * 업무를 의뢰한다. 그러면 BizBroker는 정의된 자원에 따라 업무를 처리하는 객체를 생성하고 실제 업무를 의뢰하게 된다.
 * 마찬가지로 업무처리 결과가 리턴되면 BizBroker에서는 업무처리 결과 Data를 Action Controller에 전달한다.
 */
public class BizBroker {
	///////////////////////////////////////////////////////////////////
	// Version 정보
	///////////////////////////////////////////////////////////////////
	public static final String version = "1.0";

	/**
	 * Biz 요청을 처리한다. BizInvoker 생성 및 Biz 처리를 위한 delegate method<br>
	 * 
	 * @param requestURI
	 *          - 요청된 URI.
	 * @param task
	 *          - 요청된 업무 정보
	 * @param userInfo
	 *          - 사용자 정보.
	 * @param authInfo
	 *          - Authentication, Authority에 관련된 정보.
	 * @param currentDC
	 *          - 업무요청 Data Container 정보
	 * @param originalDC
	 *          - 업무요청시의 원본 Data Container 정보
	 */
	public DataContainer delegate(String requestURI, Task task, UserInfo userInfo,
			AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) {
		IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
		int invokerType = -1;
		DataContainer resultDC = null;

		// task must not be null. getInvokerType() is called outside any try block, so a null task
		// ends the call with NullPointerException.
		invokerType = task.getInvokerType();
		
		BizInvokerFactory factory = BizInvokerFactory.getInstance();
		IBizInvoker bizInvoker = null;
		// FramePlusException
		try {
			// Only FramePlusException from the factory is caught here. The invoke step below is
			// skipped entirely when no invoker can be created.
			bizInvoker = factory.getBizInvoker(invokerType);
		} catch (FramePlusException e) {
			// The caller's currentDC becomes the result and receives the exception and message, so
			// the error state is written into the container the caller passed in.
			resultDC = currentDC;
			// 예외사항 설정
			resultDC.setException(e);
			resultDC.setErrorMessage(createMessage(e));

			// Log작성
			log.error(FramePlusLogManager.Category.FRAMEWORK, userInfo, authInfo
					, new StringBuilder(String.valueOf(requestURI)).append("->").append(task.getBizLogic()).append("->")
					.append(task.getResponseURI()).append(" [ BizInvoker Create FAIL ] ").toString()
					, e);
			return resultDC;
		} // :~

		// 각 invoker에서 발생하는 Exception을 처리한다.
		boolean catchEx = false;
		Exception ex = null;
		// catch (Exception) covers checked and runtime exceptions from any invoker. An Error is
		// not caught and leaves this method.
		try {
			// invoke
			resultDC = bizInvoker.invoke(task, userInfo, authInfo, currentDC, originalDC);
		} catch (Exception defaultEx) {
			catchEx = true;
			ex = defaultEx;
		} // :~
		// 예외처리.
		if (catchEx) {
			// When invoke throws, resultDC was never assigned, so currentDC is returned with the
			// exception and message attached.
			resultDC = currentDC;
			resultDC.setException(ex);
			resultDC.setErrorMessage(createMessage(ex));
		
			// Log작성
			log.error(FramePlusLogManager.Category.FRAMEWORK, userInfo, authInfo
					, new StringBuilder(String.valueOf(requestURI)).append("->").append(task.getBizLogic()).append("->")
					.append(task.getResponseURI()).append(" [FAIL] ").toString()
					, ex);
		} else {
			// Log작성
			log.info(FramePlusLogManager.Category.FRAMEWORK, userInfo, authInfo
					, new StringBuilder(String.valueOf(requestURI)).append("->").append(task.getBizLogic()).append("->")
					.append(task.getResponseURI()).append(" [SUCCESS] ").toString());
		} // :~

		return resultDC;
	} //:~ 

	/**
	 * Biz 요청을 처리한다. 요청 URI 없이 delegate method를 호출한다.<br>
	 * 
	 * @param task
	 *          - 요청된 업무 정보
	 * @param userInfo
	 *          - 사용자 정보.
	 * @param authInfo
	 *          - Authentication, Authority에 관련된 정보.
	 * @param currentDC
	 *          - 업무요청 Data Container 정보
	 * @param originalDC
	 *          - 업무요청시의 원본 Data Container 정보
	 */
	public DataContainer delegate(Task task, UserInfo userInfo, AuthInfo authInfo,
			DataContainer currentDC, DataContainer originalDC) throws FramePlusException,
																																AppException,
																																AppEJBException {
		// With no URI, the log lines start with "null->", because String.valueOf on a null String
		// gives "null".
		return delegate(null, task, userInfo, authInfo, currentDC, originalDC);
	} //:~ 
	
	/**
	 * MessageManager로부터 Message정보를 생성한다.
	 */
	private Message createMessage(Exception ex) {
		// No exception means no message.
		if (ex == null) return null;
		
		MessageManager msgMgr = MessageManager.getInstance();
		Message msg = null;
		// Framework and application exceptions build their message from the exception itself.
		// AppRuntimeException and every other type get a fixed message code, with ex.toString() as
		// its argument.
		if(ex instanceof FramePlusException) {
			msg = msgMgr.createMessage(ex);
		} else if(ex instanceof AppException) {
			msg = msgMgr.createMessage(ex);
		} else if(ex instanceof AppEJBException) {
			msg = msgMgr.createMessage(ex);
		} else if(ex instanceof AppRuntimeException) {
			msg = msgMgr.createMessage("XXXF003", ex.toString(), null);
		} else {	// 기타 예외.
			msg = msgMgr.createMessage("XXXF005", ex.toString(), null);
		}
		
		return msg;
	} //:~ 

}///:~
