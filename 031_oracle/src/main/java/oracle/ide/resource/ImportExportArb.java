package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties used by the generic import and export actions.
 */
public final class ImportExportArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. The getters and
   * mnemonic and icon accessors all share it.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(ImportExportArb.class.getName(), ImportExportArb.class.getClassLoader());

  /** <code>java.lang.String</code> */
  public final static int IMPORT_MENU_TITLE = 0;

  /** <code>java.lang.Character</code> */
  public final static int IMPORT_MENU_MNEMONIC = 1;

  /** <code>javax.swing.Icon</code> */
  public final static int IMPORT_MENU_ICON = 2;

  /** <code>java.lang.String</code> */
  public final static int EXPORT_MENU_TITLE = 3;

  /** <code>java.lang.Character</code> */
  public final static int EXPORT_MENU_MNEMONIC = 4;

  /** <code>javax.swing.Icon</code> */
  public final static int EXPORT_MENU_ICON = 5;

  /** <code>java.lang.String</code> */
  public final static int IMPORT_DIALOG_TITLE = 6;

  /** <code>java.lang.String</code> */
  public final static int IMPORT_DIALOG_LABEL = 7;

  /** <code>java.lang.String</code> */
  public final static int EXPORT_DIALOG_TITLE = 8;

  /** <code>java.lang.String</code> */
  public final static int EXPORT_DIALOG_LABEL = 9;

  /**
   * Returns the single instance of the <code>ImportExportArb</code> class.
   *
   * @return the single instance of the <code>ImportExportArb</code> class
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
   * Entries 1 and 4 are single letters for the mnemonic keys, and entries 2 and 5 belong to the
   * icon keys. This layout differs from ImportWizardArb: IMPORT_DIALOG_TITLE is 6 here but 4
   * there, so constants from one class must never be passed to the other.
   */
  static private final Object[] contents = {
    /* 0*/ "Import...",
    /* 1*/ "I",
    /* 2*/ "",
    /* 3*/ "Export...",
    /* 4*/ "E",
    /* 5*/ "",
    /* 6*/ "Import",
    /* 7*/ "&Select What You Want to Import:",
    /* 8*/ "Export",
    /* 9*/ "&Select What You Want to Export:",
  };

  public static Icon getIcon(int nKey) { return resources.getIconImpl(nKey); }
  public static Image getImage(int nKey) { return resources.getImageImpl(nKey); }
  /**
   * Meant for IMPORT_MENU_MNEMONIC and EXPORT_MENU_MNEMONIC, whose entries hold one letter each.
   */
  public static char getMnemonic(int nKey) { return resources.getMnemonicImpl(nKey); }
}
