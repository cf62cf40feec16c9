/*
 * Serves the DataPlus SQL registration screen: it searches registered SQL entries, shows the
 * selected entry's detail and parameter list, and saves an entry together with its parameters.
 * process is the only public entry point. It stores the caller's user and auth info and then sends
 * "_Q" to a reload and "_S" to a save followed by a reload. A save checks write permission and
 * duplicates first, then runs the history row, the flag update and the parameter replacement in
 * one transaction. It ends by telling every registered remote server to drop its cache for that
 * SQL id.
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
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;

/**
 * <pre>
 * Class Name : DP_SQLRegBean
 * Description : DataPlus 쿼리 생성을 위한 Business Layer
 * </pre>
 */
public class DP_SQLRegBean extends GenericBean {
    
    /**
     * Set at the start of each process call and passed to every SQLProcessor built by the helpers,
     * so no helper may be called before process has stored them.
     */
    private UserInfo userInfo = null;
    private AuthInfo authInfo = null;
    
    /**
     * 기능 : 사용자가 요청한 기능에 대한 실제 실행
     * @param userInfo
     * @param authInfo
     * @param currentDC
     * @param originalDC
     * @return
     */
    public DataContainer process(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException {
    	this.userInfo = userInfo;
    	this.authInfo = authInfo;

        DataContainer resultDC = new DataContainer();   
        
        // Defaults to the empty string when authInfo is null; that value matches neither branch
        // below, so an empty container is returned.
        String op = "";
        if (authInfo != null) op = authInfo.getRequestOp();
    	
 		// A null op means no action was requested, so only the code list (dw_03) is loaded. This
 		// lets the screen fill its selection lists before any search runs.
 		if ( op == null ) { 
 		    DataWindow dw_03 = getCodeList();      
            resultDC.setDataWindow("dw_03", dw_03);
 		} else {
 		    // Any op other than "_Q" or "_S" falls through and returns the empty resultDC.
 		    if (op.equals("_Q")) {
                resultDC = getAllData(currentDC);
            } else if (op.equals("_S")) {
                Message msg = null; 
                // The save runs first and the data is reloaded afterwards, so the returned lists
                // already show the saved row; the save's message is attached to the reloaded
                // container.
                msg = saveSqlData(currentDC);
                resultDC = getAllData(currentDC);
                if (msg != null) resultDC.setMessage(msg);
            }
 		}
        
        return resultDC;
    }    
    
    /**
     *  기능 : ServerList에 등록된 REMOTE에 캐시 삭제 메시지를 전송한다.
     *  @param sql_id sql id
     *  @return Message 
     * @throws AppException 
     */
    private Message deleteCache(String sql_id) throws AppException {
        Message msg = null;
        String msgStr = "";
        
        // Each key in the server list names one remote server; when the list is null or empty the
        // method returns null, which means there is nothing to report.
        ServerManager manager = ServerManager.getInstance();
        
        Object[] keys = manager.getServerListKeys();
        if (keys == null || keys.length < 1) return null;
        
        int errCnt = 0;
        
        String[] urls = new String[keys.length];
        
        for ( int i=0; i<urls.length; i++ ) {
            // The agent path is appended to each server's URL form, and only the sql_id parameter
            // is sent, so every server is asked to drop the cache for that one id.
            urls[i] = manager.getServerInfo((String)keys[i]).getURLForm() + "/agent/DataPlusAgent";
            
            DataContainer httpDC = new DataContainer();
            httpDC.setParameter("sql_id", sql_id);
            
            try {
                // A separate connector and try block per URL means that one unreachable server
                // does not stop the loop from notifying the rest.
                MultiConnector mc = new MultiConnector(new String[]{urls[i]});
                mc.process(httpDC);
            } catch ( Exception e ) {
                // errCnt is incremented before the compare, so only the first four failing URLs
                // are listed (errCnt 1 to 4); later failures are counted but left out of the text.
                if( (++errCnt) < 5 ) msgStr += urls[i] + "\n";
            }
        }
        
        // A message is built only when at least one URL failed; otherwise null is returned and the
        // caller keeps its own message.
        if ( !msgStr.equals("") ) {
            msg = MessageManager.getInstance().createMessage(
                    "전송중 아래와 같은 URL에 정보를 전송하지 못함. \n" + msgStr);
        }
        
        return msg;
    }
      
    /**
     * 모든 데이터를 가져온다. (ParamData, CodeData, etc...)
     * @param currentDC
     * @return DataContainer which contains all data
     * @throws AppException 
     */
    private DataContainer getAllData(DataContainer currentDC) throws AppException {
        
        DataContainer resultDC = new DataContainer();        
        
		// 페이징번호와 선택된 ROW 인덱스
        int pagingNum = 1;
        int rowIndex = 0;
        
        // With no paging info the first page and its first row are used.
        PagingInfo paging = currentDC.getPagingInfo();
        if (paging != null) {
        	pagingNum = paging.getPageIndex();
        	rowIndex = paging.getRowIndex();        	
        }
        
        String cond_job_type = currentDC.getParameter("cond_job_type");
        String cond_sql_type = currentDC.getParameter("cond_sql_type");        
        String cond_id = currentDC.getParameter("cond_id");
        String cond_desc = currentDC.getParameter("cond_desc");
        String cond_sql_text = currentDC.getParameter("cond_sql_text");        
        
        DataWindow dw_00 = getSQLDataList(pagingNum, cond_job_type, cond_sql_type, cond_id, cond_desc, cond_sql_text);

		// A remembered row index that no longer exists on the new page is reset to 0. For example,
		// rowIndex 7 with 5 rows returned selects row 0.
		if (dw_00.getRowCount() > rowIndex) {
			dw_00.setRowIndex(rowIndex);
		} else {
			rowIndex = 0;
		}
		
        if (dw_00 != null && dw_00.getRowCount() > 0) {
            // Column 0 of the selected list row is the SQL id; both the detail and the parameter
            // list are keyed by it, so dw_01 and dw_02 are only set when the list has rows.
            DataWindow dw_01 = getSQLDataDetail(dw_00.get(rowIndex, 0));
            DataWindow dw_02 = getSQLParamList(dw_00.get(rowIndex, 0));
	        
            resultDC.setDataWindow("dw_00", dw_00);
            resultDC.setDataWindow("dw_01", dw_01);
            resultDC.setDataWindow("dw_02", dw_02);
        }
        
        // The code list is loaded on every reload, whether or not the search found anything.
        DataWindow dw_03 = getCodeList();      
        resultDC.setDataWindow("dw_03", dw_03);
        
        // The raw search conditions are echoed back so the screen can redisplay them; these are
        // the values from before the wildcard rewriting in getSQLDataList.
        resultDC.setParameter("cond_job_type", cond_job_type);
        resultDC.setParameter("cond_sql_type", cond_sql_type);
        resultDC.setParameter("cond_id", cond_id);
        resultDC.setParameter("cond_desc", cond_desc);
        resultDC.setParameter("cond_sql_text", cond_sql_text);
        resultDC.setParameter("folderParam", currentDC.getParameter("folderParam"));
        
        return resultDC;
    }
    
    /**
     * 조건에 맞는 SQL 목록을 가져온다.
     * @param pagingNum   paging Number
     * @return DP0001 로 조회한 SQL 목록
     */
    private DataWindow getSQLDataList(int pagingNum, String cond_job_type, String cond_sql_type, String cond_id, String cond_desc, String cond_sql_text) throws AppException {
        
        // Empty or null conditions become "%", which makes that column match anything in the LIKE
        // query.
        if (cond_job_type == null || cond_job_type.length() < 1) cond_job_type = "%";
        if (cond_sql_type == null || cond_sql_type.length() < 1) cond_sql_type = "%";
        
        // A non-empty id is wrapped for a contains-match, so "USR" becomes "%USR%"; the
        // description gets the same treatment below.
        if (cond_id != null && cond_id.length() >= 1) cond_id = "%"+cond_id+"%";
        else cond_id = "%"; 
        
        if (cond_desc != null && cond_desc.length() >= 1) cond_desc = "%"+cond_desc+"%";
        else cond_desc = "%";
        
        // Unlike the other conditions, an empty SQL text becomes "" and not "%", so that no
        // SQL_TEXT fragment is added at all.
        if (cond_sql_text != null && cond_sql_text.length() >= 1) cond_sql_text = "%"+cond_sql_text+"%";
        else cond_sql_text = "";
        
        // A one-row parameter window whose column names are the bind names used by DP0001.
        DataWindow param = new DataWindow();
        param.setColumnName(new String[] {"JOB_TYPE", "SQL_TYPE", "ID", "SQL_DESC" });
        param.addRow(new String[] {cond_job_type, cond_sql_type, cond_id, cond_desc });

        DataWindow dw_00 = new DataWindow();
        
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try{
            sqlproc.setParam(param);
            
            // SQL 텍스트 조건은 쿼리 조각으로 전달되므로 작은따옴표를 이스케이프한다.
	        if ( cond_sql_text.length() > 1 ) {
	            sqlproc.setParam("SQL_TEXT", "AND D.SQL_TEXT LIKE '"+cond_sql_text.replace("'", "''")+"'");
            } else {
            	sqlproc.setParam("SQL_TEXT", "");
            }
            
            sqlproc.setSecurity(false);
            
            // DP0001 is run for the requested page only, so dw_00 holds a single page of matches.
            sqlproc.execute(new String[] { "DP0001" }, pagingNum);
            dw_00 = sqlproc.getResultDW();
        } catch (SQLException e) {
        	throw new AppException(e);
        } finally {
            // The processor is closed in finally so that it is released even when the query
            // throws.
            sqlproc.close();
        }
        
        return dw_00;
    }
    
    /**
     * SQL 상세 정보를 가져온다.
     * @param dp_id  SQL ID
     * @return SQL 정보(DW) DP0002
     */
    private DataWindow getSQLDataDetail(String dp_id) throws AppException{
        DataWindow dw_01 = new DataWindow ();
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
	        // DP0002 is looked up by the SQL id taken from the selected list row.
	        sqlproc.setParam("ID", dp_id);
	        sqlproc.setSecurity(false);
	        sqlproc.execute("DP0002");
	        dw_01 = sqlproc.getResultDW();
        } catch (SQLException e) {
        	throw new AppException(e);
        } finally {
            sqlproc.close();
        }
        return dw_01;
    } 
    
    /**
     * DBA 권한 확인
     * 
     */
    private boolean isDba() throws AppException {
    	FramePlusProperties prop = FramePlusProperties.getInstance();
    	// When role checking is not switched on ("dataplus.role.enable" is anything but "true"),
    	// every user is treated as a DBA and may write to any job type.
    	if( !prop.getProperty("dataplus.role.enable", "").equals("true") ) {
    		return true;
    	} else {
    		// The DBA list is a single property whose role names are separated by spaces.
    		String dbaList = prop.getProperty("dataplus.role.dbalist", "");
    		
    		DataWindow dw_00 = null;
    		SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
    		try {
    			sqlproc.setParam("USER_ID", userInfo.getId());
    			sqlproc.execute("DP0026");
    			dw_00 = sqlproc.getResultDW();
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			sqlproc.close();
    		}
    		
			if (dw_00 != null) {
				for( int i = 0; i < dw_00.getRowCount(); i++ ) {
					String role = dw_00.get(i,0);
					// Returns true as soon as any of the user's roles (column 0 of DP0026) equals
					// a name in the DBA list.
					for ( String dba : dbaList.split(" ") ) {
						if ( dba.equals(role) ) {
							return true;
						}
					}
				}
				return false;
			} else {
				return false;
			}
    	}
    }
    
    
    /**
     * SQL 정보의 Param정보를 가져온다.
     * @param dp_id  SQL ID
     * @return SQL 정보(DW) DP0003
     */
    private DataWindow getSQLParamList(String dp_id) throws AppException{
        DataWindow dw_02 = new DataWindow ();
        SQLProcessor  sqlproc = new SQLProcessor(userInfo, authInfo);
        try{
            sqlproc.setParam("ID", dp_id);
            
            sqlproc.setSecurity(false);
            
            sqlproc.execute("DP0003");
            dw_02 = sqlproc.getResultDW();
        } catch (SQLException e) {
        	throw new AppException(e);
        } finally {
            sqlproc.close();
        }
        return dw_02;
    } 

    /**
     * ID에 해당하는 전체 USE_FLAG 값을 갱신처리.
     * 
     * @param sqlId
     * @param sqlproc
     * @throws SQLException
     */
	private void setAllUseFlag(String sqlId, SQLProcessor sqlproc) throws SQLException {
    	// Runs on the caller's processor, so in saveSqlData this update belongs to the same
    	// transaction as the save.
    	sqlproc.setParam("ID", sqlId);
    	sqlproc.execute("DP0009");
	}
	
	/**
     * 여러가지 form field의 정보로 db를 갱신 및 추가한다.
     * @param currentDC
     * @throws AppException 
     */  
    private Message saveSqlData(DataContainer currentDC) throws AppException{
    	
    	boolean isInsert = false;
    	// Only save_flag "I" counts as an insert; any other value, including null, is treated as
    	// an update of an existing id.
    	if("I".equals((String)currentDC.getParameter("save_flag"))) {
    		isInsert = true;
    	}
		
        DataWindow dw_01 = currentDC.getDataWindow("dw_01");       
        String sql_id = dw_01.get(0, "detail_sql_id");
        String sql_text_str = dw_01.get(0, "detail_sql_text");
        String sql_type     = dw_01.get(0, "detail_sql_type");
        String sql_desc     = dw_01.get(0, "detail_sql_desc");
        String use_flag     = dw_01.get(0, "detail_use_flag");
        String job_type     = dw_01.get(0, "detail_job_type");
        
        // A new id starts at history sequence "00001"; an update gets the next sequence after the
        // current maximum, for example "00012" becomes "00013".
        String maxHist = isInsert?"00001":getMaxSEQPlusOne(sql_id);
        
        // An empty description is stored as a single space.
        if (sql_desc.length() < 1) sql_desc = new String(" ");
        
        DataWindow dw_save = new DataWindow();
        dw_save.setDataTrimMode(false);
        dw_save.setColumnName(new String[] {"ID","HIST_SEQ","JOB_TYPE","SQL_TYPE","SQL_TEXT","SQL_DESC", "USE_FLAG", "UPD_USER"});
        // The checkbox value "on" is stored as "Y" and anything else as "N"; UPD_USER is the id of
        // the current user.
        dw_save.addRow(new String[] {sql_id, maxHist, job_type, sql_type, sql_text_str, sql_desc, (use_flag.equals("on")?"Y":"N"),userInfo.getId()});
        
        Message msg = null;
        int cnt = 0;
        
        // 권한 없는 사용자의 저장 방지
        if( !isWritable(job_type) ) {
        	// The permission and duplicate checks run before the transaction is opened, so a
        	// refused save writes nothing and skips the cache deletion.
        	msg = MessageManager.getInstance().createMessage("SXXF001", "[권한 없음]", "[권한 없음]");
        	return msg;
        }
        
        // 기존 Query 데이터 저장 방지.
		if( isInsert && checkQuery(sql_id) ) {			
        	msg = MessageManager.getInstance().createMessage("SXXF001", "[기존 데이터 있음]", "[기존 데이터 있음]");
        	return msg;
		}
        
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        // BMT mode keeps the flag update, the DP0005 save, the parameter delete and the parameter
        // insert on one processor, so they commit or roll back together.
        sqlproc.setBMTMode(true);
        try {
            // 전체 USE_FLAG 값을 갱신처리.
        	if( !isInsert ) setAllUseFlag(sql_id, sqlproc);         	
            // SQL 데이터 저장.
            sqlproc.setSecurity(false);
            sqlproc.setParam(dw_save);
            sqlproc.execute("DP0005");
            cnt = sqlproc.getResultCnt();
            
            // Param 데이터를 삭제 후 다시 삽입.
            deleteAllParam(currentDC, sqlproc);
            // The parameters are deleted and then inserted again, so the stored list always equals
            // what the screen posted, including rows that were removed.
            insertParam(currentDC, sqlproc);
                        
            sqlproc.commit();
        } catch (Exception e) {
            // On any failure all four steps are undone and the error is rethrown as AppException.
            sqlproc.rollback();
            throw new AppException(e);
        } finally {
            sqlproc.close();
            // When no earlier message was set, the result is the XX00004 message carrying the row
            // count that DP0005 reported.
            if (msg == null) {
                msg = MessageManager.getInstance().createMessage("XX00004", String.valueOf(cnt), String.valueOf(cnt));
            }
        }
        
        // 원격 서버 캐시 삭제. 전송 실패가 있으면 그 메시지를 반환.
        Message msg2 = deleteCache(sql_id);
        
        if ( msg2 != null ) {
            // A cache-notification failure message replaces the success count message, so the user
            // sees which servers were not reached.
            msg = msg2;
        }
        
        return msg;
    }
    
	/**
     * 기존에 매핑된 데이터가 있는지 확인.
     *
     * @param sql_id
     * @return true : 데이터 있음.
     * @throws AppException 
     */
    private boolean checkQuery(String sql_id) throws AppException{
    	boolean isResult = false;
    	
    	DataWindow dw = null;
    	
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        
        try {
        	sqlproc.setParam("ID", sql_id);
        	sqlproc.execute("DP0028");
        	dw = sqlproc.getResultDW();            
        } catch (Exception e) {
            throw new AppException(e);
        } finally {
            sqlproc.close();
        }
        
        // DP0028 is read as a count: no rows or a first cell of "0" means the id is free, and
        // anything else means it already exists.
        if( ( dw == null || dw.getRowCount() < 1) || dw.get(0, 0).equals("0") ) {
        	isResult = false;
    	} else {
    		isResult = true;
    	}
		
		return isResult;
	}
    
    /**
     * 해당하는 CODE_ID의 쓰기권한 확인
     * - DBA 권한은 항상 true
     * 
     * @param code_id
     * @return
     */
    private boolean isWritable(String code_id) throws AppException {
    	// DBAs, and all users when role checking is off, skip the per-code query.
    	if( isDba() ) return true;
    	
    	int cnt = 0;
    	
    	SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
    	try {
    		sqlproc.setParam("CODE_ID", code_id);
    		sqlproc.setParam("USER_ID", userInfo.getId());
    		sqlproc.execute("DP0027");
    		cnt = sqlproc.getResultCnt();
    	} catch (Exception e) {
    		throw new AppException(e);
    	} finally {
    		sqlproc.close();
    	}
    	
    	// Writable only when DP0027 reports at least one row for this code id and user.
    	if( cnt > 0 ) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * sql_id와 동일한 Param 데이터 삭제.
     * 
     * @param currentDC
     * @param sqlproc
     * @throws SQLException
     */
    private void deleteAllParam(DataContainer currentDC, SQLProcessor sqlproc) throws SQLException {
    	DataWindow dw_01 = currentDC.getDataWindow("dw_01");
        // The SQL id is read from column 0 of the first dw_01 row.
        String sqlId = (String)dw_01.get(0,0);
        
        sqlproc.setSecurity(false);
        sqlproc.setParam("SQL_ID", sqlId);
        sqlproc.execute("DP0008");        
    }
        
    /**
     * param정보에 있는것을 삽입한다.
     * @param currentDC
     * @param sqlproc
     * @throws SQLException
     */
    private void insertParam(DataContainer currentDC, SQLProcessor sqlproc) throws SQLException {
		
    	DataWindow dw_01 = currentDC.getDataWindow("dw_01");
		DataWindow dw_02 = currentDC.getDataWindow("dw_02");
		
		// With no posted parameter rows nothing is inserted; the earlier delete has then already
		// cleared the list.
		if (dw_02.getRowCount() < 1) return;
		
		String[] sqlId = new String[dw_02.getRowCount()];
		for (int i=0; i<dw_02.getRowCount(); i++) {
		    // Every parameter row gets the same SQL id, taken from column 0 of the first dw_01
		    // row.
		    sqlId[i] = (String)dw_01.get(0,0);
		}
		
		// SQL_ID is added as a new first column of the posted dw_02 itself, so the window is
		// modified in place before it is bound to DP0007.
		dw_02.addColumnName(0,"SQL_ID");
		dw_02.addColumn(0, sqlId);
		
		sqlproc.setSecurity(false);
		sqlproc.setParam(dw_02);
		try {
			sqlproc.execute("DP0007");
		} catch (DataPlusException e) {
		    e.printStackTrace();
		    // The exception is rethrown after printing so that saveSqlData rolls back the whole
		    // save.
		    throw e;
		}
    }
    
    /**
     * 현재 max seq를 가져온다.
     * @param sqlId
     * @return  max seq
     */
    private String getMaxSEQ(String sqlId) throws AppException {
        String returnValue = "00001";
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
        	sqlproc.setParam("ID", sqlId);
            sqlproc.execute("DP0004");
            DataWindow dw_00 = sqlproc.getResultDW();
            // The current maximum is the first cell of DP0004's result.
            returnValue = (String)dw_00.get(0,0);
		} catch (SQLException e) {
		    // Query errors are only printed and leave the default "00001" in place.
		    e.printStackTrace();
		} catch (DataPlusException e) {
		    e.printStackTrace();
		} finally {
			sqlproc.close();
		}
		
		return returnValue;
    }
    
    /**
     * 현재 max seq에 1을 증가시킨후 0으로 5자리 맞춰서 return 한다.
     * @param sqlId
     * @return  max seq + 1
     */
    private String getMaxSEQPlusOne(String sqlId) throws AppException {
        String returnValue = "00001";
        try {
            String value = getMaxSEQ(sqlId);
            // A null maximum, which means no history yet, gives "00001".
            if (value == null) return returnValue;
            
            int maxSeq = Integer.parseInt(value);
            // The value is incremented and left-padded with zeros to five characters, for example
            // "00099" becomes "00100".
            returnValue = StringUtil.lpad(Integer.toString(maxSeq+1), 5, "0");
        } catch (NumberFormatException e) {}
        
        // An unparsable maximum leaves "00001", because the NumberFormatException is caught and
        // ignored.
        return returnValue; 
    }
    
    /**
     * Loads the code list for dw_03 with DP0006, which takes no parameters; both query exception
     * types are wrapped as AppException.
     */
    private DataWindow getCodeList() throws AppException {
        DataWindow dw_03 = new DataWindow(); 
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlproc.execute("DP0006");
            dw_03 = sqlproc.getResultDW();
        } catch (SQLException e) {
            throw new AppException(e);
        } catch (DataPlusException e) {
            throw new AppException(e);
        } finally {
            sqlproc.close();
        }
        
        return dw_03;
    }
    
}
