package oracle.jdevimpl.java.editing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * The Java page of the code editor preferences: edits the JavaOptions kept under
 * "JavaEditingOptions" (brace placement, which the coding style migration reads, and whether
 * the indexer shows its progress dialog, which JavaProjectIndexer reads).
 */
public final class JavaOptionsPanel extends DefaultTraversablePanel
{
  private final JCheckBox openBraceSameLine = new JCheckBox();
  private final JCheckBox showIndexerDialog = new JCheckBox();

  public JavaOptionsPanel()
  {
    setHelpID("f1_idedidesetjava_html");
    setLayout(new GridBagLayout());
    ResourceUtils.resButton(openBraceSameLine, JavaArb.getString(JavaArb.CHECKBOX_OPEN_BRACE_SAME_LINE));
    ResourceUtils.resButton(showIndexerDialog, JavaArb.getString(JavaArb.CHECKBOX_SHOW_INDEXER_DIALOG));
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 0, 5, 0);
    add(openBraceSameLine, c);
    add(showIndexerDialog, c);
    c.weightx = 1;
    c.weighty = 1;
    add(new JPanel(), c);
  }

  public void onEntry(TraversableContext tc)
  {
    JavaOptions options = findOptions(tc);
    openBraceSameLine.setSelected(options.getOpenBraceSameLine());
    showIndexerDialog.setSelected(options.getShowIndexerDialog());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    JavaOptions options = findOptions(tc);
    options.setOpenBraceSameLine(openBraceSameLine.isSelected());
    options.setShowIndexerDialog(showIndexerDialog.isSelected());
  }

  private static JavaOptions findOptions(TraversableContext tc)
  {
    return (JavaOptions) tc.find("JavaEditingOptions");
  }

  /**
   * Applies stored options at start-up. Both settings are read where they are used (the
   * indexer and the coding style migration), so nothing has to be pushed elsewhere.
   */
  public static void applyOptions(JavaOptions options)
  {
  }
}
