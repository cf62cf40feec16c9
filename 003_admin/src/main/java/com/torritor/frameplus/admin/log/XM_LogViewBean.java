/*
 * Shows a server's log by forwarding the request's DataContainer over HTTP to a log agent on the
 * server named in "cond_server", then returning a clone of the current container with the agent's
 * "dw_00" data window set on it. ServerManager maps the name to a ServerInfo, whose URL form gives
 * the agent endpoint.
 */
package com.torritor.frameplus.admin.log;

import com.torritor.frameplus.admin.connection.HttpConnector;
import com.torritor.frameplus.admin.server.ServerInfo;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.AppException;

/**
 * 
 * 서버의 로그파일을 보여주는 Bean
 * 
 * 
 * 
 */
public class XM_LogViewBean extends GenericBean {

    /**
     * 업무처리메서드
     * @param userInfo 사용자정보
     * @param authInfo 권한정보
     * @param currentDC 현재 DataContainer
     * @param originalDC Client 에서 전송된 Datacontainer
     * @return 생성된 DataContainer
     * @throws AppException 업무처리 과정중 발생예외
     */
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo,
            DataContainer currentDC, DataContainer originalDC)
            throws AppException {
        String serverName = currentDC.getParameter("cond_server");
        
        // A missing or empty server name is rejected here, before any lookup or network call.
        if(serverName == null || serverName.equals("")) {
            throw new AppException("대상 서버가 정의되지 않았습니다.");
        }

        ServerManager manager = ServerManager.getInstance();
        ServerInfo serverInfo = manager.getServerInfo(serverName);
        String serverAgentUrl = serverInfo.getURLForm() + "/agent/LogAgent";
        // Cloning keeps the current container's other contents in the reply; only "dw_00" is
        // replaced below.
        DataContainer resultDC = (DataContainer)currentDC.clone();
        
        // Agent로 부터 업무처리결과 가져옴
        DataContainer tempDC = null;
        DataWindow tempDW = null;
        HttpConnector httpConnector = new HttpConnector(serverAgentUrl);
        tempDC = httpConnector.process(currentDC);
        
        
        // If the agent returns no container, tempDW stays null and "dw_00" is set to null in the
        // result.
        if(tempDC != null) {
            tempDW = tempDC.getDataWindow("dw_00");
        }        
        resultDC.setDataWindow("dw_00", tempDW);
        
        return resultDC;
    }
}
