/*
 * Holds the shared constants of the data layer: statement kind numbers, configuration property
 * keys under the "dataplus." prefix, a default log date pattern, SQL statement type codes,
 * stored-procedure parameter direction codes and two integer markers. ObjectManager reads the type
 * and direction codes to decide whether a SQL entry may run as a call and how each parameter is
 * bound.
 */
package com.torritor.frameplus.dataplus.core;

public class DataPlusConstants {
		
		public static final int STATEMENT       = 1;
		public static final int PREPAREDSTATEMENT       = 2;
		
		public static final String  DATAPLUS_DB_SECURITY    = "dataplus.db.security";
		public static final String  CACHE_MODE              = "dataplus.cache.mode";
		public static final String  CACHE_SIZE              = "dataplus.cache.size";
		public static final String  DB_MODE                 = "dataplus.db.mode";
		public static final String  CONNECT_DATASOURCE      = "dataplus.connect.datasource",
			    				    CONNECT_DB_INFO         = "dataplus.connect.db.info";
		public static final String  LOG_PROPERTY_FILE       = "DataPlusLog.xml",
		                            LOG_DIR                 = "dataplus.log.dir",  
									LOG_MODE                = "dataplus.log.mode";
		public static final String  STATICS_MODE            = "dataplus.statistics.mode",
									STATICS_INTERVAL        = "dataplus.statistics.interval";
		public static final String  DB_MONITOR_MODE         = "dataplus.db.monitor_??.mode",
		                            DB_MONITOR_DATASOURCE   = "dataplus.db.monitor_??.datasource",
		                            DB_MONITOR_DB_INFO      = "dataplus.db.monitor_??.dbinfo",
		                            DB_MONITOR_GROUPID      = "dataplus.db.monitor_??.groupid";
		public static final String  DATA_INFO_OBJECT        = "dataplus.data.info.object",
								    LOG_INFO_OBJECT         = "dataplus.log.info.object",
								    SQL_MANAGE_OBJECT       = "dataplus.sql.manage.object",
								    SQL_STATICS_OBJECT      = "dataplus.sql.statics.object";
		public static final String  LOG_DATE_FORMAT         = "dataplus.log.date.format";
		public static final String  ROLE_MANAGEMENT_ENABLE  = "dataplus.role.enable";
		public static final String  ROLE_MANAGEMENT_DBA     = "dataplus.role.dbalist";	

		public static final String  LOG_DATE_FORMAT_DEFAULT = "yyyy/MM/dd HH:mm:ss.S";		
		// SQL Statement Type
		public static final String  STATEMENT_SELECT        = "01",
								    STATEMENT_INSERT        = "02",
								    STATEMENT_DELETE        = "03",
								    STATEMENT_UPDATE        = "04",
								    STATEMENT_PROCEDURE     = "05",
								    STATEMENT_FUNCTION      = "06";
		/**
		 * Matched against sp_param_type. IN is bound only, OUT is registered only, and INOUT is
		 * both bound and registered. OUT and INOUT each add one column to the returned result, and
		 * any other value raises DataPlusException.
		 */
		public static final String  PARAMETER_IN            = "0",
									PARAMETER_OUT           = "1",
									PARAMETER_INOUT         = "2";
		public static final int     MULTI_PARAM     = 98,
									DYNAMIC         = 99;  //동적 SQL
		public static final String  CONN_SESSION_INFO = "dataplus.conn.session.info";
}
