// Stand-in for the Bali EWT widget library: a spin box for whole numbers within a range.
package oracle.bali.ewt.spinBox;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class NumericSpinBox extends JSpinner
{
    /**
     * A spin box for the numbers from min to max, starting at min.
     */
    public NumericSpinBox(int min, int max)
    {
        super(new SpinnerNumberModel(min, min, max, 1));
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
}
