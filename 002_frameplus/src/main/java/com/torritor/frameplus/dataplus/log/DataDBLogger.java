package com.torritor.frameplus.dataplus.log;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.info.AbsLogInfo;
import com.torritor.frameplus.dataplus.info.DataInfoMaker;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SQL 로깅 클래스
 * <p/>
 * SQL 실행내역 General Log 정보를 사용자 설정 정보에 따라
 * DB에 생성하는 클래스
 */
public class DataDBLogger {

	private ArrayList logData = null;
	private LogThread logThread = null;
	private AbsLogInfo logInfo = null;

	private static DataDBLogger sqlLogger = null;

	private static final String OUT_PARAMETER_STR = "OUT.PARAMETER";

	private FramePlusProperties prop = FramePlusProperties.getInstance();

	/**
	 * 생성자 초기화
	 * 
	 * @throws DataPlusException
	 */
	private DataDBLogger() throws DataPlusException {
		init();
	}

	/**
	 * 싱글턴 인스턴스 생성
	 * 
	 * @return Logger 객체
	 * @throws DataPlusException
	 */
	public static synchronized DataDBLogger getInstance() throws DataPlusException {

		if (sqlLogger == null) {
			sqlLogger = new DataDBLogger();
		}

		return sqlLogger;
	}

	/**
	 * Logger 객체 초기화
	 */
	public void init() {

		// When dataplus.log.mode is false nothing is created, so logData, logInfo and the thread
		// stay unset.
		boolean logMode = new Boolean(prop.getProperty("dataplus.log.mode", "true")).booleanValue();

		if (!logMode) {
			return;
		}

		// On re-init the running thread is told to stop, and pending entries are flushed through
		// the old logInfo before both are replaced.
		if (logData != null) {
			if (logThread != null) {
				logThread.setStatus(false);
			}
			writeLog();
		}

		DataInfoMaker infoMaker = DataInfoMaker.getInstance();
		logInfo = infoMaker.makeSqlLogInfo();

		logData = new ArrayList();

		logThread = new LogThread();
		logThread.setStatus(true);
		logThread.start();
	}

	/**
	 * 로그 자료 추가
	 * 
	 * @param id
	 *            SQL ID
	 * @param hist_seq
	 *            SQL 하이스토리 정보
	 * @param sqlText
	 *            SQL TEXT
	 * @param start
	 *            SQL 실행 시작시간
	 * @param end
	 *            SQL 실행 종료시간
	 * @param user
	 *            사용자 ID
	 * @param task
	 *            작업 정보
	 * @param dbParam
	 *            DB SQL 파라미터 정보
	 * @param param
	 *            실제 파라미터 정보
	 * @param msg
	 *            에러 메시지
	 * @param result
	 *            SQL 결과 메시지
	 * @param paramIndex
	 *            SQL 파라미터 Index 정보
	 */
	public void addLog(String id, String hist_seq, String sqlText, long start, long end, String user, String task,
			DataWindow dbParam, DataWindow param, String msg, String result, int paramIndex) {

		boolean logMode = new Boolean(prop.getProperty("dataplus.log.mode", "true")).booleanValue();

		if (!logMode) {
			return;
		}

		HashMap data = null;
		String timeCheck = prop.getProperty("dataplus.statistics.interval", "1000");

		// Only executions longer than dataplus.statistics.interval ms (default 1000) are kept. A
		// run of 1000 ms is dropped and a run of 1001 ms is kept.
		if( (end-start) > Integer.parseInt(timeCheck) ){
			data = new HashMap();
	
			data.put("id", id);
			data.put("hist_seq", hist_seq);
			data.put("sql_text", sqlText);
			data.put("start", new Long(start));
			data.put("end", new Long(end));
			data.put("user", user);
			data.put("task", task);
			data.put("param", param);
			data.put("db_param", dbParam);
			data.put("msg", msg);
			data.put("result", result);
			// Stored as a string. writeLog parses it back with Integer.parseInt.
			data.put("param_index", "" + paramIndex);
	
			synchronized (logData) {
				logData.add(data);
			}
		}
	}

	/**
	 * 로그 자료 size 반환
	 * 
	 * @return 로그 자료 size
	 */
	public int getMaxSize() {
		return logData.size();
	}

	/**
	 * 로그 자료 DB 로깅
	 */
	public synchronized void writeLog() {

		boolean logMode = new Boolean(prop.getProperty("dataplus.log.mode", "true")).booleanValue();

		if (!logMode) {
			return;
		}

		// clone copies the list only, so the maps are shared with logData. Only the list is locked,
		// so addLog does not wait while the entries are written to the database.
		ArrayList data;
		synchronized (logData) {
			data = (ArrayList) logData.clone();
		}

		if (data == null) {
			return;
		}

		int dataSize = data.size();
		if (dataSize < 1) {
			return;
		}

		String sql = "";

		DataWindow param = null;
		DataWindow dbParam = null;
		int paramIndex = 0;

		HashMap hm = null;
		for (int i = 0; i < dataSize; i++) {
			hm = (HashMap) data.get(i);
			if (hm == null) continue;

			param = (DataWindow) hm.get("param");
			// Entries without param or db_param keep their raw SQL text.
			if (param == null) continue;

			dbParam = (DataWindow) hm.get("db_param");
			if (dbParam == null) continue;

			paramIndex = Integer.parseInt((String) hm.get("param_index"));

			sql = makeParameterizedSql((String) hm.get("sql_text"), dbParam, param, paramIndex);

			if (sql.equals("")){
				continue;
			}

			hm.put("sql_text", sql);
			data.set(i, hm);
		}

		logInfo.createLogData(data);

		// Removes the entries that were written, starting from the last of them.
		int logSize = dataSize - 1;
		synchronized (logData) {
			for (int i = logSize; i >= 0; i--) {
				logData.remove(i);
			}
		}
	}

	/**
	 * 파라미터가 있는 SQL에 파라미터 값을 추가한 로깅용 SQL 생성 기능
	 * 
	 * @param sql
	 *            SQL TEXT
	 * @param dbParam
	 *            DB SQL 파라미터 정보
	 * @param paramData
	 *            실제 파라미터 정보
	 * @param paramRow
	 *            SQL 파라미터 Index 정보
	 * @return "?" 문자가 실제 값으로 변환된 로깅용 SQL 정보
	 */
	public String makeParameterizedSql(String sql, DataWindow dbParam, DataWindow paramData, int paramRow) {
		String parameterizedSql = sql;

		if (paramData == null || paramData.getRowCount() < 1) {
			return sql;
		}

		try {

			int paramCount = dbParam.getRowCount();
			int firstIndex = 0;

			String tmp1 = "";
			String tmp2 = "";
			String paramStr = "";
			String paramIndex = "";
			String paramName = "";
			String spParamType = "";

			Object paramObj = null;

			int paramType = 0;
			int columnIndex = -1;
			// Each dbParam row fills the next '?' outside string literals, in row order.
			for (int i = 0; i < paramCount; i++) {

				paramIndex = dbParam.get(i, "param_id");
				paramName = dbParam.get(i, "param_name");
				paramType = Integer.parseInt(dbParam.get(i, "param_type"));
				spParamType = dbParam.get(i, "sp_param_type");

				// SP 실행하면서 OUT 파라미터를 처리한다면...
				if (spParamType.equals("1")) {
					// An OUT parameter has no input value, so a marker text is written in its
					// place.
					paramStr = OUT_PARAMETER_STR;
				} else {
					// 파라미터 이름으로 컬럼을 찾지 못하면 파라미터 ID를 컬럼 위치로 사용
					columnIndex = paramData.getColumnIndex(paramName);
					if(columnIndex < 0) {
						paramObj = paramData.get(paramRow, Integer.parseInt(paramIndex));
					} else {
						paramObj = paramData.get(paramRow, columnIndex);
					}

					// VARCHAR values are quoted, so a '?' inside them is skipped by the next
					// indexOfParameter search.
					if (paramType == Types.VARCHAR) {
						paramStr = "'" + String.valueOf(paramObj).replace("'", "''") + "'";
					} else if (paramType == Types.NUMERIC) {
						paramStr = paramObj + "";
					} else if (paramType == Types.TIMESTAMP) {
						// Keeps the first 19 characters, the "YYYY-MM-DD HH24:MI:SS" part, and
						// drops any fraction. Shorter text throws and falls to the catch.
						paramStr = "TO_DATE('" + paramObj.toString().substring(0, 19) + "', 'YYYY-MM-DD HH24:MI:SS')";
					} else if (paramType == 98 || paramType == 99) {
						// These types consume no '?'.
						continue;
					} else {
						paramStr = paramObj.toString();
					}
				}

				// When no '?' remains, -1 makes substring throw. The catch then returns the
				// original SQL with a marker line.
				firstIndex = indexOfParameter(parameterizedSql);

				tmp1 = parameterizedSql.substring(0, firstIndex);
				tmp2 = parameterizedSql.substring(firstIndex + 1);
				parameterizedSql = tmp1 + paramStr + tmp2;
			}
		} catch (Exception e) {
			parameterizedSql = sql + "\r\n--Parameter정보가 정상적이지 않음";
		}

		return parameterizedSql;
	}

	/**
	 * 파라미터 변환을 위한 SQL 내에서 파라미터 치환 문자(?) 위치를 파악하는
	 * Helper 기능
	 * 
	 * @param query
	 *            SQL 내용
	 * @return 파라미터 치환 문자(?) Index 정보
	 */
	private int indexOfParameter(String query) {

		// Returns the index of the first '?' outside single-quoted literals, or -1 if there is
		// none. A doubled quote inside a literal counts as an escape. In "A = 'x''?' AND B = ?"
		// only the last '?' is found.
		int index = -1;
		char c = '?';
		boolean isString = false;
		boolean isEscape = false;
		int len = query.length();
		for (int i = 0; i < len; i++) {
			if (isString) {
				if (query.charAt(i) == '\'') {
					if (isEscape) {
						isEscape = false;
					} else if (i + 1 < query.length() && query.charAt(i + 1) == '\'') {
						isEscape = true;
					} else {
						isString = false;
					}
				}
			} else if (query.charAt(i) == '\'') {
				isString = true;
			} else if (query.charAt(i) == c) {
				index = i;
				break;
			}
		}

		return index;
	}

	public void destroy() {
		if (logThread != null) {
			logThread.setStatus(false);
		}
	}
}
