/*
 * Loads this class's bundle once, shared by all callers, and hands out icons by integer key.
 * getIcon looks the key up through the bundle, and the bundle reads its entries from the contents
 * array. Each key is an index into that array.
 */
package oracle.ide.db;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The icons of database objects and connections, by key. The pictures are blank placeholders
 * until the product's art is supplied.
 */
public final class DBIcons extends ArrayResourceBundle
{
  /**
   * Loaded once when the class is initialized, by this class's name and class loader; the cast
   * requires the loader to return an ArrayResourceBundle.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle)BundleLoader.getBundle(DBIcons.class.getName(),
                                                DBIcons.class.getClassLoader());

  public static ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * The key is an index into contents, so the valid keys run from 0 through 21.
   */
  public static Icon getIcon(int key)
  {
    return resources.getIconImpl(key);
  }

  /**
   * The bundle reads its entries from this array.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * The comment before each entry is its key. All 22 entries hold the same image path, so every
   * key currently gives the same image.
   */
  private static final Object[] contents =
  {
/*  0 */ "/oracle/ide/db/images/blank.png"
/*  1 */ , "/oracle/ide/db/images/blank.png"
/*  2 */ , "/oracle/ide/db/images/blank.png"
/*  3 */ , "/oracle/ide/db/images/blank.png"
/*  4 */ , "/oracle/ide/db/images/blank.png"
/*  5 */ , "/oracle/ide/db/images/blank.png"
/*  6 */ , "/oracle/ide/db/images/blank.png"
/*  7 */ , "/oracle/ide/db/images/blank.png"
/*  8 */ , "/oracle/ide/db/images/blank.png"
/*  9 */ , "/oracle/ide/db/images/blank.png"
/* 10 */ , "/oracle/ide/db/images/blank.png"
/* 11 */ , "/oracle/ide/db/images/blank.png"
/* 12 */ , "/oracle/ide/db/images/blank.png"
/* 13 */ , "/oracle/ide/db/images/blank.png"
/* 14 */ , "/oracle/ide/db/images/blank.png"
/* 15 */ , "/oracle/ide/db/images/blank.png"
/* 16 */ , "/oracle/ide/db/images/blank.png"
/* 17 */ , "/oracle/ide/db/images/blank.png"
/* 18 */ , "/oracle/ide/db/images/blank.png"
/* 19 */ , "/oracle/ide/db/images/blank.png"
/* 20 */ , "/oracle/ide/db/images/blank.png"
/* 21 */ , "/oracle/ide/db/images/blank.png"
  };
}
