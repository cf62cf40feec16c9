package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.admin.connection.HttpConnector;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.admin.server.ServerInfo;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * <br>
 * 1. 주기능: FramePlus 환경 설정 중, 엔진 모드 설정 <br>
 */
public class XM_FramePlusPropertiesBean extends GenericBean {

	/**
	 * Constructor for XM_FramePlusPropertiesBean.
	 */
	public XM_FramePlusPropertiesBean() {
		super();
	}



	/**
	 * @see com.torritor.frameplus.core.GenericBean#process(UserInfo, AuthInfo, DataContainer,
	 *      DataContainer)
	 */
	public DataContainer process(
		UserInfo userInfo,
		AuthInfo authInfo,
		DataContainer currentDC,
		DataContainer originalDC)
		throws AppException {

		DataContainer resultDC = null;

		// operation 정보
		String op = authInfo.getRequestOp();

		// 서버 ID
		String server_id = currentDC.getParameter("server_id");
		

		// The default server ID is written back into currentDC because the get and save helpers
		// read it from there.
		if (server_id==null) {
			//default 서버
			server_id = FramePlusConfig.getInstance().getProperty("ServerID");
			currentDC.setParameter("server_id",server_id);
		}
		
		// 서버 프로퍼티 조회
		if (op.equals("_Q")) {
			resultDC = getFramePlusProp(userInfo, authInfo, currentDC);
		}
		
		// 서버 프로퍼티 저장
		else if (op.equals("_S")) {
			// saveFramePlusProp returns null only when every agent call succeeded. Then the
			// properties are read again and an XX00013 message is attached. Otherwise its
			// container with the combined error is returned unchanged.
			resultDC = saveFramePlusProp(userInfo, authInfo, currentDC);

			// 프로퍼티 재조회
			if (resultDC == null) { 
			
				resultDC = getFramePlusProp(userInfo, authInfo, currentDC);
			
				Message msg = MessageManager.getInstance().createMessage(
								"XX00013", 
								"FramePlus 프라퍼티",
								"FramePlus 프라퍼티");
				if (resultDC == null) {
					resultDC = new DataContainer();
				}
				resultDC.setMessage(msg);
			}
		}

		if (resultDC == null) {
			resultDC = new DataContainer();
		}
		resultDC.setParameter("server_id", server_id);

		return resultDC;
	}

	/**
	 * FramePlus 프로퍼티를 가져온다.
	 * 
	 * @param userInfo, UserInfo 객체
	 * @param authInfo, AuthInfo 객체
	 * @param currentDC, DataContainer 객체
	 * 
	 * @return resultDC, DataContainer 객체
	 */
	private DataContainer getFramePlusProp(
		UserInfo userInfo,
		AuthInfo authInfo,
		DataContainer currentDC) {

		// 결과 처리용, DataContainer
	    DataContainer resultDC = new DataContainer();

		// server_id 얻기
		String server_id = currentDC.getParameter("server_id");

		// ServerManager 객체 얻기
		ServerManager manager = ServerManager.getInstance();

		// connector를 통해 URLForm 얻기
		String url = manager.getServerInfo(server_id).getURLForm() + "/agent/FramePlusPropertiesAgent";

		// 작업 처리용, DataContainer
		DataContainer httpDC = new DataContainer();

		// agent에서 처리할 operation 설정
		httpDC.setParameter("AgentOp", "Q");

		HttpConnector hc = new HttpConnector(url);

		// 결과 처리를 위한, DataContainer
		resultDC = hc.process(httpDC);

		// 예외 처리를 위한, 변수
		Message msg = null;
		String message = null;

		// A null reply is returned unchanged.
		if (resultDC != null) {
			Message resultMsg = resultDC.getMessage();
			
			// 에러 발생
			if (resultMsg != null) {

				// 에러 메시지
				message = resultMsg.getText();

				// 에러 메시지 저장
				msg = MessageManager.getInstance().createMessage("XX00014", message, message);
				resultDC.setErrorMessage(msg);
			}
		}

		return resultDC;
	}

	/**
	 * FramePlus 프로퍼티를 저장한다.
	 * 
	 * @param userInfo, UserInfo 객체
	 * @param authInfo, AuthInfo 객체
	 * @param currentDC, DataContainer 객체
	 * 
	 * @return resultDC, DataContainer 객체
	 */
	private DataContainer saveFramePlusProp(
		UserInfo userInfo,
		AuthInfo authInfo,
		DataContainer currentDC)
		throws AppException {

		// 결과 처리용, DataContainer
		DataContainer resultDC = null;

		// ServerManager 객체 얻기
		ServerManager manager = ServerManager.getInstance();

		// server_id 얻기
		String server_id = currentDC.getParameter("server_id");

		// server가 속한 그룹 ID 얻기
		String group_id = manager.getServerInfo(server_id).getGroup();

		// 그룹내의 서버 리스트 얻기
		HashMap serverList = manager.getServerList(group_id);	
		
		// Every server in the same group as server_id is saved, not just the selected one.
		// server_id is reused as the loop variable, so its original value is gone after this loop.
		Iterator iterator = serverList.keySet().iterator();

		// 접속할 서버수
		String[] urls = new String[serverList.size()];

		// agent로 부터 결과값을 받을 DC
		DataContainer[] resultDCs = new DataContainer[serverList.size()];

		// DB 프로퍼티 모드인 경우, 공유자원을 갱신하기 위해 플래그 설정
		boolean dbStoreFlag = false;

		// conf_prop comes from each server's own configuration, so the DB branch follows that
		// server's ConfigMode.
		Properties conf_prop = null;
		int i = 0;

		// 예외 처리를 위한, 변수
		Message resultMsg = null;
		String message = null;

		while (iterator.hasNext()) {

			// serverList의 서버ID를 하나씩 가져온다.
			server_id = (String)iterator.next();

			// connector를 통해 server에 접속
			ServerInfo serverinfo = manager.getServerInfo(server_id);

			urls[i] = serverinfo.getURLForm() + "/agent/FramePlusConfigAgent";

			DataContainer httpDC = new DataContainer();

			// agent에서 처리할 operation 설정
			// FramePlusConfigAgent Operation "Q"
			httpDC.setParameter("AgentOp", "Q");

			HttpConnector hc = new HttpConnector(urls[i]);

			resultDCs[i] = hc.process(httpDC);

			// 응답이 없는 서버는 오류로 기록하고 다음 서버를 처리한다.
			if (resultDCs[i] == null) {
				message = (message == null ? "" : message + "<br>") + server_id + ": no reply";
				i++;
				continue;
			}

			conf_prop = (Properties)resultDCs[i].getObject("FramePlusConfig");

			// 예외 처리
			resultMsg = resultDCs[i].getMessage();

			// 에러 발생한 경우
			if (resultMsg != null) {
				// Errors from all servers are joined with "<br>" into one text, so one failing
				// server does not stop the others.
				if (message == null) {
					message = resultMsg.getText();
				} else {
					message += "<br>" + resultMsg.getText();
				}
			}

			// 에러 없는 경우
			else {

				// 해당 TABLE에 저장
				DataWindow updateDW = currentDC.getFlagData("dw_00", "U");
				DataWindow insertDW = currentDC.getFlagData("dw_00", "I");
				DataWindow deleteDW = currentDC.getFlagData("dw_00", "D");

				// 프로퍼티 저장모드가 DB인 경우
				if ("DB".equals(conf_prop.getProperty("ConfigMode"))) {

					// DAO 얻기
					IXM_FramePlusPropertiesDAO dao = getDAOImpl(userInfo, authInfo);

					// dbStoreFlag limits the DB writes to the first DB-mode server. Rows are
					// stored by group_id, so repeating them would apply the same changes again.
					// Later servers still get the agent save.
					if (!dbStoreFlag && updateDW.getRowCount() > 0) {
						dao.updateFramePlusProperties(
							userInfo.getId(),
							authInfo.getTaskId(),
							group_id,
							updateDW.getColumn("prop_name"),
							updateDW.getColumn("prop_value"));
					}

					if (!dbStoreFlag && insertDW.getRowCount() > 0) {
						dao.insertFramePlusProperties(
							userInfo.getId(),
							authInfo.getTaskId(),
							group_id,
							insertDW.getColumn("prop_name"),
							insertDW.getColumn("prop_value"));
					}

					if (!dbStoreFlag && deleteDW.getRowCount() > 0) {
						dao.deleteFramePlusProperties(
							userInfo.getId(),
							authInfo.getTaskId(),
							group_id,
							deleteDW.getColumn("prop_name"),
							deleteDW.getColumn("prop_value"));
					}

					dbStoreFlag = true;
				}
				
				// 작업 처리용, DataContainer
				DataContainer httpDC2 = new DataContainer();

				// agent에서 처리할 operation 설정
				// FramePlusPropertiesAgent Operation "S"
				httpDC2.setParameter("AgentOp", "S");

				// 추가(I) 행과 삭제(D) 행도 플래그를 단 채 함께 보내 XML 모드의 서버가 해당 항목을 만들고 지우게 한다.
				for (int r = 0; r < insertDW.getRowCount(); r++) {
					updateDW.addRow(insertDW.getRowObject(r));
				}
				for (int r = 0; r < deleteDW.getRowCount(); r++) {
					updateDW.addRow(deleteDW.getRowObject(r));
					updateDW.setFlag(updateDW.getRowCount() - 1, "D");
				}

				// 파라미터로 받은 DataWindow 지정
				httpDC2.setDataWindow("dw_00", updateDW);

				// The "U", "I" and "D" rows go to the agent.
				HttpConnector hc2 = new HttpConnector(
						serverinfo.getURLForm() + "/agent/FramePlusPropertiesAgent");
				
				// 결과 처리를 위한 DataContainer
				resultDCs[i] = hc2.process(httpDC2);
				
				if (resultDCs[i] != null) {

					// 예외 처리
					resultMsg = resultDCs[i].getMessage();

					// 에러 발생한 경우
					if (resultMsg != null) {
						if (message == null) {
							message = resultMsg.getText();
						} else {
							message += "<br>" + resultMsg.getText();
						}
					}
				}
			}
			// i advances once per server, keeping urls and resultDCs at one slot per server.
			i++;
		}

		// The caller treats null as full success, so a container is created only when some server
		// reported an error.
		if (message != null) {
			resultDC = new DataContainer();
			Message msg = MessageManager.getInstance().createMessage("XX00016", message, message);
			resultDC.setErrorMessage(msg);
		}

		return resultDC;
	}

	/**
	 * FramePlusPropertiesDAOImpl 객체를 얻는다.
	 * 
	 * @param userInfo, UserInfo 객체
	 * @param authInfo, AuthInfo 객체
	 * 
	 * @return dao, IXM_FramePlusPropertiesDAO 객체
	 * @throws AppException
	 */
	private IXM_FramePlusPropertiesDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo)
		throws AppException {

		DefaultAdminDAOFactory factory = null;
		IXM_FramePlusPropertiesDAO dao = null;

		try {
			FramePlusConfig config = FramePlusConfig.getInstance();

			String factoryName =
				config.getProperty(
					"DAOFactory.Admin",
					"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

			// The class named by DAOFactory.Admin must be DefaultAdminDAOFactory or a subclass.
			// Otherwise this cast throws ClassCastException, which is not caught here.
			factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);

			dao = factory.getFramePlusPropertiesDAO();

		} catch (FramePlusException ex) {

			// A FramePlusException from the factory lookup is logged, then rethrown as an
			// AppException carrying its message.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", ex);

			throw new AppException("admin factory 생성 실패 " + ex.getMessage());
		}

		return dao;
	}



	/**
	 * 서브시스템 정보를 입력한다.
	 */
	private void insertSubSystemInfo() {

	}

}
