package com.torritor.frameplus.core.paging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * PagingInfo 클래스는 Paging 업무 처리에 필요한 다음의 정보를 관리한다.
 *
 * 1. Application User 로부터 Paging 업무를 위해 필요한 입력 정보.
 *
 *   m_paging_dw_name : 사용자가 Paging 을 요청한 DataWindow 명
 *   m_paging_action  : 이동할 페이지 구분 (Action 상수 참조)
 *  m_paging_row_idx : Focusing 하고 자한 Row 의 Index.
 *  m_paging_page_idx : 로드될 Page 의 번호.
 *
 * 2. DataWindow 의 Paging 상태 정보.
 *  DataWindow 명을 Key 로 하여 m_row_map, m_page_map, m_total_row_count_map,
 *  m_ds_fetch_count_map 에 적재된다.
 *
 */
public class PagingInfo
	implements Serializable, Cloneable{
	/**
	 * Changing this value stops previously serialized PagingInfo objects from being deserialized.
	 */
	private static final long serialVersionUID = -5952913825760922975L;

    private String m_paging_dw_name = null;  // Paging 요청을 한 최초의 DataWindow 정보
    private String m_paging_action = null;
    private int m_paging_row_idx = -1;
    private int m_paging_page_idx = -1;

	/**
	* DataWindow Object 내부에서의 Paging 대상이 되어진 DataWindow 의
	* Row Index 에 대한 정보가 담긴다.
	* <BR> key : String - DataWindow Name
	* <BR> value : Integer - Row Index
	*/
    private Map     m_row_map = null;

	/**
	* DataWindow Object 내부에서의 Paging 대상이 되어진 DataWindow 의
	* Page 에 대한 정보가 담긴다.
	* <BR> key : String - DataWindow Name
	* <BR> value : Integer - Page Index
	*/
    private Map     m_page_map = null;

	/**
	* DataWindow Object 내부에서의 Paging 대상이 되어진 DataWindow 의
	* 전체 Row Count 정보가 담긴다.
	* <BR> key : String - DataWindow Name
	* <BR> value : Integer - Total Row Count
	*/
    private Map     m_total_row_count_map = null;

	/**
	* DataStore 의 Fetch Count 정보가 담긴다.
	* <BR> key : String - DataWindow Name
	* <BR> value : Integer - DS Fetch Count
	*/
	private Map m_ds_fetch_count_map = null;

	/**
	 * The constructor sets all four request values, so the -1 field initialisers never survive.
	 * The four maps stay null until setDWPagingInfo first runs.
	 */
	protected PagingInfo(String action, String dwName, int rowIdx, int pageIdx){
		m_paging_action   = action;
		m_paging_dw_name  = dwName;
		m_paging_row_idx  = rowIdx;
		m_paging_page_idx = pageIdx;
	}

    public String getDWName(){
        return m_paging_dw_name;
    }

    public void setDWName(String pagingDataWindow){
        m_paging_dw_name = pagingDataWindow;
    }

    public String getAction(){
        return m_paging_action;
    }

    public void setAction(String pagingAction){
        m_paging_action = pagingAction;
    }

	/**
	* 현재 Page Index 를 반환한다.
	*
	* @return int - 현재 Page Index.
	*/
    public int getPageIndex(){
        return m_paging_page_idx;
    }

	/**
	* Page Index 를 설정한다.
	*
	* @param index - 설정할 page 번호.
	*/
    public void setPageIndex(int index){
        m_paging_page_idx = index;
    }

    public int getRowIndex(){
        return m_paging_row_idx;
    }

    public void setRowIndex(int index){
        m_paging_row_idx = index;
    }

	/**
     * 현재 Paging 중인 DataWindow 의 RowIndex, PageIndex, TotalRowCount, DsFetchCount 를
     * 보관해 둔다.
     * <BR>
     *   DataWindow 명을 Key 로 하여 여러 DataWindow 정보를 저장해 둔다.
	 *   저장된 DataWindow Name List 가 필요한 경우에는 getDWNameList() 함수를 이용하면 된다.
     *
     *@param dwName        - DataWindow name
     *@param rowIdx        - DataWindow's row index
     *@param pageIdx       - DataWindow's page index
     *@param totalRowCount - DataWindow's total row count
     *@param dsFetchCount  - DataWindow's DS fetch count
     */
    public void setDWPagingInfo(String dwName, int rowIdx, int pageIdx, int totalRowCount, int dsFetchCount){
        // All four maps are created and filled together, so they always share one key set.
        // getDWNameList relies on this when it reads only m_row_map keys.
        if(m_page_map == null){
            m_page_map  = new HashMap(3);
        }

        if(m_row_map == null){
            m_row_map = new HashMap(3);
        }

        if(m_total_row_count_map == null){
            m_total_row_count_map = new HashMap(3);
        }

		if(m_ds_fetch_count_map == null){
            m_ds_fetch_count_map = new HashMap(3);
        }

        // A repeated dwName overwrites all four earlier values. HashMap also accepts a null dwName
        // as a key.
        m_row_map.put(dwName, new Integer(rowIdx));
        m_page_map.put(dwName, new Integer(pageIdx));
        m_total_row_count_map.put(dwName, new Integer(totalRowCount));
		m_ds_fetch_count_map.put(dwName, new Integer(dsFetchCount));
    }

    /**
     * 저장해 둔 DataWindow 의 rowIdx 정보를 구한다.
     *
     *@param dwName - DataWindow name
     *@return int -  DataWindow 의 Index 값을 반환한다.
	 *               DataWindow 가 저장되어 있지 않을경우 -1 을 반환한다.
     */
    public int getDWRowIdx(String dwName){
        // -1 stands for "not stored". A caller cannot tell it apart from a -1 that was stored on
        // purpose.
        if(m_row_map == null){
            return -1;
        }

        Object obj = m_row_map.get(dwName);

        if(obj == null){
            return -1;
        }
        else{
            return ((Integer)obj).intValue();
        }
    }

    /**
     * 저장해 둔 DataWindow 의 pageIdx 정보를 구한다.
     *
     *@param dwName - DataWindow name
     *@return int -  DataWindow 의 Page 값을 반환한다.
	 *               DataWindow 가 저장되어 있지 않을경우 -1 을 반환한다.
     */
    public int getDWPageIdx(String dwName){
        if(m_page_map == null){
            return -1;
        }

        Object obj = m_page_map.get(dwName);

        if(obj == null){
            return -1;
        }
        else{
            return ((Integer)obj).intValue();
        }
    }

    /**
     * 저장해 둔 DataWindow 의 totalRowCount 정보를 구한다.
     *
     *@param dwName - DataWindow name
     *@return int -  DataWindow 의 TotalRow 값을 반환한다.
	 *               DataWindow 가 저장되어 있지 않을경우 -1 을 반환한다.
     */
    public int getDWTotalRowCount(String dwName){
        if(m_total_row_count_map == null){
            return -1;
        }

        Object obj = m_total_row_count_map.get(dwName);

        if(obj == null){
            return -1;
        }
        else{
            return ((Integer)obj).intValue();
        }
    }

	public int getDWDsFetchCount(String dwName){
        if(m_ds_fetch_count_map == null){
            return -1;
        }

        Object obj = m_ds_fetch_count_map.get(dwName);

        if(obj == null){
            return -1;
        }
        else{
            return ((Integer)obj).intValue();
        }
	}

	/**
	* 저장된 DataWindow Name List 를 구해온다.
	*
	*@return String[] - DataWindow Name List
	*			   DataWindow 가 저장되어 있지 않을경우 size 가 0 인 배열을 반환한다.
	*/
	public String[] getDWNameList(){
		// Returns an empty array rather than null, so callers can loop without a check.
		if(m_row_map == null || m_row_map.size() == 0){
			return new String[0];
		}

		// Key order follows HashMap iteration, not insertion order.
		Set setList = m_row_map.keySet();
		return (String[])setList.toArray(new String[0]);
	}

	/**
	* PagingInfo 를 String 타입으로 반환한다.
	*
	*@return String
	*/
    public String toString(){
        // A map that was never created prints as "null".
        StringBuffer sbuf = new StringBuffer();

		sbuf.append("FQCN : " + this.getClass().getName() + "\n");
        sbuf.append("Action = " + this.getAction() + "\n");
        sbuf.append("DW Name = " + this.getDWName() + "\n");
        sbuf.append("Row Index = " + this.getRowIndex() + "\n");
        sbuf.append("Page index = " + this.getPageIndex() + "\n");
        sbuf.append("DataWindow's Internal Row Indices = " + m_row_map + "\n");
        sbuf.append("DataWindow's Internal Page Indices = " + m_page_map + "\n");
        sbuf.append("DataWindow's Internal Total Row Counts = " + m_total_row_count_map + "\n");
		sbuf.append("DataWindow's Internal DS Fetch Counts = " + m_ds_fetch_count_map + "\n");

        return sbuf.toString();
    }

	/**
	* PagingInfo Object 의 복제본을 리턴.
	*
	*@return Object
	*/
	public Object clone(){
		// Every map is rebuilt from its values. Because Integer is immutable, later
		// setDWPagingInfo calls on either copy never affect the other.
		PagingInfo retObj = new PagingInfo(this.getAction(), this.getDWName(), this.getRowIndex(), this.getPageIndex());

		String[] dwKey = this.getDWNameList();
		for(int i = 0; i < dwKey.length; i++){
			retObj.setDWPagingInfo(dwKey[i],
								   this.getDWRowIdx(dwKey[i]),
								   this.getDWPageIdx(dwKey[i]),
								   this.getDWTotalRowCount(dwKey[i]),
								   this.getDWDsFetchCount(dwKey[i]));
		}

		return retObj;
	}

}
