/*
 * Explorer node for one field, built by ClassElement with a link back to the class node that owns
 * it. The label is the field name followed by " : " and its type, and the type part is dropped
 * when the parsed field has no type reference. The tooltip is the symbol's printed text put into
 * the field prefix text. Each method borrows a buffer with allocFastStringBuffer and hands it back
 * with freeFastStringBuffer only after toString has taken the text.
 */
package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

import oracle.ide.util.FastStringWriter;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.java.JavaArb;

/**
 * Explorer node for a field: its name suffixed by its type.
 */
public class FieldElement extends ModifierElement
{
  FieldElement(SourceVariable symbol, JavaExplorerOptions options,
               ClassElement enclosingClass)
  {
    super(symbol, options);

    this.enclosingClass = enclosingClass;
  }

  public ClassElement getEnclosingClass()
  {
    return(enclosingClass);
  }

  protected String getDisplayText(SourceElement symbol)
  {
    FastStringWriter    buffer;
    SourceTypeReference type;
    String              result;

    buffer = allocFastStringBuffer();

    buffer.print(getName(symbol));

    type = ((SourceVariable)symbol).getSourceType();
    // For example, a field named count of type int shows "count : int", and a field with no parsed
    // type shows just "count".
    if(type != null)
    {
      buffer.print(" : ");

      print(type, buffer);
    }
    result = buffer.toString();

    freeFastStringBuffer(buffer);

    return(result);
  }

  protected String getTooltipText(SourceElement symbol)
  {
    FastStringWriter  buffer;
    String            tooltipText;

    buffer = allocFastStringBuffer();

    symbol.print(buffer, 2);

    tooltipText = buffer.toString();

    freeFastStringBuffer(buffer);

    return(format(JavaArb.getString(JavaArb.EXPLORER_FIELD_PREFIX), tooltipText));
  }

  protected Icon getIcon(SourceElement symbol)
  {
    // FIELD attribute icon.

    return(JavaIcons.getIcon(2));
  }

  /**
   * This is the ClassElement passed in by the constructor. ClassElement always passes itself as
   * the owner.
   */
  private ClassElement enclosingClass;
}
