package oracle.ide.db.model;

import java.net.URL;

import oracle.ide.model.TextNode;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;
import oracle.ide.resource.GalleryArb;

/**
 * A SQL script file (.sql), opened as text.
 */
public class SqlNode extends TextNode
{
  /**
   * The file chooser filter of SQL scripts.
   */
  public static final URLFilter SQL_FILTER =
    new DefaultURLFilter(GalleryArb.getString(GalleryArb.SQL_FILE_ITEM_NAME), ".sql");

  public SqlNode()
  {
    super();
  }

  public SqlNode(URL url)
  {
    super(url);
  }
}
