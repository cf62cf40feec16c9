/*
 * Keeps the board registry in X_BOARD_ADMIN and creates or drops the tables each board uses for
 * posts, replies and database-stored files. Each public method opens its own SQLManager, binds
 * positional parameters, runs one or two statements and closes the manager in finally, turning any
 * SQLException into a logged AppException. Table names can't be bound as parameters, so they are
 * spliced into DDL templates in place of REPLACED_STRING or appended to DROP TABLE, and every such
 * path first passes assertTableName. A board setup is expected to use checkExistOfBoardID and
 * checkExistOfTable as guards before the create and insert calls, while deleteBoard reads a
 * board's detail row to learn which tables to drop before removing its registry row.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.log.ApplicationLog;
import com.torritor.frameplus.util.DateUtil;

import java.sql.SQLException;

/**
 *  Admin 관리자 DAO 구현 클래스
 */
public class XM_BoardAdminDAO implements IXM_BoardAdminDAO{
	
	/**
	 * Marker inside CREATE_TEXT_TABLE, CREATE_REPL_TABLE, CREATE_FILE_TABLE and CHECK_TABLE that
	 * String.replace swaps for a validated table name, since SQL placeholders can only stand for
	 * values, not identifiers.
	 */
	private static final String REPLACED_STRING 				= "%ThisStringWillBeReplaced%";
	
	// 쿼리 구문
	/* 게시판 관리 정보 조회 */
	private static final String SELECT_BOARD_ADMIN = "SELECT BOARD_ID, BOARD_NAME, CREATE_USR, CREATE_DATETIME, USE_YN "
													 + "FROM X_BOARD_ADMIN "
													 + "ORDER BY BOARD_ID";
	
	/* 게시판 상세 정보 조회 */
	private static final String SELECT_BOARD_DETAIL_INFO = 
		" SELECT   BOARD_ID, USE_YN, CREATE_USR,      "		//3
	  + "CREATE_DATETIME, DESCRIPTION, CATEGORY,      "	//6
	  + "TEXT_TABL_NAME, REPL_TABL_NAME, FILE_SAVE_TYPE,      "	//9
	  + "FILE_TABL_NAME, FILE_REAL_PATH, FILE_TEMP_PATH,      "	//12
	  + "CSS_PATH, BOARD_NAME  FROM X_BOARD_ADMIN  WHERE BOARD_ID = ? ";
	
	/* 코드 그룹 조회 */
	private static final String SELECT_CODE_GROUP =
		  "SELECT GROUP_CODE, GROUP_NAME "
		+ "FROM X_CODE_GROUP "
		+ "WHERE USE_YN='Y' AND PARENT_GROUP_CODE IS NOT NULL AND GROUP_CODE NOT IN (SELECT BOARD_ID FROM X_BOARD_ADMIN)";
	
	/* 게시판 추가 */
	private static final String INSERT_BOARD = 
		  " INSERT INTO X_BOARD_ADMIN (" 
		+ "     BOARD_ID, BOARD_NAME, CATEGORY, DESCRIPTION, USE_YN,"
		+ "     TEXT_TABL_NAME, REPL_TABL_NAME, FILE_SAVE_TYPE, FILE_REAL_PATH, FILE_TEMP_PATH,"
		+ "     FILE_TABL_NAME, CSS_PATH, CREATE_USR, CREATE_DATETIME) "
		+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
	
	/* 게시판 수정 */
	private static final String UPDATE_BOARD = 
		  " UPDATE X_BOARD_ADMIN "
		+ " SET    BOARD_NAME  = ?, "
		+ "        CATEGORY    = ?, "
		+ "        DESCRIPTION = ?, "
		+ "        USE_YN      = ?, "
		+ "        TEXT_TABL_NAME  = ?, "
		+ "        REPL_TABL_NAME  = ?, "
		+ "        FILE_SAVE_TYPE  = ?, "
		+ "        FILE_REAL_PATH  = ?, "
		+ "        FILE_TEMP_PATH  = ?, "
		+ "        FILE_TABL_NAME  = ?, "
		+ "        CSS_PATH  \t\t = ? "
		+ " WHERE  BOARD_ID        = ? ";
	
	
	/* Database Table 정보 */
	private static final String INSERT_BOARD_FROM_CODE =
		  "INSERT INTO X_BOARD_ADMIN (BOARD_ID,CREATE_USR,CREATE_DATETIME,USE_YN) "
		+ "VALUES(?,?,?,?)";
	
	/**
	 * Removes only the registry row; the board's own tables are dropped separately by
	 * dropBoardTables.
	 */
	private static final String DELETE_BOARD =
		  "DELETE FROM X_BOARD_ADMIN WHERE BOARD_ID=?";
	
	/**
	 * The table name is appended straight after this text, so callers must validate it first.
	 */
	private static final String DROP_BOARD_TABLE = 
		  "DROP TABLE ";
	
	/**
	 * Post table: NUM is the key, REF_NO and DEPTH hold the thread position, and dates are stored
	 * as VARCHAR2 text as produced by DateUtil elsewhere in this class.
	 */
	private static final String CREATE_TEXT_TABLE =
		  " CREATE TABLE %ThisStringWillBeReplaced% ("
	  + "    NUM              NUMBER                       NOT NULL,"
	  + "    REF_NO           NUMBER,"
	  + "    DEPTH            NUMBER,"
	  + "    TITLE            VARCHAR2(100 BYTE)           NOT NULL,"
	  + "    REGIS_NAM        VARCHAR2(100 BYTE)           NOT NULL,"
	  + "    ORG_FILE_NAME    VARCHAR2(500 BYTE),"
	  + "    UNI_FILE_NAME    VARCHAR2(500 BYTE),"
	  + "    REFER_CNT        NUMBER,"
	  + "    CATEGORY         VARCHAR2(10 BYTE),"
	  + "    BOARD_ID         VARCHAR2(10 BYTE)            NOT NULL,"
	  + "    USER_ID          VARCHAR2(20 BYTE)            NOT NULL,"
	  + "    TEXT             CLOB\t\t\t\t          NOT NULL,"
	  + "    CREATE_USR       VARCHAR2(100 BYTE),"
	  + "    CREATE_DATETIME  VARCHAR2(20 BYTE),"
	  + "    UPD_USR          VARCHAR2(100 BYTE),"
	  + "    UPD_DATETIME     VARCHAR2(20 BYTE),"
	  + " \tPRIMARY KEY(NUM)  )";
	
	/**
	 * Reply table keyed on the pair (NUM, REF_NO), so the same NUM may repeat under different
	 * REF_NO values.
	 */
	private static final String CREATE_REPL_TABLE =
		  " CREATE TABLE %ThisStringWillBeReplaced% ("
	  + "    NUM              NUMBER                       NOT NULL,"
	  + "    REF_NO           NUMBER,"
	  + "    DEPTH            NUMBER,"
	  + "    TEXT             CLOB\t\t\t\t          NOT NULL,"
	  + "    CREATE_USR       VARCHAR2(100 BYTE),"
	  + "    CREATE_DATETIME  VARCHAR2(20 BYTE),"
	  + " \tPRIMARY KEY(NUM, REF_NO)  )";
	
	/**
	 * File table has no key; each row is just a file name and its BLOB content.
	 */
	private static final String CREATE_FILE_TABLE =
		  " CREATE TABLE %ThisStringWillBeReplaced% ("
	  + "    FILE_NAME  VARCHAR2(500 BYTE),"
	  + "    FILE_BLOB  BLOB  ) ";
	
	/**
	 * Gives the group name that getBoardDetailInfoFromCode uses as the default BOARD_NAME.
	 */
	private static final String SELECT_CODE_GROUP_NAME =
		  "SELECT GROUP_NAME FROM X_CODE_GROUP WHERE GROUP_CODE = ? ";
	
	/**
	 * Its CODE_NAME rows are joined with "|" into the default CATEGORY value.
	 */
	private static final String SELECT_CODES_OF_GROUP =
		  "SELECT CODE_NAME FROM X_CODE WHERE GROUP_CODE = ?";
	
	/**
	 * Returns one row with the number of registry rows for the id; zero means the id is free.
	 */
	private static final String CHECK_BOARD_ID =
		  "SELECT count(0) from X_BOARD_ADMIN where board_id = ?";
	
	/**
	 * Selecting from a missing table raises SQLException, which checkExistOfTable reads as "table
	 * does not exist".
	 */
	private static final String CHECK_TABLE =
		  "SELECT count(0) from %ThisStringWillBeReplaced%";

	//로거 객체 선언
	private ApplicationLog applog = 
					AppLogManager.getInstance().getLogger("frameplus.admin");
	
	/**
	 * 테이블 이름이 SQL 식별자 형식([스키마.]테이블)인지 검사
	 * @param tblName
	 * @return
	 */
	private static boolean isTableName(String tblName) {
		// Accepts a letter followed by letters, digits, _, $ or #, with at most one dot-qualified
		// second part: "X_BOARD_TEXT_NOTICE" and "SCOTT.T1" pass, while "1ABC", "A.B.C", "T-1" and
		// null fail.
		return tblName != null
			&& tblName.matches("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");
	}
	
	/**
	 * 테이블 이름 형식 확인
	 * @param userId
	 * @param taskId
	 * @param tblName
	 * @param errCode
	 * @throws AppException
	 */
	private void assertTableName(String userId, String taskId, String tblName, String errCode) throws AppException {
		// The error code is chosen by the caller so a bad name reports under the same code as the
		// operation that was attempted.
		if(!isTableName(tblName)) {
			String msg = "테이블 이름이 올바르지 않습니다. (" + tblName + ")";
			// A fresh Exception is passed only so the log carries a stack trace; nothing was
			// thrown here.
			applog.error(userId, taskId, msg, new Exception());
			throw new AppException(errCode, msg, msg);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#getBoardAdminList(java.lang.String, java.lang.String, com.torritor.frameplus.core.DataContainer)
	 */
	@Override
	public DataWindow getBoardAdminList(String userId, String taskId, DataContainer currentDC) throws AppException {
		// Paging info is optional; without it the query is asked for page 1.
		PagingInfo paging = currentDC.getPagingInfo();
		
        SQLManager sqlMgr = new SQLManager();
    	DataWindow dw = null;
    	
    	try { 
    		sqlMgr.connect();
    		
    		//현재 페이지의 데이터를 가져옴
            dw = sqlMgr.query(SELECT_BOARD_ADMIN, (paging == null) ? 1 : paging.getPageIndex());
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 리스트 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "게시판 리스트 조회");
		} finally{
			sqlMgr.close();
		}
    	
    	// Callers always get a DataWindow back, empty rather than null when the query returned
    	// nothing.
    	if(dw == null) {
    		dw = new DataWindow();
    	}
    	
    	return dw;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#getBoardDetailInfo(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataWindow getBoardDetailInfo(String userId, String taskId, String boardId) throws AppException {
        // Returns the whole registry row for one board; deleteBoard relies on its TEXT_TABL_NAME,
        // REPL_TABL_NAME, FILE_TABL_NAME and FILE_SAVE_TYPE columns.
        SQLManager sqlMgr = new SQLManager();
    	DataWindow dw = null;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 파라미터 세팅
    		sqlMgr.setParam(0, boardId);
    		
    		// 쿼리 실행
            dw = sqlMgr.query(SELECT_BOARD_DETAIL_INFO);
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 상세 정보 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "게시판 상세 정보 조회");
		} finally{
			sqlMgr.close();
		}
    	
    	if(dw == null) {
    		dw = new DataWindow();
    	}
    	
    	return dw;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#getCodeGroup(java.lang.String, java.lang.String)
	 */
	@Override
	public DataWindow getCodeGroup(String userId, String taskId)	throws AppException {
		// Lists only active child code groups that aren't yet registered as boards, so each group
		// can become a board at most once through this list.
		SQLManager sqlMgr = new SQLManager();
    	DataWindow dw = null;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 코드 그룹 조회 쿼리 실행
            dw = sqlMgr.query(SELECT_CODE_GROUP);
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "코드 그룹 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "코드 그룹 조회");
		} finally{
			sqlMgr.close();
		}
    	
    	if(dw == null) {
    		dw = new DataWindow();
    	}
		
		return dw;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#insertBoardFromCode(java.lang.String, java.lang.String, com.torritor.frameplus.core.DataContainer)
	 */
	@Override
	public boolean insertBoardFromCode(String userId, String taskId, DataContainer currentDC) throws AppException {
		// Registers a board straight from a code group: the group code becomes BOARD_ID, and only
		// creator, creation time and USE_YN are filled, leaving every other column unset by this
		// insert.
		SQLManager sqlMgr = new SQLManager();
    	boolean isRight = false;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 파라미터 세팅
    		sqlMgr.setParam(0, currentDC.getParameter("group_code"));
    		sqlMgr.setParam(1, userId);
    		// Same timestamp call as insertBoard, so both kinds of rows store CREATE_DATETIME in
    		// the same text form.
    		sqlMgr.setParam(2, DateUtil.currentDate(0, 0));
    		sqlMgr.setParam(3, "Y");
    		
    		// 업데이트
            sqlMgr.update(INSERT_BOARD_FROM_CODE);
            
            // Reached only when update did not throw, so the method returns true whenever it
            // returns normally.
            isRight = true;
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 추가 실패", e1);
			throw new AppException("XX00009", e1.getMessage(), "게시판 추가 실패");
		} finally{
			sqlMgr.close();
		}
		
		return isRight;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#insertBoard(java.lang.String, java.lang.String, com.torritor.frameplus.core.DataWindow)
	 */
	@Override
	public boolean insertBoard(String userId, String taskId, DataWindow dw) throws AppException {
		// Reads every value from row 0 of the given DataWindow; extra rows are ignored.
		SQLManager sqlMgr = new SQLManager();
    	boolean result = false;
    	// The parameter index increments in step with the INSERT_BOARD column list, so the
    	// setParam order below must keep the exact order of those 14 columns.
    	int idx = 0;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 파라미터 세팅
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_ID"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_NAME"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_CATE"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_DESC"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_USE_YN"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_TEXT_TABL"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_REPL_TABL"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_SAVE_TYPE"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_REAL_PATH"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_TEMP_PATH"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_TABL"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_CSS_PATH"));
    		// The creator and creation time come from the caller and the clock, not from the
    		// DataWindow.
    		sqlMgr.setParam(idx++, userId);
    		sqlMgr.setParam(idx++, DateUtil.currentDate(0, 0));
    		
    		// 쿼리 실행
            sqlMgr.update(INSERT_BOARD);
            
            result = true;
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 추가 실패", e1);
			throw new AppException("XX00009", e1.getMessage(), "게시판 추가 실패");
		} finally{
			sqlMgr.close();
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#updateBoard(java.lang.String, java.lang.String, com.torritor.frameplus.core.DataWindow)
	 */
	@Override
	public boolean updateBoard(String userId, String taskId, DataWindow dw) throws AppException {
		SQLManager sqlMgr = new SQLManager();
    	boolean result = false;
    	// The 11 SET values are bound first and DT_BOARD_ID last, matching the WHERE clause at the
    	// end of UPDATE_BOARD.
    	int idx = 0;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 파라미터 세팅
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_NAME"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_CATE"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_DESC"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_USE_YN"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_TEXT_TABL"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_REPL_TABL"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_SAVE_TYPE"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_REAL_PATH"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_TEMP_PATH"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_FILE_TABL"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_CSS_PATH"));
    		sqlMgr.setParam(idx++, dw.get(0, "DT_BOARD_ID"));
    		
    		// 쿼리 실행
    		sqlMgr.update(UPDATE_BOARD);

            // True even if no row matched the BOARD_ID, since the update count is not checked.
            result = true;
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 수정 실패", e1);
			throw new AppException("XX00008", e1.getMessage(), "게시판 수정 실패");
		} finally{
			sqlMgr.close();
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#deleteBoard(java.lang.String, java.lang.String, com.torritor.frameplus.core.DataContainer)
	 */
	@Override
	public int deleteBoard(String userId, String taskId, DataContainer currentDC)	throws AppException {
		// 삭제 항목 가져오기
		DataWindow dw_00 = currentDC.getFlagData("dw_00", "D");
		
		// 삭제 카운트
		int cnt = 0;
		// 게시판 상세 정보 받을 객체
		DataWindow dw_01 = null;
		// for 돌릴 ROW 카운트
		int len = dw_00.getRowCount();
		
		// For each row flagged "D" in dw_00 the board's detail is re-read, its tables dropped,
		// then its registry row removed; dropping first means a failed drop throws before the
		// registry row is touched.
		for(int i=0; i<len; i++) {
			// 해당 게시판 ID에 대한 상세 정보 집계
			dw_01 = this.getBoardDetailInfo(userId, taskId, dw_00.get(i, "BOARD_ID"));
			// 첨부파일 체크의 경우 첨부파일 테이블 드랍
			if(dw_01.get(0, "FILE_SAVE_TYPE").equals("Database")) {
				// The file table is dropped only for boards storing attachments in the database;
				// for other save types no file table is expected.
				this.dropBoardTables(userId, taskId, dw_01.get(0, "FILE_TABL_NAME"));
			}
			// 본문 테이블 DROP
			this.dropBoardTables(userId, taskId, dw_01.get(0, "TEXT_TABL_NAME"));
			// 댓글 테이블 DROP
			this.dropBoardTables(userId, taskId, dw_01.get(0, "REPL_TABL_NAME"));
			// Board 리스트 정보 삭제
			this.deleteBoardAdminInfo(userId, taskId, dw_01.get(0, "BOARD_ID"));
			// Counts boards processed, not rows deleted; any failure throws AppException, and
			// boards handled in earlier iterations stay dropped because each step opens and closes
			// its own SQLManager.
			cnt++;
		}
		
		return cnt;
	}
	
	/**
	 * 게시판 관리 정보 삭제
	 * @param userId
	 * @param taskId
	 * @param board_id
	 * @return
	 * @throws AppException
	 */
	private boolean deleteBoardAdminInfo(String userId, String taskId, String board_id) throws AppException {
		// Private helper for deleteBoard; returns true when at least one registry row was deleted
		// and false when the id had none.
		SQLManager sqlMgr = new SQLManager();
		int cnt = 0;
		
		try {
			sqlMgr.connect();
			
			// 파라미터 설정
			sqlMgr.setParam(0, board_id);
			
			// 업데이트
			cnt = sqlMgr.update(DELETE_BOARD);
		} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 관리 정보 삭제 실패", e1);
			throw new AppException("XX00010", e1.getMessage(), "게시판 관리 정보 삭제 실패");
		} finally {
			sqlMgr.close();
		}
		
		return (cnt > 0)?true:false;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#createTextTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void createTextTable(String userId, String taskId, String tblName) throws AppException {
		// Validation runs before any connection is opened, so a bad name never reaches the
		// database.
		assertTableName(userId, taskId, tblName, "XX00007");
		SQLManager sqlMgr = new SQLManager();
    	
    	try {
    		sqlMgr.connect();
    		
    		// 테이블 생성 쿼리 생성
    		String sql = CREATE_TEXT_TABLE;
    		// For tblName "X_BOARD_TEXT_NOTICE" the statement becomes "CREATE TABLE
    		// X_BOARD_TEXT_NOTICE (...)".
    		sql = sql.replace(REPLACED_STRING, tblName);
    		
    		// 쿼리 실행
            sqlMgr.update(sql);
            
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 TEXT 테이블 생성 실패", e1);
			throw new AppException("XX00007", e1.getMessage(), "게시판 TEXT 테이블 생성 실패");
		} finally{
			sqlMgr.close();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#createReplTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void createReplTable(String userId, String taskId, String tblName) throws AppException {
		// Same validate-then-substitute pattern as createTextTable, using the reply table
		// template.
		assertTableName(userId, taskId, tblName, "XX00007");
		SQLManager sqlMgr = new SQLManager();
    	
    	try {
    		sqlMgr.connect();
    		
    		// 테이블 생성 쿼리 생성
    		String sql = CREATE_REPL_TABLE;
    		sql = sql.replace(REPLACED_STRING, tblName);
    		
    		// 쿼리 실행
            sqlMgr.update(sql);
            
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 댓글 테이블 생성 실패", e1);
			throw new AppException("XX00007", e1.getMessage(), "게시판 댓글 테이블 생성 실패");
		} finally{
			sqlMgr.close();
		}
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#createFileTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void createFileTable(String userId, String taskId, String tblName) throws AppException {
		// Same validate-then-substitute pattern, using the file table template.
		assertTableName(userId, taskId, tblName, "XX00007");
		SQLManager sqlMgr = new SQLManager();
    	
    	try {
    		sqlMgr.connect();
    		
    		// 테이블 생성 쿼리 생성
    		String sql = CREATE_FILE_TABLE;
    		sql = sql.replace(REPLACED_STRING, tblName);
    		
    		// 쿼리 실행
            sqlMgr.update(sql);
            
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 첨부파일 테이블 생성 실패", e1);
			throw new AppException("XX00007", e1.getMessage(), "게시판 첨부파일 테이블 생성 실패");
		} finally{
			sqlMgr.close();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#dropBoardTables(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public int dropBoardTables(String userId, String taskId, String boardId) throws AppException {
		int cnt = 0;
		// Despite its name, boardId carries a table name here, as deleteBoard passes the
		// *_TABL_NAME columns; it must pass the identifier check before being appended to DROP
		// TABLE.
		assertTableName(userId, taskId, boardId, "XX00010");
		SQLManager sqlMgr = new SQLManager();
    	String sql = DROP_BOARD_TABLE + boardId;
    	
    	try { 
    		sqlMgr.connect();
    		sqlMgr.setParam(0, boardId);
    		// Returns the update count reported by SQLManager for the DROP statement.
    		cnt = sqlMgr.update(sql);
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "게시판 관리 정보 삭제 실패", e1);
			throw new AppException("XX00010", e1.getMessage(), "게시판 관리 정보 삭제 실패");
		} finally{
			sqlMgr.close();
		}
    	
		return cnt;
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#getBoardDetailInfoFromCode(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public DataWindow getBoardDetailInfoFromCode(String userId, String taskId, String boardId) throws AppException {
		// Builds a suggested detail row for a code group not yet registered, without writing
		// anything; the CSS path is a fixed default.
		String defaultCSSAddr = "/frameplus/admin/css/frameplus_admin.css";
		
		DataWindow dw_result = new DataWindow();
		
        SQLManager sqlMgr = new SQLManager();
    	DataWindow dwCodeNames = null;
    	DataWindow dw_codeGroup = null;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 파라미터 세팅
    		sqlMgr.setParam(0, boardId);
    		
    		// 쿼리 실행
    		dw_codeGroup = sqlMgr.query(SELECT_CODE_GROUP_NAME);

    		// 파라미터 세팅
    		sqlMgr.setParam(0, boardId);
    		
    		// Parameter 0 is set again before the second query, and both queries run on the one
    		// connection opened above.
    		dwCodeNames = sqlMgr.query(SELECT_CODES_OF_GROUP);
    		
    	} catch (SQLException e1) {
			applog.error(userId, taskId, "코드 그룹 조회 실패", e1);
			throw new AppException("XX00006", e1.getMessage(), "코드 그룹 정보 조회");
		} finally{
			sqlMgr.close();
		}
    	
    	// Both lookups must have returned a DataWindow; otherwise an empty DataWindow with no
    	// columns is returned.
    	if(dw_codeGroup != null && dwCodeNames != null) {
    		// 데이터 가공
    		StringBuffer category = new StringBuffer("");
    		int len = dwCodeNames.getRowCount();

    		for(int i=0; i<len; i++) {
    			// Joins code names with "|" and no trailing separator: codes A, B, C give "A|B|C",
    			// one code gives "A", no codes give "".
    			if(i == 0) {
    				category.append(dwCodeNames.get(i,0));
    			} else {
    				category.append("|");
    				category.append(dwCodeNames.get(i,0));
    			}
    		}

    		// The 14 column names here must line up one-to-one with the 14 values placed in
    		// dtBoardInfo below.
    		dw_result.addColumnName("BOARD_ID");
            dw_result.addColumnName("BOARD_NAME");
            dw_result.addColumnName("USE_YN");
    		dw_result.addColumnName("CREATE_USR");
            dw_result.addColumnName("CREATE_DATETIME");
            dw_result.addColumnName("DESCRIPTION");
            dw_result.addColumnName("CATEGORY");
            dw_result.addColumnName("TEXT_TABL_NAME");
            dw_result.addColumnName("REPL_TABL_NAME");
            dw_result.addColumnName("FILE_SAVE_TYPE");
            dw_result.addColumnName("FILE_TABL_NAME");
            dw_result.addColumnName("FILE_REAL_PATH");
            dw_result.addColumnName("FILE_TEMP_PATH");
            dw_result.addColumnName("CSS_PATH");
            
    		String[] dtBoardInfo = new String[14];
			int index = 0;
			
			dtBoardInfo[index++] = boardId;
			// BOARD_NAME defaults to the code group's name from the first query.
			dtBoardInfo[index++] = dw_codeGroup.get(0, 0);
			dtBoardInfo[index++] = "Y";
			// CREATE_USR, CREATE_DATETIME and DESCRIPTION start empty; they are filled only when
			// the board is saved.
			dtBoardInfo[index++] = "";
			dtBoardInfo[index++] = "";
			dtBoardInfo[index++] = "";
			dtBoardInfo[index++] = category.toString();
			// Default table names derive from the id: boardId "NOTICE" gives X_BOARD_TEXT_NOTICE,
			// X_BOARD_REPL_NOTICE and X_BOARD_FILE_NOTICE, all of which pass isTableName when the
			// id itself is letters, digits and _.
			dtBoardInfo[index++] = new StringBuilder("X_BOARD_TEXT_").append(boardId).toString();
			dtBoardInfo[index++] = new StringBuilder("X_BOARD_REPL_").append(boardId).toString();
			// FILE_SAVE_TYPE is left empty, so deleteBoard would skip the file table for such a
			// board until a save type of "Database" is stored.
			dtBoardInfo[index++] = "";
			dtBoardInfo[index++] = new StringBuilder("X_BOARD_FILE_").append(boardId).toString();
			dtBoardInfo[index++] = "";
			dtBoardInfo[index++] = "";
			dtBoardInfo[index++] = defaultCSSAddr;
			
			dw_result.addRow(dtBoardInfo);
    		return dw_result;
    	} else {
    		return new DataWindow();
    	}
	}

	/* (non-Javadoc)
	 * @see com.torritor.frameplus.admin.utility.IXM_BoardAdminDAO#checkExistOfTable(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void checkExistOfTable(String userId, String taskId, String tablName) throws AppException {
		// Inverted check: success means the table exists and is an error, while an SQLException
		// means it is absent and the method simply returns.
		assertTableName(userId, taskId, tablName, "XX00007");
		SQLManager sqlMgr = new SQLManager();
    	
    	try {
    		sqlMgr.connect();
    		
    		// 테이블 카운트 쿼리 생성
    		String sql = CHECK_TABLE;
    		// The validated name replaces the marker, e.g. "SELECT count(0) from
    		// X_BOARD_REPL_NOTICE".
    		sql = sql.replace(REPLACED_STRING, tablName);

    		// 쿼리 실행
            sqlMgr.update(sql);
            
    	} catch(SQLException e1) {
    		// 테이블이 없는 경우 예외가 발생됨. 정상
    		return;
		} finally{
			// Runs on both paths, including the early return from the catch block.
			sqlMgr.close();
		}
    	
		// 예외가 발생하지 않는 경우는 테이블이 이미 존재하는 것을 의미
		applog.error(userId, taskId, "게시판 TEXT 테이블 생성 실패", new Exception());
		// Reached only when the count query succeeded, i.e. the table is already present.
		throw new AppException("XX00007", "이미 " + tablName + " 테이블이 존재합니다. ", "이미 " + tablName + " 테이블이 존재합니다. ");
	}

	/**
	 * Returns normally only when the registry has zero rows for board_id; any other count, or a
	 * null result, throws AppException.
	 */
	@Override
	public void checkExistOfBoardID(String userId, String taskId,	String board_id) throws AppException {
		SQLManager sqlMgr = new SQLManager();
    	DataWindow dw = null;
    	
    	try {
    		sqlMgr.connect();
    		
    		// 쿼리 생성
    		String sql = CHECK_BOARD_ID;
    		// The id itself goes into the query only as bound parameter 0.
    		sql = sql.replaceAll(REPLACED_STRING, board_id);
    		// 파라미터 세팅
    		sqlMgr.setParam(0, board_id);
    		
            dw = sqlMgr.query(sql);
    	} catch(SQLException e1) {
    		applog.error(userId, taskId, "게시판 TEXT 테이블 생성 실패", e1);
			throw new AppException("XX00007", e1.getMessage(), "이미 ID " + board_id + " 이/가 존재합니다. ");
		} finally{
			sqlMgr.close();
		}
    	
    	// The count arrives as text in row 0, column 0 and is parsed as an int before comparing
    	// with zero.
    	if(dw != null && Integer.parseInt(dw.get(0, 0)) == 0) {
    		return;
    	} else {
    		applog.error(userId, taskId, "게시판 TEXT 테이블 생성 실패", new Exception());
    		throw new AppException("XX00007", "이미 ID '" + board_id + "' 이/가 존재합니다. ", "이미 ID " + board_id + " 이/가 존재합니다. ");
    	}
	}
}
