package oracle.bali.xml.util;

import javax.swing.ListCellRenderer;

/**
 * A property editor offering attribute value choices that draws them itself.
 */
public interface AttributeValueItemProvider
{
  public boolean hasCustomRenderer();

  /**
   * @return the renderer for the item, or null for the default one
   */
  public ListCellRenderer getCustomListCellRenderer(AttributeValueItem item);
}
