/*
 * Tree node for a file's package declaration. Its tooltip is the display text prefixed with
 * "package ", and its icon is fixed.
 */
package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.jdeveloper.icons.JavaIcons;

public final class PackageElement extends JavaCodeElement
{
  PackageElement(SourcePackage symbol)
  {
    super(symbol);
  }

  protected String getTooltipText(SourceElement symbol)
  {
    // Package name with "package" prefix.

    String packageName;

    // The tooltip reuses the display text, so a package shown as "a.b" gets the tooltip "package
    // a.b".
    packageName = getDisplayText(symbol);

    return("package " + packageName);
  }

  protected Icon getIcon(SourceElement symbol)
  {
    // PACKAGE attribute icon.

    return(JavaIcons.getIcon(5));
  }
}
