package com.torritor.frameplus.eis.tpm;

/**
 * @功能描述：本地事务管理器接口类
 * 
 */
public interface ITpmManager {
	
	/**
	 * 开始一个事务实例
	 * 
	 * @param txTimeout
	 *            事务实例处理过程超时时间
	 * @throws TpmException
	 */
	public void begin(int txTimeout) throws TpmException;

	/**
	 * 提交事务实例
	 * 
	 * @throws TpmException
	 */
	public void commit() throws TpmException;

	/**
	 * 回滚事务实例
	 * 
	 * @throws TpmException
	 */
	public void rollback() throws TpmException;

	/**
	 * 设置本事务处理超时时间
	 * 
	 * @param seconds
	 *            本事务处理超时时间
	 */
	public void setTimeout(int seconds);

	/**
	 * 取得本事务处理超时时间
	 */
	public int getTimeout();

	/**
	 * 关闭本事务管理器所有事务管理资源，如数据库连接
	 */
	public void close();
}
