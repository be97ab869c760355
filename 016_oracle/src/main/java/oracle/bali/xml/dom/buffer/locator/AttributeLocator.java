package oracle.bali.xml.dom.buffer.locator;

/**
 * Where one attribute stands in a buffer: the whole attribute, and its value with the quotes
 * around it.
 */
public class AttributeLocator
  extends Locator
{
  public AttributeLocator(int startOffset, int endOffset, Locator valueLocator)
  {
    super(startOffset, endOffset);
    _valueLocator = valueLocator;
  }

  /**
   * @return the span of the value, quotes included
   */
  public Locator getValueLocator()
  {
    return _valueLocator;
  }

  private final Locator _valueLocator;
}
