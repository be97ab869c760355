package oracle.ide.ceditor.insight;

import oracle.ide.Context;
import oracle.ide.ceditor.htmlpopup.ContentProvider;

/**
 * A completion insight entry of the IDE's code editor, which may have documentation to show
 * beside the list.
 */
public abstract class ListDataItem extends oracle.javatools.editor.insight.ListDataItem
{
  /**
   * @return the documentation of the item in the context, or null when it has none.
   */
  public ContentProvider getContentProvider(Context context)
  {
    return null;
  }
}
