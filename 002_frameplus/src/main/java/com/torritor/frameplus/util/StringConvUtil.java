package com.torritor.frameplus.util;

/**
 * String을 치환 또는 변경하기 위한 유틸리티 클래스
 * 
 *
 */
public class StringConvUtil {

    /**
     * String을 특정 길이 만큼 변경 후 변경 후 빈 문자열을 왼쪽에 채운다
     * @param src 원본 문자열
     * @param length 변경할 문자열 길이
     * @param padding 빈 문자에 채울 문자
     */
	public static String expandLpad(String src, int length, char padding) {
		// Length is counted in bytes of the platform default charset, not in chars, so a string
		// with multibyte characters gets fewer padding characters than its char count would
		// suggest.
		byte[] srcBytes = src.getBytes();
        if (srcBytes.length >= length) {
            return src;
        }
        
        // Strings already at or over the length come back unchanged and are never truncated.
        return getPaddedString(length - srcBytes.length, padding)+src;
	}
	
    /**
     * String을 특정 길이 만큼 변경 후 변경 후 빈 문자열을 오른쪽에 채운다
     * @param src 원본 문자열
     * @param length 변경할 문자열 길이
     * @param padding 빈 문자에 채울 문자
     */
	public static String expandRpad(String src, int length, char padding) {
		byte[] srcBytes = src.getBytes();
        if (srcBytes.length >= length) {
            return src;
        }
    
        return src+getPaddedString(length - srcBytes.length, padding);
	}
	
    /**
     * A length of zero or less yields an empty string.
     */
    public static String getPaddedString(int length, char ch) {
        StringBuffer sbuf = new StringBuffer();

        for (int i = 0; i < length; i++) {
            sbuf.append(ch);
        }
        return sbuf.toString();
    }
}
