package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.admin.connection.HttpConnector;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

import java.util.Properties;

/**
 * <br>
 * 1. 주기능: FramePlus 환경 설정 중, 엔진 모드 설정 <br>
 */
public class XM_FramePlusConfigBean extends GenericBean {

	/**
	 * Constructor for XM_FramePlusConfigBean.
	 */
	public XM_FramePlusConfigBean() {
		super();
	}



	/*
	 * @see com.torritor.frameplus.core.GenericBean#process(UserInfo, AuthInfo, DataContainer,
	 * DataContainer)
	 */
	public DataContainer process(
		UserInfo userInfo,
		AuthInfo authInfo,
		DataContainer currentDC,
		DataContainer originalDC)
		throws AppException {

		String op = authInfo.getRequestOp();

		DataContainer resultDC = null;

		String server_id = currentDC.getParameter("server_id");

		// When the request names no server, the local ServerID from FramePlusConfig is used. It is
		// written back into currentDC because getConfigProp and saveConfigProp read server_id from
		// there, not from this variable.
		if (server_id == null) {
			server_id = FramePlusConfig.getInstance().getProperty("ServerID");
			currentDC.setParameter("server_id", server_id);
		}

		// 설정 정보 조회
		if (op.equals("_Q")) {
			resultDC = getConfigProp(currentDC);
		}

		// 설정 정보 저장
		else if (op.equals("_S")) {
			resultDC = saveConfigProp(currentDC);
		}

		// The result always carries server_id, including a defaulted one.
		resultDC.setParameter("server_id", server_id);

		return resultDC;
	}

	/**
	 * Properties를 DataWindow로 변환한다.
	 * 
	 * @param prop Properties 객체
	 * @return 설정 정보가 저장된 DataWindow 객체
	 */
	private DataWindow propertiesToDataWindow(Properties prop) {

		// A null Properties gives a null DataWindow, which the callers still store as dw_00.
		if (prop == null)
			return null;

		// 생성할 DataWindow 객체
		// 파라미터 이름, 값의 두컬럼을 가지고, 파라미터의 개수 만큼의 row를 가진다.

		DataWindow dw = new DataWindow(15, 2, "dw_00");

		// Each row holds a fixed key in column 0 and its value in column 1. The DataWindow is
		// sized for exactly these 15 keys, so adding one needs a larger row count. j returns to 0
		// before each key and i advances after each value. For example, the third pair fills (2,0)
		// with "ProductMode" and (2,1) with its value.
		int i = 0;
		int j = 0;

		// ServerID
		dw.set(i, j++, "ServerID");
		// A key absent from prop is stored as null.
		dw.set(i++, j, prop.getProperty("ServerID"));

		j = 0;
		// ServerGroupID
		dw.set(i, j++, "ServerGroupID");
		dw.set(i++, j, prop.getProperty("ServerGroupID"));

		j = 0;
		// ProductMode
		dw.set(i, j++, "ProductMode");
		dw.set(i++, j, prop.getProperty("ProductMode"));

		j = 0;
		// ConfigMode
		dw.set(i, j++, "ConfigMode");
		dw.set(i++, j, prop.getProperty("ConfigMode"));

		j = 0;
		// Database.ConnectionType
		dw.set(i, j++, "Database.ConnectionType");
		dw.set(i++, j, prop.getProperty("Database.ConnectionType"));

		j = 0;
		// Database.DataSource
		dw.set(i, j++, "Database.DataSource");
		dw.set(i++, j, prop.getProperty("Database.DataSource"));

		j = 0;
		// Database.DirectConnection.User
		dw.set(i, j++, "Database.DirectConnection.User");
		dw.set(i++, j, prop.getProperty("Database.DirectConnection.User"));

		j = 0;
		// Database.DirectConnection.Passwd
		dw.set(i, j++, "Database.DirectConnection.Passwd");
		dw.set(i++, j, prop.getProperty("Database.DirectConnection.Passwd"));

		j = 0;
		// Database.DirectConnection.Driver
		dw.set(i, j++, "Database.DirectConnection.Driver");
		dw.set(i++, j, prop.getProperty("Database.DirectConnection.Driver"));

		j = 0;
		// Database.DirectConnection.URL
		dw.set(i, j++, "Database.DirectConnection.URL");
		dw.set(i++, j, prop.getProperty("Database.DirectConnection.URL"));

		j = 0;
		// Database.FetchMaxSize
		dw.set(i, j++, "Database.FetchMaxSize");
		dw.set(i++, j, prop.getProperty("Database.FetchMaxSize"));

		j = 0;
		// Database.QueryCount
		dw.set(i, j++, "Database.QueryCount");
		dw.set(i++, j, prop.getProperty("Database.QueryCount"));

		j = 0;
		// DAOFactory.Admin
		dw.set(i, j++, "DAOFactory.Admin");
		dw.set(i++, j, prop.getProperty("DAOFactory.Admin"));

		j = 0;
		// DAOFactory.FramePlus
		dw.set(i, j++, "DAOFactory.FramePlus");
		dw.set(i++, j, prop.getProperty("DAOFactory.FramePlus"));

		j = 0;
		// Logger.FramePlusLog
		dw.set(i, j++, "Logger.FramePlusLog");
		dw.set(i++, j, prop.getProperty("Logger.FramePlusLog"));

		return dw;
	}

	/**
	 * Engine 설정 정보를 가져온다.
	 * 
	 * @param currentDC DataContainer 객체
	 */
	public DataContainer getConfigProp(DataContainer currentDC) {

		// 조회 결과 처리를 위한 DataContainer
		DataContainer resultDC = null;

		Properties properties = null;

		// ServerManager 객체 얻기
		ServerManager manager = ServerManager.getInstance();

		// server_id 얻기
		String server_id = currentDC.getParameter("server_id");

		// connector를 통해 server에 접속
		String url = manager.getServerInfo(server_id).getURLForm() + "/agent/FramePlusConfigAgent";

		// The query sends an empty DataContainer; only the agent URL selects what is done.
		DataContainer httpDC = new DataContainer();

		HttpConnector hc = new HttpConnector(url);

		// 프로퍼티 조회
		resultDC = hc.process(httpDC);

		Message resultMsg = null;
		String message = null;

		// 에러 발생
		resultMsg = resultDC.getMessage();

		// A message in the agent reply means failure. Its text is wrapped in an XX00014 message
		// set on currentDC, which is returned in place of the reply. If createMessage gives null,
		// the raw reply is returned.
		if (resultMsg != null) {

			message = resultMsg.getText();

			// 메시지 얻기
			Message msg = null;
			msg = MessageManager.getInstance().createMessage("XX00014", message, message);

			if (msg != null) {

				resultDC = currentDC;

				// 에러 메시지 설정
				resultDC.setErrorMessage(msg);
			}
		}
		// 성공적으로 프로퍼티를 조회한 경우
		else {

			// 조회된 프로퍼티 얻기
			properties = (Properties) resultDC.getObject("FramePlusConfig");

			// On success the agent returns a Properties under "FramePlusConfig", which is shown as
			// dw_00.
			DataWindow dw = propertiesToDataWindow(properties);

			resultDC.setDataWindow("dw_00", dw);
		}

		return resultDC;
	}

	/**
	 * Engine 설정 정보를 저장한다.
	 * 
	 * @param currentDC DataComtainer 객체
	 */
	public DataContainer saveConfigProp(DataContainer currentDC) {

		// 저장 결과 처리를 위한 DataContainer
		DataContainer resultDC = null;

		Properties prop = null;

		// ServerManager 객체 얻기
		ServerManager manager = ServerManager.getInstance();

		// server_id 얻기
		String server_id = currentDC.getParameter("server_id");

		// connector를 통해 server에 접속
		String url = manager.getServerInfo(server_id).getURLForm() + "/agent/FramePlusConfigAgent";

		// Only rows flagged "U" in dw_00 are sent; inserted or deleted rows are not forwarded.
		DataContainer httpDC = new DataContainer();

		// 업데이트 플래그가 설정된 dw 설정
		httpDC.setDataWindow("dw_00", currentDC.getFlagData("dw_00", "U"));

		HttpConnector hc = new HttpConnector(url);

		resultDC = hc.process(httpDC);

		Message resultMsg = null;
		String message = null;

		// 에러 발생
		resultMsg = resultDC.getMessage();

		if (resultMsg != null) {

			message = resultMsg.getText();

			// 메시지 얻기
			Message msg = null;
			msg = MessageManager.getInstance().createMessage("XX00014", message, message);

			if (msg != null) {

				resultDC = currentDC;

				// 에러 메시지 설정
				resultDC.setErrorMessage(msg);
			}
		}
		// 성공적으로 프로퍼티를 저장한 경우
		else {

			// 조회된 프로퍼티 얻기
			prop = (Properties) resultDC.getObject("FramePlusConfig");

			// The configuration in the reply becomes dw_00, so the screen shows the values the
			// agent holds after the save.
			DataWindow dw = propertiesToDataWindow(prop);

			resultDC.setDataWindow("dw_00", dw);
		}

		return resultDC;
	}

}
