/*
 * Declares the one read the help popup needs: help info selected by master_key.
 */
package com.torritor.frameplus.admin.utility;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

public interface IXM_HelpPopupDAO {
	public DataWindow getHelpInfo(String user_id, String task_id, String master_key) throws AppException;
}
