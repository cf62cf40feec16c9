package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.admin.connection.HttpConnector;
import com.torritor.frameplus.admin.server.ServerInfo;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.ContextProperties;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.DataContainerUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * XM_ContextPropertiesBean Service Class<br>
 * 
 */
public class XM_ContextPropertiesBean extends GenericBean {

	/**
	 * 조작상태에 따라 작업을 수행<br>
	 * 
	 * <pre>
	 * <b>process </b>($currentDC, $originalDC)
	 * 	$currentDC : 현재 DataContainer
	 * 	$originalDC : 원본 DataContainer
	 * 	Return Value : 
	 * 	
	 * 	관리대상 서버에 변경사항 반영을 요청하고
	 * 	오류 응답이 없는 경우 - 조회결과
	 * 	오류 응답이 있는 경우 - 오류 메시지
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>Q : ContextProperties 조회</li>
	 * <li>S : ConfigMode가 DB인 경우 변경(U) 행을 DB에 수정 후 서버에 반영</li>
	 * <li>I : ConfigMode가 DB인 경우 DB에 신규 등록 후 서버에 반영</li>
	 * <li>D : ConfigMode가 DB인 경우 삭제(D) 행을 DB에서 삭제 후 서버에 반영</li>
	 * </ul>
	 * 
	 * @param currentDC
	 *            현재 DataContainer
	 * @param originalDC
	 *            원본 DataContainer
	 * @return DataContainer 처리결과
	 * @throws AppException
	 *             처리실패
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {

		// authInfo must be non-null here. Matching ignores case, so "_q" also queries, and an
		// unmatched op returns null.
		String op = authInfo.getRequestOp();
		DataContainer resultDC = null;
		Message msg = null;

		if (op.equalsIgnoreCase("_Q")) {
			resultDC =  this.getContextProp();

		} else if (op.equalsIgnoreCase("_S")) {
			int cnt = 0;

			FramePlusConfig config = FramePlusConfig.getInstance();

			// The DB is written only in DB mode, but the servers are notified in every mode.
			// getProperty is called without a default, so ConfigMode must be set.
			if (config.getProperty("ConfigMode").equals("DB")) {
				cnt = this.saveContextProp(userInfo, authInfo, currentDC);
			}

			// A null result means no server returned a message. Only in that case is the list
			// reloaded and the count message attached. Otherwise the aggregated error is returned
			// as it is.
			resultDC = this.sendContextProp(currentDC);

			if (resultDC == null) {

				resultDC = this.getContextProp();

				// cnt stays 0 when ConfigMode is not DB, so the message then reports zero rows.
				msg = MessageManager.getInstance().createMessage("XX00002", String.valueOf(cnt),
					String.valueOf(cnt));
				resultDC.setMessage(msg);
			}
		} else if (op.equalsIgnoreCase("_I")) {
			int cnt = 0;

			FramePlusConfig config = FramePlusConfig.getInstance();

			if (config.getProperty("ConfigMode").equals("DB")){
				cnt = this.insertContextProp(userInfo, authInfo, currentDC);
			}

			resultDC = this.sendContextProp(currentDC);

			if (resultDC == null) {				

				resultDC = this.getContextProp();

				msg = MessageManager.getInstance().createMessage("XX00002", String.valueOf(cnt),
					String.valueOf(cnt));
				resultDC.setMessage(msg);
				
				//-- 요청 파라미터를 결과에 그대로 복사한다.
				DataContainerUtil.copyAllParameter(currentDC, resultDC);
			}
		} else if (op.equalsIgnoreCase("_D")) {

			FramePlusConfig config = FramePlusConfig.getInstance();

			if (config.getProperty("ConfigMode").equals("DB")) {
				// The delete count is discarded, and no count message is set for _D.
				this.removeContextProp(userInfo, authInfo, currentDC);
			}

			resultDC = this.sendContextProp(currentDC);

			if (resultDC == null) {
				resultDC = this.getContextProp();
			}
		}
		return resultDC;
	}

	/**
	 * 등록 변경된 ContextProperties등을 모든서버에 반영한다.<br>
	 * 
	 * <pre>
	 * <b>sendContextProp </b>($currentDC)
	 * 	$currentDC : 현재 DataContainer
	 * 	Return Value : 
	 * 	
	 * 	각 서버의 ContextPropertiesAgent를 호출하고
	 * 	관리대상 서버가 없는 경우 - XX00017 오류 메시지가 설정된 resultDC
	 * 	응답 메시지가 없는 경우 - null
	 * 	응답 메시지가 있는 경우 - 메시지를 모은 오류 메시지가 설정된 resultDC
	 * </pre>
	 * 
	 * @param currentDC
	 *            현재 DataContainer
	 * @return DataContainer 관리대상 서버가 없거나 서버 응답 메시지가 있으면 오류 메시지가 설정된 resultDC, 없으면 null
	 */
	private DataContainer sendContextProp(DataContainer currentDC) {
		//--00.정보 저장될 변수 선언
		String[] urls;

		//--01.ServerManager.getServerList값이 있는지 검색한다.
		ServerManager manager = ServerManager.getInstance();

		// urls is sized from this map and then filled from its key set, one URL per server.
		HashMap serverList = manager.getServerList();
		if (serverList == null || serverList.size() < 1) {
			String noServerText = "관리대상 서버 정보가 존재하지 않습니다.";
			DataContainer errorDC = new DataContainer();
			errorDC.setErrorMessage(MessageManager.getInstance().createMessage("XX00017", noServerText, noServerText));
			return errorDC;
		}

		//--02. servletURL을 담고 있을 urls변수에 serverList값의  개수만큼 urls를 생성한다.
		urls = new String[serverList.size()];

		//--03.serverInfo의 갯수만큼 loop를 돌면서 urls를 생성한다.
		int i = 0;
		ServerInfo serverinfo = null;
		for (Iterator iterator = manager.getServerList().keySet().iterator(); iterator.hasNext();) {
			serverinfo = manager.getServerInfo(iterator.next().toString());
			// The agent path is appended to each server's URL form.
			urls[i] = serverinfo.getURLForm() + "/agent/ContextPropertiesAgent";
			i++;
		}
		//--04. 각 서버에 보낼 httpDC 정보 생성
		// XML 모드의 서버가 저장하도록 dw_00의 변경(U) 행(_I는 입력 파라미터)을 "ContextInfo_<context_id>.<항목>" 키/값 행으로,
		// 삭제(D) 행을 D 플래그를 단 "ContextInfo_<context_id>" 행으로 보낸다.
		DataContainer httpDC = new DataContainer();
		DataWindow updateDW = currentDC.getFlagData("dw_00", "U");
		if (updateDW != null) {
			DataWindow propDW = new DataWindow("dw_00");
			String[] columns = updateDW.getColumnNames();
			for (int r = 0; r < updateDW.getRowCount(); r++) {
				for (int c = 0; c < columns.length; c++) {
					if (!columns[c].equals("context_id")) {
						propDW.addRow(new String[] {ContextProperties.CONTEXT_INFO + "_" + updateDW.get(r, "context_id") + "." + columns[c], updateDW.get(r, c)});
					}
				}
			}
			DataWindow deleteDW = currentDC.getFlagData("dw_00", "D");
			for (int r = 0; r < deleteDW.getRowCount(); r++) {
				propDW.addRow(new String[] {ContextProperties.CONTEXT_INFO + "_" + deleteDW.get(r, "context_id"), ""});
				propDW.setFlag(propDW.getRowCount() - 1, "D");
			}
			httpDC.setDataWindow("dw_00", propDW);
		} else if (currentDC.getParameter("context_id") != null) {
			DataWindow propDW = new DataWindow("dw_00");
			String[] names = {ContextProperties.PROVIDER_URL, ContextProperties.INIT_CONTEXT_FACTORY, ContextProperties.SECUR_PRINCIPAL,
				ContextProperties.SECUR_CREDENTIALS, ContextProperties.DESCRIPTION, ContextProperties.SERVER_GROUP};
			for (int c = 0; c < names.length; c++) {
				propDW.addRow(new String[] {ContextProperties.CONTEXT_INFO + "_" + currentDC.getParameter("context_id") + "." + names[c], currentDC.getParameter(names[c])});
			}
			httpDC.setDataWindow("dw_00", propDW);
		}
		DataContainer resultDC = null;
		DataContainer[] resultDCs = new DataContainer[urls.length];
		Message resultMsg = null;
		String message = null;

		//--05. urls에 설정된 만큼 URL을 Call하여 작업을 처리한다.
		for (int x = 0; x < urls.length; x++) {

			HttpConnector hc = new HttpConnector(urls[x]);
			// Servers are called one after another. A null reply, or a reply without a message,
			// adds nothing to message.
			resultDCs[x] = hc.process(httpDC);
			if (resultDCs[x] != null) {
				resultMsg = resultDCs[x].getMessage();
				if (resultMsg != null) {
					if (message == null) {
						message = resultMsg.getText();
					} else {
						// Replies are joined with ", ": texts "A" and "B" give "A, B".
						message = message + ", " + resultMsg.getText();
					}
				}
			}
		}

		// null is returned only when no server sent a message, and process treats that null as
		// success.
		if (message != null) {
			resultDC = new DataContainer();
			Message msg = MessageManager.getInstance().createMessage("XX00017", message, message);
			resultDC.setErrorMessage(msg);
		}

		return resultDC;

	}

	/**
	 * ContextProperties 조회 및 조회 정보를 DW에 설정<br>
	 * 
	 * <pre>
	 * <b>getContextProp </b>()
	 * 	Return Value : 조회된 ContextProperties 정보를 resultDC의  DW에 설정하고 resultDC 리턴
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>contextId의 개수만큼 DataWindow 설정</li>
	 * </ul>
	 * 
	 * @return DataContainer 조회된 ContextProperties 정보로 설정된 resultDC
	 */
	private DataContainer getContextProp() {
		DataContainer resultDC = new DataContainer();

		//-- 조회 수행
		ContextProperties cp = ContextProperties.getInstance();
		String[] contextIDs = cp.getContextIDList();

		int contextLen = contextIDs.length;
		// Seven columns in fixed order: id, provider URL, initial context factory, principal,
		// credentials, description, server group.
		DataWindow dw_00 = new DataWindow(contextLen, 7, "dw_00");

		String contextId = null;

		for (int i = 0; i < contextLen; i++) {
			contextId = contextIDs[i];

			dw_00.set(i, 0, contextId);
			dw_00.set(i, 1, cp.getProviderUrl(contextId));
			dw_00.set(i, 2, cp.getInitialContextFactory(contextId));
			dw_00.set(i, 3, cp.getSecurityPrincipal(contextId));
			dw_00.set(i, 4, cp.getSecurityCredentials(contextId));
			dw_00.set(i, 5, cp.getDescription(contextId));
			dw_00.set(i, 6, cp.getServerGroup(contextId));
		}

		resultDC.addDataWindow(dw_00);

		return resultDC;
	}

	/**
	 * ContextPropertiesDAO 갱신 수행<br>
	 * 
	 * <pre>
	 * <b>saveContextProp </b>(userInfo, authInfo, $currentDC)
	 * 	Return Value : 갱신 처리된 건수 리턴
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>dw_00의 변경(U) 행을 DB에 수정 처리</li>
	 * </ul>
	 * 
	 * @return int 갱신 처리된 건수
	 */
	private int saveContextProp(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		DataWindow updateDW = null;	
		
		IXM_ContextPropertiesDAO dao = new XM_ContextPropertiesDAO();
	
		// Only the rows flagged U in dw_00 are saved. New and unchanged rows are excluded.
		updateDW = currentDC.getFlagData("dw_00", "U");
		
		int cnt = dao.saveContextProperties(userInfo.getId(), authInfo.getTaskId(), updateDW);

		return cnt;
	}
	
	/**
	 * ContextPropertiesDAO 등록 수행<br>
	 * 
	 * <pre>
	 * <b>insertContextProp </b>(userInfo, authInfo, $currentDC)
	 * 	Return Value : 등록 처리된 건수 리턴
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>currentDC의 정보를 DB에 신규 등록 처리</li>
	 * </ul>
	 * 
	 * @return int 등록 처리된 건수
	 */
	private int insertContextProp(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		
		IXM_ContextPropertiesDAO dao = new XM_ContextPropertiesDAO();
	
		int cnt = dao.insertContextProperties(userInfo.getId(), authInfo.getTaskId(), currentDC);

		return cnt;
	}

	/**
	 * ContextPropertiesDAO 삭제 수행<br>
	 * 
	 * <pre>
	 * <b>removeContextProp </b>(userInfo, authInfo, $currentDC)
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>dw_00의 삭제(D) 행의 context_id를 DB에서 삭제 처리</li>
	 * </ul>
	 */
	private void removeContextProp(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		
		IXM_ContextPropertiesDAO dao = new XM_ContextPropertiesDAO();
			
		// The ids to delete come from the context_id column of the rows flagged D.
		DataWindow deleteDW = currentDC.getFlagData("dw_00", "D");
		dao.deleteContextProperties(userInfo.getId(), authInfo.getTaskId(), deleteDW.getColumn("context_id"));
		
	}


}
