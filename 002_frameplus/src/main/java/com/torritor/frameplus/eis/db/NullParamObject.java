package com.torritor.frameplus.eis.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * PreparedStatement, CallableStatement 인터페이스에 null parameter 
 * 설정을 위해 제공되는 Class.   
 */
public final class NullParamObject {
    
    // java.sql.Types 클래스에 선언된 정수 sqlType 값을 저장함.
    private int m_sqlType;
    
    // Only for use with an SQL structured or distinct type의 타입이름
    private String m_typeName;
    
    // constructor
    protected NullParamObject(int sqlType){
        // The constructors are protected in a final class, so only code in this package creates
        // instances, such as setNullParam.
        this(sqlType, null);
    } // end of NullParamObject constructor
    
    // constructor
    protected NullParamObject(int sqlType, String typeName){
        m_sqlType  = sqlType;
        m_typeName = typeName;
    } // end of NullParamObject constructor
    
    /**
     * 주어진 파라미터 index에 대하여 PreparedStatement 에게 null parameter
     * 를 설정함.
     */
    protected void setNullParamAtPreparedStatement(PreparedStatement pstmt
                                                 , int index)
                                                 throws SQLException {
        
        // typeName is needed only for user-defined and REF types. Without it, the two-argument
        // setNull is used.
        if (m_typeName == null) {
            pstmt.setNull(index, m_sqlType);
        } else {
            pstmt.setNull(index, m_sqlType, m_typeName);
        } // end of if( m_typeName == null )

    } // end of setNullParamAtPreparedStatement method
    
    /**
     * 문자열 표현으로 "null"을 반환함.
     * Object Class 메소드를 Override 함.     
     */
    public String toString() { return "null"; }
    
    
} // end of class
