/*
 * Shows and edits the build and usage options of a materialized view. init loads the view's
 * settings into the controls and decides from the verifier whether the view already exists. commit
 * parses the parallel degree and writes the controls back. It writes the build type, the prebuilt
 * choice and the no-index flag only for a new view, matching the controls that init disabled. init
 * must run before commit, because commit relies on the m_existing flag that init sets.
 */
package oracle.ide.db.panels.mview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.MViewInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.MaterializedView;

/**
 * The right half of a materialized view's page: how it is built (now or
 * deferred, or on a prebuilt table) and its usage options: updatable, query
 * rewrite, cache, parallel degree, no index. The build settings are fixed
 * once the view exists.
 */
public class MViewRightPanel extends JPanel
{
  private final JRadioButton m_immediate = new JRadioButton();
  private final JRadioButton m_deferred = new JRadioButton();
  private final JCheckBox m_prebuilt = new JCheckBox();
  private final JCheckBox m_updatable = new JCheckBox();
  private final JCheckBox m_rewrite = new JCheckBox();
  private final JCheckBox m_cache = new JCheckBox();
  private final JTextField m_parallel = new JTextField(4);
  private final JCheckBox m_noIndex = new JCheckBox();
  /**
   * True when a verifier is given and it does not allow changing the schema; the view is then
   * treated as existing. With no verifier, the view is treated as new.
   */
  private boolean m_existing;

  public MViewRightPanel()
  {
    super(new GridBagLayout());
    // Grouping the two build radios lets only one of them be selected at a time.
    ButtonGroup build = new ButtonGroup();
    build.add(m_immediate);
    build.add(m_deferred);
    ResourceUtils.resButton(m_immediate, UIArb.getString(760));
    ResourceUtils.resButton(m_deferred, UIArb.getString(761));
    ResourceUtils.resButton(m_prebuilt, UIArb.getString(762));
    ResourceUtils.resButton(m_updatable, UIArb.getString(763));
    ResourceUtils.resButton(m_rewrite, UIArb.getString(764));
    ResourceUtils.resButton(m_cache, UIArb.getString(765));
    ResourceUtils.resButton(m_noIndex, UIArb.getString(767));
    JLabel lblParallel = new JLabel();
    ResourceUtils.resLabel(lblParallel, m_parallel, UIArb.getString(766));
    JPanel buildPanel = new JPanel(new GridBagLayout());
    buildPanel.setBorder(BorderFactory.createTitledBorder(UIArb.getString(759)));
    buildPanel.add(m_immediate, gbc(0, 0));
    buildPanel.add(m_deferred, gbc(0, 1));
    buildPanel.add(m_prebuilt, gbc(0, 2));
    add(buildPanel, new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    add(m_updatable, gbc(0, 1));
    add(m_rewrite, gbc(0, 2));
    add(m_cache, gbc(0, 3));
    add(m_noIndex, gbc(0, 4));
    add(lblParallel, gbc(0, 5));
    add(m_parallel, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 5, 2, 0), 0, 0));
    // The empty panel in row 6 has both weights set to 1. It soaks up the extra space, which keeps
    // the controls at the top left.
    add(new JPanel(), new GridBagConstraints(0, 6, 2, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  private static GridBagConstraints gbc(int x, int y)
  {
    // Returns a single grid cell with no weight, left-aligned, with 2 pixels of space above and
    // below.
    return new GridBagConstraints(x, y, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0);
  }

  public void init(DBObjectProvider prov, MaterializedView mview, MViewInfoVerifier verifier,
                   Schema[] schemas)
  {
    m_existing = verifier != null && !verifier.canChangeSchema();
    // Any build type other than DEFERRED, null included, selects Immediate.
    m_immediate.setSelected(mview.getBuildType() != MaterializedView.BuildType.DEFERRED);
    m_deferred.setSelected(mview.getBuildType() == MaterializedView.BuildType.DEFERRED);
    // The box is checked unless the value is null or NONE. When it is checked and the view is new,
    // commit stores UNSPECIFIED_PRECISION, whatever prebuilt kind was loaded.
    m_prebuilt.setSelected(mview.getOnPrebuilt() != null &&
                           mview.getOnPrebuilt() != MaterializedView.PrebuiltType.NONE);
    m_updatable.setSelected(mview.isUpdatable());
    m_rewrite.setSelected(mview.isRewrite());
    m_cache.setSelected(mview.isCache());
    m_noIndex.setSelected(mview.isUseNoIndex());
    // A degree of 1 or less shows as a blank field, which commit reads back as 1.
    m_parallel.setText(mview.getParallel() > 1 ? Integer.toString(mview.getParallel()) : "");
    m_immediate.setEnabled(!m_existing);
    m_deferred.setEnabled(!m_existing);
    m_prebuilt.setEnabled(!m_existing);
    m_noIndex.setEnabled(!m_existing);
  }

  /**
   * @param isForward whether the page is left forward (the values are then
   *   checked).
   */
  public void commit(MaterializedView mview, Schema[] schemas, boolean isForward)
    throws TraversalException
  {
    // Blank text gives 1, and text that is not a number gives -1. Leaving forward, any value below
    // 1 throws, as "0" or "abc" would. Leaving backward, nothing is checked and the Math.max below
    // raises the value to 1, so "abc" stores 1 while "4" stores 4.
    int parallel = 1;
    String text = m_parallel.getText().trim();
    if (text.length() > 0)
    {
      try
      {
        parallel = Integer.parseInt(text);
      }
      catch (NumberFormatException e)
      {
        parallel = -1;
      }
      if (parallel < 1 && isForward)
      {
        throw new TraversalException(UIArb.getString(766) + " " + text);
      }
    }
    // For an existing view, these settings are skipped, so the view keeps whatever values it
    // already had.
    if (!m_existing)
    {
      mview.setBuildType(m_deferred.isSelected() ? MaterializedView.BuildType.DEFERRED :
                         MaterializedView.BuildType.IMMEDIATE);
      mview.setOnPrebuilt(m_prebuilt.isSelected() ?
                          MaterializedView.PrebuiltType.UNSPECIFIED_PRECISION :
                          MaterializedView.PrebuiltType.NONE);
      mview.setUseNoIndex(m_noIndex.isSelected());
    }
    mview.setUpdatable(m_updatable.isSelected());
    mview.setRewrite(m_rewrite.isSelected());
    mview.setCache(m_cache.isSelected());
    mview.setParallel(Math.max(parallel, 1));
  }
}
