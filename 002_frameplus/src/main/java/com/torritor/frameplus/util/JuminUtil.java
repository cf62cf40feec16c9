/*
 * Checks a 13-digit number given as a 6-digit and a 7-digit part: most numbers by a weighted
 * mod-11 check digit, those whose second part starts with 5 to 8 by a date check on the first six
 * digits, and those starting with 9 or 0 are rejected.
 */
package com.torritor.frameplus.util;

import java.util.Calendar;

public class JuminUtil {
	
	public static boolean isValid(String NumJumin1, String NumJumin2) {
		if((NumJumin1.length() != 6) || (NumJumin2.length() != 7)) {
			return false;
		}

		String isForeign = NumJumin2.substring(0, 1);
		if("5/6/7/8/9/0".indexOf(isForeign) > -1) {
			return isValidForForeign(NumJumin1, NumJumin2);
		}
		try {
			int junkTest = Integer.parseInt(NumJumin1);
			junkTest = Integer.parseInt(NumJumin2);
		}
		catch(NumberFormatException ne) {
			return false;
		}

		byte[] t1 = NumJumin1.getBytes();
		if(t1.length < 6) {
			return false;
		}
		for(int i = 0; i < t1.length; i++){
			t1[i] = (byte)(t1[i] - (byte)'0');
		}
		// Weights run 2 to 7, then 8, 9, 2 to 5; for 800101 and 123456 the sums are 28 + 94 = 122,
		// 122 % 11 is 1, (11 - 1) % 10 is 0, so the seventh digit must be 0.
		int sum = t1[0] * 2 + t1[1] * 3 + t1[2] * 4 + t1[3] * 5 + t1[4] * 6 + t1[5] * 7;

		byte[] t2 = NumJumin2.getBytes();
		for(int i = 0; i < t2.length; i++){
			t2[i] = (byte)(t2[i] - (byte)'0');
		}
		sum += t2[0] * 8 + t2[1] * 9 + t2[2] * 2 + t2[3] * 3 + t2[4] * 4 + t2[5] * 5;
		sum = (( 11 - sum % 11) % 10);

		if(sum != t2[6]) return false;
		return true;
	}

	public static boolean isValidForForeign(String NumJumin1, String NumJumin2) {
		try {
			int cc = 0;
			int yy = 0;
			int mm = 0;
			int dd = 0;
			if((NumJumin1+NumJumin2).length() != 13) {
				return false;
			}
			if(NumJumin2.charAt(0) == '5' || NumJumin2.charAt(0) == '6') {
				cc = 1900;
			}
			else if(NumJumin2.charAt(0) == '7' || NumJumin2.charAt(0) == '8') {
				// 앞 2자리를 뽑아서 2000년 기준 현재년도로부터 1900인 경우와 2000인 경우를 체크
				int te = Integer.parseInt(NumJumin1.substring(0,2));
				// Codes 7 and 8 place a two-digit year above the current year's last two digits in
				// the 1900s, otherwise in the 2000s.
				if(te > (Calendar.getInstance().get(Calendar.YEAR) % 2000)) {
					cc = 1900;
				}
				else {
					cc = 2000;
				}
			}
			else if(NumJumin2.charAt(0) == '9' || NumJumin2.charAt(0) == '0') {
				return false;
			}

			yy = cc + Integer.parseInt(NumJumin1.substring(0,2));
			mm = Integer.parseInt(NumJumin1.substring(2,4))-1;
			dd = Integer.parseInt(NumJumin1.substring(4,6));
			Calendar cal = Calendar.getInstance();
			cal.set(yy, mm, dd);
			// Calendar is lenient, so a month-day of 0230 rolls into March; the mismatch in month
			// or day then rejects it.
			if((cal.get(Calendar.YEAR) != yy) || (cal.get(Calendar.MONTH)!=mm) || (cal.get(Calendar.DAY_OF_MONTH)!=dd)) {
				return false;
			}
			else 
				return true;
		}
		catch(NumberFormatException ne) {
			return false;
		}
		catch(Exception e) {
			return false;
		}
		// 월이 0~11로 표현되므로 비교시에는 1을 빼서 처리해야함.
	}
	
	
}
