/*
 * Concrete DAO factory loaded by class name through FramePlusDAOFactory.getInstance, which relies
 * on the implicit public no-arg constructor here. Each getter builds a new DAO on every call, and
 * only the menu DAO is tied to this database.
 */
package com.torritor.frameplus.core.factory;

import com.torritor.frameplus.core.op.IOpDAO;
import com.torritor.frameplus.core.op.OpDAO;
import com.torritor.frameplus.core.task.ITaskDAO;
import com.torritor.frameplus.core.task.TaskDAO;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.util.menu.IMenuDAO;
import com.torritor.frameplus.util.menu.MenuOracleDAO;

/**
 * OracleDAOFactory.
 * Oracle용 DAO객체를 생성해서 반환한다. 
 *
 */
public class OracleDAOFactory extends FramePlusDAOFactory {
	
		
	/**
	 * @see com.torritor.frameplus.core.factory.FramePlusDAOFactory#getTaskDAO()
	 */
	public ITaskDAO getTaskDAO() throws FramePlusException 
	{
		return new TaskDAO();		
	}
	
	/**
	 * @see com.torritor.frameplus.core.factory.FramePlusDAOFactory#getOpDAO()
	 */
	public IOpDAO getOpDAO() throws FramePlusException {
		 return new OpDAO();
	}

	/**
	 * @see com.torritor.frameplus.core.factory.FramePlusDAOFactory#getMenuDAO()
	 */
	public IMenuDAO getMenuDAO() throws FramePlusException {
		// MenuOracleDAO is the only DAO that differs from SybaseDAOFactory; TaskDAO and OpDAO are
		// shared classes.
		return new MenuOracleDAO();
	}

}
