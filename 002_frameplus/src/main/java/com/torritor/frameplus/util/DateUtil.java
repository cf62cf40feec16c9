package com.torritor.frameplus.util;

import java.sql.Timestamp;
import java.util.Calendar;

public class DateUtil {
	
	public static final int DATETYPE_1	= 0;
	public static final int DATETYPE_2	= 1;
	public static final int DATETYPE_3	= 2;
	public static final int DATETYPE_4	= 3;
	public static final int DATETYPE_5	= 4;
	public static final int DATETYPE_6	= 5;
	
	public static final int TIMETYPE_1	= 0;
	public static final int TIMETYPE_2	= 1;
	public static final int TIMETYPE_3	= 2;
	public static final int TIMETYPE_4	= 3;
	public static final int TIMETYPE_5	= 4;
	public static final int TIMETYPE_6	= 5;
	public static final int TIMETYPE_7	= 6;
		
	public static final int YEAR	= 50;
	public static final int MONTH	= 51;
	public static final int DAY		= 52;
	
	
	/**
	 * 현재 날찌 & 시간
	 * @param dateFormat
	 * @param timeFormat
	 * @return
	 */
	public static String currentDate(int dateFormat, int timeFormat) {
		Date date = new Date();
		Time time = new Time();
		
		int dateCount = date.getFormatListSize();
		int timeCount = time.getFormatListSize();
		
		if (dateFormat >= dateCount || dateFormat < 0 || timeFormat >= timeCount || timeFormat < 0)
			return null;
		
		String dateText = date.currentDate(dateFormat);
		String timeText = time.currentTime(timeFormat);
		
		String retStr = dateText.concat(" ").concat(timeText) ;
		
		return retStr;
	}
	
	/**
	 * 현재날짜
	 * @param format
	 * @return
	 */
	public static String currentDate(int format) {
		Date date = new Date();
		
		int cnt = date.getFormatListSize();
		
		if (format >= cnt || format < 0)
			return null;
		
		return date.currentDate(format);
	}
	
	/**
	 * 현재시간
	 * @param format
	 * @return
	 */
	public static String currentTime(int format) {
		Time time = new Time();
		
		int cnt = time.getFormatListSize();
		
		if (format >= cnt || format < 0)
			return null;
		
		return time.currentTime(format);
	}	
	
	/**
	 * 현재TimeStamp
	 * @param format 
	 * @return
	 */
	public static String currentTimeStamp(int format) {
		Date date = new Date();
		
		int cnt = date.getFormatListSize();
		
		if (format >= cnt || format < 0)
			return null;
		return date.currentTimeStamp(format);
	}
	
	/**
	 * 현재TimeZone
	 * @return
	 */
	public static String currentTimezone() {
		Time time = new Time();
		return time.currentTimezone();
	}
	
	/**
	 * 해당날찌에 년도를 더함.
	 * @param date
	 * @param count
	 * @return
	 */
	public static String addYear(String date, int count) {
		Date dt = new Date();
		dt.setDate(date);
		return dt.addYear(count);
	}
	
	/**
	 * 해당날짜에 년도를 뺌.
	 * @param date
	 * @param count
	 * @return
	 */
	public static String subtractYear(String date, int count) {
		Date dt = new Date();
		dt.setDate(date);
		return dt.subtractYear(count);
	}
	
	/**
	 * 해당날짜에 월을 더함.
	 * @param date
	 * @param count
	 * @return
	 */
	public static String addMonth(String date, int count) {
		Date dt = new Date();
		dt.setDate(date);
		return dt.addMonth(count);
	}
	
	/**
	 * 해당날짜에 월을 뺌.
	 * @param date
	 * @param count
	 * @return
	 */
	public static String subtractMonth(String date, int count) {
		Date dt = new Date();
		dt.setDate(date);
		return dt.subtractMonth(count);
	}
	
	/**
	 * 해당날짜에 일을 더함.
	 * @param date
	 * @param count
	 * @return
	 */
	public static String addDay(String date, int count) {
		Date dt = new Date();
		dt.setDate(date);
		return dt.addDay(count);
	}
	
	/**
	 * 해당날짜에 일을 뺌.
	 * @param date
	 * @param count
	 * @return
	 */
	public static String subtractDay(String date, int count) {
		Date dt = new Date();
		dt.setDate(date);
		return dt.subtractDay(count);
	}	

	/**
	 * 날찌에서 년/월/일을 추출
	 * @param date
	 * @param gubun
	 * @return
	 */
	public static int extractDate(String date, int gubun) {
		Date dt = new Date();
		dt.setDate(date);
		int val = 0;
		if (gubun == YEAR)
			val = dt.getYear();
		else if (gubun == MONTH)
			val = dt.getMonth();
		else if (gubun == DAY)
			val = dt.getDay();
		return val;
	}

	/**
	 * 윤년검사
	 * @param year
	 * @return
	 */
	public static boolean isLeapYear(int year) {
		Date dt = new Date();
		return dt.isLeapYear(year);
	}
	
	/**
	 * 윤년검사
	 * @param year
	 * @return
	 */	
	public static boolean isLeapYear(String year) {
		return isLeapYear(Integer.parseInt(year));
	}
	
	/**
	 * java.util.Date -> java.sql.Timestamp
	 * @param datetime
	 * @return
	 */
	public static Timestamp convertTimestamp(long datetime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(datetime);
		
	    if (cal.getTimeZone().getID().equals("GMT"))
	    	cal.add(Calendar.HOUR, 9);
	    
		return new Timestamp(cal.getTimeInMillis());
	}
	
	/**
	 * java.util.Date -> java.sql.Date
	 * @param datetime
	 * @return
	 */
	public static java.sql.Date convertSqlDate(long datetime) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(datetime);
		
		if (cal.getTimeZone().getID().equals("GMT"))
			cal.add(java.util.Calendar.HOUR, 9);
		
		return new java.sql.Date(cal.getTimeInMillis());
	}
	
	/**
	 * java.util.Date -> java.sql.Time
	 * @param datetime
	 * @return
	 */
	public static java.sql.Time convertSqlTime(long datetime) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTimeInMillis(datetime);
		
		if (cal.getTimeZone().getID().equals("GMT"))
			cal.add(java.util.Calendar.HOUR, 9);
		
		return new java.sql.Time(cal.getTimeInMillis());
	}
	
}
