package oracle.ide.model;

import javax.swing.Icon;

import oracle.ide.resource.ModelArb;

/**
 * The top level folder of the connections, a child of the IDE's system
 * folder: it holds one folder per connection class (database, application
 * server, ...), which the connection addins add.
 */
public class Connections extends DefaultFolder
{
  public Connections()
  {
    super();
  }

  public String getShortLabel()
  {
    return ModelArb.getString(ModelArb.CONNECTIONS_SHORT_LABEL);
  }

  public Icon getIcon()
  {
    return ModelArb.getIcon(ModelArb.IMAGE_CONNECTIONS);
  }

  public String toString()
  {
    return getShortLabel();
  }
}
