package com.torritor.frameplus.admin.factory.impl;

import com.torritor.frameplus.admin.app.IXM_DBScriptingDAO;
import com.torritor.frameplus.admin.app.IXM_MenuDAO;
import com.torritor.frameplus.admin.app.IXM_MessageDAO;
import com.torritor.frameplus.admin.app.IXM_OpDAO;
import com.torritor.frameplus.admin.app.IXM_TaskDAO;
import com.torritor.frameplus.admin.app.IXM_TaskGroupDAO;
import com.torritor.frameplus.admin.app.IXM_TaskOpDAO;
import com.torritor.frameplus.admin.app.XM_DBScriptingDAO;
import com.torritor.frameplus.admin.app.XM_MenuDAO;
import com.torritor.frameplus.admin.app.XM_MessageDAO;
import com.torritor.frameplus.admin.app.XM_OpDAO;
import com.torritor.frameplus.admin.app.XM_TaskDAO;
import com.torritor.frameplus.admin.app.XM_TaskGroupDAO;
import com.torritor.frameplus.admin.app.XM_TaskOpDAO;
import com.torritor.frameplus.admin.auth.IXM_RoleDAO;
import com.torritor.frameplus.admin.auth.IXM_RoleTaskOpDAO;
import com.torritor.frameplus.admin.auth.IXM_UserRoleDAO;
import com.torritor.frameplus.admin.auth.IXM_UserRolePopupDAO;
import com.torritor.frameplus.admin.auth.XM_RoleDAO;
import com.torritor.frameplus.admin.auth.XM_RoleTaskOpDAO;
import com.torritor.frameplus.admin.auth.XM_UserRoleDAO;
import com.torritor.frameplus.admin.auth.XM_UserRolePopupDAO;
import com.torritor.frameplus.admin.config.IXM_FramePlusConfigDAO;
import com.torritor.frameplus.admin.config.IXM_FramePlusPropertiesDAO;
import com.torritor.frameplus.admin.config.IXM_ServerDAO;
import com.torritor.frameplus.admin.config.IXM_ServerGroupDAO;
import com.torritor.frameplus.admin.config.IXM_ServerGroupTaskDAO;
import com.torritor.frameplus.admin.config.XM_FramePlusConfigDAO;
import com.torritor.frameplus.admin.config.XM_FramePlusPropertiesDAO;
import com.torritor.frameplus.admin.config.XM_ServerDAO;
import com.torritor.frameplus.admin.config.XM_ServerGroupDAO;
import com.torritor.frameplus.admin.config.XM_ServerGroupTaskDAO;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.user.IXM_UserDAO;
import com.torritor.frameplus.admin.user.XM_UserDAO;
import com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO;
import com.torritor.frameplus.admin.utility.IXM_CodeDAO;
import com.torritor.frameplus.admin.utility.IXM_CodeGroupDAO;
import com.torritor.frameplus.admin.utility.IXM_HelpDAO;
import com.torritor.frameplus.admin.utility.IXM_HelpPopupDAO;
import com.torritor.frameplus.admin.utility.XM_BoardAdminDAO;
import com.torritor.frameplus.admin.utility.XM_CodeDAO;
import com.torritor.frameplus.admin.utility.XM_CodeGroupDAO;
import com.torritor.frameplus.admin.utility.XM_HelpDAO;
import com.torritor.frameplus.admin.utility.XM_HelpPopupDAO;

/**
 *  Default AdminDAOFactory
 * 
 *  
 *
 */
public class DefaultAdminDAOFactory extends AdminDAOFactory {

    /** 사용자정보관련 DAO 생성  */
    public IXM_UserDAO getUserDAO() { return new XM_UserDAO(); }
    
    /** OP정보관련 DAO 생성  */
    public IXM_OpDAO getOPDAO() { return new XM_OpDAO(); }

    /** 역할정보관련 DAO 생성  */
    public IXM_RoleDAO getRoleDAO() { return new XM_RoleDAO(); }
    
    /** 사용자/역할관련 DAO 생성  */
    public IXM_UserRoleDAO getUserRoleDAO() { return new XM_UserRoleDAO(); }
    
    /** 사용자/역할 팝업관련 DAO 생성  */
    public IXM_UserRolePopupDAO getUserRolePopupDAO() { return new XM_UserRolePopupDAO(); }
    
    /** 업무정보관련 DAO 생성  */
    public IXM_TaskDAO getTaskDAO() { return new XM_TaskDAO(); }
    
    /** 업무그룹정보관련 DAO 생성  */
    public IXM_TaskGroupDAO getTaskGroupDAO() { return new XM_TaskGroupDAO(); }
    
    /** 역할/업무/OP관련 DAO 생성  */
    public IXM_RoleTaskOpDAO getRoleTaskOpDAO() { return new XM_RoleTaskOpDAO(); }
    
    /** 메시지정보관련 DAO 생성  */
    public IXM_MessageDAO getMessageDAO() { return new XM_MessageDAO(); }
    
    /** Menu정보관련 DAO 생성  */
    public IXM_MenuDAO getMenuDAO() { return new XM_MenuDAO(); }
    
    /** TaskOp정보관련 DAO 생성  */
    public IXM_TaskOpDAO getTaskOpDAO() { return new XM_TaskOpDAO(); }
    
    /** 도움말정보관련 DAO 생성  */
    public IXM_HelpDAO getHelpDAO() { return new XM_HelpDAO(); }
    
    /** 코드정보관련 DAO 생성  */
    public IXM_CodeDAO getCodeDAO() { return new XM_CodeDAO(); }
    
    /** 코드그룹정보관련 DAO 생성  */
    public IXM_CodeGroupDAO getCodeGroupDAO() { return new XM_CodeGroupDAO(); }
    
    /** 프로퍼티 DAO 생성  */
    public IXM_FramePlusPropertiesDAO getFramePlusPropertiesDAO() { return new XM_FramePlusPropertiesDAO(); }
    
    /** 기반정보 DAO 생성  */
    public IXM_FramePlusConfigDAO getFramePlusConfigDAO() { return new XM_FramePlusConfigDAO(); }
    
    /** 서버그룹 정보 DAO 생성  */
    public IXM_ServerGroupDAO getServerGroupDAO() { return new XM_ServerGroupDAO(); }
    
    /** 서버정보 DAO 생성  */
    public IXM_ServerDAO getServerDAO() { return new XM_ServerDAO(); }
    
    /** 게시판관리 DAO 생성  */
    public IXM_BoardAdminDAO getBoardAdminDAO() { return new XM_BoardAdminDAO(); }

    /** 도움말팝업관련 DAO 생성 */
    public IXM_HelpPopupDAO getHelpPopupDAO() { return new XM_HelpPopupDAO(); }

    /** 서버그룹의업무 정보 DAO 생성  */
    public IXM_ServerGroupTaskDAO getServerGroupTaskDAO() { return new XM_ServerGroupTaskDAO(); }
    
    /** DB 스크립트 관련 DAO 생성  */
    public IXM_DBScriptingDAO getDBScriptingDAO() { return new XM_DBScriptingDAO(); }
}
