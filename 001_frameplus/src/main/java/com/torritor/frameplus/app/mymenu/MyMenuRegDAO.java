/*
 * Reads, reorders and deletes a user's saved menu entries in X_MYMENU through SQLManager, opening
 * a new connection for each step and closing it in finally. getMyMenu lists the user's non-folder
 * entries in sort order. saveMyMenu writes the submitted order and then calls sortMenuIdx, which
 * re-reads the rows, renumbers them from 1 and moves the first submitted menu toward its requested
 * slot before writing the whole list back. SQL failures are logged and rethrown as AppException
 * with a code for each operation.
 */
package com.torritor.frameplus.app.mymenu;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/***********************************************************
 *  <pre>
 *  설명 : 마이메뉴 저장소 DAO
 * </pre>
 ***********************************************************/

public class MyMenuRegDAO {
	
	/**
	 * Joins MY.MENU_ID to ME.SEQ_NO and keeps only FOLDER = 'N' rows, so entries that point at
	 * folders or at absent menus are left out of the list.
	 */
	private final static String SELECT_MYMENU = "SELECT "
											  + "ME.TEXT, MY.MENU_ID, MY.SORT_SEQ "
											  +	",ME.URI "
											  + "FROM X_MYMENU MY "
											  + ",X_MENU ME "
											  + "WHERE MY.USER_ID = ? "
											  + "AND MY.MENU_ID = ME.SEQ_NO "
											  + "AND ME.FOLDER = 'N' "
											  + "ORDER BY MY.SORT_SEQ ";
	
	private final String DELETE_MYMENU = "DELETE FROM X_MYMENU " +				// 마이메뉴 삭제
										 "WHERE USER_ID = ? " +
									     "AND MENU_ID = ?";
	
	private final String UPDATE_MYMENU = "UPDATE X_MYMENU " +					// 마이메뉴 순서 정보 수정
										 "SET SORT_SEQ = ?, " +
										 "CREATE_DATETIME = ? " +
										 " WHERE USER_ID = ? " +
										 "AND MENU_ID = ?";
	
	private final String SELECT_SORT_SEQ = "SELECT MENU_ID, SORT_SEQ " +		// 메뉴 정보 조회( Internal )
										   "FROM X_MYMENU " +
										   "WHERE USER_ID = ? " +
										   "ORDER BY SORT_SEQ";
	
	private final String SORT_MENU_INFO = "UPDATE X_MYMENU " +				// 메뉴 정보 수정( Internal )
										  "SET SORT_SEQ = ? " +
										  "WHERE USER_ID = ? " +
										  "AND MENU_ID = ?";
	
	private IFramePlusLog bizlog = FramePlusLogManager.getFramePlusLogger();
			
	/*
	 * 마이메뉴 메뉴 목록 조회 
	 */
	public DataWindow getMyMenu(UserInfo userInfo, AuthInfo authInfo) throws AppException{
		DataWindow dw = null;
		
		SQLManager sqlManager = new SQLManager();
		
		try{
			sqlManager.connect();
			sqlManager.setParam(0, userInfo.getId());
			dw = sqlManager.query(SELECT_MYMENU);
		} catch (SQLException e1) {
			bizlog.error(FramePlusLogManager.Category.APPLICATION,userInfo,authInfo,"마이메뉴 조회 실패" + e1);
			throw new AppException("XX00006", "마이메뉴 조회 실패" + e1.getMessage(), "마이메뉴 조회 실패" + e1.getMessage());
		} finally{
			sqlManager.close();
		}
		
		return dw;
	}// getMyMenu END.
	
	/*
	 * 마이메뉴 순서 정보 저장 
	 */
	public int saveMyMenu(UserInfo userInfo, AuthInfo authInfo, String[] menuId, String[] index) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		int result = 0;
		
		// SQLManager takes one array per placeholder, so the user id and timestamp are repeated
		// once per menu to line up row by row with menuId and index.
		String userIds[] = new String[menuId.length];
		String datetime[] = new String[menuId.length];
		
		String currentDatetime = DateUtil.currentDate(0, 0);
		
		for(int i = 0; i < menuId.length; i++ ){
			userIds[i] = userInfo.getId();
			datetime[i] = currentDatetime;
		}
		
		try {
			sqlMgr.connect();
			// Column indexes follow the placeholder order of UPDATE_MYMENU: SORT_SEQ,
			// CREATE_DATETIME, USER_ID, MENU_ID.
			sqlMgr.setColParam(0, index);				// 순서
			sqlMgr.setColParam(1, datetime);
			sqlMgr.setColParam(2, userIds);
			sqlMgr.setColParam(3, menuId);				// 메뉴ID
			// After this update, sortMenuIdx receives only menuId[0] and index[0], so both arrays
			// need at least one element and index[0] must parse as an int.
			result = sqlMgr.update(UPDATE_MYMENU);
		} catch (SQLException e1) {
			bizlog.error(FramePlusLogManager.Category.APPLICATION,userInfo,authInfo,"마이메뉴 저장 실패" + e1);
			throw new AppException("XX00012", "마이메뉴 저장 중 에러 " + e1.getMessage(), "마이메뉴 저장 중 에러 " + e1.getMessage());
		} finally {
			sqlMgr.close();
		}
		
		// 변경된 메뉴 정보로 설정.
		sortMenuIdx(userInfo, authInfo, menuId[0], Integer.parseInt(index[0]));
		
		return result;
	} // saveMyMenu END.
	
	/*
	 * 마이메뉴 삭제
	 */
	public int deleteMyMenu(UserInfo userInfo, AuthInfo authInfo, String[] menuId) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		int result = 0;
		// One user id per menu id, so each DELETE row pairs the two.
		String userIds[] = new String[menuId.length];
		
		for(int i = 0; i < menuId.length; i++ ){
			userIds[i] = userInfo.getId();
		}
		
		try {
			sqlMgr.connect();
			sqlMgr.setColParam(0, userIds);			// 유저ID
			sqlMgr.setColParam(1, menuId);			// 메뉴ID
			result = sqlMgr.update(DELETE_MYMENU);
		} catch (SQLException e1) {
			bizlog.error(FramePlusLogManager.Category.APPLICATION,userInfo,authInfo,"마이메뉴 삭제 실패" + e1);
			throw new AppException("XX00010", "마이메뉴 삭제" + e1.getMessage(), "마이메뉴 삭제 " + e1.getMessage());
		} finally {
			sqlMgr.close();
		}
		
		return result;
	}
	
	/*
	 * 현재 사용자 의 마이메뉴의 정보를 순서 대로 정렬 및 수정
	 */
	private void sortMenuIdx(UserInfo userInfo, AuthInfo authInfo, String targetMenu, int targetIdx) throws AppException{
		
		// Rows come back ordered by SORT_SEQ, and that row order in dw is the order that gets
		// rewritten.
		SQLManager sqlMgr = new SQLManager();
		DataWindow dw = null;
		
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, userInfo.getId());
			dw = sqlMgr.query(SELECT_SORT_SEQ);
		} catch (SQLException e1) {
			bizlog.error(FramePlusLogManager.Category.APPLICATION,userInfo,authInfo,"마이메뉴 정보 읽기 실패" + e1);
			throw new AppException("XX00008", e1.getMessage(), "마이 메뉴 정보 읽기");
		} finally{
			sqlMgr.close();
		}
		
		String userIds[] = new String[dw.getRowCount()];
		
		//정렬 준비 ( 현재까지 쌓인 메뉴 순서 정보에서 1자리씩 잘 못 들어간 시퀀스 번호 수정 )
		for(int i = 0; i < dw.getRowCount(); i++ ){
			// Renumbers the rows 1..n in read order, so stored values such as 2, 3, 5 become 1, 2,
			// 3 while each MENU_ID stays in its row.
			dw.set(i, "SORT_SEQ", String.valueOf(i + 1));
			userIds[i] = userInfo.getId();
		}
		
		for(int i = 0; i < dw.getRowCount(); i++){
			// Only MENU_ID moves between rows and each row keeps its renumbered SORT_SEQ, so a
			// swap shifts the menu by one slot. The scan goes on at i + 1, where a menu moving
			// down is met again: A,B,C,D with target A and index 3 becomes B,A,C,D, then B,C,A,D,
			// and stops.
			if( dw.get(i, "MENU_ID").equals(targetMenu) &&
					Integer.parseInt(dw.get(i, "SORT_SEQ")) != targetIdx){
				
				// A slot above the wanted one swaps with the row above, a slot below it with the
				// row below; a neighbor outside the list ends the scan.
				int j = Integer.parseInt(dw.get(i, "SORT_SEQ")) > targetIdx ? i - 1 : i + 1;
				if(j < 0 || j >= dw.getRowCount())
					break;
				
				String menuId1 = dw.get(i, "MENU_ID");
				String menuId2 = dw.get(j, "MENU_ID");
				
				dw.set(j, "MENU_ID", menuId1);
				dw.set(i, "MENU_ID", menuId2);
			}
		}
		
		try {
			sqlMgr.connect();
			// Writes every row back, pairing each position's SORT_SEQ with the MENU_ID now in it;
			// commit follows in the same try.
			sqlMgr.setColParam(0, dw.getColumn("SORT_SEQ"));
			sqlMgr.setColParam(1, userIds);
			sqlMgr.setColParam(2, dw.getColumn("MENU_ID"));
			sqlMgr.update(SORT_MENU_INFO);
			sqlMgr.commit();
		} catch (SQLException e1) {
			bizlog.error(FramePlusLogManager.Category.APPLICATION,userInfo,authInfo,"마이메뉴 정보 수정 실패" + e1);
			throw new AppException("XX00008", e1.getMessage(), "마이 메뉴 정보 수정");
		} finally{
			sqlMgr.close();
		}
		
	}
	
}// MyMenuRegDAO END.
