package oracle.ide.print;

import oracle.ide.Context;

/**
 * Makes the printable document of one kind of view: {@link #create(Context)} builds the pages
 * for the context's view and hands them to the print manager with
 * {@link PrintManager#setPageable(java.awt.print.Pageable)}.
 * @see PrintManager#registerDocumentPrintFactory(Class, Class)
 */
public abstract class DocumentPrintFactory
{
  protected java.awt.print.Pageable _pageable;
  protected PrintManager _printManager = PrintManager.getPrintManager();

  public abstract void create(Context context);
}
