/*
 * Lists the constraints of one kind from the relation in the traversal context, with an editor for
 * the selected one placed to the right of the list. onEntry reads the provider, verifier and
 * relation from the context and fills the list with the constraints whose type matches
 * getConstraintType. Selecting a list entry drives valueChanged, which commits the editor shown so
 * far and then builds a fresh editor for the new choice. Adding, switching and leaving the page
 * all commit the current editor first, and a failed commit keeps the current constraint selected.
 * Subclasses supply the type, the new empty constraint and the editor.
 */
package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;
import oracle.javatools.db.TemporaryObjectID;

/**
 * A page listing the table's constraints of one kind, with an editor
 * (a ConstraintPanel) for the selected one and buttons to add and remove
 * constraints. New constraints get a default name unique in the table.
 */
public abstract class BaseConstraintPanel extends BaseInfoPanel
  implements ActionListener, ListSelectionListener
{
  private final DefaultListModel m_model = new DefaultListModel();
  private final JList m_list = new JList(m_model);
  private final JButton m_add = new JButton();
  private final JButton m_remove = new JButton();
  /**
   * The editor component now in grid column 1, or null when no constraint is shown; showEditor
   * replaces it rather than reusing it.
   */
  private ConstraintPanel m_editor;
  private Relation m_relation;
  private TraversableContext m_context;
  /**
   * The constraint the editor is showing. valueChanged compares the selection to it by identity to
   * tell a real change from a re-selection, and commitCurrent does nothing while it is null.
   */
  private Constraint m_current;
  /**
   * Set while the list is changed by code, so that the selection events this fires neither commit
   * the editor nor swap it.
   */
  private boolean m_ignoreSelection;

  protected BaseConstraintPanel()
  {
    setLayout(new GridBagLayout());
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, m_list, UIArb.getString(739));
    m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_list.setCellRenderer(new DBObjectRenderer());
    m_add.setIcon(DBIcons.getIcon(0));
    m_add.setToolTipText(UIArb.getString(740));
    m_remove.setIcon(DBIcons.getIcon(1));
    m_remove.setToolTipText(UIArb.getString(741));
    m_add.addActionListener(this);
    m_remove.addActionListener(this);
    m_list.addListSelectionListener(this);
    JPanel buttons = new JPanel();
    buttons.add(m_add);
    buttons.add(m_remove);
    JPanel left = new JPanel(new BorderLayout(0, 5));
    left.add(label, BorderLayout.NORTH);
    left.add(new JScrollPane(m_list), BorderLayout.CENTER);
    left.add(buttons, BorderLayout.SOUTH);
    add(left, new GridBagConstraints(0, 0, 1, 1, 0.3, 1, GridBagConstraints.NORTHWEST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
  }

  /**
   * The constraint type listed (e.g. FKConstraint.CONSTRAINT_TYPE).
   */
  protected abstract String getConstraintType();

  /**
   * A new, empty constraint of the listed type on the relation.
   */
  protected abstract Constraint newConstraint(Relation relation);

  /**
   * The editor of one constraint of the listed type.
   */
  protected abstract ConstraintPanel createConstraintPanel();

  /**
   * The name a foreign key from the table to the referenced table starts
   * with: TABLE_REFTABLE_FK.
   */
  public static String getDefaultFKBaseName(String tableName, String refTableName)
  {
    return tableName + "_" + refTableName + "_FK";
  }

  /**
   * A default name for the constraint, unique among the others: TABLE_PK for
   * a primary key, else TABLE_UK, TABLE_CHK or TABLE_TABLE_FK followed by a
   * number.
   */
  public static String findUniqueName(Relation relation, Constraint con, Constraint[] others)
  {
    String table = relation.getName();
    String type = con.getConstraintType();
    if ("PKConstraint".equals(type))
    {
      return findUniqueName(table + "_PK", con, others);
    }
    if ("FKConstraint".equals(type))
    {
      return findUniqueName(getDefaultFKBaseName(table, table), con, others);
    }
    if ("CheckConstraint".equals(type))
    {
      return findUniqueName(table + "_CHK", con, others);
    }
    return findUniqueName(table + "_UK", con, others);
  }

  /**
   * The base name, or the base followed by the first number that makes it
   * unique among the other constraints' names.
   */
  public static String findUniqueName(String base, Constraint con, Constraint[] others)
  {
    // Names are gathered from every other constraint, of any type. The constraint itself is
    // skipped by identity, so its own current name never counts as taken, and a null array leaves
    // the set empty, giving back the base.
    Set<String> names = new HashSet<String>();
    for (int i = 0; others != null && i < others.length; i++)
    {
      if (others[i] != con && others[i].getName() != null)
      {
        names.add(others[i].getName());
      }
    }
    if (!names.contains(base))
    {
      return base;
    }
    // Numbering starts at 1 with no separator. With base EMP_UK and taken names {EMP_UK, EMP_UK1},
    // 1 is taken, so the loop stops at 2 and the result is EMP_UK2.
    int n = 1;
    while (names.contains(base + n))
    {
      n++;
    }
    return base + n;
  }

  public void onEntry(TraversableContext tc)
  {
    m_context = tc;
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (ConstraintsInfoVerifier)tc.find("ConstraintsInfoVerifier"));
    m_relation = (Relation)tc.find("NewObject");
    // Clearing a list that has a selection fires a selection event; ignoring it here stops a
    // constraint from an earlier visit from being committed or shown.
    m_ignoreSelection = true;
    m_model.clear();
    Constraint[] cons = m_relation.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      if (getConstraintType().equals(cons[i].getConstraintType()))
      {
        m_model.addElement(cons[i]);
      }
    }
    m_ignoreSelection = false;
    // Resetting to null makes the selection of index 0 differ from m_current, so valueChanged
    // builds the editor even when the first constraint is the one shown before.
    m_current = null;
    if (m_model.size() > 0)
    {
      m_list.setSelectedIndex(0);
    }
    else
    {
      // With no constraints of this type, no selection event follows, so the old editor is removed
      // here and the remove button is disabled.
      showEditor(null);
    }
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    // The editor is committed first so the checks below see the edited values. A
    // TraversalException from the commit propagates and leaves the page.
    commitCurrent();
    ConstraintsInfoVerifier verifier = (ConstraintsInfoVerifier)getVerifier();
    // Every listed constraint is checked in list order; with no verifier nothing is checked.
    for (int i = 0; verifier != null && i < m_model.size(); i++)
    {
      verifier.verifyConstraint(null, (Constraint)m_model.get(i));
    }
  }

  private void commitCurrent()
    throws TraversalException
  {
    if (m_current != null && m_editor != null)
    {
      m_editor.commit();
      m_list.repaint();
    }
  }

  /**
   * The relation's constraints of every type except con, matched by identity. showEditor hands
   * them to the editor under "otherCons".
   */
  private Constraint[] others(Constraint con)
  {
    List<Constraint> others = new ArrayList<Constraint>();
    Constraint[] cons = m_relation.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      if (cons[i] != con)
      {
        others.add(cons[i]);
      }
    }
    return others.toArray(new Constraint[others.size()]);
  }

  private void showEditor(Constraint con)
  {
    m_current = con;
    if (m_editor != null)
    {
      remove((Component)m_editor);
      m_editor = null;
    }
    if (con != null)
    {
      m_editor = createConstraintPanel();
      // Only Con, Modifiable and otherCons are put here. The editors also look up
      // DBObjectProvider, ConstraintsInfoVerifier and NewObject, so those must be found through
      // the context the namespace is built from.
      Namespace ns = new Namespace(m_context);
      ConstraintsInfoVerifier verifier = (ConstraintsInfoVerifier)getVerifier();
      ns.put("Con", con);
      // With no verifier every constraint counts as modifiable.
      ns.put("Modifiable", Boolean.valueOf(verifier == null || verifier.canModifyConstraint(con)));
      ns.put("otherCons", others(con));
      try
      {
        m_editor.init(ns);
      }
      catch (TraversalException e)
      {
        // A failed init is shown to the user, but the editor is still added below so the page
        // keeps a right-hand side.
        e.showMessageDialog(this);
      }
      add((Component)m_editor, new GridBagConstraints(1, 0, 1, 1, 0.7, 1,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    // Remove acts on m_current, so it is enabled only while a constraint is shown.
    m_remove.setEnabled(con != null);
    revalidate();
    repaint();
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Intermediate events during a mouse drag are skipped; only the settled selection is handled.
    if (m_ignoreSelection || e.getValueIsAdjusting())
    {
      return;
    }
    Constraint selected = (Constraint)m_list.getSelectedValue();
    // This happens when code re-selects the shown constraint, for example when a failed commit is
    // reverted below.
    if (selected == m_current)
    {
      return;
    }
    try
    {
      commitCurrent();
    }
    catch (TraversalException ex)
    {
      // The current constraint stays selected until its values are valid.
      m_ignoreSelection = true;
      // Selecting the old value back would fire this method again, so the flag keeps that revert
      // from starting another commit.
      m_list.setSelectedValue(m_current, true);
      m_ignoreSelection = false;
      MessageDialog.error(this, ex.getMessage(), ex.getTitle(), null);
      return;
    }
    showEditor(selected);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_add)
    {
      try
      {
        // If the shown constraint does not commit, nothing is added and the error is shown.
        commitCurrent();
      }
      catch (TraversalException ex)
      {
        MessageDialog.error(this, ex.getMessage(), ex.getTitle(), null);
        return;
      }
      Constraint con = newConstraint(m_relation);
      // The name is checked against all of the relation's constraints. The new one has not been
      // added yet, so it is not among them.
      con.setName(findUniqueName(m_relation, con, m_relation.getConstraints()));
      con.setEnabled(true);
      con.setID(TemporaryObjectID.createID(con));
      m_relation.addConstraint(con);
      m_model.addElement(con);
      // The previous constraint was committed above. With m_current null, the selection event from
      // the next line skips commitCurrent and shows the new constraint's editor.
      m_current = null;
      m_list.setSelectedValue(con, true);
    }
    else if (e.getSource() == m_remove && m_current != null)
    {
      Constraint con = m_current;
      // Clearing m_current before the element is removed makes the resulting selection event find
      // null equal to null and return, so the removed constraint is not committed.
      m_current = null;
      m_relation.removeConstraint(con);
      m_model.removeElement(con);
      showEditor(null);
      // The first remaining constraint is selected, which fires valueChanged to show its editor.
      if (m_model.size() > 0)
      {
        m_list.setSelectedIndex(0);
      }
    }
  }
}
