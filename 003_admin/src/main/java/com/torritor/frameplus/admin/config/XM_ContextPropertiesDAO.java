package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
import com.torritor.frameplus.util.DateUtil;
import com.torritor.frameplus.util.StringUtil;

import java.sql.SQLException;

/**
 * <br>
 * 1. 주기능: ContextProperties DAO <br>
 */
public class XM_ContextPropertiesDAO implements IXM_ContextPropertiesDAO {

	/**
	 * The nine placeholders are bound by position 0 to 8 in createContextProperties, so a new
	 * column here also needs a setParam call at the matching index.
	 */
	private final String INSERT_CONTEXT_PROPERTY = 
		"INSERT INTO X_CONTEXT_PROPERTY (CONTEXT_ID, PROVIDER_URL, INITIAL_CONTEXT_FACTORY, " +
		"SECURITY_PRINCIPAL, SECURITY_CREDENTIALS, DESCRIPTION, SERVER_GROUP, CREATE_USR, CREATE_DATETIME) VALUES " +
		"(?, ?, ?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Run with a whole array bound to index 0, so one call removes every listed ID; the count
	 * returned is what SQLManager.update reports.
	 */
	private final String DELETE_CONTEXT_PROPERTY = 
		"DELETE FROM X_CONTEXT_PROPERTY WHERE CONTEXT_ID = ?";

	// 시스템 설정 - ContextProperties
	private final String UPDATE_CONTEXT_PROPERTY = 
		"UPDATE X_CONTEXT_PROPERTY SET PROVIDER_URL = ?, INITIAL_CONTEXT_FACTORY = ?, SECURITY_PRINCIPAL = ?, " +
		"SECURITY_CREDENTIALS = ?, DESCRIPTION = ?, SERVER_GROUP = ?, UPD_USR = ? , UPD_DATETIME = ? " +
		" WHERE CONTEXT_ID = ?";


	/**
	 * ContextProperties를 삭제한다.
	 * 
	 * @param userId, 사용자ID
	 * @param taskId, 태스크ID
	 * @param contextIDs, 삭제할 ContextProperty ID 배열
	 * @return 삭제된 ContextProperty 수
	 */
	public int deleteContextProperties(String userId, String taskId, String[] contextIDs)
		throws AppException {

		// Each public method opens and closes its own SQLManager, so separate calls never share a
		// connection.
		SQLManager sqlManager = new SQLManager();
		int cnt = 0;

		try {
			sqlManager.connect();

			// ContextProperty ID 설정
			sqlManager.setColParam(0, contextIDs);

			// ContextProperty 삭제
			cnt = sqlManager.update(DELETE_CONTEXT_PROPERTY);
		} catch (SQLException ex) {

			// The SQLException is logged with its cause, then replaced by an AppException with a
			// fixed code and text, so the SQL error never reaches the caller.
			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "ContextProperty 삭제 실패", ex);

			throw new AppException("XX00010", "ContextProperty", "ContextProperty 삭제 실패");
		} finally {

			// close runs on success and on failure, including after the AppException has been
			// thrown.
			sqlManager.close();
		}

		return cnt;
	}


	/**
	 * ContextProperties를 저장한다.
	 * 
	 * @param userId, 사용자ID
	 * @param taskId, 태스크ID
	 * @param updateDW, 저장할 데이터가 담긴 DataWindow
	 * @return 저장된 ContextProperty 수
	 */
	public int saveContextProperties(String userId, String taskId, DataWindow updateDW)
		throws AppException {

		SQLManager sqlManager = new SQLManager();
		int cnt = 0;

		try {
			sqlManager.connect();

			// With no rows the update is skipped and 0 is returned; the connection is still opened
			// and closed.
			if (updateDW.getRowCount() > 0) {

				// ContextProperty 업데이트
				cnt = updateContextProperties(
					sqlManager,
					updateDW.getColumn("context_id"),
					updateDW.getColumn("ProviderURL"),
					updateDW.getColumn("InitialContextFactory"),
					updateDW.getColumn("SecurityPrincipal"),
					updateDW.getColumn("SecurityCredentials"),
					updateDW.getColumn("Description"),
					updateDW.getColumn("ServerGroup"), userId);
			}

		} catch (SQLException ex) {

			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "ContextProperty 저장 실패", ex);
			throw new AppException("XX00012", "ContextProperty", "ContextProperty 저장 실패");
		} finally {

			sqlManager.close();
		}
		return cnt;
	}


	/**
	 * ContextProperties를 신규 저장한다.
	 * 
	 * @param userId, 사용자ID
	 * @param taskId, 태스크ID
	 * @param currentDC, 저장할 데이터가 담긴 DataContainer
	 * @return 저장된 ContextProperty 수
	 */
	public int insertContextProperties(String userId, String taskId, DataContainer currentDC)
		throws AppException {

		SQLManager sqlManager = new SQLManager();
		int cnt = 0;

		try {
			sqlManager.connect();

			// nvl turns a missing request parameter into an empty string, so a row is inserted
			// even when fields are absent, and a missing context_id becomes an empty key.
			cnt += createContextProperties(
				sqlManager,
				StringUtil.nvl(currentDC.getParameter("context_id"), ""),
				StringUtil.nvl(currentDC.getParameter("ProviderURL"), ""),
				StringUtil.nvl(currentDC.getParameter("InitialContextFactory"), ""),
				StringUtil.nvl(currentDC.getParameter("SecurityPrincipal"), ""),
				StringUtil.nvl(currentDC.getParameter("SecurityCredentials"), ""),
				StringUtil.nvl(currentDC.getParameter("Description"), ""),
				StringUtil.nvl(currentDC.getParameter("ServerGroup"), ""), userId);
		} catch (SQLException ex) {

			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "ContextProperty 저장 실패", ex);
			throw new AppException("XX00012", "ContextProperty", "ContextProperty 저장 실패");
		} finally {

			sqlManager.close();
		}

		return cnt;
	}


	/**
	 * ContextProperty를 업데이트한다.(update)
	 * 
	 * @param sqlManager, SQLManager 객체
	 * @param contextIDs, 업데이트 할 ContextID 배열
	 * @param providerURLs, 업데이트 할 ProviderURL 배열
	 * @param initialContextFactories, 업데이트 할 InitialContextFactory 배열
	 * @param securPrincipals, 업데이트 할 SecurityPrincipal 배열
	 * @param securCredentials, 업데이트 할 SecurityCredentials 배열
	 * @param descriptions, 업데이트 할 Description 배열
	 * @param serverGroups, 업데이트 할 ServerGroup 배열
	 * @param userId, 사용자ID
	 * @return 업데이트된 ContextProperty 수
	 */
	private int updateContextProperties(
		SQLManager sqlManager,
		String[] contextIDs,
		String[] providerURLs,
		String[] initialContextFactories,
		String[] securPrincipals,
		String[] securCredentials,
		String[] descriptions,
		String[] serverGroups,
		String userId)
		throws SQLException {

		int cnt = 0;

		// UserID에 대한 배열
		// 사용자ID와 업데이트 일시를 PreparedStatement로 처리하기 위해서
		int len = contextIDs.length;
		// Columns bound with setColParam are arrays, one entry per row, so the single user and
		// timestamp are repeated to the same length as contextIDs. For example, three IDs give
		// userIds holding userId three times.
		String[] userIds = new String[len];
		String[] dateTimes = new String[len];

		// 업데이트, 생성 일시 구하기
		String dateTime = DateUtil.currentDate(0, 0);

		for (int i = 0; i < len; i++) {

			userIds[i] = userId;
			// The timestamp is taken once before the loop, so every row of one save gets the same
			// UPD_DATETIME.
			dateTimes[i] = dateTime;
		}

		// Indexes follow the placeholder order of UPDATE_CONTEXT_PROPERTY: six SET values, then
		// UPD_USR and UPD_DATETIME, with CONTEXT_ID last for the WHERE clause. Reordering either
		// side writes values into the wrong columns.
		sqlManager.setColParam(0, providerURLs);
		sqlManager.setColParam(1, initialContextFactories);
		sqlManager.setColParam(2, securPrincipals);
		sqlManager.setColParam(3, securCredentials);
		sqlManager.setColParam(4, descriptions);
		sqlManager.setColParam(5, serverGroups);

		sqlManager.setColParam(6, userIds);
		sqlManager.setColParam(7, dateTimes);
		sqlManager.setColParam(8, contextIDs);

		// ContextProperty 업데이트 실행
		cnt = sqlManager.update(UPDATE_CONTEXT_PROPERTY);

		return cnt;
	}


	/**
	 * ContextProperty를 생성한다.(insert)
	 * 
	 * @param sqlManager, SQLManager 객체
	 * @param contextIDs, 생성할 ContextID
	 * @param providerURLs, 생성할 ProviderURL
	 * @param initialContextFactories, 생성할 InitialContextFactory
	 * @param securPrincipals, 생성할 SecurityPrincipal
	 * @param securCredentials, 생성할 SecurityCredentials
	 * @param descriptions, 생성할 Description
	 * @param serverGroups, 생성할 ServerGroup
	 * @param userId, 사용자ID
	 * @return 생성된 ContextProperty 수
	 */
	private int createContextProperties(
		SQLManager sqlManager,
		String contextIDs,
		String providerURLs,
		String initialContextFactories,
		String securPrincipals,
		String securCredentials,
		String descriptions,
		String serverGroups,
		String userId)
		throws SQLException {

		int cnt = 0;

		// 업데이트, 생성 일시 구하기
		String dateTime = DateUtil.currentDate(0, 0);

		// A single row is bound with scalar setParam, unlike the array binding of the update; the
		// order matches the INSERT column list, ending with CREATE_USR and CREATE_DATETIME.
		sqlManager.setParam(0, contextIDs);
		sqlManager.setParam(1, providerURLs);
		sqlManager.setParam(2, initialContextFactories);
		sqlManager.setParam(3, securPrincipals);
		sqlManager.setParam(4, securCredentials);
		sqlManager.setParam(5, descriptions);
		sqlManager.setParam(6, serverGroups);

		sqlManager.setParam(7, userId);
		sqlManager.setParam(8, dateTime);

		// ContextProperty 생성 실행
		cnt = sqlManager.update(INSERT_CONTEXT_PROPERTY);

		return cnt;
	}

}
