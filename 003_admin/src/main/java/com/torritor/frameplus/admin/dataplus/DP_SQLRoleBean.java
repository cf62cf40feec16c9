/*
 * Maintains which job-type codes a DataPlus role may access and write. process sends "_Q" to a
 * reload and "_S" to a save followed by a reload, and returns an empty container for any other op.
 * The reload lists one page of roles, then the codes of the selected role, and adds two flags:
 * isdba for the selected role and iswritable for the current user. A save takes the dw_02 rows
 * flagged "U", deletes their role-and-code pairs and inserts them again with the posted WRITABLE
 * value.
 */
package com.torritor.frameplus.admin.dataplus;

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

/**
 * <pre>
 * Class Name : DP_SQLRoleBean
 * Description : DataPlus 사용자 권한 관리를 위한 Business Layer
 * </pre>
 */
public class DP_SQLRoleBean extends GenericBean {
    
    /**
     * Stored by process and used by every SQLProcessor in the helpers, so they must be set before
     * any helper runs.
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
        String op = "";
        if (authInfo != null) op = authInfo.getRequestOp();
        // A null op, or an op that is neither "_Q" nor "_S", returns an empty container.
        if ( op != null ) { 
 		    if (op.equals("_Q")) {
 		        resultDC = getAllData(currentDC);
 		    } else if (op.equals("_S")) {
 		        // A save that fails or finds nothing to do still reloads; its message is attached
 		        // only when it is not null.
 		        Message msg = saveData(currentDC);
 		        resultDC = getAllData(currentDC);
 		        if (msg != null) resultDC.setMessage(msg);
 		    }
 		} 
        
        return resultDC;
    }
    
    /**
     * dw_02의 변경된 데이터를 업데이트하고 msg를 반환
     * 
     * @param currentDC
     * @return
     */
    private Message saveData(DataContainer currentDC) {
        
        DataWindow dw_01 = currentDC.getDataWindow("dw_01");
        
		// Only the rows of dw_02 flagged "U" are saved.
		DataWindow dw_02 = currentDC.getFlagData("dw_02", "U");;
        
        MessageManager msgmgr = MessageManager.getInstance(); 
        
        // The role being edited is column 0 of the selected row in dw_01.
        String targetRole = (String)dw_01.get(dw_01.getRowIndex(),0);
        
        // When no row is flagged, a message is returned and nothing is written.
        if ( dw_02 == null || dw_02.getRowCount() < 1 ) {
            return msgmgr.createMessage("변경할 데이터가 없습니다.");
        }
        
        DataWindow deleteParam = new DataWindow();
        deleteParam.setColumnName(new String[] {"ROLE", "CODE_ID"});
        
        DataWindow insertParam = null;
        
        // One delete row per changed code: the target role with the code id from column 0.
        for ( int i=0; i<dw_02.getRowCount(); i++ ) {
            deleteParam.addRow(new Object[] {targetRole, (String)dw_02.get(i,0)});
        }
        
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlproc.setParam(deleteParam);
            // When the delete fails, the exception text is returned as an SXXF001 message and the
            // insert is not attempted.
            sqlproc.execute("DP0023");
        } catch ( Exception e ) {
            e.printStackTrace();
            return msgmgr.createMessage("SXXF001", e.getMessage(), e.getMessage());
        } finally {
            sqlproc.close();
        }
        
        // The insert rows repeat the same pairs and add WRITABLE from column 2 of each changed
        // row.
        insertParam = new DataWindow();
        insertParam.setColumnName(new String[] {"ROLE", "CODE_ID", "WRITABLE"});
        for ( int i=0; i<dw_02.getRowCount(); i++ ) {
            insertParam.addRow(new Object[] {
                    targetRole, (String)dw_02.get(i,0), (String)dw_02.get(i,2)
            });
        }
        
        try {
            sqlproc.setParam(insertParam);
            sqlproc.execute("DP0024");
        } catch ( Exception e ) {
            e.printStackTrace();
            return msgmgr.createMessage("SXXF001", e.getMessage(), e.getMessage());
        } finally {
            sqlproc.close();
        }
        
        // Null signals success, so process attaches no message.
        return null;
    }
    
    /**
     * 역할리스트 조회
     * 
     * @param currentDC
     * @return
     */
    private DataWindow getRoleData(DataContainer currentDC) {
        
        PagingInfo paging = currentDC.getPagingInfo();
		
        int pagingNum = 1;
        // The posted page index applies only when paging targets dw_01; otherwise the roles list
        // starts at page 1.
        if( paging.getDWName().equals("dw_01") ) {
        	pagingNum = paging.getPageIndex();
        }
        
        int selectRow = 0;
        
        DataWindow dw_01 = currentDC.getDataWindow("dw_01");
        // The previously selected row is kept, and -1 (no selection) becomes 0.
        if (dw_01 != null) selectRow = dw_01.getRowIndex()>-1?dw_01.getRowIndex():0;
        
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlproc.execute("DP0021", pagingNum);
            dw_01 = sqlproc.getResultDW();
            // The old selection index is applied to the new page.
            dw_01.setRowIndex(selectRow);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            sqlproc.close();
        }
        
        return dw_01;
    }
    
    private DataWindow getRoleCodeList(DataContainer currentDC, DataWindow dw_01) {
        
        PagingInfo paging = currentDC.getPagingInfo();
		
        int pagingNum = 1;
        // The code list uses the posted page only when paging targets dw_02.
        if( paging.getDWName().equals("dw_02") ) {
        	pagingNum = paging.getPageIndex();
        }
        
        // Codes are listed for the role in the selected row of the freshly loaded dw_01.
        String roleId = (String)dw_01.get(dw_01.getRowIndex(),0);
        
        DataWindow dw_02 = null;
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        try {
            sqlproc.setParam("ROLE", roleId);
            sqlproc.execute("DP0022", pagingNum);
            dw_02 = sqlproc.getResultDW();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            sqlproc.close();
        }
        
        return dw_02;
    }
    
    /**
     * Reports whether the selected role itself is listed in the space-separated DBA property; a
     * null window gives false.
     */
    private boolean isDBA(DataWindow dw_01) {
        if ( dw_01 == null ) return false;
        
        String target = (String)dw_01.get(dw_01.getRowIndex(),0);
        
        FramePlusProperties prop = FramePlusProperties.getInstance();
        String dbaList = prop.getProperty("dataplus.role.dbalist", "");
        
        String[] dbaArray = dbaList.split(" ");

    	for( int i = 0; i < dbaArray.length; i++) {
    	    if ( dbaArray[i].equals(target) ) return true; 
    	}
        
        return false;
    }
    
    /**
     * Unlike isDBA, this checks every role held by the given user (DP0026) against the DBA list.
     */
    private boolean isWritable(String userid) {
        
        SQLProcessor sqlproc = new SQLProcessor(userInfo, authInfo);
        DataWindow dw_role = null;
        try {
            sqlproc.setParam("USER_ID", userid);
            sqlproc.execute("DP0026");
            dw_role = sqlproc.getResultDW();
        } catch (SQLException e) {
        	
        } finally {
            sqlproc.close();
        }
        
        // When the query throws an SQLException, dw_role stays null and the user is reported as
        // not writable.
        if ( dw_role == null ) return false;
        
        FramePlusProperties prop = FramePlusProperties.getInstance();
        String dbaList = prop.getProperty("dataplus.role.dbalist", "");
        
        String[] dbaArray = dbaList.split(" ");

        for ( int i=0; i<dw_role.getRowCount(); i++) {
            for ( int x=0; x<dbaArray.length; x++ ) {
        	    if ( dbaArray[x].equals(dw_role.get(i,0)) ) return true;
            }
        }
        
        return false;
    }
    
    private DataContainer getAllData(DataContainer currentDC) {
        
        DataContainer resultDC = new DataContainer();
        
        // The roles are loaded first, because the code list is keyed by the role selected in them.
        DataWindow dw_01 = getRoleData(currentDC);
        DataWindow dw_02 = getRoleCodeList(currentDC, dw_01);
        
        resultDC.setDataWindow("dw_01", dw_01);
        resultDC.setDataWindow("dw_02", dw_02);
        
        // Both flags are sent as "Y" or "N" strings for the screen to read.
        resultDC.setParameter("isdba", (isDBA(dw_01)?"Y":"N"));
        resultDC.setParameter("iswritable", (isWritable(userInfo.getId())?"Y":"N"));
        
        return resultDC;
    }
    
}
