/*
 * Runs a dynamic query for the admin module. process stores the caller's user and auth info in
 * fields, then queries only when the requested operation is "_O"; any other case returns an empty
 * DataContainer. getTableData and getDAOImpl read those fields, so they depend on process having
 * set them first.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;

/**
 *
 *  DB 에 Dynamic한 SQL문장을 실행하다.
 */

public class XM_DBScriptingBean extends GenericBean {
    
    private UserInfo userInfo = null;
    
    private AuthInfo authInfo = null;
    
    
    public XM_DBScriptingBean() {}
    
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo,DataContainer currentDC, DataContainer originalDC) throws AppException {
    	
    	this.userInfo = userInfo;
    	
    	this.authInfo = authInfo;
    	
    	String opCode = null;
    	
    	// With no authInfo the op stays null, so no query runs; this also means getTableData is
    	// only reached with authInfo set.
    	if(authInfo != null){
    		
    	opCode = authInfo.getRequestOp();
    	
    	}
    	
    	DataContainer rltDC = new DataContainer();
    	
    	
    	if("_O".equals(opCode)){
    		
    		rltDC = getTableData(currentDC);
    		
    	}
    	
    	return rltDC;
    }

    /**
     * SQL 실행 결과를 돌려준다.
     * @param currentDC
     * @return SQL 실행 결과
     */
    private DataContainer getTableData(DataContainer currentDC) throws AppException {
        if (currentDC == null){
        	
        	return new DataContainer();
        	
        }
        
        IXM_DBScriptingDAO dao = this.getDAOImpl(this.userInfo ,this.authInfo);
        
        // The auth info's task id is what goes to the DAO as its SQL argument; currentDC only
        // decides whether the call happens.
        DataContainer rltDC = dao.getData(userInfo.getId(), authInfo.getTaskId());
        
        return rltDC;
    }

    /**
     * Admin DAO Factory로부터 DB Scripting DAO 구현체를 얻는다.
     * @return DAO
     */
    private IXM_DBScriptingDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
        DefaultAdminDAOFactory factory = null;
        
        IXM_DBScriptingDAO dao = null;
        
        try{
            FramePlusConfig config = FramePlusConfig.getInstance();

            String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

            // The configured class must be DefaultAdminDAOFactory or a subclass, or this cast
            // throws ClassCastException, which the catch below does not handle.
            factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);

            dao = factory.getDBScriptingDAO();
            
            return dao;
        }
        
        catch(FramePlusException e){
            AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
            // Factory failures are logged with caller and task id, then rethrown as AppException
            // carrying the original message.
            throw new AppException("admin factory 생성 실패 " + e.getMessage());
        }
    }
}
