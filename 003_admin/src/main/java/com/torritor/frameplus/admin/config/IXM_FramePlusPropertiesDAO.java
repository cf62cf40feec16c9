/*
 * Declares updating, inserting and deleting framework properties under one configId, each call
 * taking key and value arrays side by side.
 */
package com.torritor.frameplus.admin.config;

import com.torritor.frameplus.exception.AppException;

/**
 * <p>
 * IXM_FramePlusPropertiesDAO Interface
 */
public interface IXM_FramePlusPropertiesDAO {
	
	/**
	 * No method returns a count, so a failure surfaces only as AppException.
	 */
	public void updateFramePlusProperties(String loginId, String taskId,
										  String configId, String[] key, String[] value) throws AppException;
	
	public void insertFramePlusProperties(String loginId, String taskId,
										  String configId, String[] key, String[] value) throws AppException;
	
	public void deleteFramePlusProperties(String loginId, String taskId,
										  String configId, String[] key, String[] value) throws AppException;
			
}
