/*
 * Covers three steps of the spreadsheet import, each fed an Apache POI sheet whose row 0 holds the
 * column names. generateDML pairs a table model, one row per target column, with positions that
 * map those names to sheet columns, and returns one insert per data row. insertExcelFromModel is
 * expected to return a list with 1 for a sheet whose only data row cannot be inserted.
 * populateShuttle lists the header cells.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.Assert;
import org.junit.Test;

/**
 * The insert statements that the Excel import makes from a sheet with a header row, the rows it
 * could not insert, and the columns it offers.
 */
public class ExcelDDLGeneratorTest {

  @Test
  public void dmlForFractionsBooleansAndAnEmptyRow() throws Exception {
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFSheet sheet = book.createSheet();
    // Row 0 is the header, so data starts at sheet row 1.
    HSSFRow head = sheet.createRow(0);
    head.createCell((short)0).setCellValue("N");
    head.createCell((short)1).setCellValue("B");
    HSSFRow row = sheet.createRow(1);
    row.createCell((short)0).setCellValue(6);
    row.createCell((short)1).setCellValue(true);
    // Row 2 is never created; two inserts are expected, so the gap yields no statement.
    row = sheet.createRow(3);
    row.createCell((short)0).setCellValue(7.125);
    row.createCell((short)1).setCellValue(false);

    // Six columns per model row; each row is filled as name, name, NUMBER and three empty strings.
    DefaultTableModel model = new DefaultTableModel(0, 6);
    ArrayList<ExcelColumnPosition> positions = new ArrayList<ExcelColumnPosition>();
    for (int i = 0; i < 2; i++) {
      String name = i == 0 ? "N" : "B";
      model.addRow(new Object[] { name, name, "NUMBER", "", "", "" });
      ExcelColumnPosition p = new ExcelColumnPosition();
      p.setName(name);
      p.setColumn(i);
      positions.add(p);
    }
    // 6 is written without a fraction, 7.125 stays as typed, and true and false become 1 and 0.
    Assert.assertEquals(Arrays.asList("insert into T (N,B) VALUES(6,1);\n",
                                      "insert into T (N,B) VALUES(7.125,0);\n"),
                        ExcelDDLGenerator.generateDML("T", model, sheet, positions, true));
  }

  @Test
  public void rowThatCannotBeInsertedIsReturned() throws Exception {
    HSSFSheet sheet = new HSSFWorkbook().createSheet();
    sheet.createRow(0).createCell((short)0).setCellValue("N");
    // "x" cannot be stored in the NUMBER column N, and the expected result holds 1, which is this
    // row's sheet index.
    sheet.createRow(1).createCell((short)0).setCellValue("x");
    ExcelOracleColumnType n = new ExcelOracleColumnType();
    n.setOracleColName("N");
    n.setDataType("NUMBER");
    DBObject t = new DBObject(DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", "xls", null, "SCOTT", "TABLE"), "T"));
    Assert.assertEquals(Arrays.asList(1),
                        ExcelImportUtil.insertExcelFromModel(sheet, new ArrayList<ExcelOracleColumnType>(Arrays.asList(n)), t, true));
  }

  @Test
  public void everyColumnOfTheHeaderRowIsOffered() throws Exception {
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFRow head = book.createSheet().createRow(0);
    for (short i = 0; i < 3; i++)
      head.createCell(i).setCellValue("C" + i);
    ExcelTabPanel panel = new ExcelTabPanel();
    // Only the workbook is given; the other two arguments are null.
    panel.populateShuttle(book, null, null);
    // The offered names keep the order of the header cells, C0 to C2.
    Assert.assertEquals("[C0, C1, C2]", panel.getFromModel().toString());
  }
}
