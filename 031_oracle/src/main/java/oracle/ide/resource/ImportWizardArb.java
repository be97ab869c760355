package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties used by an Import action.
 */
public final class ImportWizardArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. All static accessors
   * share this instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(ImportWizardArb.class.getName(), ImportWizardArb.class.getClassLoader());

  /** <code>java.lang.String</code> */
  public final static int IMPORT_MENU_TITLE = 0;

  /** <code>java.lang.Character</code> */
  public final static int IMPORT_MENU_MNEMONIC = 1;

  /** <code>javax.swing.Icon</code> */
  public final static int IMPORT_MENU_ICON = 2;

  /** <code>java.lang.String</code> */
  public final static int LIST_LABEL = 3;

  /** <code>java.lang.String</code> */
  public final static int IMPORT_DIALOG_TITLE = 4;

  /**
   * Returns the single instance of the <code>ImportWizardArb</code> class.
   *
   * @return the single instance of the <code>ImportWizardArb</code> class
   */
  public final static ArrayResourceBundle getInstance() { return resources; }

  /**
   * Returns a Java string from the resource bundle.
   *
   *  @param nKey integer representing the key to the string resource.
   *  @return the string.
   */
  public static String getString(int nKey) { return resources.getStringImpl( nKey ); }

  /**
   * Returns a character from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the character.
   */
  public static char getChar(int nKey) { return resources.getCharImpl( nKey ); }

  /**
   * Returns an <code>Integer</code> from the resource bundle.
   *
   *  @param nKey<CODE>int</CODE> representing the key to the resource.
   *  @return the <code>Integer</code>.
   */
  public static Integer getInteger(int nKey) { return resources.getIntegerImpl( nKey ); }

  protected Object[] getContents() { return contents; }

  /**
   * The first three entries match ImportExportArb, but the later positions differ, so the
   * constants of the two classes are not interchangeable. Entry 1 is the one-letter mnemonic, and
   * entry 2 belongs to the icon key.
   */
  static private final Object[] contents = {
    /* 0*/ "Import...",
    /* 1*/ "I",
    /* 2*/ "",
    /* 3*/ "&Select What You Want to Import:",
    /* 4*/ "Import",
  };

  public static Icon getIcon(int nKey) { return resources.getIconImpl(nKey); }
  public static Image getImage(int nKey) { return resources.getImageImpl(nKey); }
  /**
   * Meant for IMPORT_MENU_MNEMONIC, the only single-letter entry.
   */
  public static char getMnemonic(int nKey) { return resources.getMnemonicImpl(nKey); }
}
