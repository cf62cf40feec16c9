package com.torritor.frameplus.admin.auth;

import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.admin.user.IXM_UserDAO;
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
 * @brief 사용자의 역할(권한그룹 및 직무)을 조회/생성/삭제하는 유스케이스 처리 로직.
 */
public class XM_UserRoleBean extends GenericBean {
    
	/**
	 * These are matched case-insensitively against the gubun argument of getDAOImpl.
	 */
	private final String USER_DAO      = "XM_UserDAO";
	private final String USER_ROLE_DAO = "XM_UserRoleDAO";
	
	/**
	 * process.
	 * @param userInfo UserInfo 			- 사용자 정보 VO
	 * @param authInfo AuthInfo 			- 권한및 요청 정보
	 * @param currentDC 		DataContainer - 현 요청으로 넘어온 DataContainer
	 * @param originalDC 		DataContainer - 원본 DataContainer
	 * @return DataContainer
	 * @throws AppException the app exception
	 */
	public DataContainer process(
			UserInfo userInfo,
			AuthInfo authInfo,
			DataContainer currentDC,
			DataContainer originalDC
			)  throws AppException {

		//결과 데이터랩을 생성
		DataContainer resultDC = null;

		//요청 OP 정보를 확보한다.
		String op = authInfo.getRequestOp();

		//확보한 op값을 처리한다.
		if (op.equals("_Q")) {
			// A query dispatches on the paging action. Any op other than "_Q" or "_D" returns
			// null.
			resultDC = getUserRoleInfo(userInfo, authInfo, currentDC);
		} else if (op.equals("_D")) {
			// After a delete, dw_01 is reloaded from page 1 for the current row of the dw_00 sent
			// in the request.
			removeUserRoleInfo(userInfo, authInfo, currentDC);
			resultDC = doSelectAfterDel(userInfo, authInfo, currentDC);
		}
		
	    //작업 결과를 리턴한다.
	    return resultDC;
	}//end process()
	
	/**
	 * Returns null for any gubun other than USER_DAO or USER_ROLE_DAO. Callers cast the result to
	 * the matching DAO interface.
	 */
	private Object getDAOImpl(
			UserInfo userInfo,
			AuthInfo authInfo,
			String gubun
	) throws AppException{

		DefaultAdminDAOFactory	   adminDAOFactory = 	 null;
		Object					   retObj	 	   = 	 null;
		IXM_UserDAO   	   		   userDao 		   = 	 null;
		IXM_UserRoleDAO    		   userRoledao    = 	 null;
		
		try{
			// ROLE DAO 정보 생성 ...
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory"); 
			adminDAOFactory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			
			if(gubun.equalsIgnoreCase(USER_DAO)){
				userDao = adminDAOFactory.getUserDAO();
				retObj = (Object)userDao;
			}else if(gubun.equalsIgnoreCase(USER_ROLE_DAO)){
				userRoledao = adminDAOFactory.getUserRoleDAO();
				retObj = (Object)userRoledao;
			}
		}catch(FramePlusException e){

			AppLogManager.getInstance()
							.getLogger("frameplus.admin")
							.error(userInfo.getId(),authInfo.getTaskId(),"admin factory 생성 실패", e);

			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		return retObj;
	}
	/**
	 * 사용자코드-역할(권한그룹, 직무)를 페이징 액션에 따라 조회한다.
	 * @param userInfo UserInfo - 사용자 정보 VO
	 * @param authInfo 		  AuthInfo - 권한및 요청 정보
	 * @param currentDC 		  DataContainer  - 현 요청으로 넘어온 DataContainer
	 * @return resultDC DataContainer - response data container
	 * @throws AppException AppException
	 */
	private DataContainer getUserRoleInfo(
					UserInfo userInfo,
					AuthInfo authInfo,
					DataContainer currentDC
	) throws AppException{

		DataContainer resultDC = null;

		PagingInfo pagingUtil = currentDC.getPagingInfo();

		// Only "FP", "RC", "PP" and "NO" are handled. Any other action returns null.
		if (pagingUtil.getAction().equals("FP")) {
			resultDC = doSelectAll(userInfo, authInfo, currentDC);
		} else if (pagingUtil.getAction().equals("RC")) { 			
			resultDC = rcSelect(userInfo, authInfo, currentDC);
		} else if (pagingUtil.getAction().equals("PP")) {			
			resultDC = ppSelect(userInfo, authInfo, currentDC);
		} else if (pagingUtil.getAction().equals("NO")) {
			resultDC = doSelectAfterDel(userInfo, authInfo, currentDC);
		}

		return resultDC;
	}//end getUserRoleInfo()
	
	/**
	 * 사용자코드-역할(권한그룹, 직무)를 전체 건수 조회 기능이다.
	 * @param userInfo UserInfo - 사용자 정보 VO
	 * @param authInfo AuthInfo - 권한및 요청 정보
	 * @param currentDC DataContainer  - 현 요청으로 넘어온 DataContainer
	 * @return resultDC DataContainer - response data container
	 * @throws AppException AppException
	 */
	private DataContainer doSelectAll(
					UserInfo		userInfo,
					AuthInfo 		authInfo,
					DataContainer 	currentDC
	) throws AppException{

		DataContainer  resultDC = new DataContainer();
		IXM_UserDAO    userDao = (IXM_UserDAO)getDAOImpl(userInfo, authInfo, USER_DAO);
		IXM_UserRoleDAO      roleDao = (IXM_UserRoleDAO)getDAOImpl(userInfo, authInfo, USER_ROLE_DAO);

		String[] arg = getCondParameter(currentDC, resultDC);
		String userId = arg[0];
		String userName = arg[1];
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();
		int dw_00_pageIndex = pagingUtil.getPageIndex();		
		
		DataWindow dw_00 = userDao.getAllUserInfo(userInfo.getId(),authInfo.getTaskId(),userId ,userName ,dw_00_pageIndex);
		
		dw_00.setName("dw_00");
		resultDC.addDataWindow(dw_00);

		if(dw_00 != null && dw_00.getRowCount() > 0) {
			// The roles shown belong to the current row of dw_00 and always start at page 1. When
			// dw_00 is empty, no dw_01 is added.
			String masterKey = dw_00.get(dw_00.getRowIndex(), 0);
			int pageIndex =	1;
			DataWindow dw_01 = roleDao.getUserRoleInfo(userInfo.getId(),authInfo.getTaskId(),masterKey, pageIndex);
			dw_01.setName("dw_01");
			resultDC.addDataWindow(dw_01);	
		}

		return resultDC;
	}//end doSelectAll()
	
	/**
	 * 사용자코드-역할(권한그룹, 직무)를 페이지 이동 시 조회한다.
	 * @param userInfo UserInfo - 사용자 정보 VO
	 * @param authInfo AuthInfo - 권한및 요청 정보
	 * @param currentDC DataContainer  - 현 요청으로 넘어온 DataContainer
	 * @return resultDC DataContainer - response data container
	 * @throws AppException AppException
	 */
	private DataContainer ppSelect(
					UserInfo 		userInfo, 
					AuthInfo 		authInfo, 
					DataContainer 	currentDC
	) throws AppException {
		
		IXM_UserDAO    userDao = (IXM_UserDAO)getDAOImpl(userInfo, authInfo, USER_DAO);
		IXM_UserRoleDAO      roleDao = (IXM_UserRoleDAO)getDAOImpl(userInfo, authInfo, USER_ROLE_DAO);
		
		DataContainer resultDC = new DataContainer();

		String[] arg = getCondParameter(currentDC, resultDC);
		String userId = arg[0];
		String userName = arg[1];
		
		PagingInfo pagingUtil = currentDC.getPagingInfo();

		// Paging dw_00 re-queries users for the new page and loads roles for row 0 of that page.
		// Paging dw_01 keeps the request's dw_00 and pages the roles of its current row.
		if (pagingUtil.getDWName().equals("dw_00")) {
			DataWindow dw_00 = userDao.getAllUserInfo(userInfo.getId(), authInfo.getTaskId(), userId, userName, pagingUtil.getPageIndex());
			resultDC.setDataWindow("dw_00", dw_00);
			
			if(dw_00.getRowCount() > 0) {
				String masterKey = dw_00.get(0, 0);
				
				DataWindow dw_01 = roleDao.getUserRoleInfo(userInfo.getId(),authInfo.getTaskId(),masterKey, 1);
				resultDC.setDataWindow("dw_01", dw_01);
			}
		}else {
			DataWindow dw_00 = currentDC.getDataWindow("dw_00"); 
			resultDC.setDataWindow("dw_00", dw_00);
			String masterkey = dw_00.get(dw_00.getRowIndex(), 0);
			
			DataWindow dw_01 = roleDao.getUserRoleInfo(userInfo.getId(),authInfo.getTaskId(),masterkey, pagingUtil.getPageIndex());
			resultDC.setDataWindow("dw_01", dw_01);
		}
		
		return resultDC;
	}//end ppSelect
	
	/**
	 * 선택된 사용자의 역할(권한그룹, 직무)를 조회한다.
	 * @param userInfo UserInfo - 사용자 정보 VO
	 * @param authInfo AuthInfo - 권한및 요청 정보
	 * @param currentDC DataContainer  - 현 요청으로 넘어온 DataContainer
	 * @return resultDC DataContainer - response data container
	 * @throws AppException AppException
	 */
	private DataContainer rcSelect(
					UserInfo 		userInfo, 
					AuthInfo 		authInfo, 
					DataContainer 	currentDC
	) throws AppException {
		
		IXM_UserRoleDAO roleDao = (IXM_UserRoleDAO)getDAOImpl(userInfo, authInfo, USER_ROLE_DAO);
		
		DataContainer resultDC = new DataContainer();

		getCondParameter(currentDC, resultDC);
		
		String masterKey;
		DataWindow dw_00;
		PagingInfo pagingUtil = currentDC.getPagingInfo();

		// A row change is supported only on dw_00. Any other window name throws an unchecked
		// RuntimeException, not AppException.
		if (pagingUtil.getDWName().equals("dw_00")) {
			dw_00 = currentDC.getDataWindow("dw_00"); 
			resultDC.setDataWindow("dw_00", dw_00);
			masterKey = dw_00.get(dw_00.getRowIndex(), 0);
		}else {
			throw new RuntimeException("Error 이거 보이면 안되는 것입니다.");
		}
		
		// Roles for the newly selected user are always reloaded from page 1.
		DataWindow dw_01 = roleDao.getUserRoleInfo(userInfo.getId(), authInfo.getTaskId(), masterKey, 1);
		resultDC.setDataWindow("dw_01", dw_01);

		return resultDC;
	}//end rcSelect
	
	/**
	 * 조회 조건을 결과 DataContainer에 되돌려 넣고 Like 절용 값으로 변환한다.
	 * @param currentDC 현 요청으로 넘어온 DataContainer
	 * @param resultDC 결과 DataContainer
	 * @return {사용자코드 조건, 사용자명 조건}
	 */
	private String[] getCondParameter(
					DataContainer currentDC, 
					DataContainer resultDC
	) {
	
		//조회 조건 데이터를 추출한다.
		String userId	= currentDC.getParameter("cond_userId");
		String userName = currentDC.getParameter("cond_userName");
		
		resultDC.setParameter("cond_userId"	, userId);
		resultDC.setParameter("cond_userName", userName);

		//조회조건 값이 있으면 Like 절 처리를 하기 위해서 % %를 붙인다.
		if (userId != null && !userId.equals(""))  userId = "%" + userId  + "%";
		else  userId = "%";

		//조회조건 값이 있으면 Like 절 처리를 하기 위해서 % %를 붙인다.
		if (userName != null && !userName.equals(""))  userName = "%" + userName + "%";
		else userName = "%";

		// The returned order is {user id pattern, user name pattern}. Callers read them as arg[0]
		// and arg[1].
		return new String[] {userId, userName};
	}//end getCondParameter
	
	/**
	 * 사용자코드-역할(권한그룹, 직무)를 등록한다. 
	 * @param userInfo UserInfo - 사용자 정보 VO
	 * @param authInfo AuthInfo - 권한및 요청 정보
	 * @param currentDC DataContainer  - 현 요청으로 넘어온 DataContainer
	 * @return int 처리된 건수
	 * @throws AppException AppException
	 */
	public int saveUserRoleInfo(
					UserInfo 		userInfo, 
					AuthInfo 		authInfo, 
					DataContainer 	currentDC
					) throws AppException{

		int cnt = 0;

		//DAO 컴포넌트를 얻어온다.
		IXM_UserRoleDAO dao = (IXM_UserRoleDAO)getDAOImpl(userInfo, authInfo, USER_ROLE_DAO);

		DataWindow insDW = currentDC.getFlagData("dw_00", "I");

		// The arrays are sized to the number of "I"-flagged rows. With zero rows, empty arrays are
		// still passed to createUserRoleInfo.
		int len 		= insDW.getRowCount();
		
		String[] roleId = new String[len];
		String[] userId = new String[len];

		if (insDW.getRowCount() > 0) {
		  // Role ids come from column 0 of the flagged rows.
		  roleId = insDW.getColumn(0);
		}

		String masterKey = currentDC.getParameter("masterKey");
		
		for (int i=0; i<insDW.getRowCount(); i++) {
			// Every inserted row is assigned to the same user, the masterKey parameter.
			userId[i] = masterKey;
		}

		//DAO Component를 호출하여 실제 db data 조작을 수행한다.
		cnt = dao.createUserRoleInfo(userInfo.getId(), authInfo.getTaskId(), roleId, userId);

		
	   return cnt;
	}//end saveUserRoleInfo()
	
	/**
	 * 사용자코드-권한그룹을(권한그룹, 직무)를 삭제한다. 
	 * @param userInfo UserInfo - 사용자 정보 VO
	 * @param authInfo AuthInfo - 권한및 요청 정보
	 * @param currentDC DataContainer  - 현 요청으로 넘어온 DataContainer
	 * @return int 처리된 건수
	 * @throws AppException AppException
	 */
	private int removeUserRoleInfo(
			UserInfo 		userInfo,
			AuthInfo 		authInfo,
			DataContainer 	currentDC
	) throws AppException{

		int cnt = 0;

		//DAO 컴포넌트를 얻어온다.
		IXM_UserRoleDAO dao = (IXM_UserRoleDAO)getDAOImpl(userInfo, authInfo, USER_ROLE_DAO);

		// Only rows of dw_01 flagged "D" are removed.
		DataWindow delDW 		= currentDC.getFlagData("dw_01", "D");

		int len 		= delDW.getRowCount();
		
		String[] roleId = new String[len];
		String[] userId = new String[len];

		if (delDW.getRowCount() > 0) {
		  roleId = delDW.getColumn(0);
		}

		// masterKey 파라미터가 없으면 dw_00의 현재 행 값을 사용한다.
		String masterKey = currentDC.getParameter("masterKey");
		
		// Without a masterKey parameter, the user is taken from the current row index of dw_00.
		if (masterKey == null || masterKey.equals("")) {
			DataWindow dw_00 = currentDC.getDataWindow("dw_00");
			masterKey = dw_00.get(dw_00.getRowIndex(), 0);
		} 
		
		for (int i=0; i<delDW.getRowCount(); i++) {
			userId[i] = masterKey;
		}

		//DAO Component를 호출하여 실제 db data 조작을 수행한다.
		cnt = dao.removeUserRoleInfo(userInfo.getId(), authInfo.getTaskId(), roleId, userId);

	   return cnt;
	}//end removeUserRoleInfo()

	/**
	 * Returns the request's dw_00 unchanged and reloads dw_01 from page 1 for its current row.
	 * This is used after a delete and for paging action "NO".
	 */
	private DataContainer doSelectAfterDel(
			UserInfo 		userInfo, 
			AuthInfo 		authInfo, 
			DataContainer 	currentDC
	) throws AppException{
		
		DataContainer resultDC 	= new DataContainer(); 
		IXM_UserRoleDAO roleDao 			= (IXM_UserRoleDAO)getDAOImpl(userInfo, authInfo, USER_ROLE_DAO);
		
		DataWindow dw_00 		= currentDC.getDataWindow("dw_00");
		
		resultDC.addDataWindow(dw_00);

		String masterkey 		= dw_00.get(dw_00.getRowIndex(), 0);
		
		int pageIndex =	1;
		DataWindow dw_01 		= roleDao.getUserRoleInfo(userInfo.getId(), authInfo.getTaskId(), masterkey, pageIndex);
		resultDC.setDataWindow("dw_01", dw_01);
		
		return resultDC;
	}
	

}//end XM_UserRoleBean
