package com.torritor.frameplus.app.agent;

import com.torritor.frameplus.app.agent.dao.FramePlusLogFileDAO;
import com.torritor.frameplus.app.agent.dao.IFramePlusLogDAO;
import com.torritor.frameplus.app.code.CodeManager;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericController;
import com.torritor.frameplus.core.op.OpManager;
import com.torritor.frameplus.core.property.ContextProperties;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.dataplus.info.SQLInvoker;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.FramePlusLogManager.Category;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenericAgent extends GenericController {

	private static final long serialVersionUID = -3571053796700005775L;

	private ObjectInputStream m_ois;
	private ObjectOutputStream m_oos;

	/** 에이전트 처리를 식별하는 id */
	protected String agentID;

	public static final String AGENT_OP = "AgentOp";

	/** 에이전트에서 읽는(Query) 연산 */
	public static final String AGENT_OP_QUERY = "Q";

	/** 에이전트에의해 수행되어지길 원하는 연산*/
	public static final String AGENT_OP_SAVE = "S";

	/**
	 * Classes a request body may hold: a DataContainer and the values it carries. Any other class
	 * is refused before it is built, and read() answers null as for an unreadable body.
	 */
	private static final ObjectInputFilter DATA_CONTAINER_CLASSES = ObjectInputFilter.Config.createFilter(
		"com.torritor.frameplus.**;java.lang.*;java.util.*;java.math.*;java.sql.*;!*");

	/*-----------------------------------------------
	 - 자신이 제어 권한을 가지는 메소드 Begin
	-----------------------------------------------*/
	/**
	 * 이 클래스가 구현한 request(요청)처리
	 *
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected synchronized void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		agentID = HttpRequestUtil.getTaskID(request);
		DataContainer currentDC = read(request);
		DataContainer resultDC = currentDC == null ? null : process(currentDC);
		write(resultDC, response);
	}

	/**
	 * client에서 송신하는 input stream을 읽어서 DataConatiner 로 변환
	 * @param request http요청
	 * @return
	 */
	public DataContainer read(HttpServletRequest request) {
		DataContainer currentDC = null;
		try {
			m_ois = new ObjectInputStream(request.getInputStream());
			m_ois.setObjectInputFilter(DATA_CONTAINER_CLASSES);
			currentDC = (DataContainer) m_ois.readObject();
		} catch (IOException ioe) {
			FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, ioe.getMessage());
		} catch (ClassNotFoundException cnfe) {
			FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, cnfe.getMessage());
		}
		finally {
			try {
				if (m_ois != null) {
					m_ois.close();
				}
			} catch (IOException e) {
				FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, e.getMessage());
			}
		}
		return currentDC;
	}

	/**
	 * 에이젼트 처리를 수행하고 결과를 DataContainer로 돌려준다.
	 * @param currentDC request에 의해 만들어진 DataContainer
	 * @return 에이전트 처리결과
	 */
	public DataContainer process(DataContainer currentDC) {
		if(agentID == null) {
		    return null;
		}
		//태스크 에이젼트
		else if(agentID.equals("TaskAgent")) {
		    return getTaskAgent(currentDC);
		}
		//op 에이젼트
		else if(agentID.equals("OpAgent")) {
		    return getOpAgent(currentDC);
		}
		//plus property 에이젼트
		else if(agentID.equals("FramePlusPropertiesAgent")) {
		    return getFramePlusPropertiesAgent(currentDC);
		}
		//context property 에이젼트
		else if(agentID.equals("ContextPropertiesAgent")) {
		    return getContextPropertiesAgent(currentDC);
		}
		//plus message 에이젼트
		else if(agentID.equals("MessageAgent")) {
		    return getMessageAgent(currentDC);
		}
		//plus log 에이젼트
		else if(agentID.equals("LogAgent")) {
		    return getLogAgent(currentDC);
		}
		//code 에이젼트
		else if(agentID.equals("CodeAgent")) {
		    return getCodeAgent(currentDC);
		}
		//configuration 에이젼트
		else if(agentID.equals("FramePlusConfigAgent")) {
		    return getFramePlusConfigAgent(currentDC);
		}
		else if(agentID.equals("DataPlusAgent")) {
		    return getDataPlusAgent(currentDC);
		}
		return null;
	}

	/**
	 * 코드 에이전트 처리결과
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getCodeAgent(DataContainer currentDC) {
		CodeManager.getInstance().reload();
		return null;
	}

	/**
	 * 태스크 에이젼트의 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataCotainer
	 */
	protected DataContainer getTaskAgent(DataContainer currentDC) {
		// 서버에서 현재 관리되고 있는 Task 정보를 다시 읽어들임
		TaskManager.getInstance().reLoadAll();
		return null;
	}

	/**
	 * 에이젼트에서 Op 정보를 다시 읽어들이는 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getOpAgent(DataContainer currentDC) {
		OpManager.getInstance().reload();
		return null;
	}

	/**
	 * 에이젼트에서 FramePlusConfig 설정을 저장하고 그 속성을 돌려주는 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getFramePlusConfigAgent(DataContainer currentDC) {
		DataContainer resultDC = new DataContainer();
		DataWindow prop = null;
		FramePlusConfig config = FramePlusConfig.getInstance();
		prop = currentDC.getDataWindow("dw_00");
		if(prop != null) {

			//변경전 config mode
			String orgConfigMode = null;

			//현재 config mode
			String currentConfigMode = null;
			orgConfigMode = config.getProperty("ConfigMode");

			//설정을 저장하고 reload()
			config.store(prop);
			config.reload();

			currentConfigMode = config.getProperty("ConfigMode");

			//configMode가 변경된 경우 framePlusProperties 와 contextProperties를 모두 reload한다.
			if(!orgConfigMode.equals(currentConfigMode)) {
				FramePlusProperties.getInstance().init();
				ContextProperties.getInstance().init();
			}
		}
		resultDC.setObject("FramePlusConfig", config.getProperties());
		return resultDC;
	}

	/**
	 * 에이젼트에서 FramePlusProperty를 조회하거나 저장하는 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getFramePlusPropertiesAgent(DataContainer currentDC) {
		DataContainer resultDC = new DataContainer();
		DataWindow prop = null;
		String op = null;
		//메소드 구분(query인지 save인지)
		op = currentDC.getParameter(AGENT_OP);
		FramePlusProperties bp = FramePlusProperties.getInstance();
		if(AGENT_OP_SAVE.equals(op)) {
			FramePlusConfig config = FramePlusConfig.getInstance();
			if("XML".equals(config.getProperty("ConfigMode"))) {
			    prop = currentDC.getDataWindow("dw_00");
				if(prop != null) {
					bp.store(prop);
				}
			}

			//설정을 저장하고 reload()수행
			bp.reload();
		}
		else if(AGENT_OP_QUERY.equals(op)) {
			resultDC.setObject("FramePlusProperty", bp.getProperties());
			return resultDC;
		}
		return null;
	}

	/**
	 * 에이젼트에서 ContextProperty 설정을 저장하고 다시 읽어들이는 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getContextPropertiesAgent(DataContainer currentDC) {
		DataWindow prop = null;
		ContextProperties cp = ContextProperties.getInstance();

		//설정 저장
		FramePlusConfig config = FramePlusConfig.getInstance();
		if(config.getProperty("ConfigMode").equals("XML")) {
			prop = currentDC.getDataWindow("dw_00");
			if(prop != null) {
				cp.store(prop);
			}
		}
		//설정을 저장하고 reload()수행
		cp.reload();

		return null;
	}

	/**
	 * 메시지 에이젼트의 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getMessageAgent(DataContainer currentDC) {
		MessageManager.getInstance().reload();
		return null;
	}

	/**
	 * 로그 에이젼트의 처리
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 * @return DataContainer
	 */
	protected DataContainer getLogAgent(DataContainer currentDC) {
		IFramePlusLogDAO dao = new FramePlusLogFileDAO();
		String level = currentDC.getParameter("cond_level");
		if("".equals(level)) {
			level = null;
		}
		String date = currentDC.getParameter("cond_date");
		if("".equals(date)) {
		    date = null;
		}

		String userId = currentDC.getParameter("cond_userId");
		if("".equals(userId)) {
		    userId = null;
		}

		String taskId = currentDC.getParameter("cond_taskId");
		if("".equals(taskId)) {
		    taskId = null;
		}

		String requestId = currentDC.getParameter("cond_requestId");
		if("".equals(requestId)) {
		    requestId = null;
		}

		String cate = currentDC.getParameter("cond_category");
		Category category = Category.getCategory(cate);

		DataWindow dw = null;

		try {
			dw = dao.getFramePlusLog(level, date, category, userId, taskId, requestId);
		} catch (AppException ae) {
			FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, ae.getMessage());
		}

		DataContainer resultDC = (DataContainer) currentDC.clone();
		resultDC.setDataWindow("dw_00", dw);
		return resultDC;
	}

	/**
	 * 결과 DataContainer를 http response에 출력한다.
	 *
	 * @param resultDC 출력할 response DataContainer
	 * @param response output stream을 포함한 http response
	 */
	public void write(DataContainer resultDC, HttpServletResponse response) {
		try {
			m_oos = new ObjectOutputStream(response.getOutputStream());
			m_oos.writeObject(resultDC);
		} catch (IOException ioe) {
			FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, ioe.getMessage());
		} finally {
			try {
				if (m_oos != null) {
					m_oos.close();
				}
			} catch (IOException e) {
				FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, e.getMessage());
			}
		}
	}

	/**
	 * 지정된 sql_id의 SQL 인덱스를 제거한다.
	 *
	 * @param currentDC request에 의해 만들어진 DataContainer
	 */
	protected DataContainer getDataPlusAgent(DataContainer currentDC) {
		String sql_id = currentDC.getParameter("sql_id");
		if(sql_id == null || sql_id.length() < 1 ) {
			return null;
		}

		try {
			SQLInvoker sqlInvoker = SQLInvoker.getInstance() ;
			sqlInvoker.deleteIndex(sql_id) ;

		} catch(Exception e) {
		    FramePlusLogManager.getFramePlusLogger().error(Category.APPLICATION, null, null, e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	/*-----------------------------------------------
	 자신이 제어 권한을 가지는 메소드 End
	-----------------------------------------------*/

}
