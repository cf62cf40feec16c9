package com.torritor.frameplus.eis.db;

import com.torritor.frameplus.log.FramePlusLogManager;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.JDBCType;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SPManager extends AbstractDBManager
{
    /**
     * Keys are 0-based parameter indexes, and each value is bound at index + 1. Setting the same
     * index again replaces the earlier value.
     */
    private Hashtable inParam = null;
    
    /**
     * Maps a 0-based index to the java.sql.Types code used to register that output.
     */
    private Hashtable outParam = null;
    
    /**
     * Stays open after executeSP or executeSF so the getParam methods can read outputs. It is
     * closed in close(), when execution fails, or when the next executeSP or executeSF begins.
     */
    private CallableStatement cstmt = null;
    
    /**
     * 기본 생성자
     */
    public SPManager()
    {  
        DBConn = new DBConnection();
        
        inParam = new Hashtable();
        outParam = new Hashtable();
    }
    
    /**
     * 파라메터를 초기화하고 CallableStatement와 Connection을 종료하는 메소드
     */
    public void close()
    {
        // Parameters are cleared before anything is closed, so they do not carry into the next
        // call even if closing fails.
        inParam.clear();
        outParam.clear();
        
        try
        {
            if (cstmt != null) cstmt.close();
            
            DBConn.close();
            
            if (conn != null && !conn.isClosed())
            {
                conn.close();
                conn = null;
            }
            
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            
            FramePlusLogManager.getFramePlusLogger().error(
                 FramePlusLogManager.Category.FRAMEWORK,
                 null,
                 null, 
                 "Fail to close Connection(" 
                     + e.getErrorCode() + ":" + e.getLocalizedMessage(),
                     e);
            
        }
        
    }
    
    //input parameter
    
    /**
     * input String parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex , String val)
    {
        // These overloads replace the inherited setParam methods, so values go into inParam
        // instead of the param list that BatchManager uses. A null value is kept as its
        // JDBCType and bound as SQL NULL.
        setInputParameter(paramIndex, val != null ? val : JDBCType.VARCHAR);
    }
    /**
     * input int parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex , int val)
    {
        setInputParameter(paramIndex, new Integer(val));
    }
    
    /**
     * input boolean parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex , boolean val)
    {
        setInputParameter(paramIndex, new Boolean(val));
    }
    
    /**
     * input double parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex , double val)
    {
        setInputParameter(paramIndex, new Double(val));
    }
    
    /**
     * input float parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex , float val)
    {
        setInputParameter(paramIndex, new Float(val));
    }
    
    /**
     * input long parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex , long val)
    {
        setInputParameter(paramIndex, new Long(val));
    }
    
    /**
     * input Date parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex, Date val)
    {
        setInputParameter(paramIndex, val != null ? val : JDBCType.DATE);
    }
    
    /**
     * input Blob parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex, Blob val)
    {
        setInputParameter(paramIndex, val != null ? val : JDBCType.BLOB);
    }
    
    /**
     * input BigDecimal parameter값을 받아 넣는 메소드
     */
    public void setParam(int paramIndex,BigDecimal val)
    {
        setInputParameter(paramIndex, val != null ? val : JDBCType.NUMERIC);
    }
    
    /**
     * input parameter값을 받아 넣는 메소드(보조 메소드)
     */
    private void setInputParameter(int index, Object arg)
    {
        inParam.put(new Integer(index), arg);
    }
    
    // Output Parameter
    /**
     * output Parameter에 대한 index와 type를 등록한다
     */
    public void registerOutParameter(int paramIndex , int sqlType)
    {
        // An index registered here and also given an input value is bound both ways, which makes
        // it an INOUT parameter.
        outParam.put(new Integer(paramIndex), new Integer(sqlType)); 
    }
    
    /**
     * output Parameter에 설정한 String 값을 반환하는 메소드
     */
    public String getParam(int paramIndex) throws SQLException
    {
        // paramIndex is 0-based, like the setters. Reading before executeSP or executeSF has
        // created cstmt throws NullPointerException.
        return cstmt.getString(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 int 값을 반환하는 메소드
     */
    public int getParamInt(int paramIndex) throws SQLException
    {
        return cstmt.getInt(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 double 값을 반환하는 메소드
     */
    public double getParamDouble(int paramIndex) throws SQLException
    {
        return cstmt.getDouble(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 long 값을 반환하는 메소드
     */
    public long getParamLong(int paramIndex) throws SQLException
    {
        return cstmt.getLong(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 float 값을 반환하는 메소드
     */
    public float getParamFloat(int paramIndex) throws SQLException
    {
        return cstmt.getFloat(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 Date 값을 반환하는 메소드
     */
    public Date getParamDate(int paramIndex) throws SQLException
    {
        return cstmt.getDate(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 Blob 값을 반환하는 메소드
     */
    public Blob getParamBlob(int paramIndex) throws SQLException
    {
        return cstmt.getBlob(paramIndex+1);
    }
    
    /**
     * output Parameter에 설정한 BigDecimal 값을 반환하는 메소드
     */
    public BigDecimal getParamBigDecimal(int paramIndex) throws SQLException
    {
        return cstmt.getBigDecimal(paramIndex+1);
    }
    
    /**
     * Stored Procedure 실행하는 메소드
     */
    public void executeSP(String query) throws SQLException
    {
        // conn must already be open through connect or setConnection. The statement of an earlier
        // call is closed before the next one is prepared.
        if (cstmt != null) cstmt.close();
        cstmt=conn.prepareCall(query);        
        
        try
        {
            
            setParameters(cstmt);
            // Input and output settings remain after execution, so repeated calls reuse them until
            // close().
            cstmt.execute();
            
        }
        catch (SQLException e)
        {            
            if (cstmt != null) cstmt.close();
            throw e;
        }
    }
    
    /**
     * Stored Function 실행하는 메소드
     */
    public void executeSF(String query) throws SQLException
    {
        
        if (cstmt != null) cstmt.close();
        cstmt=conn.prepareCall(query);
            
        try
        {
            setParameters(cstmt);
            // executeUpdate is used here instead of execute. Output values are read the same way
            // afterwards.
            cstmt.executeUpdate();
        }
        catch (SQLException e)
        {  
            if (cstmt != null) cstmt.close();
            throw e;
        }
    }
    
    /**
     * 주어진 파라메터를 설정하는 메소드
     */
    private void setParameters(CallableStatement cstmt) throws SQLException
    {
        try
        {
            Enumeration enumeration = null;
            Object key = null;
            int index = 0;
            Object paramObj = null;        
        
            // Hashtable enumeration order is unspecified. The order does not matter, because each
            // value is bound at its own index.
            enumeration = inParam.keys();
         
            if (enumeration != null)
            {
                while (enumeration.hasMoreElements()) 
                {
                    key = enumeration.nextElement();
                            
                    index = ((Integer) key).intValue() + 1;
                    paramObj = inParam.get(key);
                            
                    if(paramObj instanceof Integer)
                    {
                        cstmt.setInt(index, ((Integer)paramObj).intValue());
                    }
                    else if(paramObj instanceof String)
                    {
                        cstmt.setString(index, (String)paramObj);
                    }
                    else if(paramObj instanceof Boolean)
                    {
                        cstmt.setBoolean(index, ((Boolean)paramObj).booleanValue());
                    }
                    else if(paramObj instanceof Double)
                    {
                        cstmt.setDouble(index, ((Double)paramObj).doubleValue());
                    }
                    else if(paramObj instanceof Float)
                    {
                        cstmt.setFloat(index, ((Float)paramObj).floatValue());
                    }
                    else if(paramObj instanceof Long)
                    {
                        cstmt.setLong(index, ((Long)paramObj).longValue());
                    }
                    else if(paramObj instanceof Date)
                    {
                        cstmt.setDate(index, (Date)paramObj);
                    }
                    else if(paramObj instanceof Blob)
                    {
                        cstmt.setBlob(index, (Blob)paramObj);
                    }
                    else if(paramObj instanceof BigDecimal)
                    {
                        cstmt.setBigDecimal(index,(BigDecimal)paramObj);
                    }
                    else if(paramObj instanceof JDBCType)
                    {
                        cstmt.setNull(index, ((JDBCType)paramObj).getVendorTypeNumber());
                    }
                    else
                    {
                        // An unsupported type fails the whole call before anything is executed.
                        throw new SQLException(
                            "The type of object you passed is not being supported by this class.");
                    }
                            
                }//end while
                        
            }//end if enumeration != null          
                
            enumeration = outParam.keys();
         
            if (enumeration != null)
            {
                while (enumeration.hasMoreElements())
                {
                    Integer indexObj = (Integer) enumeration.nextElement();
                    Integer sqlTypeObj = (Integer) outParam.get(indexObj);
                            
                    index = indexObj.intValue() + 1;
                    int sqlType = sqlTypeObj.intValue();
                    // Outputs are registered after all inputs are bound, each with the sqlType
                    // given to registerOutParameter.
                    cstmt.registerOutParameter(index, sqlType);
                }//end while
            }// end if enumeration != null
            
        }// end try
        catch (SQLException e)
        {
            // The statement is closed before rethrowing, so a failed bind leaves no open statement
            // behind.
            if(cstmt != null) cstmt.close();
            throw e;
        } // end catch
    }
}
