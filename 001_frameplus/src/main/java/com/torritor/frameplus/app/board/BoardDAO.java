/*
 * Provides data access for one configurable bulletin board. The constructor loads that board's row
 * from X_BOARD_ADMIN, and every later query reads table names, category list, file save mode and
 * paths from that row, putting the table name into an SQL template in place of the placeholder
 * token. Each database operation opens its own SQLManager, binds positional parameters, runs, and
 * closes the manager in finally; failures are turned into AppException, most of them logged first.
 * Uploads are stored either as rows in the file table or as files in a directory, depending on
 * FILE_SAVE_TYPE. The article row keeps the original names and the stored names as two pipe-joined
 * strings whose entries line up by position. Update and delete first check the article's
 * CREATE_USR against the current user, and delete removes attachments and replies before the
 * article row.
 */
package com.torritor.frameplus.app.board;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.FileUtil;
import com.torritor.frameplus.util.StringUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.fileupload.FileItem;

public class BoardDAO {
	private UserInfo        userInfo;
	private AuthInfo        authInfo;
	/**
	 * Holds the board configuration read once at construction; getBoardInfo always reads its row
	 * 0, so every query of this instance targets the same board's tables.
	 */
	private DataWindow		dw_board_info;
	
	public BoardDAO(UserInfo userInfo, AuthInfo authInfo, String board_id) throws AppException {
		// initBoardInfo runs before the user fields are set; if the board lookup fails, the
		// AppException leaves the constructor and no DAO exists.
		this.dw_board_info = initBoardInfo(board_id);
		this.userInfo = userInfo;
		this.authInfo = authInfo;
	}
	
	/**
	 * replaceAll treats this token as a regex, which matches it literally because it holds only
	 * percent signs and letters. The replacement text is parsed too, so a configured table name
	 * must not contain '$' or a backslash.
	 */
	private static final String REPLACED_STRING    = "%ThisStringWillBeReplaced%";
	/**
	 * The alias "text" is required because addSearchCondition and addSortOrder append clauses that
	 * refer to text.TITLE, text.NUM and so on. CATEGORY is selected a second time as
	 * CATEGORY_NAME.
	 */
	private static final String SELECT_BOARD_LIST   =
		" SELECT text.NUM, text.REF_NO, text.DEPTH, text.TITLE, text.REGIS_NAM, " +
		"text.REFER_CNT, text.CREATE_USR,  text.CREATE_DATETIME, text.CATEGORY, " +
		"text.CATEGORY as CATEGORY_NAME, text.BOARD_ID, text.USER_ID " +
		"  FROM %ThisStringWillBeReplaced% text ";
	private static final String SELECT_BOARD_ADMIN   =
		" SELECT " +
		"  \t BOARD_ID, USE_YN, CREATE_USR, " +
		"     CREATE_DATETIME, DESCRIPTION, CATEGORY, " +
		"     TEXT_TABL_NAME, REPL_TABL_NAME, FILE_SAVE_TYPE, " +
		"     FILE_TABL_NAME, FILE_REAL_PATH, FILE_TEMP_PATH, " +
		"     CSS_PATH, BOARD_NAME " +
		" FROM X_BOARD_ADMIN " +
		" WHERE BOARD_ID = ? ";
	/**
	 * isOwner also uses this detail query, reading CREATE_USR from it to decide whether update and
	 * delete may proceed.
	 */
	private static final String SELECT_BOARD_DETAIL = 
		" SELECT NUM, TITLE, REGIS_NAM, REFER_CNT, CREATE_USR, CREATE_DATETIME, CATEGORY, BOARD_ID, "+
		"ORG_FILE_NAME, UNI_FILE_NAME, CATEGORY AS CATEGORY_NAME, USER_ID, TEXT " +
		" FROM %ThisStringWillBeReplaced% WHERE NUM= ? ";
	/**
	 * The fourteen placeholders are bound in insertBoardArticle in exactly this column order, so
	 * the list and the setParam sequence must change together.
	 */
	private static final String INSERT_BOARD_DETAIL =
		"INSERT INTO %ThisStringWillBeReplaced%" +
		"(NUM, REF_NO, DEPTH, TITLE, REGIS_NAM, " +
		"REFER_CNT, CREATE_USR, CREATE_DATETIME, " +
		"CATEGORY, BOARD_ID, USER_ID, " +
		"TEXT, ORG_FILE_NAME, UNI_FILE_NAME) " +
		" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Matching on CREATE_USR as well as NUM means the statement changes nothing when the caller is
	 * not the creator, even if isOwner were bypassed.
	 */
	private static final String UPDATE_BOARD_DETAIL =
		"UPDATE %ThisStringWillBeReplaced% " +
		"SET TITLE= ?, CATEGORY = ?, REGIS_NAM=?, TEXT=?," +
		" UPD_USR=?, UPD_DATETIME=?, ORG_FILE_NAME=?, UNI_FILE_NAME=? " +
		"WHERE NUM=? AND CREATE_USR=?" ;
	private static final String DELETE_BOARD_DETAIL =
		"DELETE FROM %ThisStringWillBeReplaced% WHERE NUM=? AND CREATE_USR=?";
	/**
	 * The counter rises only when the viewer's id differs from the article's USER_ID, so authors
	 * reading their own posts do not inflate REFER_CNT.
	 */
	private static final String UPDATE_BOARD_CNT =
		"UPDATE %ThisStringWillBeReplaced% " +
		"SET REFER_CNT=REFER_CNT+1 " +
		"WHERE NUM=? AND USER_ID <> ?" ;  
	/**
	 * Yields the next article number as MAX+1. On an empty table MAX is NULL, so the result is
	 * NULL and selectMaxNum falls back to "0".
	 */
	private static final String SELECT_MAX_NUM = 
		"SELECT MAX(NUM)+1 num FROM %ThisStringWillBeReplaced%";
	/**
	 * FILE_NAME is the generated temp-file name, which later acts as the key for DELETE_DB_FILE.
	 */
	private static final String INSERT_DB_FILE =
		"INSERT INTO %ThisStringWillBeReplaced%(FILE_NAME, FILE_BLOB) VALUES (?, ?)";
	private static final String DELETE_DB_FILE  =
		"DELETE FROM %ThisStringWillBeReplaced% WHERE FILE_NAME=? ";
	private static final String SELECT_ATTA_FILE_LIST =
		"SELECT ORG_FILE_NAME, UNI_FILE_NAME FROM %ThisStringWillBeReplaced% WHERE NUM= ? ";
	private static final String SELECT_BOARD_REPL =
		"SELECT NUM, REF_NO, DEPTH, TEXT, CREATE_USR, CREATE_DATETIME FROM %ThisStringWillBeReplaced% WHERE REF_NO = ? order by NUM";
	private static final String INSERT_BOARD_REPL =
		"INSERT INTO %ThisStringWillBeReplaced% (NUM, REF_NO, DEPTH, TEXT, CREATE_USR, CREATE_DATETIME) "+
		"VALUES ( ?, ?, ?, ?, ?, ?) ";
	private static final String DELETE_BOARD_REPL =
		"DELETE FROM %ThisStringWillBeReplaced% WHERE NUM=? AND REF_NO=? AND CREATE_USR=?";
	/**
	 * Reply numbers are scoped to one article through REF_NO, so each article's replies count up
	 * from their own maximum.
	 */
	private static final String SELECT_BOARD_REPL_MAX_NUM = 
		"SELECT MAX(NUM)+1 num FROM %ThisStringWillBeReplaced% WHERE REF_NO = ? ";
	/**
	 * Removes only the current user's replies to the article; replies by other users are left in
	 * place.
	 */
	private static final String DELETE_ALL_BOARD_REPL =
		"DELETE FROM %ThisStringWillBeReplaced% WHERE REF_NO=? AND CREATE_USR=?"; 
	
	/**
	 * Builds the list SQL, optionally narrows it by a search condition, orders it, and then hands
	 * fCnt and pagingNum to the SQLManager fetch-count and paged query.
	 */
	public DataWindow getBoardList(String searchCate, String searchText, int fCnt, int pagingNum) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow  dw = null;
		try {
			sqlMgr.connect();
			String sql = SELECT_BOARD_LIST.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));
			String baseSql = sql;
			sql = addSearchCondition(sql, searchCate, searchText);
			// The LIKE parameter is bound only when addSearchCondition actually appended a clause.
			// For example, searchCate "title" with searchText "abc" adds "WHERE text.TITLE LIKE ?"
			// and binds "%abc%", while an unknown category leaves the SQL unchanged and binds
			// nothing.
			if(sql != null && !sql.equals(baseSql))
				sqlMgr.setParam(0, "%" + searchText + "%");
			sql = addSortOrder(sql, "desc");
			sqlMgr.setDsFetchCount(fCnt);
   	    	dw = sqlMgr.query(sql, pagingNum);
        } catch(SQLException e) {
         	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 리스트 조회 실패" + e);
         	throw new AppException("XX00006", e.getMessage(), "게시판 리스트 조회"); 
         }
		finally {
            sqlMgr.close();
        }
        // Callers never receive null; a missing result becomes an empty DataWindow.
        if(dw == null) dw = new DataWindow();
        return dw;
	}
	
	/**
	 * Unlike the update and delete paths, this method binds board_num as a string, not a parsed
	 * int.
	 */
	public DataWindow getBoardArticle(String board_num) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow  dw = null;
		try {
			sqlMgr.connect();
			String sql = SELECT_BOARD_DETAIL.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));
			sqlMgr.setParam(0, board_num);
			dw = sqlMgr.query(sql);
        } catch(SQLException e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 Detail 정보 조회 실패" + e);
         	throw new AppException("XX00006", e.getMessage(), "게시판 디테일 조회"); 
         }
		finally {
            sqlMgr.close();
        }
        if(dw == null) dw = new DataWindow();
        return dw;
	}
	
	/**
	 * 게시판에 정의된 Category 목록을 Array로 전달한다.
	 */
	public DataWindow getBoardCategory() throws AppException {
		DataWindow dw = new DataWindow();
		String cateStr = getBoardInfo("CATEGORY");
		// CATEGORY is stored pipe-separated and split takes a regex, hence the escaped pipe. For
		// example, "Notice|QnA|Free" becomes three entries added as a single column.
		String[] cates = cateStr.split("\\|");
		dw.addColumn(cates);
		return dw;
	}
	
	public void insertBoardArticle(DataWindow dw_ins, FileItem[] itemArr) throws AppException {
		// The number is fetched before attachments are saved because both save routines embed
		// board_num in the stored names or temp prefixes.
		String board_num = selectMaxNum();
		
		// Stays as two empty names when nothing is uploaded or when FILE_SAVE_TYPE matches neither
		// "Database" nor "File".
		String attaFileNames[] = new String[]{"", ""};
		// itemArr must be non-null; pass an empty array for no attachments.
		int item_cnt = itemArr.length;
		if(item_cnt != 0) {
			String attaFileType = getBoardInfo("FILE_SAVE_TYPE");
			if(attaFileType.equalsIgnoreCase("Database")) {
				attaFileNames = saveFileToDB(itemArr, board_num);
			}
			else if(attaFileType.equalsIgnoreCase("File")) {
				attaFileNames = saveFileToFile(itemArr, board_num);
			}
		}
		SQLManager sqlMgr = new SQLManager();
		int idx=0;
		try {
			sqlMgr.connect();
			String sql = INSERT_BOARD_DETAIL.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));			
			// REF_NO, DEPTH and REFER_CNT all start at 0 for a new top-level article.
			sqlMgr.setParam(idx++, Integer.parseInt(board_num));
			sqlMgr.setParam(idx++, 0);
			sqlMgr.setParam(idx++, 0);
			sqlMgr.setParam(idx++, dw_ins.get(0, "TITLE"));
			sqlMgr.setParam(idx++, dw_ins.get(0, "REGIS_NAM"));
			sqlMgr.setParam(idx++, 0);
			// The current user id fills both CREATE_USR and USER_ID. Delete and update match on
			// CREATE_USR, while the read counter compares against USER_ID.
			sqlMgr.setParam(idx++, userInfo.getId());
			sqlMgr.setParam(idx++, DateUtil.currentDate(0, 0));
			sqlMgr.setParam(idx++, dw_ins.get(0, "CATEGORY"));
			sqlMgr.setParam(idx++, getBoardInfo("BOARD_ID"));
			sqlMgr.setParam(idx++, userInfo.getId());
			// The article body arrives in the txtDetail field and is stored in the TEXT column.
			sqlMgr.setParam(idx++, dw_ins.get(0, "txtDetail"));
			sqlMgr.setParam(idx++, attaFileNames[0]);
			sqlMgr.setParam(idx++, attaFileNames[1]);
			sqlMgr.update(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 게시글 저장 실패" + e);
         	throw new AppException("XX00012", e.getMessage(), "게시판 게시글 저장"); 
        }
		finally {
            sqlMgr.close();
        }
	}
	
	public void updateBoardArticle(String board_num, DataWindow dw_udt, String delFileList, FileItem[] itemArr) throws AppException {
		
		String attaFileType = getBoardInfo("FILE_SAVE_TYPE");
		String[] attaFileNames = new String[2];
		// A non-owner gets a silent return with nothing changed and no exception.
		if(!isOwner(board_num))
			return;
		// Deletes the requested attachments and returns the original and stored names of those
		// that remain, as pipe-joined strings.
		attaFileNames = deleteAttaFile(board_num, attaFileType, delFileList);
		
		int item_cnt = itemArr.length;
		String[] newAttaFileNames = new String[]{"", ""};
		if(item_cnt != 0) {
			if(attaFileType.equalsIgnoreCase("Database")) {
				newAttaFileNames = saveFileToDB(itemArr, board_num);
			}
			else if(attaFileType.equalsIgnoreCase("File")) {
				newAttaFileNames = saveFileToFile(itemArr, board_num);
			}
			// A pipe separator is added only when earlier names remain. For example, remaining
			// "a.txt" plus new "b.txt|c.txt" gives "a.txt|b.txt|c.txt", and no remaining names
			// give just "b.txt|c.txt".
			if(!attaFileNames[0].equals(""))
				attaFileNames[0] = attaFileNames[0] + "|";
			if(!attaFileNames[1].equals(""))
				attaFileNames[1] = attaFileNames[1] + "|";
			attaFileNames[0] += newAttaFileNames[0];
			attaFileNames[1] += newAttaFileNames[1];
		}
		SQLManager sqlMgr = new SQLManager();
		int idx=0;
		try {
			sqlMgr.connect();
			String sql = UPDATE_BOARD_DETAIL.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));			
			sqlMgr.setParam(idx++, dw_udt.get(0, "TITLE"));
			sqlMgr.setParam(idx++, dw_udt.get(0, "CATEGORY"));
			sqlMgr.setParam(idx++, dw_udt.get(0, "REGIS_NAM"));
			sqlMgr.setParam(idx++, dw_udt.get(0, "txtDetail"));
			sqlMgr.setParam(idx++, userInfo.getId());
			sqlMgr.setParam(idx++, DateUtil.currentDate(0, 0));
			sqlMgr.setParam(idx++, attaFileNames[0]);
			sqlMgr.setParam(idx++, attaFileNames[1]);
			// NUM and CREATE_USR are the last two placeholders, for the WHERE clause.
			sqlMgr.setParam(idx++, Integer.parseInt(board_num));
			sqlMgr.setParam(idx++, userInfo.getId());
			sqlMgr.update(sql);
        } catch(Exception e) {
            FramePlusLogManager.getFramePlusLogger().error(
                    FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 게시글 업데이트 하기 실패" + e);
            throw new AppException("XX00008", e.getMessage(), "게시판 게시글 업데이트 하기"); 
        }
		finally {
            sqlMgr.close();
        }
	}
	
	/**
	 * Returns 0 when the caller is not the creator; otherwise it returns the affected-row count of
	 * the article delete.
	 */
	public int deleteBoardArticle(String board_num) throws AppException {
		
		String attaFileType = getBoardInfo("FILE_SAVE_TYPE");
		if(!isOwner(board_num))
			return 0;
		// Attachments and then replies are removed first, because their lookups depend on the
		// article row, which getAttaFileList reads.
		deleteAllAttaFile(board_num, attaFileType);
		deleteAllBoardRepl(board_num);
		SQLManager sqlMgr = new SQLManager();
		int res = 0;
		try {
			sqlMgr.connect();
			String sql = DELETE_BOARD_DETAIL.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));
			sqlMgr.setParam(0, Integer.parseInt(board_num));
			sqlMgr.setParam(1, userInfo.getId());
			res = sqlMgr.update(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 삭제 실패" + e);
            throw new AppException("XX00010", e.getMessage(), "게시글 삭제");
        }
		finally {
            sqlMgr.close();
        }
		return res;
	}
	
	public void updateArticleReadCnt(String board_num) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = UPDATE_BOARD_CNT.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));
			sqlMgr.setParam(0, Integer.parseInt(board_num));
			// A null id is replaced by an empty string so the <> comparison always has a value to
			// bind.
			sqlMgr.setParam(1, userInfo.getId()!=null ? userInfo.getId() : "");
			sqlMgr.update(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 카운트 실패" + e);
            throw new AppException("XX00008", e.getMessage(), "게시글 카운트 증가"); 
        }
		finally {
            sqlMgr.close();
        }
	}
	
	public void insertBoardRepl(String board_num, String newRepl) throws AppException {
		// Computed before the insert connection is opened; the first reply to an article gets "0".
		String repl_num = selectReplMaxNum(board_num);
		String author = userInfo.getId();
		String curDate = DateUtil.currentDate(0, 0);
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = INSERT_BOARD_REPL.replaceAll(REPLACED_STRING, getBoardInfo("REPL_TABL_NAME"));
			int idx=0;
			sqlMgr.setParam(idx++, repl_num);
			sqlMgr.setParam(idx++, Integer.parseInt(board_num));
			// Replies are stored flat, with DEPTH always 0.
			sqlMgr.setParam(idx++, 0);
			sqlMgr.setParam(idx++, newRepl);
			sqlMgr.setParam(idx++, author);
			sqlMgr.setParam(idx++, curDate);
			sqlMgr.update(sql);	
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 게시글 저장 실패" + e);
         	throw new AppException("XX00012", e.getMessage(), "게시판 게시글 저장"); 
        }
		finally {
            sqlMgr.close();
        }
	}
	
	
	public DataWindow getBoardRepl(String board_num) throws AppException {
		DataWindow dw = null;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = SELECT_BOARD_REPL.replaceAll(REPLACED_STRING, getBoardInfo("REPL_TABL_NAME"));
			sqlMgr.setParam(0, board_num);
			dw = sqlMgr.query(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 게시글 저장 실패" + e);
         	throw new AppException("XX00012", e.getMessage(), "게시판 게시글 저장"); 
        }
		finally {
            sqlMgr.close();
        }
		// An empty DataWindow replaces null, so callers can iterate without checking.
		if(dw == null) 
			return new DataWindow();
		else
			return dw;
	}
	
	/**
	 * Deletes a reply only when its NUM, its parent article and the current user all match;
	 * otherwise no row is affected and no error is raised.
	 */
	public void deleteBoardRepl(String board_num, String repl_num) throws AppException{
		
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = DELETE_BOARD_REPL.replaceAll(REPLACED_STRING, getBoardInfo("REPL_TABL_NAME"));
			int idx=0;
			sqlMgr.setParam(idx++, Integer.parseInt(repl_num));
			sqlMgr.setParam(idx++, Integer.parseInt(board_num));
			sqlMgr.setParam(idx++, userInfo.getId());
			sqlMgr.update(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "댓글 삭제 실패" + e);
            throw new AppException("XX00010", e.getMessage(), "댓글 삭제");
        }
		finally {
            sqlMgr.close();
        }
	}
	
	public String getSaveType() throws AppException {
		return getBoardInfo("FILE_SAVE_TYPE");
	}
	public String getFileTableName() throws AppException {
		return getBoardInfo("FILE_TABL_NAME");
	}
	public String getStyleSheetAddr() throws AppException {
		return getBoardInfo("CSS_PATH");
	}
	public boolean isUseYN() throws AppException {
		// True only when USE_YN is "Y" in any letter case.
		return getBoardInfo("USE_YN").equalsIgnoreCase("Y") ? true : false;
	}
	public String getFilePath() throws AppException {
		return getBoardInfo("FILE_REAL_PATH");
	}
	
	
	private String getBoardInfo(String col) {
		return dw_board_info.get(0, col);
	}
	/**
	 * Reuses the detail query and compares its CREATE_USR with the current user; a null creator
	 * counts as not owned.
	 */
	private boolean isOwner(String board_num) throws AppException {
		DataWindow dw = getBoardArticle(board_num);
		String creator = dw.get(0, "CREATE_USR");
		return creator != null && creator.equals(userInfo.getId());
	}
	/**
	 * Failures here are wrapped in AppException without the logging the other methods do.
	 */
	private DataWindow initBoardInfo(String board_id) throws AppException {
		SQLManager sqlMgr = new SQLManager();
		DataWindow  _dw = null;
		try {
			sqlMgr.connect();
			sqlMgr.setParam(0, board_id);
			_dw = sqlMgr.query(SELECT_BOARD_ADMIN);
        } catch(Exception e) {
        	throw new AppException("XX00006", e.getMessage(), "게시판 정보 조회 하기"); 
         }
		finally {
            sqlMgr.close();
        }
		return _dw;
	}
	
	/**
	 * Returns the next article number as a string. For example, existing numbers 1 to 7 give "8",
	 * and an empty table or a NULL result gives "0". Callers parse it with Integer.parseInt.
	 */
	private String selectMaxNum() throws AppException {
		DataWindow dw = null;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			dw = sqlMgr.query(SELECT_MAX_NUM.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME")));
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 게시글 저장 실패" + e);
         	throw new AppException("XX00012", e.getMessage(), "게시판 게시글 저장"); 
        }
		finally {
            sqlMgr.close();
        }
		if(dw == null || dw.get(0, "NUM") == null || dw.get(0, "NUM").length() < 1)
			return "0";
		else
			return dw.get(0, "NUM");
	}

	private String addSearchCondition(String orgSql, String searchCate, String searchText) {
		String resultStr = orgSql;
		// No condition is added unless both the category and the text are non-empty.
		if(searchCate == null || searchText == null || 
				searchCate.equals("") || searchText.equals("")) 
			return orgSql;
		if(searchCate.equals("title")) {
			resultStr = orgSql + " WHERE text.TITLE LIKE ? ";
		} else if(searchCate.equals("content")) {			
			resultStr = orgSql + " WHERE text.TEXT LIKE ? ";			
		} else if(searchCate.equals("category")) {			
			resultStr = orgSql + " WHERE text.CATEGORY LIKE ? ";			
		} else if(searchCate.equals("userId")) {			
			resultStr = orgSql + " WHERE text.USER_ID LIKE ? ";			
		} else if(searchCate.equals("num")) {			
			resultStr = orgSql + " WHERE text.NUM LIKE ? ";			
		} else if(searchCate.equals("repl")) {			
			// The reply search joins the reply table on REF_NO, so an article can appear once per
			// matching reply.
			resultStr = orgSql + " INNER JOIN " + getBoardInfo("REPL_TABL_NAME") + " repl ON text.NUM = repl.REF_NO " +
					" WHERE repl.TEXT LIKE ? ";			
		}
		return resultStr;
	}
	/**
	 * Always appends a descending order on text.NUM, which puts the highest article numbers first.
	 */
	private String addSortOrder(String orgSql, String orderType) {
		return orgSql + " ORDER BY text.NUM DESC ";
	}
	
	private String[] deleteAttaFile(String board_num, String attaFileType, String delFileList) throws AppException {
		String[] attaFileNames = new String[2];
		// Index 0 holds the original names and index 1 holds the stored names; position i in both
		// lists describes the same attachment.
		ArrayList[] curFileNames = getAttaFileList(board_num);
		if(delFileList != null && !"".equals(delFileList)) {
			int idx = 0;
			ArrayList delOrgFileNames = (ArrayList)StringUtil.getToken(delFileList, '|');
			Iterator orgFileNames_iterator = delOrgFileNames.iterator();
			while ( orgFileNames_iterator.hasNext() ) {
				String tempFilename = (String)orgFileNames_iterator.next();
				// 현재 게시글에 첨부된 파일만 삭제한다
				if(!curFileNames[1].contains(tempFilename))
					continue;
				if(attaFileType.equalsIgnoreCase("Database")) {
					// Entries are removed from both lists at the same index, and only when the
					// delete reports success, so the two lists stay aligned. For example,
					// originals [a.txt, b.txt] with stored names [s1, s2] and delFileList "s2"
					// leave "a.txt" and "s1".
					if(delFileOfDB(tempFilename) > 0) {
						idx = curFileNames[1].indexOf(tempFilename);
						curFileNames[0].remove(idx);
						curFileNames[1].remove(idx);
					}
				} else if(attaFileType.equalsIgnoreCase("File")) {
					if(delFileOfFile(tempFilename) > 0) {
						idx = curFileNames[1].indexOf(tempFilename);
						curFileNames[0].remove(idx);
						curFileNames[1].remove(idx);
					}
				}
			}
		}
		// The lists left after removal become the new pipe-joined column values for the update.
		attaFileNames[0] = listToString(curFileNames[0], "|");
		attaFileNames[1] = listToString(curFileNames[1], "|");
		return attaFileNames;
	}

	private String[] deleteAllAttaFile(String board_num, String attaFileType) throws AppException {
		ArrayList[] curFileNames = getAttaFileList(board_num);
		// Joins the stored names and tokenizes them again; an empty join means there is nothing to
		// delete. The individual delete results are not checked.
		String delFileListParam = listToString(curFileNames[1], "|"); 
		if(delFileListParam != null && !"".equals(delFileListParam)) {
			ArrayList delOrgFileNames = (ArrayList)StringUtil.getToken(delFileListParam, '|');
			Iterator orgFileNames_iterator = delOrgFileNames.iterator();
			while ( orgFileNames_iterator.hasNext() ) {
				String tempFilename = (String)orgFileNames_iterator.next();
				if(attaFileType.equalsIgnoreCase("Database")) {
					delFileOfDB(tempFilename);					
				} else if(attaFileType.equalsIgnoreCase("File")) {
					delFileOfFile(tempFilename);
				}
			}
		}
		return null;
	}

	private String[] saveFileToFile(FileItem[] itemArr, String board_num) throws AppException {
		String returnValue[] = new String[2];
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		int item_cnt = itemArr.length;
		try {
			if(item_cnt != 0) {
				String[] filenameArr = new String[item_cnt];
				String[] newFilenameArr = new String[item_cnt];
				java.io.File fileArr[] = new java.io.File[item_cnt];
				java.io.File newFileArr[] = new java.io.File[item_cnt];
				FileUtil fileutil = new FileUtil();
				for(int i=0; i<item_cnt; i++) {
					// Keeps only the text after the last backslash or slash, so "C:\docs\a.txt"
					// becomes "a.txt".
					filenameArr[i] = itemArr[i].getName().substring(
							Math.max(itemArr[i].getName().lastIndexOf("\\"), itemArr[i].getName().lastIndexOf("/")) + 1);
					// The save path is checked for each item; an empty or null path aborts with an
					// AppException before any write.
					String pathStr = getBoardInfo("FILE_REAL_PATH");
					if(pathStr == null || pathStr.equals("")) {
						FramePlusLogManager.getFramePlusLogger().error(
					            FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 파일 저장 실패");
						throw new AppException("XX00012", "저장 경로가 정의되지 않았습니다.", "게시글 파일 저장 실패");
					}
					fileArr[i] = new java.io.File(pathStr, filenameArr[i]);
					try {
						itemArr[i].write(fileArr[i]);
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					// The upload is first written under its plain name. uniqueFileMaker then
					// derives the stored file using the prefix BOARD_ID_num_, and the plainly
					// named copy is deleted afterwards.
					newFileArr[i] = fileutil.uniqueFileMaker(pathStr, fileArr[i], getBoardInfo("BOARD_ID") + "_" + board_num + "_");
					newFilenameArr[i] = newFileArr[i].getName();
					buffer1.append(filenameArr[i]);
					buffer2.append(newFilenameArr[i]);
					// Pipes go only between entries, so three uploads give "a|b|c" with no
					// trailing separator.
					if(i+1 != item_cnt) {
						buffer1.append("|");
						buffer2.append("|");
					}
					fileArr[i].delete();
				}
			}
			else {
				buffer1.append("");
				buffer2.append("");
			}
		} catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 파일 저장 실패" + e);
        	throw new AppException("XX00012", e.getMessage(), "게시글 파일 저장 실패"); 
        }
		// Returns the original names in slot 0 and the stored names in slot 1, matching
		// ORG_FILE_NAME and UNI_FILE_NAME.
		returnValue[0] = buffer1.toString();
		returnValue[1] = buffer2.toString();
		return returnValue;
	}
	
	
	private String[] saveFileToDB(FileItem[] itemArr, String board_num) throws AppException {
		String returnValue[] = new String[2];
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		String tempPath = getBoardInfo("FILE_TEMP_PATH");
		int item_cnt = itemArr.length;
		if(item_cnt != 0) {
			String[] itemNameArr = new String[item_cnt];
			int[] itemLengthArr = new int[item_cnt];
			java.io.File[] tempFile = new java.io.File[item_cnt];
			String[] tempFileNameArr = new String[item_cnt];
			java.io.InputStream[] fileInputStream = new java.io.InputStream[item_cnt];
	        // Each upload gets its own SQLManager and statement, and the finally block closes them
	        // for that item before the next one starts.
	        for(int i=0; i<item_cnt; i++) {
	        	SQLManager sqlMgr = new SQLManager();
	        	PreparedStatement pstmt = null;
	        	try {
	        		// Only the part after the last backslash is kept here.
	        		itemNameArr[i] = itemArr[i].getName().substring(itemArr[i].getName().lastIndexOf("\\") + 1); 
		        	itemLengthArr[i] = (int)itemArr[i].getSize();
		
					// The temp prefix is the board number followed by the name without its
					// extension. For example, board "5" with upload "a" gives "5a", which is
					// padded to "5aRHI" to meet the length rule.
					String prefix = board_num;
					if(itemNameArr[i].indexOf(".") > -1)
						prefix += itemNameArr[i].substring(0, itemNameArr[i].lastIndexOf("."));
					else
						prefix += itemNameArr[i];
					// createTempFile은 세 글자 이상의 prefix를 요구한다
					if(prefix.length()<3)
						prefix += "RHI";
					// The generated temp name is unique within FILE_TEMP_PATH and becomes both the
					// FILE_NAME key and the stored name recorded on the article.
					tempFile[i] = java.io.File.createTempFile(prefix, "", new java.io.File(tempPath));
					tempFileNameArr[i] = tempFile[i].getName();
					// The upload is copied to disk so it can be streamed into the BLOB with a
					// known length; the FileItem is discarded right after.
					itemArr[i].write(tempFile[i]);
					itemArr[i].delete();
					fileInputStream[i] = new java.io.FileInputStream(tempFile[i]);
					sqlMgr.connect();
					String sql = INSERT_DB_FILE.replaceAll(REPLACED_STRING, getBoardInfo("FILE_TABL_NAME"));
					Connection conn = sqlMgr.getConnection();
					pstmt = conn.prepareStatement(sql);
					pstmt.setString(1, tempFileNameArr[i]);
					// The stream length is the upload size cast to int.
					pstmt.setBinaryStream(2, fileInputStream[i], itemLengthArr[i]);
					pstmt.executeUpdate();
					fileInputStream[i].close();
					tempFile[i].delete();
					
					
	        	} catch(Exception e) {
                	FramePlusLogManager.getFramePlusLogger().error(
                     		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 파일 저장 실패" + e);
                	throw new AppException("XX00012", e.getMessage(), "게시글 파일 저장 실패"); 
                } finally {
                	// Runs on success and on failure alike, closing the stream, removing the temp
                	// file and releasing the statement and connection.
                	try { if(fileInputStream[i] != null) fileInputStream[i].close(); } catch(IOException e) {}
                	if(tempFile[i] != null) tempFile[i].delete();
                	if(pstmt != null) try { pstmt.close(); } catch(SQLException e) {}
                	sqlMgr.close();
                }
	        	buffer1.append(itemNameArr[i]);
				buffer2.append(tempFileNameArr[i]);
	        	if(i+1 != item_cnt) {
					buffer1.append("|");
					buffer2.append("|");
				}
	        }
		}
		else {
			buffer1.append("");
			buffer2.append("");
		}

		returnValue[0] = buffer1.toString();
		returnValue[1] = buffer2.toString();
		return returnValue;
	}

	/**
	 * Returns 1 when the named file existed under FILE_REAL_PATH when checked and 0 when it did
	 * not; throws when no path is configured.
	 */
	private int delFileOfFile(String fileName) throws AppException {
		int res = 0;
		String savePath = getBoardInfo("FILE_REAL_PATH");
		if(savePath == null || savePath.equals("")) { 
			FramePlusLogManager.getFramePlusLogger().error(
		            FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 파일 삭제 실패");
			throw new AppException("XX00010", "게시판 첨부파일의 저장 경로가 정의되지 않았습니다.", "게시글 파일 삭제 실패");
		}
		try {
			java.io.File f = new java.io.File(savePath, fileName);
			if(f.exists()) {
				f.delete();
				res = 1;
			}			
			else
				res = 0;
		} catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 파일 삭제 실패" + e);
        	throw new AppException("XX00010", e.getMessage(), "게시글 파일 삭제 실패"); 
        }
		return res;
	}

	/**
	 * Returns the number of BLOB rows removed for the stored name, so 0 means nothing matched.
	 */
	private int delFileOfDB(String fileName) throws AppException {
		int res = 0;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = DELETE_DB_FILE.replaceAll(REPLACED_STRING, getBoardInfo("FILE_TABL_NAME"));
			sqlMgr.setParam(0, fileName);
			res = sqlMgr.update(sql);
		} catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시글 파일 삭제 실패" + e);
        	throw new AppException("XX00010", e.getMessage(), "게시글 파일 삭제 실패"); 
        }
		finally {
            sqlMgr.close();
        }
		return res;
	}

	private ArrayList[] getAttaFileList (String board_num)throws AppException{
		ArrayList[] fileNameLists = new ArrayList[2];
		DataWindow dw = null;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = SELECT_ATTA_FILE_LIST.replaceAll(REPLACED_STRING, getBoardInfo("TEXT_TABL_NAME"));
			sqlMgr.setParam(0, Integer.parseInt(board_num));
			dw = sqlMgr.query(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 파일 정보 조회 실패" + e);
         	throw new AppException("XX00006", e.getMessage(), "게시판 파일 조회"); 
        }
		finally {
            sqlMgr.close();
        }
		// Both columns are split on '|' so that position i in each list refers to the same
		// attachment.
		fileNameLists[0] = (ArrayList)StringUtil.getToken(dw.get(0, "ORG_FILE_NAME"), '|');
		fileNameLists[1] = (ArrayList)StringUtil.getToken(dw.get(0, "UNI_FILE_NAME"), '|');
		return fileNameLists;
	}
	
	/**
	 * Joins entries with a pipe and never adds one at either end; for example, [a, b] gives "a|b",
	 * and an empty list gives an empty string.
	 */
	private String listToString(ArrayList list, String delimeter) {
		StringBuffer tmpStrBuf = new StringBuffer("");
		Iterator list_iterator = list.iterator();
		while ( list_iterator.hasNext() ) {
			if(tmpStrBuf.length() != 0)
				tmpStrBuf.append("|");
			tmpStrBuf.append((String)list_iterator.next());
		}
		return tmpStrBuf.toString();
	}
	/**
	 * Same fallback as selectMaxNum, but limited to one article's replies; no replies yields "0".
	 */
	private String selectReplMaxNum(String board_num) throws AppException {
		DataWindow dw = null;
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = SELECT_BOARD_REPL_MAX_NUM.replaceAll(REPLACED_STRING, getBoardInfo("REPL_TABL_NAME"));
			sqlMgr.setParam(0, board_num);
			dw = sqlMgr.query(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "게시판 댓글 저장 실패" + e);
         	throw new AppException("XX00012", e.getMessage(), "게시판 댓글 저장"); 
        }
		finally {
            sqlMgr.close();
        }
		if(dw == null || dw.get(0, "NUM") == null || dw.get(0, "NUM").length() < 1)
			return "0";
		else
			return dw.get(0, "NUM");
	}
	/**
	 * Public because deleteBoardArticle calls it before removing the article; it deletes only the
	 * current user's replies to that article.
	 */
	public void deleteAllBoardRepl(String board_num) throws AppException{
		SQLManager sqlMgr = new SQLManager();
		try {
			sqlMgr.connect();
			String sql = DELETE_ALL_BOARD_REPL.replaceAll(REPLACED_STRING, getBoardInfo("REPL_TABL_NAME"));
			int idx=0;
			sqlMgr.setParam(idx++, Integer.parseInt(board_num));
			sqlMgr.setParam(idx++, userInfo.getId());
			sqlMgr.update(sql);
        } catch(Exception e) {
        	FramePlusLogManager.getFramePlusLogger().error(
             		FramePlusLogManager.Category.APPLICATION, userInfo, authInfo, "댓글 삭제 실패" + e);
            throw new AppException("XX00010", e.getMessage(), "댓글 삭제");
        }
		finally {
            sqlMgr.close();
        }
	}
}
