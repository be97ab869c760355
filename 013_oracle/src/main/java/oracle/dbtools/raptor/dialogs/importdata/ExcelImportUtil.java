/*
 * Loads xls workbooks and runs the SQL that imports them. insertExcelToTable reads the file into
 * an HSSFWorkbook and opens ExcelImportDialog. The dialog then passes its generated statements to
 * insertExcelFromModel(DBObject, ArrayList), which runs them one at a time on the object's
 * connection, logs progress to the IDE log window and commits. cancel sets a static flag checked
 * between statements. The sheet-based overload instead builds one parameterized INSERT from column
 * mappings and binds each row's cells.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Log;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.log.LogManager;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelImportUtil {

    /**
     * Static, so it is shared by every run; reset at the start of each DML run and set by cancel.
     */
    private static boolean CANCELED = false;
      
    static void insertExcelToTable(URL excelFile, DBObject dbObject) throws IOException {

        // The stream is closed in finally whether or not parsing succeeds; the whole workbook is
        // read into memory before the dialog opens.
        FileInputStream in = new FileInputStream(excelFile.getFile().toString());
        HSSFWorkbook workbook;
        try {
            workbook = new HSSFWorkbook(in);
        } finally {
            in.close();
        }
        ExcelImportDialog dlg = new ExcelImportDialog();
        dlg.displayExcelDialog(workbook, dbObject);


     }


    /**
     * Runs one INSERT with positional binds and raise-error enabled, unlike the DML path below.
     */
    private static void doTableInsert(DBObject dbObject, String insertSql, ArrayList binds) {
         DBUtil dbUtil = new DBUtil();
         dbUtil.setRaiseError(true);
         Log.log("INSERTING INTO " + dbObject.getSchemaName()+"." +
              dbObject.getObjectName());
         dbUtil.executeUpdate(dbObject.getConnectionName(), insertSql, binds);

     }

    /**
     * Inserts each sheet row through one prepared INSERT, skipping row 0 when header is set, and
     * returns the zero-based indexes of rows whose insert threw.
     */
    static ArrayList<Integer> insertExcelFromModel(HSSFSheet sheet,
                                     ArrayList<ExcelOracleColumnType> colDetails,
                                     DBObject dbobject,
                                     boolean header)  {
        ArrayList<Integer> badrows= new ArrayList<Integer>();
        String sql = getSqlFromModel(colDetails, dbobject.getObjectName());

        // getLastRowNum is inclusive, so the last row is included.
        for (int i = 0; i <= sheet.getLastRowNum(); i++) {
            try {
                if(header)
            {
                if (i != 0)
                doTableInsert(dbobject, sql, getSqlModelBinds(colDetails, sheet.getRow(i)));
            }
                else
            {
                doTableInsert(dbobject, sql, getSqlModelBinds(colDetails, sheet.getRow(i)));
            }

            } catch (Exception e) {
                badrows.add(new Integer(i));
                System.out.println("Bad row " + i + "\n");
            }

        }
        return badrows;
    }

    // bind values for one row, in column order
    private static ArrayList<Object> getSqlModelBinds(ArrayList<ExcelOracleColumnType> colDetails, HSSFRow row) {
        // Cells are looked up by each mapping's sheet position. A missing cell binds
        // DBUtil.NULL_VALUE, and NUMBER columns parse the text into a BigDecimal, binding
        // NULL_VALUE for empty text. Every other type binds the text unchanged.
        ArrayList<Object> valueList = new ArrayList<Object>();
     Iterator it= colDetails.iterator();
         while(it.hasNext())
         {
        ExcelOracleColumnType column = (ExcelOracleColumnType)it.next();

            HSSFCell cell = row.getCell((short)column.getExcelSheetPostion());
            if(cell == null)
            {
                valueList.add(DBUtil.NULL_VALUE);
                continue;
            }
         String contents = getCellContents(cell);
         if (column.getDataType().toUpperCase().equals("NUMBER"))
            valueList.add(contents.equals("") ? DBUtil.NULL_VALUE : new BigDecimal(contents));

         else
         {
                valueList.add(getCellContents(cell));
         }


        }
        return valueList;
}

    /**
     * Numbers go through String.valueOf(double), so 5 becomes 5.0; booleans become 1 or 0; formula
     * and other types keep the empty string.
     */
    private static  String getCellContents(HSSFCell cell)
    {
       String contents = "";
        if (cell == null)
            contents = null;
        else {
            switch (cell.getCellType()) {
            case HSSFCell.CELL_TYPE_NUMERIC:
                contents = String.valueOf(cell.getNumericCellValue());


                break;
            case HSSFCell.CELL_TYPE_STRING:
                contents = cell.getStringCellValue();
                break;
            case HSSFCell.CELL_TYPE_BLANK:
                contents = "";
                break;
            case HSSFCell.CELL_TYPE_BOOLEAN:
                contents = (cell.getBooleanCellValue() == true) ? "1" : "0";
                break;
            }
            }

        return contents;
    }


    /**
     * Builds one ? placeholder per mapping in list order, matching getSqlModelBinds. Two mappings
     * A and B on table T give INSERT INTO T (A,B) VALUES (?,?).
     */
    private static String getSqlFromModel(ArrayList<ExcelOracleColumnType> colDetails, String TABLE_NAME)
    {
        String sql ="INSERT INTO " + TABLE_NAME  + " ";
        String valueStr = "(";
        String colNames = "(";

        //build sql statement
        Iterator<ExcelOracleColumnType> it= colDetails.iterator();
            ExcelOracleColumnType column = null;
            while(it.hasNext()){

                if(it.hasNext())
                {
                column = it.next();
                    // valueStr is still the bare opening parenthesis only before the first column,
                    // so commas go before every later column.
                    if (!valueStr.equals("("))
                    {
                    colNames +=  ",";
                    valueStr+= ",";
                    }
                }
                colNames += column.getOracleColName();
                valueStr+= "?";

          }
        colNames+=")";
        valueStr+=")";
        sql+= colNames+ " VALUES "+valueStr ;
        return sql;
    }

    /**
     * Runs each statement with an empty bind map and raise-error off. A statement counts as failed
     * when it reports fewer than one affected row, and the method returns that count. The summary
     * logs the error text left by the last statement run. A null list shows a message and returns
     * 0.
     */
    public static int insertExcelFromModel(DBObject dbObject, ArrayList<String> dml){
        CANCELED=false;
        int errors = 0;
        int goodinsert = 0;
         DBUtil dbUtil = new DBUtil();
         dbUtil.setRaiseError(false);
         Log.log("INSERTING INTO " + dbObject.getSchemaName()+"." +
              dbObject.getObjectName());
        Map<String, Object> binds= new HashMap<String, Object>();
        if(dml != null)
        {
            int row = 0;
            LogManager.getIdeLogWindow().show();
            LogManager.getIdeLogWindow().log("\n\nImporting into "+dbObject.getObjectName()+"\n");
            String errorString="";
            Iterator<String> i = dml.iterator();
            while(i.hasNext())
                {
                    // Checked before each statement, so cancelling stops between statements; work
                    // done so far is committed and summarized before returning.
                    if(CANCELED)
                    {
                        dbUtil.executeUpdate(dbObject.getConnectionName(), "commit", binds);
                        LogManager.getIdeLogWindow().log( "IMPORT into table " + dbObject.getObjectName() + " cancelled\n");
                        LogManager.getIdeLogWindow().log("Inserted " + goodinsert + "rows.\n");
                        if(errors>0)
                          {
                            LogManager.getIdeLogWindow().log("Failed to insert " + errors + "rows.\n");
                            LogManager.getIdeLogWindow().log("SQL Error:"+ errorString);
                          }
                        return errors;
                    }
                String sql = i.next();
                row++;
                int j=0;
                // Statements are trimmed and lose one trailing semicolon before execution.
                j = dbUtil.executeUpdate(dbObject.getConnectionName(), strip(sql), binds);
                errorString = dbUtil.getCurrentError();
                if(j<1)
                {
                    errors++;
                    LogManager.getIdeLogWindow().log("\nError at line "+row+":"+strip(sql));
                }
                else
                {
                    goodinsert++;
                }
                }
                // One commit covers every successful insert of the run.
                dbUtil.executeUpdate(dbObject.getConnectionName(), "commit", binds);
                LogManager.getIdeLogWindow().log( "IMPORT into table " + dbObject.getObjectName() + " complete\n");
                LogManager.getIdeLogWindow().log("Inserted " + goodinsert + " rows.\n");
                if(errors>0)
                {
                    LogManager.getIdeLogWindow().log("Failed to insert " + errors + " rows.\n");
                    LogManager.getIdeLogWindow().log("SQL Error:"+ errorString);
                }
            }
            else
               {
                MessageDialog.information(Ide.getMainWindow(),
                                          "No columns selected for insert.",
                "Excel Import Selection Error", null);
        }
        return errors;
    }
    
    /**
     * Trims, then removes at most one trailing semicolon, so "insert into t values (1);  " runs as
     * "insert into t values (1)".
     */
    private static String strip(String sql){
        String comp = sql;
        comp = comp.trim();
        if (comp.endsWith(";"))
            comp = comp.substring(0, comp.length() - 1);
        return comp;  
            
    }

    /**
     * Takes effect at the next statement of a running DML import.
     */
    public static void cancel()
    {
        CANCELED=true;
    }


}
