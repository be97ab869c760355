package oracle.ide.print;

import java.awt.print.Pageable;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

/**
 * Prints the active editor. Each kind of editor registers the factory that makes its printable
 * document; the IDE core installs the one manager with {@link #setPrintManager(PrintManager)}.
 */
public abstract class PrintManager implements Controller
{
  private static PrintManager _printManager;

  public static synchronized PrintManager getPrintManager()
  {
    return _printManager;
  }

  public static synchronized void setPrintManager(PrintManager printManager)
  {
    _printManager = printManager;
  }

  /** Registers the class of the factory that makes printable documents of that editor class. */
  public abstract void registerDocumentPrintFactory(Class editorClass, Class factoryClass);

  /** Sets what the next print job prints (null to print the active editor). */
  public abstract void setPageable(Pageable pageable);

  /** Makes the pages that print the object (a component, or text). */
  public abstract Pageable createPageableForObject(Object printable);




}
