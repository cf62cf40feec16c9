package com.torritor.frameplus.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 
 * <b>Program Description </b>
 * 
 * 이 프로그램은 일자를 파싱하고 주어진 형식으로 제공하는 역할을 한다.<br>
 * 
 */
public class Date {
	private int year;				// 년
	private int month;				// 월
	private int day;				// 일
	/**
	 * Stays 0 ("yyyy-MM-dd") until setDate(String) sets it.
	 */
	private int type;				// 포맷
    
    /**
     * formatList and formatDelimiter are parallel arrays. type is an index into both, 0..5, and
     * setDate tests the literal indexes 2 and 3.
     */
    private String[] formatList = {"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "yyyy년 MM월 dd일", "yyyy.MM.dd", "yyyy MM dd"};
	private String[] formatDelimiter = {"-", "/", "", "년 |월 |일", ".", " "}; 
	
	/**
	 *  생성자
	 *   
	 */
	protected Date(int year, int month, int day){
		this.year = year;
		this.month = month;
		this.day = day;
	}
	/**
	 * 기본 생성자
	 * 
	 */
	protected Date(){
	}
 
	/**
	 * 설명 - 년을 읽어온다. 
	 * 규칙 - 
	 * 
	 * @return - int
	 */
	protected int getYear(){
		return year;
	}
	/**
	 * 설명 - 년을 설정한다. 
	 * 규칙 - 
	 * 
	 * @param  - year
	 */
    protected void setYear(int year){
    	this.year = year;
	}
	
    /**
	 * 설명 - 월을 읽어온다. 
	 * 규칙 - 
	 * 
	 * @return - int
	 */
    protected int getMonth(){
		return month;
	}
	/**
	 * 설명 - 월을 설정한다. 
	 * 규칙 -  
	 * 
	 * @param  - month
	 */
	protected void setMonth(int month){
		this.month = month;
	}
	
	/**
	 * 설명 - 일을 읽어온다. 
	 * 규칙 - 
	 * 
	 * @return - int
	 */
    protected int getDay(){
		return day;
	}
	/**
	 * 설명 - 일을 설정한다. 
	 * 규칙 -  
	 * 
	 * @param  - day
	 */
	protected void setDay(int day){
		this.day = day;
	}
	
	/**
	 * formatList Size를 확인한다 
	 * 
	 * @return - int
	 */ 
	protected int getFormatListSize(){
		return formatList.length;
	}
    
	/**
     * 설명 - 입력받은 년, 월, 일을 설정한다. 
     * 규칙 - 타입은 변경하지 않는다. 
     * 
     * @param  - year, month, day
     */
    protected void setDate(int year, int month, int day){
        this.year = year;
        this.month = month;
        this.day = day;
    }
    
    /**
     * 설명 - 입력받은 설정한 타입의 날짜를 설정한다. 
     * 규칙 - 주어진 형태로 파싱하여 받아 들인다. 
     * 
     * @param  - date(yyyy-MM-dd, yyyy/MM/dd, ..)
     */
    protected void setDate(String date){
    	type = getDateFormat(date);
		String year = null;
		String month = null;
		String day = null;
    	
    	if(type == 2){            //yyyyMMdd
    		// Needs at least 8 characters, or substring throws StringIndexOutOfBoundsException.
    		year = date.substring(0, 4);
    		month = date.substring(4, 6);
    		day = date.substring(6, 8);
    		
    	}else if(type == 3){     //  yyyy년 MM월 dd일
    		String delimeter = getFormatDelimiter(type);
    		String[] temp = StringUtil.split(delimeter, "|");
    		
    		ArrayList list = new ArrayList();
    		int start=0;
    		int end=0;
    		
    		// Each part runs from the end of the previous delimiter to the start of the next one.
    		// For "yyyy년 MM월 dd일": year spans 0..4, month runs from 4+2=6 to '월' at 8, and day
    		// runs from 10 to '일' at 12.
    		for(int i=0; i<temp.length; i++){
    			
    			if(i>0){
    				start = end+temp[i-1].length();
    				
    			}
    			end = date.indexOf(temp[i]);
    			list.add(date.substring(start, end));
    		}
    		year = list.get(0).toString();
    		month = list.get(1).toString();
    		day = list.get(2).toString();
    		
    		
    	}else{
    	
    		String delimeter = getFormatDelimiter(type);
    	    String[] temp = StringUtil.split(date, delimeter);
    	    
    	    year = temp[0];
    	    month = temp[1];
    	    day = temp[2];
    	}
    	
    	// trim drops spaces left by the delimiters; any other non-digit makes parseInt throw
    	// NumberFormatException.
    	this.year = Integer.parseInt(year.trim());
    	this.month = Integer.parseInt(month.trim());
    	this.day = Integer.parseInt(day.trim());
    	
        
    }
    
    /**
     * 설명 - 입력받은 년, 월, 일을 주어진 타입의 문자열로 반환한다. 
     * 규칙 - 
     * 
     * @param  - year, month, day, type
     * @return - String
     */
    protected String getDate(int year, int month, int day, int type){
    	
    	SimpleDateFormat smpDateFmt = new SimpleDateFormat(formatList[type]);
		
		Calendar cal = Calendar.getInstance();
		//Calendar 월은 0부터 시작
		cal.set(year, month-1, day);
		smpDateFmt.setCalendar(cal);
		String retStr = smpDateFmt.format(smpDateFmt.getCalendar().getTime());
		return retStr;
    	
    }
    
    /**
     * 설명 - 설정된 년, 월, 일을 설정된 타입의 문자열로 반환한다. 
     * 규칙 - 
     * 
     * @return - String
     */
    protected String getDate(){
    	return getDate(year, month, day, type);
    }
    
    /**
     * 설명 - 입력받은 날짜 문자열의 타입을 알린다. 
     * 규칙 - 
     * 
     * @param  - date
     * @return - int
     */
    private int getDateFormat(String date){
    	
    	int type = 0;
    	byte[] bytes = date.getBytes();
    	int len = bytes.length;
    	boolean moreCheck = true;
    	
    	ArrayList list = new ArrayList();
    	
    	// 첫 번째 숫자가 아닌 문자열(구분자)을 모은다
    	for(int i=0; i<len; i++){
    	   char c = date.charAt(i);
    	   
    	   if(c=='1'||c=='2'||c=='3'||c=='4'||c=='5'||c=='6'||c=='7'||c=='8'||c=='9'||c=='0'){
    	   	 if(moreCheck){
    	   	 	moreCheck = true;
    	   	 }else{
    	   	 	break;
    	   	 }
    	   }else{
    	    Character ch = new Character(c);
    	   	list.add(ch);
    	   	moreCheck = false;
    	   }
    	 }
    	
    	int size = list.size();
    	if(size==0){
    		type = 2;
    	}else{
    		char[] arr = new char[size];
    		for(int i = 0; i<size; i++){
    			
    			Character ch = (Character)list.get(i);
    			arr[i] = ch;
    		}
    		String symbols = new String(arr);
    		
    		// Any other separator leaves type 0, so setDate then splits on '-'.
    		if(symbols.equals("-")){
        		type = 0;
        	}else if(symbols.equals("/")){
        		type = 1;
        	}else if(symbols.equals("년 ")){
        		type = 3;
        	}else if(symbols.equals(".")){
        		type = 4;
        	}else if(symbols.equals(" ")){
        		type = 5;
        	}
    	}
    	
    	return type;
    	
    }
    /**
     * 설명 - 입력받은 타입의 Delimiter를 반환한다. 
     * 규칙 - 규정된 기호
     * 
     * @param  - type
     * @return - String
     */
    private String getFormatDelimiter(int type){
    	String retStr = null;
    	
    	retStr = formatDelimiter[type];

    	return retStr;
    }
    
    /**
     * 설명 - 연을 입력받은 수만큼 증가시킨다. 
     * 규칙 - 
     * 
     * @param  - inc(increase year)
     * @return - String 
     */
    protected String addYear(int inc){
        year += inc;
        return getDate();
    }
    
    /**
     * 설명 - 연을 입력받은 수만큼 감소시킨다. 
     * 규칙 - 
     * 
     * @param  - dec(decrease year)
     * @return - String 
     */
    protected String subtractYear(int dec){
        year -= dec;
        return getDate(); 
	}   
   
	/**
     * 설명 - 월을 입력받은 수만큼 증가시킨다. 
     * 규칙 - 
     * 
     * @param  - inc(increase month)
     * @return - String
     */ 
    protected String addMonth(int inc){
        // The stored fields are never normalised and are resolved only when formatted. Day 31 plus
        // one month gives February 31, which prints as early March.
        month += inc;
        return getDate();
    }
    
    /**
     * 설명 - 월을 입력받은 수만큼 감소시킨다. 
     * 규칙 - 
     * 
     * @param  - dec(decrease month)
     * @return - String 
     */ 
    protected String subtractMonth(int dec){
        month -= dec;
        return getDate();
    }
    
    /**
     * 설명 - 일을 입력받은 수만큼 증가시킨다. 
     * 규칙 - 
     * 
     * @param  - inc(increase day)
     * @return - String 
     */
    protected String addDay(int inc){
        day += inc;
        return getDate();
    }
    
    /**
     * 설명 - 일을 입력받은 수만큼 감소시킨다. 
     * 규칙 - 
     * 
     * @param  - dec(decrease day)
     * @return - String 
     */
    protected String subtractDay(int dec){
        day -= dec;
        return getDate();
    }
    
    /**
     * 설명 - 해당 년이 윤년인지를 판별한다. 
     * 규칙 - 
     * 
     * @param  - year
     * @return - boolean 
     */
    protected boolean isLeapYear(int year){
        GregorianCalendar gregorianCal = new GregorianCalendar();
        // GregorianCalendar applies Julian rules before its Gregorian cutover, so 1500 counts as a
        // leap year.
        return gregorianCal.isLeapYear(year);
    } 
	
    /**
     * 
     * 설명 - 오늘 날짜를 주어진 포멧의 문자열로 반환한다.
     * 규칙 - 
     * 
     * @param  - format 포멧
     * @return - String 현재날짜
     */
    protected String currentDate(int format){
    	// format must be 0..5. The text uses the default time zone.
    	SimpleDateFormat smpDateFmt = new SimpleDateFormat(formatList[format]);
    	// 오늘날짜를 구한다. 
    	Calendar cal = Calendar.getInstance();
    	smpDateFmt.setCalendar(cal);
        String retStr = smpDateFmt.format(smpDateFmt.getCalendar().getTime());
    	return retStr;
    }
    
    /**
     * 설명 - 오늘 날짜에 현재 시간대를 붙여 반환한다.
     * 규칙 -
     * 
     * @param  - format 포멧
     * @return - String 현재날짜와 시간대
     */
    protected String currentTimeStamp(int format){
    	
    	Time time = new Time();
    	String timezone = time.currentTimezone();
    	String retStr = currentDate(format);
    	
    	if(retStr != null){
    		retStr = retStr.concat(" ").concat(timezone);
    	}
    	
    	return retStr;
    }  
}
