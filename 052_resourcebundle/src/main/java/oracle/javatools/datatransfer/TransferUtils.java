package oracle.javatools.datatransfer;

/**
 * Helpers for data transfer plugins.
 */
public final class TransferUtils
{
  private TransferUtils()
  {
  }

  /**
   * A factory that makes a new plugin of the class, through its public no-argument constructor,
   * each time it is asked.
   */
  public static DataTransferPluginFactory createReflectivePluginFactory(
    final Class<? extends DataTransferPlugin> pluginClass)
  {
    return new DataTransferPluginFactory()
    {
      public DataTransferPlugin createPlugin()
      {
        try
        {
          return pluginClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
          throw new IllegalStateException("Cannot create plugin " + pluginClass.getName(), e);
        }
      }
    };
  }

  /** A rank just below the given one, for data made from data of that rank. */
  public static float lowerRank(float rank)
  {
    return rank - 1.0f;
  }
}
