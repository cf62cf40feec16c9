package com.torritor.frameplus.admin.auth;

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
import com.torritor.frameplus.util.StringUtil;

import java.util.ArrayList;

/**
 * TASK가 사용하는 ASSIGNED OPERATION를 생성 삭제하는 POPUP SCREEN 처리 로직.
 */



public class XM_RoleTaskOpPopupBean extends GenericBean {

	public XM_RoleTaskOpPopupBean() { }

	/**
	 * process.
	 * @param userInfo UserInfo 			- 사용자 정보 VO
	 * @param authInfo AuthInfo 			- 권한및 요청 정보
	 * @param currentDC DataContainer - 현 요청으로 넘어온 DataContainer
	 * @param originalDC DataContainer - 원본 DataContainer
	 * @return DataContainer
	 * @throws AppException the app exception
	 */
	public DataContainer process(
			UserInfo userInfo,
			AuthInfo authInfo,
			DataContainer currentDC,
			DataContainer originalDC
			)  throws AppException {
		// Defaults to "" so a null authInfo falls through both branches and returns an empty
		// DataContainer instead of failing on equals.
		String op = "";
		if ( authInfo != null ) {
			op = authInfo.getRequestOp();
		}

		DataContainer resultDC = new DataContainer();

		// Only "_Q" and "_S" are handled. Any other op returns the empty resultDC built above.
		if (op.equals("_Q")) {
			
			resultDC = getTaskOpInfoNotInRole(userInfo, authInfo, currentDC);

		} else if (op.equals("_S")) {
			
			// Saves first, then re-queries, so the popup is redrawn from stored data and shows the
			// saved state.
			saveTaskOpInfo(userInfo, authInfo, currentDC, originalDC);
			
			resultDC = getTaskOpInfoNotInRole(userInfo, authInfo, currentDC);
		}
		
		return resultDC;
    }
	private IXM_RoleTaskOpDAO getDAOImpl(
			UserInfo userInfo,
			AuthInfo authInfo
			) throws AppException{

		DefaultAdminDAOFactory adminDAOFactory = null;
		IXM_RoleTaskOpDAO roleTaskOpDao = null;

		try{
			// ROLE DAO 정보 생성 ...
			FramePlusConfig config = FramePlusConfig.getInstance();
			String factoryName = config.getProperty("DAOFactory.Admin", "com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
			// The configured class must be DefaultAdminDAOFactory or a subclass. Only
			// FramePlusException is caught here, so a failed cast propagates as is.
			adminDAOFactory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
			roleTaskOpDao = adminDAOFactory.getRoleTaskOpDAO();

		}catch(FramePlusException e){

			// The failure is logged with the user and task ids, then rethrown as AppException
			// carrying only the original message.
			AppLogManager.getInstance()
							.getLogger("frameplus.admin")
							.error(userInfo.getId(),authInfo.getTaskId(),"admin factory 생성 실패", e);

			throw new AppException("admin factory 생성 실패 " + e.getMessage());
		}
		return roleTaskOpDao;
	}
	/**
	 * TASK가 사용하는 OPERATION 정보를 조회한다.
	 * @param userInfo user information
	 * @param authInfo authority information
	 * @param currentDC current DataContainer
	 * @return DataContainer .. result DataContainer
	 * @throws AppException the app exception
	 */
	public DataContainer getTaskOpInfoNotInRole(
			UserInfo userInfo,
			AuthInfo authInfo,
			DataContainer currentDC
	) throws AppException{

		DataContainer 	 resultDC = new DataContainer();
		IXM_RoleTaskOpDAO  	  roleTaskOpDao = getDAOImpl(userInfo, authInfo);

		//페이징 정보를 확보한다.
		int pageIndex =	currentDC.getPagingInfo().getPageIndex();

		//마스터선택 정보를 확보한다.
		String roleId		= currentDC.getParameter("masterKey");
		String roleName		= currentDC.getParameter("masterName");
		String cond_taskId	= currentDC.getParameter("cond_taskId");
		// The raw values are echoed back before being turned into LIKE patterns. For example,
		// "abc" becomes "%abc%", and null or "" becomes "%", which matches every row.
		String cond_taskName= currentDC.getParameter("cond_taskName");

		//조회조건을 결과 DataContainer로 putback 한다
		resultDC.setParameter("masterKey",roleId);				//권한그룹코드
		resultDC.setParameter("masterName",roleName);			//권한그룹명
		resultDC.setParameter("cond_taskId",cond_taskId);		//업무코드(조회조건)
		resultDC.setParameter("cond_taskName",cond_taskName);	//업무명(조회조건)

		//조회조건 값이 있으면 Like 절 처리를 하기 위해서 % %를 붙인다.
		if(cond_taskId!=null && !cond_taskId.equals(""))	cond_taskId = "%" + cond_taskId + "%";
		else										cond_taskId = "%";

		//조회조건 값이 있으면 Like 절 처리를 하기 위해서 % %를 붙인다.
		if(cond_taskName!=null && !cond_taskName.equals(""))	cond_taskName  = "%" + cond_taskName  + "%";
		else										cond_taskName  = "%";

		//DAO tier를 통해서 페이지 단위로 DataWindow를 가져온다.
		DataWindow dw_00  = roleTaskOpDao.getTaskInfo(userInfo.getId(), authInfo.getTaskId(), roleId, cond_taskId, cond_taskName, pageIndex);

		// A null result from the DAO is replaced by an empty window so that setName and
		// getRowCount below always have an object.
		if ( dw_00 == null ) dw_00 = new DataWindow();

		dw_00.setName("dw_00");

		//결과 데이터랩에 dw_00 DW를 추가한다.
		resultDC.addDataWindow(dw_00);

		DataWindow dw_01  = null;
		// Operations are fetched only for the task ids in column "id" of the current page. An
		// empty page skips the DAO call and returns an empty dw_01.
		if (dw_00.getRowCount() > 0) {
			dw_01  = roleTaskOpDao.getAllTaskOpInfo(userInfo.getId(), authInfo.getTaskId(), roleId, dw_00.getColumn("id"));
		}else {
			dw_01 = new DataWindow(); 
		}
		dw_01.setName("dw_01");

		//결과 데이터랩에 dw_01 DW를 추가한다.
		resultDC.addDataWindow(dw_01);

		return resultDC;
	}//end getTaskOpInfoNotInRole()

	/**
	 * TASK가 사용하는 OPERATION정보를 생성, 삭제한다.
	 * @param userInfo userInfo
	 * @param authInfo authInfo
	 * @param currentDC 현 요청으로 넘어온 DataContainer
	 * @param originalDC 원본 DataContainer
	 * @return int 처리된 건수
	 * @throws AppException AppException
	 */
	private int saveTaskOpInfo(
			UserInfo 		userInfo,
			AuthInfo 		authInfo,
			DataContainer 	currentDC,
			DataContainer 	originalDC
	) throws AppException{
		
		// The sum of rows created and rows removed across all flagged rows.
		int cnt = 0;

		IXM_RoleTaskOpDAO dao = getDAOImpl(userInfo, authInfo);
		
		String masterKey = currentDC.getParameter("masterKey");
			
		DataWindow insDW		= currentDC.getFlagData("dw_00", "I");
		
		// idx[i] is the request position of the i-th "I"-flagged row. It indexes opCodeList and
		// checkedOpCodeList, while row i of insDW is that same row.
		int idx[]				= currentDC.getFlagDataIndex("dw_00","I");		//I 플래그 행의 인덱스를 추출한다.

		int insDataCnt = idx.length;
		
		// Each entry is a colon-separated list of checkbox parameter names for one row. For
		// example, "A1:B2" splits into {"A1","B2"}.
		String[] opCodeList = currentDC.getParameterValues("opCodeList");	//실제 전체 코드 리스트
		String[] checkedOpCodeList = currentDC.getParameterValues("checkedOpCodeList");	//초기 체크된 코드 리스트
		
		ArrayList insOpCodeList = new ArrayList();  //INSERT용list
		ArrayList delOpCodeList = new ArrayList();	//DELETE용list
		
		for (int i = 0; i < insDataCnt; i++) {
			
			ArrayList iopCode = new ArrayList();  //INSERT용list
			ArrayList dopCode = new ArrayList();  //DELETE용list
			
			//전체코드리스트
			String[] subOpList = (String[]) opCodeList[idx[i]].split(":");
			
			//초기 세팅된 리스트
			String[] subCheckedOpList = new String[0];
			// This guard is needed because "".split(":") yields {""}, a one-element list holding
			// an empty name.
			if(!"".equals(checkedOpCodeList[idx[i]])){
				subCheckedOpList = (String[]) checkedOpCodeList[idx[i]].split(":");
			}

			//전체항목을 verify 하면서 사용자가 추가한 항목을 추출한다.
			for (int j = 0; j < subOpList.length; j++) { 
				// A present, non-empty parameter means the box is checked now. The value inserted
				// is the parameter's value, not its name.
				String param = currentDC.getParameter(subOpList[j]); //사용자 체크 리스트
				
				if ((param != null) && (!param.equals(""))) {
					
					//초기 세팅 리스트를 verify 하면서 기존 체크항목이면 insert 제외 처리한다.
					boolean flag = true;
					// Names that were already checked initially are skipped, so only newly checked
					// operations are inserted.
					for (int k = 0; k < subCheckedOpList.length; k++) { 
						if(subOpList[j].equals(subCheckedOpList[k])){
							flag = false;
							break;
						}
					}
					if(flag){
						iopCode.add(param);
					}
				}
			}
			// Adds one list per flagged row, in the same order as idx, so the apply loops below
			// can pair each list with row i of insDW.
			insOpCodeList.add(iopCode.clone());
			
			//전체항목을 verify 하면서 초기 세팅된 항목이 해제된 항목을 추출한다.
			for (int j = 0; j < subCheckedOpList.length; j++) { 
				// An absent parameter for an initially checked name is treated as unchecked and
				// queued for deletion.
				String param = currentDC.getParameter(subCheckedOpList[j]);  //사용자 체크 리스트
				
				if ((param == null) && (subCheckedOpList[j] != null && !"".equals(subCheckedOpList[j]))) {
					// The checkbox name is the operation code followed by the row's index.
					String name = subCheckedOpList[j];
					dopCode.add(name.substring(0, name.length() - String.valueOf(idx[i]).length()));
				}
			}
			delOpCodeList.add(dopCode.clone());
		}
		
		//생성 항목 반영
		for (int i = 0; i < insDataCnt; i++) {
			ArrayList opCode = (ArrayList)insOpCodeList.get(i);
			if(opCode.size() > 0){
				String[] opCodes = (String[])StringUtil.toStringArray(opCode);
				int size = opCodes.length;
				String[] roleId = new String[size];
				String[] taskId = new String[size];
				for (int j = 0; j < size; j++) {
					roleId[j] = masterKey;
					// Every operation of row i gets the same task id, taken from column 0. The
					// three arrays are parallel and of equal length.
					taskId[j] = insDW.get(i,0);
				}
				cnt += dao.createTaskOpInfo(userInfo.getId(), authInfo.getTaskId(), roleId, taskId, opCodes);
			}
		}
		
		//삭제 항목 반영
		for (int i = 0; i < insDataCnt; i++) {
			ArrayList opCode = (ArrayList)delOpCodeList.get(i);
			if(opCode.size() > 0){
				String[] opCodes = (String[])StringUtil.toStringArray(opCode);
				int size = opCodes.length;
				String[] roleId = new String[size];
				String[] taskId = new String[size];
				for (int j = 0; j < size; j++) {
					roleId[j] = masterKey;
					taskId[j] = insDW.get(i,0);
				}
				cnt += dao.removeTaskOpInfo(userInfo.getId(), authInfo.getTaskId(), roleId, taskId, opCodes);
			}
		}

		return cnt;
	}//end saveTaskOpInfo()
}//end XM_RoleTaskOpPopupBean
