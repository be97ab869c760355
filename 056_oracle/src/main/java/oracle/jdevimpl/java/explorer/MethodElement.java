/*
 * Builds the tree node for a method. The label is the method printed at level 1, followed by " : "
 * and the return type. The tooltip is the method printed at level 2 and placed into a localized
 * prefix pattern. The icon is fixed.
 */
package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

import oracle.ide.util.FastStringWriter;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.java.JavaArb;

public class MethodElement extends ModifierElement
{
  MethodElement(SourceMethod symbol, JavaExplorerOptions options)
  {
    super(symbol, options);
  }

  protected String getDisplayText(SourceElement symbol)
  {
    // Printed method, suffixed by its return type.

    FastStringWriter  buffer;
    SourceTypeReference  type;
    String      result;

    // The buffer comes from a shared allocator and is handed back only after toString has copied
    // its contents. Keep this alloc, use, free order in both methods.
    buffer = allocFastStringBuffer();

    symbol.print(buffer, 1);

    type = ((SourceMethod)symbol).getSourceReturnType();
    // If the return type is null, the label is just the printed method with no " : " suffix.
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
    String      tooltipText;
    String      pattern;

    buffer = allocFastStringBuffer();

    symbol.print(buffer, 2);

    tooltipText = buffer.toString();

    freeFastStringBuffer(buffer);

    // Format tooltip prefix and parameters

    pattern = JavaArb.getString(JavaArb.EXPLORER_METHOD_PREFIX);
    // The localized prefix pattern and the level-2 text are passed to format together, so the
    // whole tooltip wording comes from the resource string.
    return(format(pattern, tooltipText));
  }

  protected Icon getIcon(SourceElement symbol)
  {
    // METHOD attribute icon.

    return(JavaIcons.getIcon(3));
  }
}
