package com.torritor.frameplus.core.property;

import com.torritor.frameplus.core.DataWindow;

import java.util.Properties;

/**
 * <pre>
 * FramePlus 설정을 관리하는 Class의 interface이다.
 * 
 * @see XMLPropertyManager
 * @see DBPropertyManager
 * </pre>
 * 
 *
 */
public interface IPropertyManager {
	
        /** 
         * <pre>
         * 설정을 읽어서 설정값을 메모리에 가지고 있어야 한다.
         * 기존에 설정값이 있으면 제거하고 새로운 설정값을 로딩해야한다.
         *
         */
    	void load();

        /** 
         * <pre>
         * 설정 파일의 설정 값을 파일에 기록한다.
         * 기존에 설정값이 또는 구조를 유지하면서 기존에 설정 항목에 새로운 설정 값을 설정한다.
         * - 해당 설정 항목이 기존에 없을경우 새로 추가한다.
         * - 기존에 있던 설정 항목이 없을경우 제거한다.
         */
    	void store();
    	
        /** 
         * <pre>
         * 설정 항목을 추가한다.
         *
         */    	
		void setProperty(String propertyName, String property);
	
        /** 
         * <pre>
         * 설정 값을 반환한다.
         *
         * @param propertyName 설정 key값
         *
         * @return String 설정 값
         */
        String getProperty(String propertyName);
    	
        /** 
         * <pre>
         * 설정된 값을 properties 객체로 설정한다.
         *
         * @param prop Properties 객체
         */
	    void setProperties(Properties prop);
	
        /** 
         * <pre>
         * 메모리에 설정된 설정 값을 가져온다.
         *
         * @return Properties
         */
	    Properties getProperties();
	    
        /** 
         * <pre>
         * 설정 항목 수를 반환한다.
         *
         * @return
         */
	    int getPropertyCount();
	    
	    
	    /**
	     * Group ids are taken from keys shaped like "X_id.Y". DBPropertyManager uses the part
	     * between "_" and the last "."; the FramePlusProperty XML writer collects element
	     * attribute values instead and may repeat them. Callers should not rely on any order.
	     */
	    String[] getGroupID();
        /** 
         * <pre>
         * 설정 파일의 설정 값을 파일에 기록한다.
         * 기존의 설정 구조를 유지하면서 기존에 설정 항목에 새로운 설정 값을 설정한다.
         */
	    void store( DataWindow dw);
}
