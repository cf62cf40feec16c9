/*
 * Validates phone numbers given as a prefix, a middle part and a four-digit last part, and formats
 * them with a separator. The single-string checks strip non-digits, pick split points from the
 * digit count and pass the parts to the three-part checks, which accept a number only when its
 * prefix is in a fixed list. addSeparate reruns those checks to reuse the split it validated.
 */
package com.torritor.frameplus.util;

/**
 * 전화번호 유틸리티 클래스
 * 
 *
 */
public class TelUtil {

    /**
     * 전화번호 유효성 체크
     * @param tel1 지역번호
     * @param tel2 국번
     * @param tel3 번호
     */
	public static boolean isValidTelNumber(String tel1,String tel2,String tel3){
		
		// Only lengths are checked here: the middle part has a minimum but no maximum, and no part
		// is checked for digits.
		if(tel1 == null || tel1.length() < 2 || tel2 == null || tel2.length() < 3 || tel3 == null || tel3.length() != 4 )
			return false;
		
		String[] telNum = {"02","031","032","033","041","042","043","051","052","053","054","055","061","062","063","064"};
		
		for(int i=0; i<telNum.length; i++){
			if(tel1.equals(telNum[i]))
				return true;
		}
		
		return false;
		
	}
	
    /**
     * 전화번호 유효성 체크
     * @param tel 전화번호
     */
	public static boolean isValidTelNumber(String tel){
		boolean flag=false;
			
		// The minimum is tested on the raw input before separators are removed, so a string that
		// is long only because of dashes still reaches the digit-count split.
		if(tel == null || tel.length() < 9)
			return false;
		
		tel=tel.replaceAll("\\D+","");
		
		if(tel.length() == 9)
			flag = isValidTelNumber(tel.substring(0,2), tel.substring(2,5), tel.substring(5));
		else if(tel.length() == 10){
			// Ten digits can be split two ways, so the two-digit prefix is tried first. For
			// example, 0311234567 fails as 03/1123/4567, then passes as 031/123/4567.
			flag = isValidTelNumber(tel.substring(0,2), tel.substring(2,6), tel.substring(6));
			if(!flag)
				flag = isValidTelNumber(tel.substring(0,3), tel.substring(3,6), tel.substring(6));
		}
		else if(tel.length() == 11)
			flag = isValidTelNumber(tel.substring(0,3), tel.substring(3,7), tel.substring(7));
		
		return flag;
		
	}
	
    /**
     * 휴대폰번호 유효성 체크
     * @param tel1 시작번호
     * @param tel2 국번
     * @param tel3 번호
     */	
	public static boolean isValidPhoneNumber(String tel1,String tel2,String tel3){
		
		if(tel1 == null || tel1.length() < 3 || tel2 == null || tel2.length() < 3 || tel3 == null || tel3.length() != 4 )
			return false;
	
		String[] telNum = {"010","011","016","017","018","019"};
		
		for(int i=0; i<telNum.length; i++){
			if(tel1.equals(telNum[i]))
				return true;
		}
		
		return false;
		
	}
	
    /**
     * 휴대폰번호 유효성 체크
     * @param tel 전화번호
     */
	public static boolean isValidPhoneNumber(String tel){
			
		if(tel==null || tel.length() < 10)	
			return false;
		
		tel=tel.replaceAll("\\D+","");
			
		// Ten digits split 3+3+4 and eleven split 3+4+4; any other count after stripping gives
		// false.
		if(tel.length() == 10)
			return isValidPhoneNumber(tel.substring(0,3), tel.substring(3,6), tel.substring(6));
		else if(tel.length() == 11)
			return isValidPhoneNumber(tel.substring(0,3), tel.substring(3,7), tel.substring(7));
	
		return false;
	}

	/**
	 * 유효한 전화번호문자열에 구분자를 추가한다.
	 * @param tel 전화번호문자열
	 * @param sep 구분자
	 * @return 구분자가 추가된 전화번호문자열
	 */
	public static String addSeparate(String tel,String sep){

		StringBuffer returnValue = new StringBuffer();
		
		tel=tel.replaceAll("\\D+","");
				
		// Landline is checked before mobile, and an empty string is returned when neither passes.
		// For example, 01012345678 with "-" fails the area-code list and becomes 010-1234-5678.
		if(isValidTelNumber(tel)){
			if(tel.length() == 9){
				returnValue.append(tel.substring(0,2)+sep);
				returnValue.append(tel.substring(2,5)+sep);
				returnValue.append(tel.substring(5));
			}else if(tel.length() == 10){
				// Repeats the two-digit-prefix test that isValidTelNumber tries first, so the
				// output uses the same split that was accepted.
				if(isValidTelNumber(tel.substring(0,2),tel.substring(2,6),tel.substring(6))){
					returnValue.append(tel.substring(0,2)+sep);
					returnValue.append(tel.substring(2,6)+sep);
					returnValue.append(tel.substring(6));
				}else{
					returnValue.append(tel.substring(0,3)+sep);
					returnValue.append(tel.substring(3,6)+sep);
					returnValue.append(tel.substring(6));
				}
			}else if(tel.length() == 11){
				returnValue.append(tel.substring(0,3)+sep);
				returnValue.append(tel.substring(3,7)+sep);
				returnValue.append(tel.substring(7));
			}
		}else if(isValidPhoneNumber(tel)){
			if(tel.length() == 10){
				returnValue.append(tel.substring(0,3)+sep);
				returnValue.append(tel.substring(3,6)+sep);
				returnValue.append(tel.substring(6));
			}else if(tel.length() == 11){
				returnValue.append(tel.substring(0,3)+sep);
				returnValue.append(tel.substring(3,7)+sep);
				returnValue.append(tel.substring(7));
			}
		}
		
		return returnValue.toString();
	}
}
