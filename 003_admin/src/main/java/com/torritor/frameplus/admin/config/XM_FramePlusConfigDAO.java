/*
 * Queries the server ID and description columns of X_SERVER into a DataWindow over a new
 * SQLManager connection, and turns any SQLException into a logged AppException.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.eis.db.SQLManager;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;

import java.sql.SQLException;

/**
 * <br>
 * 1. 주기능: FramePlusConfig DAO <br>
 */
public class XM_FramePlusConfigDAO implements IXM_FramePlusConfigDAO {

	private final String SELECT_SERVER = "SELECT SERVER_ID, DESCRIPTION FROM X_SERVER";

	/*
	 * @see com.torritor.frameplus.admin.config.IXM_FramePlusConfigDAO#
	 * getServerInfo(java.lang.String, java.lang.String)
	 */
	public DataWindow getServerInfo(String userId, String taskId) throws AppException {

		SQLManager sqlManager = new SQLManager();

		DataWindow dw = null;
		try {
			sqlManager.connect();

			dw = sqlManager.query(SELECT_SERVER);

		} catch (SQLException ex) {

			AppLogManager.getInstance().getLogger("frameplus.admin").error(userId, taskId, "Server 정보 조회 실패", ex);

			// The driver's own error text goes into the AppException, so the caller sees why the
			// query failed.
			throw new AppException(
				"XX000006",
				ex.getMessage(),
				"Server 정보 조회");
		} finally {

			// Sits in finally so close runs after both a successful query and a failed one.
			sqlManager.close();
		}

		return dw;
	}

}
