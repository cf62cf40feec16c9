package com.torritor.frameplus.admin.factory;

import com.torritor.frameplus.admin.app.IXM_MenuDAO;
import com.torritor.frameplus.admin.app.IXM_MessageDAO;
import com.torritor.frameplus.admin.app.IXM_OpDAO;
import com.torritor.frameplus.admin.app.IXM_TaskDAO;
import com.torritor.frameplus.admin.app.IXM_TaskGroupDAO;
import com.torritor.frameplus.admin.app.IXM_TaskOpDAO;
import com.torritor.frameplus.admin.auth.IXM_RoleDAO;
import com.torritor.frameplus.admin.auth.IXM_RoleTaskOpDAO;
import com.torritor.frameplus.admin.auth.IXM_UserRoleDAO;
import com.torritor.frameplus.admin.auth.IXM_UserRolePopupDAO;
import com.torritor.frameplus.admin.config.IXM_FramePlusConfigDAO;
import com.torritor.frameplus.admin.config.IXM_FramePlusPropertiesDAO;
import com.torritor.frameplus.admin.config.IXM_ServerDAO;
import com.torritor.frameplus.admin.config.IXM_ServerGroupDAO;
import com.torritor.frameplus.admin.user.IXM_UserDAO;
import com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO;
import com.torritor.frameplus.admin.utility.IXM_CodeDAO;
import com.torritor.frameplus.admin.utility.IXM_CodeGroupDAO;
import com.torritor.frameplus.admin.utility.IXM_HelpDAO;
import com.torritor.frameplus.admin.utility.IXM_HelpPopupDAO;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;

/**
 * 관리도구의 DAO 들을 생성해 내는 공장.
 * 관리도구의 DAO 를 생성하는 공장의 클래스를 생성한 후 이를 이용해 관리도구의 모든 DAO 를 생성하도록 하기 위한 Abstract 공장
 * 
 */
public abstract class AdminDAOFactory {
    /**
     * 지정된 Factory 클래스를 생성한다.
     * @param factoryName 생성할 Factory 클래스 이름
     * @return 인자로 지정된 AdminDAOFactory 의 실제 클래스
     * @throws FramePlusException AdminDAOFactory 초기화 과정에 이상발생 시 발생 
     */
    public static AdminDAOFactory getInstance(String factoryName) throws FramePlusException {
        AdminDAOFactory factory = null;
        try { 
            factory = (AdminDAOFactory)Class.forName(factoryName).newInstance();
        } catch (Exception e) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error(factoryName + "생성 실패", e);
            throw new FramePlusException(e);
        }
        
        return factory;
    }
    
    /** 사용자정보관련 DAO 생성  */
    public abstract IXM_UserDAO getUserDAO();
    
    /** OP정보관련 DAO 생성  */
    public abstract IXM_OpDAO getOPDAO();

    /** 역할정보관련 DAO 생성  */
    public abstract IXM_RoleDAO getRoleDAO();
    
    /** 사용자/역할관련 DAO 생성  */
    public abstract IXM_UserRoleDAO getUserRoleDAO();
    
    /** 사용자/역할 팝업관련 DAO 생성  */
    public abstract IXM_UserRolePopupDAO getUserRolePopupDAO();
    
    /** 업무정보관련 DAO 생성  */
    public abstract IXM_TaskDAO getTaskDAO();
    
    /** 업무그룹정보관련 DAO 생성  */
    public abstract IXM_TaskGroupDAO getTaskGroupDAO();
    
    /** 역할/업무/OP관련 DAO 생성  */
    public abstract IXM_RoleTaskOpDAO getRoleTaskOpDAO();
    
    /** 메시지정보관련 DAO 생성  */
    public abstract IXM_MessageDAO getMessageDAO();
    
    /** Menu정보관련 DAO 생성  */
    public abstract IXM_MenuDAO getMenuDAO();
    
    /** TaskOp정보관련 DAO 생성  */
    public abstract IXM_TaskOpDAO getTaskOpDAO();
    
    /** 도움말정보관련 DAO 생성  */
    public abstract IXM_HelpDAO getHelpDAO();
    
    /** 도움말팝업관련 DAO 생성  */
    public abstract IXM_HelpPopupDAO getHelpPopupDAO();
    
    /** 코드정보관련 DAO 생성  */
    public abstract IXM_CodeDAO getCodeDAO();
    
    /** 코드그룹정보관련 DAO 생성  */
    public abstract IXM_CodeGroupDAO getCodeGroupDAO();
    
    /** 프로퍼티 DAO 생성  */
    public abstract IXM_FramePlusPropertiesDAO getFramePlusPropertiesDAO();
    
    /** 기반정보 DAO 생성  */
    public abstract IXM_FramePlusConfigDAO getFramePlusConfigDAO();
    
    /** 서버그룹 정보 DAO 생성  */
    public abstract IXM_ServerGroupDAO getServerGroupDAO();
    
    /** 서버정보 DAO 생성  */
    public abstract IXM_ServerDAO getServerDAO();
    
    /** 게시판관리 DAO 생성  */
    public abstract IXM_BoardAdminDAO getBoardAdminDAO();
}
