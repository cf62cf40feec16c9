/*
 * Builds a PagingInfo from HTTP request parameters: the requested action, DataWindow name, row and
 * page index, plus saved paging state for each DataWindow named in a comma-separated list.
 */
package com.torritor.frameplus.core.paging;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class WebPagingParser {
	public PagingInfo getPagingInfo(HttpServletRequest request, UserInfo userInfo, AuthInfo authInfo){
		// A missing or non-numeric value makes parseInt throw NumberFormatException, which the
		// empty catch swallows, so row index stays 0 and page index stays 1.
		int rowIdx = 0;
		try{
			rowIdx = Integer.parseInt(request.getParameter("_paging_row_idx"));
		}
		catch(NumberFormatException e){
		}

		int pageIdx = 1;
		try{
			pageIdx = Integer.parseInt(request.getParameter("_paging_page_idx"));
		}
		catch(NumberFormatException e){
		}

	    PagingInfo pagingInfo = new PagingInfo(request.getParameter("_paging_action"),
					                           request.getParameter("_paging_dw_name"),
											   rowIdx,
					                           pageIdx
											   );

		String dw_list = request.getParameter("_paging_dw_list");
		if(dw_list != null){
			List strList = StringUtil.getToken(dw_list, ',');

			for(int i = 0; i < strList.size(); i++){
				String dwName = (String)strList.get(i);

				// Keys embed the DataWindow name, e.g. "dw1" gives "_paging_dw1_row_idx".
				String rowStr  = "_paging_" + dwName + "_row_idx";
				String pageStr = "_paging_" + dwName + "_page_idx";
				String totalRowCountStr = "_paging_" + dwName + "_total_row_count";
				String dsFetchCountStr = "_paging_" + dwName + "_ds_fetch_count";

				// These parses have no catch, so one missing or non-numeric value throws out of
				// this method.
				pagingInfo.setDWPagingInfo(dwName,
				   						   Integer.parseInt(request.getParameter(rowStr)),
										   Integer.parseInt(request.getParameter(pageStr)),
										   Integer.parseInt(request.getParameter(totalRowCountStr)),
										   Integer.parseInt(request.getParameter(dsFetchCountStr)));
			}

			return pagingInfo;
		}
		else{
			return pagingInfo;
		}
	}
}
