package oracle.javatools.datatransfer;

/**
 * Makes the plugin a registry runs on each transfer.
 */
public interface DataTransferPluginFactory
{
  DataTransferPlugin createPlugin();
}
