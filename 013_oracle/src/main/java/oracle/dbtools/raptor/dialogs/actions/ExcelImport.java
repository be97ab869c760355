/*
 * Hands the selected DBObject to ExcelImportEditor and starts its Excel import; the argument
 * string is ignored.
 */
package oracle.dbtools.raptor.dialogs.actions;

import oracle.dbtools.raptor.dialogs.importdata.ExcelImportEditor;

public class ExcelImport extends AbstractMenuAction
{
    @Override
    public void launch()
    {
        ExcelImportEditor ei = new ExcelImportEditor(getDBObject());
        ei.importExcel();
    }

    @Override
    public void setArgs(String args)
    {
    }
}
