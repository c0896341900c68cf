/*
 * Reads one sheet of an .xls or .xlsx file into a list of rows of cell text, and writes lists of
 * strings into a new .xls workbook with a merged title row. Both parse entry points open the file,
 * try the .xlsx reader and then the .xls reader, and pass the workbook to a matching row walker
 * before closing it. The two walkers differ only in that the inspection variant fills empty text
 * in column index 1 with the last non-empty text seen there. The two writers share cell styles but
 * differ in header layout: a plain one where data row 1 becomes the header, and a fixed two-level
 * one.
 */
package com.valdanix.pinghu.logger.common.util;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * excel文件处理
 */
public class ExcelHandle {

	private Logger logger = LoggerFactory.getLogger(ExcelHandle.class);

	/**
	 * 解析Excel表格,适用于2003和2007
	 */
	public static List<List<String>> parseXlsXlsxByPoi(File file, int sheetNumber) {

		// The .xlsx reader is tried first; if its constructor fails for any reason the file is
		// reopened for the .xls reader, and if both fail the caller gets a RuntimeException
		// without the underlying cause.
		Workbook wb = null;
		try (InputStream in = new FileInputStream(file)) {
			wb = new XSSFWorkbook(in);
		} catch (Exception e1) {
			try (InputStream in = FileUtil.getInputStream(file)) {
				wb = new HSSFWorkbook(in);
			} catch (Exception e2) {
				throw new RuntimeException("无法识别的文件!!!");
			}
		}

		// 解析表格
		try {
			return getItemMap(sheetNumber, wb);
		} finally {
			// The workbook is closed whether parsing returns or throws; the result holds only
			// strings, so it stays usable after the close.
			IoUtil.close(wb);
		}
	}

	private static List<List<String>> getItemMap(int sheetNumber, Workbook wb) {

		// Every numeric result, formula results and dates stored as serial numbers included, gets
		// six decimals, e.g. 12 becomes "12.000000" and 0.5 becomes "0.500000".
		DecimalFormat df = new DecimalFormat("0.000000");
		List<List<String>> items = new ArrayList<List<String>>();
		// The evaluator computes formula cells, so the switch below sees their results rather than
		// the formula text.
		FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();

		if (wb != null && wb.getNumberOfSheets() > 0) {
			try {
				// 一个文件多sheet时 sheetNumber从0开始
				Sheet sheet = wb.getSheetAt(sheetNumber);

				// 总行数
				int rowNum = sheet.getLastRowNum();
				List<String> item = null;
				// getLastRowNum is the last row index, so the bound is inclusive; null rows and
				// rows without cells are skipped, so a position in the result need not match the
				// sheet row index.
				for (int i = 0; i <= rowNum; i++) {
					Row row = sheet.getRow(i);
					if (row != null) {

						// 列数
						int cellNum = row.getLastCellNum();
						// getLastCellNum is one past the last cell index and -1 for a row with no
						// cells; each kept row gets exactly that many entries, so rows may differ
						// in length.
						if (cellNum > 0) {
							item = new ArrayList<String>();

							for (int j = 0; j < cellNum; j++) {
								Cell cell = row.getCell(j);

								CellValue cellValue = evaluator.evaluate(cell);
								if(null!=cellValue){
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
										case BLANK:
											// 当为空格时则赋空值

											item.add("");
											break;
										case ERROR:
											item.add("");
											break;
										default:
											item.add("");
											break;
									}
								}else{
									// A missing cell evaluates to null and becomes "", which keeps
									// later columns at their positions.
									item.add("");
								}
							}

							items.add(item);


						}
					}
				}
			}catch (Exception e){
				// Any failure while reading, such as a sheetNumber beyond the workbook's sheets,
				// is rethrown with the original exception as cause.
				throw new RuntimeException("文件解析失败!!!", e);
			}
		}
		return items;
	}

	/**
	 * 解析Excel表格,适用于2003和2007
	 */
	public static List<List<String>> parseXlsXlsxByPoiForInspection(File file, int sheetNumber) {

		Workbook wb = null;
		try (InputStream in = new FileInputStream(file)) {
			wb = new XSSFWorkbook(in);
		} catch (Exception e1) {
			try (InputStream in = new FileInputStream(file)) {
				wb = new HSSFWorkbook(in);
			} catch (Exception e2) {
				throw new RuntimeException("无法识别的文件!!!");
			}
		}

		// 解析表格
		try {
			return getItemMapForInspection(sheetNumber, wb);
		} finally {
			IoUtil.close(wb);
		}
	}

	private static List<List<String>> getItemMapForInspection(int sheetNumber, Workbook wb) {

		DecimalFormat df = new DecimalFormat("0.000000");
		List<List<String>> items = new ArrayList<List<String>>();
		FormulaEvaluator evaluator = wb.getCreationHelper().createFormulaEvaluator();
		// Holds the latest non-blank text from column index 1 and carries across rows; it starts
		// as "" and only STRING results update it, so a numeric value there never replaces it.
		String lastCellValue = "";

		if (wb != null && wb.getNumberOfSheets() > 0) {
			try{
				// 一个文件多sheet时 sheetNumber从0开始
				Sheet sheet = wb.getSheetAt(sheetNumber);

				// 总行数
				int rowNum = sheet.getLastRowNum();
				List<String> item = null;
				for (int i = 0; i <= rowNum; i++) {
					Row row = sheet.getRow(i);
					if (row != null) {

						// 列数
						int cellNum = row.getLastCellNum();
						if (cellNum > 0) {
							item = new ArrayList<String>();

							for (int j = 0; j < cellNum; j++) {
								Cell cell = row.getCell(j);

								CellValue cellValue = evaluator.evaluate(cell);
								if(null!=cellValue){
									switch (cellValue.getCellType()) {
										case NUMERIC:
											item.add(df.format(cellValue.getNumberValue()));
											break;
										case STRING:
											// 第二列为空时沿用上一行的值
											if(j==1){
												// Whitespace-only text counts as empty, e.g. column
												// 1 values "A", "  ", "B" on successive rows yield
												// "A", "A", "B".
												if ("".equals(cell.getStringCellValue().trim())){
													item.add(lastCellValue);
												}else{
													item.add(cell.getStringCellValue());
													lastCellValue = cell.getStringCellValue();
												}
											}else{
												item.add(cell.getStringCellValue());
											}
											break;
										case BOOLEAN:
											item.add(Boolean.toString(cell.getBooleanCellValue()));
											break;
										case FORMULA:
											item.add(cell.getCellFormula());
											break;
										case BLANK:
											// 当为空格时则赋空值

											item.add("");
											break;
										case ERROR:
											item.add("");
											break;
										default:
											item.add("");
											break;
									}
								}else{
									// A column-1 cell that evaluates to null, such as a missing
									// one, also takes the carried value; other columns get "".
									item.add(j==1 ? lastCellValue : "");
								}
							}

							items.add(item);


						}
					}
				}
			}catch (Exception e){
				throw new RuntimeException("文件解析失败!!!", e);
			}
		}
		return items;
	}

	/**
	 * Needs at least two rows: data[0][0] is the title, data[1] sets the column count, and each
	 * row from index 1 is written to the same sheet row index, so data[1] appears as the first row
	 * under the title.
	 */
	public static HSSFWorkbook fileOut(List<List<String>> data){
		//创建一个workbook 对应一个excel应用文件
		HSSFWorkbook wbOut = new HSSFWorkbook();
		//在workbook中添加一个sheet,对应excel文件中的sheet
		HSSFSheet sheetOut = wbOut.createSheet("sheet1");


		// All body cells share this style: the named font, a solid 25% grey fill, and centring in
		// both directions; the title style instead uses a 22-point font.
		HSSFFont menuFont=wbOut.createFont();
		menuFont.setFontName("仿宋_GB2312");
		HSSFCellStyle style = wbOut.createCellStyle();
		style.setFont(menuFont);
		style.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setAlignment(HorizontalAlignment.CENTER);
		style.setVerticalAlignment(VerticalAlignment.CENTER);

		Font headFont=wbOut.createFont();
		headFont.setFontHeightInPoints((short) 22);

		HSSFCellStyle headStyle = wbOut.createCellStyle();
		headStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
		headStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		headStyle.setAlignment(HorizontalAlignment.CENTER);
		headStyle.setFont(headFont);

		List<String> reportName = data.get(0);
		List<String> titles = data.get(1);
		for (int i = 0; i <titles.size(); i++) {
			// Width is in 1/256 of a character, so 8000 is about 31 characters per column.
			sheetOut.setColumnWidth(i,8000);
		}

		Row row = sheetOut.createRow(0);
		// Row height is in twips, 1/20 of a point, so 600 is 30 points.
		row.setHeight((short)600);
		Cell cell = row.createCell(0);
		cell.setCellValue(reportName.get(0));
		cell.setCellStyle(headStyle);
		// The title spans row 0 from column 0 to titles.size()-1, e.g. 5 titles merge A1:E1.
		sheetOut.addMergedRegion(new CellRangeAddress(0,0,0,titles.size()-1));

		for (int i = 1; i <data.size(); i++) {
			List<String> string =data.get(i);
			row = sheetOut.createRow(i);
			row.setHeight((short)600);
			for (int j = 0; j <string.size(); j++) {
				cell = row. createCell(j);
				cell.setCellValue(string.get(j));
				cell.setCellStyle(style);
			}
		}
		return wbOut;
	}

	/**
	 * Builds a fixed 13-column layout with a two-row header in sheet rows 1 and 2; from data it
	 * uses only the title data[0][0], the column count data[1].size(), the group label data[1][7],
	 * and rows from index 3 on, each written at its own index.
	 */
	public static HSSFWorkbook fileOutComplexTitle(List<List<String>> data){
		//创建一个workbook 对应一个excel应用文件
		HSSFWorkbook wbOut = new HSSFWorkbook();
		//在workbook中添加一个sheet,对应excel文件中的sheet
		HSSFSheet sheetOut = wbOut.createSheet("sheet1");


		HSSFFont menuFont=wbOut.createFont();
		menuFont.setFontName("仿宋_GB2312");
		HSSFCellStyle style = wbOut.createCellStyle();
		style.setFont(menuFont);
		style.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setAlignment(HorizontalAlignment.CENTER);
		style.setVerticalAlignment(VerticalAlignment.CENTER);

		Font headFont=wbOut.createFont();
		headFont.setFontHeightInPoints((short) 22);

		HSSFCellStyle headStyle = wbOut.createCellStyle();
		headStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
		headStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		headStyle.setAlignment(HorizontalAlignment.CENTER);
		headStyle.setFont(headFont);

		List<String> reportName = data.get(0);
		List<String> titles = data.get(1);
		for (int i = 0; i <titles.size(); i++) {
			sheetOut.setColumnWidth(i,4000);
		}

		Row row = sheetOut.createRow(0);
		row.setHeight((short)600);
		Cell cell = row.createCell(0);
		cell.setCellValue(reportName.get(0));
		cell.setCellStyle(headStyle);
		sheetOut.addMergedRegion(new CellRangeAddress(0,0,0,titles.size()-1));

		// Columns 0–2, 11 and 12 merge down across rows 1–2, while columns 3–6 and 7–10 each get
		// one label merged across row 1 with four sub-labels beneath it in row 2.
		Row row2 = sheetOut.createRow(1);
		row2.setHeight((short)600);

		Cell cell0 = row2. createCell(0);
		cell0.setCellValue("所涉乡镇");
		cell0.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,2,0,0));

		Cell cell1 = row2. createCell(1);
		cell1.setCellValue("巡查打捞地点");
		cell1.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,2,1,1));

		Cell cell2 = row2. createCell(2);
		cell2.setCellValue("巡查情况");
		cell2.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,2,2,2));

		Cell cell3 = row2. createCell(3);
		cell3.setCellValue("当日出动情况");
		cell3.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,1,3,6));

		// Row 2 keeps the default height, as setHeight is not called on it.
		Row row3 = sheetOut.createRow(2);
		Cell cell4 = row3. createCell(3);
		cell4.setCellValue("出动人数");
		cell4.setCellStyle(style);

		Cell cell5 = row3. createCell(4);
		cell5.setCellValue("出动船只");
		cell5.setCellStyle(style);

		Cell cell6 = row3. createCell(5);
		cell6.setCellValue("打捞蓝藻(吨)");
		cell6.setCellStyle(style);

		Cell cell7 = row3. createCell(6);
		cell7.setCellValue("打捞水草(吨)");
		cell7.setCellStyle(style);

		Cell cell8 = row2. createCell(7);
		// The second group label is read from data, so data.get(1) must hold at least eight
		// entries.
		cell8.setCellValue(data.get(1).get(7));
		cell8.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,1,7,10));

		Cell cell9 = row3. createCell(7);
		cell9.setCellValue("出动人数");
		cell9.setCellStyle(style);

		Cell cell10 = row3. createCell(8);
		cell10.setCellValue("出动船只");
		cell10.setCellStyle(style);

		Cell cell11 = row3. createCell(9);
		cell11.setCellValue("打捞蓝藻(吨)");
		cell11.setCellStyle(style);

		Cell cell12 = row3. createCell(10);
		cell12.setCellValue("打捞水草(吨)");
		cell12.setCellStyle(style);

		Cell cell13 = row2. createCell(11);
		cell13.setCellValue("堆放地点");
		cell13.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,2,11,11));

		Cell cell14 = row2. createCell(12);
		cell14.setCellValue("备注");
		cell14.setCellStyle(style);
		sheetOut.addMergedRegion(new CellRangeAddress(1,2,12,12));

		// Starting at 3 leaves the header rows built above untouched; data rows 1 and 2 are never
		// written as cells.
		for (int i = 3; i <data.size(); i++) {
			List<String> string =data.get(i);
			row = sheetOut.createRow(i);
			row.setHeight((short)600);
			for (int j = 0; j <string.size(); j++) {
				cell = row. createCell(j);
				cell.setCellValue(string.get(j));
				cell.setCellStyle(style);
			}
		}
		return wbOut;
	}
}
