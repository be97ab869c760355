/*
 * Plugs breakpoints.xml, the SavedBreakpoints namespace and the breakpoints root tag into
 * XMLMigrator, declaring a single migration step with index 0.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.migration.XMLMigrator;

/**
 * Migration for breakpoints.xml.
*/
public final class BreakpointsMigrator extends XMLMigrator
{
  private static final int BREAKPOINTS = 0;

  public BreakpointsMigrator()
  {
    super(new int[]{BREAKPOINTS});
  }

  protected String getFileName()
  {
    return "breakpoints.xml";
  }

  protected String getNamespaceURI()
  {
    return SavedBreakpoints.NAMESPACE_URI;
  }

  protected String getRootTag()
  {
    return "breakpoints";
  }

  /**
   * Index 0 gets its localized text from DbgArb; any other index returns null.
   */
  public String getDescription(int idx)
  {
    String description = null;

    switch (idx)
    {
      case BREAKPOINTS:
        description = DbgArb.getString(DbgArb.MIGRATE_BREAKPOINTS);
        break;
      default:
        break;
    }

    return description;
  }
}
