/*
 * Turns a column-mapping table model and an HSSF sheet into SQL text. generateDDL writes a CREATE
 * TABLE from the model rows. getOracleTypePosition matches sheet column positions to model rows by
 * name and collects each column's target name, type and format. generateDML uses that list to
 * write one INSERT per present sheet row, first reading each cell by its cell type and then
 * formatting the value by the column's data type.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.table.DefaultTableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public class ExcelDDLGenerator {

    public ExcelDDLGenerator() {
    }
    
    public static String generateDDL(String tableName, DefaultTableModel model){
        // Example: table T with model rows whose columns 1 and 0 hold (a1, a0) and (b1, b0) gives
        // "Create Table T (\na1 a0,\nb1 b0);\n".
        String ddl = "Create Table " ;
        ddl = ddl + tableName +" (\n";
        for(int i = 0; i < model.getRowCount(); i++){
            ddl = ddl + model.getValueAt(i,1) +" "+ model.getValueAt(i,0) ;
            if(i < model.getRowCount() - 1){
                ddl = ddl + ",\n";
            }
        }
        ddl = ddl + ");\n";
        return ddl;
    }
    
    /**
     * For each sheet column it scans every model row; a case-insensitive match on column 0 copies
     * the target name, type, row index and format, so if several rows match, the last one wins.
     * Columns whose target name is still empty after the scan are left out.
     */
    public static ArrayList<ExcelOracleColumnType> getOracleTypePosition(DefaultTableModel model,ArrayList<ExcelColumnPosition> excelColumnPositions) {
        ArrayList<ExcelOracleColumnType> colDetails = new ArrayList<ExcelOracleColumnType>();
        for(int i = 0; i < excelColumnPositions.size(); i++){
            ExcelOracleColumnType cd = new ExcelOracleColumnType();
            cd.setName(excelColumnPositions.get(i).getName());
            cd.setExcelSheetPostion(excelColumnPositions.get(i).getColumn());
            for(int j = 0; j < model.getRowCount(); j++){
                if(model.getValueAt(j,0).toString().equalsIgnoreCase(excelColumnPositions.get(i).getName())){
                    cd.setOracleColName(model.getValueAt(j,1).toString());
                    cd.setDataType((String)model.getValueAt(j,2));
                    cd.setDataTypeModelPostion(j);
                    cd.setFormat((String)model.getValueAt(j,5));
                }
            }
            if(!cd.getOracleColName().equals("")){
                colDetails.add(cd);
            }
        }

        return colDetails;
    }
    
    public static ArrayList<String> generateDML(String tableName, DefaultTableModel model, HSSFSheet sheet,ArrayList<ExcelColumnPosition> excelColumnPositions, boolean stHasHeader){
        ArrayList<String> dmlList = new ArrayList<String>();
        ArrayList<ExcelOracleColumnType> colDetails = getOracleTypePosition(model,excelColumnPositions);
        int row = 0;
        // Reading starts at sheet row 0 only when there is no header and the model has rows;
        // otherwise the first row is skipped.
        if(model.getRowCount() > 0 && !stHasHeader){
            row = 0;
        }else{
            row = 1;
        }
        
        
          
        // The column list is built once and shared by every insert; for example, target names A
        // and B give "(A,B)".
        String dmlColumns = "(";
        for(int i = 0; i < colDetails.size(); i++){
            dmlColumns = dmlColumns + colDetails.get(i).getOracleColName();  
            int j= i + 1;
            if(!colDetails.get(i).getOracleColName().equals("")){             
                 if(j < colDetails.size()){
                    dmlColumns = dmlColumns + ",";
                 }else{
                    dmlColumns = dmlColumns + ")";
                 }
            }
        }
        // getLastRowNum is the zero-based index of the last row, so the bound is inclusive; rows
        // that do not exist in the sheet are skipped.
        for( int j = row; j <= sheet.getLastRowNum(); j++){
            String dmlValues = " VALUES(";
            HSSFRow excelRow = sheet.getRow(j);
            if(excelRow == null){
                continue;
            }
            for(int i = 0; i < colDetails.size(); i++){                     
                boolean isNull = false;
                // Each cell is looked up by the sheet position stored for its column.
                HSSFCell cell = excelRow.getCell((short)colDetails.get(i).getExcelSheetPostion());
                String cellValue = "";
                // A missing cell becomes SQL NULL whatever the target type.
                if(cell == null ){
                    cellValue = "NULL";
                    isNull = true;
                }else{
                    int type = cell.getCellType();
                    switch ( type )
                      {
                          case HSSFCell.CELL_TYPE_NUMERIC:
                            double d = cell.getNumericCellValue();
                            // The date is read through Calendar in the default time zone.
                            if(HSSFDateUtil.isCellDateFormatted(cell)){
                                cellValue = "'";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(HSSFDateUtil.getJavaDate(d));
                                // Dates become month/day/year with no zero padding. For example,
                                // month 3, day 5 and year 2009 give "3/5/2009".
                                cellValue = String.valueOf(cal.get(Calendar.YEAR));
                                cellValue = (cal.get(Calendar.MONTH)+1)+"/"+((cal.get(Calendar.DAY_OF_MONTH))+"/"+cellValue);                                
                            }else{
                                Double val = cell.getNumericCellValue();
                                DecimalFormat df = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
                                // Whole numbers use the default pattern, whose grouping commas are
                                // stripped below; 1234 may format as "1,234" and ends as "1234".
                                // Other numbers keep all their fractional digits, so 3.14159
                                // stays "3.14159".
                                if(val.doubleValue() != Math.round(val.doubleValue()))
                                    df.applyPattern("#.#");
                                // Removes the limit on fractional digits, so none are cut off.
                                df.setMaximumFractionDigits(Integer.MAX_VALUE);
                                cellValue = df.format(val);
                                if(cellValue.contains(",")) {
                                    cellValue = cellValue.replaceAll(",", "");
                                }
                            }
                            break;
                          case HSSFCell.CELL_TYPE_STRING:
                              // Text goes in as it is; quoting is done later in processDataType.
                              cellValue = cell.getStringCellValue();
                            break;
                          case HSSFCell.CELL_TYPE_BLANK:
                              if(cell.getStringCellValue().equals("") || cell.getStringCellValue() == null || cell.getNumericCellValue() == 0.0){
                                cellValue = "NULL";
                                isNull = true;
                              }                              
                              break;
                          case HSSFCell.CELL_TYPE_BOOLEAN:
                              // Booleans become 1 or 0.
                              if(cell.getBooleanCellValue()){
                                  cellValue ="1";
                              }else{
                                  cellValue ="0";
                              }
                            break;
                            default:
                            cellValue = cell.getStringCellValue();
                            if(cellValue.equals("")){
                                cellValue = "NULL";
                            }
                      }
                }
                // Formats the value for its column's data type.
                cellValue = processDataType(cellValue,colDetails.get(i),isNull);
                dmlValues = dmlValues + cellValue;  
                // Puts commas between values, but not after the last.
                if(i < colDetails.size()){
                    if(!colDetails.get(i).getOracleColName().equals("")){
                        if((i+1) < colDetails.size()){
                            dmlValues = dmlValues + ",";
                        }
                    }
                }
            }
              
            // Example: "insert into T (A,B) VALUES(1,'x');\n".
            String dml = "insert into "+tableName+ " "+ dmlColumns +dmlValues +");\n";
            dmlList.add(dml);
        }
        return dmlList;
    }
    
    /**
     * Chooses a format by the lower-cased data type: a type starting with varchar or char is
     * quoted, timestamp and date are wrapped in TO_TIMESTAMP or TO_DATE with the column's format,
     * and number, integer and any other type are written bare if they look numeric and quoted if
     * not. A null cell gives NULL in every branch. Example: VARCHAR2 with O'Brien gives
     * 'O''Brien'.
     */
    private static String processDataType(String cellValue,ExcelOracleColumnType type,boolean isNull){
        String formatedValue = "";
        // single quotes inside a literal are doubled so the generated SQL stays valid
        String quotedValue = cellValue.replace("'", "''");
        if(type.getDataType().toLowerCase().startsWith("varchar") 
           || type.getDataType().toLowerCase().startsWith("char")){
            formatedValue = "'"+quotedValue+"'";
        }
        
        else if(type.getDataType().toLowerCase().startsWith("timestamp") ){
            formatedValue = "TO_TIMESTAMP('"+quotedValue+"','"+type.getFormat()+"')";
        }
        else if(type.getDataType().toLowerCase().startsWith("date")){
            formatedValue = "TO_DATE('"+quotedValue+"','"+type.getFormat()+"')";
        }
        else if(type.getDataType().toLowerCase().equals("number") 
         || type.getDataType().toLowerCase().equals("integer")){
            formatedValue = numericOrQuoted(cellValue, quotedValue);
        }
        else{
            if(isNull){
                return "NULL";
            }
            return numericOrQuoted(cellValue, quotedValue);
        }
        if(isNull){
            return "NULL";
        }
        
        return formatedValue;
    }

    /**
     * "NULL" and anything matching an optionally signed decimal with an optional exponent go in
     * bare; for example, "-1.5e3" and ".5" stay as they are, while "12abc" becomes '12abc'.
     */
    private static String numericOrQuoted(String cellValue, String quotedValue){
        if(cellValue.equals("NULL")
           || cellValue.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")){
            return cellValue;
        }
        return "'"+quotedValue+"'";
    }

}
