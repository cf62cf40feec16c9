package com.torritor.frameplus.util;

import java.text.DecimalFormat;

public class NumericUtil {
	

	/**
	 * 문자열 중 지정된 문자의 개수를 센다.
	 * @param str
	 * @param ch
	 * @return
	 */
	public static int getCharCount(String str, char ch) {
		
		int count = 0;
		int offset = 0;
		while ((offset = str.indexOf(ch, offset)) > -1) {
			count++;
			offset++;
		}
		return count;
	}
	
	/**
	 * Int값을  지정된 포맷으로 변환
	 * @param format
	 * @param val
	 * @return
	 */
	public static String intFormat(String format, int val ) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(val);
	}
	
}
