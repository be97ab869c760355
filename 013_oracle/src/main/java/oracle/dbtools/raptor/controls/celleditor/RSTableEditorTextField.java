package oracle.dbtools.raptor.controls.celleditor;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The text field result set cells are edited in. Its key bindings can be run from the panel that
 * wraps it (RSTableEditorJPanel), so keys typed while the panel has focus reach the field.
 */
public class RSTableEditorTextField extends JTextField {

	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		return super.processKeyBinding(ks, e, condition, pressed);
	}
}
