package com.torritor.frameplus.core;

import com.torritor.frameplus.core.paging.PagingInfo;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.util.StringConvUtil;
import com.torritor.frameplus.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DataContainer는 Action간 데이타 전송을 위한 일종의 컨테이너이다.<br>
 * parameter 정보와 여러개의 DataWindow들, 그리고 객체, 메시지, Exception, Paging 정보를 가지고 있다.<br>
 * 이것이 담고 있는 parameter는 String[] 형태로 저장되며, 기본 data type(boolean, byte, short, int,
 * long, float, double, char)으로 설정하거나 조회할 수 있다.<br>
 */
public class DataContainer implements Serializable
{
	//########
	//# Attributes
	//########
	private static final long serialVersionUID = -1599249396709600560L;

	/**
	 * FrameWork Component Model Version<br>
	 */
	public static final String version 	= "1.0";

	//# Attribute 1.
	/**
	 * Back-end 프로그램의 입력으로 전달된 또는 Back-End Pgm.을 통해 결과가 저장되는 DataWindow들의 List.<br>
	 * 추가된 순서대로 저장된다.
	 */
	private List m_dwList = null;

	//# Attribute 2.
	/**
	 * parameter 값을 저장하기위한 Map (key : String, value : String[])<br>
	 */
	private Map m_paramMap = null;

	//# Attribute 3.
	/**
	 * DataWindow를 제외한 특정 Object가 저장되는 위치(DTO)<br>
	 */
	private Map m_objectMap = null;

	//# Attribute 5. 최종 작업결과의 Message가 존재
	/**
	 * Back-End Program의 결과로 나타난 에러 메시지나 정보가 존재한다.<br>
	 */
	private Message m_msg = null;

	//# Attribute 6. 설정된 Message가 에러 메시지인지 여부
	private boolean m_error = false;

	//# Attribute 7. 이 DataContainer가 참조하는 Exception이 저장된다.<br>
	private Exception m_exception = null;

	//# Attribute 8. Exception Flag
	private boolean m_has_exception = false;

	//# Attribute 9. Parameter Getter Function에서 Parameter 값들의 Trim 여부에 관한 Flag
	/**
     * Parameter 값들의 앞, 뒤 공백을 모두 자른다.<br>
     */
    private boolean m_trimFlag = true;

    //# Attribute 10. DataWindow들의 Paging 정보<br>
	private PagingInfo m_pagingInfo = null;

	//########
	//# Methods
	//########

	//#==[ DataWindow Accessor Methods ]==
    //--[ DataWindow Setter ]--
	/**
     * DataContainer에 설정된 DataWindow의 List에 DataWindow를 추가한다.<br>
     * @param dw : 추가할 DataWindow
     * @return DataWindow Add 성공여부<br>
     *         이름 중복으로 인해 추가 실패시 : false
     */
	public boolean addDataWindow(DataWindow dw)
    {
        if (m_dwList==null)
        {
            m_dwList = new ArrayList();
        }

        String dwName = dw.getName();
        DataWindow tmp = null;
        Iterator iter = m_dwList.iterator();

        // Names are unique within the list. A duplicate name leaves the list unchanged and returns
        // false, so the first DataWindow added under a name stays.
        while (iter.hasNext())
        {
            tmp = (DataWindow)iter.next();
            if (dwName.equals(tmp.getName()))
            {
                return false;
            }
        }

        m_dwList.add(dw);
        return true;
    }

    /**
     * DataContainer에 dwName과 Matching 되는 DataWindow를 설정한다.<br>
     * @param dwName : 등록할 DataWindow의 이름
     * @param dw     : 등록할 DataWindow
     * @return DataWindow Add 성공여부<br>
     *         dw가 null이거나 이름 중복으로 인해 추가 실패시 : false
     */
    public boolean setDataWindow(String dwName,DataWindow dw)
    {
        if (dw==null)
        {
            return false;
        }

        // The rename happens before the duplicate check, so dw keeps dwName even when false is
        // returned.
        dw.setName(dwName);
        return addDataWindow(dw);
    }

    //--[ PagingInfo Getter Setter ]--
	/**
	 * Paging 정보를 설정한다.<br>
	 * @param pagingInfo : PagingInfo 객체
	 */
    public void setPagingInfo(PagingInfo pagingInfo)
    {
    	this.m_pagingInfo = pagingInfo;
    }

    /**
	 * 설정된 Paging 정보를 반환한다.<br>
	 */
    public PagingInfo getPagingInfo()
    {
    	return this.m_pagingInfo;
    }

	//--[ Parameter Setter ]--
	/**
	 * key에 해당하는 parameter값으로 여러개의 String값 setting(String[])<br>
	 * 기본적으로 값이 존재하는 Parameter에 대해서 다시 setParameter 할 경우에는<br>
     *   Replacing모드로 동작 (기존값 삭제, 새로 추가)<br>
	 * @param key : parameter name
	 * @param values : String[]
	 */
	public void setParameters(String key, String[] values)
	{
		if (m_paramMap == null)
		{
			m_paramMap = new HashMap();
		}
		// The array is stored by reference. Later changes by the caller to the same array show up
		// in this container.
		m_paramMap.put(key, values);
	}

	/**
	 * key에 해당하는 parameter값 String[0]:value 값으로 setting<br>
	 * 기본적으로 값이 존재하는 Parameter에 대해서 다시 setParameter 할 경우에는<br>
     *   Replacing모드로 동작 (기존값 삭제, 새로 추가)<br>
	 * @param key : parameter name
	 * @param value : String
	 */
	public void setParameter(String key, String value)
	{
		//value가 null 일 경우에도 Map에 PUT
		if (m_paramMap == null)
		{
			m_paramMap = new HashMap();
		}

		// Always a one-element array, even for a null value. getParameter then returns null, but
		// the key still appears in getParameterNames.
		String[] tmp = new String[1];
		tmp[0] = value;

		m_paramMap.put(key, tmp);
	}

	/**
     * key에 해당하는 PARAMETER를 삭제한다.<br>
     * @param key : remove할 키값
     * @return 삭제된 String[], 없는 경우 null<br>
     */
    public String[] removeParameters(String key)
	{
	    if (m_paramMap == null)
	        return null;

	    Object obj = m_paramMap.remove(key);

	    if (obj==null)
	    {
	    	return null;
	    }
	    else
	    {
	    	return (String[])obj;
	    }
	}

    /**
     * Parameter Map을 설정한다.<br>
     * @param map : Map
     */
	public void setParameter(Map map)
	{
		// The given map itself is kept. Its keys must be Strings and its values String[], or the
		// getters throw ClassCastException. A null map means no parameters.
		this.m_paramMap = map;
	}

	//--[ Object Setter ]--
    /**
     * 객체를 설정한다.<br>
     * DataWindow를 제외한 모든 object의 저장위치(DTO)<br>
     * @param objId : 설정할 객체의 KEY값
     * @param obj : setting할 객체
     */
	public void setObject(String objId, Object obj)
	{
		if (this.m_objectMap == null)
		{
			this.m_objectMap = new HashMap();
		}
		this.m_objectMap.put(objId, obj);
	}

	/**
	 * setObject()-overloading<br>
	 * 객체를 Map의 형태로 설정한다.<br>
	 * @param map : 설정할 객체맵.
	 */
	public void setObject(Map map)
	{
		// The given map itself is kept. A null map means no objects.
		m_objectMap = map;
	}

	/**
	 * 객체를 제거한다.<br>
	 * @param objId : 제거할 객체의 KEY값
	 * @return 제거된 객체, 없는 경우 null
	 */
	public Object removeObject(String objId)
	{
		if (this.m_objectMap == null)
		{
			return null;
		}

		Object obj = this.m_objectMap.remove(objId);
		return obj;
	}

	//--[ DataWindow Getter]--
	/**
	 * 특정이름의 DataWindow객체를 반환한다.<br>
	 * @param dwName : 조회할 DataWindow Name
	 * @return dwName과 Matching되는 DataWindow, 없는 경우 null
	 */
	public DataWindow getDataWindow(String dwName)
	{
		if (this.m_dwList == null)
		{
			return null;
		}
		else
		{
			int index = this.getDataWindowIndex(dwName);
			if (index > -1)
				return (DataWindow)this.m_dwList.get(index);
			else
				return null;
		}
	}

	/**
	* 해당 이름의 DataWindow에서 flag 값을 가진 Row들을 DW Type으로 반환한다. <br>
	*/
	public DataWindow getFlagData(String dwName, String flag)
	{
		DataWindow dw = this.getDataWindow(dwName);
		if(dw == null) return null;

		DataWindow flagData = new DataWindow(dwName);

		// flag_val[i] belongs to row i. Example: flags {"A","B","A"} with flag "A" copy rows 0 and
		// 2, in that order.
		String[] flag_val = dw.getFlags();
  		Object[] tmp = new Object[dw.getColumnCount()];
  		int iLen = flag_val==null? 0: flag_val.length;

  		for(int i=0;i<iLen;i++)
  		{
  			if(flag_val[i].equals(flag))
  		  	{
				tmp = dw.getRowObject(i);
				flagData.addRow(tmp);
		  	}
  		}
  		// The result carries the requested flag and the source column names. A null flags array
  		// gives an empty result.
  		flagData.setFlag(flag);

  		String[] columnName = dw.getColumnNames();
  		flagData.setColumnName(columnName);

  		return flagData;
	}

	/**
	* 해당 이름의 DataWindow에서 전달된 Index의 Row들을 DW Type으로 반환한다. <br>
	*/
	public DataWindow getData(String dwName, int[] idx)
	{
		DataWindow dw = this.getDataWindow(dwName);
		if(dw == null) return null;

		DataWindow indexData = new DataWindow(dwName);

  		Object[] tmp = new Object[dw.getColumnCount()];
  		// idx must not be null, and each entry must be a valid row index. Order and duplicates are
  		// kept: {2,0,2} gives three rows.
  		int iLen = idx.length;

  		for(int i=0;i<iLen;i++)
  		{
			tmp = dw.getRowObject(idx[i]);
			indexData.addRow(tmp);
  		}

  		String[] columnName = dw.getColumnNames();
  		indexData.setColumnName(columnName);

  		return indexData;
	}

	/**
	* 해당 이름의 DataWindow가 가지고있는 flag와 Matching되는 Row의 Index를 반환
	*/
	public int[] getFlagDataIndex(String dwName,String flag)
	{
		DataWindow dw = this.getDataWindow(dwName);
		if(dw == null) return null;

		// The flags array is used here without a null check, so the DataWindow must carry flags.
		String[] flag_val = dw.getFlags();
		ArrayList list = new ArrayList();
		int iLen = flag_val.length;

		for(int i=0;i<iLen;i++)
  		{
  			if(flag_val[i].equals(flag))
  		  	{
  		  		list.add(new Integer(i));
  		  	}
  		}

  		int iSize = 0;
  		if(list != null)
  			iSize = list.size();

  		// Example: flags {"A","B","A"} with flag "A" give {0, 2}. No match gives an empty array,
  		// not null.
  		int[] idx = new int[iSize];
  		for(int i=0;i<iSize;i++)
  		{
  			idx[i] = ((Integer)list.get(i)).intValue();
  		}

		return idx;
	}

	/**
	 * 기본 DataWindow객체를 반환한다.<br>
	 * "dw_00"에 해당하는 DataWindow객체 반환.<br>
	 */
	public DataWindow getDataWindow()
	{
		// This is the DataWindow registered as "dw_00", or null if there is none under that name.
		return this.getDataWindow("dw_00");
	}

    //#==[ Utility Methods ]==
    /**
     * DataWindow의 Index를 DataWindow의 Name으로 찾는다.<br>
     * @param dwName : String, 찾으려는 DataWindow의 Name
     * @return DataWindow의 Index. Index값은 찾지 못한 경우 -1<br>
     */
    public int getDataWindowIndex(String dwName)
    {
        if (dwName==null)
        {
            return -1;
        }

        if (this.m_dwList == null)
        {
            return -1;
        }

        int iLen = 0;
        iLen = this.m_dwList.size();

        DataWindow tmpDW = null;
        for (int i = 0; i < iLen; i++)
        {
            tmpDW = (DataWindow) this.m_dwList.get(i);
            // The index is the position in insertion order. Names are kept unique, so at most one
            // entry matches.
            if (tmpDW.getName().equals(dwName))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * 동일 이름의 DataWindow로 교체한다. 없는 경우 추가한다.<br>
     */
    public void replaceDataWindow(String dwName, DataWindow replacingDW)
    {
        // The list is created even when replacingDW is null, so a null argument returns with an
        // empty list in place of null.
        if (this.m_dwList==null)
        {
            m_dwList = new ArrayList();
        }

        if (replacingDW==null)
        {
            return;
        }

        replacingDW.setName(dwName);

        int index = this.getDataWindowIndex(dwName);
        if (index > -1)
        {
            // Removing and adding at the same index keeps the list position, so getDataWindowNames
            // keeps its order.
            m_dwList.remove(index);
            m_dwList.add(index, replacingDW);
        }
        else
        {
            // An unknown name is appended at the end, with the same duplicate check as any other
            // add.
            addDataWindow(replacingDW);
        }
    }

    /**
     * dwName에 해당하는 DataWindow가 존재하는지 확인한다.<br>
     * @param dwName DataWindow Name
     * @return true or false
     */
    public boolean existDataWindow(String dwName)
    {
        if (
               this.getDataWindowIndex(dwName) > -1
           )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 이 DataContainer가 가지고 있는 DataWindow의 이름에 대한 정보를 String[]로 리턴<br>
     * @return DataWindow Name List
     */
    public String[] getDataWindowNames()
    {
        // This never returns null. With no DataWindows it returns an empty array, so callers can
        // loop without a check.
        if (this.m_dwList==null || this.m_dwList.size()==0)
        {
            return new String[0];
        }

        int iSize = this.m_dwList.size();

        String[] retStr = new String[iSize];

        for (int i=0; i < iSize; i++)
        {
            retStr[i] = ((DataWindow)this.m_dwList.get(i)).getName();
        }

        return retStr;
    }

    /**
     * 현재 Container가 담고 있는 모든 parameter 명들을 String[]로 반환한다.<br>
     */
    public String[] getParameterNames()
    {
        if (m_paramMap==null || m_paramMap.size()==0)
        {
            return new String[0];
        }

        // The order is HashMap key order, not insertion order. Keys must be Strings for the cast
        // below.
        Object[] objs = m_paramMap.keySet().toArray();
        String[] retStr = new String[objs.length];
        int iLen = objs.length;

        for (int i=0; i<iLen; i++)
        {
            retStr[i] = (String)objs[i];
        }

        return retStr;
    }

    /**
     * Object Map의 키값을 가져온다.<br>
     * @return 현재 DataContainer에 등록된 객체 KEY값.
     */
    public String[] getObjectNames()
    {
        if (m_objectMap==null || m_objectMap.size()==0)
        {
            return new String[0];
        }

        Object[] objs = m_objectMap.keySet().toArray();
        String[] retStr = new String[objs.length];
        int iLen = objs.length;

        for (int i=0; i<iLen; i++)
        {
            retStr[i] = (String)objs[i];
        }

        return retStr;
    }

	//#==[ Other getter setter Methods ]==
	//--[ parameter getter setter ]--
	/**
	 * Single-Parameter Getter<br>
	 * 존재하지 않는 key를 이용해서 호출할때는 null을 반환한다.<br>
	 * Trim Mode인 경우 String[index=0] 의 값을 trim하여 반환한다.<br>
	 * @param key : parameter name
	 * @return parameter value<br>
	 */
	public String getParameter(String key)
	{
		if (m_paramMap==null)
		{
			return null;
		}

		Object obj = m_paramMap.get(key);

		if (obj==null)
		{
			return null;
		}
		else
		{
			// Only element 0 is read; any further values under the key are ignored.
			String retStr = ((String[])obj)[0];
			// Trimming applies to the returned string only; the stored value keeps its spaces.
			// Example: "  12 " is returned as "12" in trim mode.
			if (m_trimFlag)
            {
			    if (retStr!=null)
			    {
			        retStr = retStr.trim();
			    }

            }
			return retStr;
		}
	}

	/**
	 * Multi-Parameter Getter<br>
	 * key에 해당하는 Value List에서 index 위치의 값을 반환한다.<br>
	 * @param key - 대상 Key
	 * @param index - Value List에서의 List Index
	 */
	public String getParameterValue(String key, int index)
	{
        String[] arr = this.getParameterValues(key);
        if (arr==null)
        {
            return null;
        }
        else
        {
            // index must lie in 0..length-1, or ArrayIndexOutOfBoundsException is thrown. A
            // missing key returns null instead.
            return arr[index];
        }
	}


	/**
	 * 전달되어진 Parameter String[]의 복사본을 반환한다.<br>
	 * Trim Mode인 경우 각 값을 trim하여 반환한다.<br>
	 * @param key : parameter name
	 * @return 해당 parameter key에 해당되는 value 리스트
	 */
	public String[] getParameterValues(String key)
	{
	    if (m_paramMap==null)
	    {
	        return null;
	    }

	    Object obj = m_paramMap.get(key);

	    if (obj==null)
	    {
	        return null;
	    }

	    String[] orgData = (String[])obj;
	    // A new array is returned, so callers cannot change the stored values through it. Null
	    // entries stay null.
	    String[] retData = new String[orgData.length];
	    int iLen = orgData.length;

	    for (int i=0; i<iLen; i++)
	    {
	        if (orgData[i]!=null)
	        {
	            retData[i] = orgData[i];
	        }
	    }

	    if (this.m_trimFlag)
	    {
	        retData = StringUtil.trimedStringArray(retData);
	    }

	    return retData;
	}

    //--[ object-value getter setter ]--
	/**
	 * 조회된 Object를 반환한다.<br>
	 * 없는 경우 null을 반환한다.<br>
     * @param objId : 조회할 객체의 KEY값.
     * @return 조회한 객체의 값
     */
	public Object getObject(String objId)
	{
		if (this.m_objectMap == null)
		{
			return null;
		}

		Object obj = this.m_objectMap.get(objId);
		return obj;
	}

	/**
	 * 설정된 Object Map을 반환한다.<br>
	 * Object Map에 담긴 객체(IClone Interface를 구현한 구현체)를 Clone하여 반환한다.<br>
     * @return 설정된 Object Map
	 */
	public Map getObjectMap()
	{
	    if (this.m_objectMap == null)
		{
			return null;
		}

	    // The result is a new map of clones, so changes to it or to its values do not reach this
	    // container.
	    Map retMap = new HashMap();
	    String[] keys = this.getObjectNames();

	    int iLen = keys.length;
	    IClone obj = null;

	    for (int i=0; i<iLen; i++)
	    {
	        // Every stored object must be a non-null IClone. Any other value ends in a
	        // ClassCastException here, and a null value in a NullPointerException on clone().
	        obj = (IClone)this.getObject(keys[i]);
	        retMap.put(keys[i], obj.clone());
	    }

        return retMap;
	}

    //#==[ foundation Methods - [Object 공통부분] ]==
    /**
     * Clone Method<br>
     * DataWindow와 Parameter, Trim Mode를 복사한다.<br>
     * @return Object
     */
	@Override
	public Object clone()
	{
	    // The copy carries only the DataWindows, the parameters and the trim mode. Objects,
	    // message, error flag, exception, exception flag and paging info start out unset in the
	    // clone.
	    DataContainer retDC = new DataContainer();

	    int iSize = 0;

	    DataWindow dw = null;
	    if (this.m_dwList!=null)
	    {
	        retDC.m_dwList = new ArrayList();

	        iSize = this.m_dwList.size();
	        for (int i=0; i<iSize; i++)
		    {
		        dw = (DataWindow)this.m_dwList.get(i);
		        retDC.m_dwList.add((dw==null)? null:dw.clone());
		    }
	    }

	    if (this.m_paramMap!=null)
	    {
	        retDC.m_paramMap = new HashMap();

	        String[] keys = this.getParameterNames();
	        if (keys!=null)
	        {
	            int iLen = keys.length;
	            for (int i=0; i<iLen; i++)
		        {
		            // getParameterValues returns a trimmed copy when trim mode is on, so the clone
		            // stores trimmed copies, not the original arrays. Example: "  7 " is stored as
		            // "7" in the clone.
		            retDC.m_paramMap.put(keys[i], getParameterValues(keys[i]));
		        }
	        }
	    }

	    retDC.m_trimFlag = this.m_trimFlag;

	    return retDC;
	}

    /**
	 * DataContainer 객체를 Clear한다.<br>
	 * 객체가 가지고 있는 모든 데이터 값 초기화<br>
	 */
	public void clear()
	{
		m_dwList= null;
		m_error = false;
		m_exception = null;
		m_has_exception= false;
		m_msg = null;
		m_objectMap = null;
		m_pagingInfo = null;
		m_paramMap = null;
		// Trim mode goes back to true, the same as a new instance.
		m_trimFlag = true;
	}

	//#==[ Message Getter Setter ]==
	/**
	 * 일반 메시지를 설정한다.<br>
	 */
	public void setMessage(Message msg)
	{
		// The flag is set together with the message, so isErrorMessage always describes the
		// current message. A later setMessage clears the error flag.
		setErrorMsgFlag(false);
		m_msg = msg;
	}

	/**
	 * 에러 메시지를 설정한다.<br>
	 */
	public void setErrorMessage(Message msg)
	{
		setErrorMsgFlag(true);
		m_msg = msg;
	}

	/**
	 * 설정된 메시지 정보를 반환한다.<br>
	 */
	public Message getMessage()
	{
		return m_msg;
	}

	/**
	 * 설정된 메시지가 error인지 판단<br>
	 */
	public boolean isErrorMessage()
	{
		return m_error;
	}

	/**
	 * setMessage(), setErrorMessage() 시 자동으로 setting 됨<br>
	 */
	public void setErrorMsgFlag(boolean bool)
	{
		this.m_error = bool;
	}

	//#==[ Exception Stuff related Methods ]==
	/**
	 * 오류가 발생했는지 판단한다.<br>
	 */
	public boolean hasException()
	{
		return m_has_exception;
	}

	/**
	 * Exception 발생여부를 설정한다.<br>
	 */
	public void setExceptionFlag(boolean bool)
	{
		this.m_has_exception = bool;
	}

	/**
	 * Exception을 설정한다. null이 아닌 경우 Exception Flag도 설정된다.<br>
	 */
	public void setException(Exception ex)
	{
		// A null argument is ignored. It clears neither the stored exception nor the flag; use
		// setExceptionFlag(false) or clear() for that.
		if (ex!=null)
		{
			m_exception = ex;
			setExceptionFlag(true);
		}
	}

	/**
	 * 내부적으로 담고 있었던 Exception 반환<br>
	 */
	public Exception getException()
	{
		return m_exception;
	}

	/**
	 * 내부적으로 담고 있었던 Exception의 Stack Trace를 String으로 변환<br>
	 */
	public String getExceptionString()
	{
		// Both the stored exception and the flag are needed. After setExceptionFlag(false), a
		// stored exception is no longer reported here.
		if (this.m_exception == null || hasException()==false)
		{
			// Exception 정보가 없는 경우 안내 문구 반환
            String stack = "이 DataContainer는 Exception 정보를 가지고 있지 않습니다.";
            return stack;
		}
		else
		{
		    String stack = "";
		    ByteArrayOutputStream osByte = null;
		    PrintStream ps = null;
		    try
		    {
		        osByte = new ByteArrayOutputStream();
		        ps = new PrintStream(osByte);
		        m_exception.printStackTrace(ps);
		        stack = osByte.toString();
		    }
		    catch (Exception e)
		    {
		    }
		    finally
		    {
		        if (ps!=null)
		        {
		            // Closing the PrintStream also closes osByte. Closing a ByteArrayOutputStream
		            // has no effect, so the second close is harmless.
		            ps.close();
		        }
		        if (osByte!=null)
		        {
		            try
		            {
		                osByte.close();
		            }
		            catch (IOException e)
		            {
		                e.printStackTrace();
		            }
		        }
		    }
		    return stack;
		}
	}

	/**
	 * Exception Trace를 html browsing용으로 바꾸어 반환.<br>
	 */
	public String getExceptionHTML()
	{
	    String stack = getExceptionString();
	    // Only "\n" is replaced. A "\r" from a "\r\n" line end stays in the text.
	    stack = stack.replaceAll("\n", "<br>");
	    // Each tab becomes four non-breaking spaces.
	    stack = stack.replaceAll("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
	    return stack;
	}

	//#==[ Configure Context Methods ]==
	/**
	 * 데이터 값의 앞뒤 Space trimming여부를 설정한다. 담고 있는 DataWindow들에도 적용된다.<br>
	 */
	public void setDataTrimMode(boolean flag)
	{
	    // This applies to the DataWindows held now. A DataWindow added later keeps its own trim
	    // mode.
	    m_trimFlag = flag;

	    if (m_dwList!=null)
	    {
	        int iSize = m_dwList.size();
	        DataWindow dw = null;

	        for (int i=0; i<iSize; i++)
	        {
	            dw = (DataWindow)m_dwList.get(i);
	            dw.setDataTrimMode(flag);
	        }
	    }
	}

	/**
	 * 설정된 Trim Mode.<br>
	 */
	public boolean getDataTrimMode()
	{
	    return m_trimFlag;
	}

	//#==== Parameter Value Getter Setter ============================================================
	/**
	 * Eight Primitive Data Types에 대한 Parameter-Value Getter
	 */
	public boolean getParameterBoolean(String key)
	{
		// A missing key or a null value throws NullPointerException instead of returning a
		// default.
		String str = this.getParameter(key);
		if (str==null)
		    throw new NullPointerException("value is null.");
		// Any text other than "true" (ignoring case) gives false, without an exception.
		return Boolean.valueOf(str).booleanValue();
	}

	public byte getParameterByte(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        // Non-numeric or out-of-range text throws NumberFormatException. Example: "128" for a
        // byte. " 5 " parses only in trim mode.
        return Byte.parseByte(str);
	}

	public short getParameterShort(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        return Short.parseShort(str);
	}

	public int getParameterInt(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        // " 5 " parses only in trim mode, because Integer.parseInt does not skip spaces.
        return Integer.parseInt(str);
	}

	public long getParameterLong(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        return Long.parseLong(str);
	}

	public float getParameterFloat(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        return Float.parseFloat(str);
	}

	public double getParameterDouble(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        return Double.parseDouble(str);
	}

	public char getParameterChar(String key)
	{
        String str = this.getParameter(key);
        if (str==null)
            throw new NullPointerException("value is null.");
        // Only the first character is returned. An empty string throws
        // StringIndexOutOfBoundsException.
        return str.charAt(0);
	}

	//-----------------
	public boolean[] getParameterBooleanValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    boolean[] retData = new boolean[orgData.length];
	    // A null element gives false here. In the numeric variants below it throws, and in the
	    // char variant it throws NullPointerException.
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Boolean.valueOf(orgData[i]).booleanValue();

	    return retData;
	}

	public byte[] getParameterByteValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    byte[] retData = new byte[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Byte.parseByte(orgData[i]);

	    return retData;
	}

	public short[] getParameterShortValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    short[] retData = new short[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Short.parseShort(orgData[i]);

	    return retData;
	}

	public int[] getParameterIntValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    int[] retData = new int[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Integer.parseInt(orgData[i]);

	    return retData;
	}

	public long[] getParameterLongValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    long[] retData = new long[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Long.parseLong(orgData[i]);

	    return retData;
	}

	public float[] getParameterFloatValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    float[] retData = new float[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Float.parseFloat(orgData[i]);

	    return retData;
	}

	public double[] getParameterDoubleValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    double[] retData = new double[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = Double.parseDouble(orgData[i]);

	    return retData;
	}

	public char[] getParameterCharValues(String key)
	{
	    String[] orgData = this.getParameterValues(key);

	    if (orgData==null)
		    return null;

	    char[] retData = new char[orgData.length];
	    for (int i=0; i < orgData.length; i++)
		    retData[i] = orgData[i].charAt(0);

	    return retData;
	}

	//-----------
	/**
	 * Eight Primitive Data Types Method Overloading - Single Parameter Setter
	 */
	public void setParameter(String key, boolean value)
	{
		// Values are stored in their String form, the same form the matching getters parse back.
		this.setParameter(key, String.valueOf(value));
	}

	public void setParameter(String key, byte value)
	{
		this.setParameter(key, Byte.toString(value));
	}

	public void setParameter(String key, short value)
	{
		this.setParameter(key, Short.toString(value));
	}

	public void setParameter(String key, int value)
	{
		this.setParameter(key, String.valueOf(value));
	}

	public void setParameter(String key, long value)
	{
		this.setParameter(key, String.valueOf(value));
	}

	public void setParameter(String key, float value)
	{
		this.setParameter(key, String.valueOf(value));
	}

	public void setParameter(String key, double value)
	{
		this.setParameter(key, String.valueOf(value));
	}

	public void setParameter(String key, char value)
	{
		this.setParameter(key, String.valueOf(value));
	}

	//-----------
	/**
	 * Eight Primitive Data Types Method Overloading - Multi-Parameter Setter
	 */
	public void setParameters(String key, boolean[] values)
	{
		// A null array is ignored: any value already stored under key is kept, not removed.
		if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = String.valueOf(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, byte[] values)
	{

		if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = Byte.toString(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, short[] values)
	{
	    if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = Short.toString(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, int[] values)
	{
	    if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = String.valueOf(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, long[] values)
	{
	    if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = String.valueOf(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, float[] values)
	{
	    if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = String.valueOf(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, double[] values)
	{
	    if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = String.valueOf(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	public void setParameters(String key, char[] values)
	{
	    if (values==null)
		    return;

	    String[] arr = new String[values.length];

	    for (int i=0; i < values.length; i++)
	    {
	        arr[i] = String.valueOf(values[i]);
	    }

	    this.setParameters(key,arr);
	}

	//#==== toString Methods  ==============================================================================

	/**
	 * DataContainer가 현재 가지고 있는 값을 모두 보여준다.<br>
	 * for DEBUG<br>
	 */
	@Override
	public String toString()
	{
	    StringBuffer sbuf = new StringBuffer("\n");
	    sbuf.append("[START-DATACONTAINER.toString()] >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n\n");

	    //-----------------------------------------------------------------------------------------------
	    //[1] ATTRIBUTE
	    //-----------------------------------------------------------------------------------------------
	    sbuf.append("=====================\n#. ATTRIBUTE SECTION\n=====================\n");
	    sbuf.append
	        (
	            "+. "
	            + StringConvUtil.expandRpad("Parameter Trim Mode",25,' ')
	            + " = "
	            + this.getDataTrimMode() + " [true|false]\n\n"
	        );

	    //-----------------------------------------------------------------------------------------------
	    //[2] DataWindow Name List
	    //-----------------------------------------------------------------------------------------------
	    sbuf.append("============================\n" +
	                "#. DATAWINDOW NAMES SECTION\n" +
	                "============================\n");

	    String[] dwNames = this.getDataWindowNames();

	    if (dwNames.length!=0)
	    {
	        sbuf.append
	            (
	                "+. "
	                + StringConvUtil.expandRpad("DataWindow Name List",25,' ')
	                + " = "
	                + dwNames[0]
	            );

	        for (int idx=1; dwNames.length > idx; idx++)
	        {
	            sbuf.append(", " + dwNames[idx]);
	        }
	    }
	    else
	    {
	        sbuf.append("-. NONE (No-Datawindow in DataContainer)");
	    }

	    sbuf.append("\n\n");

	    //-----------------------------------------------------------------------------------------------
	    //[3] DataWindow Details
	    //-----------------------------------------------------------------------------------------------
	    sbuf.append("==============================\n" +
	                "#. DATAWINDOW DETAILS SECTION\n" +
	                "==============================\n");

	    if (dwNames.length!=0)
	    {
	        for (int i=0; i < dwNames.length; i++)
	        {
	            DataWindow tmpDW = this.getDataWindow(dwNames[i]);

	            // Every name comes from the list, so the lookup always finds a DataWindow.
	            sbuf.append(tmpDW.toString() + "\n");
	        }
	    }
	    else
	    {
	        sbuf.append("-. NONE (No-Datawindow in DataContainer)\n\n");
	    }

	    //-----------------------------------------------------------------------------------------------
	    //[4] Parameters
	    //-----------------------------------------------------------------------------------------------
	    PrintDataWindow pdw = new PrintDataWindow();

	    sbuf.append("======================\n#. PARAMETERS SECTION\n======================\n");

	    String[] paramkeys = this.getParameterNames();
	    sbuf.append
	        (
	            "+. "
	            + StringConvUtil.expandRpad("Parameter Count", 25, ' ')
	            + " = "
	            + paramkeys.length + "\n"
	        );

	    if (paramkeys.length != 0)
	    {
	        int len = pdw.getMaxByteLength("KEY",paramkeys);
	        // The key column is at least 26 wide, so short keys still line up.
	        if (len < 26) len = 26;

	        for (int i=0; i < paramkeys.length; i++ )
	        {
	            sbuf.append
	                (
	                    StringConvUtil.expandLpad(String.valueOf(i),2,'0')
	                    + " "
	                    + StringConvUtil.expandRpad(paramkeys[i],len,' ')
	                    + "= "
	                );

	            // Values are read through getParameterValues, so they are shown trimmed when trim
	            // mode is on.
	            String[] values = this.getParameterValues(paramkeys[i]);
	            if (values!=null && values.length!=0)
	            {
		            sbuf.append("{\"" + values[0] + "\"");
		            if (values.length > 1)
		            {
		                for (int j=1; j < values.length; j++)
		                {
		                    sbuf.append(", \"" + values[j] + "\"");
		                }
		            }
		            sbuf.append("}");
	            }
	            else
	                sbuf.append("null");
	            sbuf.append("\n");
	        }
	    }
	    else
	    {
	        sbuf.append("-. NONE\n\n");
	    }

	    //-----------------------------------------------------------------------------------------------
	    //[5] OBJECT
	    //-----------------------------------------------------------------------------------------------
	    sbuf.append("\n===================\n#. OBJECTS SECTION\n===================\n");

	    String[] objectNames = this.getObjectNames();
	    sbuf.append
	        (
	            "+. "
	            + StringConvUtil.expandRpad("Object Count", 25, ' ')
	            + " = "
	            + objectNames.length + "\n"
	        );

	    if (objectNames.length!=0)
	    {
	        int len = pdw.getMaxByteLength("KEY",objectNames);
	        if (len < 26) len = 26;

	        for (int i=0; i < objectNames.length; i++ )
	        {
	            sbuf.append
	                (
	                    StringConvUtil.expandLpad(String.valueOf(i),2,'0')
	                    + " "
	                    + StringConvUtil.expandRpad(objectNames[i],len,' ')
	                    + "= "
	                    + getObject(objectNames[i])
	                    + "\n"
	                );
	        }

	        sbuf.append("\n");
	    }
	    else
	    {
	        sbuf.append("-. NONE\n\n");
	    }

	    //-----------------------------------------------------------------------------------------------
	    //[6] Message
	    //-----------------------------------------------------------------------------------------------
	    sbuf.append("===================\n#. MESSAGE SECTION\n===================\n");

	    Message msg = this.getMessage();

	    if (msg==null)
	    {
	        sbuf.append("-. NONE\n\n");
	    }
	    else
	    {
	        sbuf.append
	            (
	                "+. "
	                + StringConvUtil.expandRpad("Is Error Message",25,' ')
	                + " = "
	                + this.isErrorMessage()
	                + " [true|false]\n"
	            );
	        sbuf.append
	            (
	                "+. "
	                + StringConvUtil.expandRpad("message.tostring()",25,' ')
	                + " = "
	                + msg.toString()
	                + "\n\n"
	            );
	    }

	    //-----------------------------------------------------------------------------------------------
	    //[7] PAGING INFO
	    //-----------------------------------------------------------------------------------------------
	    sbuf.append("=======================\n#. PAGING-INFO SECTION\n=======================\n");

	    PagingInfo pUtil = this.getPagingInfo();

	    String[] pDwNames;
	    if (pUtil==null)
	    {
	    	sbuf.append("-. PagingInfo is null\n");
	    }
	    else
	    {
		    sbuf.append
		        (
		            "+. "
		            + StringConvUtil.expandRpad("Action",25, ' ')
		            + " = "
		            + pUtil.getAction()
		            + "\n"
		        );
		    sbuf.append
		        (
	        	    "+. "
		            + StringConvUtil.expandRpad("DW Name",25, ' ')
		            + " = "
		            + pUtil.getDWName()
		            + "\n"
		        );
		    sbuf.append
		        (
		            "+. "
		            + StringConvUtil.expandRpad("Row Index",25, ' ')
		            + " = "
		            + pUtil.getRowIndex()
		            + "\n"
		        );
		    sbuf.append
		        (
		            "+. "
		            + StringConvUtil.expandRpad("Page Index",25, ' ')
		            + " = "
		            + pUtil.getPageIndex()
		            + "\n"
		        );

		    pDwNames = pUtil.getDWNameList();
		    if (pDwNames.length!=0)
		    {
		        for (int i=0; i < pDwNames.length; i++)
		        {
		            sbuf.append
		                (
		                    "+. "
		                    + StringConvUtil.expandRpad(pDwNames[i]+"'s Internal info.",25, ' ')
		                    + " = "
		                    + "[Row Index : " + pUtil.getDWRowIdx(pDwNames[i]) + ", "
		                    + "Page Index : " + pUtil.getDWPageIdx(pDwNames[i]) + "]\n"
		                );
		        }
		    }
		    else
		    {
		        sbuf.append("-. No DataWindow List in PagingInfo.\n");
		    }
	    }

	    sbuf.append("\n<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< [ END -DATACONTAINER.toString()]\n");

	    sbuf.append("\n");
	    return sbuf.toString();
	}
}
