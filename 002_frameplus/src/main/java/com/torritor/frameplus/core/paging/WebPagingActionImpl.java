package com.torritor.frameplus.core.paging;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

import javax.servlet.http.HttpServletRequest;

public class WebPagingActionImpl extends AbstractPagingAction{

	/**
	* Paging 업무 로직 수행
	*
	*@param requestURI - 실제 업무 로직을 수행할 BizCode 를 PagingInfo 로부터 결정하는 데 사용
	*@param bizInfo - BizCode
	*@param userInfo - 로그인 정보, 사용자 정보, 프로그램 정보가 담긴다.
	*@param authInfo - 사용자 권한 정보, 특정 프로그램을 수행할 권한 여부를 판단하는데 사용.
	*@param request - Paging 요청 정보
	*@param currentDC - 업무 로직 수행에 필요한 DataContainer
	*@param orgDC - 업무 로직 수행 전의 원본 DataContainer
	*@return DataContainer - 업무로직 수행 결과가 담긴다.
	*/
	public DataContainer doPaging(String   requestURI,
						Task bizInfo,
						UserInfo userInfo,
						AuthInfo authInfo,
						HttpServletRequest request,
						DataContainer   currentDC,
						DataContainer   orgDC){

		// 1. HTTP Request 로 부터 Paging 에 필요한 정보를 담은 PagingInfo Object 를 생성한다.
		WebPagingParser parser = new WebPagingParser();
		// This reads the DataWindow list from the request. A bad per-DataWindow number throws
		// here, before any DataWindow is touched.
		PagingInfo pagingInfo = parser.getPagingInfo(request, userInfo, authInfo);

		// 2. Cloning PagingInfo for rollback on BizBroker Error Case.
		PagingInfo clone_PagingInfo = (PagingInfo)pagingInfo.clone();

		/* 3. 각 DataWindow 별 Paging 관련 정보 셋팅(Row Index, Page Index, Total Row Count, DS Fetch Count).
		 *    Clone 하지 않은 PagingInfo 를 이용하자.
		 */
		// 3.1 DW 명 목록을 구한다.
		String[] pagingDWList = pagingInfo.getDWNameList();

		//3.2 각각의 DW 에 Paging 정보를 설정한다.
		for(int i = 0; i < pagingDWList.length; i++){
			// Names in the list that have no DataWindow in currentDC are skipped without error.
			DataWindow tmpDW = currentDC.getDataWindow(pagingDWList[i]);

			if(tmpDW != null){
				tmpDW.setPageProcess(true);

				// The DataWindow that made the request takes the top-level row index. Every other
				// DataWindow takes its own stored index.
				if(pagingDWList[i].equals(pagingInfo.getDWName())){
					tmpDW.setRowIndex(pagingInfo.getRowIndex());
				}
				else{
					tmpDW.setRowIndex(pagingInfo.getDWRowIdx(pagingDWList[i]));
				}

				tmpDW.setPageIndex(pagingInfo.getDWPageIdx(pagingDWList[i]));

				tmpDW.setTotalRowCount(pagingInfo.getDWTotalRowCount(pagingDWList[i]));

				tmpDW.setDsFetchCount(pagingInfo.getDWDsFetchCount(pagingDWList[i]));
			}
		}

		// DataContainer 의 Paging 정보를 덮어쓴다.
		currentDC.setPagingInfo(pagingInfo);

		// 4. Call Business Logic
		DataContainer resultDC = callBizBroker(requestURI, bizInfo, userInfo, authInfo, currentDC, orgDC);

		/*
		 * 5. Apply Business Logic Result
		 *	 BizBroker 처리 오류일 경우, Clone 한 PagingInfo 를 DataContainer 에 재 셋팅 한다.
		 */
		// 5.1 BizBroker 처리 결과가 NULL 일 경우.
		if(resultDC == null){
			String msgText = "The result of Biz Logic is NULL.";
			FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.APPLICATION,
														   userInfo, authInfo,
													       msgText,
														   null);

			resultDC = new DataContainer();

			Message msg = MessageManager.getInstance().createMessage(msgText);
			resultDC.setErrorMessage(msg);
		}

		// 5.2 BizBroker 처리 결과가 오류일 경우
		if(resultDC.isErrorMessage()){
			// DataWindow 의 Page Index 를 Clone 해둔 PagingInfo 로 Rollback 한다.
			for(int i = 0; i < pagingDWList.length; i++){
				if(currentDC.existDataWindow(pagingDWList[i])){
					DataWindow tmpDW = currentDC.getDataWindow(pagingDWList[i]);
					tmpDW.setPageIndex(clone_PagingInfo.getDWPageIdx(pagingDWList[i]));
				}
			}

			// currentDC 의 PagingInfo 를 재 셋팅하고, resultDC 를 리턴한다.
			currentDC.setPagingInfo(clone_PagingInfo);
			return resultDC;
		}

		/*
		 * 6. Paging 처리에 필요한 새롭게 업데이트된 정보를 담은 PagingInfo Object 획득을
		 *    시도한다.
		 */
		PagingInfo retDCPagingInfo = resultDC.getPagingInfo();
		// If the result carries no PagingInfo, the pre-call clone is attached, and the loop below
		// then updates it.
		if(retDCPagingInfo == null){
			resultDC.setPagingInfo(clone_PagingInfo);
			retDCPagingInfo = clone_PagingInfo;
		}

		/*
		 * DataWindow 의 내부 정보보다는 PagingInfo Object 가 관리하는 정보가 상대적으로
		 * 최신의 상태가 아닐 우려가 있으므로, PagingInfo Object 가 관리하는
		 * DataWindow 정보를 갱신해 준다.
		 */
		for(int i = 0; i < pagingDWList.length; i++){
			// Only DataWindows named in the request are refreshed. Any others in resultDC are left
			// out of the PagingInfo.
			if(resultDC.existDataWindow(pagingDWList[i])){
				DataWindow tmpDW = resultDC.getDataWindow(pagingDWList[i]);
				retDCPagingInfo.setDWPagingInfo(pagingDWList[i],
												tmpDW.getRowIndex(),
												tmpDW.getPageIndex(),
												tmpDW.getTotalRowCount(),
												tmpDW.getDsFetchCount());
			}
		}

		// 7. 결과 DataContainer 를 반환한다
		return resultDC;
	}
}
