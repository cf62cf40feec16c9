package com.torritor.frameplus.core;

import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;

/**
 * <pre>
 * The super class for EJB bean. The GenericBean has the process method to
 * define a business operation.
 * 
 * </pre>
 * 
 * @see com.torritor.frameplus.core.DataContainer
 */
public abstract class GenericBean {
	public static final String version = "1.0";

	/**
	 * <pre>
	 * The process method of a business logic.
	 * 
	 * </pre>
	 * 
	 * @param userInfo UserInfo
	 * @param bizInfo AuthInfo
	 * @param currentDC DataContainer - the DataContainer requested by client.
	 * @param originalDC DataContainer - DataContainer now in server.
	 * @return DataContainer
	 * @exception AppException
	 */
	public abstract DataContainer process(UserInfo userInfo, AuthInfo bizInfo,
			DataContainer currentDC, DataContainer originalDC) throws AppException;
	
    /**
     * <pre>
     * The preProcess method do some work(_preProcess() -> process() -> _postProcess()).
     * 
     * </pre>
     * 
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param currentDC DataContainer - the DataContainer requested by client.
     * @param originalDC DataContainer - DataContainer now in server.
     * @return DataContainer
     * @exception AppException
     */
    public DataContainer preProcess(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException, AppEJBException {
        // The container returned by _preProcess, not currentDC, is what process() receives, so an
        // overriding hook can substitute it; originalDC reaches all three steps unchanged.
        DataContainer resultDC = _preProcess(userInfo, authInfo, currentDC, originalDC);
        // Likewise _postProcess receives process()'s result, and its return value is what the
        // caller gets.
        resultDC = process(userInfo, authInfo, resultDC, originalDC);
        resultDC = _postProcess(userInfo, authInfo, resultDC, originalDC);
        
        return resultDC;
    }
    
    /**
     * <pre>
     * The _preProcess method do PreProcess work.
     * 
     * </pre>
     * 
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param currentDC DataContainer - the DataContainer requested by client.
     * @param originalDC DataContainer - DataContainer now in server.
     * @return DataContainer
     * @exception AppException
     */
    public DataContainer _preProcess(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException, AppEJBException {
        // Default hook: returns the client container as is, so process() sees exactly what the
        // client sent.
        return currentDC;
    }
    
    /**
     * <pre>
     * The _postProcess method do PostProcess work.
     * 
     * </pre>
     * 
     * @param userInfo UserInfo
     * @param authInfo AuthInfo
     * @param currentDC DataContainer - the DataContainer requested by client.
     * @param originalDC DataContainer - DataContainer now in server.
     * @return DataContainer
     * @exception AppException
     */
    public DataContainer _postProcess(UserInfo userInfo, AuthInfo authInfo, DataContainer currentDC, DataContainer originalDC) throws AppException, AppEJBException {
        // Default hook: returns process()'s result unchanged.
        return currentDC;
    }
}
