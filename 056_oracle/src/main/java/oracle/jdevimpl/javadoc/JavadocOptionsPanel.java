/*
 * Edits the list of Javadoc tag descriptors held by a JavadocSettings object, as a panel in a
 * traversable preferences dialog. onEntry wraps the list returned by getTagList in a TagListModel
 * that changes that list in place, and onExit copies the model's elements into a new list and
 * passes it to setTagList. One InteractionListener handles list selection, text edits, checkbox
 * toggles and button presses. Selecting a tag copies its name, template, scope bits and required
 * flag into the editors, and each edit writes back into the selected descriptor. Two flags,
 * _listIsUpdating and _modelIsUpdating, keep the editors and the list from re-triggering each
 * other while one side is being changed by code.
 */
package oracle.jdevimpl.javadoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.javadoc.JavadocSettings;
import oracle.jdeveloper.javadoc.TagDescriptor;

public class JavadocOptionsPanel extends DefaultTraversablePanel
{
  public JavadocOptionsPanel()
  {
    setHelpID("f1_jed_javadoc_prefs_html");
    initializeComponent();
    addListeners();
  }
  
  /**
   * Selecting index 0 fires valueChanged, which fills the editors and sets the up and down button
   * states; on an empty list JList ignores the call, so no selection event fires.
   */
  public void onEntry(TraversableContext tc)
  {
    JavadocSettings options = findOptions(tc);
    loadSettingsFrom(options);
    tagList.setSelectedIndex(0);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    JavadocSettings options = findOptions(tc);
    saveSettingsTo(options);
  }

  private JavadocSettings findOptions(TraversableContext tc)
  {
    // The context must hold a JavadocSettings under this key, or the cast throws
    // ClassCastException.
    return (JavadocSettings)tc.find("JavadocSettings");
  }


  void loadSettingsFrom(JavadocSettings options)
  {
    // The runtime list must be an ArrayList for this cast to succeed; the model then adds, removes
    // and reorders entries in this same list object while the panel is shown.
    ArrayList tags = (ArrayList)options.getTagList();
    _listModel = new TagListModel(tags);
    tagList.setModel(_listModel);
  }

  void saveSettingsTo(JavadocSettings options) throws TraversalException
  {
    // Reads through the model and copies into a fresh ArrayList, so setTagList receives a list
    // that is separate from the one the model keeps editing.
    ListModel model = tagList.getModel();
    int size = model.getSize();
    ArrayList tags = new ArrayList(size);
    for (int i = 0; i < size; i++)
    {
      tags.add(model.getElementAt(i));
    }
    options.setTagList(tags);
  }

  // UI Event handlers.
  // Create and add listeners to UI elements.
  private void addListeners()
  {
    // One listener instance serves every widget, so all handlers share the flags and _selectedTD.
    InteractionListener _interactionListener = new InteractionListener();
    tagList.addListSelectionListener(_interactionListener);
    tagNameText.getDocument().addDocumentListener(_interactionListener);
    templateText.getDocument().addDocumentListener(_interactionListener);
    hasMethodScope.addItemListener(_interactionListener);
    hasFieldScope.addItemListener(_interactionListener);
    hasClassScope.addItemListener(_interactionListener);
    isRequired.addItemListener(_interactionListener);
    addButton.addActionListener(_interactionListener);
    removeButton.addActionListener(_interactionListener);
    upButton.addActionListener(_interactionListener);
    downButton.addActionListener(_interactionListener);
  }

  // Define UI widgets and laying them out in the panel.
  private void initializeComponent()
  {
    listLabel = new JLabel();
    tagList = new JList();
    // Single selection is required because every handler acts on the one value returned by
    // getSelectedValue.
    tagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ResourceUtils.resLabel(listLabel, tagList, JavadocArb.getString(44));
    scroller = new JScrollPane();
    scroller.getViewport().add(tagList);

    tagPropertiesLabel = new JLabel(JavadocArb.getString(45));

    tagNameLabel = new JLabel();
    tagNameText = new JTextField();
    ResourceUtils.resLabel(tagNameLabel, tagNameText, JavadocArb.getString(46));

    templateText = new JTextField();
    templateLabel = new JLabel();
    ResourceUtils.resLabel(templateLabel, templateText, JavadocArb.getString(47));

    previewLabel = new JWrappedLabel();
    previewItemLabel = new JLabel(JavadocArb.getString(42));

    isRequired = new JCheckBox();
    ResourceUtils.resButton(isRequired, JavadocArb.getString(51));

    usageLabel = new JLabel(JavadocArb.getString(43));
    hasMethodScope = new JCheckBox();
    hasFieldScope = new JCheckBox();
    hasClassScope = new JCheckBox();
    ResourceUtils.resButton(hasMethodScope, JavadocArb.getString(49));
    ResourceUtils.resButton(hasFieldScope, JavadocArb.getString(48));
    ResourceUtils.resButton(hasClassScope, JavadocArb.getString(50));

    ResourceUtils.resButton(addButton = new JButton(),JavadocArb.getString(52));
    ResourceUtils.resButton(removeButton = new JButton(),JavadocArb.getString(53));
    // Gives Add and Remove the wider of their two preferred widths.
    ensureSameWidth(new JButton[]{addButton, removeButton});

    // Move up / move down buttons with their enabled and disabled icons.
    upButton = createIconicButton(
      IdeIcons.getIcon(15),
      IdeIcons.getIcon(18),
      JavadocArb.getString(54));
    downButton = createIconicButton(
      IdeIcons.getIcon(16),
      IdeIcons.getIcon(17),
      JavadocArb.getString(55));

    // LAYOUT
    // Create panel to handle tag list.
    JPanel tagListPanel = new JPanel(new GridBagLayout());
    Insets insets = new Insets(0,0,2,0);
    // A gridy of -1 is GridBagConstraints.RELATIVE, so each component is placed relative to the
    // one added before it rather than at a fixed row.
    GridBagConstraints constraints = new GridBagConstraints(0,-1,3,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,insets,0,0);
    tagListPanel.add(listLabel, constraints);
    insets = new Insets(0,0,5,0);
    constraints = new GridBagConstraints(0,-1,2,2,1,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,insets,0,0);
    tagListPanel.add(scroller, constraints);
    insets = new Insets(0,0,0,0);
    constraints = new GridBagConstraints(0,-1,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.HORIZONTAL,insets, 0,0);
    tagListPanel.add(addButton, constraints);
    // add copies the constraints together with their insets, so changing this object now affects
    // only the Remove button and later components.
    constraints.gridx = 1;
    constraints.insets.left = 8;
    tagListPanel.add(removeButton, constraints);
    insets = new Insets(0,5,5,0);
    constraints = new GridBagConstraints(2,-1,1,1,0,0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagListPanel.add(upButton, constraints);
    // Giving the last arrow button all the extra vertical weight keeps both arrow buttons packed
    // at the top of their column.
    constraints.weighty = 1;
    constraints.anchor = GridBagConstraints.NORTH;
    tagListPanel.add(downButton, constraints);
    // Create panel to display selected tag properties.
    JPanel tagPropertiesPanel = new JPanel(new GridBagLayout());
    // Arrange border for panel:
    Border emptyBorder = BorderFactory.createEmptyBorder(8,8,8,8);
    tagPropertiesPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), emptyBorder));
    // Arrange various elements in grid bag layout.
    insets = new Insets(0,0,0,0);
    constraints = new GridBagConstraints(1,-1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagPropertiesPanel.add(tagNameLabel, constraints);
    // Mutating the shared Insets is safe for components already added because each add stores its
    // own copy of the constraints.
    insets.left = 8;
    insets.right = 0;
    constraints = new GridBagConstraints(2,-1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagPropertiesPanel.add(tagNameText, constraints);
    insets.top = 8;
    insets.left = 0;
    constraints = new GridBagConstraints(1,-1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagPropertiesPanel.add(usageLabel, constraints);
    insets.left = 8;
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each scope checkbox ends its row and
    // the checkboxes stack vertically in column 2.
    constraints = new GridBagConstraints(2,-1,0,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagPropertiesPanel.add(hasFieldScope, constraints);
    insets.bottom = 0;
    insets.top = 0;
    tagPropertiesPanel.add(hasMethodScope, constraints);
    tagPropertiesPanel.add(hasClassScope, constraints);
    // Only the last checkbox gets horizontal weight, so it absorbs the spare width of the
    // properties panel.
    constraints.weightx = 1;
    tagPropertiesPanel.add(isRequired,constraints);
    insets.top = 8;
    insets.left = 0;
    // The template row is pinned at gridy 5, below the four checkbox rows that follow the name and
    // usage rows.
    constraints = new GridBagConstraints(1,5,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagPropertiesPanel.add(templateLabel, constraints);
    insets.left = 8;
    constraints = new GridBagConstraints(2,-1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,insets,0,0);
    tagPropertiesPanel.add(templateText, constraints);
    insets.top = 8;
    insets.left = 0;
    constraints = new GridBagConstraints(1,-1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,insets,0,0);
    tagPropertiesPanel.add(previewItemLabel, constraints);
    insets.top = 2;
    // The preview spans both columns and takes all leftover space, so the wrapped preview text can
    // grow.
    constraints = new GridBagConstraints(1,-1,2,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,insets,0,0);
    tagPropertiesPanel.add(previewLabel, constraints);
    // Create panel for properties section.
    JPanel propPanel = new JPanel(new BorderLayout(0,2));
    propPanel.add(tagPropertiesLabel, BorderLayout.NORTH);
    propPanel.add(tagPropertiesPanel, BorderLayout.CENTER);
    // Add the two panels to this panel.
    setLayout(new BorderLayout(8,8));
    add(tagListPanel, BorderLayout.WEST);
    add(propPanel,BorderLayout.CENTER);
  }

  protected void updateNameAndTemplate()
  {
    String name = tagNameText.getText();
    if (!name.startsWith("@"))
    {
      name = "@" + name;
    }
    String template = templateText.getText();
    _selectedTD.setName(name);
    _selectedTD.setTemplate(template);
    previewLabel.setText(name + " " + template);
  }

  private static void ensureSameWidth(JButton[] buttons)
  {
    // Fewer than two buttons need no adjustment.
    if (buttons.length < 2) return;

    // The height of the first button is reused for all of them; for preferred widths 60 and 75
    // both buttons get width 75.
    Dimension d = buttons[0].getPreferredSize();
    int width = d.width;
    for (int i = 1; i < buttons.length; i++)
    {
      width = Math.max(width, buttons[i].getPreferredSize().width);
    }

    for (int i = 0; i < buttons.length; i++)
    {
      buttons[i].setPreferredSize(new Dimension(width, d.height));
    }
  }

  private static JButton createIconicButton(Icon icon, Icon disabledIcon, String accessibleLabel)
  {
    JButton button = new JButton();
    button.setIcon(icon);
    button.setDisabledIcon(disabledIcon);
    button.getAccessibleContext().setAccessibleName(accessibleLabel);
    // Starts disabled; valueChanged enables it according to the selected tag's position in the
    // list.
    button.setEnabled(false);
    button.setMargin(new Insets(2,0,2,0));
    return button;
  }

  private final class InteractionListener implements ListSelectionListener, ItemListener, DocumentListener, ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      Object o = e.getSource();
      if (o == addButton)
      {
        String newTag = JavadocArb.getString(56);
        // New custom tag: all scopes (class, field, method, accessor)
        TagDescriptor td = new TagDescriptor(newTag, 15, 1);
        // Suppresses valueChanged while the model fires its insert event; the setSelectedValue
        // call that follows then runs the normal selection handling, which fills the editors for
        // the new tag.
        _modelIsUpdating = true;
        _listModel.addElement(td);
        _modelIsUpdating = false;
        tagList.setSelectedValue(td, true);
        tagNameText.requestFocus();
      }
      else if (o == removeButton)
      {
        // The index must be read before removal, because removing the element changes the
        // selection.
        int index = tagList.getSelectedIndex();
        _modelIsUpdating = true;
        _listModel.removeElement(tagList.getSelectedValue());
        _modelIsUpdating = false;
        // List selection logic:
        // 1. If the first item of the list is removed, then select the first item again.
        // 2. If the selected item is moved outside the list (due to removal) then select the last item.
        // 3. If the selected item is not moved out of the list (due to removal) then select the item with the same index again.
        int elementCount = _listModel.getSize();
        // With three tags, removing index 2 leaves two, so index 2 is not below 2 and index 1 is
        // selected; removing the only tag selects index 0 of an empty list, which JList ignores.
        if (index == 0 || index < elementCount)
        {
          tagList.setSelectedIndex(index);
        }
        else
        {
          if (index >= elementCount)
          {
            tagList.setSelectedIndex(elementCount-1);
          }
        }
      }
      else if (o == upButton)
      {
        // The up button is enabled only when the selection is past index 0, so moveUp never
        // inserts at -1.
        TagDescriptor td = (TagDescriptor)tagList.getSelectedValue();
        _modelIsUpdating = true;
        _listModel.moveUp(td);
        _modelIsUpdating = false;
        // Reselecting by the tag's new index runs valueChanged again, which updates the arrow
        // button states for the new position.
        tagList.setSelectedIndex(_listModel.indexOf(td));
      }
      else if (o == downButton)
      {
        TagDescriptor td = (TagDescriptor)tagList.getSelectedValue();
        _modelIsUpdating = true;
        _listModel.moveDown(td);
        _modelIsUpdating = false;
        // The down button is enabled only when the selection is before the last index, so moveDown
        // inserts within the list.
        tagList.setSelectedIndex(_listModel.indexOf(td));
      }
    }

    public void changedUpdate(DocumentEvent e)
    {
      // Every kind of document change in either text field routes to the same update.
      upateName(e);
    }

    public void insertUpdate(DocumentEvent e)
    {
      upateName(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
      upateName(e);
    }

    private void upateName(DocumentEvent de)
    {
      // valueChanged sets both text fields one after the other; without this guard the first
      // setText would write the new name with the old tag's template into the newly selected
      // descriptor.
      if (_listIsUpdating)
      {
        return;
      }
      updateNameAndTemplate();
      // Keeps the edited descriptor selected and scrolled into view after its name changes.
      tagList.setSelectedValue(_selectedTD, true);
    }

    // Scope bits: 1 = class, 2 = field, 4 = method, 8 = accessor.
    public void itemStateChanged(ItemEvent e)
    {
      // The setSelected calls in valueChanged fire item events, which must not write the shown
      // values back into the descriptor.
      if (_listIsUpdating)
      {
        return;
      }
      JCheckBox cb = (JCheckBox)e.getSource();
      boolean selected = cb.isSelected();
      if (cb == hasFieldScope)
      {
        if(selected) _selectedTD.setScope(2);
        else _selectedTD.unsetScope(2);
      }
      else if (cb == hasMethodScope)
      {
        // The method checkbox sets or clears bits 4 and 8 together, while valueChanged reads only
        // bit 4 to decide its checked state.
        if (selected)
        {
          _selectedTD.setScope(4);
          _selectedTD.setScope(8);
        }
        else
        {
          _selectedTD.unsetScope(4);
          _selectedTD.unsetScope(8);
        }
      }
      else if (cb == hasClassScope)
      {
        if (selected)
        {
          _selectedTD.setScope(1);
        }
        else
        {
          _selectedTD.unsetScope(1);
        }
      }
      else if (cb == isRequired)
      {
        _selectedTD.setRequired(selected);
      }
    }

    public void valueChanged(ListSelectionEvent e)
    {
      // Skips intermediate events of a drag selection, and events raised while the listener itself
      // is changing the model.
      if (e.getValueIsAdjusting() || _modelIsUpdating)
      {
        return;
      }

      // While this flag is set, document and item events from the editors are ignored.
      _listIsUpdating = true;
      _selectedTD = (TagDescriptor)tagList.getSelectedValue();
      if (_selectedTD != null)
      {
        String name = _selectedTD.getName();
        // The name is edited without its leading "@"; updateNameAndTemplate adds it back when
        // storing.
        if (name.startsWith("@"))
        {
          name = name.substring(1);
        }
        tagNameText.setText(name);
        templateText.setText(_selectedTD.getTemplate());
        // Writes the just-loaded name and template back unchanged and refreshes the preview for
        // the new selection.
        updateNameAndTemplate();
        // A scope of 15 has bits 1, 2 and 4 set, so all three scope checkboxes are checked.
        hasFieldScope.setSelected((_selectedTD.getScope() & 2) > 0);
        hasMethodScope.setSelected((_selectedTD.getScope() & 4) > 0);
        hasClassScope.setSelected((_selectedTD.getScope() & 1) > 0);
        isRequired.setSelected(_selectedTD.isRequired());

        // Only custom tags can be renamed, rescoped or removed.
        boolean enable = _selectedTD.isCustom();
        tagNameText.setEnabled(enable);
        hasFieldScope.setEnabled(enable);
        hasMethodScope.setEnabled(enable);
        hasMethodScope.setEnabled(enable);
        hasClassScope.setEnabled(enable);
        removeButton.setEnabled(enable);

        // The template stays editable for built-in tags that allow a template.
        enable = (_selectedTD.isCustom() || _selectedTD.isAllowsTemplate());
        templateText.setEnabled(enable);
        templateLabel.setEnabled(enable);
      }
      // For selected index i, Up is enabled when i is above 0 and Down when i is below size minus
      // 1.
      upButton.setEnabled(_listModel.indexOf(_selectedTD) > 0);
      downButton.setEnabled(_listModel.indexOf(_selectedTD) < _listModel.getSize()-1);
      _listIsUpdating = false;
    }
  }

  /**
   * A list model that stores its elements in a caller-supplied ArrayList and not in
   * DefaultListModel's own storage; only the overridden methods read or change that list, while
   * other inherited methods work on the superclass's own storage.
   */
  private static final class TagListModel extends DefaultListModel
  {
    private ArrayList _dataList;

    TagListModel(List data)
    {
      _dataList = (ArrayList)data;
    }

    @Override
    public void add(int index, Object element)
    {
      _dataList.add(index, element);
      // The event fires after the insert, so listeners already see the new element at that index.
      fireIntervalAdded(this, index, index);
    }

    @Override
    public void addElement(Object element)
    {
      // Appending uses the current size as the insertion index.
      int index = _dataList.size();
      add(index, element);
    }

    @Override
    public int indexOf(Object elem)
    {
      return _dataList.indexOf(elem);
    }

    /**
     * Removes and reinserts one slot earlier; for [A, B, C], moveUp(C) finds index 2, leaves [A,
     * B], then inserts at 1 to give [A, C, B].
     */
    public void moveUp(Object obj)
    {
      int i = _dataList.indexOf(obj);
      TagDescriptor td = (TagDescriptor)obj;
      removeElement(td);
      --i;
      add(i, td);
    }

    /**
     * For [A, B, C], moveDown(A) finds index 0, leaves [B, C], then inserts at 1 to give [B, A,
     * C]; nothing is reinserted if the element was not found.
     */
    public void moveDown(Object obj)
    {
      int i = _dataList.indexOf(obj);
      TagDescriptor td = (TagDescriptor)obj;
      if (removeElement(td))
      {
        ++i;
        add(i, td);
      }
    }

    @Override
    public boolean removeElement(Object obj)
    {
      // Lookup uses indexOf, so the first element equal to obj is the one removed.
      final int i = _dataList.indexOf(obj);
      if (i >= 0)
      {
        removeElementAt(i);
        return true;
      }
      return false;
    }

    @Override
    public void removeElementAt(int index)
    {
      int elementCount = _dataList.size();
      // A negative index returns without changing the list or firing an event.
      if (index < 0 || index > elementCount)
      {
        return;
      }
      _dataList.remove(index);
      fireIntervalRemoved(this, index, index);
    }

    @Override
    public Object getElementAt(int index)
    {
      return _dataList.get(index);
    }

    @Override
    public int getSize()
    {
      return _dataList.size();
    }
  }

  private JButton addButton;
  private JButton downButton;
  private JButton removeButton;
  private JButton upButton;
  private JCheckBox hasFieldScope;
  private JCheckBox hasMethodScope;
  private JCheckBox hasClassScope;
  private JCheckBox isRequired;
  private JLabel visLabel;
  private JLabel templateLabel;
  private JLabel listLabel;
  private JWrappedLabel previewLabel;
  private JLabel previewItemLabel;
  private JLabel usageLabel;
  private JLabel tagNameLabel;
  private JLabel tagPropertiesLabel;
  private JList tagList;
  private JScrollPane scroller;
  private JTextField templateText;
  private JTextField tagNameText;
  /**
   * The descriptor the editors currently show and edit; it is assigned only in valueChanged.
   */
  private TagDescriptor _selectedTD;
  private TagListModel _listModel;
  /**
   * True while valueChanged is loading the selected tag into the editors.
   */
  private boolean _listIsUpdating;
  /**
   * True while the listener changes the model, so the resulting selection events are ignored.
   */
  private boolean _modelIsUpdating;
}
