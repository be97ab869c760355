/*
 * Edits a view's FORCE flag and its query restriction with three check boxes, read from the view
 * on entry and written back on exit. The restriction is stored as one of two clause strings or as
 * null, and two item listeners keep at most one of the restriction boxes ticked.
 */
package oracle.ide.db.panels.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.View;

/**
 * A view's options: created even when its query does not yet compile
 * (FORCE), and its restriction: read only, or with check option.
 */
public class ViewInfoPanel extends BaseInfoPanel
{
  /**
   * These exact strings are written to the view. When reading, the code compares them ignoring
   * case.
   */
  public static final String READ_ONLY = "WITH READ ONLY";
  public static final String CHECK_OPTION = "WITH CHECK OPTION";

  private final JCheckBox m_force = new JCheckBox();
  private final JCheckBox m_readOnly = new JCheckBox();
  private final JCheckBox m_checkOption = new JCheckBox();
  /**
   * Set in onEntry and used by onExit.
   */
  private View m_view;

  public ViewInfoPanel()
  {
    setLayout(new GridBagLayout());
    ResourceUtils.resButton(m_force, UIArb.getString(778));
    ResourceUtils.resButton(m_readOnly, UIArb.getString(779));
    ResourceUtils.resButton(m_checkOption, UIArb.getString(780));
    add(m_force, gbc(0));
    add(m_readOnly, gbc(1));
    add(m_checkOption, gbc(2));
    // The filler takes the spare space so that the boxes stay at the top left.
    add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The two restrictions exclude each other.
    m_readOnly.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Only a box becoming selected clears the other one. Unticking changes nothing, so both
        // boxes may be left clear.
        if (m_readOnly.isSelected())
          m_checkOption.setSelected(false);
      }
    });
    m_checkOption.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        if (m_checkOption.isSelected())
          m_readOnly.setSelected(false);
      }
    });
  }

  /**
   * One box per grid row, aligned left, with 5 pixels above it.
   */
  private static GridBagConstraints gbc(int y)
  {
    return new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0);
  }

  public void onEntry(TraversableContext tc)
  {
    m_view = (View)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (Verifier)tc.find("SchemaObjectInfoVerifier"));
    m_force.setSelected(m_view.isForceOnCreate());
    String restriction = m_view.getQueryRestriction();
    // Any other restriction text, or null, ticks neither box. On exit such a value is replaced by
    // null.
    m_readOnly.setSelected(READ_ONLY.equalsIgnoreCase(restriction));
    m_checkOption.setSelected(CHECK_OPTION.equalsIgnoreCase(restriction));
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    m_view.setForceOnCreate(m_force.isSelected());
    // Read-only is tested first, so it wins if both boxes were ever ticked.
    m_view.setQueryRestriction(m_readOnly.isSelected() ? READ_ONLY :
                               m_checkOption.isSelected() ? CHECK_OPTION : null);
  }
}
