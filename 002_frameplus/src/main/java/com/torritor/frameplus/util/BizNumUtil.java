/*
 * Validates a business registration number: it strips separators, weights the first nine digits,
 * adds the last digit as a check digit, and accepts the number when that total ends in zero.
 */
package com.torritor.frameplus.util;

/**
 * 사업자번호 Validation Check
 */
public class BizNumUtil {
	public static boolean isValid(String biznum) {
		// Only non-word characters are removed, so a letter or underscore left in the input makes
		// parseInt throw.
		biznum = biznum.replaceAll("\\W", "");//Literal '\W' '기타문자' 필터링..
		
		if (biznum.length() != 10)	return false;
		
		int sumMod = 0;
		
		sumMod += Integer.parseInt(biznum.substring(0, 1));
		sumMod += ((Integer.parseInt(biznum.substring(1, 2)) * 3) % 10);
		sumMod += ((Integer.parseInt(biznum.substring(2, 3)) * 7) % 10);
		sumMod += ((Integer.parseInt(biznum.substring(3, 4)) * 1) % 10);
		sumMod += ((Integer.parseInt(biznum.substring(4, 5)) * 3) % 10);
		sumMod += ((Integer.parseInt(biznum.substring(5, 6)) * 7) % 10);
		sumMod += ((Integer.parseInt(biznum.substring(6, 7)) * 1) % 10);
		sumMod += ((Integer.parseInt(biznum.substring(7, 8)) * 3) % 10);
		// The ninth digit times 5 counts its tens and its ones, e.g. 9 gives 45, adding 4 here and
		// 5 below.
		sumMod += Math.floor((((Integer.parseInt(biznum.substring(8, 9)) * 5) / 10)));
		sumMod += ((Integer.parseInt(biznum.substring(8, 9)) * 5) % 10);
		sumMod += Integer.parseInt(biznum.substring(9, 10));
		
		if (sumMod % 10 == 0)	return true;
		else									return false;
	}
}
