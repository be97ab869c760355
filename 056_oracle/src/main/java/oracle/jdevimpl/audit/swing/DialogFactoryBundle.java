/*
 * Supplies the default button labels and mnemonics that DialogFactory looks up as "<name>.text"
 * and "<name>.mnemonic". getBundle loads the bundle through ResourceBundle the first time it is
 * called and caches it, and get reads a string from that cached instance.
 */
package oracle.jdevimpl.audit.swing;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class DialogFactoryBundle extends ListResourceBundle
{

  public static final DialogFactoryBundle getBundle()
  {
    if (instance == null)
    {
      String location = "oracle.jdevimpl.audit.swing.DialogFactoryBundle";
      instance = (DialogFactoryBundle) ResourceBundle.getBundle(location);
    }
    return instance;
  }

  public static String get(String key)
  {
    return getBundle().getString(key);
  }
  
  public Object[][] getContents()
  {
    return contents;
  }

  private static DialogFactoryBundle instance;
  
  /**
   * Only help and apply have a mnemonic entry; cancel, close and ok have a label only.
   */
  static final Object[][] contents =
  {
    {"help.mnemonic", "H"},
    {"cancel.text", "Cancel"},
    {"close.text", "Close"},
    {"apply.text", "Apply"},
    {"help.text", "Help"},
    {"apply.mnemonic", "A"},
    {"ok.text", "OK"}
  };
  
  /**
   * These constants repeat the keys in contents, one per entry.
   */
  public static final String HELP_MNEMONIC = "help.mnemonic";
  public static final String CANCEL_TEXT = "cancel.text";
  public static final String CLOSE_TEXT = "close.text";
  public static final String APPLY_TEXT = "apply.text";
  public static final String HELP_TEXT = "help.text";
  public static final String APPLY_MNEMONIC = "apply.mnemonic";
  public static final String OK_TEXT = "ok.text";

}
