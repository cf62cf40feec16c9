-- DataPlus seed: the administration's own registered SQL (DP0001 - DP0028), the sample
-- FDG_0101 run by admin/dataplus/DP_Test, and the job-type codes the DataPlus screens list.
-- Load order: schema.sql, schema-dataplus.sql, seed.sql, seed-dataplus.sql.
--
-- How a row here is used (002 dataplus/core/DataManager.java, AbstractDataManager.java):
--   * SQL_TYPE picks the path: 01 select, 02 insert, 03 delete, 04 update.
--   * DP_SQL_PARAM rows bind the '?' of SQL_TEXT in PARAM_ID order, by PARAM_NAME, with
--     PreparedStatement.setObject(i, value, PARAM_TYPE). 12 = VARCHAR, 2 = NUMERIC,
--     93 = TIMESTAMP, 99 = raw SQL fragment that replaces its '?' before the statement is
--     prepared (DP0001 SQL_TEXT).
--   * DataManager splits SQL_TEXT on every '?', so no literal in SQL_TEXT holds a '?'.
--   * Insert/delete (02/03): a parameter the caller did not set becomes the literal null.
--     Update (04): a parameter the caller did not set raises an error when PARAM_NULL = 'Y'
--     (used for the WHERE keys here) and becomes its own name when 'N' (SET COL = COL).
--   * Paged calls (execute(id, page)) also run SELECT COUNT(*) FROM (<SQL_TEXT>).
--   * The beans read result columns by position: the first column of each select is the
--     one a bean reads (see the comment above each id).
--
-- Job types: X_CODE rows of code group DP_JOB (read by DP0006 and DP0022). DP_SQL_DATA.JOB_TYPE
-- and DP_SQL_ROLE.CODE_ID hold X_CODE.CODE. The X_CODE / X_CODE_GROUP columns are those the
-- code's SQL names: 003 admin/utility/XM_CodeDAO.java, XM_CodeGroupDAO.java, 001 app/code/CodeDAO.java.
--
-- Quoting: SQL_TEXT values are string literals, so a quote inside them is doubled.

-- ---------------------------------------------------------------------------------------------
-- Job-type codes
-- ---------------------------------------------------------------------------------------------

INSERT INTO X_CODE_GROUP (GROUP_CODE, GROUP_NAME, PARENT_GROUP_CODE, DESCRIPTION, USE_YN, CREATE_USR, CREATE_DATETIME)
VALUES ('DP_JOB', 'DataPlus 업무구분', 'ROOT', 'DataPlus SQL의 업무구분(DP_SQL_DATA.JOB_TYPE, DP_SQL_ROLE.CODE_ID)', 'Y', 'admin', '2024-01-01 00:00:00');

INSERT INTO X_CODE (GROUP_CODE, CODE, CODE_NAME, USE_YN, DESCRIPTION, CREATE_USR, CREATE_DATETIME)
VALUES ('DP_JOB', 'DP', 'DataPlus 관리', 'Y', 'DataPlus 관리 화면의 SQL (DP0001 - DP0028)', 'admin', '2024-01-01 00:00:00');
INSERT INTO X_CODE (GROUP_CODE, CODE, CODE_NAME, USE_YN, DESCRIPTION, CREATE_USR, CREATE_DATETIME)
VALUES ('DP_JOB', 'COM', '공통', 'Y', '업무 공통 SQL', 'admin', '2024-01-01 00:00:00');
INSERT INTO X_CODE (GROUP_CODE, CODE, CODE_NAME, USE_YN, DESCRIPTION, CREATE_USR, CREATE_DATETIME)
VALUES ('DP_JOB', 'FDG', '샘플', 'Y', '샘플 SQL (FDG_0101, DP_Test)', 'admin', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------
-- DP0001  DP_SQLRegBean.getSQLDataList, paged. SQL list of the registration screen: one row per
-- ID, the version in use (USE_FLAG 'Y') or else the newest. Column 1 = ID.
-- JOB_TYPE, SQL_TYPE, ID, SQL_DESC: LIKE patterns ('%' when empty).
-- SQL_TEXT (99): the bean's fragment "AND D.SQL_TEXT LIKE '%...%'" or "".
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0001', '00001', 'DP', '01',
'SELECT D.ID, D.HIST_SEQ, D.JOB_TYPE, D.SQL_TYPE, D.SQL_DESC, D.USE_FLAG, D.UPD_USER, D.UPD_DATETIME
  FROM DP_SQL_DATA D
 WHERE D.HIST_SEQ = NVL((SELECT MAX(A.HIST_SEQ) FROM DP_SQL_DATA A WHERE A.ID = D.ID AND A.USE_FLAG = ''Y''),
                        (SELECT MAX(B.HIST_SEQ) FROM DP_SQL_DATA B WHERE B.ID = D.ID))
   AND NVL(D.JOB_TYPE, '' '') LIKE ?
   AND D.SQL_TYPE LIKE ?
   AND D.ID LIKE ?
   AND NVL(D.SQL_DESC, '' '') LIKE ?
   ?
 ORDER BY D.ID',
'SQL 목록 조회 (등록 화면)', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0001', 1, 'JOB_TYPE', 12, '0', 'N', '업무구분 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0001', 2, 'SQL_TYPE', 12, '0', 'N', 'SQL 유형 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0001', 3, 'ID', 12, '0', 'N', 'SQL ID (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0001', 4, 'SQL_DESC', 12, '0', 'N', 'SQL 설명 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0001', 5, 'SQL_TEXT', 99, '0', 'N', 'SQL 본문 조건 조각 (동적 SQL)');

-- ---------------------------------------------------------------------------------------------
-- DP0002  DP_SQLRegBean.getSQLDataDetail. Detail (dw_01) of the version DP0001 lists.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0002', '00001', 'DP', '01',
'SELECT D.ID, D.HIST_SEQ, D.JOB_TYPE, D.SQL_TYPE, D.SQL_TEXT, D.SQL_DESC, D.USE_FLAG, D.UPD_USER, D.UPD_DATETIME
  FROM DP_SQL_DATA D
 WHERE D.ID = ?
   AND D.HIST_SEQ = NVL((SELECT MAX(A.HIST_SEQ) FROM DP_SQL_DATA A WHERE A.ID = D.ID AND A.USE_FLAG = ''Y''),
                        (SELECT MAX(B.HIST_SEQ) FROM DP_SQL_DATA B WHERE B.ID = D.ID))',
'SQL 상세 조회 (등록 화면)', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0002', 1, 'ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- DP0003  DP_SQLRegBean.getSQLParamList (dw_02), DP_SQLExecuteBean.getParamList (reads PARAM_NAME).
-- Parameters of one SQL ID. The registration screen posts these columns back to DP0007.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0003', '00001', 'DP', '01',
'SELECT PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC
  FROM DP_SQL_PARAM
 WHERE SQL_ID = ?
 ORDER BY PARAM_ID',
'SQL 파라미터 목록 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0003', 1, 'ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- DP0004  DP_SQLRegBean.getMaxSEQ. Column 1 = highest HIST_SEQ of the ID ('00000' when none),
-- parsed with Integer.parseInt and padded + 1 to the next version.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0004', '00001', 'DP', '01',
'SELECT NVL(MAX(HIST_SEQ), ''00000'') MAX_HIST_SEQ
  FROM DP_SQL_DATA
 WHERE ID = ?',
'SQL 최종 이력순번 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0004', 1, 'ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- DP0005  DP_SQLRegBean.saveSqlData (BMT). Inserts one version of a SQL.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0005', '00001', 'DP', '02',
'INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES (?, ?, ?, ?, ?, ?, ?, ?, TO_CHAR(SYSDATE, ''YYYY-MM-DD HH24:MI:SS''))',
'SQL 등록 (새 이력)', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 1, 'ID', 12, '0', 'N', 'SQL ID');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 2, 'HIST_SEQ', 12, '0', 'N', '이력순번');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 3, 'JOB_TYPE', 12, '0', 'N', '업무구분');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 4, 'SQL_TYPE', 12, '0', 'N', 'SQL 유형');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 5, 'SQL_TEXT', 12, '0', 'N', 'SQL 본문');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 6, 'SQL_DESC', 12, '0', 'N', 'SQL 설명');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 7, 'USE_FLAG', 12, '0', 'N', '사용여부 Y/N');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0005', 8, 'UPD_USER', 12, '0', 'N', '수정자');

-- ---------------------------------------------------------------------------------------------
-- DP0006  Reg/Hist/Stat/StatDetail getCodeList (dw_03), no parameters. Job-type codes.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0006', '00001', 'DP', '01',
'SELECT CODE CODE_ID, CODE_NAME
  FROM X_CODE
 WHERE GROUP_CODE = ''DP_JOB''
   AND USE_YN = ''Y''
 ORDER BY CODE',
'업무구분 코드 목록 조회', 'Y', 'admin', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------
-- DP0007  DP_SQLRegBean.insertParam (BMT), one execution per row of the posted dw_02 with the
-- bean's SQL_ID column in front. Columns the screen does not post become null here.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0007', '00001', 'DP', '02',
'INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC)
VALUES (?, ?, UPPER(?), ?, NVL(?, ''0''), NVL(?, ''N''), ?)',
'SQL 파라미터 등록', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 1, 'SQL_ID', 12, '0', 'N', 'SQL ID');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 2, 'PARAM_ID', 2, '0', 'N', '파라미터 순번');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 3, 'PARAM_NAME', 12, '0', 'N', '파라미터명');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 4, 'PARAM_TYPE', 2, '0', 'N', 'java.sql.Types 코드, 98, 99');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 5, 'SP_PARAM_TYPE', 12, '0', 'N', '0 IN, 1 OUT, 2 INOUT');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 6, 'PARAM_NULL', 12, '0', 'N', 'Y/N');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0007', 7, 'PARAM_DESC', 12, '0', 'N', '파라미터 설명');

-- ---------------------------------------------------------------------------------------------
-- DP0008  DP_SQLRegBean.deleteAllParam (BMT). Deletes the parameters of one SQL ID.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0008', '00001', 'DP', '03',
'DELETE FROM DP_SQL_PARAM
 WHERE SQL_ID = ?',
'SQL 파라미터 삭제', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0008', 1, 'SQL_ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- DP0009  DP_SQLRegBean.setAllUseFlag (BMT), DP_SQLHistQueryBean.setAllUseFlag.
-- Takes every version of the ID out of use.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0009', '00001', 'DP', '04',
'UPDATE DP_SQL_DATA
   SET USE_FLAG = ''N''
 WHERE ID = ?',
'SQL 전체 이력 사용안함', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0009', 1, 'ID', 12, '0', 'Y', 'SQL ID (필수)');

-- ---------------------------------------------------------------------------------------------
-- DP0010  DP_SQLHistQueryBean.getSQLDataList, paged. SQL list of the history screen, one row per
-- ID as in DP0001, with the number of versions. Column 1 = ID.
-- JOB_TYPE: the chosen job type (required by the bean). The others: LIKE patterns.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0010', '00001', 'DP', '01',
'SELECT D.ID, D.HIST_SEQ, D.JOB_TYPE, D.SQL_TYPE, D.SQL_DESC, D.USE_FLAG,
       (SELECT COUNT(*) FROM DP_SQL_DATA H WHERE H.ID = D.ID) HIST_CNT
  FROM DP_SQL_DATA D
 WHERE D.HIST_SEQ = NVL((SELECT MAX(A.HIST_SEQ) FROM DP_SQL_DATA A WHERE A.ID = D.ID AND A.USE_FLAG = ''Y''),
                        (SELECT MAX(B.HIST_SEQ) FROM DP_SQL_DATA B WHERE B.ID = D.ID))
   AND NVL(D.JOB_TYPE, '' '') LIKE ?
   AND D.SQL_TYPE LIKE ?
   AND D.ID LIKE ?
   AND NVL(D.SQL_DESC, '' '') LIKE ?
   AND D.SQL_TEXT LIKE ?
 ORDER BY D.ID',
'SQL 목록 조회 (이력 화면)', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0010', 1, 'JOB_TYPE', 12, '0', 'N', '업무구분');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0010', 2, 'SQL_TYPE', 12, '0', 'N', 'SQL 유형 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0010', 3, 'ID', 12, '0', 'N', 'SQL ID (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0010', 4, 'SQL_DESC', 12, '0', 'N', 'SQL 설명 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0010', 5, 'SQL_TEXT', 12, '0', 'N', 'SQL 본문 (LIKE)');

-- ---------------------------------------------------------------------------------------------
-- DP0011  DP_SQLHistQueryBean.getHistList, paged. Versions of one ID, newest first.
-- Column 1 = HIST_SEQ.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0011', '00001', 'DP', '01',
'SELECT HIST_SEQ, ID, JOB_TYPE, SQL_TYPE, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME
  FROM DP_SQL_DATA
 WHERE ID = ?
 ORDER BY HIST_SEQ DESC',
'SQL 이력 목록 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0011', 1, 'ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- DP0012  DP_SQLHistQueryBean.getDetailData (dw_02). One version.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0012', '00001', 'DP', '01',
'SELECT ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME
  FROM DP_SQL_DATA
 WHERE ID = ?
   AND HIST_SEQ = ?',
'SQL 이력 상세 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0012', 1, 'ID', 12, '0', 'N', 'SQL ID');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0012', 2, 'HIST_SEQ', 12, '0', 'N', '이력순번');

-- ---------------------------------------------------------------------------------------------
-- DP0013  DP_SQLHistQueryBean.setUseFlagData. Puts one version in use (after DP0009).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0013', '00001', 'DP', '04',
'UPDATE DP_SQL_DATA
   SET USE_FLAG = ''Y''
 WHERE ID = ?
   AND HIST_SEQ = ?',
'SQL 이력 사용 설정', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0013', 1, 'ID', 12, '0', 'Y', 'SQL ID (필수)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0013', 2, 'HIST_SEQ', 12, '0', 'Y', '이력순번 (필수)');

-- ---------------------------------------------------------------------------------------------
-- DP0014  DP_SQLStatBean.getStateList, paged. Statistics per SQL version between START_TIME
-- (inclusive) and END_TIME (exclusive), slowest first. START_TIME, END_TIME: java.sql.Timestamp.
-- JOB_TYPE, SQL_TYPE, ID, SQL_DESC, SQL_TEXT: LIKE patterns (SQL_TEXT on the registered text).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0014', '00001', 'DP', '01',
'SELECT S.ID, S.HIST_SEQ, D.JOB_TYPE, D.SQL_TYPE, D.SQL_DESC,
       COUNT(*) EXEC_CNT,
       SUM(CASE WHEN S.SUCCESS_YN = ''N'' THEN 1 ELSE 0 END) ERR_CNT,
       MIN(S.EXEC_TIME) MIN_EXEC_TIME,
       MAX(S.EXEC_TIME) MAX_EXEC_TIME,
       ROUND(AVG(S.EXEC_TIME)) AVG_EXEC_TIME,
       MAX(S.START_TIME) LAST_START_TIME
  FROM DP_SQL_STATISTICS S, DP_SQL_DATA D
 WHERE S.ID = D.ID
   AND S.HIST_SEQ = D.HIST_SEQ
   AND S.START_TIME >= ?
   AND S.START_TIME < ?
   AND NVL(D.JOB_TYPE, '' '') LIKE ?
   AND D.SQL_TYPE LIKE ?
   AND S.ID LIKE ?
   AND NVL(D.SQL_DESC, '' '') LIKE ?
   AND D.SQL_TEXT LIKE ?
 GROUP BY S.ID, S.HIST_SEQ, D.JOB_TYPE, D.SQL_TYPE, D.SQL_DESC
 ORDER BY MAX(S.EXEC_TIME) DESC, S.ID, S.HIST_SEQ',
'SQL 수행 통계 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 1, 'START_TIME', 93, '0', 'N', '조회 시작 시각');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 2, 'END_TIME', 93, '0', 'N', '조회 종료 시각');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 3, 'JOB_TYPE', 12, '0', 'N', '업무구분 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 4, 'SQL_TYPE', 12, '0', 'N', 'SQL 유형 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 5, 'ID', 12, '0', 'N', 'SQL ID (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 6, 'SQL_DESC', 12, '0', 'N', 'SQL 설명 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0014', 7, 'SQL_TEXT', 12, '0', 'N', 'SQL 본문 (LIKE)');

-- ---------------------------------------------------------------------------------------------
-- DP0015  DP_SQLStatDetailBean.getStateDetailList, paged. Single executions, newest first,
-- with the same conditions as DP0014 plus HIST_SEQ (LIKE).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0015', '00001', 'DP', '01',
'SELECT S.ID, S.HIST_SEQ, S.START_TIME, S.END_TIME, S.EXEC_TIME, S.USER_ID, S.TASK_ID,
       S.SUCCESS_YN, S.ERR_MSG, S.SQL_TEXT, D.JOB_TYPE, D.SQL_TYPE, D.SQL_DESC
  FROM DP_SQL_STATISTICS S, DP_SQL_DATA D
 WHERE S.ID = D.ID
   AND S.HIST_SEQ = D.HIST_SEQ
   AND S.ID LIKE ?
   AND S.HIST_SEQ LIKE ?
   AND NVL(D.JOB_TYPE, '' '') LIKE ?
   AND D.SQL_TYPE LIKE ?
   AND NVL(D.SQL_DESC, '' '') LIKE ?
   AND D.SQL_TEXT LIKE ?
   AND S.START_TIME >= ?
   AND S.START_TIME < ?
 ORDER BY S.START_TIME DESC, S.ID',
'SQL 수행 통계 상세 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 1, 'ID', 12, '0', 'N', 'SQL ID (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 2, 'HIST_SEQ', 12, '0', 'N', '이력순번 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 3, 'JOB_TYPE', 12, '0', 'N', '업무구분 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 4, 'SQL_TYPE', 12, '0', 'N', 'SQL 유형 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 5, 'SQL_DESC', 12, '0', 'N', 'SQL 설명 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 6, 'SQL_TEXT', 12, '0', 'N', 'SQL 본문 (LIKE)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 7, 'START_TIME', 93, '0', 'N', '조회 시작 시각');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0015', 8, 'END_TIME', 93, '0', 'N', '조회 종료 시각');

-- ---------------------------------------------------------------------------------------------
-- DP0016  DP_SQLExecuteBean.getSqlText (dw_00). The version in use, i.e. the text that runs.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0016', '00001', 'DP', '01',
'SELECT ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC
  FROM DP_SQL_DATA
 WHERE ID = ?
   AND USE_FLAG = ''Y''',
'수행할 SQL 본문 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0016', 1, 'ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- DP0017  DP_DataPlusConfigBean.getServerInfo (dw_02), no parameters. Servers with their group;
-- the screen posts the chosen SERVER_ID back as server_id.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0017', '00001', 'DP', '01',
'SELECT S.SERVER_ID, S.GROUP_ID, G.GROUP_NAME, S.HOST, S.PORT, S.CONTEXT_PATH, S.DESCRIPTION
  FROM X_SERVER S
  LEFT OUTER JOIN X_SERVER_GROUP G ON G.GROUP_ID = S.GROUP_ID
 ORDER BY S.GROUP_ID, S.SERVER_ID',
'서버 목록 조회', 'Y', 'admin', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------
-- DP0018  DP_DataPlusConfigBean.updateFramePlusProperties, one execution per edited property.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0018', '00001', 'DP', '04',
'UPDATE X_FRAMEPLUS_PROPERTY
   SET "VALUE" = ?, UPD_USR = ?, UPD_DATETIME = ?
 WHERE SERVER_GROUP = ?
   AND NAME = ?',
'프레임플러스 프로퍼티 수정', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0018', 1, 'VALUE', 12, '0', 'N', '프로퍼티 값');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0018', 2, 'UPD_USR', 12, '0', 'N', '수정자');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0018', 3, 'UPD_DATETIME', 12, '0', 'N', '수정일시 yyyy-MM-dd HH:mm:ss');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0018', 4, 'SERVER_GROUP', 12, '0', 'Y', '서버 그룹 (필수)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0018', 5, 'NAME', 12, '0', 'Y', '프로퍼티명 (필수)');

-- ---------------------------------------------------------------------------------------------
-- DP0019  DP_DataPlusConfigBean.deleteDataSourceList, no parameters. Deletes every
-- dataplus.db.monitor_* property (of every server group: the bean passes no group).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0019', '00001', 'DP', '03',
'DELETE FROM X_FRAMEPLUS_PROPERTY
 WHERE SUBSTR(NAME, 1, 20) = ''dataplus.db.monitor_''',
'다중 DB 모니터 프로퍼티 삭제', 'Y', 'admin', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------
-- DP0020  DP_DataPlusConfigBean.insertFramePlusProperties, one execution per property
-- (four per monitor group). UPD_USR / UPD_DATETIME go to the CREATE_* columns.
-- "VALUE" is quoted here and in DP0018: H2 2.x reads a bare VALUE as a keyword.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0020', '00001', 'DP', '02',
'INSERT INTO X_FRAMEPLUS_PROPERTY (NAME, "VALUE", CREATE_USR, CREATE_DATETIME, SERVER_GROUP)
VALUES (?, ?, ?, ?, ?)',
'프레임플러스 프로퍼티 등록', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0020', 1, 'NAME', 12, '0', 'N', '프로퍼티명');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0020', 2, 'VALUE', 12, '0', 'N', '프로퍼티 값');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0020', 3, 'UPD_USR', 12, '0', 'N', '등록자');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0020', 4, 'UPD_DATETIME', 12, '0', 'N', '등록일시 yyyy-MM-dd HH:mm:ss');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0020', 5, 'SERVER_GROUP', 12, '0', 'N', '서버 그룹');

-- ---------------------------------------------------------------------------------------------
-- DP0021  DP_DataPlusConfigBean.getRoleData (dw_03), DP_SQLRoleBean.getRoleData (dw_01, paged),
-- no parameters. Roles. Column 1 = role id.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0021', '00001', 'DP', '01',
'SELECT ID ROLE_ID, NAME ROLE_NAME
  FROM X_ROLE
 ORDER BY ID',
'역할 목록 조회', 'Y', 'admin', '2024-01-01 00:00:00');

-- ---------------------------------------------------------------------------------------------
-- DP0022  DP_SQLRoleBean.getRoleCodeList (dw_02), paged. Every job type with the role's
-- WRITABLE flag ('N' when the role has no row). Column 1 = CODE_ID, column 3 = WRITABLE: the
-- bean reads both back from the posted rows for DP0023 / DP0024.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0022', '00001', 'DP', '01',
'SELECT C.CODE CODE_ID, C.CODE_NAME, NVL(R.WRITABLE, ''N'') WRITABLE
  FROM X_CODE C
  LEFT OUTER JOIN DP_SQL_ROLE R ON R.CODE_ID = C.CODE AND R.ROLE_ID = ?
 WHERE C.GROUP_CODE = ''DP_JOB''
   AND C.USE_YN = ''Y''
 ORDER BY C.CODE',
'역할별 업무구분 권한 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0022', 1, 'ROLE', 12, '0', 'N', '역할 ID');

-- ---------------------------------------------------------------------------------------------
-- DP0023  DP_SQLRoleBean.saveData, one execution per changed row.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0023', '00001', 'DP', '03',
'DELETE FROM DP_SQL_ROLE
 WHERE ROLE_ID = ?
   AND CODE_ID = ?',
'역할별 업무구분 권한 삭제', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0023', 1, 'ROLE', 12, '0', 'N', '역할 ID');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0023', 2, 'CODE_ID', 12, '0', 'N', '업무구분 코드');

-- ---------------------------------------------------------------------------------------------
-- DP0024  DP_SQLRoleBean.saveData, one execution per changed row (after DP0023).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0024', '00001', 'DP', '02',
'INSERT INTO DP_SQL_ROLE (ROLE_ID, CODE_ID, WRITABLE)
VALUES (?, ?, NVL(?, ''N''))',
'역할별 업무구분 권한 등록', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0024', 1, 'ROLE', 12, '0', 'N', '역할 ID');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0024', 2, 'CODE_ID', 12, '0', 'N', '업무구분 코드');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0024', 3, 'WRITABLE', 12, '0', 'N', '쓰기 권한 Y/N');

-- DP0025: no caller in the tree, not registered.

-- ---------------------------------------------------------------------------------------------
-- DP0026  DP_SQLRegBean.isDba, DP_SQLHistQueryBean.isDba, DP_SQLRoleBean.isWritable.
-- Roles of a user. Column 1 = role id (compared with dataplus.role.dbalist).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0026', '00001', 'DP', '01',
'SELECT ROLE_ID
  FROM X_ROLE_USER
 WHERE USER_ID = ?
 ORDER BY ROLE_ID',
'사용자 역할 목록 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0026', 1, 'USER_ID', 12, '0', 'N', '사용자 ID');

-- ---------------------------------------------------------------------------------------------
-- DP0027  DP_SQLRegBean.isWritable (CODE_ID = job type), DP_SQLHistQueryBean.isWritable
-- (CODE_ID = the SQL ID). Both beans read getResultCnt(), which SQLProcessor sets only for
-- insert/delete/update, so this is an update that changes nothing and counts the user's
-- writable role rows. CODE_ID is bound twice: as a job type, and as a SQL ID whose JOB_TYPE
-- is matched.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0027', '00001', 'DP', '04',
'UPDATE DP_SQL_ROLE
   SET WRITABLE = WRITABLE
 WHERE WRITABLE = ''Y''
   AND (CODE_ID = ? OR CODE_ID IN (SELECT JOB_TYPE FROM DP_SQL_DATA WHERE ID = ?))
   AND ROLE_ID IN (SELECT ROLE_ID FROM X_ROLE_USER WHERE USER_ID = ?)',
'업무구분 쓰기 권한 확인 (건수)', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0027', 1, 'CODE_ID', 12, '0', 'Y', '업무구분 코드 (필수)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0027', 2, 'CODE_ID', 12, '0', 'Y', 'SQL ID로 넘어온 경우 (필수)');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0027', 3, 'USER_ID', 12, '0', 'Y', '사용자 ID (필수)');

-- ---------------------------------------------------------------------------------------------
-- DP0028  DP_SQLRegBean.checkQuery. Column 1 = number of versions of the ID ('0' = new ID).
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('DP0028', '00001', 'DP', '01',
'SELECT COUNT(*) CNT
  FROM DP_SQL_DATA
 WHERE ID = ?',
'SQL ID 등록 건수 조회', 'Y', 'admin', '2024-01-01 00:00:00');
INSERT INTO DP_SQL_PARAM (SQL_ID, PARAM_ID, PARAM_NAME, PARAM_TYPE, SP_PARAM_TYPE, PARAM_NULL, PARAM_DESC) VALUES ('DP0028', 1, 'ID', 12, '0', 'N', 'SQL ID');

-- ---------------------------------------------------------------------------------------------
-- FDG_0101  admin/dataplus/DP_Test (execute({"FDG_0101", ""}, 2), fetch count 2000), no
-- parameters. A sample select of the users.
-- ---------------------------------------------------------------------------------------------
INSERT INTO DP_SQL_DATA (ID, HIST_SEQ, JOB_TYPE, SQL_TYPE, SQL_TEXT, SQL_DESC, USE_FLAG, UPD_USER, UPD_DATETIME)
VALUES ('FDG_0101', '00001', 'FDG', '01',
'SELECT ID, NAME
  FROM X_USER
 ORDER BY ID',
'샘플: 사용자 목록 조회 (DP_Test)', 'Y', 'admin', '2024-01-01 00:00:00');
