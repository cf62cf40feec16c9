/*
 * Reads a spreadsheet file through Apache POI into one DataWindow per sheet, and reads a delimited
 * text file into a single DataWindow. The constructor opens the workbook and stores, per sheet,
 * which row holds the column names; loadExcel then walks every row and cell, turning each cell
 * into a trimmed string. loadCsv reads line by line and hands each line to parseLine2String for
 * splitting.
 */
package com.torritor.frameplus.util;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelUtil {
	
	private int TOTAL_SHEET_COUNT = -1;
	
	private int[] TITLE_ROW = null;
	
	private Workbook wb = null;	

	
	public ExcelUtil(int[] titleRow, String filePath, String fileName) throws AppException {
		try {
			File file = new File(filePath + "/" + fileName);
			// When the file is absent nothing is loaded and the sheet count stays -1, so a later
			// loadExcel fails creating an array of size -1 and reports it as AppException.
			if(file.exists()){
				InputStream inp = new FileInputStream(file);
				wb = WorkbookFactory.create(inp);
				TOTAL_SHEET_COUNT = wb.getNumberOfSheets();
				
				if (titleRow == null) {
					throw new AppException("titleRow[]는 반드시 NULL이 아니어야 합니다.");
				} else {
					if (TOTAL_SHEET_COUNT != titleRow.length) 
						throw new AppException("워크쉬트의 갯수와 titleRow[]의 배열 크기는 반드시 같아야 합니다.");
					
					TITLE_ROW = new int[titleRow.length];
					for(int i = 0; i < titleRow.length; i++)
						TITLE_ROW[i] = titleRow[i];					
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			// The AppExceptions thrown above for a bad titleRow are caught here too and rethrown
			// with this message in front.
			throw new AppException("지정된 엑셀파일을 읽던 중 오류 : " + e.getMessage());
		}
	}

	
	/**
	 * 해당되는 엑셀파일을 읽어서 sheet단위로 데이타윈도우 객체로 변환후 그객체들의 Array를 반환한다.
	 * 엑셀의 SHEET의 데이타윈도우 파싱객체의 갯수는 titleRow[]의 배열의 크기와 같다.
	 * 
	 * @return
	 * @throws AppException
	 */
	public DataWindow[] loadExcel() throws AppException {
		
		DataWindow[] dwList = null;
		
		try{
			dwList = new DataWindow[TOTAL_SHEET_COUNT];
			
			for(int i = 0; i < TOTAL_SHEET_COUNT; i++){
				Sheet sheet = wb.getSheetAt(i);
				int firstRow = sheet.getFirstRowNum();
				// A title index of -1 starts at the sheet's first row and, since j never equals
				// -1, makes every row a data row; any other index skips the rows above it.
				if(TITLE_ROW[i] != -1) firstRow = TITLE_ROW[i];
				
				int lastRow = sheet.getLastRowNum();
				
				dwList[i] = new DataWindow();
				List rowList = new ArrayList();
				String value = "";
				
				for(int j = firstRow; j <= lastRow; j++){
					Row row = sheet.getRow(j);
					if(row!=null){					
						short firstCell = row.getFirstCellNum();
						short lastCell = row.getLastCellNum();					
						// getLastCellNum()은 마지막 셀 다음의 번호이다.
						for(short k = firstCell; k < lastCell; k++){
							Cell cell= null;
							cell = row.getCell(k);							
							
							if (cell != null) {
								value = "";
								switch (cell.getCellType()) {
									case Cell.CELL_TYPE_NUMERIC:
										double dblValue = cell.getNumericCellValue();
		                            	String tmp = String.valueOf(dblValue);
		                            	int index = tmp.indexOf(".");
		                            	
		                            	// Whole numbers lose their ".0" (3.0 gives "3"), exponent
		                            	// forms are expanded (1.0E-4 gives "0.0001"), and
		                            	// fractions longer than 10 digits are cut, not rounded, to
		                            	// 10 (0.123456789012 gives "0.1234567890").
		                            	if(tmp.length() == (index + 2)){
		                            		if(tmp.substring(index + 1).equalsIgnoreCase("0"))
		                            			value = String.valueOf(new Double(dblValue).longValue());
		                            		else
		                            			value = String.valueOf(new Double(dblValue));
		                            	}else if (tmp.indexOf("E") != -1){
		                            		// 지수 표기(1.0E-4, 1.2345678E7)는 소수점 이하까지 풀어서 쓴다.
		                            		value = new BigDecimal(tmp).stripTrailingZeros().toPlainString();
		                            	}else if(tmp.length() - (index + 1) > 10)
		                            		value = tmp.substring(0, (index + 11));
		                            	else
		                            		value = String.valueOf(new Double(dblValue));

										break;
									case Cell.CELL_TYPE_BLANK :
										break;
									case Cell.CELL_TYPE_BOOLEAN:
										if(cell.getBooleanCellValue())	value = "T";
										else value = "F";
										break;
									case Cell.CELL_TYPE_STRING:
										value = cell.getStringCellValue();
										break;
									default:
										// 수식, 오류 등 그 밖의 셀은 값을 읽지 않고 ""로 두어 뒤의 값이 제 열에 남게 한다.
										break;
								}

								rowList.add(value.trim());		
							} else {
								// 없는 셀은 빈 셀처럼 ""로 두어 뒤의 값이 제 열에 남게 한다.
								rowList.add("");
							}
						}
					}
					// A missing row still reaches here with an empty list, so it adds an empty
					// row, or empty column names if it is the title row.
					if (j != TITLE_ROW[i]){
						dwList[i].addRow(StringUtil.toStringArray(rowList));
					}else {
						dwList[i].setColumnName(StringUtil.toStringArray(rowList));
					}
					
					// The list is reused for the next row and must be emptied first, or each row
					// would carry the previous rows' cells.
					rowList.removeAll(rowList);
				}				
				dwList[i].setName(wb.getSheetName(i));
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new AppException("엑셀파일로부터  데이타윈도우 생성중 오류발생 : " + e.getMessage());
		}
		
		return dwList;
	}

	/**
	 * CSV파일을 읽어서 데이타윈도우 객체로 변환후 반환한다.
	 * 
	 * @param filePath
	 * @param fileName
	 * @param delimeter
	 * @return
	 * @throws AppEJBException
	 */
	  public DataWindow loadCsv(String filePath, String fileName, String delimeter) {
          
        
      DataWindow dw_excel = new DataWindow();
         BufferedReader bufr = null;


      String line = "";        
      String[] strColumns = null;    

      try{
     
        
         bufr = new BufferedReader(new FileReader(filePath + "/" + fileName));
         
         // Each line becomes one row; a blank line gives a null array from parseLine2String, which
         // is passed to addRow as is.
         while((line = bufr.readLine()) != null) {                  
            strColumns = parseLine2String(line, delimeter);
            dw_excel.addRow(strColumns);
         }
     
		} catch (Exception e) {
			
			e.printStackTrace();
			// The method declares no checked exception, so failures surface as AppEJBException;
			// the finally block still names the result and closes the reader.
			throw new AppEJBException("csv파일로부터  데이타윈도우 생성중 오류발생 : " + e.getMessage());
        
    	}finally{
    		dw_excel.setName("dw_excel");
    		if (bufr != null) {
    			try {
    				bufr.close();
    			} catch (IOException ignore) {
    			}
    		}
    	}
        
      return dw_excel;
     
     }

	 public String[] parseLine2String(String source, String delimeter) {

		List list = null; 
	    String[] resultData = null;
	    char separator = ',';
	    
	    // Trimming turns a tab or space delimiter into "", which falls back to comma; otherwise
	    // only the first character counts, so "||" splits on '|'.
	    delimeter = delimeter.trim();
	    
	    if (!"".equals(delimeter) && !",".equals(delimeter))
	        separator = delimeter.charAt(0);

	    if (source != null) {
	        source = source.trim();
	        
	        // A null or blank line returns null rather than an empty array.
	        if (!"".equals(source)) {
	            list = StringUtil.getToken(source, separator);
	            resultData = StringUtil.toStringArray(list);
	        }
	    }
	    
	    return resultData;
	} 

}
