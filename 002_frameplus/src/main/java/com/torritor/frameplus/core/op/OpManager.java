package com.torritor.frameplus.core.op;

import com.torritor.frameplus.core.factory.FramePlusDAOFactory;
import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation Code Manager 클래스 <br>
 * 모든 Operation Code를 DB로부터 로드해와서 관리한다.
 *
 */
public class OpManager {

	/**
	 * Created lazily on the first getInstance call, under the class lock.
	 */
	private static OpManager m_instance = null;

	private Map m_ops = new HashMap();

	private IOpDAO _dao = null;

	/**
	 * Used only when the DAOFactory.FramePlus setting is absent.
	 */
	private final String DEFAULT_FACTORY = "com.torritor.frameplus.core.factory.OracleDAOFactory";


	/**
	 * 생성자
	 * 모든 Operation Code를 로딩한다.
	 *
	 */
	private OpManager() {
		// A load failure is logged, not thrown. getInstance still returns an instance, possibly
		// with no ops, and _dao is unset if the factory step failed.
		try {
			load();
		}
		catch (FramePlusException fpex) {
			FramePlusLogManager.getConfigurationLogger().error(" OpCode Loding Error!! ", fpex);
		}
	}


	/**
	 * 단일 객체를 얻기위해서 사용한다.
	 *
	 * @return	OpManager
	 *			OpManager 객체
	 */
	public static synchronized OpManager getInstance() {
		if (m_instance == null)
			m_instance = new OpManager();

		return m_instance;
	}


	/**
	 * DB로부터 모든 Operation Code 정보를 읽어와서 메모리에 로드한다.
	 *
	 */
	public synchronized void load() throws FramePlusException {

		FramePlusDAOFactory factory = null;
		FramePlusConfig config = FramePlusConfig.getInstance();
		// The factory is resolved again on each load, so reload follows config changes.
		String factoryName = config.getProperty("DAOFactory.FramePlus", DEFAULT_FACTORY);

		factory = FramePlusDAOFactory.getInstance(factoryName);
		_dao = factory.getOpDAO();

		FramePlusLogManager.getConfigurationLogger().info("[OpManager] Loading all Op Info now...");
		OpInfo[] ops = _dao.getOps();
		if (ops != null) {
			for (int i = 0; i < ops.length; i++) {
				// Entries are added over the existing map. A duplicate code replaces the earlier
				// row, and codes absent from the store stay until removeOp.
				m_ops.put(ops[i].getOpCode(), ops[i]);
			}
			FramePlusLogManager.getConfigurationLogger().info("[OpManager] The total of " + ops.length + " ops were loaded.");
		}
		else {
			FramePlusLogManager.getConfigurationLogger().warn("[OpManager] Fail to loading Op. check Op Store please.");
		}
	}


	/**
	 * DB로부터 메모리에 저장된 Operation Code를 다시 재로딩한다.
	 *
	 */
	public void reload() {
		try {
			FramePlusLogManager.getConfigurationLogger().info("[OpManager] Reloading all ops ...");
			load();
			FramePlusLogManager.getConfigurationLogger().info("[OpManager] Reloading all ops is completed.");
		}
		catch (FramePlusException fpEx) {
			FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(), fpEx);
		}
	}


	/**
	 * Operation Code를 얻는다.
	 *
	 * @param	opCode
	 *			얻고자 하는 Operation Code
	 * @return	OpInfo
	 *			Operation Code 정보 객체
	 */
	public OpInfo getOp(String opCode) {
		return (OpInfo) m_ops.get(opCode);
	}


	/**
	 * Operation Code를 추가한다.
	 *
	 * @param	opInfo
	 *			Operation Code 정보 객체
	 */
	public synchronized void addOp(OpInfo opInfo) throws FramePlusException {
		// The store is written first, so if the DAO throws the map is left unchanged.
		_dao.addOp(opInfo);
		m_ops.put(opInfo.getOpCode(), opInfo);
	}


	/**
	 * Operation Code를 수정한다.
	 *
	 * @param	opCode
	 *			수정대상이 되는 Operation Code
	 * @param	opInfo
	 *			변경된 Operation Code 정보 객체
	 */
	public synchronized void setOp(String opCode, OpInfo opInfo) throws FramePlusException {
		_dao.setOp(opCode, opInfo);
		m_ops.remove(opCode);
		m_ops.put(opInfo.getOpCode(), opInfo);
	}


	/**
	 * Operation Code를 삭제한다.
	 *
	 * @param	opCode
	 *			삭제대상이 되는 Operation Code
	 */
	public synchronized void removeOp(String opCode) throws FramePlusException {
		// The row is deleted before the memory entry, so a DAO failure keeps both.
		_dao.removeOp(opCode);
		m_ops.remove(opCode);
	}


	/**
	 * Operation Code 전체를 Key로 하는 문자열 배열을 돌려준다.
	 */
	public String[] getOpCodeAll() {
		// Returns null, not an empty array, when no ops are held.
		String[] opCodes = (String[])null;

		if (m_ops != null) {
			int size = m_ops.size();
			if (size > 0) {
				opCodes = new String[size];
				opCodes = (String[]) m_ops.keySet().toArray(opCodes);
			}
		}

		return opCodes;
	}
}
