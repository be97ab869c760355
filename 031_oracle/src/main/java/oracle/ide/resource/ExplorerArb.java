package oracle.ide.resource;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * NLS properties used by application resources
 **/
public final class ExplorerArb extends ArrayResourceBundle {
  /**
   * Loaded once, at class initialization, by this class's name and loader. The static getters and
   * format methods all share this instance.
   */
  private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(ExplorerArb.class.getName(), ExplorerArb.class.getClassLoader());

  /** <code>java.lang.String</code> */
  public final static int TITLE = 0;

  /** <code>java.lang.String</code> */
  public final static int NO_STRUCTURE = 1;

  /** <code>java.lang.String</code> */
  public final static int OBJECT_CLOSED = 2;

  /** <code>java.lang.String</code> */
  public final static int DELETE_NODE = 3;

  /** <code>java.lang.String</code> */
  public final static int SEARCHING_FOR = 4;

  /** <code>java.lang.String</code> */
  public final static int LABEL_ELEMENT_TEXT = 5;

  /** <code>javax.swing.Icon</code> */
  public final static int LABEL_ELEMENT_ICON = 6;

  /** <code>java.lang.String</code> */
  public final static int OVERLAY_TOOLTIPTEXT_TEMPLATE = 7;

  /** <code>java.lang.String</code> */
  public final static int OVERLAY_SHORTLABEL_TEMPLATE = 8;

  /**
   * Returns the single instance of the <code>ExplorerArb</code> class.
   *
   * @return the single instance of the <code>ExplorerArb</code> class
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
   * Entry 6 is an image resource path, not display text, and is read through getIcon or getImage.
   * Entries 7 and 8 are two-argument templates: the arguments "Main" and "modified" give "Main
   * (modified)" and "Main [modified]". Entry 4 takes one argument.
   */
  static private final Object[] contents = {
    /* 0*/ "Structure",                                      /* MB */
    /* 1*/ "No Structure",                                   /* MB */
    /* 2*/ "Object Closed",                                  /* MB */
    /* 3*/ "Delete",                                         /* MB */
    /* 4*/ "Searching for: {0}",                             /* MB */
    /* 5*/ "loading...",                                     /* MB */
    /* 6*/ "/oracle/ide/icons/images/wait.gif",              /* MB */
    /* 7*/ "{0} ({1})",                                      /* MB */
    /* 8*/ "{0} [{1}]",                                      /* MB */
  };

  /**
   * Entry 4 needs one argument, and entries 7 and 8 need two, so use the two-parameter overload
   * for the overlay templates.
   */
  public static String  format(int nKey, Object[] oArgs)                                       { return resources.formatImpl(nKey, oArgs);                   }
  public static String  format(int nKey, Object oParam1)                                       { return resources.formatImpl(nKey, oParam1);                 }
  public static String  format(int nKey, Object oParam1, Object oParam2)                       { return resources.formatImpl(nKey, oParam1, oParam2);        }
  public static String  format(int nKey, Object oParam1, Object oParam2, Object oParam3)       { return resources.formatImpl(nKey, oParam1, oParam2, oParam3);}
  /**
   * Only LABEL_ELEMENT_ICON holds an image path. Every other key here holds text.
   */
  public static Icon    getIcon(int nKey)                                                      { return resources.getIconImpl(nKey);                   }
  public static Image   getImage(int nKey)                                                     { return resources.getImageImpl(nKey);                  }
}
