package oracle.jdevimpl.ant.runner.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.ide.Context;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.jdeveloper.ant.AntContext;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdeveloper.ant.Target;
import oracle.jdevimpl.ant.AntArb;

/**
 * The target selection page for the Ant Invocation dialog.
 */
public class AntTargetPage extends AntRunConfigurationPage {
	/**
	 * The selected-list model of this selector decides completeness. jbInit attaches a listener to
	 * that model.
	 */
	private AntTargetSelector targetSelector;

	/**
	 * Constructs a new target page to be used with an Ant run/debug dialog.
	 */
	public AntTargetPage() {
		super();
		jbInit();
	}

	/**
	 * Returns an array of {@link AntRunConfiguration} property keys for which
	 * this {@code AntRunConfigurationPage} instance is interested in receiving
	 * notification.
	 *
	 * @return keys
	 */
	@Override
	public String[] getPropertyKeys() {
		return PROPERTY_KEYS;
	}

	/**
	 * Only changes to the target list concern this page.
	 */
	private static final String[] PROPERTY_KEYS = { "targetList" };

	/**
	 * The context of the element for which the build file is associated. Can
	 * be {@code null}
	 */
	private Context context;

	/**
	 * Set the context. This provides access to a structure (project) or file;
	 * this can be {@code null}.
	 *
	 * @param context The context.
	 */
	public void setContext(final Context context) {
		this.context = context;
	}

	/**
	 * Loads data from the given run configuration.
	 *
	 * @param antConfiguration Data to be loaded from.
	 */
	@Override
	public void loadFrom(final AntRunConfiguration antConfiguration) {
		// The build file from the configuration and the project of the current context, if there
		// is one, choose the Ant context whose targets are listed.
		final AntContext context = getAntContext(antConfiguration);
		final List<?> allTargets = context.getTargets();
		final List<?> selectedTargetNames = antConfiguration.getTargetList();
		final ArrayList<Target> selectedTargets = new ArrayList<>();

		// Saved names that no longer match a target in the build file are dropped without notice.
		// Stale entries therefore disappear on the next save.
		for (final Iterator<?> i = selectedTargetNames.iterator(); i.hasNext();) {
			final String name = (String) i.next();
			Target target = context.getTarget(name);
			if (target != null) {
				selectedTargets.add(target);
			}
		}
		// This also covers a configuration whose names all failed to match, not only an empty one.
		if (selectedTargets.isEmpty()) {
			// If a default target is defined and the run configuration has no
			// target, the default target is selected by default.
			Target defaultTarget = context.getDefaultTarget();
			if (defaultTarget != null) {
				selectedTargets.add(defaultTarget);
			}
		}
		selectedTargets.trimToSize();
		// The selected targets must be set before the available list is built from them. Each
		// model change here reaches the listener added in jbInit, so completeness events fire
		// during loading.
		targetSelector.setSelectedTargets(selectedTargets);

		final ArrayList<Target> availableTargets = new ArrayList<>();
		Target target;
		// Available targets are all targets of the build file except the selected ones, compared
		// with equals. The selector sorts them afterwards.
		for (final Iterator<?> i = allTargets.iterator(); i.hasNext();) {
			target = (Target) i.next();
			if (!selectedTargets.contains(target)) {
				availableTargets.add(target);
			}
		}
		targetSelector.setAvailableTargets(availableTargets);
	}

	/**
	 * Saves data to the given run configuration.
	 *
	 * @param antConfiguration Configuration object to be saved to.
	 */
	@Override
	public void saveTo(final AntRunConfiguration antConfiguration) {
		final ArrayList<String> targetNames = new ArrayList<String>();
		final List<Target> selectedTargets = targetSelector.getSelectedTargets();
		// Names are saved in the current order of the selected list, which the user can rearrange.
		// An empty selection saves an empty list, and the next load falls back to the default
		// target.
		for (Target target : selectedTargets) {
			targetNames.add(target.getName());
		}
		targetNames.trimToSize();
		antConfiguration.setTargetList(targetNames);
	}

	/**
	 * Return the initial focus of a target page.
	 *
	 * @return component representing the initial focus.
	 */
	@Override
	public Component getInitialFocus() {
		return targetSelector.getInitialFocus();
	}

	/**
	 * Return the page name.
	 *
	 * @return page name
	 */
	@Override
	public String getPageName() {
		return AntArb.getString(39);
	}

	/**
	 * Returns whether at least one target is selected.
	 *
	 * @return True when the page is complete.
	 */
	@Override
	public boolean isComplete() {
		return targetSelector.getSelectedTargets().size() > 0;
	}

	/**
	 * Validate the options.
	 *
	 * @return True when the options validate.
	 */
	@Override
	public boolean validateOptions() {
		// This is the same test as isComplete, but here the problem is also reported to the user.
		if (targetSelector.getSelectedTargets().size() == 0) {
			MessageDialog.error(this,
				AntArb.getString(74),
				AntArb.getString(75),
				null);
			return false;
		}

		return true;
	}

	/**
	 * Return the help topic for this page. This method is supplied so that
	 * subclasses can customize the topic.
	 *
	 * @return help topic for this target page
	 **/
	@Override
	public String getPageHelpTopicID() {
		return "targets_html";
	}

	/**
	 * Initialize GUI components.
	 */
	private void jbInit() {
		targetSelector = new AntTargetSelector();

		// Add a listener to update completeness.
		targetSelector.addListDataListener(new ListDataListener() {
			@Override
			public void intervalAdded(final ListDataEvent e) {
				// An addition always leaves at least one target, so this fires false to true.
				// Component.firePropertyChange sends nothing when the old and new values are
				// equal.
				final boolean isComplete = isComplete();
				firePropertyChange("isComplete", false, isComplete);
			}
			@Override
			public void intervalRemoved(final ListDataEvent e) {
				// With true as the old value, an event goes out only when the removal leaves the
				// list empty.
				firePropertyChange("isComplete", true, isComplete());
			}
			@Override
			public void contentsChanged(final ListDataEvent e) {
				final boolean isComplete = isComplete();
				// The old value is always the opposite of the new one, so this always fires.
				firePropertyChange("isComplete", !isComplete, isComplete);
			}
		});

		// Set the layout.
		setLayout(new BorderLayout(0, 10));
		add(targetSelector, BorderLayout.CENTER);

		// Add the instructions.
		final JLabel instructions = new JLabel();
		instructions.setText("<html>" + AntArb.getString(40) + "</html>");
		add(instructions, BorderLayout.NORTH);
	}

	private AntContext getAntContext(final AntRunConfiguration antConfiguration) {
		final URL buildfile = antConfiguration.getBuildfile();
		// Without a context, no project is passed to the manager.
		final Project project = context != null ? context.getProject() : null;
		return AntManager.getAntManager().getAntContext(buildfile, project);
	}
}
