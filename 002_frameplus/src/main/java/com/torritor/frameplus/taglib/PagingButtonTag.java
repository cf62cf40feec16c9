package com.torritor.frameplus.taglib;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * PagingButtonTag
 *
 * 페이징 버튼 Tag의 상위 클래스. 한 페이지의 행 수(rowCount), 페이징할 DataWindow 이름(relDW)과
 * 버튼 테이블의 width, height, align 속성을 가진다.
 */
public abstract class PagingButtonTag extends TagSupport {

	private static final long serialVersionUID = 2207155106376271873L;

	protected String rowCount = null;
	protected String relDW = null;
	protected String width = null;
	protected String height = null;
	protected String align = null;

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public void setRelDW(String relDW) {
		this.relDW = relDW;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setAlign(String align) {
		this.align = align;
	}

}///:~ public abstract class PagingButtonTag extends TagSupport
