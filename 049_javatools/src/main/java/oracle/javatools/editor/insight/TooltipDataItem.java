package oracle.javatools.editor.insight;

/**
 * One entry of a tool tip insight, e.g. one method signature; entries sort by display text.
 */
public abstract class TooltipDataItem implements Comparable
{
  /**
   * @return the text shown in the tool tip.
   */
  public abstract String getDisplayText();

  /**
   * @return true to show the entry struck through.
   */
  public boolean isDeprecated()
  {
    return false;
  }

  public int compareTo(Object object)
  {
    return String.valueOf(getDisplayText()).compareTo(String.valueOf(((TooltipDataItem)object).getDisplayText()));
  }

  public String toString()
  {
    return getDisplayText();
  }
}
