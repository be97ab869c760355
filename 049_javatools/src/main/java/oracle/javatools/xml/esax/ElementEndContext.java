package oracle.javatools.xml.esax;

/**
 * The context of an element at its end tag: its text is known. The same object is the
 * element's start context, so values put at the start are still there.
 */
public class ElementEndContext extends ElementStartContext
{
  private final StringBuilder _text = new StringBuilder();

  protected ElementEndContext(ElementContext parent, XMLLocator locator, MessageReporter reporter)
  {
    super(parent, locator, reporter);
  }

  protected void appendText(char[] ch, int start, int length)
  {
    _text.append(ch, start, length);
  }

  /**
   * @return the element's own text (not that of its child elements), or null when it has none.
   */
  public String getText()
  {
    return _text.length() > 0 ? _text.toString() : null;
  }
}
