package com.torritor.frameplus.util;

public class ArrayUtil {
	
	/**
	 * Array의 길이 및 패딩을 설정한다.
	 * 기존 배열의 길이에 따라 아래와 같이 처리한다.
	 * [condition A] length > src.length  // 설정하는 길이가 원 배열의 length보다 큰 경우
	 * [condition B] length == src.length // 설정하는 길이가 원 배열의 length와 동일한 경우
	 * [condition C] length < src.length  // 설정하는 길이가 원 배열의 length보다 작은 경우
	 * @param src 넣을 원본 배열
	 * @param length 설정하고자 하는 수치
	 */	
	public static String[]apad(String[] src, int length, String pad){
		//padding : NULL 대신에 SPACE..
		if(pad == null){
			// A null pad becomes a single space.
			pad = " ";
		}
		//초기화
		String[] rlt = new String[length];
		// The result always has exactly length slots: filled with pad, then overlaid by src. Extra
		// src entries are dropped and null entries keep pad. Example: ({"a",null,"c"}, 5, "-")
		// gives {"a","-","c","-","-"}.
		for(int i=0; i < length; i++)
      rlt[i] = pad;
		// A null src returns padding only.
		if(src == null) return rlt;		
		int count = src.length;
		//[condition A][condition B]를 처리함
		if(src.length > length)       count = length; //[condition C]를 처리함
		for(int n = 0; n < count; n++){
			if(src[n] != null)	rlt[n] = src[n];
		}
		return rlt;
	}
	public static String[] apad(String[] src, int length){
    // Pads with the empty string, not the space used for a null pad.
    return apad(src, length, "");
  }
	
	
  /**
   * Array의 길이 및 패딩을 설정한다.
   * 기존 배열의 길이에 따라 아래와 같이 처리한다.
   * [condition A] length > src.length  // 설정하는 길이가 원 배열의 length보다 큰 경우
   * [condition B] length == src.length // 설정하는 길이가 원 배열의 length와 동일한 경우
   * [condition C] length < src.length  // 설정하는 길이가 원 배열의 length보다 작은 경우
   * @param src 넣을 원본 배열
   * @param length 설정하고자 하는 수치
   */ 
  public static Object[]apad(Object[] src, int length, Object pad){
    //초기화
    Object[] rlt = new Object[length];
    for(int i=0; i < length; i++)
      rlt[i] = pad;
    if(src == null) return rlt;   
    int count = src.length;
    //[condition A][condition B]를 처리함
    if(src.length > length)       count = length; //[condition C]를 처리함
    for(int n = 0; n < count; n++){
      if(src[n] != null)  rlt[n] = src[n];
    }
    return rlt;
  } 
  public static Object[] apad(Object[] src, int length){
    // Pads with null, so unfilled slots stay null.
    return apad(src, length, (Object)null);
  }
  
  public static String[] copyNString(String string, int n){
    // All n slots refer to the same string; a negative n throws NegativeArraySizeException.
    String[] arr = new String[n];
    for(int i=0;i<n;i++){
      arr[i] = string;
    }
    return arr;
  }
}
