/*
 * Handles the save request from the menu popup. process reads the request operation from AuthInfo.
 * For "_S" it takes row 0 of DataWindow dw_01, computes the new menu's depth through
 * XM_MenuSupport, and inserts the menu through an IXM_MenuDAO from the configured admin DAO
 * factory. It then returns a count message and the caller's cond_menuGroupId. Any other operation,
 * or a null AuthInfo, returns an empty DataContainer.
 */
package com.torritor.frameplus.admin.app;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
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

/** 시스템 업무에 대한 Controller Class이다. */
public class XM_MenuPopupBean extends GenericBean {

  public XM_MenuPopupBean() {
  }

  public DataContainer process(UserInfo userInfo,
                              AuthInfo authInfo,
                              DataContainer currentDC,
                              DataContainer originalDC) throws AppException {

    // op starts as an empty string, so a null authInfo leads to an empty result instead of failing
    // on equals.
    String op = "";
    if(authInfo != null) op = authInfo.getRequestOp();
    DataContainer resultDC = new DataContainer();
    if(op.equals("_S")) {
      // Insert Operation
      int cnt = createMenuInfo(userInfo, authInfo, currentDC);
      // The inserted row count fills both arguments of message XX00002.
      Message msg =  MessageManager.getInstance().createMessage("XX00002", Integer.toString(cnt), Integer.toString(cnt));
      resultDC.setMessage(msg);

      // cond_menuGroupId is copied back so the caller keeps its group filter.
      String cond_menuGroupId = currentDC.getParameter("cond_menuGroupId");
      resultDC.setParameter("cond_menuGroupId", cond_menuGroupId);
    }
    return resultDC;
  }

  /** IXM_MenuDAO 를 생성한다. */
  private IXM_MenuDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
    DefaultAdminDAOFactory factory = null;
    IXM_MenuDAO dao = null;

    try {
      FramePlusConfig config = FramePlusConfig.getInstance();
      // The factory class name comes from DAOFactory.Admin and falls back to
      // DefaultAdminDAOFactory. Whatever class is configured must be castable to
      // DefaultAdminDAOFactory.
      String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
      factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
      dao = factory.getMenuDAO();
    } catch(FramePlusException e) {
      AppLogManager.getInstance().getLogger("frameplus.admin").error("admin factory 생성 실패", e);
      throw new AppException("XX0009", "admin factory 생성",
        "admin factory 생성 실패 " + e.getMessage());
    }
    return dao;
  }

  /** 메뉴정보를 등록한다. */
  public int createMenuInfo(UserInfo userInfo,
                            AuthInfo authInfo,
                            DataContainer currentDC)
      throws AppException {
    int cnt = 0;
    IXM_MenuDAO dao = getDAOImpl(userInfo, authInfo);

    DataWindow insDW = currentDC.getDataWindow("dw_01");
    // Fields are read by column position from row 0. Column 6 is not read, because depth is
    // computed below instead.
    String name   = insDW.get(0, 0);
    String uri    = insDW.get(0, 1);
    String target = insDW.get(0, 2);
    String menuText   = insDW.get(0, 3);
    String folder = insDW.get(0, 4);
    String parentId = insDW.get(0, 5);
    String taskId = insDW.get(0, 7);
    String useYn = insDW.get(0, 8);

    // A null or blank folder or use flag defaults to "N".
    if(folder == null || folder.equals("") || folder.trim().equals("")) folder = "N";
    if(useYn == null || useYn.equals("") || useYn.trim().equals("")) useYn = "N";

    XM_MenuSupport support = new XM_MenuSupport();
    // depth 계산
    int depth = 0;
    // A menu with no parent is top level, with depth 0. Otherwise its depth is the parent's depth
    // plus one, so under a depth-1 parent it becomes 2.
    if(parentId != null && !parentId.equals("")) {
      depth = support.calculateDepth(userInfo.getId(), authInfo.getTaskId(), parentId);
    }
    // menuId is passed as null because the DAO takes the key from a sequence.
    cnt = dao.createMenuInfo(userInfo.getId(), authInfo.getTaskId(), null, name, uri, target, menuText, folder, parentId, depth, taskId, useYn);

    return cnt;
  }

}
