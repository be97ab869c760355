package oracle.dbtools.raptor.dialogs.importdata;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Facts about an Excel workbook the import dialog offers to choose from.
 */
public class ExcelHelper {

    /** The names of the workbook's sheets, in the workbook's order. */
    public static String[] getSheetNames(HSSFWorkbook workbook) {
        String[] names = new String[workbook.getNumberOfSheets()];
        for (int i = 0; i < names.length; i++) {
            names[i] = workbook.getSheetName(i);
        }
        return names;
    }
}
