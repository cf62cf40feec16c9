package com.torritor.frameplus.util;

import java.text.DecimalFormat;
import java.text.ParseException;

public class CurrencyUtil{
				
	/**
	 * Returns the index of the first character that is not the won sign, a digit, ',', '-' or '.',
	 * or -1 when all pass, which includes the empty string; positions are not checked, so '-' or
	 * the sign may appear anywhere.
	 */
	public static int validateWonFormat( String won){ 
		for( int i=0; i< won.length(); i++){
		    /*				
				원주화 (\)
				숫자 (0-9)
				쉼표(,)
				소수점(.)
				마이너스(-)
				이외의 값이 들어 있는 경우
			*/
			if( won.charAt(i) != '￦' //'\'
					&& won.charAt(i) != ',' 
					&& won.charAt(i) != '-' 
					&& won.charAt(i) != '.' 
					&& !Character.isDigit(won.charAt(i))
			){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The prefix decides the pattern because parse needs it to match: '￦1,234.00' and '-￦1,234.00'
	 * get the won pattern (the default negative form is '-' plus the positive one), '1,234' or
	 * '-1,234' the plain one. An empty string, or a lone '-' reaching charAt(1), throws
	 * StringIndexOutOfBoundsException.
	 */
	public static DecimalFormat selectWonFormat(String won){
		DecimalFormat df = null;
		
		if( won.charAt(0) == '￦'){ //'\'
			df = new DecimalFormat("￦#,###.00"); //양수
		}else if( won.charAt(0)=='-' && won.charAt(1)== '￦'){ //'\'
			df = new DecimalFormat("￦#,###.00"); //음수
		}else	df = new DecimalFormat("#,###.00"); //양수
		return df;
	}
	/**
	 * Validating first makes a stray character raise a RuntimeException naming its index rather
	 * than letting parse stop short at it. Parse returns a Long for whole amounts ('￦1,234.00'
	 * gives 1234) and a Double otherwise ('￦1,234.50' gives 1234.5).
	 */
	public static Number wonToNumber(String won) throws ParseException{
		DecimalFormat df = null;
		java.lang.Number  num = null;
		int returnIndex = -1;

		// Won 유효성 검사 했을때 문제 있으면 ..
		if( (returnIndex=validateWonFormat(won)) >=0 ){
			throw new RuntimeException (
					"입력값에 유효하지 않은 문자가 포함되어 있습니다. "
					+ "[입력값 = " + won + "], "
					+ "[유효하지 않은 문자 String["+returnIndex + "] = " 
					+ won.charAt(returnIndex) 
					+ "]");
		}
		
		df = selectWonFormat(won);
		num = df.parse(won);
		return num;
	}
	public static int wonToInt(String won) throws ParseException{
		Number num = wonToNumber(won);
		// Math.round rounds .5 toward positive infinity: 1234.5 gives 1235, -1234.5 gives -1234.
		// An amount outside the int range, such as 3,000,000,000, throws ArithmeticException.
		Long Value = new Long(Math.round(num.doubleValue()));
		return Math.toIntExact(Value); 
	}

	/**
	 * Math.round saturates, so an amount beyond the long range comes back as Long.MAX_VALUE or
	 * Long.MIN_VALUE instead of throwing.
	 */
	public static long wonToLong(String won) throws ParseException{
		Number num = wonToNumber(won);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Value.longValue(); 
	}

	/**
	 * A float keeps about seven significant digits: '123,456,789' becomes 1.23456792E8.
	 */
	public static float wonToFloat(String won) throws ParseException{
		Number num = wonToNumber(won);
		return num.floatValue(); 
	}

	public static double wonToDouble(String won) throws ParseException{
		Number num = wonToNumber(won);
		return num.doubleValue(); 
	}


	/**
	 * Same scan as validateWonFormat with the dollar sign as the allowed unit.
	 */
	public static int validateDollarFormat( String dollar){ 
		for( int i=0; i< dollar.length(); i++){
		    /*				
			미국 통화 단위 (＄)
				숫자 (0-9)
				쉼표(,)
				소수점(.)
				마이너스(-)
				이외의 값이 들어 있는 경우
			*/
			if( dollar.charAt(i) != '＄' //'\'
					&& dollar.charAt(i) != ',' 
					&& dollar.charAt(i) != '-' 
					&& dollar.charAt(i) != '.' 
					&& !Character.isDigit(dollar.charAt(i))
			){
				return i;
			}
		}
		return -1;
	}
	public static DecimalFormat selectDollarFormat(String dollar){
		DecimalFormat df = null;

		if( dollar.charAt(0) == '＄'){  //'\'
			df = new DecimalFormat("＄#,###.00"); //양수
		}else if( dollar.charAt(0)=='-' && dollar.charAt(1)== '＄')/*'\'*/{ 
			df = new DecimalFormat("＄#,###.00"); //음수
		}else	df = new DecimalFormat("#,###.00"); //양수
		return df;
	}
	/**
	 * Mirrors wonToNumber: validate, choose the pattern by prefix, parse.
	 */
	public static Number dollarToNumber(String dollar) throws ParseException{
		DecimalFormat df = null;
		java.lang.Number num = null;
		int returnIndex = -1;

		// dollar 유효성 검사 했을때 문제 있으면 ..
		if( (returnIndex=validateDollarFormat(dollar)) >=0 ){
			throw new RuntimeException (
					"입력값에 유효하지 않은 문자가 포함되어 있습니다. "
					+ "[입력값 = " + dollar + "], "
					+ "[유효하지 않은 문자 String["+returnIndex + "] = " 
					+ dollar.charAt(returnIndex) 
					+ "]");
		}

		df = selectDollarFormat(dollar);
		num = df.parse(dollar);
		return num;
	}
	public static int dollarToInt(String dollar) throws ParseException{
		Number num = dollarToNumber(dollar);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Math.toIntExact(Value); 
	}

	public static long dollarToLong(String dollar) throws ParseException{
		Number num = dollarToNumber(dollar);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Value.longValue(); 
	}

	public static float dollarToFloat(String dollar) throws ParseException{
		Number num = dollarToNumber(dollar);
		return num.floatValue(); 
	}

	public static double dollarToDouble(String dollar) throws ParseException{
		Number num = dollarToNumber(dollar);
		return num.doubleValue(); 
	}
	
	/**
	 * Generic scan: the caller's unit char is allowed anywhere alongside digits, ',', '-' and '.'.
	 */
	public static int validateCurrencyFormat( String currency, char kindofcurrency){
		/*				
			- 통화 단위 (kindofcurrency 파라메터 문자열)	     	 ;
			- 숫자 (0-9)							;
			- 쉼표(,)								;
			- 소수점(.)							;
			- 마이너스(-)							;
			- 이외의 값이 들어 있는 경우							;
			*/
		for(	int i=0; 
				i < currency.length(); 
				i++ ){	
			if( currency.charAt(i) != kindofcurrency
					&& currency.charAt(i) != ',' 
					&& currency.charAt(i) != '-' 
					&& currency.charAt(i) != '.' 
					&& !Character.isDigit(currency.charAt(i)) ){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns 0 when currency does not start with exactly kindofcurrency, optionally preceded by
	 * a single '-'. Past the unit, the index is counted from the start of currency.
	 */
	public static int validateCurrencyFormat( String currency, String kindofcurrency){		
		int matchLength = kindofcurrency.length();
		
		// A leading '-' is skipped only when the unit follows it: '-USD1,000' with 'USD' gives
		// offset 1. Input shorter than offset plus unit throws StringIndexOutOfBoundsException in
		// the substring.
		int offset = (currency.startsWith("-") && currency.startsWith(kindofcurrency, 1)) ? 1 : 0;
		if( !(currency.substring(offset,offset+matchLength).equals(kindofcurrency)) ){
			return 0;
		}
		currency = currency.substring(offset+matchLength);
		/*				
			- 숫자 (0-9)													;
			- 쉼표(,)														;
			- 소수점(.)														;
			- 마이너스(-)														;
			- 이외의 값이 들어 있는 경우											;
			*/
	
		for( int i=0; i < currency.length(); i++){			
			if( currency.charAt(i) != ',' 
					&& currency.charAt(i) != '-' 
					&& currency.charAt(i) != '.' 
					&& !Character.isDigit(currency.charAt(i))
			){
				// Maps back to the original text: in 'USD1x0' the 'x' is at i=1 of the remainder,
				// so 1+0+3=4 is returned; with a unit of one or more characters this is never 0,
				// keeping 0 for a unit mismatch.
				return i + offset + matchLength;
			}
		}
		return -1;
	}
	
	/**
	 * The unit goes unquoted into the pattern, so a pattern symbol such as '%' keeps its pattern
	 * meaning rather than acting as a literal prefix.
	 */
	public static DecimalFormat selectCurrencyFormat(String currency, char kindofcurrency){
		if( Character.isWhitespace(kindofcurrency) == true){
			throw new RuntimeException ("char type의 파라메터 kindofcurrency 입력값이 White space 입니다");
		}
		DecimalFormat df = null;

		if( currency.charAt(0) == kindofcurrency){
			df = new DecimalFormat( kindofcurrency + "#,###.00"); //양수
		}else if( currency.charAt(0)=='-' && currency.charAt(1)== kindofcurrency){
			df = new DecimalFormat( (kindofcurrency + "#,###.00")); //음수
		}else	df = new DecimalFormat("#,###.00"); //양수
		return df;
	}
		
	/**
	 * '-USD5' with 'USD' fails the first test ('-US') and passes the second, and the pattern's
	 * default negative form parses it as -5.
	 */
	public static DecimalFormat selectCurrencyFormat(String currency, String kindofcurrency){
		if( (currency.equals("")==true) || (kindofcurrency.equals("")==true) ){
			throw new RuntimeException ("입력 파라메터 하나 혹은 둘 모두 값이 빈 문자열 입니다. ");
		}
		DecimalFormat df = null;
		if( currency.substring(0,kindofcurrency.length()).equals(kindofcurrency) ){
			df = new DecimalFormat( (kindofcurrency + "#,###.00") ); //양수
		}else if( currency.charAt(0)=='-' && 
				currency.substring(1, 1+kindofcurrency.length()).equals(kindofcurrency)){
			df = new DecimalFormat( (kindofcurrency + "#,###.00")); //음수: 음수 패턴은 "-" + 양수 패턴
		}else	df = new DecimalFormat("#,###.00"); //양수
		return df;
	}
	
	
	/**
	 * This path never checks that the unit leads the text: '5￦' with '￦' passes validation, gets
	 * the plain pattern and parses to 5.
	 */
	public static Number currencyToNumber(String currency, char kindofcurrency) throws ParseException{
		DecimalFormat df = null;
		java.lang.Number num = null;
		int returnIndex = -1;

		// currency 유효성 검사 했을때 문제 있으면 ..
		if( (returnIndex=validateCurrencyFormat(currency,kindofcurrency)) >=0 ){
			throw new RuntimeException (
					"입력값에 유효하지 않은 문자가 포함되어 있습니다. "
					+ "[입력값 = " + currency + "], "
					+ "[유효하지 않은 문자 String["+returnIndex + "] = " 
					+ currency.charAt(returnIndex) 
					+ "]");
		}
		
		df = selectCurrencyFormat(currency,kindofcurrency);
		num = df.parse(currency);
		return num;
	}	
		
	private static Number currencyToNumber(String currency, String kindofcurrency) throws ParseException{
		// Checked first because, for a non-empty unit, validateCurrencyFormat would throw
		// StringIndexOutOfBoundsException on empty input.
		if( "".equals(currency) ){
			throw new RuntimeException (" 입력값이 빈 문자열 입니다. ");
		}

		DecimalFormat df = null;
		java.lang.Number num = null;
		int returnIndex = validateCurrencyFormat(currency, kindofcurrency); 

		// Positive means a bad character's index, 0 a wrong or missing unit, -1 continue; the unit
		// message shows the input's first unit-length characters, e.g. '-EU' for '-EUR5' against
		// 'USD'.
		if( returnIndex > 0){
			throw new RuntimeException (
					"입력값에 유효하지 않은 문자가 포함되어 있습니다. "
					+ "[입력값 = " + currency + "], "
					+ " 유효하지 않은 문자 "
					+ " String["
					+ returnIndex + "]= " + currency.charAt(returnIndex)
					+ "]");
		}else if( returnIndex == 0){
			throw new RuntimeException (
					"유효하지 않은 통화 단위를 사용하고 있습니다. "
					+ "[입력값 = " + currency + "],"
					+ " 유효하지 않은 통화 단위 : "
					+ currency.substring(0,kindofcurrency.length()) 
					+ " 입력된 통화 단위 : " 
					+ kindofcurrency	);
		}
		
		// The whole text, unit included, is parsed, since the chosen pattern carries the unit as
		// prefix.
		df = selectCurrencyFormat(currency,kindofcurrency);
		num = df.parse(currency);
		return num;
	}
	/**
	 * Char and String overloads differ only in which currencyToNumber they call; rounding and
	 * range follow wonToInt and wonToLong.
	 */
	public static int currencyToInt( String currency, char kindofcurrency) throws ParseException{
		Number num = currencyToNumber(currency, kindofcurrency);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Math.toIntExact(Value);
	}
	
	public static int currencyToInt( String currency, String kindofcurrency) throws ParseException{
		Number num = currencyToNumber(currency, kindofcurrency);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Math.toIntExact(Value);
	}
	
	public static long currencyToLong(String currency, char kindofcurrency) throws ParseException{	
		Number num = currencyToNumber(currency, kindofcurrency);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Value.longValue();
	}
	
	public static long currencyToLong(String currency, String kindofcurrency) throws ParseException{	
		Number num = currencyToNumber(currency, kindofcurrency);
		Long Value = new Long(Math.round(num.doubleValue()));
		return Value.longValue();
	}
	
	public static float currencyToFloat(String currency, char kindofcurrency) throws ParseException{	
		Number num = currencyToNumber(currency, kindofcurrency);
		return num.floatValue();
	}
	
	public static float currencyToFloat(String currency, String kindofcurrency) throws ParseException{	
		Number num = currencyToNumber(currency, kindofcurrency);
		return num.floatValue();
	}
	
	public static double currencyToDouble(String currency, char kindofcurrency) throws ParseException{	
		Number num = currencyToNumber(currency, kindofcurrency);
		return num.doubleValue(); 
	}
	
	public static double currencyToDouble(String currency, String kindofcurrency) throws ParseException{	
		Number num = currencyToNumber(currency, kindofcurrency);
		return num.doubleValue(); 
	}

	/*
	 * numberToDollar overloading 
	 */
	public static String numberToDollar(double number){		
		// Always two decimals: 1234.5 gives '＄1,234.50', -3 gives '-＄3.00', and 0.5 gives '＄.50'
		// because '#' sets no minimum integer digits.
		DecimalFormat df = new DecimalFormat("＄#,###.00");
		return df.format(number);
	}
	
	public static String numberToDollar(float number){		
		DecimalFormat df = new DecimalFormat("＄#,###.00");
		return df.format(number);
	}
	
	public static String numberToDollar( long number){		
		// Whole-number pattern: 1234567 gives '＄1,234,567'.
		DecimalFormat df = new DecimalFormat("＄#,###");
		return df.format(number);
	}
	
	public static String numberToDollar( int number){		
		DecimalFormat df = new DecimalFormat("＄#,###");
		return df.format(number);
	}
	
	public static String numberToDollar( short number){		
		DecimalFormat df = new DecimalFormat("＄#,###");
		return df.format(number);
	}	
	
	public static String numberToDollar(int dollar, int cent){
		// 한 자리 센트는 앞에 0을 붙인다 (5 -> .05)
		String numstr = new String( dollar + "." + (cent < 10 ? "0" + cent : String.valueOf(cent)));
		double number = Double.parseDouble(numstr);
		DecimalFormat df = new DecimalFormat("＄#,###.00");
		return df.format(number);
	}
	
	/*
	 * numberToWon overloading 
	 */
	public static String numberToWon(double number){		
		// Unlike numberToDollar, '.##' drops trailing zeros: 1234.5 gives '￦1,234.5' and 1234.0
		// gives '￦1,234'.
		DecimalFormat df = new DecimalFormat("￦#,###.##");
		return df.format(number);
	}
	
	public static String numberToWon(float number){		
		DecimalFormat df = new DecimalFormat("￦#,###.##");
		return df.format(number);
	}
	
	public static String numberToWon( long number){		
		DecimalFormat df = new DecimalFormat("￦#,###");
		return df.format(number);
	}
	
	public static String numberToWon( int number){		
		DecimalFormat df = new DecimalFormat("￦#,###");
		return df.format(number);
	}
	
	public static String numberToWon( short number){		
		DecimalFormat df = new DecimalFormat("￦#,###");
		return df.format(number);
	}
	
	public static String numberToCurrency(String currency, double number){			
		// The unit string becomes the pattern prefix as is, so ('USD', 1234.5) gives 'USD1,234.5';
		// pattern symbols or quotes inside it change how the pattern is read.
		DecimalFormat df = new DecimalFormat(currency + "#,###.##");
		return df.format(number);
	}
	
	public static String numberToCurrency(String currency, float number){			
		DecimalFormat df = new DecimalFormat(currency + "#,###.##");
		return df.format(number);
	}
	
	public static String numberToCurrency(String currency, int number){			
		// Integer overloads drop the decimal part: ('USD', 1000) gives 'USD1,000'.
		DecimalFormat df = new DecimalFormat(currency + "#,###");
		return df.format(number);
	}
	
	public static String numberToCurrency(String currency, long number){			
		DecimalFormat df = new DecimalFormat(currency + "#,###");
		return df.format(number);
	}
	
	public static String numberToCurrency(String currency, short number){			
		DecimalFormat df = new DecimalFormat(currency + "#,###");
		return df.format(number);
	}
}
