package com.torritor.frameplus.util;

import com.torritor.frameplus.core.DataContainer;

/**
 * <p>Title: DataContainerUtil.java</p>
 * <p>Description: DataContainer 와 관한 util</p>
 */

public class DataContainerUtil {

	/**
	 * 두 DataContainer간에 모든 파라미터 복사
	 * <p>
	 * Service Method내에서 하나의 DataContainer를 가지고는 처리하기 어려운 경우 
	 * DataContainer를 두개 이상 사용할 수 있다. 하나의 DataContainer의 모든 파라미터를 목적이 되는
	 * DataContainer에 복사한다.
	 * <p>
	 * @param src src container에서 dest container로 파라미터 복사 
	 * 			정확하게 같은 이름을 가진 복수개의 문자열 배열 파라미터명으로 복사된다
	 * @param dest dst container에 src container의 파라미터 전체를 복사
	 */
	public static void copyAllParameter(DataContainer src, DataContainer dest){
		// A null container on either side makes this a no-op rather than an error.
		if ((src == null) || (dest == null))
			return;

		String []paramNames = src.getParameterNames();

		// 만약 아무런 파라미터도 없으면 조용히 빠져나간다
		if (paramNames.length == 0) 
			return;

		for (int i = 0; i < paramNames.length; i++) {
			// 파라미터 값을 가져온다
			String[] tmpStrs = src.getParameterValues(paramNames[i]);
			// Names whose values are null or empty are skipped, so dest keeps whatever it had
			// under those names. copyParameter does pass an empty array on.
			if ((tmpStrs == null) || (tmpStrs.length == 0))
				continue;

			dest.setParameters(paramNames[i], tmpStrs);
		}
	}

	/**
	 * DataContainer의 하나의 파라미터만 복사
	 * <p>
	 * Service Method내에서 하나의 DataContainer를 가지고는 처리하기 어려운 경우 
	 * DataContainer를 두개 이상 사용할 수 있다. 한쪽 DataContainer에 있는 특정한 파라미터를 
	 * 다른쪽 DataContainer에 복사해 넣는다
	 * <p>
	 * @param src src container에서 dest container로 파라미터 복사 
	 * 			정확하게 같은 이름을 가진 복수개의 문자열 배열 파라미터가 복사된다.
	 * @param dest dst container에 src container의 특정 파라미터를 복사
	 * @param paramName 복사할 파라미터 이름 
	 */
	public static void copyParameter(DataContainer src, DataContainer dest,
			String paramName) {

		if ((paramName == null) || (src == null) || (dest == null))
			return;

		String values[] = src.getParameterValues(paramName);

		// Only a null array stops the copy; an empty array is still set on dest.
		if (values == null)
			return;

		dest.setParameters(paramName, values);
	}
}
