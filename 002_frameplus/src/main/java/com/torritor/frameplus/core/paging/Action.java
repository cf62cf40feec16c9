package com.torritor.frameplus.core.paging;

/**
 * 프로그램 운용에 사용되는 Action 을 저장한다.
 */
public class Action {
	/**
	 * Each value equals its constant name. PagingInfo holds the action as this plain string.
	 */
	public static final String NO 		= "NO";
	public static final String FP 		= "FP";
	public static final String PP 		= "PP";
	public static final String RC 		= "RC";
}
