/*
 * Reports exceptions to the user in dialogs on the IDE main window and keeps the last one in a
 * static field. Callers can reset, run some work, then call wasException to learn whether anything
 * was reported. SQLExceptions go to the SQL error dialog, optionally with the statement text and
 * error position; other exceptions go to the generic exception dialog.
 */
package oracle.dbtools.raptor.utils;

import java.sql.SQLException;

import oracle.dbtools.raptor.dialogs.SQLErrorDialog;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.ConnectionCanceledException;

public class ExceptionHandler {
    /**
     * Holds the most recent exception passed to any handleException, shared by all callers until
     * reset() clears it.
     */
    private static Exception hitException = null;
    
    public static Exception wasException() {
        return hitException;
    }
    public static void reset() {
        hitException = null;
    }
    
    /**
     * A cancelled connection is recorded but shows no dialog.
     */
    public static void handleException(Exception e){
        hitException = e;
        if (e instanceof SQLException){
            SQLErrorDialog.showErrorDialog(IdeUtil.getMainWindow(), e.getMessage(),
                                           (SQLException)e);
        }else if (e instanceof ConnectionCanceledException){
            // do nothing          
        } else {
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e);
        }
    }

    /**
     * The statement text and offset let the dialog point at where the error occurred; here a
     * cancelled connection gets the generic dialog.
     */
    public static void handleException(Exception e,String sql,int offset){
        hitException = e;
        if (e instanceof SQLException){
            SQLErrorDialog.showErrorDialog(IdeUtil.getMainWindow(), e.getMessage(),
                                           (SQLException)e,sql,offset);
        } else {
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e);
        }
    }
    
    public static void handleException(Exception e,String sql,int offset,int line,int col){
        hitException = e;
        if (e instanceof SQLException){
            SQLErrorDialog.showErrorDialog(IdeUtil.getMainWindow(), e.getMessage(),
                                           (SQLException)e,sql,offset,line,col);
        } else {
            ExceptionDialog.showExceptionDialog(IdeUtil.getMainWindow(), e);
        }
    }
}
