/*
 * Prints a single Pageable, an array of Pageables, or a single Printable on a background thread.
 * Printing goes to the print service selected on the supplied PrinterJob, but through new
 * PrinterJob instances. Each constructor sets one document field and increments the print
 * manager's thread count. run() decrements that count after printing ends or after a
 * PrinterException is logged.
 */
package oracle.ideimpl.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

import oracle.ide.print.PrintManager;

/**
 * This class is used in the IDE's implementation of the 
 * <code>PrintManager</code>.
 * It prints the supplied document(s) on a separate thread.
 * <p/>
 */
public class PrintThread extends Thread
{
    /**
     * A given constructor fills one of the three document fields and leaves the others null; run()
     * checks them in the order pageable, pageables, printable.
     */
    Pageable _pageable = null;
    PageFormat _pageFormat = null;
    Pageable []_pageables = null;
    /**
     * Read only for its selected print service; printing itself uses fresh jobs.
     */
    PrinterJob _printerJob;
    Printable _printable;
    PrintRequestAttributeSet _printRequestAttributeSet;

    public PrintThread(Pageable pageable, PrinterJob printerJob,
        PrintRequestAttributeSet aSet)
    {
        super();
        _printerJob = printerJob;
        _pageable = pageable;
        _printRequestAttributeSet = aSet;

        ((PrintManagerImpl)PrintManager.getPrintManager()).incrementPrintThread();
    }

    public PrintThread(final Pageable [] pageables, PrinterJob printerJob,
                       PrintRequestAttributeSet aSet)
    {
        super();
        _printerJob = printerJob;
        _pageables = pageables;
        _printRequestAttributeSet = aSet;

        ((PrintManagerImpl)PrintManager.getPrintManager()).incrementPrintThread();
    }

    public PrintThread(Printable printable, PrinterJob printerJob,
        PrintRequestAttributeSet aSet)
    {
        super();
        _printerJob = printerJob;
        _printable = printable;
        _printRequestAttributeSet = aSet;

        ((PrintManagerImpl)PrintManager.getPrintManager()).incrementPrintThread();
    }

    public void run()
    {
        try
        {
            // Taken from the caller's job so every new job below prints to the printer the user
            // picked.
            PrintService selectedService = _printerJob.getPrintService();
            if (_pageable != null)
            {
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                
                printerJob.setPrintService(selectedService);
                printerJob.setPageable(_pageable);
                printerJob.print(_printRequestAttributeSet);
            }
            // Each document is printed with its own new printer job.
            else if (_pageables != null)
            {
                // An empty array prints nothing, yet the thread count is still decremented
                // afterwards.
                for (int i = 0; i < _pageables.length; i++)
                {
                    PrinterJob printerJob = PrinterJob.getPrinterJob();
                    printerJob.setPrintService(selectedService);
                    printerJob.setPageable(_pageables[i]);
                    // The same attribute set is passed to every job in the loop.
                    printerJob.print(_printRequestAttributeSet);
                }
            }
            else if (_printable != null)
            {
                PrinterJob printerJob = PrinterJob.getPrinterJob();
                
                printerJob.setPrintService(selectedService);
                printerJob.setPrintable(_printable);
                printerJob.print(_printRequestAttributeSet);
            }

            ((PrintManagerImpl)PrintManager.getPrintManager()).decrementPrintThread();
        }
        catch (PrinterException pe)
        {
            // A failure on one document skips the remaining documents in the array, since the
            // exception leaves the loop.
            java.util.logging.Logger.getLogger(PrintThread.class.getName()).log(java.util.logging.Level.WARNING, "Printing failed", pe);
            ((PrintManagerImpl)PrintManager.getPrintManager()).decrementPrintThread();
        }
    }
}
