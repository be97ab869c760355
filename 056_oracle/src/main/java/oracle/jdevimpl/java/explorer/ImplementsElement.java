/*
 * Labels the explorer node of one implemented interface with the formatted "implements" text and
 * the interface icon; JavaCodeElement reuses that label as the tooltip and takes the offsets.
 */
package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.java.JavaArb;

/**
 * Explorer node for an interface a class implements.
 */
public class ImplementsElement extends JavaCodeElement
{
  ImplementsElement(SourceTypeReference symbol)
  {
    super(symbol);
  }

  /**
   * Runs from the JavaCodeElement constructor, so it may use only its argument, not fields of this
   * class.
   */
  protected String getDisplayText(SourceElement symbol)
  {
    // "implements {0}"
    return(JavaArb.format(JavaArb.EXPLORER_IMPLEMENTS, getName(symbol)));
  }

  protected Icon getIcon(SourceElement symbol)
  {
    // INTERFACE attribute icon.

    return(JavaIcons.getIcon(1));
  }
}
