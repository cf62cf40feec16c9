package com.torritor.frameplus.util.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileUpload;

/**
 * Multi-Part Upload Request에서 사용할 수 있는 유틸 클래스
 * 
 *
 */
public class HttpMultiPartRequestUtil {
	public static final String MULTI_PART_MAP = "__multi_part_map";

	/**
	 * The request is multi-part content type ?
	 * 
	 * @param request
	 * @return The request is multi-part content type ?
	 */
	public static boolean isMultipartContent(HttpServletRequest request) {
		return FileUpload.isMultipartContent(request);
	}

    /**
     * Put Multi-Part Map
     * @param request
     * @param map
     */
	public static void putMultiPartMap(HttpServletRequest request,HashMap map){
		if(request==null)
			return;
		
		request.setAttribute(MULTI_PART_MAP, map);
	}
	
	/**
	 * Get Multi-Part Map
	 * @param request
	 * @return HashMap
	 */
	public static HashMap getMultiPartMap(HttpServletRequest request){
		// Null until putMultiPartMap has run. The accessors below then throw NullPointerException.
		return (HashMap)request.getAttribute(MULTI_PART_MAP); 
	}
	
	/**
	 * Remove Multi-Part Map
	 * @param request
	 */
	public static void removeMultiPartMap(HttpServletRequest request){
		request.removeAttribute(MULTI_PART_MAP);
	}
	
    /**
     * Multi-Part 파라미터 끌어내기
     * @param request
     * @param name
     * @return String
     */
	public static String getParameter(HttpServletRequest request,String name){
		HashMap map = getMultiPartMap(request);
		Object obj ;
		obj = map.get(name);
		
		if(obj == null) return null;
		
		// Values are expected to be ArrayLists of Strings, and only the first one is returned.
		// Values of any other type read as absent.
		if(obj instanceof ArrayList){
			ArrayList al = (ArrayList)obj;
			
			if(al.size() > 0){
				return (String)al.get(0);
			}else{
				return null;
			}
		}else {
			return null;
		}
		
	}

    /**
     * Multi-Part Array 형태의 요청 파라미터를 끌어내기위한 함수
     * @param request
     * @param name
     * @return String[]
     */
	public static String[] getParameterValues(HttpServletRequest request,String name){
		
		HashMap map = getMultiPartMap(request);
		
		// A key that is present with a non-list value also yields null.
		if( !map.containsKey(name) ) return null;
		
		Object obj = map.get(name);

		if(obj instanceof ArrayList){
			ArrayList al = (ArrayList)obj;
			
			String [] retStrs = new String[al.size()];
			
			for(int i=0; i < al.size(); i++){
				retStrs[i] = (String)al.get(i);
			}
			return retStrs;
		}else{
			return null;
		}
	}	
	
    /**
     * 해당파라미터 삭제
     * @param request
     * @param name
     */
	public static  void removeParameter(HttpServletRequest request, String name){
		HashMap map = getMultiPartMap(request);
		
		map.remove(name);
	}

    /**
     * Biz Logic 종료 값 반환
     * @param request
     * @return boolean - 기본적으로 false
     */
	public static boolean isBizSkip(HttpServletRequest request) {
		String isSkip = getParameter(request, "_biz_skip");

		if (isSkip == null)
			return false;

		// Case-insensitive, so "TRUE" also skips.
		if (isSkip.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	
	public static String[] getParameterNames(HttpServletRequest request){
		if(request == null)
			return null;
		
		ArrayList alist = new ArrayList();
		HashMap map = getMultiPartMap(request);
		
		Iterator iter = map.keySet().iterator();
		String name;
		
		while(iter.hasNext()){
			name = (String)iter.next();
			
			// Keys whose values are not ArrayLists are left out, consistent with getParameter.
			if(map.get(name) instanceof ArrayList)
				alist.add(name);
		}
		
		if(alist.size() == 0){
			return new String[0];
		}
		
    	String [] retArray = new String[alist.size()];
    	for(int i=0; i< retArray.length; i++){
    		retArray[i] = (String)alist.get(i);
    	}
    	
    	// Sorted, so callers get a stable order regardless of HashMap iteration.
    	Arrays.sort(retArray);
    	
		return retArray;
	}
	
}
