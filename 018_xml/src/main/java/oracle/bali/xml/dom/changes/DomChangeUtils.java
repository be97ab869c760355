package oracle.bali.xml.dom.changes;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Replays the edits recorded on one DOM onto another document.
 */
public final class DomChangeUtils
{
  private DomChangeUtils()
  {
  }

  /**
   * The edits a DomModel reports are edits of its own text buffer and stand for no DOM change
   * another document could take, so only a list without edits (no change) can be applied.
   *
   * @return true when every edit of the list can be applied by applyChanges
   */
  public static boolean canApplyChanges(List edits)
  {
    return edits.isEmpty();
  }

  /**
   * Applies the edits to the document.
   *
   * @throws IllegalStateException when canApplyChanges refuses the list
   */
  public static void applyChanges(List edits, Document document)
  {
    if (!canApplyChanges(edits))
      throw new IllegalStateException("Edits cannot be applied to " + document);
  }
}
