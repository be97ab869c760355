// Stand-in for the Bali EWT widget library: a spin box for whole numbers within a range.
package oracle.bali.ewt.spinBox;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumericSpinBox extends JSpinner
{
    /**
     * A spin box for the numbers from min to max, starting at min.
     */
    public NumericSpinBox(int min, int max)
    {
        super(new SpinnerNumberModel(min, min, max, 1));
        _buddy = new Buddy();
        setEditor(_buddy);
    }

    /**
     * The text field that shows and edits the value.
     */
    public SpinBuddy getSpinBuddy()
    {
        return _buddy;
    }

    public int getIntValue()
    {
        return ((Number) getValue()).intValue();
    }

    /**
     * Values outside the range are brought to its nearest end.
     */
    public void setIntValue(int value)
    {
        SpinnerNumberModel model = (SpinnerNumberModel) getModel();
        int min = ((Number) model.getMinimum()).intValue();
        int max = ((Number) model.getMaximum()).intValue();
        setValue(Integer.valueOf(Math.max(min, Math.min(max, value))));
    }

    private final Buddy _buddy;

    /** The value's text field, kept in step with the spin box both ways. */
    private final class Buddy extends JFormattedTextField implements SpinBuddy, ChangeListener
    {
        Buddy()
        {
            super(NumericSpinBox.this.getValue());
            setColumns(5);
            NumericSpinBox.this.addChangeListener(this);
            addPropertyChangeListener("value", e -> {
                Object value = getValue();
                if (value instanceof Number)
                    setIntValue(((Number) value).intValue());
            });
        }

        public void stateChanged(ChangeEvent e)
        {
            setValue(NumericSpinBox.this.getValue());
        }
    }
}
