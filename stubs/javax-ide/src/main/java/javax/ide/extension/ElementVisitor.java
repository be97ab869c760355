// Stand-in for the javax.ide extension API: receives the elements of an extension manifest.
package javax.ide.extension;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Locator;

public abstract class ElementVisitor
{
  public void start(ElementStartContext context)
  {
  }

  public void end(ElementEndContext context)
  {
  }

  /**
   * Logs a message about the element, with the manifest and line it stands at when the reader
   * put its locator in the scope data under "xml.locator".
   */
  protected void log(ElementContext context, Level level, String message)
  {
    Locator locator = (Locator) context.getScopeData().get("xml.locator");
    String where = locator == null ? "" :
      " (" + locator.getSystemId() + ":" + locator.getLineNumber() + ")";
    Logger.getLogger("javax.ide.extension").log(level,
      "<" + context.getElementName().getLocalName() + "> " + message + where);
  }

  /**
   * Returns the extension whose manifest holds the element.
   */
  protected Extension getExtension(ElementContext context)
  {
    return context.getExtension();
  }
}
