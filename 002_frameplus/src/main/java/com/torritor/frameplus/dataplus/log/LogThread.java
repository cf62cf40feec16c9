/*
 * Flushes DataDBLogger's buffered entries to the database once a second while the status flag is
 * set.
 */
package com.torritor.frameplus.dataplus.log;

public class LogThread extends Thread {

	private DataDBLogger sqlLogger = null;
	private volatile boolean TH_STATUS = false;
	private long SLEEP_INT = 1000;

	public void run() {
		try{
			sqlLogger = DataDBLogger.getInstance();
			// writeLog runs before the flag check, so clearing the flag still allows one last
			// flush before the loop ends.
			while(true) {
				sqlLogger.writeLog();
				if(TH_STATUS){
					String interval = "1000";
					SLEEP_INT = Long.parseLong(interval);
					sleep(SLEEP_INT);
				} else {
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setStatus(boolean stat) {
		TH_STATUS = stat;
	}

}
