/*
 * Explorer node for the superclass in an extends clause. It overrides only the label and icon
 * hooks: the label is the referenced type's name formatted into the extends text, and the icon is
 * a fixed superclass icon.
 */
package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdevimpl.java.JavaArb;

/**
 * Explorer node for the superclass a class extends.
 */
public class ExtendsElement extends JavaCodeElement
{
  ExtendsElement(SourceTypeReference symbol)
  {
    super(symbol);
  }

  protected String getDisplayText(SourceElement symbol)
  {
    // "extends {0}"
    return(JavaArb.format(JavaArb.EXPLORER_EXTENDS, getName(symbol)));
  }

  protected Icon getIcon(SourceElement symbol)
  {
    return(JavaArb.getIcon(JavaArb.SUPERCLASS_ICON));
  }
}
