package oracle.jdeveloper.cm.dt.browser;

/**
 * A folder of the Connections navigator whose children a filter may narrow.
 */
public interface Filterable
{
  /**
   * Whether the Filter command applies to this element.
   */
  public boolean canBeFiltered();

  /**
   * Whether a filter narrows the children now.
   */
  public boolean isFiltered();
}
