package com.torritor.frameplus.app.code;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.log.FramePlusLogManager;

import java.util.Hashtable;

/**
 * DB에서 읽어온 Code테이블 데이터를 전역적으로 사용할수 있도록 처리하는 클래스 
 *
 */
public class CodeManager {
    /**
     * CodeManager 객체 
     */
    private static CodeManager m_instance;
    
	/**
	 * CodeDAO 객체 
	 */
    private CodeDAO m_dao = null;

	/**
	 * DataWindow 컬렉션 
	 */
    private volatile Hashtable m_map = null;

    static {
    	m_instance = new CodeManager();
    }
    
	/**
	 * 생성자 
	 */
    private CodeManager() {
    	m_dao = null;
    	m_map = new Hashtable();
    	try {
    		load();
    	} catch (FramePlusException fpEx) {
    		FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(), fpEx);
    	}
    }

	/**
	 * Code 매니저 
	 * @return CodeManager 
	 */
    public static CodeManager getInstance() {
        return m_instance;
    }

	/**
	 * CodeDAO를 통해 DB테이블에서 값을 가져와 전역적으로 사용할수 있게 가공처리
	 * @throws FramePlusException 
	 */
    private void load()
        throws FramePlusException {
        m_dao = null;
        m_dao = new CodeDAO();
        FramePlusLogManager.getConfigurationLogger().info("[CodeManager] Loading all codes...");
        
        Hashtable codes = new Hashtable();
        DataWindow dw_group = null;
        DataWindow dw_code = null;
        
        dw_group = m_dao.getCodeGroup();
        dw_code = m_dao.getCode();
        
        DataWindow tmp = null;
        for (int i=0; i<dw_group.getRowCount(); i++) {
        	tmp = new DataWindow();
			for (int j=0; j<dw_code.getRowCount(); j++) {
            	if (dw_group.get(i, 0).equals(dw_code.get(j,2))) {
					tmp.addRow(dw_code.getRow(j));
				}
			}
			
			tmp.setColumnName (dw_code.getColumnNames());
			codes.put(dw_group.getObject(i,0), tmp );
        }
        m_map = codes;
        
		FramePlusLogManager.getConfigurationLogger().info("[CodeManager] The total of " +dw_code.getRowCount()+" cods were loaded.");
    }

	/**
	 * CodeDAO를 통해 DB테이블에서 값을 가져와 전역적으로 사용할수 있게 가공처리
	 */
    public void reload() {
        try {
        	FramePlusLogManager.getConfigurationLogger().info("[CodeManager] Reloading all codes ...");

        	load();
            
        	FramePlusLogManager.getConfigurationLogger().info("[CodeManager] Reloading all codes is completed.");
		} catch (FramePlusException fpEx) {
		    FramePlusLogManager.getConfigurationLogger().error(fpEx.getMessage(), fpEx);
		}  
    }

	/**
	 * 그룹코드를 이용하여 해당 그룹의 코드리스트를 DataWindow로 제공한다
	 * @param grpCd 그룹코드
	 * @return 코드정보를 담은 DataWindow
	 */
    public DataWindow getCodeList(String grpCd) {
		DataWindow dwTmp = null;
		Hashtable map = m_map;

    	if (map.containsKey(grpCd)) {
			dwTmp = (DataWindow) map.get(grpCd);
			dwTmp.setName("dw_00");
    	}
        return dwTmp;
    }
}
