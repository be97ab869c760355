package oracle.javatools.editor.insight;

/**
 * The entries of a tool tip insight as a list model.
 */
public class TooltipDataItemListModel extends ReadOnlyListModel<TooltipDataItem>
{
  public TooltipDataItemListModel(TooltipDataItem[] items)
  {
    super(items);
  }
}
