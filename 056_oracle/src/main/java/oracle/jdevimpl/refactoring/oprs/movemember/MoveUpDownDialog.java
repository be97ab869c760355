package oracle.jdevimpl.refactoring.oprs.movemember;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.MultiMap;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;

/**
 * The page of the dialogs that move members of a class up (to a superclass
 * or interface) or down (to its subclasses): a table of the class's
 * methods, fields and implemented interfaces, each moved or not, methods
 * possibly only as abstract declarations, with which moved members use
 * each. Subclasses lay out the page in init() and name the dependencies.
 */
public abstract class MoveUpDownDialog extends BaseDialog
{
  /** The members table, made by createTable() in init(). */
  protected JTable _members;

  private final SourceClass _sourceClass;
  private MultiMap _dependencies;

  protected MoveUpDownDialog(String preferenceKey, Context context, SourceClass sourceClass)
  {
    super(preferenceKey, context);
    _sourceClass = sourceClass;
  }

  /**
   * Lays out the page.
   * @return false when there is nothing to do (the user was told why).
   */
  public abstract boolean init();

  /**
   * Checked when OK is pressed.
   * @return false to keep the dialog open.
   */
  protected abstract boolean canClose();

  protected abstract String getDialogTitle();

  protected abstract String getHelpTopicID();

  /**
   * The members of the class other members use: each maps to the members
   * that use it.
   */
  protected abstract MultiMap calculateDependencies(SourceClass sourceClass);

  /**
   * @return the model of the target classes, or null when there is no
   * choice of target.
   */
  protected ComboBoxModel getTargetModel()
  {
    return null;
  }

  protected JComponent getDefaultFocusedComponent()
  {
    return _members;
  }

  public SourceClass getSourceSourceClass()
  {
    return _sourceClass;
  }

  protected String getTitle()
  {
    return getDialogTitle();
  }

  /**
   * The page keeps no settings.
   */
  protected int getDefaultPreferences()
  {
    return 0;
  }

  protected void updateSettings(CopyableInteger settings)
  {
  }

  /*
   * The members table.
   */

  protected JTable createTable()
  {
    JTable table = new JTable(createTableModel());
    table.setRowSelectionAllowed(false);
    updateTableColumns(table);
    return table;
  }

  /**
   * A model with a row for each interface the class implements (those
   * getMoveableInterfaces gives), each method (constructors excluded) and
   * each field of the class.
   */
  protected MoveMemberTableModel createTableModel()
  {
    ArrayList entries = new ArrayList();
    for (Iterator i = getMoveableInterfaces().iterator(); i.hasNext(); )
      entries.add(new MoveMemberInterfaceEntry((JavaType)i.next()));
    List methods = _sourceClass.getSourceMethods();
    for (int i = 0; i < methods.size(); i++)
      entries.add(new MoveMemberMethodEntry((SourceMethod)methods.get(i)));
    List fields = _sourceClass.getSourceFieldVariables();
    for (int i = 0; i < fields.size(); i++)
    {
      SourceFieldVariable field = (SourceFieldVariable)fields.get(i);
      MoveMemberEntry entry = new MoveMemberEntry(field, field.getName());
      entry.setEnabled(MoveMemberEntry.ABSTRACT, false);
      entries.add(entry);
    }
    final MoveMemberTableModel model = new MoveMemberTableModel(entries);
    model.addTableModelListener(new TableModelListener()
    {
      public void tableChanged(TableModelEvent e)
      {
        if (e.getColumn() == MoveMemberEntry.MOVE || e.getColumn() == TableModelEvent.ALL_COLUMNS)
        {
          updateDependencies(model);
          updateOKButton();
        }
      }
    });
    updateDependencies(model);
    return model;
  }

  /**
   * Sizes the check box columns of the table.
   */
  protected void updateTableColumns(JTable table)
  {
    int[] widths = { 40, 200, 70, 160 };
    for (int i = 0; i < widths.length && i < table.getColumnCount(); i++)
    {
      TableColumn column = table.getColumnModel().getColumn(i);
      column.setPreferredWidth(widths[i]);
      if (i == MoveMemberEntry.MOVE || i == MoveMemberEntry.ABSTRACT)
        column.setMaxWidth(widths[i] + 30);
    }
  }

  /**
   * The interfaces the class implements.
   */
  protected Collection getMoveableInterfaces()
  {
    List interfaces = new ArrayList();
    List references = _sourceClass.getSourceInterfaces();
    for (int i = 0; references != null && i < references.size(); i++)
    {
      JavaType type = ((SourceTypeReference)references.get(i)).getResolvedType();
      if (type != null)
        interfaces.add(type);
    }
    return interfaces;
  }

  /**
   * Shows which selected members use each member ("Used by ...").
   */
  private void updateDependencies(MoveMemberTableModel model)
  {
    if (_dependencies == null)
      _dependencies = calculateDependencies(_sourceClass);
    ArrayList entries = model.getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      MoveMemberEntry entry = (MoveMemberEntry)entries.get(i);
      Collection users = (entry.getMember() != null) ? _dependencies.get(entry.getMember()) : null;
      StringBuffer names = new StringBuffer();
      for (Iterator u = (users != null) ? users.iterator() : null; u != null && u.hasNext(); )
      {
        Object user = u.next();
        if (isSelected(entries, user))
        {
          if (names.length() > 0)
            names.append(", "); // NOI18N
          names.append(((oracle.javatools.parser.java.v2.model.JavaHasName)user).getName());
        }
      }
      entry.setDependencies((names.length() > 0)
        ? java.text.MessageFormat.format(RefactoringArb.getString(RefactoringArb.PUDLG_USEDBY), names.toString())
        : ""); // NOI18N
    }
  }

  private static boolean isSelected(List entries, Object member)
  {
    for (int i = 0; i < entries.size(); i++)
    {
      MoveMemberEntry entry = (MoveMemberEntry)entries.get(i);
      if (entry.getMember() == member)
        return entry.isSelected();
    }
    return false;
  }

  /**
   * The members of the class that the element (a method body, a field
   * initializer) refers to.
   */
  protected HashSet calculateDependencies(SourceClass sourceClass, SourceElement element)
  {
    HashSet dependencies = new HashSet();
    if (element == null)
      return dependencies;
    List elements = SourceElementAsList.asList(element);
    for (int i = 0; i < elements.size(); i++)
    {
      Object e = elements.get(i);
      if (!(e instanceof SourceExpression))
        continue;
      SourceExpression expression = (SourceExpression)e;
      Object resolved = expression.getResolvedMethod();
      if (resolved == null)
        resolved = expression.getResolvedObject();
      if (resolved instanceof JavaElement)
      {
        SourceElement declaration = ((JavaElement)resolved).getSourceElement();
        if (declaration instanceof SourceMember
            && ((SourceMember)declaration).getEnclosingClass() == sourceClass)
          dependencies.add(declaration);
      }
    }
    return dependencies;
  }

  /**
   * The members of the class the other members use, for moving down: a
   * member still used by members that stay cannot go.
   */
  protected MultiMap calculateDownDependencies(SourceClass sourceClass)
  {
    MultiMap dependencies = new MultiMap();
    List methods = sourceClass.getSourceMethods();
    for (int i = 0; i < methods.size(); i++)
    {
      SourceMethod method = (SourceMethod)methods.get(i);
      for (Iterator d = calculateDependencies(sourceClass, method.getBlock()).iterator(); d.hasNext(); )
        dependencies.add(d.next(), method);
    }
    List fields = sourceClass.getSourceFieldVariables();
    for (int i = 0; i < fields.size(); i++)
    {
      SourceFieldVariable field = (SourceFieldVariable)fields.get(i);
      for (Iterator d = calculateDependencies(sourceClass, field.getInitializer()).iterator(); d.hasNext(); )
        dependencies.add(d.next(), field);
    }
    return dependencies;
  }

  /*
   * What is moved.
   */

  private List getSelectedEntries(Class entryClass)
  {
    List selected = new ArrayList();
    if (_members == null)
      return selected;
    ArrayList entries = ((MoveMemberTableModel)_members.getModel()).getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      MoveMemberEntry entry = (MoveMemberEntry)entries.get(i);
      if (entry.isSelected() && entry.isEnabled(MoveMemberEntry.MOVE)
          && entryClass.isInstance(entry)
          && (entryClass != MoveMemberEntry.class || entry.getMember() instanceof SourceFieldVariable))
        selected.add(entry);
    }
    return selected;
  }

  protected boolean hasSelection()
  {
    return !getSelectedEntries(MoveMemberEntry.class).isEmpty()
           || getPulledMethodEntries().length > 0
           || getPulledInterfaceEntries().length > 0;
  }

  public MoveMemberMethodEntry[] getPulledMethodEntries()
  {
    List entries = getSelectedEntries(MoveMemberMethodEntry.class);
    return (MoveMemberMethodEntry[])entries.toArray(new MoveMemberMethodEntry[entries.size()]);
  }

  public SourceMethod[] getPulledMethods()
  {
    MoveMemberMethodEntry[] entries = getPulledMethodEntries();
    SourceMethod[] methods = new SourceMethod[entries.length];
    for (int i = 0; i < entries.length; i++)
      methods[i] = entries[i].getMethod();
    return methods;
  }

  public SourceFieldVariable[] getPulledFields()
  {
    List entries = getSelectedEntries(MoveMemberEntry.class);
    SourceFieldVariable[] fields = new SourceFieldVariable[entries.size()];
    for (int i = 0; i < fields.length; i++)
      fields[i] = (SourceFieldVariable)((MoveMemberEntry)entries.get(i)).getMember();
    return fields;
  }

  public MoveMemberInterfaceEntry[] getPulledInterfaceEntries()
  {
    List entries = getSelectedEntries(MoveMemberInterfaceEntry.class);
    return (MoveMemberInterfaceEntry[])entries.toArray(new MoveMemberInterfaceEntry[entries.size()]);
  }

  /**
   * The selected members the target already has (for moving down, those
   * the moved members would override): methods of the same name and
   * parameters, fields of the same name.
   * @return their labels
   */
  protected ArrayList getExistingMembers(SourceClass target, boolean forOverride)
  {
    ArrayList existing = new ArrayList();
    MoveMemberMethodEntry[] methods = getPulledMethodEntries();
    for (int i = 0; i < methods.length; i++)
    {
      SourceMethod method = methods[i].getMethod();
      if (target.getSourceMethod(method.getName(), method.getParameterTypes()) != null)
        existing.add(methods[i].getLabel());
    }
    SourceFieldVariable[] fields = getPulledFields();
    for (int i = 0; i < fields.length; i++)
    {
      if (target.getSourceFieldVariable(fields[i].getName()) != null)
        existing.add(fields[i].getName());
    }
    return existing;
  }

  /**
   * When the target already has some of the selected members, asks the
   * user whether to go on.
   */
  protected boolean confirmCanProceedWithExistingMembers(SourceClass target)
  {
    if (target == null)
      return false;
    ArrayList existing = getExistingMembers(target, false);
    if (existing.isEmpty())
      return true;
    JList list = new JList(existing.toArray());
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, list,
      java.text.MessageFormat.format(RefactoringArb.getString(RefactoringArb.PUDLG_MAE), target.getName()));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(label, BorderLayout.NORTH);
    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    JEWTDialog dialog = new JEWTDialog(Ide.getMainWindow(), getTitle(), JEWTDialog.BUTTON_DEFAULT);
    dialog.setContent(panel);
    return WizardLauncher.runDialog(dialog);
  }

  /**
   * Shows the page in a dialog until it is cancelled, or OK is pressed and
   * canClose() agrees.
   * @return true when OK was pressed.
   */
  public boolean runDialog()
  {
    while (super.runDialog())
    {
      if (canClose())
        return true;
    }
    return false;
  }

  /**
   * Enables OK when something is selected to move.
   */
  protected void updateOKButton()
  {
    if (isInitialized() && _members != null)
      setOKButtonEnabled(hasSelection());
  }
}
