package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.AppLogManager;

/**
 * <p>
 * XM_UserRolePopupBean Service Class
 */
public class XM_UserRolePopupBean extends GenericBean {

	/**
	 * 사용자 Role 팝업 처리
	 * 
	 * <pre>
	 * <b>process </b>($currentDC, $originalDC)
	 * 	Return Value : 
	 * 	조작상태에 따라 $resultDC 리턴
	 * 	조회 : dw_00 데이터를 $resultDC에 설정하고 리턴
	 * 	저장 : 저장 후 다시 조회한 dw_00 데이터를 $resultDC에 설정하고 리턴
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>조작상태에 따라 사용자에게 할당되지 않은 Role 조회, 사용자 Role 저장 처리</li>
	 * </ul>
	 * 
	 * @param currentDC
	 *            현재 DataContainer
	 * @param originalDC
	 *            원본 DataContainer
	 * @return DataContainer 조회 결과
	 * @throws AppException
	 *             업무처리 실패
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC)
			throws AppException {

		// op starts empty so that a null authInfo matches neither branch, and the empty
		// DataContainer is returned.
		String op = "";

		if (authInfo != null) {
			op = authInfo.getRequestOp();
		}

		DataContainer resultDC = new DataContainer();

		// _Q only queries. _S saves and then queries again, so the popup lists the roles that are
		// still unassigned after the save. Any other op returns an empty DataContainer.
		if (op.equals("_Q")) {
			resultDC = getRoleInfoNotInUser(userInfo, authInfo, currentDC);
		} else if (op.equals("_S")) {
			saveUserRoleInfo(userInfo, authInfo, currentDC);

			resultDC = getRoleInfoNotInUser(userInfo, authInfo, currentDC);
		}

		return resultDC;
	}

	/**
	 * 인증관련 DB 처리를 의미하는 DAO 반환
	 * 
	 * <pre>
	 * <b>getDAOImpl </b>(userInfo, authInfo)
	 * 	Return Value : 인증관련 DB 처리를 의미하는 IXM_UserRolePopupDAO Interface 반환
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>설정된 Admin DAO Factory로부터 IXM_UserRolePopupDAO 구현체 반환 처리</li>
	 * </ul>
	 * 
	 * @param userInfo
	 *            사용자정보
	 * @param authInfo
	 *            인증정보
	 * @return IXM_UserRolePopupDAO 사용자 Role 팝업 DB 처리를 의미하는 Interface
	 * @throws AppException
	 *             처리실패
	 */
	private IXM_UserRolePopupDAO getDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException {
		DefaultAdminDAOFactory factory = null;
		IXM_UserRolePopupDAO dao = null;

		try {
			FramePlusConfig config = FramePlusConfig.getInstance();
			// Falls back to DefaultAdminDAOFactory when DAOFactory.Admin is not configured.
			String factoryName = config.getProperty("DAOFactory.Admin",
					"com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");

			// The configured class must be DefaultAdminDAOFactory or a subclass of it. Otherwise
			// the cast throws ClassCastException, which this catch does not handle.
			factory = (DefaultAdminDAOFactory) AdminDAOFactory.getInstance(factoryName);
			dao = factory.getUserRolePopupDAO();
		} catch (FramePlusException e) {
			// Only FramePlusException is converted. The cause is carried into the AppException
			// only as message text.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(),
					authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}

		return dao;
	}

	/**
	 * 사용자에게 할당되지 않은 Role정보를 조회
	 * 
	 * <pre>
	 * <b>getRoleInfoNotInUser </b>(userInfo, authInfo, $currentDC)
	 * 	Return Value : dw_00 데이터를 resultDC에 설정
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>사용자에게 할당되지 않은 Role정보 조회 처리</li>
	 * </ul>
	 * 
	 * @param userInfo
	 *            사용자정보
	 * @param authInfo
	 *            인증정보
	 * @param currentDC
	 *            현재 DataContainer
	 * @return DataContainer dw_00 데이터를 resultDC에 설정하고 리턴
	 * @throws AppException
	 *             업무처리 실패
	 */
	private DataContainer getRoleInfoNotInUser(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC)
			throws AppException {

		DataContainer resultDC = new DataContainer();

		IXM_UserRolePopupDAO dao = getDAOImpl(userInfo, authInfo);

		// currentDC must carry PagingInfo, because the page to fetch comes from the request.
		PagingInfo pagingUtil = currentDC.getPagingInfo();

		int pageIndex = pagingUtil.getPageIndex();

		String userId = currentDC.getParameter("masterKey");
		String userName = currentDC.getParameter("masterName");

		String roleId = currentDC.getParameter("cond_roleId");
		String roleName = currentDC.getParameter("cond_roleName");

		// The search inputs are echoed back before the wildcards are added, so the screen gets
		// back exactly what the user typed.
		resultDC.setParameter("masterKey", userId);
		resultDC.setParameter("masterName", userName);
		resultDC.setParameter("cond_roleId", roleId);
		resultDC.setParameter("cond_roleName", roleName);

		// Search inputs become LIKE patterns. "ADM" becomes "%ADM%", and null or empty becomes
		// "%", which matches every non-null value.
		if (roleId != null && !(roleId.equals(""))) {
			roleId = "%" + roleId + "%";
		} else {
			roleId = "%";
		}

		if (roleName != null && !(roleName.equals(""))) {
			roleName = "%" + roleName + "%";
		} else {
			roleName = "%";
		}

		// userId is the user whose assigned roles are excluded. userInfo.getId() is passed as
		// loginId.
		DataWindow dw = dao.getRoleInfoNotInUser(userInfo.getId(), authInfo.getTaskId(), userId, roleId, roleName,
				pageIndex);
		// The screen finds this result under the name dw_00.
		dw.setName("dw_00");
		resultDC.addDataWindow(dw);
		return resultDC;
	}

	/**
	 * 사용자에 대한 Role정보를 저장
	 * 
	 * <pre>
	 * <b>saveUserRoleInfo </b>(userInfo, authInfo, $currentDC)
	 * 	Return Value : 저장건수
	 * </pre>
	 * 
	 * 처리기능
	 * <ul>
	 * <li>사용자에 대한 Role정보 저장 처리</li>
	 * </ul>
	 * 
	 * @param userInfo
	 *            사용자정보
	 * @param authInfo
	 *            인증정보
	 * @param currentDC
	 *            현재 DataContainer
	 * @return int 저장건수
	 * @throws AppException
	 *             업무처리 실패
	 */
	private int saveUserRoleInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException {
		int cnt = 0;

		// Saving is delegated to XM_UserRoleBean with the same currentDC.
		XM_UserRoleBean userRole = new XM_UserRoleBean();

		cnt = userRole.saveUserRoleInfo(userInfo, authInfo, currentDC);

		return cnt;
	}
}
