import java.awt.FontMetrics;

import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.painter.PaintContext;
import oracle.ewt.painter.TextPainter;

public class PasswordPainter extends TextPainter {

	/**
	 * Default constructor
	 */
	public PasswordPainter() {

	}

	/**
	 * Constructor for this child class that sets the value of it's parent (value).
	 * 
	 * @param value
	 *            Object
	 */
	public PasswordPainter(Object value) {
		super(value, true);
	}

	/**
	 * Constructor passing both arguments to the parent.
	 * 
	 * @param value
	 *            Object
	 * @param buffered
	 *            boolean
	 */
	public PasswordPainter(Object value, boolean buffered) {
		super(value, buffered);
	}

	/**
	 * Paints cell text as a password field would display it, while the stored value stays plain
	 * text.
	 */
	protected String getPaintText(PaintContext pc, String text, FontMetrics fm, int flags) {
		return new LWPasswordField().getDisplayStringFilter().convertString(text);
	}
}
