/*
 * Hands ListResourceBundle the key and text pairs that Translate looks up. Keys absent here fall
 * back to themselves in Translate.
 */
package oracle.dbtools.raptor.utils;

import java.util.ListResourceBundle;

/**
 * Texts for the Translate keys that are not English text themselves.
 */
public final class TranslateRes extends ListResourceBundle {

  /**
   * ListResourceBundle calls this when it loads the bundle, and it returns the shared table.
   */
  protected Object[][] getContents() {
    return contents;
  }

  private static final Object[][] contents = {
    {"anonymous_block_completed", "anonymous block completed"},
    {"commited", "committed."},
    {"rolledback", "rolled back."},
    {"rows", "rows"},
    {"rows_selected", "rows selected"},
    {"inserted", "inserted"},
    {"updated", "updated"},
    {"deleted", "deleted"},
    {"merged", "merged"},
    {"All_Rows_Fetched", "All Rows Fetched"},
    {"Executing_Report", "Executing Report"}
  };
}
