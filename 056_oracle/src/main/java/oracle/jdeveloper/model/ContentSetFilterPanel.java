package oracle.jdeveloper.model;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.WaitCursor;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.jdeveloper.resource.ModelArb;
import oracle.jdevimpl.java.explorer.OverlayedIcon;

/**
 * Tabbed editor for the include and exclude filters of one or more content folders. It shows only
 * the patterns that every selected folder shares.
 */
public class ContentSetFilterPanel extends JTabbedPane {
	public ContentSetFilterPanel() {
		try {
			_inclusionsTab = new FilterPanel(true);
			_exclusionsTab = new FilterPanel(false);

			add(ModelArb.getString(98), _inclusionsTab);
			add(ModelArb.getString(99), _exclusionsTab);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the shared folder array and reloads both tabs from it.
	 */
	public void setData(ContentFolder[] contentFolders) {
		_inclusionsTab.loadFrom(contentFolders);
		_exclusionsTab.loadFrom(contentFolders);
	}

	void refreshAllFilters() {
		_inclusionsTab.refreshFilters();
		_exclusionsTab.refreshFilters();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		_inclusionsTab.enableControls();
		_exclusionsTab.enableControls();
	}

	/**
	 * One filter pattern as shown in the list. It holds whether the pattern names a folder and the
	 * text to display.
	 */
	private static class FilterGroup {
		final boolean _isFolderFilter;
		final String _pattern;
		final String _displayPattern;
		final ArrayList _contentFolders;

		private void initFields() {
			SEPARATOR_CHAR = File.separatorChar;
		}

		FilterGroup(ContentFolder contentFolder, String pattern) {
			initFields();
			if (pattern == null) {
				throw new IllegalArgumentException();
			}

			_pattern = pattern;
			_contentFolders = new ArrayList();

			// A trailing "/" marks a folder filter without touching the file system. Any other
			// pattern is resolved against contentFolder's root and checked on disk, so
			// contentFolder must be non-null in that case.
			if (pattern.endsWith("/")) {
				_isFolderFilter = true;
			} else {
				URLPath urlPath = new URLPath(contentFolder.getRootURL());
				if (URLFileSystem.isDirectory(urlPath.toQualifiedURL(pattern))) {
					_isFolderFilter = true;
				} else {
					_isFolderFilter = false;
				}
			}

			String s;
			if (_pattern.endsWith("/")) {
				s = _pattern.substring(0, _pattern.length() - 1);
			} else {
				s = _pattern;
			}

			// The trailing slash is dropped and '/' becomes the platform separator. For example,
			// "src/pkg/" shows as "src\pkg" where the separator is '\'.
			_displayPattern = s.replace('/', SEPARATOR_CHAR);
		}

		public String toString() {
			return _displayPattern;
		}

		/**
		 * Equality and hashing use only _pattern. Groups built for different folders therefore
		 * compare equal, which the intersection in refreshFilters depends on.
		 */
		public boolean equals(Object o) {
			if (o != null && o.getClass() == this.getClass()) {
				return _pattern.equals(((FilterGroup) o)._pattern);
			}

			return false;
		}

		public int hashCode() {
			return _pattern.hashCode();
		}

		private char SEPARATOR_CHAR;
	}

	/**
	 * One tab's list of filters with add and remove buttons. In include mode it also has the
	 * include-subfolders checkbox.
	 */
	private class FilterPanel extends JPanel implements ListSelectionListener,
			ItemListener, ActionListener {
		private void initFields() {
			_addFilterButton = new JButton();
			_removeFilterButton = new JButton();
			_filterListModel = new DefaultListModel();
			_filterList = new JList(_filterListModel);
			_scroller = new JScrollPane(_filterList);
			layout = new GridBagLayout();
			_includeSubFolders = new JCheckBox();
		}

		FilterPanel(boolean includeMode) throws Exception {
			initFields();
			_activeContentFlders = new ContentFolder[0];
			_includeExcludeMode = includeMode;
			jbInit();
		}

		public void loadFrom(ContentFolder[] contentFolders) {
			_activeContentFlders = contentFolders;
			refreshInclude();
			refreshFilters();
		}

		/*
		 * Lazily creates the shared cell renderer.
		 */
		private FilterListCellRenderer getCellRenderer(Icon overlayIcon) {
			// The first call fixes the icon; later calls return the same renderer whatever icon
			// they pass.
			if (_cellRenderer == null) {
				_cellRenderer = new FilterListCellRenderer(overlayIcon);
			}

			return _cellRenderer;
		}

		/*
		 * Enables the button or checkbox based on the selection of panel
		 */
		private void enableControls() {
			// Everything is disabled when the filter pane is disabled or no folders are loaded.
			if (!(ContentSetFilterPanel.this.isEnabled()) || (_activeContentFlders.length == 0)) {
				_filterList.setEnabled(false);
				_includeSubFolders.setEnabled(false);
				_addFilterButton.setEnabled(false);
				_removeFilterButton.setEnabled(false);
			} else {
				_filterList.setEnabled(true);
				_addFilterButton.setEnabled(true);
				_includeSubFolders.setEnabled(true);

				int selectedFilters = _filterList.getSelectedIndices().length;
				Object selectedValue = _filterList.getSelectedValue();

				// The empty filter list entry can be removed, which restores
				// the primary include filter. If nothing is selected or only
				// a placeholder message is selected, the remove filter button
				// is disabled. Otherwise the remove filter button is enabled
				// and the checkbox disabled.
				if (selectedValue == EMPTY_FILTER_LIST) {
					// Placeholders are matched by reference. The list model only ever receives
					// these exact constant instances, so == works here. An equal string built
					// elsewhere would not match.
					_removeFilterButton.setEnabled(true);
				} else if ((selectedFilters <= 0)
						|| ((selectedFilters == 1)
								&& (NO_EXCLUSIONS == selectedValue
										|| NO_COMMON_EXCLUSIONS == selectedValue
										|| NO_COMMON_INCLUSIONS == selectedValue || NO_INCLUSIONS == selectedValue))) {
					_removeFilterButton.setEnabled(false);
					_includeSubFolders.setEnabled(true);
				} else {
					_removeFilterButton.setEnabled(true);
					_includeSubFolders.setEnabled(false);
				}
			}
		}

		private void setCheckboxState(TriStateBoolean bool) {
			boolean triState = bool.isTriState();
			// In the tri-state case the selected flag is left as it was; only the armed and
			// pressed look changes.
			if (!triState) {
				_includeSubFolders.setSelected(bool.isTrue());
			}
			// In the tri-state case the armed and pressed states are both
			// set to true, which causes the checkbox to draw solid black;
			// otherwise they are cleared.
			ButtonModel bm = _includeSubFolders.getModel();
			bm.setArmed(triState);
			bm.setPressed(triState);
		}

		private void refreshInclude() {
			// we don't currently support refreshExclude.
			if ((_activeContentFlders == null)
					|| (_activeContentFlders.length == 0)) {
				return;
			}

			// Assume all checked or all unchecked
			boolean includeSubs = _activeContentFlders[0]
					.isIncludeSubfolders();
			TriStateBoolean bool = includeSubs ? TriStateBoolean.TRUE
					: TriStateBoolean.FALSE;

			// If any folder differs, show the tri-state
			for (int i = 0; i < _activeContentFlders.length; i++) {
				if (includeSubs != _activeContentFlders[i]
						.isIncludeSubfolders()) {
					bool = TriStateBoolean.TRI_STATE;
					break;
				}
			}

			setCheckboxState(bool);
		}

		/*
		 * Updates the JList.
		 */
		private void refreshFilters() {
			_filterListModel.clear();

			// Stays null only when there are no active folders. With none, the placeholder below
			// falls into the multi-folder "no common" case because the length is not 1.
			ArrayList intersected = null;
			ArrayList nextGroup = new ArrayList();

			// group each folder's filters by pattern and keep only the
			// patterns common to all active content folders
			for (int i = 0; i < _activeContentFlders.length; i++) {
				ContentFolder curContentFolder = _activeContentFlders[i];
				ArrayList filters = isExclude() ? curContentFolder
						.getExcludeFilters() : curContentFolder
						.getIncludeFilters();

				for (Iterator iter = filters.iterator(); iter.hasNext();) {
					PatternFilter filter = (PatternFilter) iter.next();

					addFilterToGroup(nextGroup, filter.getPattern(),
							curContentFolder);
				}

				// retainAll uses FilterGroup.equals, which compares only the raw pattern. The
				// surviving groups are the first folder's objects. For example, folders with {a/,
				// b} and {b, c} leave only b.
				if (intersected != null) {
					// intersect
					intersected.retainAll(nextGroup);
				} else {
					intersected = new ArrayList(nextGroup);
				}

				nextGroup.clear();
			}

			if (intersected != null) {
				for (Iterator iter = intersected.iterator(); iter.hasNext();) {
					_filterListModel.addElement(iter.next());
				}
			}

			// If there are none to add to the list, then display a
			// relevant message depending upon the number of selected
			// ContentFolders.
			if (_filterListModel.size() == 0) {
				String element;
				if (isExclude()) {
					if (_activeContentFlders.length == 1) {
						element = _activeContentFlders[0].isExcludeAll() ? EMPTY_FILTER_LIST
								: NO_EXCLUSIONS;
					} else {
						element = NO_COMMON_EXCLUSIONS;
					}
				} else {
					element = ((_activeContentFlders.length == 1) ? NO_INCLUSIONS
							: NO_COMMON_INCLUSIONS);
				}
				_filterListModel.addElement(element);
			}
			// Always selects the first entry, real or placeholder. The resulting selection event
			// updates the buttons through enableControls.
			_filterList.setSelectedIndex(0);
		}

		/**
		 * Adds contentFolder to the group whose raw pattern matches, or creates a group when none
		 * does.
		 */
		private void addFilterToGroup(ArrayList groups, String excludePattern,
				ContentFolder contentFolder) {
			for (Iterator iter = groups.iterator(); iter.hasNext();) {
				FilterGroup group = (FilterGroup) iter.next();
				if (group._pattern.equals(excludePattern)) {
					group._contentFolders.add(contentFolder);
					return;
				}
			}

			// group wasn't found -- create a new group
			FilterGroup newGroup = new FilterGroup(contentFolder, excludePattern);
			newGroup._contentFolders.add(contentFolder);

			groups.add(newGroup);
		}

		private boolean isInclude() {
			return (true == _includeExcludeMode);
		}

		private boolean isExclude() {
			return (false == _includeExcludeMode);
		}

		private void jbInit() throws Exception {
			ResourceUtils.resButton(_includeSubFolders,
					ModelArb.getString(89));

			ResourceUtils.resButton(_addFilterButton,
					ModelArb.getString(96));

			ResourceUtils.resButton(_removeFilterButton,
					ModelArb.getString(97));

			_includeSubFolders.addItemListener(this);
			_addFilterButton.addActionListener(this);
			_removeFilterButton.addActionListener(this);
			_filterList.addListSelectionListener(this);

			_filterList.setCellRenderer(getCellRenderer(isExclude() ? ICON_EXCLUDE
					: ICON_INCLUDE));

			_filterList.getSelectionModel().setSelectionMode(
					ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			setLayout(layout);
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			Insets empty = new Insets(0, 0, 0, 0);
			Insets checkbox = new Insets(0, 0, 4, 0);
			Insets button2 = new Insets(0, 8, 5, 0);
			Insets lastButton = new Insets(0, 8, 0, 0);
			// -1 is GridBagConstraints.RELATIVE, so each component goes on the row below the
			// previously added one.
			int y = -1;

			if (isInclude()) {
				// in exclude mode, skip the checkbox
				add(_includeSubFolders, new GridBagConstraints(0, y, 2, 1, 0.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, checkbox, 0, 0));
			}

			// The list spans two rows so that it sits beside both buttons.
			add(_scroller, new GridBagConstraints(0, y, 1, 2, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, empty,
					0, 0));

			add(_addFilterButton, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					button2, 0, 0));

			// The vertical weight of 1.0 takes up the spare height, which keeps both buttons at
			// the top beside the list.
			add(_removeFilterButton, new GridBagConstraints(1, y, 1, 1, 0.0,
					1.0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.HORIZONTAL, lastButton, 0, 0));
		}

		public void actionPerformed(ActionEvent e) {
			Object src = e.getSource();
			if (src == _addFilterButton) {
				// Force a wait cursor to appear. Create it here
				WaitCursor waitCursor = new WaitCursor(ContentSetFilterPanel.this);

				// Since the UI thread was just used to handle the action, it
				// hasn't yet
				// gone to sleep and thus can't have noticed the mouse's move
				// over our panel
				// yet, so the waitcursor will not yet have become visible, so
				// force it
				// to be visible, right now.
				waitCursor.show();

				// The chooser is given every active folder's URL, so chosen patterns can apply to
				// all of them.
				URL[] activeURLs = new URL[_activeContentFlders.length];
				for (int i = 0; i < _activeContentFlders.length; i++) {
					activeURLs[i] = _activeContentFlders[i].getContentFolderURL();
				}

				URLPath urlPath = new URLPath(activeURLs);

				// chooser mode: 0 for several folders, 1 for a single folder
				int dialogMode = (activeURLs.length > 1) ? 0 : 1;

				ContentSetFilterChooser chooser = new ContentSetFilterChooser(dialogMode, urlPath);

				// Add a bit of preferred size to ensure that the scroll pane
				// is
				// displayed properly.
				chooser.setPreferredSize(new Dimension(300, 225));

				// Made it far enough, so now that the actual (costly) chooser
				// is
				// about to be displayed, gfet rid of the waitcursor.
				waitCursor.hide();

				int[] newSelection = new int[0];

				// add the chosen patterns to every active folder
				if (chooser.showDialog(getParent(), isInclude()) == JOptionPane.OK_OPTION) {
					String[] selectedPackages = chooser.getSelections();
					newSelection = new int[selectedPackages.length];
					for (int i = 0; i < selectedPackages.length; i++) {
						String pattern = selectedPackages[i];
						for (int x = 0; x < _activeContentFlders.length; x++) {
							ContentFolder folder = _activeContentFlders[x];
							if (isExclude()) {
								folder.addRelativeExcludeFilter(pattern);
							} else {
								folder.addRelativeIncludeFilter(pattern);
							}
						}
					} // for each selection

					// update display on both sides
					ContentSetFilterPanel.this.refreshAllFilters();

					// calculate new selections, then select them.
					int length = _filterListModel.size();
					// The newly added patterns are taken to be the last entries of the refreshed
					// list. For example, with 5 entries and 2 chosen patterns, indices 3 and 4 are
					// selected.
					int index = length - newSelection.length;
					for (int i = 0; i < newSelection.length; i++) {
						newSelection[i] = index++;
					}

					_filterList.setSelectedIndices(newSelection);

				} // end dialog selection returns Ok
			} else if (src == _removeFilterButton) {
				// Remember the selected index so a nearby entry can be
				// reselected afterwards.

				int index = _filterList.getSelectedIndex();

				for (int i = 0; i < _activeContentFlders.length; i++) {
					ContentFolder folder = _activeContentFlders[i];

					// The same selection is applied to every active folder, so each selected
					// pattern is removed from all of them.
					Object[] selection = _filterList.getSelectedValues();
					for (int x = 0; x < selection.length; x++) {
						if (selection[x] == EMPTY_FILTER_LIST) {
							// restore PrimaryIncludeFilter to ArrayList
							folder.addFilter(folder.getPrimaryIncludeFilter());
						} else {
							// should be a FilterGroup
							FilterGroup group = (FilterGroup) selection[x];

							if (isExclude()) {
								folder.removeRelativeExcludeFilter(group._pattern);
							} else {
								folder.removeRelativeIncludeFilter(group._pattern);
							}
						}
					}
				}

				// update display
				ContentSetFilterPanel.this.refreshAllFilters();

				// Reselect the same index, or the last entry if the old index
				// is now past the end of the list.
				int length = _filterListModel.size();
				// If the old index now equals the list size, the last entry is selected instead.
				// For example, index 3 in a list shrunk to 3 entries becomes index 2.
				if ((length > 0) && (index <= length)) {
					if (index == length) {
						index -= 1;
					}
					_filterList.setSelectedIndex(index);
				}
			}
		}

		public void valueChanged(ListSelectionEvent e) {

			// Intermediate events from a drag are ignored; controls update once the selection
			// settles.
			if (!e.getValueIsAdjusting()) {
				enableControls();
			}
		}

		// IE handler begin
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();
			if (source == _includeSubFolders) {
				boolean include = _includeSubFolders.isSelected();

				// The one checkbox value is written to every active folder. The refresh below then
				// finds them all equal and clears any tri-state look.
				for (int i = 0; i < _activeContentFlders.length; i++) {
					ContentFolder folder = _activeContentFlders[i];
					folder.setIncludeSubfolders(include);
				}

				refreshInclude();
			}
		}

		// IE handler end
		private JButton _addFilterButton;
		private JButton _removeFilterButton;
		private DefaultListModel _filterListModel;
		private JList _filterList;
		private JScrollPane _scroller;
		private GridBagLayout layout;
		private JCheckBox _includeSubFolders;

		private FilterListCellRenderer _cellRenderer;

		private boolean _includeExcludeMode;
	} // FilterPanel

	private static class FilterListCellRenderer extends DefaultListCellRenderer {
		private void initFields() {
			_warningIcon = CommonIconsUtils.getWarningIcon();
		}

		FilterListCellRenderer(Icon icon) {
			initFields();
			_folderIcon = new OverlayedIcon(icon, IdeIcons.getIcon(4));
			_fileIcon = new OverlayedIcon(icon, IdeIcons.getIcon(2));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);

			// Folder and file groups get different overlays on the tab's include or exclude icon.
			// Other strings keep the default renderer's text-only look.
			if (value instanceof FilterGroup) {
				if (((FilterGroup) value)._isFolderFilter) {
					label.setIcon(_folderIcon);
				} else {
					label.setIcon(_fileIcon);
				}
			} else if (value == EMPTY_FILTER_LIST) {
				label.setIcon(_warningIcon);
			} else if (!(value instanceof String)) {
				System.err
						.println("**** Warning. Unrecognized list item type: "
								+ ((value != null) ? value.getClass() : null));
			}

			return label;
		}

		private OverlayedIcon _folderIcon;
		private OverlayedIcon _fileIcon;
		private Icon _warningIcon;
	}

	private static final String EMPTY_FILTER_LIST = ModelArb.getString(104);
	private static final String NO_EXCLUSIONS = ModelArb.getString(100);
	private static final String NO_COMMON_EXCLUSIONS = ModelArb.getString(101);
	private static final String NO_INCLUSIONS = ModelArb.getString(102);
	private static final String NO_COMMON_INCLUSIONS = ModelArb.getString(103);

	private static final Icon ICON_INCLUDE = ModelArb.getIcon(106);
	private static final Icon ICON_EXCLUDE = ModelArb.getIcon(107);

	private FilterPanel _inclusionsTab;
	private FilterPanel _exclusionsTab;

	/**
	 * Both FilterPanel instances read and replace this one outer field, so the inclusion and
	 * exclusion tabs always work on the same folder array. Each tab's constructor resets it to an
	 * empty array, and loadFrom on either tab replaces it for both.
	 */
	private ContentFolder[] _activeContentFlders;
}
