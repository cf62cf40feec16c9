/*
 * Refuses a login when X_LOGIN already holds a row for the user, and otherwise records the new
 * session, but only when the SingleLogin property is exactly "true".
 */
package com.torritor.frameplus.singlelogin;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.exception.AppException;

public class SingleLogin {

	
	public void process(String userId, String sessionId) throws AppException {
		
		FramePlusProperties property = FramePlusProperties.getInstance();
		String singleLogin = property.getProperty("SingleLogin");
		
		if ("true".equals(singleLogin)) {
			
			SingleLoginDAO singlelogindao = new SingleLoginDAO();
			
			// The class-wide lock makes the check and the insert one step within this JVM, so two
			// simultaneous logins for one user cannot both pass.
			synchronized (SingleLogin.class) {
				DataWindow dw = singlelogindao.getLogin(userId);
				
				if (dw != null && dw.getRowCount() > 0) {
					throw new AppException("XL00004");
				}
				
				singlelogindao.createLoginInfo(userId, sessionId);
			}
		}
	}
}
