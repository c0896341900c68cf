/*
 * Reads spreadsheets either into plain string tables or, through easypoi, into typed beans.
 * parseXlsXlsxByPoi opens the stream as a workbook, passes it to getItemMap and closes it
 * afterwards even if parsing throws; getItemMap evaluates formulas and turns each non-empty row
 * into one list of strings.
 */
package com.valdanix.pinghu.logger.common.util.file;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.io.IoUtil;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ExcelUtil {

    public static List<List<String>> parseXlsXlsxByPoi(InputStream inputStream, int sheetNumber) {
        Workbook wb = null;
        try {
            // WorkbookFactory detects the format from the stream; if it fails, the same stream is
            // tried once more as .xls, and a second failure becomes a RuntimeException with a
            // fixed message.
            wb = WorkbookFactory.create(inputStream);
        } catch (Exception e1) {
            try {
                wb = new HSSFWorkbook(inputStream);
            } catch (Exception e2) {
                throw new RuntimeException("无法识别的文件!!!");
            }
        }
        try {
            return getItemMap(sheetNumber, wb);
        } finally {
            IoUtil.close(wb);
        }
    }

    private static List<List<String>> getItemMap(int sheetNumber, Workbook wb) {
        // Every numeric value, dates included, is printed with exactly six decimals, e.g. 3
        // becomes "3.000000".
        DecimalFormat df = new DecimalFormat("0.000000");
        List<List<String>> items = new ArrayList<>();
        List<String> item = null;
        FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
        // A workbook with no sheets yields an empty list instead of an error.
        if (wb != null && wb.getNumberOfSheets() > 0) { // 判断excel文件是否存在及excel文件中表是否存在
            try {
                // Any failure inside, including a sheetNumber outside the workbook's sheets, is
                // rethrown as a RuntimeException carrying the cause.
                Sheet sheet = wb.getSheetAt(sheetNumber);// 获得表
                int rowNum = sheet.getLastRowNum();// 获取最大行
                Row row = null;
                for (int i = 0; i <= rowNum; i++) {
                    row = sheet.getRow(i);
                    // Missing rows are skipped, so list positions stop matching sheet row numbers
                    // after the first gap.
                    if (row == null) {
                        continue;
                    }
                    // getLastCellNum is one past the last cell index, so each row list runs from
                    // column A to its last cell, with missing cells filled by empty strings.
                    int cellNum = row.getLastCellNum();// 获取最大列
                    if (cellNum > 0) {
                        item = new ArrayList<>();

                        Cell cell = null;
                        CellValue cellValue;
                        for (int j = 0; j < cellNum; j++) {
                            cell = row.getCell(j);
                            // Formula cells are evaluated, so the switch sees the type of their
                            // result rather than the formula itself.
                            cellValue = evaluator.evaluate(cell);
                            if (null != cellValue) {
                                switch (cellValue.getCellType()) {
                                    case NUMERIC:
                                        item.add(df.format(cellValue.getNumberValue()));
                                        break;
                                    case STRING:
                                        item.add(cell.getStringCellValue());
                                        break;
                                    case BOOLEAN:
                                        item.add(Boolean.toString(cell.getBooleanCellValue()));
                                        break;
                                    case FORMULA:
                                        item.add(cell.getCellFormula());
                                        break;
                                    // Blank, error and all other types become empty strings,
                                    // keeping each row's columns aligned.
                                    case BLANK:
                                        item.add("");
                                        break;
                                    case ERROR:
                                        item.add("");
                                        break;
                                    default:
                                        item.add("");
                                        break;
                                }
                            } else {
                                item.add("");
                            }
                        }
                        items.add(item);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("文件解析失败!!!", e);
            }
        }
        return items;
    }

    /**
     * 通过流读取Excel文件中的数据
     *
     * @param titleRows   标题占用行
     * @param headRow     头部占用行
     */
    public static <T> List<T> getInputList(InputStream inputStream, Class<T> tClass, Integer titleRows, Integer headRow) throws Exception {
        // titleRows and headRow tell easypoi how many leading rows are title and header before the
        // remaining rows are mapped onto tClass.
        ImportParams params = new ImportParams();
        params.setTitleRows(titleRows);
        params.setHeadRows(headRow);
        return ExcelImportUtil.importExcel(
                inputStream,
                tClass, params);
    }
}
