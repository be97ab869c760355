package oracle.ide.ceditor.options;

import static org.junit.Assert.assertFalse;

import oracle.ide.config.Preferences;
import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.editor.EditorProperties;

import org.junit.Test;

/**
 * Tools &gt; Preferences as the IDE joins it: OK exits the dialog's pages (MDDPanel) and the
 * Undo Behavior page applies its settings to the editors at once.
 */
public class UndoOptionsPanelTest
{
  @Test
  public void okAppliesTheUndoBehaviorPage() throws Exception
  {
    final HashStructure hash = HashStructure.newInstance();
    final PropertyStorage prefs = () -> hash;
    UndoOptions.getInstance(prefs).setMergeTypedInsert(false);
    final Namespace data = new Namespace();
    data.put(Preferences.DATA_KEY, prefs);
    final MDDPanel mdd =
      new MDDPanel(new Navigable[] { new Navigable("Undo Behavior", UndoOptionsPanel.class) });
    final TraversableContext tc = new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL);
    EditorProperties.getProperties().putProperty("merge-typed-insert", Boolean.TRUE);

    mdd.onEntry(tc);
    mdd.onExit(tc);
    assertFalse(EditorProperties.getProperties().getBooleanProperty("merge-typed-insert"));
  }
}
