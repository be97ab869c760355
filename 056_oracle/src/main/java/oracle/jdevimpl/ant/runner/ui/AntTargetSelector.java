package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ListDataListener;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.ant.Target;
import oracle.jdevimpl.ant.AntArb;

/**
 * A GUI component that lets the user move Ant targets between a list of
 * available targets and a reorderable list of selected targets.
 * <p>
 *
 * A target selector has a label for the selected (target) and available
 * (source) target lists.
 *
 * @see oracle.bali.ewt.shuttle.ListPicker
 */
public class AntTargetSelector extends JPanel {
	private Shuttle targetShuttle;
	private JLabel fromLabel, toLabel;
	private AntTargetList fromList, toList;
	/**
	 * Both models hold AntTargetListCellData wrappers, never bare Target objects. setTargets and
	 * getTargets convert between the two.
	 */
	private DefaultListModel toListModel, fromListModel;
	private ListPicker fromPicker;

	/**
	 * Create a target selector with the default labels for the available and
	 * selected target lists.
	 */
	public AntTargetSelector() {
		jbInit();
	}

	/**
	 * Create a target selector with the specified labels for the available and
	 * selected target lists.
	 *
	 * @param availableTargetLabel Label for the available targets.
	 * @param selectedTargetLabel String for the selected targets.
	 */
	public AntTargetSelector(final String availableTargetLabel,
		final String selectedTargetLabel) {
		// this() runs first so the labels and lists exist before their text is set.
		this();
		setAvailableTargetLabel(availableTargetLabel);
		setSelectedTargetLabel(selectedTargetLabel);
	}

	/**
	 * Set a label for the available target list (source).
	 *
	 * @param label String for the label to the source.
	 */
	public void setAvailableTargetLabel(String label) {
		// resLabel also ties the label to the source list.
		ResourceUtils.resLabel(fromLabel, fromList, label);
	}

	/**
	 * Set a label for the selected target list (target).
	 *
	 * @param label The label for the destination.
	 */
	public void setSelectedTargetLabel(String label) {
		ResourceUtils.resLabel(toLabel, toList, label);
	}

	/**
	 * Set the list of available targets. This replaces the current source list
	 * data; the source list is then shown sorted.
	 *
	 * @param availableTargets A list of {@code Target} objects that are
	 * available targets.
	 */
	public void setAvailableTargets(List availableTargets) {
		setTargets(fromListModel, availableTargets);
		// Sorting is switched off and then on again, not set once, so that it is applied again to
		// the contents just replaced in the model.
		fromPicker.setItemsSorted(false);
		fromPicker.setItemsSorted(true);
	}

	/**
	 * Get the list of available targets.
	 *
	 * @return A list of {@code Target} objects that are the available targets.
	 */
	public List getAvailableTargets() {
		return getTargets(fromListModel);
	}

	/**
	 * Set the list of selected targets. This replaces the current destination
	 * list data. The targets are added in the order that the list's iterator
	 * returns them.
	 *
	 * @param selectedTargets The selected targets.
	 */
	public void setSelectedTargets(List selectedTargets) {
		// Listeners added through addListDataListener are notified by the clear and by each add.
		setTargets(toListModel, selectedTargets);
	}

	/**
	 * Get the list of selected targets.
	 *
	 * @return A list of {@code Target} objects that are the selected targets.
	 */
	public List getSelectedTargets() {
		// A new list is returned on each call. Changing it leaves the list model untouched.
		return getTargets(toListModel);
	}

	/**
	 * Get the initial focus for this target selector (that is, the element of
	 * this object which should get the focus when it is first displayed).
	 *
	 * @return The component that should get the initial focus.
	 */
	public Component getInitialFocus() {
		return fromList;
	}

	/**
	 * Adds a {@code ListDataListener} to the destination data model.
	 *
	 * @param listener The {@code ListDataListener}.
	 */
	public void addListDataListener(ListDataListener listener) {
		// Only the selected-targets model is observed. Changes that touch only the available list
		// send no events.
		toListModel.addListDataListener(listener);
	}

	/**
	 * Removes a {@code ListDataListener} from the destination data model.
	 *
	 * @param listener The {@code ListDataListener}.
	 */
	public void removeListDataListener(ListDataListener listener) {
		toListModel.removeListDataListener(listener);
	}

	/**
	 * Initialize a target selector.
	 */
	private void jbInit() {
		/*
		 * Create source and target models and JLists for them.
		 */
		fromListModel = new DefaultListModel();
		// Models are created before the lists that wrap them, and the lists before the pickers.
		toListModel = new DefaultListModel();
		fromList = new AntTargetList(fromListModel);
		fromPicker = new ListPicker(fromList);
		toList = new AntTargetList(toListModel);

		// Only the selected side can be reordered, and that order becomes the saved target list.
		final ReorderableListPicker toPicker = new ReorderableListPicker(toList);

		/*
		 * Create and initialize shuttle for to and from pickers.
		 */
		targetShuttle = new Shuttle();
		targetShuttle.setFromPicker(fromPicker);
		targetShuttle.setToPicker(toPicker);

		// This leaves 5 pixels between each header label and its list.
		final Border labelBorder = BorderFactory.createEmptyBorder(0, 0, 5, 0);

		/*
		 * Create labels for each of the two lists.
		 */
		fromLabel = new JLabel();
		ResourceUtils.resLabel(fromLabel, fromList, AntArb.getString(41));
		fromLabel.setBorder(labelBorder);
		targetShuttle.add(fromLabel, "FromHeader");

		toLabel = new JLabel();
		ResourceUtils.resLabel(toLabel, toList, AntArb.getString(42));
		toLabel.setBorder(labelBorder);
		targetShuttle.add(toLabel, "ToHeader");

		/*
		 * Add the target shuttle.
		 */
		setLayout(new BorderLayout());
		add(targetShuttle, BorderLayout.CENTER);
	}

	/**
	 * Set the targets in a list model.
	 *
	 * @param model The list model
	 * @param targets The list of targets.
	 */
	private void setTargets(DefaultListModel model, List targets) {
		// Every element must be a Target. Otherwise the cast throws ClassCastException after the
		// model has already been cleared and partly refilled.
		model.clear();
		for (Iterator i = targets.iterator(); i.hasNext();) {
			Target target = (Target) i.next();
			model.addElement(new AntTargetListCellData(target));
		}
	}

	/**
	 * Get the Ant targets from a list model.
	 *
	 * @param model The list model.
	 * @return The list of targets.
	 */
	private List getTargets(DefaultListModel model) {
		ArrayList targets = new ArrayList();
		Enumeration targetEnum = model.elements();
		AntTargetListCellData targetCellData;

		while (targetEnum.hasMoreElements()) {
			// The cell data is unwrapped in model order.
			targetCellData = (AntTargetListCellData)targetEnum.nextElement();
			targets.add(targetCellData.getTarget());
		}

		targets.trimToSize();
		return targets;
	}
}
