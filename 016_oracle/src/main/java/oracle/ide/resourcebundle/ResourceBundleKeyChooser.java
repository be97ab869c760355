package oracle.ide.resourcebundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.javatools.data.PropertyStorage;

/**
 * Lets the user pick a key of a project's resource bundle, or name a new one, together with its
 * text.
 */
public final class ResourceBundleKeyChooser
{
  private ResourceBundleKeyChooser()
  {
  }

  /**
   * Shows the chooser over the parent component.
   * @param key the key to select at first, or null
   * @param text the text to show at first
   * @return the chosen key, or null when the user cancelled or named no key
   */
  public static ResourceBundleKey showChooserDialog(PropertyStorage project,
                                                    Component parent,
                                                    final NodeResourceBundle bundle,
                                                    String key,
                                                    String text)
  {
    List<String> keys = new ArrayList<String>(bundle.keySet());
    Collections.sort(keys);

    final JList keyList = new JList(keys.toArray());
    keyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    final JTextField keyField = new JTextField(key == null ? "" : key, 30);
    final JTextField textField = new JTextField(text == null ? "" : text, 30);
    // selected before the listener is added, so the given text shows at first
    if (key != null)
      keyList.setSelectedValue(key, true);

    // Picking an existing key shows it with the text the bundle holds for it.
    keyList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        String selected = (String) keyList.getSelectedValue();
        if (selected != null)
        {
          keyField.setText(selected);
          textField.setText(bundle.getString(selected));
        }
      }
    });

    JPanel fields = new JPanel(new GridLayout(4, 1));
    fields.add(new JLabel(ResourceBundleArb.getString(ResourceBundleArb.CHOOSER_KEY)));
    fields.add(keyField);
    fields.add(new JLabel(ResourceBundleArb.getString(ResourceBundleArb.CHOOSER_TEXT)));
    fields.add(textField);

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel(ResourceBundleArb.getString(ResourceBundleArb.CHOOSER_KEYS)),
              BorderLayout.NORTH);
    panel.add(new JScrollPane(keyList), BorderLayout.CENTER);
    panel.add(fields, BorderLayout.SOUTH);

    int answer = JOptionPane.showConfirmDialog(parent, panel,
      ResourceBundleArb.getString(ResourceBundleArb.CHOOSER_TITLE),
      JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    if (answer != JOptionPane.OK_OPTION)
      return null;

    String chosenKey = keyField.getText().trim();
    if (chosenKey.length() == 0)
      return null;
    String value = bundle.keySet().contains(chosenKey) ? bundle.getString(chosenKey) : null;
    return new ResourceBundleKey(chosenKey, textField.getText(), value);
  }
}
