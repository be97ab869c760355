/*
 * Settings panel with one combo box choosing a vertical or horizontal table layout, placed with
 * SpringLayout under a label and above a note. getValues returns the choice under the key TYPE,
 * and setValues puts a stored choice back.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class DisplayTableDetails extends JPanel implements IDisplayDetail
{
	private static final long serialVersionUID = 1L;
	private JComboBox _type;
	private SpringLayout springLayout = new SpringLayout();
	
	public DisplayTableDetails()
	{
		this.setLayout(springLayout);
		
		JLabel label = new JLabel();
		label.setText("Table Type");
		springLayout.putConstraint(SpringLayout.EAST, label, 85, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, label, 30, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, label, 10, SpringLayout.WEST, this);
		this.add(label);
		
		_type = new JComboBox();
		// The choices are fixed, and "horizontal" is the default selection.
		_type.setModel(new DefaultComboBoxModel(new String[] { "vertical", "horizontal" }));
		_type.setSelectedItem("horizontal");
		// The box lines up with the label's top edge, is 20 pixels tall, and spans from 5 to 136
		// pixels right of the label.
		springLayout.putConstraint(SpringLayout.SOUTH, _type, 20, SpringLayout.NORTH, label);
		springLayout.putConstraint(SpringLayout.EAST, _type, 136, SpringLayout.EAST, label);
		springLayout.putConstraint(SpringLayout.NORTH, _type, 0, SpringLayout.NORTH, label);
		springLayout.putConstraint(SpringLayout.WEST, _type, 5, SpringLayout.EAST, label);
		this.add(_type);
		
		JLabel label2 = new JLabel();
		label2.setText("Note: Vertical should only be used for single row results.");
		springLayout.putConstraint(SpringLayout.NORTH, label2, 20, SpringLayout.SOUTH, _type);
		springLayout.putConstraint(SpringLayout.WEST, label2, 10, SpringLayout.WEST, this);
		this.add(label2);
	}

	public HashMap<String, String> getValues()
	{
		HashMap<String, String> ext = new HashMap<String, String>();
		// Builds a new map on each call, holding only TYPE.
		ext.put("TYPE", (String) _type.getSelectedItem());

		return ext;
	}


	public void setValues(HashMap<String, String> values)
	{
		// Selecting through the model accepts any value, so a missing TYPE (null) clears the
		// selection, and getValues would then store null.
		_type.getModel().setSelectedItem(values.get("TYPE"));

	}
}
