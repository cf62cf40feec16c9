/*
 * Checks that ExcelUtil reads spreadsheet sheets and CSV files into DataWindows. The write helper
 * builds one sheet in an .xls or an .xlsx workbook inside a temporary folder, so one set of
 * assertions covers both formats. Row 0 is a caption and row 1 holds the column titles. Rows 2 to
 * 5 hold a padded string, numbers, booleans, an absent cell and a formula.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import com.torritor.frameplus.core.DataWindow;
import com.torritor.frameplus.exception.AppException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns only the file name; callers pass the temporary folder path to ExcelUtil separately.
     */
    private String write(Workbook wb, String name) throws Exception {
        Sheet s = wb.createSheet("Items");
        s.createRow(0).createCell(0).setCellValue("list of items");
        Row title = s.createRow(1);
        title.createCell(0).setCellValue("NAME");
        title.createCell(1).setCellValue("QTY");
        title.createCell(2).setCellValue("OK");
        Row r = s.createRow(2);
        r.createCell(0).setCellValue(" pen ");
        r.createCell(1).setCellValue(3);
        r.createCell(2).setCellValue(true);
        Row r2 = s.createRow(3);
        r2.createCell(0).setCellValue("ink");
        r2.createCell(1).setCellValue(2.5);
        r2.createCell(2).setCellValue(false);
        // Column 1 of this row is never created, so the reader meets an absent middle cell.
        Row gap = s.createRow(4);
        gap.createCell(0).setCellValue("B");
        gap.createCell(2).setCellValue("blue");
        Row calc = s.createRow(5);
        calc.createCell(0).setCellValue(0.0001);
        calc.createCell(1).setCellFormula("1+2");
        calc.createCell(2).setCellValue("last");
        try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), name))) {
            wb.write(out);
        }
        return name;
    }

    @Test
    public void readsXlsAndXlsxSheetsIntoDataWindows() throws Exception {
        // Each pass reads the first returned DataWindow, with {1} given as the index of the title
        // row.
        for (String name : new String[] {write(new HSSFWorkbook(), "a.xls"), write(new XSSFWorkbook(), "a.xlsx")}) {
            DataWindow dw = new ExcelUtil(new int[] {1}, tmp.getRoot().getPath(), name).loadExcel()[0];
            assertEquals("Items", dw.getName());
            // Four data rows are expected; the caption and title rows are not counted.
            assertEquals(4, dw.getRowCount());
            // Text is trimmed, whole numbers lose their decimal part, and booleans become T and F.
            assertEquals("pen", dw.get(0, "NAME"));
            assertEquals("3", dw.get(0, "QTY"));
            assertEquals("T", dw.get(0, "OK"));
            assertEquals("2.5", dw.get(1, "QTY"));
            assertEquals("F", dw.get(1, "OK"));
            // an absent middle cell keeps the next value under its own title
            assertEquals("", dw.get(2, "QTY"));
            assertEquals("blue", dw.get(2, "OK"));
            // a small decimal keeps its digits; a formula cell is read as "" and keeps the next value in its column
            assertEquals("0.0001", dw.get(3, "NAME"));
            assertEquals("", dw.get(3, "QTY"));
            assertEquals("last", dw.get(3, "OK"));
        }
        // Two title-row entries for a one-sheet file are rejected by the constructor. A file that
        // does not exist fails only when loadExcel runs.
        assertThrows(AppException.class, () -> new ExcelUtil(new int[] {1, 1}, tmp.getRoot().getPath(), "a.xls"));
        assertThrows(AppException.class, () -> new ExcelUtil(new int[] {1}, tmp.getRoot().getPath(), "none.xls").loadExcel());
    }

    @Test
    public void readsCsvLines() throws Exception {
        FileUtil.write(tmp.newFile("a.csv"), "a;b\n;c\n");
        // Construction with a nonexistent workbook succeeds, and only the CSV methods are used
        // from this instance.
        ExcelUtil u = new ExcelUtil(null, tmp.getRoot().getPath(), "none.xls");
        // The separator given as " ; " still splits "a;b". The line ";c" gives an empty first
        // field, so column 1 of row 1 is "c".
        DataWindow dw = u.loadCsv(tmp.getRoot().getPath(), "a.csv", " ; ");
        assertEquals(2, dw.getRowCount());
        assertEquals("c", dw.get(1, 1));
        // Fields are trimmed and empty fields stay as "". A blank line gives null instead of an
        // array.
        assertArrayEquals(new String[] {"x", "", "y"}, u.parseLine2String(" x,,y ", ","));
        assertNull(u.parseLine2String("  ", ","));
    }
}
