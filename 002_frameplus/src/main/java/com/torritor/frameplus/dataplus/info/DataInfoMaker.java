/*
 * Creates the AbsDataInfo and AbsLogInfo implementations named by the dataplus.data.info.object
 * and dataplus.log.info.object properties, defaulting to the Oracle classes in the impl package.
 * Each make call loads the class by reflection and builds a fresh instance through its no-argument
 * constructor. A failure is logged through DataFileLogger and then raised as DataPlusException, so
 * a caller never receives null. getInstance lazily creates one shared maker under the class lock.
 */
package com.torritor.frameplus.dataplus.info;

import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.log.DataFileLogger;

public class DataInfoMaker
{
    private static DataInfoMaker SqlDataInfoMaker = null;
    private DataFileLogger fileLogger = null;
    private FramePlusProperties properties = null;

    private DataInfoMaker()
    {
        properties = FramePlusProperties.getInstance();
        fileLogger = DataFileLogger.getInstance();
    }

    public AbsDataInfo makeSqlDataInfo()
    {
        String sqlDataInfo = properties.getProperty("dataplus.data.info.object", "com.torritor.frameplus.dataplus.info.impl.DataInfoOracle");
        AbsDataInfo absInfo = null;

        try
        {
            // The catch receives any failure here, such as an unknown class name, a class without
            // a public no-argument constructor, or one that is not an AbsDataInfo; absInfo then
            // stays null.
            absInfo = (AbsDataInfo) Class.forName(sqlDataInfo).newInstance();
        }
        catch(Exception e)
        {
            fileLogger.log(DataFileLogger.ERROR, "["+sqlDataInfo+"] 객체 생성에 실패하였습니다.", e);
        }

        if(absInfo == null)
        {
            throw new DataPlusException("설정파일이 잘못되었거나, SQL DataInfo 객체를 찾을수 없음.");
        }

        return absInfo;
    }

    public AbsLogInfo makeSqlLogInfo()
    {
        String sqlLogInfo = properties.getProperty("dataplus.log.info.object", "com.torritor.frameplus.dataplus.info.impl.DataLogInfoOracle");
        AbsLogInfo absInfo = null;

        try
        {
            absInfo = (AbsLogInfo) Class.forName(sqlLogInfo).newInstance();
        }
        catch(Exception e)
        {
            fileLogger.log(DataFileLogger.ERROR, "["+sqlLogInfo+"] 객체 생성에 실패하였습니다.", e);
        }		

        if(absInfo == null)
        {
            throw new DataPlusException("설정파일이 잘못되었거나, SQL LogInfo 객체를 찾을수 없음.");
        }	

        return absInfo;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two makers.
     */
    public static synchronized DataInfoMaker getInstance()
    {
        if(SqlDataInfoMaker == null)
            SqlDataInfoMaker = new DataInfoMaker();

        return SqlDataInfoMaker;
    }
}
