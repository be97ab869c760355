package oracle.jdevimpl.xml;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.DialogCallbacks;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;

/**
 * Edits one element: in the detail pane of a {@link MasterPanel}, or in a dialog that creates a
 * new element. The element is found in the traversable context under the key stored there as
 * {@link #DETAIL_DATA_KEY}. Controls tied to the master list write through to the element while
 * the user types, so the list shows the change at once.
 */
public abstract class DetailPanel extends DefaultTraversablePanel
{
  /**
   * The context key under which the key of the edited element is found.
   */
  public static final String DETAIL_DATA_KEY = "DetailPanel.detail-data";

  private final boolean _isForDialog;
  private final Map _ties = new HashMap();
  private JTextField _watchedField;
  private DialogCallbacks _dialogCallbacks;
  private int _row;

  protected DetailPanel(boolean isForDialog, String helpID)
  {
    super();
    _isForDialog = isForDialog;
    setLayout(new GridBagLayout());
    if (isForDialog)
    {
      setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    }
    setHelpID(helpID);
  }

  public boolean isForDialog()
  {
    return _isForDialog;
  }

  /**
   * Adds a row: the label and then the components side by side.
   */
  protected void addLabeledPanel(String label, JComponent[] components)
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
    for (int i = 0; i < components.length; i++)
    {
      panel.add(components[i]);
    }
    JLabel jlabel = new JLabel();
    ResourceUtils.resLabel(jlabel, components.length > 0 ? components[0] : null, label);
    addRow(jlabel, panel);
  }

  /**
   * Adds a row with the label and a text field. The first field so added is the panel's main
   * field: in a dialog, OK is enabled only while it holds text.
   */
  protected JTextField addWatchedTextField(String label)
  {
    final JTextField field = new JTextField(24);
    JLabel jlabel = new JLabel();
    ResourceUtils.resLabel(jlabel, field, label);
    addRow(jlabel, field);
    if (_watchedField == null)
    {
      _watchedField = field;
      field.getDocument().addDocumentListener(new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e)
        {
          updateOKButton();
        }

        public void removeUpdate(DocumentEvent e)
        {
          updateOKButton();
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
      });
    }
    return field;
  }

  /** A row of text wrapped to the panel's width. */
  protected javax.swing.JTextArea addWrappedLabel(String text)
  {
    javax.swing.JTextArea area = new javax.swing.JTextArea(text);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setEditable(false);
    area.setFocusable(false);
    area.setOpaque(false);
    area.setBorder(null);
    area.setFont(javax.swing.UIManager.getFont("Label.font")); // NOI18N
    addWideRow(area);
    return area;
  }

  /** A row with a radio button across both columns. */
  protected javax.swing.JRadioButton addRadioButton(String label)
  {
    javax.swing.JRadioButton button = new javax.swing.JRadioButton();
    ResourceUtils.resButton(button, label);
    addWideRow(button);
    return button;
  }

  /**
   * A row with the label, a URL field and the browse button given, which browses for the field
   * (add the field as the button's action listener).
   * @param separateButton whether the field's own browse button is hidden in favour of the one
   * given
   */
  protected oracle.ide.net.URLTextField addLabeledURLTextFieldButton(String label,
                                                                     boolean separateButton,
                                                                     javax.swing.JButton button)
  {
    oracle.ide.net.URLTextField field = new oracle.ide.net.URLTextField();
    field.setBrowseButtonVisible(!separateButton);
    JPanel panel = new JPanel(new java.awt.BorderLayout(6, 0));
    panel.add(field, java.awt.BorderLayout.CENTER);
    if (button != null)
      panel.add(button, java.awt.BorderLayout.EAST);
    JLabel jlabel = new JLabel();
    ResourceUtils.resLabel(jlabel, field, label);
    addRow(jlabel, panel);
    return field;
  }

  /** Space under the rows, taking the rest of the height. */
  protected void addFill()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = _row++;
    c.gridx = 0;
    c.gridwidth = 2;
    c.weightx = 1;
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    add(new JPanel(), c);
  }

  private void addWideRow(Component control)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = _row++;
    c.gridx = 0;
    c.gridwidth = 2;
    c.weightx = 1;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 6, 0);
    add(control, c);
  }

  private void addRow(Component label, Component control)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = _row++;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, 0, 6, 6);
    c.gridx = 0;
    add(label, c);
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 6, 0);
    add(control, c);
  }

  private void updateOKButton()
  {
    if (_isForDialog && _dialogCallbacks != null && _watchedField != null)
    {
      _dialogCallbacks.enableOKButton(_watchedField.getText().trim().length() > 0);
    }
  }

  /**
   * While tied, each edit of the text writes through to the element and refreshes the list.
   */
  protected void tieTextComponentToMasterList(JTextComponent component, TraversableContext tc)
  {
    final MasterPanel master = MasterPanel.getMasterPanel(tc);
    if (master == null)
    {
      return;
    }
    DocumentListener listener = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        writeThrough(master);
      }

      public void removeUpdate(DocumentEvent e)
      {
        writeThrough(master);
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    };
    component.getDocument().addDocumentListener(listener);
    _ties.put(component, listener);
  }

  protected void untieTextComponentFromMasterList(JTextComponent component)
  {
    DocumentListener listener = (DocumentListener) _ties.remove(component);
    if (listener != null)
    {
      component.getDocument().removeDocumentListener(listener);
    }
  }

  /**
   * While tied, each change of the selection writes through to the element and refreshes the
   * list.
   */
  protected void tieItemSelectableToMasterList(ItemSelectable item, TraversableContext tc)
  {
    final MasterPanel master = MasterPanel.getMasterPanel(tc);
    if (master == null)
    {
      return;
    }
    ItemListener listener = new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        writeThrough(master);
      }
    };
    item.addItemListener(listener);
    _ties.put(item, listener);
  }

  protected void untieItemSelectableFromMasterList(ItemSelectable item)
  {
    ItemListener listener = (ItemListener) _ties.remove(item);
    if (listener != null)
    {
      item.removeItemListener(listener);
    }
  }

  private void writeThrough(MasterPanel master)
  {
    flushPrimaryTextComponent();
    master.selectedElementChanged();
  }

  /**
   * Writes the controls into the element being edited; called while the user edits tied controls.
   */
  protected void flushPrimaryTextComponent()
  {
  }

  /**
   * The title of the dialog the panel is shown in.
   */
  protected String getDialogTitle()
  {
    return null;
  }

  public void onEntry(TraversableContext tc)
  {
    _dialogCallbacks = tc.getDialogCallbacks();
    onEntryImpl(tc, getDetailData(tc));
    updateOKButton();
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    onExitImpl(tc, getDetailData(tc));
    _dialogCallbacks = null;
  }

  private static Object getDetailData(TraversableContext tc)
  {
    Object key = tc.find(DETAIL_DATA_KEY);
    return key != null ? tc.find(key) : null;
  }

  protected abstract void onEntryImpl(TraversableContext tc, Object data);

  protected abstract void onExitImpl(TraversableContext tc, Object data)
    throws TraversalException;

  /**
   * A launcher showing this panel in a dialog over the data.
   */
  public TDialogLauncher getTDialogLauncher(Component parent, Namespace data)
  {
    return new TDialogLauncher(parent, getDialogTitle(), this, data);
  }
}
