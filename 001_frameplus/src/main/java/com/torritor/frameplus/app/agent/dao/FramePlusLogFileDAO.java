/*
 * Reads the framework log file, either the current one or one whose name carries a date suffix,
 * and returns its entries as rows of a seven-column DataWindow, filtered by level, category, user
 * and task. getFramePlusLog opens the file and groups physical lines into entries that start with
 * "$BL$". It splits each entry into fields with parseFramePlusLog and adds it only if isAccepted
 * passes it. The six-argument form passes a null DataWindow, so a new one with column names is
 * built; a caller may instead pass its own window to have rows appended.
 */
package com.torritor.frameplus.app.agent.dao;

import com.torritor.frameplus.common.Constant;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.log.FramePlusLogManager.Category;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FramePlusLogFileDAO implements IFramePlusLogDAO {

	/*-----------------------------------------------
	 * 생성자 Begin
	------------------------------------------------*/
	public FramePlusLogFileDAO() {

	}
	/*-----------------------------------------------
	 * 생성자 End
	------------------------------------------------*/

	/*-----------------------------------------------
	 * 외부에서 정의, 알고 있어야 되는 메소드 Begin
	------------------------------------------------*/
	/**
	 *
	 * @param level
	 * @param date
	 * @param category
	 * @param userId
	 * @param taskId
	 * @param requestId
	 * @return
	 * @throws AppException
	 */
	@Override
	public DataWindow getFramePlusLog(String level, String date, Category category, String userId,
	                                    String taskId, String requestId) throws AppException {
		return getFramePlusLog(null, level, date, category, userId, taskId, requestId);
	}

	/**
	 *
	 * @param logDW  반환할 DataWindow
	 * @param level
	 * @param date
	 * @param category
	 * @param userId
	 * @param taskId
	 * @param requestId
	 * @return
	 * @throws AppException
	 */
	public DataWindow getFramePlusLog(DataWindow logDW, String level, String date, Category category, String userId,
										 String taskId, String requestId) throws AppException {
		// The name is built as FRAMEPLUS_HOME/log/frameplus.log; a non-empty date d turns it into
		// frameplus.log.d.
		String fileName = new StringBuilder().append(Constant.FRAMEPLUS_HOME).append("/log/").append("frameplus.log").toString();
		if(date != null && !date.equals("")) {
			// 날짜 값으로 log 디렉토리 밖의 파일을 읽지 못하도록 한다.
			if(date.indexOf('/') >= 0 || date.indexOf('\\') >= 0 || date.indexOf("..") >= 0) {
				throw new AppException("invalid date: " + date);
			}
			fileName = new StringBuilder(fileName).append(".").append(date).toString();
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
		}
		catch(FileNotFoundException fnfe) {
            AppLogManager.getInstance().getLogger("frameplus.admin").error("FramePlus log 정보 조회 중 에러", fnfe);
			throw new AppException(fnfe.getMessage());
		}

		// Columns are named only for a window built here; a caller's window receives rows of seven
		// values as is.
		if(logDW == null) {
			logDW = new DataWindow();
			String[] columns = new String[7];
			columns[0] = "LEVEL";
			columns[1] = "DATE";
			columns[2] = "CATEGORY";
			columns[3] = "USER_ID";
			columns[4] = "TASK_ID";
			columns[5] = "MESSAGE";
			columns[6] = "EXCEPTION";
			logDW.setColumnName(columns);
		}

		try {
            String currentLog = null;
            String nextLine = null;
            String[] logData = null;
			// The first line seeds the pending entry. Each later "$BL$" line closes it, while
			// other lines, such as stack trace lines, are joined to it with a newline. An empty
			// file leaves the entry null, so parsing yields null and no row is added.
			currentLog = reader.readLine();
			while ((nextLine = reader.readLine()) != null) {
				if (nextLine.startsWith("$BL$")) {
					logData = parseFramePlusLog(currentLog);
					if(isAccepted(logData, level, category, userId, taskId)) {
						logDW.addRow(logData);
					}
					currentLog = nextLine;
				} else {
					currentLog = new StringBuilder(currentLog).append('\n').append(nextLine).toString();
				}
			}
			// The last entry has no following marker, so it is flushed here after the loop.
			logData = parseFramePlusLog(currentLog);
			if(isAccepted(logData, level, category, userId, taskId)) {
				logDW.addRow(logData);
			}
		} catch (IOException ioe) {
            // A read failure partway through is logged, and the rows gathered so far are still
            // returned.
            AppLogManager.getInstance().getLogger("frameplus.admin").error("FramePlus log 정보 조회 중 에러", ioe);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
                AppLogManager.getInstance().getLogger("frameplus.admin").error("FramePlus log 정보 조회 중 에러", e);
			}
		}

		return logDW;
	}

	/*-----------------------------------------------
	 * 외부에서 정의, 알고 있어야 되는 메소드 End
	------------------------------------------------*/

	/*-----------------------------------------------
	 * 자신이 제어 권한을 가지는 메소드 Begin
	------------------------------------------------*/
	/**
	 * FramePlus log 한 건을 항목별 문자열 배열로 파싱한다.
	 *
	 * @param framePlusLog FramePlus log
	 * @return
	 */
	protected String[] parseFramePlusLog(String framePlusLog) {
		String[] result = null;

		if(framePlusLog != null) {
			result = new String[7];
			int delimIndex = 0;
			int fromIndex = 0;

			// Fixed layout: the 4-character marker, a 5-character level at 4..8 and a 19-character
			// date at 10..28. From index 30 come three tab-ended fields (category, user, task),
			// then the message up to the first newline and the rest as exception text. An entry
			// shorter than these offsets or lacking the tabs makes substring throw.
			result[0] = framePlusLog.substring(4, 9).trim();

			result[1] = framePlusLog.substring(10, 29);

			fromIndex = 30;
			delimIndex = framePlusLog.indexOf('\t', fromIndex);
			result[2] = framePlusLog.substring(fromIndex, delimIndex);

			fromIndex = delimIndex + 1;
			delimIndex = framePlusLog.indexOf('\t', fromIndex);
			result[3] = framePlusLog.substring(fromIndex, delimIndex);

			fromIndex = delimIndex + 1;
			delimIndex = framePlusLog.indexOf('\t', fromIndex);
			result[4] = framePlusLog.substring(fromIndex, delimIndex);

			fromIndex = delimIndex + 1;
			delimIndex = framePlusLog.indexOf('\n', fromIndex);
			// With no newline, the entry is a single line: the message runs to the end and the
			// exception is empty.
			if(delimIndex < 0) {
				result[5] = framePlusLog.substring(fromIndex);
				result[6] = "";
			} else {
				result[5] = framePlusLog.substring(fromIndex, delimIndex);

				fromIndex = delimIndex + 1;
				result[6] = framePlusLog.substring(fromIndex);
			}
		}

		return result;
	}

	/**
	 * A null filter matches anything. With no category given, entries whose category field equals
	 * Category.SQL are left out. A task filter "T1" matches both "T1" and "T1(OP=save)".
	 */
	private boolean isAccepted(String[] logData, String level, Category category, String userId, String taskId) {
		boolean result = false;

		if(logData != null
				&& (level == null || level.equals(logData[0]))
				&& ((category == null && !Category.SQL.equals(logData[2]) || (category != null && category.equals(logData[2]))))
				&& (userId == null || userId.equals(logData[3]))
				&& (taskId == null || taskId.equals(logData[4]) || logData[4].startsWith(taskId + "(OP="))) {
			result = true;
		}
		return result;
	}
	/*-----------------------------------------------
	 * 자신이 제어 권한을 가지는 메소드 End
	------------------------------------------------*/
}
