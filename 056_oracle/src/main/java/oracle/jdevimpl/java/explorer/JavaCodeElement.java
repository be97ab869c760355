package oracle.jdevimpl.java.explorer;

import java.text.MessageFormat;

import javax.swing.Icon;

import oracle.ide.util.FastStringWriter;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

/**
 * Explorer node for one element of the Java source model. The labels and the
 * icon come from the element through getDisplayText, getTooltipText and
 * getIcon, which subclasses override; the offsets are those of the element's
 * name where it has one.
 */
public abstract class JavaCodeElement extends CodeElement
{
  protected JavaCodeElement(SourceElement symbol)
  {
    super();

    this.symbol = symbol;
    symbolName = getName(symbol);

    setDisplayText(getDisplayText(symbol));
    setTooltipText(getTooltipText(symbol));
    setIcon(getIcon(symbol));

    SourceElement span = symbol;
    if(symbol instanceof SourceHasName)
    {
      SourceName name = ((SourceHasName)symbol).getNameElement();
      if(name != null)
        span = name;
    }
    if(span != null)
      setOffsets(span.getStartOffset(), span.getEndOffset());
  }

  public SourceElement getSymbol()
  {
    return(symbol);
  }

  public String getSymbolName()
  {
    return(symbolName);
  }

  protected String getDisplayText(SourceElement symbol)
  {
    return(getName(symbol));
  }

  protected String getTooltipText(SourceElement symbol)
  {
    return(getDisplayText(symbol));
  }

  protected Icon getIcon(SourceElement symbol)
  {
    return(null);
  }

  /**
   * The name of a named element; null for no element or an unnamed one.
   */
  public static String getName(SourceElement symbol)
  {
    if(symbol instanceof SourceHasName)
      return(((SourceHasName)symbol).getName());
    return(null);
  }

  public static boolean isBitSet(int value, int bit)
  {
    return((value & bit) == bit);
  }

  protected static FastStringWriter allocFastStringBuffer()
  {
    return(new FastStringWriter());
  }

  protected static void freeFastStringBuffer(FastStringWriter buffer)
  {
    buffer.close();
  }

  /**
   * Prints a type reference in the short form used for labels.
   */
  protected static void print(SourceTypeReference type, FastStringWriter buffer)
  {
    type.print(buffer, 1);
  }

  protected static String format(String pattern, String text)
  {
    return(MessageFormat.format(pattern, new Object[] { text }));
  }

  protected final SourceElement symbol;
  protected final String        symbolName;
}
