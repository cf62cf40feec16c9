/*
 * Walks the rows of a DataWindow, optionally only those whose row flag equals a given string, and
 * reads column values from the current row. The cursor starts before the first row, so next() must
 * be called and return true before any getter is used.
 */
package com.torritor.frameplus.util.datawindow;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.core.IFlagSet;

public class DefaultFlagSetImpl implements IFlagSet {
	private DataWindow m_dw = null;
	private String m_flag = null;
	private int m_cursor = -1;
	
	public DefaultFlagSetImpl(DataWindow dw, String flag) {
		m_dw = dw;
		m_flag = flag;
	}
	
	public boolean next() {
		m_cursor++;
		int rowCount = m_dw.getRowCount();
		
		// A null flag turns off filtering, so every row is visited.
		if (m_flag != null) {
			while (m_cursor < rowCount && !(m_flag.equals(m_dw.getFlag(m_cursor)))) m_cursor++;
		}
		
		if (m_cursor >= rowCount)
			return false;
		else
			return true;
	}
	
	public String get(int columnIndex) {
		return m_dw.get(m_cursor, columnIndex);
	}

	public Object getObject(int columnIndex) {
		return m_dw.getObject(m_cursor, columnIndex);
	}	
	
	public String get(String columnName) {
		return m_dw.get(m_cursor, columnName);
	}

	public Object getObject(String columnName) {
		return m_dw.getObject(m_cursor, columnName);
	}

    public String toString() {
        return "com.torritor.frameplus.util.datawindow.DefaultFlagSet";
    }
	
}
