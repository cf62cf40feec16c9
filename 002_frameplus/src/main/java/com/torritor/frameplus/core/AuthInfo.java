package com.torritor.frameplus.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 권한체크를 위한 데이터(사용자가 선택한 권한,...)를 담은 Object.
 * Program간 전달중에 파라미터들을 담고있음으로써 다음
 * Program들이 필요한 정보를 갖게된다.
 * 
 * <p>
 * Authentic & Authorization 정보를 담고 있어야 한다.
 * @see GenericAuthFilter
 */
public class AuthInfo implements Serializable {
	///////////////////////////////////////////////////////////////////
	// Serialize Version
	///////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -8864254213481726230L;

	///////////////////////////////////////////////////////////////////
	// Version 정보
	///////////////////////////////////////////////////////////////////
	public static final String version = "1.0";
	
	/** 요청된 TaskID */
	private String m_taskId = null;
	/** 요청된 OP Code */
	private String m_opCode = null;
	/** 요청한 TaskID가 가용가능한 OP List */
	private List m_enabledOpList = new ArrayList();
	/** create된 Millisecond Time */
	private long m_createdMillis = 0;

	/**
	 * 객체 생성자. 가용 OP List를 복사하고 생성 시각을 기록한다.
	 */
	public AuthInfo(String taskId, String opCode, List enabledOps) {
		m_taskId = taskId;
		m_opCode = opCode;
		// addAll copies the elements, so later changes to the caller's list do not reach this
		// object. A null list throws NullPointerException here, unlike the array constructor.
		m_enabledOpList.addAll(enabledOps);
		// Wall-clock time at construction, in milliseconds since the epoch.
		m_createdMillis = System.currentTimeMillis();
	} //:~
	/**
	 * 객체 생성자. 가용 OP Array를 복사하고 생성 시각을 기록한다.
	 */
	public AuthInfo(String taskId, String opCode, String[] enabledOps) {
		m_taskId = taskId;
		m_opCode = opCode;
		
		// A null array leaves the enabled-op list empty, so isEnabledOp then returns false for
		// every code.
		if (enabledOps != null) {
			for (int i = 0; i < enabledOps.length; i++) {
				m_enabledOpList.add(enabledOps[i]);
			}
		}
		m_createdMillis = System.currentTimeMillis();
	} //:~
	
	/**
	 * TaskId 를 가져온다.
	 */
	public String getTaskId() {
		return m_taskId;
	} //:~
	
	/**
	 * 업무 요청에 대한 Op Code 를 가져온다.
	 */
	public String getRequestOp() {
		return m_opCode;
	} //:~
	
	/**
	 * 가능한 업무 OP Code 추가용. 현재는 아무 동작도 하지 않는다.
	 */
	public void addEnabledOp(String opCode) {
	} //:~
	
	/**
	 * 가능한 업무 OP Code 중 index 위치의 값을 가져온다.
	 */
	public String getEnabledOp(int index) {
		// The index must lie in 0..getEnabledOpCount()-1; otherwise the list throws
		// IndexOutOfBoundsException.
		return (String)m_enabledOpList.get(index);
	} //:~
	
	/**
	 * 가능한 업무 OP Code List의 Size를 가져온다.
	 */
	public int getEnabledOpCount() {
		return m_enabledOpList.size();
	} //:~
	
	/**
	 * 가능한 업무 OP Code 인지 여부를 체크
	 */
	public boolean isEnabledOp(String opCode) {
		// Matching uses equals, so codes compare case-sensitively. null matches only if a null
		// entry came in through the array or the list.
		return m_enabledOpList.contains(opCode);
	} //:~
	
	/**
	 * 가능한 업무 OP Code 초기화용. 현재는 아무 동작도 하지 않는다.
	 */
	public void clearEnabledOp() {
	} //:~
	
	/**
	 * AuthInfo 정보를 만든 시점을 Millisecond Time 으로 반환한다.
	 */
	public long getCreatedMillis() {
		return m_createdMillis;
	} //:~
	
	public String toString() {
		// Example: [[TaskId: T1], [OpCode: R], [EnabledOpCode: [R, U]], [CreatedMillis: 1000]]
		return new StringBuilder("[[TaskId: ").append(m_taskId).append("], "
						+ "[OpCode: ").append(m_opCode).append("], "
						+ "[EnabledOpCode: ").append(m_enabledOpList).append("], "
						+ "[CreatedMillis: ").append(m_createdMillis).append("]]").toString();
	} //:~
	
}///:~
