/*
 * Serves the message-management admin screen by dispatching on the request op code: "_Q" queries,
 * "_S" saves, "_D" deletes, and "_R" sends a refresh request to every registered server. Queries
 * use the paging action to pick a full list, a page or a single row's detail. A list fetch returns
 * the list window dw_00 and, if the list has rows, the detail window dw_01 for its first row.
 * Saves and deletes read flagged rows from dw_01, call the DAO, reload the list from page 1 and
 * attach a count message. Each operation gets a new DAO from the factory named by the
 * DAOFactory.Admin property.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.connection.MultiConnector;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

/**
 * 
 * 메시지관리 business logic class
 * <p>
 * - 메시지 리스트 조회<br>
 * - 메시지 상세 조회 및 관리(등록/수정/삭제)<br>
 * - 서버의 메시지 자원에 업데이트 요청 전송 
 */
public class XM_MessageBean extends GenericBean {
	/**
	 * @param userInfo user session 정보<br>
	 *        authInfo 화면 id정보<br>
	 *        currentDC 현재 화면 session 정보 <br>
	 *        originalDC 변경 전 원본 session 정보 <br>
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
			throws AppException {
		
		// op starts empty, so a null authInfo matches no branch and process returns null.
		String op = "";
		if (authInfo != null) 
			op = authInfo.getRequestOp();
		
		DataContainer resultDC = null;
		
		// "_Q", "_S" and "_D" are matched case-sensitively, while "_R" below uses
		// equalsIgnoreCase, so "_r" also triggers a send.
		if (op.equals("_Q")) {
			resultDC = getMessageInfo(userInfo, authInfo, currentDC);
		}
		else if (op.equals("_S")) {
			// 저장(등록/수정)
			int cnt = saveMessageInfo(userInfo, authInfo, currentDC, originalDC);
			// Resets the caller's PagingInfo to page 1 so the reloaded list starts at the first
			// page, whatever page the user was on.
			currentDC.getPagingInfo().setPageIndex(1);
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
			// The count fills both message arguments; for example, three saved rows give the
			// arguments "3" and "3".
			Message msg = MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);
		}
		else if (op.equals("_D")) {
			// 삭제
			int cnt = removeMessageInfo(userInfo, authInfo, currentDC);
			currentDC.getPagingInfo().setPageIndex(1);
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
			Message msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);
		}
		else if (op.equalsIgnoreCase("_R")) {
			// 정보 전송
			String errorMsg = sendMessageInfo();
			// A failed send does not throw; the screen is reloaded and the failing URLs are
			// reported through the message.
			resultDC = getMessageInfo(userInfo, authInfo, currentDC);
			Message msg = null;
			// sendMessageInfo returns null when no servers are registered, so both null and empty
			// take the success branch.
			if ((errorMsg != null) && !errorMsg.equals("")) {
				msg = MessageManager.getInstance().createMessage("전송중 아래와 같은 URL에 정보를 전송하지 못함. \n"+errorMsg);
			}
			else {
				msg = MessageManager.getInstance().createMessage("XX00013", "메시지", "메시지");
			}
			resultDC.setMessage(msg);
		}
		
		return resultDC;
	}
	
	/**
	 * get IXM_MessageDAO
	 * <p>
	 */
	private IXM_MessageDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DefaultAdminDAOFactory factory = null;
		IXM_MessageDAO dao = null;
		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			// The configured class must be a DefaultAdminDAOFactory or a subclass, since the
			// factory is cast to that type.
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
			dao = factory.getMessageDAO();
		}
		catch (FramePlusException e) {
			// Logs with the user and task ids first, then rethrows with the cause's message
			// appended.
			AppLogManager.getInstance().getLogger("frameplus.admin")
					.error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 "+e.getMessage());
		}
		return dao;
	}	
	
	/**
	 * 메시지 정보 조회
	 * <p>
	 * 화면의 paging action을 기준으로 
	 * associate query method 호출하여 결과 return
	 */	
	private DataContainer getMessageInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		DataContainer resultDC = null;
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		// "FP" loads the full list and "PP" loads a page; any other action counts as a row
		// selection and loads that row's detail.
		if (pagingUtil.getAction().equals("FP")) {
			// 리스트 조회
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
		}
		else if (pagingUtil.getAction().equals("PP")) {
			// paging
			resultDC = doPaging(userInfo, authInfo, currentDC);
		}
		else {
			// 상세정보
			resultDC = doSelectDetail(userInfo, authInfo, currentDC);
		}		
		return resultDC;
	}
	
	/**
	 * 메시지 리스트 조회
	 * <p>
	 * 
	 * <h4>DataContainer 관련</h4>
	 * &nbsp;- destination :  dw_00(메시지 리스트), dw_01(첫 행의 상세정보)<br>
	 * &nbsp;- 검색조건 : cond_messageId, cond_messageTitle<br>
	 * 
	 */	
	private DataContainer doSelectAll(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		DataContainer resultDC = new DataContainer();
		IXM_MessageDAO dao = getDAOImpl(userInfo, authInfo);
		
		String arg[] = getCondParameter(currentDC, resultDC);
		String messageId = arg[0];
		String messageTitle = arg[1];
		
		// The page index comes from the request, except after a save or delete, when process has
		// already set it to 1.
		int dw_00_pageIndex = currentDC.getPagingInfo().getPageIndex();
		
		// messageId and messageTitle are LIKE patterns built by getCondParameter, not raw input.
		DataWindow dw_00 = dao.getAllMessageInfo(userInfo.getId(), authInfo.getTaskId(), messageId, messageTitle, dw_00_pageIndex);
		dw_00.setName("dw_00");
		resultDC.addDataWindow(dw_00);

		// If the list is empty, neither masterKey nor dw_01 is added to the result.
		if ((dw_00 != null) && (dw_00.getRowCount()>0)) {
			// Column 0 of the first row is the message id, because the list query selects id
			// first; it is returned as masterKey so the screen knows which row the detail shows.
			String masterKey = dw_00.get(0, 0);
			resultDC.setParameter("masterKey", masterKey);

			DataWindow dw_01 = dao.getDetailMessageInfo(userInfo.getId(), authInfo.getTaskId(), masterKey);
			dw_01.setName("dw_01");
			resultDC.addDataWindow(dw_01);	
		}
		
		return resultDC;
	}

	/**
	 * 메시지 상세 조회
	 * <p>
	 * 
	 * <h4>DataContainer 관련</h4>
	 * &nbsp;- destination :  dw_00(기존 리스트), dw_01(선택 행의 상세정보)<br>
	 * 
	 */	
	private DataContainer doSelectDetail(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		DataContainer resultDC = new DataContainer();
		IXM_MessageDAO dao = getDAOImpl(userInfo, authInfo);
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		// PagingInfo names the window and row that were clicked, and column 0 of that row holds
		// the message id.
		DataWindow reqDW = currentDC.getDataWindow(pagingUtil.getDWName());
		String masterKey = reqDW.get(pagingUtil.getRowIndex(), 0);
		resultDC.setParameter("masterKey", masterKey);

		DataWindow dw_01 = dao.getDetailMessageInfo(userInfo.getId(), authInfo.getTaskId(), masterKey);
		dw_01.setName("dw_01");
		DataWindow dw_00 = currentDC.getDataWindow("dw_00");
		// The client's current dw_00 is passed back as it is, so the list is not queried again.
		resultDC.setDataWindow("dw_00", dw_00);
		resultDC.addDataWindow(dw_01);
	
		return resultDC;
	}		
	
	/**
	 * 페이징 처리
	 * <p>
	 * paging 대상 DataWindow(dw_00, dw_01)에 따라 조회
	 * 
	 */	
	private DataContainer doPaging(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		DataContainer resultDC = new DataContainer();
		PagingInfo paging = currentDC.getPagingInfo();
		String pagingWindow = paging.getDWName();
		// If the window name is neither dw_00 nor dw_01, the empty container created above is
		// returned.
		if (pagingWindow.equals("dw_00")) {
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
		}
		
		if (pagingWindow.equals("dw_01")) {
			resultDC = doSelectDetail(userInfo, authInfo, currentDC);
		}

		return resultDC;
	}
	
	/**
	 * 사용자가 입력한 condition 정보를 가져옴
	 * <p>
	 * 
	 */	
	private String[] getCondParameter(DataContainer currentDC, DataContainer resultDC) {
		String messageId = currentDC.getParameter("cond_messageId");
		String messageTitle = currentDC.getParameter("cond_messageTitle");

		// The raw input is echoed back before wrapping, so the search fields show what the user
		// typed.
		resultDC.setParameter("cond_messageId", messageId);
		resultDC.setParameter("cond_messageTitle", messageTitle);
		
		// Wraps the value for a substring LIKE match, and null or empty becomes "%", which matches
		// all rows; for example, "XX00" becomes "%XX00%".
		if ((messageId != null) && !messageId.equals(""))
			messageId = "%" + messageId + "%";
		else 
			messageId = "%";
		
		if ((messageTitle != null) && !messageTitle.equals(""))
			messageTitle = "%" + messageTitle + "%";
		else 
			messageTitle = "%";	

		String arg[] = new String[2];
		arg[0] = messageId;
		arg[1] = messageTitle;
		
		return arg;
	}

	/**
	 * 
	 * 메시지리스트 삭제
	 * <p>
	 * <h4>DataContainer 관련</h4>
	 * &nbsp;- source : DEL DW </br>
	 * 
	 * @return cnt 삭제 건수 <br/>
	 */
	private int removeMessageInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		
		int cnt = 0;
		
		IXM_MessageDAO dao = getDAOImpl(userInfo, authInfo);
		
		// Rows flagged "D" in dw_01 are deleted by their column-0 message ids.
		DataWindow delDW = currentDC.getFlagData("dw_01", "D");
		String messageId[] = delDW.getColumn(0);
		cnt = dao.removeMessageInfo(userInfo.getId(), authInfo.getTaskId(), messageId);
		
		return cnt;
	}

	/**
	 * 
	 * 메시지 리스트 저장(등록,수정)
	 * <p>
	 * 
	 * @return cnt 저장 건수 <br/>
	 */
	private int saveMessageInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
		
		int cnt = 0;
		
		IXM_MessageDAO dao = getDAOImpl(userInfo, authInfo);

		DataWindow insDW = currentDC.getFlagData("dw_01", "I");
		DataWindow updDW = currentDC.getFlagData("dw_01", "U");

		// Inserts run before updates, and cnt adds both totals.
		if (insDW.getRowCount() > 0) {
			String messageId[] = insDW.getColumn(0);
			String messageTitle[] = insDW.getColumn(1);
			String messageSeverity[] = insDW.getColumn(2);
			String devText[] = insDW.getColumn(3);
			String pdtText[] = insDW.getColumn(4);
			
			cnt = dao.createMessageInfo(userInfo.getId(), authInfo.getTaskId(), messageId, messageTitle, messageSeverity, devText, pdtText);
		}

		if (updDW.getRowCount() > 0) {
			// The indexes of the updated rows select the matching original rows, whose old ids
			// form the WHERE key, so an edit can change the id itself.
			int[] idx = currentDC.getFlagDataIndex("dw_01", "U");
			DataWindow orgDw = originalDC.getData("dw_01", idx);
			String messageId[] = updDW.getColumn(0);
			String messageTitle[] = updDW.getColumn(1);
			String messageSeverity[] = updDW.getColumn(2);
			String devText[] = updDW.getColumn(3);
			String pdtText[] = updDW.getColumn(4);
			String orgMessageId[] = orgDw.getColumn(0);
			
			cnt += dao.setMessageInfo(userInfo.getId(), authInfo.getTaskId(), messageId, messageTitle, messageSeverity, devText, pdtText, orgMessageId);
		}
		
		return cnt;
	}
	
	/**
	 * 서버에 메시지 갱신 요청 전송
	 * <p>
	 * 전송에 실패한 URL 목록을 return, 서버가 없으면 null
	 */	
	private String sendMessageInfo() throws AppException {
		// Each failed server adds a "- url" line, so an empty result means every send succeeded.
		String msgStr = "";
		
		ServerManager manager = ServerManager.getInstance();
		Object keys[] = manager.getServerListKeys();
		
		if ((keys == null) || (keys.length < 1))
			return null;
		
		String urls[] = new String[keys.length];
		
		for (int i=0; i<urls.length; i++) {
			// Appends the agent endpoint path to each server's URL form.
			urls[i] = manager.getServerInfo((String)keys[i]).getURLForm() + "/agent/MessageAgent";
			
			// An empty container is sent, so the request itself acts as the refresh signal.
			DataContainer httpDC = new DataContainer();
			
			try {
				MultiConnector mc = new MultiConnector(new String[] {urls[i]});
				mc.process(httpDC);
			}
			catch (AppException e) {
				msgStr += ("- " + urls[i] + "\n");
			}
		}
		
		return msgStr;
	}
}
