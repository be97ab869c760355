package oracle.ideimpl.file;

import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.DocumentExtensions;

/**
 * Makes sure that the "document-extensions-options" data object
 * is created and available in the client settings.
 */
final class FileAddin implements Addin {
  public void initialize() {
    ClientSetting settings =
      ClientSetting.findOrCreate(Ide.getProductID());
    // An existing entry is kept, so stored extension settings are never replaced by a fresh
    // default.
    if (!settings.hasData("document-extensions-options")) {
      settings.putData("document-extensions-options",
        new DocumentExtensions());
    }
  }

}
