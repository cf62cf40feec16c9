-- DataPlus registry, statistics and role tables.
-- Plain DDL for Oracle and for H2 in Oracle compatibility mode (MODE=Oracle).
-- Load order: schema.sql, schema-dataplus.sql, seed.sql, seed-dataplus.sql.
--
-- Readers and writers of these tables:
--   002 dataplus/info/impl/DataInfoOracle.java     reads DP_SQL_DATA and DP_SQL_PARAM (USE_FLAG = 'Y')
--   002 dataplus/info/impl/DataLogInfoOracle.java  inserts DP_SQL_STATISTICS
--   003 admin/dataplus/DP_*Bean.java               through the registered SQL DP0001 - DP0028
--                                                   (text in seed-dataplus.sql)

-- One row per version of a registered SQL. The runtime reads the row with USE_FLAG = 'Y'.
-- SQL_TYPE: 01 select, 02 insert, 03 delete, 04 update, 05 procedure, 06 function.
-- JOB_TYPE: a code of X_CODE group DP_JOB (see seed-dataplus.sql), also DP_SQL_ROLE.CODE_ID.
-- HIST_SEQ: five digits, '00001' first (DP_SQLRegBean pads MAX + 1 to five characters).
-- UPD_DATETIME: 'YYYY-MM-DD HH24:MI:SS' text, like the X_ tables' *_DATETIME columns
-- (DP0005 fills it in the database).
CREATE TABLE DP_SQL_DATA (
    ID              VARCHAR2(50)    NOT NULL,
    HIST_SEQ        VARCHAR2(5)     NOT NULL,
    JOB_TYPE        VARCHAR2(20),
    SQL_TYPE        VARCHAR2(2)     NOT NULL,
    SQL_TEXT        CLOB            NOT NULL,
    SQL_DESC        VARCHAR2(1000),
    USE_FLAG        VARCHAR2(1)     DEFAULT 'N' NOT NULL,
    UPD_USER        VARCHAR2(50),
    UPD_DATETIME    VARCHAR2(19),
    CONSTRAINT PK_DP_SQL_DATA PRIMARY KEY (ID, HIST_SEQ)
);

-- Placeholders of a registered SQL, bound by name in PARAM_ID order (the n-th row binds
-- the n-th '?'). Not versioned: one set per SQL_ID.
-- PARAM_NAME is matched case-insensitively against the caller's setParam names.
-- PARAM_TYPE: java.sql.Types code (12 VARCHAR, 2 NUMERIC, 93 TIMESTAMP ...),
--             98 = multi-value IN list, 99 = raw SQL fragment that replaces its '?'.
-- SP_PARAM_TYPE: '0' IN, '1' OUT, '2' INOUT (used for SQL_TYPE 05/06).
-- PARAM_NULL: 'Y' or 'N'. Its meaning depends on the path (002 DataManager/ObjectManager):
--   update (04): a parameter the caller did not set raises an error when 'Y', and is replaced
--                by its own name when 'N' (SET COL = COL)
--   procedure/function: 'Y' binds NULL for a missing value
--   statement mode (executeStatement): 'Y' allows a NULL value
CREATE TABLE DP_SQL_PARAM (
    SQL_ID          VARCHAR2(50)    NOT NULL,
    PARAM_ID        NUMBER(5)       NOT NULL,
    PARAM_NAME      VARCHAR2(50)    NOT NULL,
    PARAM_TYPE      NUMBER(5)       NOT NULL,
    SP_PARAM_TYPE   VARCHAR2(1)     DEFAULT '0' NOT NULL,
    PARAM_NULL      VARCHAR2(1)     DEFAULT 'N' NOT NULL,
    PARAM_DESC      VARCHAR2(200),
    CONSTRAINT PK_DP_SQL_PARAM PRIMARY KEY (SQL_ID, PARAM_ID)
);

-- Executions slower than dataplus.statistics.interval ms, written by DataLogInfoOracle
-- (setString / setTimestamp / setLong). No key: one SQL may log several rows at the same time.
-- SUCCESS_YN: 'Y' or 'N'. EXEC_TIME: END_TIME - START_TIME in milliseconds.
-- SQL_TEXT: the executed SQL with its values inlined. ERR_MSG: the exception text.
CREATE TABLE DP_SQL_STATISTICS (
    ID              VARCHAR2(50)    NOT NULL,
    HIST_SEQ        VARCHAR2(5),
    START_TIME      TIMESTAMP,
    END_TIME        TIMESTAMP,
    EXEC_TIME       NUMBER(19),
    USER_ID         VARCHAR2(50),
    TASK_ID         VARCHAR2(100),
    ERR_MSG         CLOB,
    SUCCESS_YN      VARCHAR2(1),
    SQL_TEXT        CLOB
);

CREATE INDEX IX_DP_SQL_STATISTICS_01 ON DP_SQL_STATISTICS (START_TIME);
CREATE INDEX IX_DP_SQL_STATISTICS_02 ON DP_SQL_STATISTICS (ID, HIST_SEQ);

-- Which job types (X_CODE group DP_JOB) a role (X_ROLE.ID) may change on the DataPlus
-- screens. WRITABLE: 'Y' or 'N'. Maintained by DP_SQLRoleBean (DP0022 - DP0024),
-- checked by DP0027. Users whose role is in dataplus.role.dbalist may change everything.
CREATE TABLE DP_SQL_ROLE (
    ROLE_ID         VARCHAR2(50)    NOT NULL,
    CODE_ID         VARCHAR2(20)    NOT NULL,
    WRITABLE        VARCHAR2(1)     DEFAULT 'N' NOT NULL,
    CONSTRAINT PK_DP_SQL_ROLE PRIMARY KEY (ROLE_ID, CODE_ID)
);
