/*
 * Adds a dropdown list to the first sheet of a workbook: the options go one per row into column A
 * of a new helper sheet, a workbook name points at that range, and a list validation on sheet 0
 * reads from the name before the helper sheet is hidden.
 */
package com.valdanix.pinghu.logger.common.util.easypoi;

import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * easy poi 导出自带生成下拉框
 *
 */

public class ExcelSelectListUtil {

    public static void selectList(Workbook workbook, int firstRow, int firstCol, int lastCol, String[] strings,
                                  int sheetIndex) {
        // createSheet appends at the end while the hide call uses sheetIndex, so sheetIndex must
        // equal the sheet count before the call, e.g. 1 for a one-sheet workbook.
        Sheet hidden = workbook.createSheet("hidden" + sheetIndex);
        for (int i = 0, length = strings.length; i < length; i++) {
            String name = strings[i];
            Row row1 = hidden.createRow(i);
            Cell cell = row1.createCell(0);
            cell.setCellValue(name);
        }
        Name category1Name = workbook.createName();
        category1Name.setNameName("hidden" + sheetIndex);
        String refers = "hidden" + sheetIndex + "!$A$1:$A$" + strings.length;
        category1Name.setRefersToFormula(refers);
        //获取要添加下拉列表的表
        Sheet sheet = workbook.getSheetAt(0);
        //通过CellRangeAddressList设置下拉列表的范围
        CellRangeAddressList addressList = new CellRangeAddressList(firstRow, 65535, firstCol, lastCol);
        //加载下拉列表
        DVConstraint constraint = DVConstraint.createFormulaListConstraint("hidden" + sheetIndex);
        //数据有效性对象
        HSSFDataValidation datalist_list = new HSSFDataValidation(addressList, constraint);
        // HSSFDataValidation ties this to the .xls format, whose last row index is 65535, so the
        // list covers every row from firstRow down.
        workbook.setSheetHidden(sheetIndex, true);
        sheet.addValidationData(datalist_list);
    }

}
