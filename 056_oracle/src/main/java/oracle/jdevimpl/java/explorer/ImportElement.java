/*
 * Shows one import in the explorer by its name, marking an on-demand import with ".*", and gives
 * the full statement as the tooltip, with "static" where it applies.
 */
package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.jdevimpl.java.JavaArb;

/**
 * Explorer node for one import. An import on demand is named with its
 * trailing ".*", e.g. "java.util.*".
 */
public class ImportElement extends JavaCodeElement
{
  ImportElement(SourceImport symbol)
  {
    super(symbol);
  }

  public String getSymbolName()
  {
    return(getDisplayText(symbol));
  }

  protected String getDisplayText(SourceElement symbol)
  {
    String name = getName(symbol);

    // For example "java.util" on demand becomes "java.util.*"; a name already ending in "*" is
    // kept, and a null name stays null.
    if(name != null && ((SourceImport)symbol).isOnDemand() && !name.endsWith("*"))
      name = name + ".*";

    return(name);
  }

  protected String getTooltipText(SourceElement symbol)
  {
    String prefix = ((SourceImport)symbol).isStatic()? "import static " : "import ";

    return(prefix + getDisplayText(symbol));
  }

  protected Icon getIcon(SourceElement symbol)
  {
    return(JavaArb.getIcon(JavaArb.IMPORT_ICON));
  }
}
