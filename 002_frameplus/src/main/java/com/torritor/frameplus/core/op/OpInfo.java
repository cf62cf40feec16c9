package com.torritor.frameplus.core.op;

/**
 * Operation Code 정보 클래스 <br>
 * 모든 Operation Code를 DB로부터 로드해와서 메모리에서 관리한다.
 *
 */
public class OpInfo {

	/**
	 * Used as the map key in OpManager. Changing it after the object is stored does not re-key the
	 * map.
	 */
	private String m_opCode = null;

	private String m_name = null;

	private String m_buttonHref = null;

	private String m_buttonTarget = null;

	private String m_buttonText = null;


	/**
	 * 생성자
	 * 인자를 받아서 인스턴스를 초기화 한다.
	 *
	 * @param	strOpCode
	 *			Operation Code
	 * @param	strName
	 *			Operation Code 명(한글)
	 * @param	strButtonHref
	 *			버튼 링크
	 * @param	strButtonTarget
	 *			버튼 링크 대상
	 * @param	strButtonText
	 *			버튼 문구
	 */
	public OpInfo(String strOpCode, String strName, String strButtonHref, String strButtonTarget, String strButtonText) {
		// The argument order matches the column order OpDAO.getOps reads. Nothing is validated, so
		// any field may be null.
		m_opCode = strOpCode;
		m_name = strName;
		m_buttonHref = strButtonHref;
		m_buttonTarget = strButtonTarget;
		m_buttonText = strButtonText;
	}


	/**
	 * Operation Code를 Set한다.
	 *
	 * @param	strOpCode
	 *			설정하고자하는 Operation Code
	 */
	public void setOpCode(String strOpCode) {
		m_opCode = strOpCode;
	}

	/**
	 * Operation Code를 Get한다.
	 *
	 * @return	string
	 *			설정된 Operation Code
	 */
	public String getOpCode() {
		return m_opCode;
	}


	/**
	 * Operation Code 명을 Set한다.
	 *
	 * @param	strName
	 *			설정하고자하는 명
	 */
	public void setName(String strName) {
		m_name = strName;
	}

	/**
	 * Operation Code 명을 Get한다.
	 *
	 * @return	string
	 *			설정된 명
	 */
	public String getName() {
		return m_name;
	}


	public void setButtonHref(String strButtonHref) {
		m_buttonHref = strButtonHref;
	}

	public String getButtonHref() {
		return m_buttonHref;
	}


	public void setButtonTarget(String strButtonTarget) {
		m_buttonTarget = strButtonTarget;
	}

	public String getButtonTarget() {
		return m_buttonTarget;
	}


	public void setButtonText(String strButtonText) {
		m_buttonText = strButtonText;
	}

	public String getButtonText() {
		return m_buttonText;
	}
}
