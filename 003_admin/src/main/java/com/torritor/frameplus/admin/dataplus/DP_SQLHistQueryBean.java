/*
 * Backs a screen for browsing stored SQL definitions and their history, and for choosing which
 * history entry is in use. process dispatches on the request op: no op loads only the code list,
 * "_Q" rebuilds every window, and "_S" changes the use flag and then rebuilds. getAllData chains
 * the SQL list (dw_00), the history list for the selected SQL id (dw_01) and the detail of the
 * selected history row (dw_02). Every helper builds its SQLProcessor from the user and auth fields
 * that process stores first. After a flag change, a cache-delete request goes to every registered
 * server.
 */
package com.torritor.frameplus.admin.dataplus;

import com.torritor.frameplus.admin.connection.MultiConnector;
import com.torritor.frameplus.admin.server.ServerManager;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.core.SQLProcessor;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;

import java.sql.SQLException;

public class DP_SQLHistQueryBean extends GenericBean {
	/**
	 * Set at the start of each process call and read by every helper, both for the SQLProcessor
	 * and for the user id in permission checks.
	 */
	private UserInfo userInfo = null;
	private AuthInfo authInfo = null;
	
	public DP_SQLHistQueryBean() {}
	
	
	public DataContainer process(
		UserInfo userInfo,
		AuthInfo authInfo,
		DataContainer currentDC,
		DataContainer originalDC
	) throws AppException {
		this.userInfo = userInfo;
		this.authInfo = authInfo;
		
		DataContainer resultDC = new DataContainer();
		String op = null;
		
		// A null authInfo leaves op null, so the request is handled like the initial load.
		if(authInfo != null) {
			op = authInfo.getRequestOp();
		}
		
		if( op == null ) {
			// init	
			
			DataWindow dw_03 = getCodeList();
			resultDC.setDataWindow("dw_03", dw_03);
			
		} else if( op.equals("_Q") ) {
			// target search
			
			resultDC = getAllData(currentDC);  
			
		} else if( op.equals("_S") ) {
			// USE_FLAG=Y 설정
			
			Message msg = setUseFlagData(currentDC);
			// Data is reloaded even when a message came back, such as a missing permission, so the
			// screen still shows the stored state.
			resultDC = getAllData(currentDC);
			if(msg != null)
				resultDC.setMessage(msg);
		} 
		
		// Any other op returns an empty container.
		return resultDC;
	}
	
	/**
	 * Builds one agent URL per registered server key and sends the sql_id to all of them; with no
	 * servers it returns without sending anything.
	 */
	private void deleteCache(String sql_id) throws AppException {		
		ServerManager manager = ServerManager.getInstance();
		Object[] keys = manager.getServerListKeys();
		
		if(keys == null || keys.length < 1) {
			return;
		}
		
		String[] urls = new String[keys.length];
		for(int i=0;i<urls.length;i++) {
			urls[i] = manager.getServerInfo((String)keys[i]).getURLForm() + "/agent/DataPlusAgent"; 
		}
		
		DataContainer httpDC = new DataContainer();
		httpDC.setParameter("sql_id", sql_id);
		
		MultiConnector mc = new MultiConnector(urls);
		mc.process(httpDC);
	}	
	
	/**
	 * Pages default to 1 and selected rows to 0; the previous selection is reused only where the
	 * submitted windows still support it.
	 */
	private DataContainer getAllData(DataContainer currentDC) throws AppException {
		DataContainer resultDC = new DataContainer();
			
			// PAGE INFO
		int pagingNum_00 = 1;
		int rowIndex_00 = 0;
		int pagingNum_01 = 1;
		int rowIndex_01 = 0;
		
		// Table에서 조회된 row와 이전 페이지 조회시 선택된 row가 틀리면 row index를 '0'으로 변경 
		DataWindow cu_dw_00 = currentDC.getDataWindow("dw_00");
		// A page index above -1 means the window was shown before, so its page and selected row
		// are carried over.
		if( cu_dw_00 != null && cu_dw_00.getPageIndex() > -1) {
			pagingNum_00 = cu_dw_00.getPageIndex();
			rowIndex_00  = cu_dw_00.getRowIndex();
		}
		DataWindow cu_dw_01 = currentDC.getDataWindow("dw_01");
		if( cu_dw_01 != null && cu_dw_01.getPageIndex() > -1) {
			pagingNum_01 = cu_dw_01.getPageIndex();
			rowIndex_01  = cu_dw_01.getRowIndex();
		}
		// Paging dw_00 resets dw_01 to page 1, because a new SQL list page normally selects a
		// different SQL id and its history starts over.
		PagingInfo paging = currentDC.getPagingInfo();
		if( paging != null) {
			if (paging.getDWName().equals("dw_00")) {
				pagingNum_00 = paging.getPageIndex();
				pagingNum_01 = 1;  
			} else if (paging.getDWName().equals("dw_01")) {
				pagingNum_01 = paging.getPageIndex();
			}			
		}
		
		// SET INITIAL SQL CONDITION
		String cond_job_type = currentDC.getParameter("cond_job_type");
		String cond_sql_type = currentDC.getParameter("cond_sql_type");
		String cond_id       = currentDC.getParameter("cond_id");
		String cond_desc     = currentDC.getParameter("cond_desc");
		String cond_sql_text = currentDC.getParameter("cond_sql_text");
		String folderParam   = currentDC.getParameter("folderParam");
		
		// GET DATA
		DataWindow dw_00 = getSQLDataList(pagingNum_00, cond_job_type, cond_sql_type, cond_id, cond_desc, cond_sql_text);
		// With no matching SQL rows, dw_00 to dw_02 are left out, and only the code list and the
		// echoed conditions are returned.
		if( dw_00 != null && dw_00.getRowCount() > 0 ) {
			
			// The row index resets when the row count changed. For example, row 7 of 10 becomes
			// row 0 when the new list has 3 rows, which keeps the index inside the list.
			if(cu_dw_00 == null || dw_00.getRowCount() != cu_dw_00.getRowCount()) rowIndex_00 = 0;
			// Column 0 of the selected row is the SQL id that keys the history query.
			DataWindow dw_01 = getHistList(pagingNum_01, dw_00.get(rowIndex_00, 0));
			// The history selection survives only when this request paged dw_01; otherwise the
			// first history row is selected.
			if( currentDC.getPagingInfo() != null && currentDC.getPagingInfo().getDWName().equals("dw_01")) {
				dw_01.setRowIndex(rowIndex_01);
			} else {
				rowIndex_01 = 0;
				dw_01.setRowIndex(rowIndex_01);
			}
			
			dw_00.setRowIndex(rowIndex_00);
			// The detail is keyed by column 0 of the selected rows in dw_00 and dw_01.
			DataWindow dw_02 = getDetailData(dw_00.get(rowIndex_00, 0),dw_01.get(rowIndex_01, 0));
					
			resultDC.setDataWindow("dw_00", dw_00);
			resultDC.setDataWindow("dw_01", dw_01);
			resultDC.setDataWindow("dw_02", dw_02);
		}
			
		DataWindow dw_03 = getCodeList();
		resultDC.setDataWindow("dw_03", dw_03);
			
		// SET SQL CONDITION RE-SETTING
		resultDC.setParameter("cond_job_type",cond_job_type);
		resultDC.setParameter("cond_sql_type",cond_sql_type);
		resultDC.setParameter("cond_id",cond_id);
		resultDC.setParameter("cond_desc",cond_desc);
		resultDC.setParameter("cond_sql_text",cond_sql_text);
		resultDC.setParameter("folderParam",folderParam);
		
		return resultDC;
	}
	
	/**
	 * JOB_TYPE is required. Every other empty condition becomes "%", which matches all. ID,
	 * description and SQL text are wrapped for a contains match, so "abc" becomes "%abc%", while a
	 * given SQL type is used as is.
	 */
	private DataWindow getSQLDataList(int pagingNum, String cond_job_type, String cond_sql_type, String cond_id, String cond_desc, String cond_sql_text) throws AppException {
		if(cond_job_type == null || cond_job_type.length() < 1) {
			throw new AppException("JOB_TYPE 은 필수 입력 부분입니다.");
		}
			
		if(cond_sql_type == null || cond_sql_type.length() < 1) {
			cond_sql_type = "%";
		}
		
		if(cond_id != null && cond_id.length() >= 1) {
			cond_id = "%" + cond_id + "%";
		} else {
			cond_id = "%";
		}
		
		if(cond_desc != null && cond_desc.length() >= 1) {
			cond_desc = "%" + cond_desc + "%";
		} else {
			cond_desc = "%";
		}
		
		if(cond_sql_text != null && cond_sql_text.length() >= 1) {
			cond_sql_text = "%" + cond_sql_text + "%";
		} else {
			cond_sql_text = "%";
		}
		
		DataWindow param = new DataWindow();
		param.setColumnName(new String[] {"JOB_TYPE","SQL_TYPE","ID","SQL_DESC","SQL_TEXT"});
		param.addRow(new String[] {cond_job_type, cond_sql_type,cond_id, cond_desc, cond_sql_text});
	
		DataWindow dw_00 = new DataWindow();
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
		
		// The processor is closed in finally on both paths, and an SQLException is rethrown
		// wrapped in an AppException.
		try {
			sqlproc.setParam(param);
			sqlproc.execute("DP0010", pagingNum);
			dw_00 = sqlproc.getResultDW();
		} catch(SQLException e) {
			e.printStackTrace();
			throw new AppException(e);
		} finally {
			sqlproc.close();
		}
	
		return dw_00;
	}

	/**
	 * Runs DP0011 for one SQL id on the requested history page.
	 */
	private DataWindow getHistList(int pagingNum, String sqlId) throws AppException {
		DataWindow dw_00 = new DataWindow();
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
		
		try {
			sqlproc.setParam("ID", sqlId);
			sqlproc.execute("DP0011", pagingNum);
			dw_00 = sqlproc.getResultDW();
		} catch(SQLException e) {
			e.printStackTrace();
			throw new AppException(e);
		} finally {
			sqlproc.close();
		}
	
		return dw_00;
	}
	
	/**
	 * Runs DP0006 with no parameters and no paging; it feeds dw_03 on every response.
	 */
	private DataWindow getCodeList() throws AppException {
		DataWindow dw_03 = new DataWindow();
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
		
		try {
			sqlproc.execute("DP0006");
			dw_03 = sqlproc.getResultDW();
		} catch(SQLException e) {
			throw new AppException(e);
		} finally {
			sqlproc.close();
		}
		
		return dw_03;
	}
	
	
	private DataWindow getDetailData(String sqlId, String histSeq) throws AppException {
		// A null history seq, or the text "null", falls back to "00001".
		if(histSeq == null || histSeq.equals("null")) {
			histSeq = "00001";
		}
		
		DataWindow dw_02 = new DataWindow();
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
		
		try {
			DataWindow param = new DataWindow();
 			param.setColumnName(new String[] {"ID","HIST_SEQ"});
 			param.addRow(new String[] {sqlId,histSeq});

			sqlproc.setParam(param);  
			sqlproc.execute("DP0012");
			dw_02 = sqlproc.getResultDW();
		} catch(SQLException e) {
			throw new AppException(e);
		} finally {
			sqlproc.close();
		}
		
		return dw_02;
	}
	
	/**
	 * Runs DP0009 for the SQL id before any single-row flag is set.
	 */
	private void setAllUseFlag(String sqlId) throws AppException {
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
		
		try {
			sqlproc.setParam("ID", sqlId);
			sqlproc.execute("DP0009");
		} catch(SQLException e) {
			// A failed reset is thrown, so the single-row update and the cache deletion do not
			// run.
			e.printStackTrace();
			throw new AppException(e);
		} finally {
			sqlproc.close();
		}
	}
	
	/**
	 * A missing id or a missing permission comes back as a message rather than an exception. The
	 * steps run in order: reset all flags, set one flag only when use_flag is "Y" (otherwise every
	 * flag stays cleared), then delete the caches. A null result means success.
	 */
	private Message setUseFlagData(DataContainer currentDC) throws AppException {
		MessageManager msgMgr = MessageManager.getInstance();
		
		String use_flag = currentDC.getParameter("detail_use_flag");
		String hist_seq = currentDC.getParameter("detail_hist_seq");
		String sql_id = currentDC.getParameter("detail_sql_id");
		
		if(sql_id == null) {
			return msgMgr.createMessage("XX00012", "[sql id값 없음]", "[sql id값 없음]");
		}
		
		// isWritable calls isDba again, so a user who is not a DBA is checked twice.
		if( ! isDba() && ! isWritable(sql_id) )
			return msgMgr.createMessage("XX00012", "[권한 없음]", "[권한 없음]");
		
		// 전체 flag reset
		setAllUseFlag(sql_id);
		
		// 단건 flag setting
		if(use_flag != null && use_flag.equals("Y")) {
			DataWindow param = new DataWindow();
			param.setColumnName(new String[] {"ID","HIST_SEQ"});
			param.addRow(new String[] {sql_id,hist_seq});
			
			SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);
			
			try {
				sqlproc.setParam(param);
				sqlproc.execute("DP0013");
			} catch(SQLException e) {
				e.printStackTrace();
				throw new AppException(e);
			} finally {
				sqlproc.close();
			}
		}
		
		// delete server cache
		try {
			// A failure here comes back as a message after the database changes have already run.
			deleteCache(sql_id);
		} catch(Exception e) {		
			return msgMgr.createMessage(e);
		}
		
		return null;
	}
	
	/**
	 * If "dataplus.role.enable" is not exactly "true", every user counts as a DBA. Otherwise
	 * DP0026 rows for the user are matched on column 0 against the space-separated entries of
	 * "dataplus.role.dbalist".
	 */
	private boolean isDba() throws AppException {
		FramePlusProperties prop = FramePlusProperties.getInstance(); 	
		String value = prop.getProperty("dataplus.role.enable", ""); 
		if( ! value.equals("true") )
			return true;

		String dbaList = prop.getProperty("dataplus.role.dbalist", "");

		DataWindow dw_00 = null;
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);

		// A failed query is only printed; dw_00 stays null and the user is treated as not a DBA.
		try {
			sqlproc.setParam("USER_ID", userInfo.getId());
			sqlproc.execute("DP0026");
			dw_00 = sqlproc.getResultDW();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			sqlproc.close();
		}

		if( dw_00 != null ) {
			for(int i=0;i<dw_00.getRowCount();i++) {
				for( String dba : dbaList.split(" ") ) {
					if( dba.equals(dw_00.get(i,0)) ) 
						return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * A DBA is always writable. For anyone else, DP0027 must return a positive count for this code
	 * id and user. Unlike in isDba, a failed query is thrown here.
	 */
	private boolean isWritable(String code_id) throws AppException {
		if( isDba() )
			return true;

		int cnt = 0;
		SQLProcessor sqlproc = new SQLProcessor(this.userInfo, this.authInfo);

		try {
			sqlproc.setParam("CODE_ID", code_id);
			sqlproc.setParam("USER_ID", userInfo.getId());
			sqlproc.execute("DP0027");
			cnt = sqlproc.getResultCnt();
		} catch(Exception e) {
			throw new AppException(e);
		} finally {
			sqlproc.close();
		}

		if( cnt > 0 ) {
			return true;
		} else {
			return false;
		}
	}
}
