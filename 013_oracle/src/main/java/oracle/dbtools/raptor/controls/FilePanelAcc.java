package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.util.Encodings;

/**
 * File chooser accessory for picking the encoding a file is written in; it starts on the
 * platform's default encoding.
 */
public class FilePanelAcc extends JPanel {
  private JComboBox _encoding = new JComboBox();

  public FilePanelAcc() {
    super(new BorderLayout(0, 5));
    Encodings.initComboBox(_encoding, true, null);
    JLabel label = new JLabel(Translate.translate("Encoding"));
    label.setLabelFor(_encoding);
    add(label, BorderLayout.NORTH);
    add(_encoding, BorderLayout.CENTER);
  }

  /** The encoding chosen. */
  public String getEncoding() {
    Object sel = _encoding.getSelectedItem();
    return sel != null ? sel.toString() : Encodings.getDefaultEncoding();
  }
}
