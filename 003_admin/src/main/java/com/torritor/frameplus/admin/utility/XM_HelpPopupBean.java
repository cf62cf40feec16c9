package com.torritor.frameplus.admin.utility;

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
import com.torritor.frameplus.util.StringUtil;

/**
 * <pre>
 * 클래스명    : XM_HelpPopupBean
 * 설명        : 도움말 Bean
 * </pre>
 */

//-- [START_GEN]

public class XM_HelpPopupBean extends GenericBean {

	// -- [START_SRC_AREA]
	
	private static final String QRY_OP             = "_Q";
	
	// -- [END_SRC_AREA]

	/**
	 * <pre>
	 * 메소드명    : process
	 * 설명        : 도움말 Bean
	 * 
	 * [DataContainer 전송인자정보]
	 * 필드명            타입       인자                 설명
	 * ------------------------------------------------------------
	 *  masterKey     Parameter  도움말 ID( 업무ID : 테스크ID )
	 * ------------------------------------------------------------
	 * 
	 * [DataContainer 수신인자정보]
	 * 필드명            타입       아이디               설명
	 * ------------------------------------------------------------
	 *  dw_01         DataWindow -                    도움말 상세내역
	 * ------------------------------------------------------------
	 * </pre>
	 * 
	 * @param objUserInfo 정보를 저장하고 있는 UserInfo Object
	 * @param objAuthInfo 정보를 저장하고 있는 AuthInfo Object
	 * @param objCurrentDC 현재 가지고 있는 DataContainer Object
	 * @param objOriginalDC 원래 가지고 있는 DataContainer Object
	 * @return Result DataContainer
	 */
//-- [END_GEN]

	public DataContainer process(UserInfo objUserInfo, AuthInfo objAuthInfo, DataContainer objCurrentDC, DataContainer objOriginalDC) throws AppException {
		//-- [START_SRC_AREA]
		
		String strOp = "";
		// Without an AuthInfo the op stays empty, so no lookup runs and an empty result is
		// returned.
		if ( objAuthInfo != null ) {
			strOp = objAuthInfo.getRequestOp();
		}		
		DataContainer objResultDC = new DataContainer();
		// request
		String masterKey            = StringUtil.nvl(objCurrentDC.getParameter("masterKey"), "");
		// The DAO is obtained before the op check, so a factory failure raises AppException even
		// for requests that never query.
		IXM_HelpPopupDAO dao = getDAOImpl(objUserInfo, objAuthInfo);
		// Only the "_Q" op queries; any other op returns an empty DataContainer.
		if ( QRY_OP.equals(strOp) ) { // 조회
			
			// 도움말 상세조회
			DataWindow dw = dao.getHelpInfo(objUserInfo.getId(), objAuthInfo.getTaskId(), masterKey);
			// A null DataWindow and a zero-row one are treated alike: no "dw_01" is set and
			// message XX00011 is attached instead, with masterKey (empty if absent) as both
			// arguments.
			if ( dw != null && dw.getRowCount() >= 1 ) {
				objResultDC.setDataWindow("dw_01", dw );
			}else{
				// 도움말이 없을 때 안내 메시지
				Message objMsg = MessageManager.getInstance().createMessage("XX00011", masterKey, masterKey);
				// result.
				objResultDC.setMessage(objMsg);
			}
		}
		
		return objResultDC;
		
		// -- [END_SRC_AREA]
	} // end 'process'

	// -- [START_SRC_AREA]

	private IXM_HelpPopupDAO getDAOImpl( UserInfo objUserInfo, AuthInfo objAuthInfo) throws AppException {
		DefaultAdminDAOFactory objFactory  = null;
		IXM_HelpPopupDAO dao      = null;
		try {
			FramePlusConfig objConfig = FramePlusConfig.getInstance();
			// The configured factory class falls back to DefaultAdminDAOFactory when the property
			// is not set.
			String strFactoryName = objConfig.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			// The configured factory must be a DefaultAdminDAOFactory or a subclass; otherwise the
			// cast throws ClassCastException, which this catch does not handle.
			objFactory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(strFactoryName);
			dao = objFactory.getHelpPopupDAO();
		}catch(FramePlusException e) {
			AppLogManager.getInstance().getLogger("frameplus.admin").error(objUserInfo.getId(), objAuthInfo != null ? objAuthInfo.getTaskId() : null, "admin factory 생성 실패", e);
			// Only the message text is carried over; the original exception is kept in the log
			// alone.
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		return dao;
	}

	// -- [END_SRC_AREA]

} // end of class

//-- [END_GEN]
