/*
 * A panel of six drop-downs for chart options (type, 3D, gradient, style, grid and legend), placed
 * with fixed SpringLayout offsets, that converts to and from a string map. getValues returns the
 * current selections under the keys TYPE, THREED, GRADIENT, STYLE, LEGEND and GRID, and setValues
 * selects from a map with the same keys, so a map from getValues can be passed back to restore the
 * panel. Every value is the displayed string, so the on/off options come back as the text true or
 * false, not as booleans.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class DisplayChartDetails extends JPanel implements IDisplayDetail {

	/**
	 * Each combo box holds only strings, which getValues casts to String.
	 */
	private JComboBox _legend;
	private JComboBox _grid;
	private JComboBox _style;
	private JComboBox _gradient;
	private JComboBox _3d;
	
	private static final long serialVersionUID = 1L;
	/**
	 * Its five entries go into the map under TYPE exactly as listed.
	 */
	private JComboBox _type;
	
	
	/**
	 * @wbp.nonvisual location=26,772
	 */
	private SpringLayout springLayout = new SpringLayout();
	
	/**
	 * Each label is paired with the combo box to its right on the same row, and each is added and
	 * then constrained.
	 */
	public DisplayChartDetails() {
		setLayout(springLayout);
		
		JLabel typeLabel = new JLabel();
		typeLabel.setText("Chart Type");
		// The type label spans x 10 to 85 starting at y 30. Every later label anchors its west
		// edge to the label above at offset 0 and its east edge at west plus 75, so all labels
		// also run from x 10 to 85.
		springLayout.putConstraint(SpringLayout.EAST, typeLabel, 85, SpringLayout.WEST, this);
		springLayout.putConstraint(SpringLayout.NORTH, typeLabel, 30, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.WEST, typeLabel, 10, SpringLayout.WEST, this);
		add(typeLabel);
		
		_type = new JComboBox();
		// DefaultComboBoxModel selects the first listed item, so the panel starts at PIE_MULTI,
		// true, true, Default, true and true.
		_type.setModel(new DefaultComboBoxModel(new String[] {"PIE_MULTI", "BAR_HORIZ_CLUST", "BAR_VERT_CLUST", "BAR_VERT_STACK", "BAR_HORIZ_STACK"}));
		springLayout.putConstraint(SpringLayout.SOUTH, _type, 20, SpringLayout.NORTH, typeLabel);
		// Starts 5 px right of the label's east edge and ends 136 px past it, so x 90 to 221, and
		// 20 px tall from the label's top. The other combo boxes reach the same column through
		// west plus 80 and west plus 211 from x 10.
		springLayout.putConstraint(SpringLayout.EAST, _type, 136, SpringLayout.EAST, typeLabel);
		springLayout.putConstraint(SpringLayout.NORTH, _type, 0, SpringLayout.NORTH, typeLabel);
		springLayout.putConstraint(SpringLayout.WEST, _type, 5, SpringLayout.EAST, typeLabel);
		add(_type);
		
		JLabel threeDLabel = new JLabel();
		threeDLabel.setText("3D Graph");
		add(threeDLabel);
		// The rows below are set from the panel's top at y 65, 100, 135, 170 and 200, with labels
		// 14 px tall and combo boxes 20 px tall; this label spans y 65 to 79 and its combo box 65
		// to 85.
		springLayout.putConstraint(SpringLayout.SOUTH, threeDLabel, 79, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, threeDLabel, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, threeDLabel, 75, SpringLayout.WEST, typeLabel);
		springLayout.putConstraint(SpringLayout.WEST, threeDLabel, 0, SpringLayout.WEST, typeLabel);
		
		_3d = new JComboBox();
		// Offers the text true or false, with true first and therefore selected at start.
		_3d.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		add(_3d);
		springLayout.putConstraint(SpringLayout.SOUTH, _3d, 85, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _3d, 65, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _3d, 211, SpringLayout.WEST, typeLabel);
		springLayout.putConstraint(SpringLayout.WEST, _3d, 80, SpringLayout.WEST, typeLabel);
		
		JLabel gradientLabel = new JLabel();
		gradientLabel.setText("Gradient Effect");
		add(gradientLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, gradientLabel, 114, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, gradientLabel, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, gradientLabel, 75, SpringLayout.WEST, threeDLabel);
		springLayout.putConstraint(SpringLayout.WEST, gradientLabel, 0, SpringLayout.WEST, threeDLabel);
		
		_gradient = new JComboBox();
		_gradient.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		add(_gradient);
		springLayout.putConstraint(SpringLayout.SOUTH, _gradient, 120, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _gradient, 100, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _gradient, 211, SpringLayout.WEST, threeDLabel);
		springLayout.putConstraint(SpringLayout.WEST, _gradient, 80, SpringLayout.WEST, threeDLabel);
		
		JLabel styleLabel = new JLabel();
		styleLabel.setText("Chart Style");
		add(styleLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, styleLabel, 149, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, styleLabel, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, styleLabel, 75, SpringLayout.WEST, gradientLabel);
		springLayout.putConstraint(SpringLayout.WEST, styleLabel, 0, SpringLayout.WEST, gradientLabel);
		
		_style = new JComboBox();
		// Style names go into the map under STYLE exactly as shown.
		_style.setModel(new DefaultComboBoxModel(new String[] {"Default", "Autumn", "Black and White", "Earth", "Executive", "Financial", "Projection", "Regatta"}));
		add(_style);
		springLayout.putConstraint(SpringLayout.SOUTH, _style, 155, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _style, 135, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _style, 211, SpringLayout.WEST, gradientLabel);
		springLayout.putConstraint(SpringLayout.WEST, _style, 80, SpringLayout.WEST, gradientLabel);
		
		JLabel gridLabel = new JLabel();
		gridLabel.setText("Show Grid");
		add(gridLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, gridLabel, 184, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, gridLabel, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, gridLabel, 75, SpringLayout.WEST, styleLabel);
		springLayout.putConstraint(SpringLayout.WEST, gridLabel, 0, SpringLayout.WEST, styleLabel);
		
		_grid = new JComboBox();
		_grid.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		add(_grid);
		springLayout.putConstraint(SpringLayout.SOUTH, _grid, 190, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _grid, 170, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _grid, 211, SpringLayout.WEST, styleLabel);
		springLayout.putConstraint(SpringLayout.WEST, _grid, 80, SpringLayout.WEST, styleLabel);
		
		JLabel legendLabel = new JLabel();
		legendLabel.setText("Show Legend");
		add(legendLabel);
		springLayout.putConstraint(SpringLayout.SOUTH, legendLabel, 214, SpringLayout.NORTH, this);
		// The legend row sits 30 px below the grid row, while the rows above are 35 px apart.
		springLayout.putConstraint(SpringLayout.NORTH, legendLabel, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, legendLabel, 75, SpringLayout.WEST, gridLabel);
		springLayout.putConstraint(SpringLayout.WEST, legendLabel, 0, SpringLayout.WEST, gridLabel);
		
		_legend = new JComboBox();
		_legend.setModel(new DefaultComboBoxModel(new String[] {"true", "false"}));
		add(_legend);
		springLayout.putConstraint(SpringLayout.SOUTH, _legend, 220, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.NORTH, _legend, 200, SpringLayout.NORTH, this);
		springLayout.putConstraint(SpringLayout.EAST, _legend, 211, SpringLayout.WEST, gridLabel);
		springLayout.putConstraint(SpringLayout.WEST, _legend, 80, SpringLayout.WEST, gridLabel);
		
	}
	
	public HashMap<String, String> getValues() {
		// Builds a new map on each call; an entry is null when its combo box has no selection.
		HashMap<String, String> ext = new HashMap<String, String>();
		
		ext.put("TYPE", (String) _type.getSelectedItem());
		ext.put("THREED", (String) _3d.getSelectedItem());
		ext.put("GRADIENT", (String) _gradient.getSelectedItem());
		ext.put("STYLE", (String) _style.getSelectedItem());
		ext.put("LEGEND", (String) _legend.getSelectedItem());
		ext.put("GRID", (String) _grid.getSelectedItem());
		
		return ext;
	}


	public void setValues(HashMap<String, String> values) {
		// values must not be null. A missing key passes null, which clears that combo box's
		// selection; a value outside the listed strings is still taken as the selection by
		// DefaultComboBoxModel and comes back unchanged from getValues.
		_type.getModel().setSelectedItem(values.get("TYPE"));
		_3d.getModel().setSelectedItem(values.get("THREED"));
		_gradient.getModel().setSelectedItem(values.get("GRADIENT"));
		_style.getModel().setSelectedItem(values.get("STYLE"));
		_legend.getModel().setSelectedItem(values.get("LEGEND"));
		_grid.getModel().setSelectedItem(values.get("GRID"));
	}
}
