/*
 * Wizard page for the source side of a transfer. Its constructor lays out the shared connection
 * chooser, and it reads and writes the descriptor's source connection name. On exit it stores the
 * Database looked up for the chosen name in the context, not the provider the page saw on entry.
 */
package oracle.ideimpl.db.transfer.panels;

import oracle.ide.panels.TraversableContext;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.Database;

public class GeneratorConnectionPanelSource
  extends GeneratorConnectionPanel
{

   private static final String TONTOOFF_SOURCE_DESC = "Specify the connection containing the objects to be copied";

  // /////////////////////////////////////////////////////////////////////////
  // ---- Constructors
  // /////////////////////////////////////////////////////////////////////////
  GeneratorConnectionPanelSource()
  {
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void setProvider (TraversableContext tc, Database database)
  {
    // The chosen connection's database becomes the "DBObjectProvider" that later pages read.
    tc.put ("DBObjectProvider", database);
  }

  @Override
  protected String getConnectionName (TransferDescriptor descriptor)
  {
    return descriptor.getSourceConnectionName();
  }

  @Override
  protected void setConnectionName (TransferDescriptor descriptor,
      String connectionName)
  {
    descriptor.setSourceConnectionName (connectionName);
  }

  @Override
  protected String getDesc()
  {
    return TONTOOFF_SOURCE_DESC;
  }
}
