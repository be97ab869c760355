/*
 * Holds the image file names of the images package as an array bundle, where each int constant is
 * the position of its file name in the contents array. The static accessors all delegate to one
 * bundle that BundleLoader loads in the static initializer, keyed by this class's name and class
 * loader. RaptorImage.getIcon can also reach these entries: given "bundle:KEY", it reads the
 * static int field named KEY by reflection and passes its value to getObject as a decimal string,
 * so "...RaptorImagesArb:STRING" asks for entry "47".
 */
package oracle.dbtools.raptor.images;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class RaptorImagesArb extends ArrayResourceBundle
{
  /**
   * Assigned once in the static block; getInstance, getString, getChar, getInteger, getIcon and
   * getImage all read through this instance, never through contents directly.
   */
  private static final ArrayResourceBundle resources;
  /**
   * Each constant must equal the index of its file name in contents, so adding or reordering an
   * image means changing both in step; for example STRING = 47 selects "string.png" and
   * XML_SCHEMAS = 54 selects the last of the 55 entries.
   */
  public static final int AUTOTRACE = 0;
  public static final int COMPILE_DEBUG = 1;
  public static final int CONNECTIONS_FOLDER = 2;
  public static final int COPY = 3;
  public static final int CREATERTS = 4;
  public static final int CUT = 5;
  public static final int DATABASELINK_FOLDER = 6;
  public static final int DATE = 7;
  public static final int DB = 8;
  public static final int DB_W_PLUG = 9;
  public static final int DELETE = 10;
  public static final int EDIT = 11;
  public static final int EDIT_CODE = 12;
  public static final int ERASER = 13;
  public static final int EXC = 14;
  public static final int FIRST_ENA = 15;
  public static final int FOLDER = 16;
  public static final int FUNCTION_FOLDER = 17;
  public static final int INDEX_FOLDER = 18;
  public static final int JAVA_FOLDER = 19;
  public static final int LAST_ENA = 20;
  public static final int MATERIALIZED_VIEW_FOLDER = 21;
  public static final int MVIEW_LOG = 22;
  public static final int NEXT_ENA = 23;
  public static final int OBJECT_FOLDER = 24;
  public static final int PACKAGE_FOLDER = 25;
  public static final int PARTITION = 26;
  public static final int PASTE = 27;
  public static final int PLUG_OVERLAY = 28;
  public static final int PREV_ENA = 29;
  public static final int PROCEDURE_FOLDER = 30;
  public static final int PRODUCT = 31;
  public static final int PUB_DBLINKS = 32;
  public static final int PUB_SYNONYM = 33;
  public static final int RECENTACTIVITIES_QUALIFIER = 34;
  public static final int RECYCLE_BIN = 35;
  public static final int RECYCLE_BIN_FULL = 36;
  public static final int REPORT = 37;
  public static final int RUN = 38;
  public static final int SCHEMA = 39;
  public static final int SCHEMA_FOLDER = 40;
  public static final int SEQUENCE_FOLDER = 41;
  public static final int SORTASCENDING_ENA = 42;
  public static final int SORTDESCENDING_ENA = 43;
  public static final int SORTNONE_ENA = 44;
  public static final int SPEECHBUBBLE = 45;
  public static final int SQLWORKSHEET = 46;
  public static final int STRING = 47;
  public static final int SYNONYM_FOLDER = 48;
  public static final int TABLE_FOLDER = 49;
  public static final int TRIGGER_FOLDER = 50;
  public static final int TYPE_FOLDER = 51;
  public static final int USERS = 52;
  public static final int VIEW_FOLDER = 53;
  public static final int XML_SCHEMAS = 54;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  /**
   * Looks the entry up by its int index in the loaded bundle, so the argument should be one of the
   * constants above.
   */
  public static String getString(int index)
  {
    return resources.getStringImpl(index);
  }

  public static char getChar(int index)
  {
    return resources.getCharImpl(index);
  }

  public static Integer getInteger(int index)
  {
    return resources.getIntegerImpl(index);
  }

  /**
   * Supplies the array that the base bundle indexes by position; it is the same array for every
   * instance.
   */
  protected Object[] getContents()
  {
    return contents;
  }

  private static final Object[] contents;

  static {
    // The bundle is obtained through BundleLoader rather than by constructing this class, using
    // this class's own loader so the lookup finds it.
    resources = (ArrayResourceBundle)BundleLoader.getBundle(RaptorImagesArb.class.getName(), RaptorImagesArb.class.getClassLoader());

    // Entry order matches the constants, from AUTOTRACE at index 0 to XML_SCHEMAS at index 54.
    contents = new Object[] { "autotrace.png", "compile_debug.png", "connections_folder.png", "copy.gif", "createRTS.", "cut.gif", "databaselink_folder.png", "date.png", "db.png", "db_w_plug.png", "delete.gif", "edit.gif", "edit_code.png", "eraser.png", "exc.png", "first_ena.png", "folder.gif", "function_folder.png", "index_folder.png", "java_folder.png", "last_ena.png", "materialized_view_folder.png", "mview_log.png", "next_ena.png", "object_folder.png", "package_folder.png", "partition.png", "paste.gif", "plug_overlay.png", "prev_ena.png", "procedure_folder.png", "product.png", "pub_dblinks.png", "pub_synonym.png", "recentactivities_qualifier.png", "recycle_bin.png", "recycle_bin_full.png", "report.gif", "run.gif", "schema.png", "schema_folder.png", "sequence_folder.png", "sortascending_ena.png", "sortdescending_ena.png", "sortnone_ena.png", "speechbubble.png", "sqlworksheet.png", "string.png", "synonym_folder.png", "table_folder.png", "trigger_folder.png", "type_folder.png", "users.png", "view_folder.png", "xml_schemas.png" };
  }

  /**
   * Delegates to the loaded bundle, which builds the icon from the file name stored at that index.
   */
  public static Icon getIcon(int index)
  {
    return resources.getIconImpl(index);
  }

  public static Image getImage(int index)
  {
    return resources.getImageImpl(index);
  }
}
