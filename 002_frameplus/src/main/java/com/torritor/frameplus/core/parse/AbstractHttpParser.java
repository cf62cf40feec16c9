package com.torritor.frameplus.core.parse;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * HttpServletRequest를 파싱하여 DataContainer, DC로 Mapping한다.
 * hidden 항목에 DataWindow 명이 부여되어 있어야 한다.
 * hidden 항목에 DataWindow Flag 정보 항목이 부여되어 있어야 한다.
 * DataWindow 안에 컬럼 정보는 "ColName,ColName2,..." 와 같은 형태로 부여되어 있어야 한다.
 * 일반 컬럼 정보도 등록되어 있어야 한다.
 * DataWindow의 예를 들자면 아래와 같다.
 * <input type="hidden" name="_biz_dw_EMP" value="EMP_NO,EMP_NMAE,DEPTNO">
 * <input type="text" name="EMP_NO" value="1111">
 * <input type="text" name="EMP_NMAE" value="김XX">
 * <input type="text" name="DEPT_NO" value="1111">
 * 위의 스크립트를 모델 오브젝트안에서 사용하면 EMP_NO, EMP_NMAE, DEPT_NO 변수에 접근 가능하다.
 * 
 * dw_ 에 대한 구 버전 호환성 제공
 */
public abstract class AbstractHttpParser implements IHttpParser
{
    public static final String version = "1.0";

	/**
	 * httpRequest를 파싱하여 데이터를 DataContainer에 입력한다.
	 * @param httpRequest
	 * @param currentDC
	 * @param originalDC
	 */
	public void parse(HttpServletRequest httpRequest, DataContainer currentDC, DataContainer originalDC)
	{
		if(httpRequest == null) return;
		ArrayList dwNames = new ArrayList();
		ArrayList flags = new ArrayList();
		ArrayList paramNames = new ArrayList();
		
		ArrayList orgDwNames = new ArrayList();
		ArrayList orgParamNames = new ArrayList();

		// getNames runs first and splits names by prefix. The fill steps below remove consumed
		// column and flag fields from paramNames, so fillParamData must run last or those fields
		// would also be stored as plain parameters.
		getNames(httpRequest, dwNames, flags, paramNames);
		getOrgNames(httpRequest, orgDwNames, orgParamNames);// 원본정보 처리

		// If the request has no parameters at all, neither container is touched.
		if(dwNames.size() == 0 && paramNames.size() == 0 
		&& orgDwNames.size() == 0 && orgParamNames.size() == 0) {
		    originalDC = null;
		    return;
		}
		// DataWindows are filled before flags, because fillDataWindowFlag only sets flags on a
		// DataWindow already in the container.
		for(int i = 0; i < dwNames.size(); i++){
		    fillDataWindow(httpRequest, currentDC, (String) dwNames.get(i), paramNames);
		}
		for(int i = 0; i < flags.size(); i++){
		    fillDataWindowFlag(httpRequest, currentDC, (String) flags.get(i), paramNames);
		}
		fillParamData(httpRequest, currentDC, paramNames);
		for(int i = 0; i < orgDwNames.size(); i++){
		    fillOrgDataWindow(httpRequest, originalDC, (String) orgDwNames.get(i), orgParamNames);
		}		
		fillOrgParamData(httpRequest, originalDC, orgParamNames);
	}
	/**
	 * 등록된 파라미터의 이름을 조회한다.
	 * @param httpRequest
	 * @param dwNames
	 * @param paramNames
	 */
	private void getNames(HttpServletRequest httpRequest, ArrayList dwNames, ArrayList flags, ArrayList paramNames)
	{
		String[] names = getParamNames(httpRequest);
		String str = null;
		for(int i = 0; i < names.length; i++){
			str = names[i];
			// "_biz_dw_" names define DataWindows and "_biz_flag_" names point to flag fields.
			// Everything else goes to paramNames, including "_org_" names, which isSystemParameter
			// filters out later.
			if(str.startsWith("_biz_dw_"))
			    //유형1. dw, 유형2. dw_ 생성
			    dwNames.add(str);
			else if(str.startsWith("_biz_flag_"))
			    //유형1. flag, 유형2. flag_ 생성
			    flags.add(str);
			else
				paramNames.add(str);
		}
		
		//유형1 지원.
		for(int j = 0; j < dwNames.size(); j++){
			// A type 1 flag is defined under the DataWindow prefix with a "_flag" suffix, e.g.
			// "_biz_dw_01_flag", and is moved to flags here. The j-- keeps the loop on the element
			// that shifted into the removed slot.
			String data = (String)dwNames.get(j);
			if(data.endsWith("_flag")){
			    dwNames.remove(j);
			    j--;
			    flags.add(data);
			}
		}
	}
	/**
	 * Names without "_org_" are ignored here. "_org_orgdw_" names define original DataWindows, and
	 * other "_org_" names are original parameters.
	 */
	private void getOrgNames(HttpServletRequest httpRequest, ArrayList dwNames, ArrayList paramNames)
	{
		String[] names = getParamNames(httpRequest);
		String str = null;
		for(int i = 0; i < names.length; i++){
			str = names[i];
			if(str.startsWith("_org_orgdw_"))
			    //유형2. orgdw_
			    dwNames.add(str);
			else if(str.startsWith("_org_"))
			    paramNames.add(str);
		}		
	}

    
    /**
     * "_biz_dw_" 뒤에 두 자리 숫자가 오는 구 버전 DataWindow 정의인지 확인한다.
     * @param dwFormName
     * @return
     */
    private boolean isPreviousDataWindowDefinition(String dwFormName) {
        // True only for exactly two characters after the prefix that parse as an int, e.g.
        // "_biz_dw_01" is true and "_biz_dw_EMP" is false.
        if(dwFormName.length() == "_biz_dw_".length() + 2){
            String dwNumber = dwFormName.substring("_biz_dw_".length());
            try{
                Integer.parseInt(dwNumber);
                return true;
            }catch(NumberFormatException nfe){
            }  
        }
        return false;
    }      
    /**
     * @param dwFormName
     * @return
     */
    private String getDataWindowName(String dwFormName) 
    {
        // For example, "_biz_dw_01" becomes "dw_01" and "_biz_dw_EMP" becomes "EMP".
        String dwName = dwFormName.substring("_biz_dw_".length());
        // _biz_dw_01 => dw_01 로 치환한다.
        if(isPreviousDataWindowDefinition(dwFormName)){
            return "dw_" + dwName;
        }
        return dwName;
    }
	/**
	 * httpRequest에서 DataWindow를 조회하여 DC에 입력한다.
	 * @param httpRequest
	 * @param dc
	 * @param dwFormName
	 */
	private void fillDataWindow(HttpServletRequest httpRequest, DataContainer dc, String dwFormName, ArrayList paramNames)
	{
		String dwName = getDataWindowName(dwFormName);
		String dwFormValue = getParamValue(httpRequest, dwFormName);
        removeParameter(httpRequest, dwFormName);

		// A missing definition or an empty column list adds no DataWindow.
		if(dwFormValue == null) return;

		List dwColumnNames = StringUtil.getToken(dwFormValue, ',');
		if(dwColumnNames.size() == 0) return;

		DataWindow dw = new DataWindow(dwName);
		for(int i = 0; i < dwColumnNames.size(); i++){
			String columnName = (String)dwColumnNames.get(i);
			// Column positions follow the order in the definition value. Each column name leaves
			// paramNames so it is not stored again as a plain parameter.
			dw.addColumnName(i, columnName);    
			paramNames.remove(columnName);
			String[] values = getParamValues(httpRequest, columnName);
            removeParameter(httpRequest, columnName);
			dw.addColumn(i, values);
		}
		dc.addDataWindow(dw);
	}
	
	private void fillOrgDataWindow(HttpServletRequest httpRequest, DataContainer dc, String dwFormName, ArrayList paramNames)
	{
		// For example, "_org_orgdw_EMP" gives "EMP".
		String dwName = dwFormName.substring("_org_orgdw_".length());
		String dwFormValue = getParamValue(httpRequest, dwFormName);
		removeParameter(httpRequest, dwFormName);

		if(dwFormValue == null) return;

		List dwColumnNames = StringUtil.getToken(dwFormValue, ',');
		if(dwColumnNames.size() == 0) return;

		DataWindow dw = new DataWindow(dwName);
		for(int i = 0; i < dwColumnNames.size(); i++){
			String columnName = (String)dwColumnNames.get(i);
			paramNames.remove(columnName);
			// An original column field is "_org_" + dwName + one separator character + column,
			// e.g. "_org_EMP_EMP_NO" with dwName "EMP" becomes "EMP_NO" (substring from 5+3+1=9).
			dw.addColumnName(i,columnName.substring("_org_".length() + dwName.length() + 1));    
			String[] values = getParamValues(httpRequest, columnName);
			removeParameter(httpRequest, columnName);
			dw.addColumn(i, values);
		}
		dc.addDataWindow(dw);
	}	
	
	/**
	 * httpRequest에서 파라미터의 값을 조회하여 DC에 입력한다.
	 * @param httpRequest
	 * @param dc
	 * @param paramNames
	 */
	private void fillParamData(HttpServletRequest httpRequest, DataContainer dc, ArrayList paramNames)
	{
		for(int i = 0; i < paramNames.size(); i++){
			String name = (String)paramNames.get(i);
			String[] values = getParamValues(httpRequest, name);
			// Names with no values are skipped, and names with a system prefix are never copied.
			if (values == null || values.length == 0) continue;
			if(!isSystemParameter(name) )
				dc.setParameters(name, values);
		}
	}
	
	private void fillOrgParamData(HttpServletRequest httpRequest, DataContainer dc, ArrayList paramNames)
	{
		for(int i = 0; i < paramNames.size(); i++){
			String name = (String)paramNames.get(i);
			String[] values = getParamValues(httpRequest, name);
			if (values == null || values.length == 0) continue;
			// The prefix is stripped before the system check, so "_org_EMP_NO" is stored as
			// "EMP_NO" and "_org__paging_x" is dropped.
			if(name.startsWith("_org_")) name = name.substring("_org_".length());
			if(!isSystemParameter(name) )
				dc.setParameters(name, values);
		}
	}	
	/**
	 * httpRequest에서 DataWindow Flag 값을 조회하여 DC의 DataWindow에 설정한다.
	 * @param httpRequest
	 * @param dc
	 * @param flagFormName
	 * @param paramNames
	 */
	private void fillDataWindowFlag(HttpServletRequest httpRequest, DataContainer dc, String flagFormName, ArrayList paramNames)
	{
		String dwName = null;
		
		//유형1은 [_biz_] 제거	, 유형2는 [_biz_flag_] 제거
		if (flagFormName.endsWith("_flag")) { //유형1
			// For example, "_biz_dw_01_flag" gives substring(5, 10) = "dw_01", the same name
			// getDataWindowName gives for "_biz_dw_01". Type 2 "_biz_flag_EMP" gives "EMP".
			dwName = flagFormName.substring("_biz_".length(), "_biz_dw_".length()+2);
		} else {  //유형2
			dwName = flagFormName.substring("_biz_flag_".length());			
		}
		
		String flagFormValue = getParamValue(httpRequest, flagFormName);
		removeParameter(httpRequest, flagFormName);
		
		if(flagFormValue == null) return;
		
		// The flag field's value is the name of another field that holds the flags. That field is
		// read here and taken out of paramNames.
		String[] flag = getParamValues(httpRequest, flagFormValue);
		paramNames.remove(flagFormValue);
		removeParameter(httpRequest, flagFormValue);
		
		if(flag == null) return;
		
		for(int i = 0; i < flag.length; i++)
    		flag[i] = flag[i].trim();
		
		// Flags for a DataWindow that is not in the container are dropped.
		if(dc.existDataWindow(dwName)){
		    DataWindow dw = dc.getDataWindow(dwName);
		    dw.setFlags(flag);
		}
	}
	
	  /**
     * 시스템적으로 사용되는 입력 변수명 리스트
     * @param name 비교할 입력 변수명
     * @return 시스템적으로 사용되는 입력 변수명이면 true, 일반적인 변수명 false
     */
    private boolean isSystemParameter(String name){
        // Names starting with "_biz_", "_paging_" or "_org_" are framework fields and never become
        // plain parameters.
        boolean flag = false;

        if(name.startsWith("_biz_"))
            return true;
        if(name.startsWith("_paging_"))
            return true;
        if(name.startsWith("_org_"))
            return true;
        if(name.startsWith("_biz_op_code"))
            return true;

        return flag;
    }
    
	/**
	 * Subclasses supply parameter access. removeParameter is called after each consumed
	 * definition, column or flag field.
	 */
	protected abstract String[] getParamNames(HttpServletRequest httpRequest);
	protected abstract String getParamValue(HttpServletRequest httpRequest, String name);
	protected abstract String[] getParamValues(HttpServletRequest httpRequest, String name);
	protected abstract void removeParameter(HttpServletRequest httpRequest, String name);
}
