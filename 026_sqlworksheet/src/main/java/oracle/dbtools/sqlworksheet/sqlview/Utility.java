package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTextArea;

import oracle.dbtools.raptor.utils.ExceptionHandler;

/**
 * Helpers shared by the worksheet's output panes.
 */
public class Utility {
    private Utility() {
    }

    /**
     * Prints the text with the title as page header, through the print dialog.
     */
    public static void printText(String title, String text) {
        JTextArea area = new JTextArea(text);
        try {
            area.print(new MessageFormat(title), new MessageFormat("{0}"));
        } catch (PrinterException e) {
            ExceptionHandler.handleException(e);
        }
    }
}
