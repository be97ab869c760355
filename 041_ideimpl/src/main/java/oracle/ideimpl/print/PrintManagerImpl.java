package oracle.ideimpl.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Map;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.print.DocumentPrintFactory;
import oracle.ide.print.PrintManager;
import oracle.ide.view.View;
import oracle.ideimpl.resource.PrintArb;

/**
 * The IDE's print manager. A view is printed by the print factory registered for its class
 * (or a superclass): the factory hands back the pages, the user picks the printer, and a
 * PrintThread prints them. Exiting while printing asks first.
 */
public final class PrintManagerImpl extends PrintManager implements ShutdownHook
{
  public PrintManagerImpl()
  {
    super();
  }

  /**
   * Makes this the IDE's print manager and asks before exiting while printing.
   */
  public void initialize()
  {
    PrintManager.setPrintManager(this);
    ExitCommand.addShutdownHook(this);
    IdeActions.getFilePrintAction().addController(this);
  }

  public void registerDocumentPrintFactory(Class viewClass, Class factoryClass)
  {
    _factories.put(viewClass, factoryClass);
  }

  public void setPageable(Pageable pageable)
  {
    _pageable = pageable;
  }

  /**
   * Returns the pages of what is to be printed: a Pageable as it is, a Printable on pages of
   * the default format, and a component drawn to the width of the page and cut into pages.
   */
  public Pageable createPageableForObject(Object printable)
  {
    if (printable instanceof Pageable)
      return (Pageable)printable;
    PageFormat format = PrinterJob.getPrinterJob().defaultPage();
    Book book = new Book();
    if (printable instanceof Printable)
    {
      book.append((Printable)printable, format);
    }
    else if (printable instanceof Component)
    {
      ComponentPrintable cp = new ComponentPrintable((Component)printable);
      book.append(cp, format, cp.getPageCount(format));
    }
    else
    {
      throw new IllegalArgumentException(PrintArb.getString(PrintArb.PRINT_NO_OBJECT_SET_ERROR));
    }
    return book;
  }

  /**
   * Draws a component scaled to the page width, one page height after the other.
   */
  private static final class ComponentPrintable implements Printable
  {
    private final Component _component;

    ComponentPrintable(Component component)
    {
      _component = component;
      if (component.getWidth() == 0 || component.getHeight() == 0)
        component.setSize(component.getPreferredSize());
    }

    private double scale(PageFormat format)
    {
      return Math.min(1.0, format.getImageableWidth() / Math.max(1, _component.getWidth()));
    }

    int getPageCount(PageFormat format)
    {
      double pageHeight = format.getImageableHeight() / scale(format);
      return Math.max(1, (int)Math.ceil(_component.getHeight() / pageHeight));
    }

    public int print(Graphics g, PageFormat format, int pageIndex)
    {
      if (pageIndex >= getPageCount(format))
        return NO_SUCH_PAGE;
      Graphics2D g2 = (Graphics2D)g.create();
      double scale = scale(format);
      g2.translate(format.getImageableX(), format.getImageableY());
      g2.scale(scale, scale);
      g2.translate(0, -pageIndex * format.getImageableHeight() / scale);
      _component.printAll(g2);
      g2.dispose();
      return PAGE_EXISTS;
    }
  }

  private Class findFactoryClass(View view)
  {
    for (Class c = view != null ? view.getClass() : null; c != null; c = c.getSuperclass())
    {
      Class factoryClass = (Class)_factories.get(c);
      if (factoryClass != null)
        return factoryClass;
    }
    return null;
  }

  public boolean update(IdeAction action, Context context)
  {
    boolean enabled = findFactoryClass(context.getView()) != null;
    action.setEnabled(enabled);
    return enabled;
  }

  /**
   * Prints the context's view through its print factory, on a thread of its own once the user
   * has chosen the printer.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    Class factoryClass = findFactoryClass(context.getView());
    if (factoryClass == null)
      return false;
    try
    {
      _pageable = null;
      DocumentPrintFactory factory = (DocumentPrintFactory)factoryClass.newInstance();
      factory.create(context);
      if (_pageable == null)
      {
        JOptionPane.showMessageDialog(Ide.getMainWindow(),
          PrintArb.getString(PrintArb.PRINT_CANNOT_CREATE_DOCUMENT_ERROR));
        return true;
      }
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPageable(_pageable);
      PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
      if (job.printDialog(attributes))
        new PrintThread(_pageable, job, attributes).start();
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
        PrintArb.getString(PrintArb.PRINT_CANNOT_CREATE_DOCUMENT_ERROR) + ": " + e);
    }
    return true;
  }

  synchronized void incrementPrintThread()
  {
    _printThreads++;
  }

  synchronized void decrementPrintThread()
  {
    _printThreads--;
  }

  synchronized boolean isPrinting()
  {
    return _printThreads > 0;
  }

  /**
   * While printing, the user decides whether to exit anyway.
   */
  public boolean canShutdown()
  {
    if (!isPrinting())
      return true;
    return JOptionPane.showConfirmDialog(Ide.getMainWindow(),
      PrintArb.getString(PrintArb.PRINTING_ON_EXIT_MSG),
      PrintArb.getString(PrintArb.PRINTING_ON_EXIT_TITLE),
      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
  }

  public void shutdown()
  {
  }

  private final Map _factories = new HashMap();
  private Pageable _pageable;
  private int _printThreads;
}
