package com.torritor.frameplus.util.datawindow;

import com.torritor.frameplus.core.DataWindow;

import java.util.ArrayList;
import java.util.List;

public class DataWindowUtil {
	private DataWindow m_dw = null;
	
	public DataWindowUtil(DataWindow dw) {
		m_dw = dw;
	}
	
	/**
	 * 지정한 컬럼에 해당 값이 존재하면 true, 없으면 false....
	 * 
	 * @param columnIndex
	 * @param arg
	 * @return
	 */
	public boolean isExist(int columnIndex, String arg) {
		if (m_dw != null) {
			for (int rowIndex = 0; rowIndex < m_dw.getRowCount(); rowIndex++) {
				// arg must not be null once any row exists. A cell matches only if it is a String
				// equal to arg.
				if (arg.equals(m_dw.getObject(rowIndex, columnIndex))) 
					return true;
			}
		} else return false;
		
		return false;
	}

	/**
	 * 지정한 컬럼명에 해당 값이 몇 번째 Row에 존재하는가?
	 * 
	 * @param columnName
	 * @param arg
	 * @param startRowIndex
	 * @param endRowIndex
	 * @return
	 */
	public int[] getRowIndex(String columnName,
									String arg,
									int startRowIndex,
									int endRowIndex) {
		List rowIndex = null;
		int[] returnRowIndex = null;
		int columnIndex = -1;		
		
		if (m_dw != null) {
			rowIndex = new ArrayList();
			columnIndex = m_dw.getColumnIndex(columnName);				
			int rowCount = m_dw.getRowCount();
			// Out-of-range bounds are clamped, and endRowIndex is inclusive.
			if (startRowIndex < 0)  startRowIndex = 0;
			if (endRowIndex >= rowCount) endRowIndex = rowCount - 1;
			
			// An index of -1 is treated as no such column, and null is returned.
			if (columnIndex != -1) {
				for (int i = startRowIndex; i <= endRowIndex; i++) {
					if (arg.equals(m_dw.getObject(i, columnIndex))) {
						rowIndex.add(new Integer(i));
					}
				}
				
				if (rowIndex != null) {
					// No matching row gives an empty array, not null.
					returnRowIndex = new int[rowIndex.size()];
					for (int i = 0; i < rowIndex.size(); i++) {
						returnRowIndex[i] = Integer.parseInt(rowIndex.get(i).toString());
					}
				}
				
				return returnRowIndex;	
			} else {
				return returnRowIndex;
			}
		} else {
			return returnRowIndex;
		}		
	}
	
	/**
	 * 지정한 컬럼명에 해당 값이 몇 번째 Row에 존재하는가?
	 * 
	 * @param columnName
	 * @param arg
	 * @return
	 */
	public int[] getRowIndex(String columnName, String arg) {
		// Passing getRowCount() as the end is safe because it is clamped to the last row.
		if (m_dw != null)
			return getRowIndex(columnName, arg, 0, m_dw.getRowCount());
		else 
			return null;
	}
}
