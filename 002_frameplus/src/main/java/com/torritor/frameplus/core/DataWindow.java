package com.torritor.frameplus.core;

import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.dataplus.exception.DataPlusException;
import com.torritor.frameplus.dataplus.log.DataFileLogger;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.util.StringConvUtil;
import com.torritor.frameplus.util.StringUtil;
import com.torritor.frameplus.util.datawindow.DefaultFlagSetImpl;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DataWindow는 웹 애플리케이션 개발시 주로 사용되는 2차원의 데이터 구조를 처리하기 위해 제작되었다.
 * 각 행의 상태를 판단하기 위해 행에 대한 Row Flag를 세팅하는 Private Member Field를 두어 변경을 처리한다.
 */
@SuppressWarnings("unchecked")
public class DataWindow implements Serializable {

	/** set(ResultSet) 수행 중 최대 fetch 건수를 넘어 중단되었는지 여부 */
	private boolean isOverflow = false;
	private final static long serialVersionUID = -5817577330513916606L;
	/** version */
	public final static String          version        = "1.0";
	/** null 대신 저장되는 값 */
	public final static String          NULL_VALUE     = "";
	/** 기본 row flag 값 */
	public final static String          DEFAULT_FLAG   = "N";
	/** DataWindow Name */
	private String                      m_dwName       = null;
	/** DataWindow Data */
	private List						m_rowList	   = null;
	/** column 명 (Used in db fetch) */
	private List                        m_columnName   = null;
	/** DataWindow row flag list */
	private List                        m_flagList	   = null;

	// for page processing attributies...
	/** page 처리 여부 */
	private boolean                     isPageProcess  = false;
	/** page 당 DB fetch 건수 */
	private int                         ds_fetch_count = 200;
	/** page index */
	private int                         page_idx       = 1;
	/** row index */
	private int                         row_idx        = 0;
	/** 데이터 조회시 trim 여부 */
	private boolean                     m_trimFlag     = true;
	/** 전체 row 건수 */
	private int                         total_row_count   = 0;
	/** 다음 page 존재 여부 */
	private boolean                     hasNextPage = false;

	// ////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR ZONE.
	// ////////////////////////////////////////////////////////////////////////////
	/** 지정한 이름으로 빈 DataWindow를 생성한다. */
	public DataWindow(String dwName) {
		super();
		m_dwName    = dwName;
		m_rowList   = new ArrayList();
		m_columnName    = new ArrayList();
		m_flagList  = new ArrayList();
	}

	/** name="dw_00"으로 빈 DataWindow를 생성한다. */
	public DataWindow() {
		this("dw_00");
	}

	/** 지정한 크기와 이름으로 NULL_VALUE가 채워진 DataWindow를 생성한다. */
	public DataWindow(int row, int column, String dwName) {
		this();
		fillWithDefaultValue(row, column,  NULL_VALUE);
		// fillWithDefaultValue calls clear(), which nulls the name, so the name is set afterwards.
		m_dwName   = dwName;
	}

	/**
	 * Construct a new data window with specified 'String' data array.
	 * @param dw data array that have format as two dimension row,column array
	 */
	public DataWindow(String[][] dw) {
		this(dw, "dw_00");
	}

	/**
	 * Construct a new data window with specified 'String' data array and name.
	 * @param dw data array that have format as two dimension row,column array
	 * @param dwName datawindow name
	 */
	public DataWindow(String[][] dw, String dwName) {
		this(dwName);
		// clear() sets the name to null, so the name is assigned again after it.
		clear();
		m_dwName = dwName;
		if (dw == null)
			return;

		// The column count is taken from the first row. Values past that width in later rows are
		// not copied.
		int rowSize = dw.length;
		int colSize = (rowSize == 0) ? 0 : dw[0].length;

		for (int i = 0; i < rowSize; i++) {
			ArrayList row = new ArrayList();
			for (int j = 0; j < colSize; j++) {
				row.add(j < dw[i].length ? dw[i][j] : NULL_VALUE);
			}
			row.trimToSize();
			m_rowList.add(row);
			m_flagList.add(DEFAULT_FLAG);
		}
		((ArrayList)m_rowList).trimToSize();
		((ArrayList)m_flagList).trimToSize();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// BUSINESS METHOD ZONE.
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * set(ResultSet) 수행 중 Database.FetchMaxSize에 설정된 최대값을 넘어
	 * fetch가 중단되었으면 true.
	 */
	public boolean getOverflow() {
		return isOverflow;
	}
	/** 기존 내용을 지우고 rowSize * columnSize 크기를 지정한 값으로 채운다. */
	public void fillWithDefaultValue(int rowSize, int columnSize, String defaultValue) {
		// Existing data, names and the name are dropped first. The result always has one 'N' flag
		// per row.
		clear();
		for (int i = 0; i < rowSize; i++) {
			ArrayList row = new ArrayList();
			for (int j = 0; j < columnSize; j++) {
				row.add(defaultValue);
			}
			row.trimToSize();
			m_rowList.add(row);
			m_flagList.add(DEFAULT_FLAG);
		}
		((ArrayList)m_rowList).trimToSize();
		((ArrayList)m_flagList).trimToSize();
	}

	/** Data, column 명, flag, 이름을 모두 초기화한다. */
	public void clear() {
                // Resets everything including the name, which becomes null. Trim mode goes back to
                // true and the overflow flag to false.
                m_rowList.clear();
                m_columnName.clear();
		m_flagList.clear();
		m_dwName = null;
		m_trimFlag = true;
		isOverflow =  false;
	}

	/** Data와 flag만 초기화하고 column 명은 유지한다. */
	public void clearData(){
		// The DataWindow name, column names and overflow flag are kept. Trim mode goes back to
		// true.
		m_rowList.clear();
		m_flagList.clear();
		m_trimFlag = true;
	}

	/** DataWindow 이름 설정. */
	public void setName(String dwName) {
		this.m_dwName = dwName;
	}

	/** DataWindow 이름 */
	public String getName() {
		return m_dwName;
	}

	// /////////// Row ///////////

	// ADD ZONE.


	/**
	 * Appends new row.
	 * @param row String[]
	 */
	public boolean addRow(String[] row) {
		return addRow(getRowCount(), row);
	}

	/**
	 * Appends new row.
	 * @param row Object[]
	 * @see #addRow(int rowIndex,Object[] row)
	 */
	public boolean addRow(Object[] row) {
		return addRow(getRowCount(), row);
	}
	/**
	 * Inserts new row at specific index.
	 * 행이 column 수보다 짧으면 "" 로 채우고, 길면 기존 행들의 column을 늘린다.
	 * null 값은 "" 로 저장되고 flag는 'N' 으로 설정된다.
	 * @param rowIndex row index
	 * @param row String[]
	 */
	public boolean addRow(int rowIndex, String[] row) {
		if (row == null || row.length == 0)
			return false;
		int rowCount = getRowCount();
		if (rowIndex < 0 || rowIndex > rowCount)
			return false;

		int rowSize = row.length;

		// 첫 행이면 그대로 추가
		if (rowCount == 0) {
			List rowList = new ArrayList();
			for (int i = 0; i < rowSize; i++) {
				// null cells are overwritten with NULL_VALUE in the caller's array itself, not
				// only in the stored row.
				if (row[i] == null)
					row[i] = NULL_VALUE;
				rowList.add(row[i]);
			}
			m_rowList.add(rowList);
			m_flagList.add(DEFAULT_FLAG);
			return true;
		}
		// column 수를 맞춘 뒤 삽입
		else {
			// Rows are kept the same width. A short row is padded with "". A long row first widens
			// every existing row with "". Example: 2 columns and a 4-value row give each existing
			// row 2 extra "" cells.
			if (getColumnCount() > row.length)
				row = (String[]) getFixSizedObjectArray(row, getColumnCount());
			else if (getColumnCount() < row.length)
				extendColumnSize(row.length - getColumnCount());

			List insert = new ArrayList();
			for (int i = 0; i < row.length; i++) {
				if (row[i] == null)
					row[i] = NULL_VALUE;
				insert.add(row[i]);
			}
			m_rowList.add(rowIndex, insert);
			m_flagList.add(rowIndex, DEFAULT_FLAG);
		}
		return true;
	}
	/**
	 * Inserts new row at specific index.
	 * 행이 column 수보다 짧으면 "" 로 채우고, 길면 기존 행들의 column을 늘린다.
	 * flag는 'N' 으로 설정된다.
	 * @param rowIndex row index
	 * @param row Object[]
	 * @see #addRow(int rowIndex,String[] row)
	 */
	public boolean addRow(int rowIndex, Object[] row) {
		if (row == null || row.length == 0)
			return false;
		int rowCount = getRowCount();
		if (rowIndex < 0 || rowIndex > rowCount)
			return false;

		int rowSize = row.length;

		// 첫 행이면 그대로 추가
		if (rowCount == 0) {
			List rowList = new ArrayList();
			for (int i = 0; i < rowSize; i++)
				rowList.add(row[i]);
			m_rowList.add(rowList);
			m_flagList.add(DEFAULT_FLAG);
			return true;
		}
		// column 수를 맞춘 뒤 삽입
		else {
			if (getColumnCount() > row.length)
				row = (Object[]) getFixSizedObjectArray(row, getColumnCount());
			else if (getColumnCount() < row.length)
				extendColumnSize(row.length - getColumnCount());

			List insert = new ArrayList();
			for (int i = 0; i < row.length; i++)
				insert.add(row[i]);
			m_rowList.add(rowIndex, insert);
			m_flagList.add(rowIndex, DEFAULT_FLAG);
		}
		return true;
	}

	/**
	 * Replaces row data at specific index, keeping its flag.
	 * @param rowIndex row index
	 * @param row String[]
	 * @see #addRow(int rowIndex,String[] row)
	 */
	public boolean setRow(int rowIndex, String[] row) {
		// The flag is read first because removeRows drops it and addRow resets it to 'N'. It is
		// restored after the new row is in place.
		String flag = getFlag(rowIndex);
		if (!removeRows(rowIndex, rowIndex)) return false;
		if (!addRow(rowIndex, row)) return false;
		setFlag(rowIndex, flag);
		return true;
	}
	/**
	 * Replaces row data at specific index, keeping its flag.
	 * @param rowIndex row index
	 * @param row Object[]
	 * @see #addRow(int rowIndex,Object[] row)
	 */
	public boolean setRow(int rowIndex, Object[] row) {
		String flag = getFlag(rowIndex);
		if (!removeRows(rowIndex, rowIndex)) return false;
		if (!addRow(rowIndex, row)) return false;
		setFlag(rowIndex, flag);
		return true;
	}

	/** 주어진 list를 그대로 행으로 추가한다. column 수는 검사하지 않는다. */
	public boolean addRowList(ArrayList row) {
		if (row == null || row.size() < 1)
			return false;
			
		// The list itself is stored, not a copy, and its width is not checked against the other
		// rows. Later changes to it show in this DataWindow.
		m_rowList.add(row);
		m_flagList.add(m_rowList.size()-1, DEFAULT_FLAG);
		return true;
	}

	// REMOVE ZONE.


	/**
	 * Removes row data at specific index.
	 * @param rowIndex row index
	 */
	public boolean removeRow(int rowIndex) {
		return removeRows(rowIndex, rowIndex);
	}

	/**
	 * Removes row data at specific range index.
	 * @param fromIndex
	 * @param toIndex
	 */
	public boolean removeRows(int fromIndex, int toIndex) {
		if (fromIndex > toIndex)
			return false;
		if (fromIndex < 0 || fromIndex >= this.getRowCount())
			return false;
		if (toIndex < 0 || toIndex >= this.getRowCount())
			return false;
		// Removing from the highest index down keeps the lower indices valid. Removing 1..3 from 5
		// rows deletes index 3, then 2, then 1, leaving rows 0 and 4. The row and flag lists
		// shrink together, which keeps them index-aligned.
		for (int i = toIndex; i >= fromIndex; i--) {
			m_rowList.remove(i);
			m_flagList.remove(i);
		}
		return true;
	}

	// QUERY ZONE.


	/**
	 * Gets data window row count
	 * @return Returns data window row count.
	 */
	public int getRowCount() {
		return m_rowList.size();
	}

	/**
	 * Gets data row at specific row index.
	 * @param rowIndex Row index(start '0' index)
	 */
	public String[] getRow(int rowIndex) {
		String retStr[];
		// An index out of range yields an empty array. Non-String cells are converted by
		// getCellString, and trimming follows the trim mode.
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			List tmpList = (List) m_rowList.get(rowIndex);
			retStr = new String[tmpList.size()];
			int tmpSize = tmpList.size();
			Object cell = null;
			
			// String 변환은 getCellString으로 한다.
			for (int i = 0; i < tmpSize; i++) {
				cell = tmpList.get(i);
				retStr[i] = this.getCellString(cell);	
			}
			if(m_trimFlag)retStr = StringUtil.trimedStringArray(retStr);
		} else			
			retStr = new String[]{};
		return retStr;
	}
	/**
	 * Gets data row list at specific row index.
	 * @param rowIndex Row index(start '0' index)
	 */
	public ArrayList getRowList(int rowIndex) {
		// The live row list is returned, so changes to it change this DataWindow. An index out of
		// range throws from ArrayList.get.
		ArrayList retList = (ArrayList)m_rowList.get(rowIndex);
		return retList;
	}

	/**
	 * Gets data row objects at specific row index.
	 * @param rowIndex Row index(start '0' index)
	 */
	public Object[] getRowObject(int rowIndex) {
		Object[] retObj;
		// An index out of range returns a zero-length String[] typed as Object[].
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			List tmpList = (List) m_rowList.get(rowIndex);
			retObj = new Object[tmpList.size()];
			int tmpSize = tmpList.size();
			for (int i = 0; i < tmpSize; i++)
				retObj[i] = tmpList.get(i);
		} else
			retObj = new String[]{};
		return retObj;
	}

	// /////////// Column ///////////


	// ADD ZONE.


	/**
	 * Appends new column.
	 * @param column String[]
	 */
	public boolean addColumn(String[] column) {
		return addColumn(getColumnCount(), (Object[]) column);
	}
	/**
	 * Appends new column.
	 * @param column Object[]
	 */
	public boolean addColumn(Object[] column) {
		return addColumn(getColumnCount(), column);
	}
	/**
	 * Inserts new column at the index of the named column.
	 * @param columnName column 명
	 * @param column String[]
	 */
	public boolean addColumn(String columnName, String[] column) {
		return addColumn(getColumnIndex(columnName), (Object[]) column);
	}
	/**
	 * Inserts new column at the index of the named column.
	 * @param columnName column 명
	 * @param column Object[]
	 */
	public boolean addColumn(String columnName, Object[] column) {
		return addColumn(getColumnIndex(columnName), column);
	}
	/**
	 * Inserts new column at specific index.
	 * @param columnIndex column index
	 * @param column String[]
	 */
	public boolean addColumn(int columnIndex, String[] column) {
		return addColumn(columnIndex, (Object[]) column);
	}

	/**
	 * Inserts new column at specific index.
	 * column이 row 수보다 짧으면 "" 로 채우고, 길면 row를 늘린다.
	 * @param columnIndex column index
	 * @param column Object[]
	 */
	public boolean addColumn(int columnIndex, Object[] column) {
		if (column == null || column.length == 0)
			return false;
		if (columnIndex < 0 || columnIndex > this.getColumnCount())
			return false;

		int colSize = column.length;
		// 비어 있으면 column 값마다 row를 만든다
		if (getColumnCount() == 0) {
			for (int i = 0; i < colSize; i++) {
				List tmpList = new ArrayList();
				tmpList.add(column[i]);
				m_rowList.add(tmpList);
			}
			// Rows were added without flags, so the flag list is rebuilt with one DEFAULT_FLAG per
			// row.
			setFlag(DEFAULT_FLAG);
			return true;
		}

		int rowCnt = getRowCount();
		// A longer column adds rows filled with "" and flag 'N'. A shorter one is padded with ""
		// to the row count.
		if (rowCnt < colSize)
			extendRowSize(colSize - rowCnt);
		else if (rowCnt > colSize)
			column = (Object[]) getFixSizedObjectArray(column, rowCnt);
		for (int i = 0; i < column.length; i++) {
			List row = (List) m_rowList.get(i);
			row.add(columnIndex, column[i]);
		}
		return true;
	}

	/**
	 * Sets column values at specific column.
	 * @param columnName column 명
	 * @param column String[]
	 */
	public boolean setColumn(String columnName, String[] column) {
		return setColumn(getColumnIndex(columnName), (Object[]) column);
	}
	/**
	 * Sets column values at specific column.
	 * @param columnName column 명
	 * @param column Object[]
	 */
	public boolean setColumn(String columnName, Object[] column) {
		return setColumn(this.getColumnIndex(columnName), column);
	}
	/**
	 * Sets column values at specific column.
	 * @param columnIndex column index
	 * @param column String[]
	 */
	public boolean setColumn(int columnIndex, String[] column) {
		return setColumn(columnIndex, (Object[]) column);
	}

	public boolean setColumn(int columnIndex, Object[] column) {
		// The name is read first because removeColumns drops it. addColumnName then puts it back
		// at the same position.
		String colName = this.getColumnName(columnIndex);
		if (!removeColumns(columnIndex, columnIndex)) return false;
		if (!addColumn(columnIndex, column)) return false;
		if (colName != null) {
			addColumnName(columnIndex, colName);
		}
		return true;
	}
	
	// REMOVE ZONE.


	/**
	 * Removes column data of the named column.
	 * @param columnName column 명
	 */
	public boolean removeColumn(String columnName) {
		return removeColumns(getColumnIndex(columnName), getColumnIndex(columnName));
	}
	/**
	 * Removes column data at specific index.
	 * @param columnIndex column index
	 */
	public boolean removeColumn(int columnIndex) {
		return removeColumns(columnIndex, columnIndex);
	}
	/**
	 * Removes column data at specific range index.
	 * @param fromIndex
	 * @param toIndex
	 */
	public boolean removeColumns(int fromIndex, int toIndex) {
		if (fromIndex > toIndex)
			return false;
		if (fromIndex < 0 || fromIndex >= getColumnCount())
			return false;
		if (toIndex < 0 || toIndex >= getColumnCount())
			return false;
		// remove row data...
		int rowCnt = this.getRowCount();
		List rowList = null;
		for (int i = 0; i < rowCnt; i++) {
			rowList = (List) m_rowList.get(i);
			// Removing in descending order keeps the lower column positions stable while the range
			// is removed.
			for (int j = toIndex; j >= fromIndex; j--)
				rowList.remove(j);
		}
		// remove column name data...
		if (toIndex < m_columnName.size()) {
			for (int j = toIndex; j >= fromIndex; j--)
				m_columnName.remove(j);
		}
		
		// column이 모두 제거되면 빈 row와 flag, column 명도 지운다
		if (getColumnCount() == 0 && m_rowList.size() > 0) {
			m_rowList.clear();
			m_flagList.clear();
			m_columnName.clear();
		}
		return true;
	}

	// QUERY ZONE.



	/**
	 * Gets column count.
	 * @return Returns data window column count, or if column has no data, returns 0.
	 */
	public int getColumnCount() {
		// The width is taken from row 0 only. Every method that changes data keeps all rows the
		// same width so this holds.
		if (m_rowList.size() == 0)
			return 0;
		else
			return ((List)m_rowList.get(0)).size();
	}

	/**
	 * Gets column values at specific named column.
	 * @param columnName column 명
	 */
	public String[] getColumn(String columnName) {
		return getColumn(getColumnIndex(columnName));
	}
	/**
	 * Gets column objects at specific named column.
	 * @param columnName column 명
	 */
	public Object[] getColumnObject(String columnName) {
		return getColumnObject(getColumnIndex(columnName));
	}
	
	/**
	 * Gets column values at specific column index.
	 * @param columnIndex column index
	 */
	public String[] getColumn(int columnIndex) {
		String[] retData;
		
		if (columnIndex >= 0 && columnIndex < getColumnCount()) {
			retData = new String[getRowCount()];
			int retSize = retData.length;
			List row = null;
			
			for (int i = 0; i < retSize; i++) {
				row = (List)m_rowList.get(i);
				Object cell = row.get(columnIndex);
				retData[i] = this.getCellString(cell);
			}
			if(m_trimFlag) retData = StringUtil.trimedStringArray(retData);
		} else
			retData = new String[]{};
		return retData;
	}
	/**
	 * Gets column objects at specific column index.
	 * @param columnIndex column index
	 */
	public Object[] getColumnObject(int columnIndex) {
		Object[] retData;
		if (columnIndex >= 0 && columnIndex < this.getColumnCount()) {
			retData = new Object[this.getRowCount()];
			int retSize = retData.length;
			List row = null;
			for (int i = 0; i < retSize; i++) {
				row = (List)m_rowList.get(i);
				retData[i] = row.get(columnIndex);
			}
		} else
			retData = new String[]{};
		return retData;
	}

	/**
	 * column 명을 모두 새로 설정한다. 중복된 이름이 있으면 false를 반환한다.
	 * @param columnName column 명 배열
	 */
	public boolean setColumnName(String[] columnName) {
		if (columnName == null || columnName.length == 0)
			return false;
		// Existing names are cleared before checking. On a duplicate it returns false with only
		// the names before it kept. contains() is case-sensitive, while getColumnIndex ignores
		// case and returns the first match.
		m_columnName.clear();
		int colSize = columnName.length;
		for (int i = 0; i < colSize; i++) {
			if (m_columnName.contains(columnName[i]))
				return false;
			else
				m_columnName.add(columnName[i]);
		}
		return true;
	}

	/**
	 * column 명을 끝에 추가한다.
	 * @param columnName column 명
	 */
	public boolean addColumnName(String columnName) {
		return addColumnName(m_columnName.size(), columnName);
	}

	/**
	 * column 명을 지정한 위치에 추가한다. null 이거나 이미 있는 이름이면 false.
	 * @param columnNameIndex column 명 index
	 * @param columnName column 명
	 */
	public boolean addColumnName(int columnNameIndex, String columnName) {
		if (columnName == null)
			return false;
		if (columnNameIndex < 0 || columnNameIndex > m_columnName.size())
			return false;

		if (m_columnName.contains(columnName))
			return false;
		  m_columnName.add(columnNameIndex, columnName);
		return true;
	}

	/**
	 * column 명을 변경한다.
	 * @param oldColumnName 기존 column 명
	 * @param newColumnName 새 column 명
	 */
	public boolean setColumnName(String oldColumnName, String newColumnName) {
		return setColumnName(this.getColumnIndex(oldColumnName), newColumnName);
	}

	/* 지정한 index의 column 명을 변경한다. */
	public boolean setColumnName(int columnNameIndex, String columnName) {
		if (columnName == null)
			return false;
		   // The duplicate check runs before the old name is removed, so renaming a column to its
		   // current name returns false.
		   if (m_columnName.contains(columnName))
			return false;
		if (!removeColumnName(columnNameIndex))
			return false;
		   m_columnName.add(columnNameIndex, columnName);
                return true;
	}

        private void setColumnName(ResultSetMetaData rsmd, int column_cnt)
        throws SQLException {
                m_columnName.clear();
                for( int i=1; i <= column_cnt; i++ ) {
                    // JDBC columns are 1-based. Labels are upper-cased, and getColumnIndex ignores
                    // case on lookup.
                    m_columnName.add(rsmd.getColumnLabel(i).toUpperCase());
                }
                ((ArrayList)m_columnName).trimToSize();
        }


	/**
	 * Removes column name of the named column. column data는 유지된다.
	 * @param columnName column 명
	 */
	public boolean removeColumnName(String columnName) {
		return removeColumnName(this.getColumnIndex(columnName));
	}

	public boolean removeColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= m_columnName.size())
			return false;
		m_columnName.remove(columnIndex);
		return true;
	}

	public boolean removeColumnNames(int fromIndex, int toIndex) {
		if (fromIndex > toIndex)
			return false;
		if (fromIndex < 0 || fromIndex >= m_columnName.size())
			return false;
		if (toIndex < 0 || toIndex >= m_columnName.size())
			return false;
		for (int i = toIndex; i >= fromIndex; i--)
			m_columnName.remove(i);
		return true;
	}

	/**
	 * column 명으로 column index를 구한다. 대소문자는 구분하지 않는다.
	 * @param columnName column 명
	 * @return column index, 없거나 null 이면 -1
	 */
	public int getColumnIndex(String columnName) {
		// Returns -1 for no match. Index-based methods with range checks then return false or an
		// empty result, while setObject and get(int,int) throw.
		if (columnName == null)
			return -1;
		int colSize = m_columnName.size();

		String name = null;
		for (int i = 0; i < colSize; i++) {
			name = (String) m_columnName.get(i);
			if (columnName.equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	
	/**
	 * @return column 명 배열
	 */
	public String[] getColumnNames() {
		String[] retStr = new String[m_columnName.size()];
		int retSize = retStr.length;
		for (int i = 0; i < retSize; i++)
			retStr[i] = (String) m_columnName.get(i);
		return retStr;
	}
	/**
	 * @return column 명 개수
	 */
	   public int getColumnNameCount() {
		return m_columnName.size();
	}

	/**
	 * @param columnIndex column index
	 * @return column 명, 범위를 벗어나면 null
	 */
	   public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= m_columnName.size())
			return null;
		else
			return (String) m_columnName.get(columnIndex);
	}

	/**
	 * Set data at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnIndex column index
	 * @param data column row data
	 * @return previous data
	 */
	public Object setObject(int rowIndex, int columnIndex, Object data) {
		// Indices are not range-checked. ArrayList throws IndexOutOfBoundsException, including for
		// the -1 that name-based callers pass for an unknown name.
		List row = (List) m_rowList.get(rowIndex);
		Object retObj = row.set(columnIndex, data);
		return retObj;
	}
	/**
	 * Set data at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnName column name
	 * @param data column row data
	 */
	public Object setObject(int rowIndex, String columnName, Object data) {
		return setObject(rowIndex, getColumnIndex(columnName), data);
	}
	
	/**
	 * Set data at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnIndex column index
	 * @param data column row data
	 */	
	public Object set(int rowIndex, int columnIndex, Object data) {
		return setObject(rowIndex, columnIndex, data);
	}
	
	/**
	 * Set data at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnName column name
	 * @param data column row data
	 */
	public Object set(int rowIndex, String columnName, Object data) {
		return setObject(rowIndex, getColumnIndex(columnName), data);
	}
	
	/**
	 * Set data at specific rows and columns index. null 은 "" 로 저장된다.
	 * @param rowIndex row index
	 * @param columnIndex column index
	 * @param data column row data
	 */	
	public String set(int rowIndex, int columnIndex, String data) {
		if(data == null)data = "";
		// A null argument is stored as "". The previous value is returned through getCellString,
		// so a previous null comes back as "null".
		return getCellString(setObject(rowIndex, columnIndex, data));
	}

	/**
	 * Set data at specific rows and columns index. null 은 "" 로 저장된다.
	 * @param rowIndex row index
	 * @param columnName column name
	 * @param data column row data
	 */
	public String set(int rowIndex, String columnName, String data) {
		if(data == null)data = "";
		return getCellString(setObject(rowIndex, getColumnIndex(columnName), data));
	}

	/**
	 * ResultSet의 모든 row를 읽어 DataWindow를 채운다.
	 * Database.FetchMaxSize가 설정되어 있으면 그 건수를 넘는 순간 fetch를 중단한다.
	 * @param rs java.sql.ResultSet
	 * @throws SQLException
	 */
	public void set(ResultSet rs) throws SQLException {
		// Rows and flags are cleared here instead of calling clear(), so the name, the trim mode
		// and the overflow flag keep their values.
		m_rowList.clear();
		m_flagList.clear();

		ResultSetMetaData rsmd = rs.getMetaData();
		int column_cnt = rsmd.getColumnCount();

        setColumnName(rsmd, column_cnt);

		// set the maximum count of db fetch
		int max = 1000;
		boolean checkFetchCnt = false;
		FramePlusConfig properties = FramePlusConfig.getInstance();
		String db_fetch_max_size = properties.getProperty("Database.FetchMaxSize");
		// An unset or blank property turns the limit off entirely. A non-numeric value still turns
		// it on, with 1000 as the limit.
		if ( db_fetch_max_size != null && !db_fetch_max_size.trim().equals("") ) {
			checkFetchCnt = true;
			try {
				max = Integer.parseInt(db_fetch_max_size);
			} catch ( NumberFormatException nfE ) {
				max = 1000;
				IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
				log.error(FramePlusLogManager.Category.FRAMEWORK, null, null
						,"FramePlusConfig Database.FetchMaxSize는 Integer여야 한다. default로 "+max+"을 할당합니다.");
			}
		} else {
			checkFetchCnt = false;
		}
		int cnt = 0;
		String[] row = null;
		String data = null;

		while (rs.next()) {
			if ( checkFetchCnt ) {
				// With Database.FetchMaxSize=3, rows 1 to 3 are stored and the loop stops when the
				// 4th row appears. A result of exactly 3 rows never sets isOverflow.
				if ( cnt >= max ) {
					
					// Rows already read stay in the DataWindow. isOverflow stays true until
					// clear() is called, because set(ResultSet) does not reset it.
					isOverflow = true;
					IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
					log.warn(FramePlusLogManager.Category.FRAMEWORK, null, null
							,"Data Fetch시  Database.FetchMaxSize 프라퍼티에 설정된 최대값 "+max+" 이상 실행을 시도하여 중단합니다. 상세 정보는 dataplus_user.log를 참조하세요.");
					// 예외를 던지지 않고 파일 로그에만 기록한다
					try { 
						throw new DataPlusException();
					} catch ( DataPlusException ae ) {
						DataFileLogger fileLogger = DataFileLogger.getInstance();
						Logger logger = fileLogger.getLogger();
						logger.error("프라퍼티에 설정된 최대값 "+max+"이상 실행을 시도하여 중단합니다.", ae);
					}
					break;
				}
				cnt ++;
			}
			row = new String[column_cnt];
			for (int idx = 1; idx <= column_cnt; idx++) {
				data = rs.getString(idx);
				if(data == null)data = "";
				row[idx - 1] = data;
			}
			addRow(row);
		}
		((ArrayList)m_rowList).trimToSize();
		((ArrayList)m_flagList).trimToSize();
	}

	/**
	 * ResultSet에서 지정한 page의 row를 ds_fetch_count 건까지 읽어 DataWindow를 채운다.
	 * page가 범위를 벗어나면 이전 page를 읽는다.
	 * @param rs java.sql.ResultSet
	 * @param pageIndex page index (1부터)
	 * @throws SQLException
	 */
	public void set(ResultSet rs, int pageIndex) throws SQLException {
        m_rowList.clear();
        m_flagList.clear();
        
        ResultSetMetaData rsmd = rs.getMetaData();
        int column_cnt = rsmd.getColumnCount();
        
        // page 시작 위치로 cursor를 이동한다: cursor는 이전 page까지의 row 수
        int cursor = ds_fetch_count * (pageIndex-1);
        
        boolean isRead = true;
        // When the requested page has no first row, it falls back one page. The pageIndex stored
        // at the end is the page actually read, not the one asked for. absolute() needs a
        // scrollable ResultSet under JDBC.
        if ( pageIndex > 1 && !rs.absolute(cursor + 1) ) {
            pageIndex --;
            cursor = ds_fetch_count * (pageIndex-1);
            if ( cursor == 0 )
                rs.absolute(0);	// before the first row
        }
        // The cursor stands on the last row of the previous page, so next() reads the page's first row.
        if ( cursor > 0 )
            isRead = rs.absolute(cursor);
        
        if (isRead) {
            int fetched_row_cnt = 0;
            String[] row = null;
            String data = null;
            while ( fetched_row_cnt < ds_fetch_count && rs.next() ) {
                row = new String[column_cnt];
                for (int idx = 1; idx <= column_cnt; idx++) {
                    Object obj = rs.getObject(idx);
                    ResultSetMetaData rsmeta = rs.getMetaData();
                    int colType = rsmeta.getColumnType(idx);
                    // CLOB cells are read through the character stream in 1024-char chunks. A null
                    // CLOB becomes "". IOException is rethrown as SQLException so the method keeps
                    // its signature.
                    if ( colType == java.sql.Types.CLOB ) { // clob 데이터는 character stream으로 읽는다
                        StringBuffer sb = new StringBuffer();
                        if ( obj != null ) {
                            Reader clobReader = null;
                            try {
                                clobReader = ((Clob)obj).getCharacterStream();
                                char[] buffer = new char[1024];
                                int read = -1;
                                while ( (read = clobReader.read(buffer, 0, 1024)) != -1) {
                                    sb.append(buffer,0,read);
                                }
                            } catch ( IOException e ) {
                                throw new SQLException(e.toString());
                            } finally {
                                if ( clobReader != null ) {
                                    try {
                                        clobReader.close();
                                    } catch ( IOException ce ) {
                                    }
                                }
                            }
                        }
                        data = sb.toString();
                    } else {
                        // Non-CLOB cells use getObject().toString() here, while set(ResultSet)
                        // uses getString(). The text of numbers or dates can therefore differ
                        // between the two fetch paths.
                        if ( obj == null )
                            data = "";
                        else
                            data = obj.toString();
                    }
                    row[idx - 1] = data;
                }
                addRow(row);
                fetched_row_cnt ++;
            }
            // After a full page, one extra next() probes for a following row. Nothing reads the
            // cursor afterwards, so consuming that row loses no data.
            hasNextPage = fetched_row_cnt == ds_fetch_count && rs.next();
        }
        isPageProcess = true;
        // Column names are replaced with the upper-cased labels of this ResultSet.
        setColumnName(rsmd, column_cnt);
        setPageIndex(pageIndex);
        ((ArrayList)m_rowList).trimToSize();
		((ArrayList)m_flagList).trimToSize();
    }
	
	
	/**
	 * 지정한 위치에 null 을 저장한다.
	 * @param rowIndex row index
	 * @param columnIndex column index
	 */
    public void setNull(int rowIndex, int columnIndex) {
        setObject(rowIndex,columnIndex,null);
    }
    
    
    /**
	 * 지정한 위치에 null 을 저장한다.
	 * @param rowIndex row index
	 * @param columnName column name
	 */
    public void setNull(int rowIndex, String columnName) {
        setObject(rowIndex,columnName,null);
    }
    
	/**
	 * Set data array from row 0, column 0.
	 * @param subDw data array
	 */
	public void set(String[][] subDw) {
		set(0, 0, subDw);
	}

	/**
	 * Set data array from specific row, column 0.
	 * @param startRowIdx start row index
	 * @param subDw data array
	 */
	public void setRows(int startRowIdx, String[][] subDw) {
		set(startRowIdx, 0, subDw);
	}

	/**
	 * Set data array from row 0, specific column.
	 * @param startColIdx start column index
	 * @param subDw data array
	 */
	public void setColumns(int startColIdx, String[][] subDw) {
		set(0, startColIdx, subDw);
	}

	/**
	 * Set data array from specific row and column index.
	 * 현재 크기를 넘는 부분은 무시된다.
	 * @param startRowIdx start row index
	 * @param startColIdx start column index
	 * @param subDw data array
	 */
	public void set(int startRowIdx, int startColIdx, String[][] subDw) {
		int orgRowLength = getRowCount();
		int orgColLength = getColumnCount();

		// Only existing cells are overwritten, and the window never grows. The source width comes
		// from subDw[0]. With a 5x4 window, start (3,2) and a 4x4 array, only rows 3-4 and columns
		// 2-3 are written.
		if (orgRowLength <= startRowIdx || orgColLength <= startColIdx
			|| subDw == null)
			return;
		int rowLength = subDw.length;
		int colLength = subDw[0].length;

		int endRowIdx = startRowIdx + rowLength;
		int endColIdx = startColIdx + colLength;

		if (endRowIdx > orgRowLength)
			endRowIdx = orgRowLength;
		if (endColIdx > orgColLength)
			endColIdx = orgColLength;

		for (int i = startRowIdx; i < endRowIdx; i++) {
			ArrayList row = (ArrayList) m_rowList.get(i);
			for (int j = startColIdx; j < endColIdx; j++) {
				row.set(j, subDw[i - startRowIdx][j - startColIdx]);
			}
			m_rowList.set(i, row);
		}
	}

	// /////////// DB page process ///////////
	
	/** @return page 처리 여부 */
	public boolean isPageProcess() {
		return isPageProcess;
	}

	/** @param isPageProcess page 처리 여부 */
	public void setPageProcess(boolean isPageProcess) {
		this.isPageProcess = isPageProcess;
	}

	/**
	 * page 당 fetch 건수를 설정한다. Database.FetchMaxSize(없으면 200)를 넘을 수 없다.
	 * @param ds_fetch_count page 당 fetch 건수
	 */
	public void setDsFetchCount(int ds_fetch_count) {
		// Caps the page size at Database.FetchMaxSize, or at 200 when it is unset, blank or
		// non-numeric. A request for
		// 500 with FetchMaxSize=300 stores 300.
		int max_count = 200;
		FramePlusConfig property = FramePlusConfig.getInstance();
		if ( property != null ) {
			String mcstr = property.getProperty("Database.FetchMaxSize");
			if ( mcstr != null && !mcstr.trim().equals("") ) {
				try {
					max_count = Integer.parseInt(mcstr);
				} catch ( NumberFormatException nfE ) {
					max_count = 200;
				}
			}
		}

		if ( ds_fetch_count > max_count ) {
			ds_fetch_count = max_count;
		}
		this.ds_fetch_count = ds_fetch_count;
	}

	/** @return page 당 fetch 건수 */
	public int getDsFetchCount() {
		return ds_fetch_count;
	}

	/** @param page_index page index */
	public void setPageIndex(int page_index) {
		this.page_idx = page_index;
	}

	/** @return page index */
	public int getPageIndex() {
		return this.page_idx;
	}

	/** @param row_index row index, row 건수를 넘으면 row 건수로 설정 */
	public void setRowIndex(int row_index) {
		// Clamped so the row index never exceeds the row count.
		this.row_idx = (getRowCount() > row_index)? row_index: getRowCount();
	}

	/** @return row index, row 건수를 넘지 않는다 */
	public int getRowIndex() {
		return (this.row_idx > getRowCount())? getRowCount(): this.row_idx;
	}


	/**
	 * Get data string at specific rows and columns index.
	 * page 처리 중이면 범위를 벗어난 row에 대해 null 을 반환한다.
	 * @param rowIndex row index
	 * @param columnIndex column index
	 */
	public String get(int rowIndex, int columnIndex) {
		List row = null;
		String retStr = null;
		
		// In page mode, a row index out of range returns null instead of throwing. The column
		// index is not checked in either mode.
		if (isPageProcess) {
			int ptrIdx = rowIndex;
			if (ptrIdx >= 0 && ptrIdx < getRowCount()) {
				row = (List) m_rowList.get(ptrIdx);
				Object cell = row.get(columnIndex);
				retStr = this.getCellString(cell);			
			} 
		} else {
			row = (List) m_rowList.get(rowIndex);
			Object cell = row.get(columnIndex);
			retStr = this.getCellString(cell);			
		}
		if(m_trimFlag && retStr != null)retStr = retStr.trim();
		return retStr;
	}

	/**
	 * Get data string at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnName column name
	 */
	public String get(int rowIndex, String columnName) {
		return get(rowIndex, getColumnIndex(columnName));
	}
	
	/**
	 * Get object at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnIndex column index
	 */
	public Object getObject(int rowIndex, int columnIndex) {
		List row = null;
		Object retObj = null;
		
		// In page mode, a row out of range yields null. Otherwise List.get throws.
		if (isPageProcess) {
			int ptrIdx = rowIndex;
			Object val = null;
			
			if (ptrIdx >= 0 && ptrIdx < getRowCount()) {
				row = (List) m_rowList.get(ptrIdx);
				val = (Object)row.get(columnIndex);
			} 
			return val;
		} else {
			row = (List) m_rowList.get(rowIndex);
			retObj = row.get(columnIndex);			
		}
		
		return retObj;
	}

	/**
	 * Get object at specific rows and columns index.
	 * @param rowIndex row index
	 * @param columnName column name
	 */
	public Object getObject(int rowIndex, String columnName) {
		return getObject(rowIndex, getColumnIndex(columnName));
	}
	
	
	/**
	 * Get whole data into String[][] data array.
	 */
	public String[][] get() {
		return get(0, getRowCount(), 0, getColumnCount());
	}

	/**
	 * Get rows data into String[][] data array.
	 * @param rowFromIndex start row index
	 * @param rowOffset row count
	 */
	public String[][] getRows(int rowFromIndex, int rowOffset) {
		return get(rowFromIndex, rowOffset, 0, getColumnCount());
	}

	/**
	 * Get columns data into String[][] data array.
	 * @param colFromIndex start column index
	 * @param colOffset column count
	 */
	public String[][] getColumns(int colFromIndex, int colOffset) {
		return get(0, getRowCount(), colFromIndex, colOffset);
	}

	/**
	 * Get data of specific range into String[][] data array.
	 * @param rowFromIndex start row index
	 * @param rowOffset row count
	 * @param colFromIndex start column index
	 * @param colOffset column count
	 * @return data array, 시작 index가 범위를 벗어나면 null
	 */
	public String[][] get(	int rowFromIndex,
							int rowOffset,
							int colFromIndex,
							int colOffset) {

		int orgRowLength = getRowCount();
		int orgColLength = getColumnCount();

		// Returns null when a start index is past the end. Counts beyond the end are cut. With 10
		// rows, rowFromIndex 8 and rowOffset 5 give 2 rows. Cells are not trimmed here, unlike
		// getRow and get(int,int).
		if (rowFromIndex >= orgRowLength || colFromIndex >= orgColLength)
			return null;

		int rowToIndex = rowFromIndex + rowOffset;
		int colToIndex = colFromIndex + colOffset;

		if (rowToIndex > orgRowLength)
			rowToIndex = orgRowLength;
		if (colToIndex > orgColLength)
			colToIndex = orgColLength;

		String[][] arr = new String[rowToIndex - rowFromIndex][colToIndex - colFromIndex];
		for (int i = rowFromIndex; i < rowToIndex; i++) {
			ArrayList row = (ArrayList) m_rowList.get(i);
			for (int j = colFromIndex; j < colToIndex; j++) {
				arr[i - rowFromIndex][j - colFromIndex] = getCellString(row.get(j));
			}
		}
		return arr;
	}

	/**
	 * 지정한 row의 flag를 설정한다. null 이면 'N'.
	 * @param rowIndex row index
	 * @param flag row flag
	 */
	
	public boolean setFlag(int rowIndex, String flag) {
		if (rowIndex < 0 || rowIndex >= m_flagList.size())
			return false;
		if(flag == null)flag ="N";
		m_flagList.set(rowIndex, flag);
		return true;
	}

	/**
	 * 모든 row의 flag를 설정한다. null 이면 'N'.
	 * @param flag row flag
	 */
	 public void setFlag(String flag) {
		// Rebuilds the flag list with one entry per row, so it also repairs a flag list of the
		// wrong length.
		if (getRowCount() == 0)
			return;
		if(flag == null) flag = "N";
		m_flagList.clear();
		int rowCnt = getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			m_flagList.add(flag);
		}
	 }

	/**
	 * row flag들을 설정한다. 부족한 row는 DEFAULT_FLAG로 채운다.
	 * @param flag String[]
	 */
	public void setFlags(String[] flag) {
		if (getRowCount() == 0 || flag == null)
			return;

		m_flagList.clear();
		// A shorter array is padded with DEFAULT_FLAG. Entries past the row count are ignored.
		// Example: 5 rows and 3 flags give those 3 plus 'N','N'.
		if (getRowCount() > flag.length) {
			int flagSize = flag.length;
			for (int i = 0; i < flagSize; i++) {
				m_flagList.add(flag[i]);
			}
			// 나머지 row는 기본 flag
			int cnd = this.getRowCount() - flagSize;
			for (int i = 0; i < cnd; i++) {
				m_flagList.add(DEFAULT_FLAG);
			}
		} else {
			int rowCnt = this.getRowCount();
			for (int i = 0; i < rowCnt; i++) {
				m_flagList.add(flag[i]);
			}
		}
	}

	/**
	 * @param rowIndex row index
	 * @return row flag, 범위를 벗어나면 DEFAULT_FLAG
	 */
	public String getFlag(int rowIndex) {
		// A row index out of range yields DEFAULT_FLAG, never null.
		if (rowIndex < 0 || rowIndex >= m_flagList.size())
			return DEFAULT_FLAG;
		return (String) m_flagList.get(rowIndex);
	}

	/** @return 모든 row flag 배열 */
	public String[] getFlags() {
		int flagSize = m_flagList.size();
		if(flagSize == 0)return new String[]{};
		String[] retStr = new String[flagSize];
		for (int i = 0; i < flagSize; i++) {
			retStr[i] = (String) m_flagList.get(i);
		}
		return retStr;
	}

	/**
	 * Get Specific Size Object Array from object array.
	 * length '5', object array data '"A","B","C"'->'"A","B","C","",""'
	 * length '3', object array data '"A","B","C","D","E"'->'"A","B","C"'
	 * @param data object array data
	 * @param length result length
	 */
	private Object[] getFixSizedObjectArray(Object[] data, int length) {
		Object[] retObj = null;

		// The runtime array type is preserved, so the cast back to String[] in addRow(int,
		// String[]) does not fail.
		if (data instanceof String[])
			retObj = new String[length];
		else
			retObj = new Object[length];

		int i = 0;
		int minLen = Math.min(length, data.length);
		for (;i < minLen; i++)
			retObj[i] = data[i];
		if (length > data.length) {
			for (; i < length; i++)
				retObj[i] = NULL_VALUE;
			return retObj;
		} else
			return retObj;
	}

	/**
	 * Extend column size of DataWindow by specific length
	 * @param length column extend size
	 */
	private void extendColumnSize(int length) {
		// Every existing row gets length "" cells appended at the end.
		int rowCnt = getRowCount();
		List rowList = null;

		for (int i = 0; i < rowCnt; i++) {
			rowList = (List) m_rowList.get(i);
			for (int j = 0; j < length; j++)
				rowList.add(NULL_VALUE);
		}
	}

	/**
	 * Extend row size of DataWindow by specific length
	 * @param length row extend size
	 */
	private void extendRowSize(int length) {
		List row = null;
		int colCnt = 0;
		for (int i = 0; i < length; i++) {
			row = new ArrayList();
			colCnt = getColumnCount();
			for (int j = 0; j < colCnt; j++)
				row.add(NULL_VALUE);
			m_rowList.add(row);
			m_flagList.add(DEFAULT_FLAG);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// UTILITY METHOD ZONE.
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * clone data window object
	 * @return Returns clone object of DataWindow object
	 */
	public Object clone() {
		DataWindow retDW = new DataWindow();
		retDW.m_dwName = this.m_dwName;
		// List deep copy
		if (this.m_rowList != null) {
			retDW.m_rowList = new ArrayList();
			int rowListSize = m_rowList.size();
			int colListSize = 0;
			List colList = null;
			List tmpList = null;
			Object value = null;
			for (int i = 0; i < rowListSize; i++) {
				colList = (List) this.m_rowList.get(i);
				tmpList = new ArrayList();
				colListSize = colList.size();
				for (int j = 0; j < colListSize; j++) {
					value = colList.get(j);
					if(value instanceof String)tmpList.add((String)value);
					else if(value instanceof DataWindow)tmpList.add(((DataWindow)value).clone());
					else tmpList.add(value);
				}
				retDW.m_rowList.add(tmpList);
			}
		}

		// columnName Object deep copy
		if (this.m_columnName != null) {
			retDW.m_columnName = new ArrayList();
			int colSize = m_columnName.size();
			String columnNameValue = null;
			for (int i = 0; i < colSize; i++) {
				columnNameValue = (String) this.m_columnName.get(i);
				retDW.m_columnName.add(columnNameValue);
			}
		}

		// flagList 
		if (this.m_flagList != null) {
			retDW.m_flagList = new ArrayList();
			int flagSize = m_flagList.size();
			String flagValue = null;
			for (int i = 0; i < flagSize; i++) {
				flagValue = (String) this.m_flagList.get(i);
				retDW.m_flagList.add(flagValue);
			}
		}

		// row_idx, hasNextPage and isOverflow are not copied and keep their defaults in the clone.
		retDW.isPageProcess = this.isPageProcess;
		retDW.ds_fetch_count = this.ds_fetch_count;
		retDW.total_row_count = this.total_row_count;
		retDW.page_idx = this.page_idx;

		retDW.m_trimFlag = this.m_trimFlag;

		return retDW;
	}

	/**
	 * Create new flag set with specific basic flag
	 * @param flag basic flag
	 * @return flag set
	 */
	public IFlagSet flagSet(String flag) {
		IFlagSet impl = new DefaultFlagSetImpl(this, flag);
		return impl;
	}

	public IFlagSet flagSet() {
        return flagSet(null);
	}
	
	/**
	 * set the mode - data trim
	 * default is true.
	 * when true, DataWindow will return data value without first and last space.
	 * when false, DataWindow will return data value as it is.
	 * @param flag trim mode
	 */
	public void setDataTrimMode(boolean flag) {
		m_trimFlag = flag;
	}
	
	/**
	 * Get the data trim mode. default is true.
	 * @return trim mode
	 */
	public boolean getDataTrimMode() {
		return m_trimFlag;
	}
	
	/**
	 * Set total row count
	 * @param trc total row count
	 */
	public void setTotalRowCount(int trc) {
		total_row_count = trc;
	}
	
	/**
	 * @return total row count
	 */
	public int getTotalRowCount() {
		return total_row_count;
	}
	
	/**
	 * @return 다음 page 존재 여부
	 */
	public boolean hasNextPage() {
		return hasNextPage;
	}

	/**
	 * Get the cell value in the string form.
	 * null 이면 "null", DataWindow 이면 PrintDataWindow 출력 문자열.
	 * @param cell cell data
	 * @return String rltStr
	 */
	public String getCellString(Object cell) {
		String rltStr = "";
		// A null cell yields the literal "null", not NULL_VALUE. getRow, getColumn, get and set(…,
		// String) all return it that way.
		if(cell==null) return "null";

		if(cell instanceof String) {
			rltStr = (String)cell;
		}
		else if(cell instanceof DataWindow) {
            PrintDataWindow dpWindow = new PrintDataWindow();
   	        rltStr = dpWindow.getData((DataWindow) cell);
		}																	
		else {
			rltStr = cell.toString();
		}
		return rltStr;
	}

	/**
	 * print out metadata and data of datawindow.
	 * @return metadata of datawindow
	 */
	public String toString() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("DATAWINDOW(" + this.getName() + ") --------------------------------------------------------------\n");
		sbuf.append("o. ATTRIBUTE SECTION.\n");
		sbuf.append("+. " + StringConvUtil.expandRpad("Name", 25, ' ') + " = " + this.getName() + "\n");
		sbuf.append("+. " + StringConvUtil.expandRpad("NULL value", 25, ' ') + " = " + NULL_VALUE + "\n");
		sbuf.append("+. " + StringConvUtil.expandRpad("Default Flag value", 25, ' ') + " = " + DEFAULT_FLAG + "\n");
		sbuf.append("+. " + StringConvUtil.expandRpad("Is Data Trim Mode?", 25, ' ') + " = " + getDataTrimMode() + " [true|false]\n\n");
		sbuf.append("o. PAGE-PROCESS INFO SECTION.\n");
		sbuf.append("+. " + StringConvUtil.expandRpad("Is PageProcess?", 25, ' ') + " = " + isPageProcess() 	+ " [true|false] \n");
		if( isPageProcess() ) {
			sbuf.append("+. " + StringConvUtil.expandRpad("DB Fetch Count", 25,' ') + " = " + this.getDsFetchCount() + "\n");
			sbuf.append("+. " + StringConvUtil.expandRpad("Page Index", 25, ' ') + " = " + this.getPageIndex() + "\n");
			sbuf.append("+. " + StringConvUtil.expandRpad("Row Index", 25, ' ') + " = " + this.getRowIndex() + "\n");
			sbuf.append("+. " + StringConvUtil.expandRpad("Total Row Count", 25, ' ') + " = " + this.getTotalRowCount() + "\n");
		}
		sbuf.append("\no. DATA SECTION ("+this.getRowCount()+"*"+this.getColumnCount()+").\n");
		PrintDataWindow dpWindow = new PrintDataWindow();
		sbuf.append(dpWindow.getData(this));									
		return sbuf.toString();
	}
}
