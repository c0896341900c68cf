/*
 * Pins down the Excel helpers with workbooks built in memory by Apache POI: stream and File
 * readers must return the same rows for xls and xlsx, the annotation mapper must fill beans, the
 * inspection reader must carry the second column down, missing sheets must throw, and the writers
 * must lay out title rows as expected.
 */
package com.valdanix.pinghu.logger.common.util;

import cn.afterturn.easypoi.excel.annotation.Excel;
import com.valdanix.pinghu.logger.common.util.file.ExcelUtil;
import lombok.Data;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExcelTest {

    /**
     * Expected parse of sample(): numeric cells come back as strings with six decimals, so 3 reads
     * as 3.000000 and 2.5 as 2.500000, while text is unchanged.
     */
    private static final List<List<String>> PARSED = Arrays.asList(
            Arrays.asList("名称", "数量"), Arrays.asList("a", "3.000000"), Arrays.asList("b", "2.500000"));

    @Data
    public static class Item {
        @Excel(name = "名称")
        private String name;
        @Excel(name = "数量")
        private Double count;
    }

    /**
     * Writes the rows into one sheet named s and returns the serialized bytes; a Number becomes a
     * numeric cell and anything else is cast to String, where null leaves a blank cell as POI does
     * for a null string.
     */
    private static byte[] sheet(Workbook wb, Object[]... rows) throws Exception {
        for (int i = 0; i < rows.length; i++) {
            // Row 0 creates the sheet and later rows fetch sheet 0, so the workbook passed in must
            // have no sheets yet.
            Row row = (i == 0 ? wb.createSheet("s") : wb.getSheetAt(0)).createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                // Numeric cells hold doubles, so the integer 3 is stored as 3.0.
                if (rows[i][j] instanceof Number) {
                    row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
                } else {
                    row.createCell(j).setCellValue((String) rows[i][j]);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    /**
     * A header row plus one integer and one fractional data row, to show how numeric cells are
     * rendered.
     */
    private static byte[] sample(Workbook wb) throws Exception {
        return sheet(wb, new Object[]{"名称", "数量"}, new Object[]{"a", 3}, new Object[]{"b", 2.5});
    }

    // FileInputStream, like an upload stream, has no mark/reset, so a failed first attempt consumes it
    @Test
    void excelUtilParsesXlsAndXlsxStreams(@TempDir Path dir) throws Exception {
        File xls = Files.write(dir.resolve("t.xls"), sample(new HSSFWorkbook())).toFile();
        File xlsx = Files.write(dir.resolve("t.xlsx"), sample(new XSSFWorkbook())).toFile();
        assertEquals(PARSED, ExcelUtil.parseXlsXlsxByPoi(new FileInputStream(xls), 0));
        assertEquals(PARSED, ExcelUtil.parseXlsXlsxByPoi(new FileInputStream(xlsx), 0));
    }

    @Test
    void excelUtilGetInputListMapsAnnotatedColumns() throws Exception {
        // Reads through the @Excel header names; only the two data rows come back, with row b's
        // count as the Double 2.5.
        List<Item> items = ExcelUtil.getInputList(new ByteArrayInputStream(sample(new XSSFWorkbook())), Item.class, 0, 1);
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).getName());
        assertEquals(2.5, items.get(1).getCount());
    }

    @Test
    void excelHandleParsesXlsAndXlsxFiles(@TempDir Path dir) throws Exception {
        File xls = Files.write(dir.resolve("t.xls"), sample(new HSSFWorkbook())).toFile();
        File xlsx = Files.write(dir.resolve("t.xlsx"), sample(new XSSFWorkbook())).toFile();
        // The File-based reader must give the same strings as the stream reader, numbers included.
        assertEquals(PARSED, ExcelHandle.parseXlsXlsxByPoi(xls, 0));
        assertEquals(PARSED, ExcelHandle.parseXlsXlsxByPoi(xlsx, 0));
    }

    @Test
    void excelHandleInspectionCarriesSecondColumnDown(@TempDir Path dir) throws Exception {
        // A second-column cell holding only a space counts as empty and takes the value from the
        // row above.
        File f = Files.write(dir.resolve("i.xlsx"),
                sheet(new XSSFWorkbook(), new Object[]{"1", "镇A"}, new Object[]{"2", " "})).toFile();
        assertEquals(Arrays.asList(Arrays.asList("1", "镇A"), Arrays.asList("2", "镇A")),
                ExcelHandle.parseXlsXlsxByPoiForInspection(f, 0));
    }

    @Test
    void excelHandleInspectionCarriesSecondColumnDownOverBlankCell(@TempDir Path dir) throws Exception {
        // The same carry-down when the cell is blank rather than whitespace.
        File f = Files.write(dir.resolve("b.xlsx"),
                sheet(new XSSFWorkbook(), new Object[]{"1", "镇A"}, new Object[]{"2", null})).toFile();
        assertEquals(Arrays.asList(Arrays.asList("1", "镇A"), Arrays.asList("2", "镇A")),
                ExcelHandle.parseXlsXlsxByPoiForInspection(f, 0));
    }

    @Test
    void excelReadersFailOnMissingSheet(@TempDir Path dir) throws Exception {
        // The sample has one sheet, so index 1 must make every reader throw rather than return
        // empty rows.
        byte[] xlsx = sample(new XSSFWorkbook());
        File f = Files.write(dir.resolve("t.xlsx"), xlsx).toFile();
        assertThrows(RuntimeException.class, () -> ExcelUtil.parseXlsXlsxByPoi(new ByteArrayInputStream(xlsx), 1));
        assertThrows(RuntimeException.class, () -> ExcelHandle.parseXlsXlsxByPoi(f, 1));
        assertThrows(RuntimeException.class, () -> ExcelHandle.parseXlsXlsxByPoiForInspection(f, 1));
    }

    @Test
    void excelHandleFileOutComplexTitleWritesTwoTitleRows() {
        // Thirteen columns with a single label at index 7; the same list is used for both title
        // rows.
        List<String> titles = Arrays.asList("", "", "", "", "", "", "", "累计出动情况", "", "", "", "", "");
        HSSFWorkbook wb = ExcelHandle.fileOutComplexTitle(
                Arrays.asList(Arrays.asList("报表"), titles, titles, Arrays.asList("镇A", "河道")));
        assertEquals(8, wb.getSheetAt(0).getNumMergedRegions());
        // Input rows map one to one onto sheet rows: report title in row 0, the two title rows in
        // rows 1 and 2, data in row 3.
        assertEquals("累计出动情况", wb.getSheetAt(0).getRow(1).getCell(7).getStringCellValue());
        assertEquals("河道", wb.getSheetAt(0).getRow(3).getCell(1).getStringCellValue());
    }

    @Test
    void excelHandleFileOutWritesTitleAndRows() throws Exception {
        List<List<String>> data = Arrays.asList(
                Arrays.asList("报表"), Arrays.asList("h1", "h2"), Arrays.asList("v1", "v2"));
        // A title row, a header row and one data row, for which one merged region is expected.
        HSSFWorkbook wb = ExcelHandle.fileOut(data);
        assertEquals(1, wb.getSheetAt(0).getNumMergedRegions());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        // Round trip: reading the written bytes back through ExcelUtil must return exactly the
        // input lists, title row included.
        assertEquals(data, ExcelUtil.parseXlsXlsxByPoi(new ByteArrayInputStream(out.toByteArray()), 0));
    }
}
