package com.torritor.frameplus.core.op;

/**
 * Operation Code DAO 인터페이스
 *
 */
public interface IOpDAO {

	/**
	 * DB로부터 모든 Operation Code를 읽어들인다.
	 *
	 * @return	OpInfo
	 *			Operation Code 정보
	 */
	OpInfo[] getOps();

	/**
	 * DB에 Operation Code를 추가한다.
	 *
	 * @param	opInfo
	 *			Operation Code 정보
	 */
	void addOp(OpInfo opInfo);

	/**
	 * DB에서 Operation Code를 삭제한다.
	 *
	 * @param	opCode
	 *			삭제하고자 하는 Operation Code
	 */
	void removeOp(String opCode);

	/**
	 * DB에서 Operation Code를 수정한다.
	 *
	 * @param	opCode
	 *			수정대상이 되는 Operation Code
	 * @param	opInfo
	 *			Operation Code 정보
	 */
	void setOp(String opCode, OpInfo opInfo);
}
