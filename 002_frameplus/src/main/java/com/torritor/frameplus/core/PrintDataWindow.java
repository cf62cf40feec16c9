package com.torritor.frameplus.core;

import com.torritor.frameplus.util.StringConvUtil;

/**
 * <pre>
 * Print Operation on DataWindow
 * </pre>
 * @see DataWindow
 */
public class PrintDataWindow {
	/**
	 * This builds a fixed-width text table: a header, a separator, then rows with a zero-padded
	 * index and FLAG as the last column. Multi-line cells continue on extra lines.
	 */
	protected String getData(DataWindow dw) {
		// **[Step 01] 구성에 필요한 메타 정보 수집
		String[] colNames = dw.getColumnNames();
		int colCnt = dw.getColumnCount();
		int rowCnt = dw.getRowCount();

		// **[Step 02] 출력할 데이터가 없을 경우
		if (colNames.length == 0 && rowCnt == 0) {
			// This happens only when there are neither names nor rows. Data with no names still
			// prints, with NONAME headers.
			return "-. Column Name isn't setted yet. and there is no data.\n";
		}

		// **[Step 03] 컬럼 정보가 실질적으로 컬럼 데이터 수보다 적을경우
		StringBuffer sbuf = new StringBuffer();
		// Every data column gets a header here. For example, with 2 names and 4 columns, columns 2
		// and 3 print as NONAME.
		if (colNames.length < colCnt) {
			String[] tmpColName = colNames;
			colNames = new String[colCnt];
			// Copy Array
			for (int i=0; i<tmpColName.length; i++) {
				colNames[i] = tmpColName[i];
			}
			// 나머지 컬럼은 NONAME로 출력
			for (int i=tmpColName.length; i<colCnt; i++)
				colNames[i] = "NONAME";
		}

		// **[Step 04] 컬럼별 데이터 출력 사이즈 얻기
		int[] tempColLen = new int[colNames.length];

		for (int i=0; i<colNames.length; i++) {
			// The width is the largest byte length, in the platform default charset, of the name
			// or of any line of any value. Multibyte characters therefore widen a column by more
			// than one.
			tempColLen[i] = getMaxByteLength(colNames[i], dw.getColumn(i));
		}

		// **[Step 05] Flag 컬럼 길이 구하기
		int flgLen = getMaxByteLength("FLAG", dw.getFlags());

		// **[Step 06] Expand Data Column Length Make
		int totalColLen = 4;
		// The 4 covers "IDX|", each column adds its width plus 1 for '|', and then comes the flag
		// width. For example, widths 5 and 3 with flag width 4 give 4+6+4+4=18.
		for (int i=0; i<tempColLen.length; i++)
			totalColLen = totalColLen + tempColLen[i] + 1;

		totalColLen += flgLen;

		// **[Step 07] Head Line 출력
		sbuf.append(StringConvUtil.getPaddedString(totalColLen,'-') + "\n");

		// **[Step 08] Column 이름 출력
		sbuf.append("IDX|");
		for (int i=0; i<colNames.length; i++)
			sbuf.append(StringConvUtil.expandRpad(colNames[i], tempColLen[i] , ' ')+"|");
		sbuf.append(StringConvUtil.expandRpad("FLAG" , flgLen , ' ')+"\n");

		// **[Step 09] index와 컬럼의 구분선 출력
		sbuf.append(StringConvUtil.getPaddedString(3,'-')+"|");
		for (int i=0; i<colNames.length; i++)
			sbuf.append(StringConvUtil.getPaddedString(tempColLen[i],'-') + "|");
		sbuf.append(StringConvUtil.getPaddedString(flgLen,'-')+"\n");

		// **[Step 10] 컬럼 데이터 출력
		for (int i=0; i<rowCnt; i++) {
			// 10 라인 경과마다 한번씩 출력
			if (i%10 == 0 && i>9)
				sbuf.append(StringConvUtil.getPaddedString(totalColLen,'.')+"\n");

			// 0으로 채운 로우 인덱스 붙이기
			sbuf.append(StringConvUtil.expandLpad(String.valueOf(i) , 3, '0')+"|");
			for (int j = 0; j < colCnt; j++) {
				// Only the first line of each cell goes here; the remaining lines go into the
				// continuation rows below.
				sbuf.append(StringConvUtil.expandRpad(dw.get(i,j).split("\n", -1)[0] , tempColLen[j] , ' ') + "|");
			}

			// DataWindow의 전체 컬럼 수가 실제 로우 데이터보다 클 경우 ("NO-NAME 처리내용을 보여주기 위해")
			if (colCnt< colNames.length) {
				// This runs only when there are more names than data columns, and it fills those
				// columns with blanks.
				for (int j=colCnt; j<colNames.length; j++) {
					sbuf.append(StringConvUtil.getPaddedString(tempColLen[j],' ')+"|");
				}
			}

			// FLAG 컬럼 데이터 보여주기
			sbuf.append(StringConvUtil.expandRpad(dw.getFlag(i),flgLen,' ')+"\n");

			// 여러 줄 데이터의 최대 라인 수 구하기
			int insertLineCnt =0;
			for (int j=0; j<colCnt; j++) {
				int tmpInt = dw.get(i,j).split("\n").length;
				if (insertLineCnt < tmpInt)
					insertLineCnt = tmpInt;
			}

			// Continuation lines leave the index blank, pad cells that have fewer lines, and omit
			// the FLAG column.
			for (int j=1; j<insertLineCnt; j++) {
				sbuf.append(StringConvUtil.getPaddedString(3,' ')+"|");
				for (int k=0; k<colCnt; k++) {
					String []tmpStr1 = dw.get(i,k).split("\n");

					String tmpStr2="";

					if (tmpStr1.length <=j)
						tmpStr2="";
					else
						tmpStr2=tmpStr1[j];
					sbuf.append(StringConvUtil.expandRpad(tmpStr2 , tempColLen[k] , ' ')+"|");
				}
				sbuf.append("\n");
			}
        }

		// **[Step 11] Tail 출력
		sbuf.append(StringConvUtil.getPaddedString(totalColLen,'-') + "\n");

		// Result Return
		return sbuf.toString();
	}

	protected int getMaxByteLength(String colName, String[] colData) {
		// Column Data Null Case
		if (colData == null) {
			// With no data, the width is the name alone, and a null name counts as 0.
			if (colName == null) return 0;
			else return colName.getBytes().length;
		}

		int retValue 	= 0;

		// Column Name Length
		if (colName != null) retValue = colName.getBytes().length;

		// Data Length Compare : Number of Line Counting
		for (int i=0; i<colData.length; i++) {
			int tmp=0;

			// split drops trailing empty strings, so "a\n" counts as the single line "a".
			String tmpStr[] = colData[i].split("\n");
			for (int j=0 ; j<tmpStr.length; j++) {
				tmp = tmpStr[j].getBytes().length;
				if (tmp > retValue) retValue = tmp;
			}
		}

		return retValue;
	}
}
