package com.torritor.frameplus.dataplus.core;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.dataplus.exception.DataPlusException;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * 저장프로시져(SP) 또는 저장함수(SF) 형식의 SQL을 수행한다.
 */
public class ObjectManager extends AbstractDataManager {
	
	/**
	 * ObjectManager 생성자 
	 * 
	 * @param userInfo 로그인한 사용자의 정보
	 */
	public ObjectManager(UserInfo userInfo) {	    
		// Without an AuthInfo the base init receives null.
		super.init(userInfo, null);
	}

	/**
	 * ObjectManager 생성자
	 * 
	 * @param userInfo 로그인한 사용자의 정보 
	 * @param authInfo
	 */
	public ObjectManager(UserInfo userInfo, AuthInfo authInfo) {
		super.init(userInfo, authInfo);
	}

	/**
	 * 파라메터 없는 저장프로시져를 수행할 수 있다. 
	 * 파라메터가 있는 stored procedure를 수행
	 * 
	 * @param sqlKey sql map에 지정된 sql key
	 * @return DataWindow 데이터 처리 결과
	 * @throws SQLException
	 * @throws DataPlusException
	 */
	public DataWindow execute(String sqlKey) throws SQLException, DataPlusException {
        m_Logger.info("ObjectManager execute started : " + sqlKey);
		// The caller's parameter set may be null. It is replaced only when the SQL defines
		// parameters.
		DataWindow param           = this.m_paramData;
		DataWindow sqlDW           = sqlInvoker.getSqlData(sqlKey);
		String     sqlText         = sqlDW.get(0, "SQL_TEXT");
		String     sqlType         = sqlDW.get(0, "SQL_TYPE");
		DataWindow dbParam         = sqlInvoker.getSqlParam(sqlKey);
		String     histSeq         = sqlDW.get(0, "HIST_SEQ");
		super.m_sqlId = new String[] { sqlKey };
		Exception logEx = null;
		boolean   result = true;

		DataWindow resultDW = null;
		int paramSize    = 0;
		int outParamSize = 0;
		CallableStatement cstmt = null;

		long startTime = System.currentTimeMillis();

		try {
			// Only type "05" or "06" passes. Any other type throws before prepareCall, so cstmt
			// stays null and the finally block skips close().
			if (sqlType.equals(DataPlusConstants.STATEMENT_PROCEDURE)
					|| sqlType.equals(DataPlusConstants.STATEMENT_FUNCTION)) {
			} 
			else {
				throw new DataPlusException("수행할 수 없는 SQL문 형식입니다. " + "SQL ID["
						+ sqlKey + "]는 SP 또는 SF 형식의 SQL이 아닙니다.");
			}

			// 3. Statement 생성 
			cstmt = conn.prepareCall(sqlText);

			// 4-1. setting parameter (FILTER_NORMAL)
			// Input / Output 파라메터 설정
			if (dbParam != null) {
			    // An empty DataWindow lets lookups by column name fail into a DataPlusException
			    // instead of a NullPointerException.
			    if (param == null) { param = new DataWindow(); }
				paramSize    = param.getRowCount();
				outParamSize = setParameters(sqlText, dbParam, paramSize, param,
						cstmt);
			}

            // (5).  실행
            cstmt.execute();

            // (6). 출력값 반환
            resultDW = getOutParameters (cstmt, dbParam, outParamSize);	    
		} 
        catch (SQLException sqle) {
            // A SQLException is rethrown unchanged. Any other exception is wrapped in a
            // DataPlusException carrying only its text.
            logEx  = sqle;
            result = false;

            // SQL문 실행 통계를 수집한다.
            this.makeLog (sqlText, histSeq, startTime, logEx, result, dbParam, param);
            m_Logger.error (sqlText, sqle);
            throw sqle;
		} 
		catch (Exception e) {
		    e.printStackTrace();
            logEx  = e;
            result = false;
		    m_Logger.error (sqlText, e);
            // SQL문 실행 통계를 수집한다.
            this.makeLog (sqlText, histSeq, startTime, logEx, result, dbParam, param);	        
			throw new DataPlusException(e.toString());
		} finally {
			try {
				if (cstmt != null)
					cstmt.close();
			} catch (SQLException sqle) {
	            m_Logger.error (sqlText, sqle);
			}

			// SQL문 실행 통계를 수집한다.
	          if (result) this.makeLog (sqlText, histSeq, startTime, logEx, result, dbParam, param);

			// m_sqlId holds the key only while this call runs.
			super.m_sqlId = null;
		}

		m_Logger.info("ObjectManager execute ended : " + sqlKey);
		// Null when the SQL defines no parameters.
		return resultDW;
	}

	/**
	 * Input / Output 파라미터를 설정한다.
	 * 
	 * @param sql
	 * @param dbParam
	 * @param paramDataCount
	 * @param param
	 * @param cstmt
	 * @return OUT 및 INOUT 파라미터의 개수
	 * @throws java.sql.SQLException
	 * @throws com.torritor.frameplus.dataplus.exception.DataPlusException
	 */
	private int setParameters(String sql, DataWindow dbParam,
			int paramDataCount, DataWindow param, CallableStatement cstmt)
			throws java.sql.SQLException, DataPlusException {
		// Parameter-map row i binds placeholder i+1, so map rows must follow the call's
		// placeholder order. Input values always come from row 0 of param, looked up by column
		// name. Returns the OUT plus INOUT count; for rows IN, OUT, INOUT that is 2.
		int paramType = 0;
		String paramName = "";
		String paramNull = "";
		String paramInOutType = "";
		Object paramData = null;
		int       colIndex      = -1;
		int       rowCount      = 0;
		int       outParamSize  = 0;
		int       inParamCount  = 0;
		
		int paramCount = dbParam.getRowCount();

		try {
			// Input / Output 파라메터 설정
			for (int i = 0; i < paramCount; i++) {
				rowCount      = i + 1;
				// param_type is a java.sql.Types code. A non-numeric value fails here and is
				// reported as "value not found".
				paramType     = Integer.parseInt(dbParam.get(i, "param_type"));
				paramName     = dbParam.get(i, "param_name");
				paramNull     = dbParam.get(i, "param_null");
				paramInOutType= dbParam.get(i, "sp_param_type");
				
				colIndex      = param.getColumnIndex (paramName);
				
				if (paramInOutType.equals(DataPlusConstants.PARAMETER_OUT)) {
				    paramData = null;				    
				} else {
				    paramData = param.getObject(0, colIndex);
				    inParamCount++;
				}
				    
				if (paramInOutType.equals(DataPlusConstants.PARAMETER_IN)) {                     // IN 인 경우	 
				    this.setInputParameter(cstmt, paramData, paramType, paramNull, sql, rowCount, paramCount);
				} else if (paramInOutType.equals(DataPlusConstants.PARAMETER_OUT)) {             // OUT인 경우
				    outParamSize ++;
					cstmt.registerOutParameter(rowCount, paramType);
				} else if (paramInOutType.equals(DataPlusConstants.PARAMETER_INOUT)) {           // INOUT인 경우
                    outParamSize ++;					
				    this.setInputParameter(cstmt, paramData, paramType, paramNull, sql, rowCount, paramCount);
					cstmt.registerOutParameter(rowCount, paramType);
				} else {
					throw new DataPlusException ("\n\t" + sql + "\n\t"
							 + "파라미터 In/Out 유형을 알 수 없습니다."
							 +"(" + rowCount + " of " + paramCount + ")"
							 );
				}
			}
		} catch (SQLException sqle) {
			throw sqle;
		} catch (Exception e) {
			throw new DataPlusException("\n\t" + sql + "\n\t"
					+ "파라미터에 해당하는 값을 찾을 수 없습니다."
					+"(" + rowCount + " of " + paramCount + ")"
					+ "\n\t" + e.toString()
					);
		}
		return outParamSize;
	}

	/**
	 * 프리페어드 스테이트먼트에 파라미터를 셋팅한다.
	 */
	private void setInputParameter (CallableStatement cstmt, Object paramData,
									int paramType, String paramNull, String sql, 
									int rowCount, int paramCount)
			throws java.sql.SQLException, DataPlusException {

		// 파라메터 NULL이면 바인드 변수에 NULL 설정
		if (paramData == null) {
			// A missing value is bound as SQL NULL only when param_null is "Y", in any letter
			// case. Otherwise the call fails.
			if (paramNull.equalsIgnoreCase("Y")) {
			    cstmt.setNull(rowCount, paramType);
			}
			else {
			    throw new DataPlusException ("\n\t" + sql + "\n\t" 
							 + "파라미터에 해당하는 값을 찾을 수 없습니다."
							 +"(" + rowCount + " of " + paramCount + ")"
							 );	
			}            			
		}
		// Non-NULL 파라메터인경우 바인드 변수에 값 설정
		else {
            // The target SQL type is passed so the driver converts the value to the declared
            // parameter type.
            cstmt.setObject(rowCount, paramData, paramType);
		}
	}
	
	/**
	 * Stored에 설정된 Out Parameter의 값을 가져온다.
	 * 
	 * @param cstmt
	 * @param dbParam
	 * @param outParamSize
	 * @throws SQLException
	 * @return DataWindow
	 */
	   private DataWindow getOutParameters(CallableStatement cstmt, DataWindow dbParam, int outParamSize) throws SQLException {
	       // OUT values are read by the same 1-based position used when binding. The result is one
	       // row whose columns follow map order. For rows IN, OUT, INOUT, column 0 comes from
	       // index 2 and column 1 from index 3.
	       int paramSize = (dbParam == null) ? 0 : dbParam.getRowCount();

	       if (paramSize < 1) {
	            return null;
	       }
	          
	       // outParamSize must equal the number of OUT and INOUT rows, because colIndex runs up to
	       // that count.
	       DataWindow resultDW = new DataWindow(1, outParamSize, "dw_00");
	          
	       String paramName      = "";
	       String paramInOutType = "";
	       Object retVal         = null;
	       int    colIndex       = 0;
	          
	       try {
	           // (8). Return값 설정
	           for (int i = 0; i < paramSize; i++) {
	               paramName      = dbParam.get(i, "param_name");
	               paramInOutType = dbParam.get(i, "sp_param_type");
	                              
				   if (paramInOutType.equals (DataPlusConstants.PARAMETER_OUT)
	               || paramInOutType.equals (DataPlusConstants.PARAMETER_INOUT) ) {
					   // retrieves data into the first data row for OUT parameter
					   retVal = cstmt.getObject (i+1);
					   resultDW.set(0, colIndex, retVal);
					   // An empty parameter name leaves the column's default name in place.
					   if (!paramName.equals("")) {
					   	   resultDW.addColumnName(colIndex, paramName);
					   }
					   colIndex ++;
				   }                	
				}                      	
	           return resultDW;
	       } catch (SQLException sqle) {
	           throw sqle;
	       }
	   }	
}
