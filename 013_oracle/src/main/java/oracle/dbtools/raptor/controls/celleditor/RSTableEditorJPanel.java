/*
 * Wraps an RSTableEditorTextField in a BorderLayout panel and forwards the panel's key bindings to
 * that field, so keys typed on the panel edit the field.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class RSTableEditorJPanel extends JPanel {

	RSTableEditorTextField _fld = null;

	boolean firstEdit = true;

	public RSTableEditorJPanel(RSTableEditorTextField fld) {
		super(new BorderLayout());
		_fld = fld;
		add(fld, BorderLayout.CENTER);
	}

	/**
	 * Once the field consumes any binding, firstEdit stays false for this panel, and from then on
	 * every binding, consumed or not, moves the caret to the end of the text.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		boolean result = _fld.processKeyBinding(ks, e, condition, pressed);
		if (result) {
			firstEdit = false;
		}
		if (!firstEdit) {
			_fld.setCaretPosition(_fld.getText().length());
		}
		return result;
	}
	
    public JTextField getTextField() {
        return _fld;
    }

	public void requestFocus() {
		_fld.requestFocus();
	}

}
