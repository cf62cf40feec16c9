package com.torritor.frameplus.log;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.UserInfo;

/**
 * IFramePlusLog
 */
public interface IFramePlusLog
	{
    /**
     * LOG 메세지 DELIM 값
     */
	public final static String LOG_DELIM = "$BL$";
    
    /**
     * LOG 메세지 항목 구분값
     */
	public final static char MESSAGE_DELIM = '\t';
    
    /**
     * LOG 메세지 한줄 구분값
     */
	public final static char LINE_DELIM = '\n';
    
    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     */
    public void debug(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message);

    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     * @param t Throwable
     */
    public void debug(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message, Throwable t);

    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     */
    public void warn(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message);

    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     * @param t Throwable
     */
    public void warn(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message, Throwable t);

    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     */
    public void info(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message);
    
    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate  LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     * @param t Throwable
     */
    public void info(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message, Throwable t);
    
    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     */
    public void error(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message);
    
    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     * @param t Throwable
     */
    public void error(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message, Throwable t);
    
    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     */
    public void fatal(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message);
    
    /**
     * Log Level Debug, Warn, Info, Error, Fatal
     * @param cate LOG Category
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param message LOG 메세지
     * @param t Throwable
     */
    public void fatal(FramePlusLogManager.Category cate, UserInfo userInfo, AuthInfo authInfo, String message, Throwable t);
	}
