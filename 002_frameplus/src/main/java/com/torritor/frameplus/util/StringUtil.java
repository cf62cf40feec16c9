package com.torritor.frameplus.util;

import com.torritor.frameplus.dataplus.exception.DataPlusException;

import java.util.ArrayList;
import java.util.List;

/**
 * String을 다루기 위한 유틸리티 클래스
 */
public class StringUtil {

	/**
	 * 바인딩 값에 들어 있으면 안전하지 않은 것으로 보는 SQL 문자열 (주석, 문장 구분자, 따옴표)
	 */
	private static final String[] UNSAFE_TOKENS = { "'", "\"", ";", "--", "/*", "*/" };

	/**
	 * value가 null이면 defaultValue를 돌려준다.
	 */
	public static String nvl(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}

	/**
	 * null 또는 빈 문자열인지 확인한다.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * List의 각 요소를 문자열로 바꾸어 배열로 돌려준다. (null 요소는 null)
	 */
	public static String[] toStringArray(List list) {
		String[] result = new String[list.size()];
		for (int i = 0; i < result.length; i++) {
			Object item = list.get(i);
			result[i] = item == null ? null : item.toString();
		}
		return result;
	}

	/**
	 * 구분 문자로 나눈 토큰을 ArrayList로 돌려준다. 빈 토큰도 자리를 지킨다. 빈 문자열은 빈 목록이다.
	 */
	public static List getToken(String source, char delimiter) {
		ArrayList list = new ArrayList();
		if (source == null || source.length() == 0) {
			return list;
		}
		int start = 0;
		int index;
		while ((index = source.indexOf(delimiter, start)) >= 0) {
			list.add(source.substring(start, index));
			start = index + 1;
		}
		list.add(source.substring(start));
		return list;
	}

	/**
	 * 배열의 각 문자열 앞뒤 공백을 제거한다. (null 요소는 null)
	 */
	public static String[] trimedStringArray(String[] source) {
		if (source == null) {
			return null;
		}
		String[] result = new String[source.length];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i] == null ? null : source[i].trim();
		}
		return result;
	}

	/**
	 * 구분 문자열(정규식이 아님)로 나눈다. 빈 토큰도 자리를 지킨다.
	 */
	public static String[] split(String source, String delimiter) {
		ArrayList list = new ArrayList();
		int start = 0;
		int index;
		while ((index = source.indexOf(delimiter, start)) >= 0) {
			list.add(source.substring(start, index));
			start = index + delimiter.length();
		}
		list.add(source.substring(start));
		return toStringArray(list);
	}

	/**
	 * 길이가 될 때까지 왼쪽을 pad의 첫 문자로 채운다.
	 */
	public static String lpad(String source, int length, String pad) {
		return StringConvUtil.expandLpad(source, length, pad.charAt(0));
	}

	/**
	 * SQL 파라미터로 바인딩할 값이 안전한지 검사한다. 주석, 문장 구분자, 따옴표가 들어 있으면
	 * DataPlusException을 던진다.
	 */
	public static boolean isSecurity(String value, String sqlId) {
		for (int i = 0; i < UNSAFE_TOKENS.length; i++) {
			if (value.indexOf(UNSAFE_TOKENS[i]) >= 0) {
				throw new DataPlusException("Unsafe parameter value [" + value + "] for SQL ID " + sqlId);
			}
		}
		return true;
	}

}///:~ public class StringUtil
