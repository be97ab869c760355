package oracle.javatools.datatransfer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The plugin factories that every transfer is run through.
 */
public final class DataTransferPluginRegistry
{
  private DataTransferPluginRegistry()
  {
  }

  public static DataTransferPluginRegistry getGlobalInstance()
  {
    return _INSTANCE;
  }

  public void registerFactory(DataTransferPluginFactory factory)
  {
    _factories.add(factory);
  }

  /** Runs a plugin of each registered factory on the transfer, in registration order. */
  public void augment(AugmentableTransferable trans)
  {
    for (DataTransferPluginFactory factory : _factories)
      factory.createPlugin().augment(trans);
  }

  private final List<DataTransferPluginFactory> _factories =
    new CopyOnWriteArrayList<DataTransferPluginFactory>();

  private static final DataTransferPluginRegistry _INSTANCE =
    new DataTransferPluginRegistry();
}
