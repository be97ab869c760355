import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import oracle.ewt.grid.Cell;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.InputEventUtils;

/**
 * Edits cells through a single masked text field that is created lazily.
 */
public class PasswordFieldInputHandler extends CellInputHandler {

	// This is a utility method that is handy when you want to get a reference to the editor
	// without being in edit mode. Its not needed at all if you are talking about getEditControl().
	public LWPasswordField getLWPasswordField() {

		// -1 is used for the column and row because we just want to get back the editor
		return (LWPasswordField) getEditControl(null, -1, -1);
	}

	public void focusGained(AWTEvent event, Grid grid, int column, int row) {

		// Only a mouse click starts editing on focus; keyboard focus leaves the cell unedited.
		if (event instanceof MouseEvent) {

			// When the focus is gained, we will enter edit mode automatically
			grid.startCellEdit(column, row);
		} else {

			// Do nothing when focus is given through a keyboard action
		}
	}

	public void mousePressed(MouseEvent event, Grid grid, int column, int row) {

		// We start editing the cell if it's already the focus cell and the left mouse
		// button was pressed.
		Cell currentFocusCell = grid.getFocusCell();

		if (currentFocusCell.column == column && currentFocusCell.row == row) {
			if (InputEventUtils.isLeftMouseButton(event)) {
				grid.startCellEdit(column, row);
			}
		}

		// This sets the focus to our cell.
	
		super.mousePressed(event, grid, column, row);
	}

	public void keyTyped(KeyEvent event, Grid parent, int row, int column) {

		// Only start editing if the keytyped was for the purpose of actually
		// entering text. Menu accelerators should NOT do that.

		if (event.getKeyChar() == KeyEvent.VK_TAB || event.getKeyChar() == KeyEvent.VK_ESCAPE || event.getKeyChar() == KeyEvent.VK_ENTER || event.getKeyChar() == '\r') {

			// We allow focus traversal on the tab key.
		} else {

			
			parent.startCellEdit(row, column);
			LWPasswordField pwf = getLWPasswordField();
			if (pwf.isEditable()) {

				// If the backspace key is pressed, clear the password
				if (event.getKeyChar() == KeyEvent.VK_BACK_SPACE) {
					// Backspace clears the whole password, not one character.
					pwf.setText("");
					_dirty = true;
				} else {

					// Selects the text, and overwrites it with the string representation of
					// the typed character.
					pwf.setText(String.valueOf(event.getKeyChar()));
					// The caret sits after the single typed character.
					pwf.select(1, 1);

					// Updates the dirty indicator
					_dirty = true;
				}
			}
			// Consumed so that the typed key is not processed a second time.
			event.consume();
		}
	}

	public synchronized Component getEditControl(Grid parent, int row, int column) {

		if (_passwordField == null) {

			// Creates a new one if it was previously null.
			_passwordField = new LWPasswordField();

			// The listener is added once, together with the field. Any text change then sets the
			// shared dirty flag.
			_passwordField.addTextListener(new Dirty());
			_passwordField.setBorderPainter(new FixedBorderPainter(0, 2, 0, 0));
		}

		return _passwordField;
	}

	
	/**
	 * One flag serves every cell handled by this instance.
	 */
	public boolean isDirty(Grid parent, int row, int column) {
		return _dirty;
	}

	private boolean _dirty;

	
	public void startEdit(Grid parent, int row, int column, Object value) {

		// The edit control is set to use text given the String representation of value.
		LWPasswordField pwf = getLWPasswordField();
		// value must be a String or null. Nothing is selected for null.
		pwf.setText((String) value);
		if (value != null)
			pwf.selectAll();

		// The freshly loaded value is not a user change.
		_dirty = false;
	}

	
	synchronized public Object commitEdit(Grid parent, int row, int column) {
		return getLWPasswordField().getText();
	}

	public static CellInputHandler getCellInputHandler() {
		// All callers share this one handler, and with it one edit field and one dirty flag.
		if (_sInputHandler == null)
			_sInputHandler = createPasswordFieldInputHandler();

		return _sInputHandler;
	}

	public static PasswordFieldInputHandler createPasswordFieldInputHandler() {
		return new PasswordFieldInputHandler();
	}

	private class Dirty implements TextListener {

		public void textValueChanged(TextEvent event) {
			_dirty = true;
		}
	}

	private LWPasswordField _passwordField;

	private static PasswordFieldInputHandler _sInputHandler;
}
