package oracle.ide.resource;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Each label constant of the editor options bundle gives its own text.
 */
public class EditorArbTest
{
  @Test
  public void editorsLabelAndAutoSyncLabelGiveTheirOwnText()
  {
    assertEquals("&Editors:", EditorArb.getString(EditorArb.EDITORS_OPTIONS_LABEL));
    assertEquals("Automatic Refresh", EditorArb.getString(EditorArb.AUTO_SYNC_LABEL));
  }
}
