package oracle.javatools.xml.esax;

/**
 * Handles the elements it is registered for. Subclasses override the ends they care about.
 */
public class ElementHandler
{
  /**
   * Called at the element's start tag; child handlers are registered on the context here.
   */
  public void handleStart(ElementStartContext context) throws HandlerException
  {
  }

  /**
   * Called at the element's end tag.
   */
  public void handleEnd(ElementEndContext context) throws HandlerException
  {
  }
}
