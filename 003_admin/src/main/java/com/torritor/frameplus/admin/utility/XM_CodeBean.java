package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.admin.connection.MultiConnector;
import com.torritor.frameplus.admin.factory.AdminDAOFactory;
import com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory;
import com.torritor.frameplus.admin.server.ServerManager;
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
import com.torritor.frameplus.util.DataContainerUtil;
import com.torritor.frameplus.util.StringUtil;

/**
 * 코드관리 모듈에 해당되는 조회, 저장, 삭제 기능의 비즈니스 로직을 구현한다.<br>
 * 아래와 같은 조회 조건 및 요청정보를 포함한다.<br>
 * <pre>
 * - 조회조건 : 상위코드그룹명  
 *    조회요청조건(parameter) : "cond_grpNameIn"
 * - 코드 또는 코드 그룹 구분 : code or codeGroup,
 *    요청구분(parameter) : "codeType"
 * </pre>
 * 
 */

public class XM_CodeBean extends GenericBean {

	/**
	 * Used as the group name search when the request has no "cond_grpNameIn" parameter. It is an
	 * instance field, so each bean has its own copy.
	 */
	private String DEFAULT_CODE_GROUP_ROOT = "프레임플러스";
	
	/**
	 * These suffixes are compared with authInfo.getRequestOp(). The match is exact and
	 * case-sensitive, in both codeProcess and codeGroupProcess.
	 */
	private static final String QRY_OP = "_Q";
	private static final String SAV_OP = "_S";
	private static final String DTL_OP = "_D";
	private static final String SEND_OP = "_R";
	
	
	/*****************************************************************
	 * 		process
	 *****************************************************************/	
	/**
	 * 코드관리 처리
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @param originalDC
	 * @return DataContainer 
	 * @throws AppException 
	 */
	public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException{
		
		String op = ""; 
		// 조회, 저장등의 요청 작업구분
		if(authInfo != null) op = authInfo.getRequestOp();
		//검색어로 사용하는 상위코드 그룹명
		String cond_grpNameIn = StringUtil.nvl((String)currentDC.getParameter("cond_grpNameIn"), "");
		//코드 작업구분(코드:code, 코드그룹:codeGroup)
		String codeType = StringUtil.nvl((String)currentDC.getParameter("codeType"), "code");
		
		DataContainer resultDC = null;
		//코드 작업, 상위코드 작업중 코드 작업들을 수행한다.
		if(codeType.equalsIgnoreCase("code")){
			resultDC = codeProcess(userInfo, authInfo, currentDC , originalDC, op);	
		} else {
			resultDC = codeGroupProcess(userInfo, authInfo, currentDC , originalDC, op);
		}				
		// Sends the search text back so the client keeps its condition. When the parameter is
		// absent, "" is sent rather than the root name.
		resultDC.setParameter("cond_grpNameIn", cond_grpNameIn);
		DataContainerUtil.copyAllParameter(currentDC, resultDC);
		
		return resultDC;	
	}//#### process
	
	/*****************************************************************
	 * 		코드 작업 processs
	 * - op가 SAV_OP or DTL_OP일 경우 getCodeInfo(userInfo, authInfo, currentDC)를 호출하여 최신의 목록을 Client로 넘긴다.
	 * - success message를 setting한다.
	 *****************************************************************/
	/**
	 * 코드에 대한 처리로직 구현부분, 조회시에는 getCodeInfo()를 호출하여 최신목록을 Client에 전달한다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @param originalDC
	 * @param op op=_Q 조회, op=_S 저장, op=_D 삭제, op=_R 전송
	 * @return DataContainer
	 * @throws AppException
	 */
	private DataContainer codeProcess(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC, String op) throws AppException{
		DataContainer resultDC = null;
		if(QRY_OP.equals(op)){
			resultDC = getCodeInfo(userInfo, authInfo, currentDC);
			//조회 결과가 없으면 조회결과 메시지를 Client로 넘긴다.
			DataWindow dw = resultDC.getDataWindow("dw_00");		
			if(( dw != null) && (dw.getRowCount() == 0)){
				Message msg = MessageManager.getInstance().createMessage("XX00011", "코드", "코드");
				resultDC.setMessage(msg);
			}
		}else if(SAV_OP.equals(op)){
			// The save runs before the re-query so the returned list shows the rows just written.
			// The saved count fills both message arguments.
			int cnt = saveCode(userInfo, authInfo, currentDC, originalDC);
			resultDC = getCodeInfo(userInfo, authInfo, currentDC);
			Message msg = MessageManager.getInstance().createMessage("XX00013", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);		
		} else if(DTL_OP.equals(op)){	
			Message msg = null;
			// Only rows flagged "D" in dw_01 are deleted. deleteCode reads their columns by
			// position, with the code at 0 and the group code at 1.
			DataWindow delDW = currentDC.getFlagData("dw_01", "D");
			int cnt = deleteCode(userInfo, authInfo, delDW);		
			msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
			resultDC = getCodeInfo(userInfo, authInfo, currentDC);
			resultDC.setMessage(msg);
		} else if(SEND_OP.equals(op)){	
			//서버관리 Mothod에 Agent Call을 수행한다.
			String errorMsg = sendCodeInfo(userInfo, authInfo, currentDC);		
			// The refreshed list is returned even when some servers failed. sendCodeInfo returns
			// null when no server is registered and "" when every call succeeded; both give the
			// success message.
			resultDC = getCodeInfo(userInfo, authInfo, currentDC);
			resultDC.setMessage(sendResultMessage(errorMsg, "코드 정보"));			
		}
		return resultDC;
		
	}//#### codeProcess

	/**
	 * The failed URLs when sendCodeInfo reports some, otherwise XX00013 naming what was sent.
	 */
	private Message sendResultMessage(String errorMsg, String sent) {
		if(errorMsg != null && !errorMsg.equals("")){
			// errorMsg holds one failed URL per line, each prefixed with "- ".
			return MessageManager.getInstance().createMessage("전송중 아래와 같은 URL에 정보를 전송하지 못함. \n"+errorMsg);
		}
		return MessageManager.getInstance().createMessage("XX00013", sent, sent);
	}
	
	
	/*****************************************************************
	 * 		상위 코드 작업 processs
	 * - op가 SAV_OP or DTL_OP일 경우 getCodeGroupInfo(userInfo, authInfo, currentDC)를 호출하여 최신의 목록을 Client로 넘긴다.
	 * - success message를 setting한다.
	 *****************************************************************/
	/**
	 * 상위 코드그룹에 대한 처리로직 구현부분, 조회시에는 getCodeGroupInfo()를 호출하여 최신목록을 Client에 전달한다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @param originalDC
	 * @param op op=_Q 조회, op=_S 저장, op=_D 삭제, op=_R 전송
	 * @return DataContainer
	 * @throws AppException
	 */	
	private DataContainer codeGroupProcess(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC, String op) throws AppException{
		DataContainer resultDC = null;
		if(QRY_OP.equals(op)){
			resultDC = getCodeGroupInfo(userInfo, authInfo, currentDC);
			//조회 결과가 없으면 조회결과 메시지를 Client로 넘긴다.
			DataWindow dw = resultDC.getDataWindow("dw_00");		
			if(( dw != null) && (dw.getRowCount() == 0)){
				Message msg = MessageManager.getInstance().createMessage("XX00011", "코드 그룹", "코드 그룹");
				resultDC.setMessage(msg);
			}
		}else if(SAV_OP.equals(op)){
			int cnt = saveCodeGroup(userInfo, authInfo, currentDC, originalDC);
			resultDC = getCodeGroupInfo(userInfo, authInfo, currentDC);
			Message msg = MessageManager.getInstance().createMessage("XX00013", Integer.toString(cnt), Integer.toString(cnt));
			resultDC.setMessage(msg);		
		} else if(DTL_OP.equals(op)){	
			Message msg = null;
			DataWindow delDW = currentDC.getFlagData("dw_01", "D");
			//삭제 대상 코드그룹을 참조하는 코드가 있으면 삭제하지 않고 오류 메시지를 넘긴다.
			boolean result = checkCodeGroup(userInfo, authInfo, delDW);
			if(result){				
				msg = MessageManager.getInstance().createMessage("XXXF009");	
				resultDC = getCodeGroupInfo(userInfo, authInfo, currentDC);
				resultDC.setErrorMessage(msg);
			}else{
				int cnt = deleteCodeGroup(userInfo, authInfo, delDW);		
				msg = MessageManager.getInstance().createMessage("XX00005", Integer.toString(cnt), Integer.toString(cnt));
				resultDC = getCodeGroupInfo(userInfo, authInfo, currentDC);
				resultDC.setMessage(msg);
			}	
		} else if(SEND_OP.equals(op)){	
			String errorMsg = sendCodeInfo(userInfo, authInfo, currentDC);		
			resultDC = getCodeGroupInfo(userInfo, authInfo, currentDC);
			resultDC.setMessage(sendResultMessage(errorMsg, "코드 그룹 정보"));	
		}
		return resultDC;
		
	}//####codeGroupProcess
	
		
	/*****************************************************************
	 * 		sendCodeInfo
	 *****************************************************************/	
	/**
	 * 등록된 각 서버의 CodeAgent를 호출하고, 전송에 실패한 URL 목록을 돌려준다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @return error 메세지, 등록된 서버가 없으면 null
	 * @throws AppException
	 */	
	private String sendCodeInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
		String msgStr = "";
		ServerManager manager = ServerManager.getInstance();
		Object[] keys = manager.getServerListKeys();	
		// Returning null here keeps "no servers registered" apart from "" for "all sent".
		if(keys == null || keys.length < 1) return null;
			
		String[] urls = new String[keys.length];
		for( int i=0; i < urls.length; i++){
			// Each target is the server's URL form with "/agent/CodeAgent" appended.
			urls[i] = manager.getServerInfo((String)keys[i]).getURLForm()+"/agent/CodeAgent";
			// An empty container is sent; the call itself is the request.
			DataContainer httpDC = new DataContainer();			
			try{
				// A separate connector per URL means one failing server does not stop the rest.
				// Only AppException is caught, so any other exception ends the loop.
				MultiConnector mc = new MultiConnector(new String[] {urls[i]});
				mc.process(httpDC);
			}catch(AppException e){
				msgStr += "- "+urls[i] + "\n";
			}
		}
		return msgStr;
	}//#### sendCodeInfo
	
	
	/*************************************************************
	 * 		getCodeDAOImpl
	 *************************************************************/	
	/**
	 * CodeDAO generate
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @return IXM_CodeDAO
	 * @throws AppException
	 */
	private IXM_CodeDAO  getCodeDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException{
		DefaultAdminDAOFactory factory = null;
		IXM_CodeDAO dao = null;
		try{
			//FramePlusConfig에서 DAOFactory 클래스 Name을 갖고와서 DAOFactory생성
			FramePlusConfig config = FramePlusConfig.getInstance();
            // The factory class comes from the config key "DAOFactory.Admin". The cast below
            // requires that class to be DefaultAdminDAOFactory or a subclass. A ClassCastException
            // is not caught here, because only FramePlusException is.
            String factoryName = config.getProperty("DAOFactory.Admin","com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
            factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
            dao = factory.getCodeDAO();
		}catch(FramePlusException e){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " +e.getMessage());
		}
		return dao;
	}//###### getCodeDAOImpl
	
	
		
	/**************************************************************
	 * 		getCodeInfo
	 *************************************************************/
	/**
	 * 코드정보 조회
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @return DataContainer
	 * @throws AppException
	 */
	private DataContainer getCodeInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
		DataContainer resultDC = new DataContainer();
		String selectGubun = (String)currentDC.getParameter("selectGubun");
		// "SELECTDETAIL" must match exactly, including case. Any other value, or none, gives the
		// hierarchy list.
		if(selectGubun != null && selectGubun.equals("SELECTDETAIL")){
			resultDC = getDetailCodeInfo(userInfo, authInfo, currentDC);
		} else {
			resultDC = getCodeInfoHierarchy(userInfo, authInfo, currentDC);
		}		
		return resultDC;
	}//#### getCodeInfo
	
	/**************************************************************
	 * 		getCodeInfoHierarchy
	 * 
	 *	상위코드그룹명으로 코드그룹 목록과 코드 목록을 조회하여 하나의 목록(dw_00)으로 합친다.
	 *	- 상위 그룹이 목록에 없는 코드그룹은 최상위(grpCd = "")로 처리한다.
	 *	- seq : 행 번호, group : 코드그룹이면 "Y", 코드이면 "N",
	 *	  pid : 상위 행의 seq (최상위는 "-1")
	 *************************************************************/
	@SuppressWarnings("unused")
	private DataContainer getCodeInfoHierarchy(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
		DataContainer resultDC = new DataContainer();
		
		// Retrieve Condition
		String grpName = StringUtil.nvl((String)currentDC.getParameter("cond_grpNameIn"), DEFAULT_CODE_GROUP_ROOT);		
		
		DataWindow codeG = null;
		DataWindow code = null;
		IXM_CodeDAO codeDAO = getCodeDAOImpl(userInfo, authInfo);
		// Rows are laid out with code at column 0, name at 1 and parent group code at 2. The pid
		// pass below relies on that order.
		codeG = codeDAO.getCodeGroupInfoByName(userInfo.getId(), authInfo.getTaskId(), grpName);
		
		boolean flag = false;
		for(int i=0; i < codeG.getRowCount(); i++){		//grpCd가 Empty문자열인 행이 있으면 최상위(level 1)가 존재함.
			if("".equals(codeG.get(i,2))){
				flag = true;			
			}			
		}
		
		boolean rFlag = false;
		// This runs only when no row already has an empty parent. A row whose name contains
		// grpName and whose parent code is not the code of any listed row becomes a root. For
		// example, searching "A" with (G1,"A list","X") and (G2,"B","G1") sets G1's parent to "",
		// because X is not listed; G2 keeps G1.
		if(flag == false){//최상위 행이 없을 경우
			for(int i=0; i < codeG.getRowCount(); i++){
				if(codeG.get(i,1).indexOf(grpName) > -1){
					rFlag = false;
					for(int j=0; j < codeG.getRowCount(); j++){
						if(codeG.get(i,2).equals(codeG.getObject(j, 0))){
							rFlag = true;
						}
					}
					if(rFlag == false){
						codeG.set(i,2, "");						//목록에 부모가 없으면 최상위(level 1)가 됨.
					}
				}
			}	
		}
		
		// No matching group means an empty container with no dw_00, and the fetched codes are
		// dropped. The _Q "no result" message then does not fire, since it needs dw_00.
		code = codeDAO.getCodeInfoByCode(userInfo.getId(), authInfo.getTaskId(), grpName);
		
		if(codeG==null || codeG.getRowCount() == 0) return resultDC;
		if(code!=null){
			//코드그룹 목록 뒤에 코드 목록을 붙인다.
			DataWindow dw_00 = null;
			// The clone keeps codeG's row count fixed for the offset arithmetic below. Code rows
			// are appended from index codeG.getRowCount(). For example, 3 groups and 2 codes give
			// group rows 0–2, code rows 3–4, and rowCnt 5.
			dw_00 =(DataWindow) codeG.clone();
			int rowCnt = codeG.getRowCount() + code.getRowCount();
			// Only the first three code columns are copied. The code query must return code, name
			// and group code in that column order.
			String[] tmp0 = new String[3];
	        for( int i=codeG.getRowCount(); i < rowCnt; i++ ) {
	        	tmp0[0] = code.get(i-codeG.getRowCount(), 0);
	        	tmp0[1] = code.get(i-codeG.getRowCount(), 1);
	        	tmp0[2] = code.get(i-codeG.getRowCount(), 2);
	        	dw_00.addRow(i, tmp0);
	        }
	        //행 번호(seq) & 그룹 여부(group) setting
	        String[] tmp1 = new String[rowCnt];
	        String[] tmp2 = new String[rowCnt];
	        int next_index = dw_00.getColumnCount();
	        //모든 행을 우선 "Y"로 설정
	        for(int i=0; i < dw_00.getRowCount(); i++	){
	        	tmp1[i] = String.valueOf(i);
	        	tmp2[i] = "Y";
	        }

	        //상세코드는 "N"
	        for(int i=codeG.getRowCount(); i < rowCnt; i++	){
	        	tmp1[i] = String.valueOf(i);
	        	tmp2[i] = "N";	    

	        }	
	        dw_00.addColumn(next_index, tmp1);
	        // next_index is advanced after each add, so seq, group and pid occupy the next three
	        // columns in that order.
	        dw_00.addColumnName(next_index++, "seq");
	        dw_00.addColumn(next_index, tmp2);
	        dw_00.addColumnName(next_index++, "group");

	        //상위 행의 seq를 pid로 설정, 최상위는 "-1"
	        for(int i=0; i < rowCnt; i++){
	        	// The parent is looked up by code across both group and code rows. The first match
	        	// wins, so a duplicate code resolves to its lowest row.
	        	String gid = dw_00.get(i, 2);		//pid
	        	if(!"".equals(gid)){
	        		tmp1[i] = "-1";
	        		for(int j=0; j < rowCnt; j++){
	        			String pid = dw_00.get(j, 0);	//cd
	        			if(gid.equals(pid)){
	        				// pid is the parent's seq, which is its row index. A code at row 3 in
	        				// group G1 at row 0 gets pid "0". When no row matches, pid is "-1".
	        				tmp1[i] = dw_00.get(j, "seq");
	    					break;
	        			}
	        		}
	        	} else{
	        		tmp1[i] = "-1";
	        	}
	        }
	        dw_00.addColumn(next_index, tmp1);
	        dw_00.addColumnName(next_index, "pid");
	        
			//client에 리턴할 DC에 setting
			resultDC = new DataContainer();
			resultDC.setDataWindow("dw_00", dw_00);
		}else{
			return resultDC;
		}		
		return resultDC;
	}//#### getCodeInfoHierarchy

	
	
	/*********************************************************
	 * 		상세 코드 정보 조회
	 ********************************************************/
	/**
	 * 상세 코드 정보를 조회한다.
	 * 코드(masterKey)와 그룹코드(groupCode)로 상세코드 정보를 조회한다.
	 * 
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @exception AppException
	 * @return DataContainer
	 */
	private DataContainer getDetailCodeInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
		DataContainer resultDC = null;
		IXM_CodeDAO dao = getCodeDAOImpl(userInfo,authInfo);
		//cd값
		String code = StringUtil.nvl((String)currentDC.getParameter("masterKey"),"");
		//groupCode값
		String groupCode = StringUtil.nvl((String)currentDC.getParameter("groupCode"),"");
		// A missing masterKey or groupCode is sent to the query as "".
		DataWindow dw_01 = dao.getCodeInfo(userInfo.getId(), authInfo.getTaskId(), code, groupCode);		
		resultDC = new DataContainer();
		resultDC.setDataWindow("dw_01", dw_01);
		return resultDC;
	}//#### getDetailCodeInfo
	
	/**
	 * 코드정보를 저장한다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @param originalDC
	 * @throws AppException
	 * @return int
	 */
	private int saveCode(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
		int cnt = 0;		
		
		IXM_CodeDAO saveDao = getCodeDAOImpl(userInfo,authInfo);

		
		// Inserts run before updates, and both counts are summed into cnt.
		DataWindow insDW = currentDC.getFlagData("dw_01", "I");
		DataWindow updDW = currentDC.getFlagData("dw_01", "U");
		String[] grpCd = (String[])null;
		String[] code = (String[])null;
		String[] codeName = (String[])null;
		String[] desc = (String[])null;
		String[] useYn = (String[])null;
					  
		if(insDW.getRowCount() > 0) {
	
			grpCd = insDW.getColumn("groupCode");
			code = insDW.getColumn("code");
			codeName = insDW.getColumn("codeName");
			desc = insDW.getColumn("desc");
			useYn = insDW.getColumn("useYn");		

			cnt = saveDao.insertData(userInfo.getId(), authInfo.getTaskId(), grpCd,
											code, codeName, desc, useYn);
		}
		if(updDW.getRowCount() > 0) {
			
			// update시 disable되는 column을 위한 refer data window
			int[] idx = currentDC.getFlagDataIndex("dw_01", "U");
			DataWindow orgDw = originalDC.getData("dw_01", idx);
	
			// Update Parameter Setting
			grpCd = updDW.getColumn("groupCode");
			code = updDW.getColumn("code");
			codeName = updDW.getColumn("codeName");
			desc = updDW.getColumn("desc");
			useYn = updDW.getColumn("useYn");
			// Key 추출
			// 수정 전 키값(code, GROUP_CODE)은 refer data window에서 추출한다.
			String[] orgCode = orgDw.getColumn("code"); 			

			// The original window must have the columns "code" and "GROUP_CODE". The current
			// window uses "groupCode" instead.
			String[] orgGroupCode = orgDw.getColumn("GROUP_CODE");

			cnt += saveDao.updateData(userInfo.getId(),
										 authInfo.getTaskId(), grpCd, code, codeName, desc, useYn, orgCode, orgGroupCode);
		
		} 
		// Any negative total, from the insert, the update or their sum, raises AppException and no
		// count is returned.
		if(cnt < 0) {
			throw new AppException("XX00013", "코드","코드 저장중 오류");
		}
		return cnt;
	}//#### saveCode
	
		
	/**
	 * 코드정보를 삭제한다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param delDW 삭제 대상 코드(0번 컬럼)와 그룹코드(1번 컬럼)
	 * @throws AppException
	 * @return int
	 */	
	private int deleteCode(UserInfo userInfo, AuthInfo authInfo, DataWindow delDW) throws AppException {
		int cnt = 0;

		IXM_CodeDAO deleteDao = getCodeDAOImpl(userInfo,authInfo);
		
		String[] codes = delDW.getColumn(0);
		String[] groupCodes = delDW.getColumn(1);

		cnt = deleteDao.deleteCode(userInfo.getId(), authInfo.getTaskId(), codes, groupCodes);
				
		return cnt;
	}//#### deleteCode
	
		
	/**
	 * 그룹코드 DAO Generate.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @return IXM_CodeGroupDAO
	 * @throws AppException
	 */
	private IXM_CodeGroupDAO getCodeGroupDAOImpl(UserInfo userInfo, AuthInfo authInfo) throws AppException{
		DefaultAdminDAOFactory factory = null;
		IXM_CodeGroupDAO dao = null;
		try{
			//FramePlusConfig에서 DAOFactory 클래스 Name을 갖고와서 DAOFactory생성
			FramePlusConfig config = FramePlusConfig.getInstance();
            String factoryName = config.getProperty("DAOFactory.Admin","com.torritor.frameplus.admin.factory.impl.DefaultAdminDAOFactory");
            factory = (DefaultAdminDAOFactory)AdminDAOFactory.getInstance(factoryName);
            dao = factory.getCodeGroupDAO();
		}catch(FramePlusException e){
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userInfo.getId(), authInfo.getTaskId(), "admin factory 생성 실패", e);
			throw new AppException("admin factory 생성 실패 " +e.getMessage());
		}
		return dao;
	}//###### getCodeGroupDAOImpl
	
		
	/**
	 * 그룹코드정보 조회한다.
	 * 상세조회(SELECTDETAIL) 요청이면 상세 그룹코드 정보를, 아니면 계층 목록을 조회한다.
	 * @return DataContainer
	 * @param userInfo User정보
	 * @param authInfo 보안정보
	 * @param currentDC
	 * @exception AppException
	 * @throws AppException
	 */
	private DataContainer getCodeGroupInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
		DataContainer resultDC = new DataContainer();
				
		String selectGubun = (String)currentDC.getParameter("selectGubun");
		if(selectGubun != null && selectGubun.equals("SELECTDETAIL")){
			resultDC = getDetailCodeGroupInfo(userInfo, authInfo, currentDC);
		} else {
			resultDC = getCodeInfoHierarchy(userInfo, authInfo, currentDC);
		}		
		return resultDC;
	}//#### getCodeGroupInfo
	
	/**
	 * 상세 그룹코드 정보를 조회한다. 
	 * 코드(masterKey)로 그룹코드 정보를 조회한다.
	 * @return DataContainer
	 * @param userInfo User정보
	 * @param authInfo 보안정보
	 * @param currentDC
	 * @exception AppException
	 * @throws AppException
	 */
	private DataContainer getDetailCodeGroupInfo(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC) throws AppException{
		DataContainer resultDC = null;
		IXM_CodeGroupDAO dao = getCodeGroupDAOImpl(userInfo,authInfo);

		//cd값
		String code = StringUtil.nvl((String)currentDC.getParameter("masterKey"),"");
		DataWindow dw_01 = dao.getCodeGroupInfoByCode(userInfo.getId(), authInfo.getTaskId(), code);
		resultDC = new DataContainer();
		resultDC.setDataWindow("dw_01", dw_01);
		return resultDC;
	}//#### getDetailCodeGroupInfo

	
	/**
	 * 상위 코드그룹정보를 저장한다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param currentDC 조회 및 저장을 사용하기 위한 parameter 명  및 Dataset명을 미리 정의해 client에서 넘어오는  frameWork의 입출력 객체
	 * @param originalDC
	 * @throws AppException
	 * @return int
	 */
	private int saveCodeGroup(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
		int cnt = 0;
	      
		IXM_CodeGroupDAO saveDao = getCodeGroupDAOImpl(userInfo,authInfo);

		DataWindow insDW = currentDC.getFlagData("dw_01", "I");
		DataWindow updDW = currentDC.getFlagData("dw_01", "U");

	      
	    String[] master_key = (String[])null;
		String[] key_name = (String[])null;
		String[] groupCode = (String[])null;
		String[] master_value = (String[])null;
		String[] use_yn = (String[])null;
					  
		if(insDW.getRowCount() > 0) {
			// The screen column "groupCode" goes to master_key and "code" goes to groupCode. Both
			// calls below pass these in the same argument positions.
			master_key = insDW.getColumn("groupCode");
			key_name = insDW.getColumn("codeName");
			groupCode = insDW.getColumn("code");
			master_value = insDW.getColumn("desc");
			use_yn = insDW.getColumn("useYn");		

			cnt = saveDao.createCodeGroupInfo(userInfo.getId(), authInfo.getTaskId(), groupCode,
											key_name, master_key, master_value, use_yn);
		}
		if(updDW.getRowCount() > 0) {
			// 서버측 refer data로 변환
			int[] idx = currentDC.getFlagDataIndex("dw_01","U");
			DataWindow orgDw = originalDC.getData("dw_01", idx);
										
			// Update Parameter Setting
			master_key = updDW.getColumn("groupCode");
			key_name = updDW.getColumn("codeName");
			groupCode = updDW.getColumn("code");
			master_value = updDW.getColumn("desc");
			use_yn = updDW.getColumn("useYn");		
			// Key 추출
			// 수정 전 키값(CODE)은 refer data window에서 추출한다.
			String[] rcodeGroup = orgDw.getColumn("CODE");
			String[] updUser = new String[rcodeGroup.length];	// UPD_USR of each row
			java.util.Arrays.fill(updUser, userInfo.getId());
			cnt += saveDao.updateCodeGroupInfo(userInfo.getId(),
										authInfo.getTaskId(), groupCode, key_name, master_key, rcodeGroup, master_value, use_yn, updUser);
		
		} 
		if(cnt < 0) {
			throw new AppException("XX00013", "코드","코드 저장중 오류");
		}
		return cnt;
	}//#### saveCodeGroup
	
	
	
	/**
	 * 그룹코드정보를 삭제한다.
	 * @param userInfo 사용자정보
	 * @param authInfo 인증정보
	 * @param delDW 삭제 대상 그룹코드(0번 컬럼)
	 * @throws AppException
	 * @return int
	 */	
	private int deleteCodeGroup(UserInfo userInfo, AuthInfo authInfo, DataWindow delDW) throws AppException {
		int cnt = 0;

		IXM_CodeGroupDAO deleteDao = getCodeGroupDAOImpl(userInfo,authInfo);
		
		// Only column 0, the group code, is sent for deletion.
		String[] codes = delDW.getColumn(0);

		cnt = deleteDao.removeCodeGroupInfo(userInfo.getId(), authInfo.getTaskId(), codes);
				
		return cnt;
	}//#### deleteCodeGroup
	
	/**************************************************************
	 * 그룹코드 삭제시 그룹코드와 코드와의 FK가 설정된 경우
	 * 삭제할 수 없으므로 해당 그룹코드의 FK코드가 있는지 검사하는
	 * 기능.
	 * FK 코드가 존재하는 경우 true를, 존재하지 않는 경우 
	 * false를 리턴한다.
	 *********************************************************/
	private boolean checkCodeGroup(UserInfo userInfo, AuthInfo authInfo, DataWindow delDW) throws AppException{
		// checkCodeGroup checks the same column-0 keys that deleteCodeGroup removes, all in one
		// call.
		String[] codes = delDW.getColumn(0);
		IXM_CodeGroupDAO deleteDao = getCodeGroupDAOImpl(userInfo,authInfo);
		
		if(deleteDao.checkCodeGroupFK(userInfo.getId(), authInfo.getTaskId(), codes)){			
			return true;
		}
		return false;
	}//###### checkCodeGroup
}//### end XM_CodeBean
