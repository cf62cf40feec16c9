/*
 * Deletes every X_LOGIN row when constructed, so login records left from an earlier run do not
 * block new logins, and main runs the same step standalone.
 */
package com.torritor.frameplus.singlelogin;

import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;

public class SingleLoginInit {
	
	public SingleLoginInit() {
		SingleLoginDAO loginInfo = new SingleLoginDAO();
		try {
			loginInfo.removeAllLoginInfo();
		} catch (AppException e) {
			// The failure is logged and not rethrown, so construction always completes.
			FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, null, null, "로그인 정보를 DB에서 초기화 하던 중 오류 " + e.getMessage(), e);
		} 
		
		FramePlusLogManager.getFramePlusLogger().info(FramePlusLogManager.Category.FRAMEWORK, null, null, "로그인 정보를 DB에서 초기화 하였습니다.");
	}
	
	public static void main(String[] argv) {
		new SingleLoginInit();
	}
}
