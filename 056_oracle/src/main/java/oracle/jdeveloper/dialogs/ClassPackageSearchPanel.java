/*
 * Provides a search-as-you-type view for picking classes, packages or both. A text field holds the
 * lookup text and a list shows results, and a BrowseHandler is built over the field, the list and
 * the name filters. The view expects setMode and setJavaManager to be called before
 * setClassAndPackageNameFilters, because that method picks the handler from the stored mode and
 * does nothing without a JavaManager. List selection and double-clicks are reported to the
 * ClassPackageBrowserContext. The handler's progress and empty placeholder items are recognised by
 * identity and are never reported as selections.
 */
package oracle.jdeveloper.dialogs;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.insight.ListDataItemCellRenderer;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;
import oracle.jdeveloper.resource.DialogsArb;

public class ClassPackageSearchPanel
        extends JPanel
        implements ClassPackageView
{
    private JLabel searchLabel;
    private JTextField searchTextField;
    private JLabel classPkgLabel;
    /**
     * Kept as a field so setMultiSelect can change the selection mode after jbInit has installed
     * this model on the list.
     */
    private ListSelectionModel selectionModel;
    private JList classPkgList;
    private JScrollPane scroller;
    private DefaultListCellRenderer renderer;
    private GridBagLayout mainLayout;

    /**
     * Starts false, matching the single-selection mode set in jbInit.
     */
    private boolean _multiSelect;
    /**
     * Holds 1, 2 or another value, as set by setMode. setClassAndPackageNameFilters reads it to
     * choose which handler to build.
     */
    private int _classPackageMode;
    private ClassNameFilter _classFilter;
    private PackageNameFilter _packageFilter;
    /**
     * Stays null until setClassAndPackageNameFilters runs with a JavaManager set.
     */
    private BrowseHandler _browseHandler;
    private JavaManager _javaManager;
    // double-click handling is delegated to the browser context
    private final ClassPackageBrowserContext _browserContext;


    // make sure no fields are left uninitialised
    private void initFields()
    {
        searchLabel = new JLabel();
        searchTextField = new JTextField();
        classPkgLabel = new JLabel();
        selectionModel = new DefaultListSelectionModel();
        classPkgList = new JList();
        // The scroller wraps the list at creation, and it is also the component the list label is
        // tied to in resLabel.
        scroller = new JScrollPane(classPkgList);
        renderer = new ListDataItemCellRenderer();
        mainLayout = new GridBagLayout();
    }

    public ClassPackageSearchPanel(ClassPackageBrowserContext browseContext)
    {
        // Components and the context must exist before jbInit attaches listeners that use them.
        initFields();
        _browserContext = browseContext;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            // Setup failures are only printed, so the panel may be only partly built.
            e.printStackTrace();
        }
    }

// classpackageview implementation: START
    public void activateView()
    {
        // A fresh lookup runs only when the list holds a single placeholder and the search text is
        // non-empty. The placeholders are compared by identity with the handler's shared
        // constants. The controls are refreshed in either case.
        if (classPkgList.getModel().getSize() == 1 &&
                (BrowseHandler.PROGRESS_LIST_ITEM ==
                        classPkgList.getModel().getElementAt(0) ||
                        BrowseHandler.EMPTY_LIST_ITEM ==
                                classPkgList.getModel().getElementAt(0)))
        {
            String lookup = searchTextField.getText();
            if (lookup.length() > 0)
            {
                _browseHandler.doLookup(lookup);
            }
        }
        enableControls();
    }

    public String getTitle()
    {
        return DialogsArb.getString(18);
    }

    public Component getComponent()
    {
        return searchTextField;
    }

    public void setSelection(String singleSelection)
    {
        // This only fills the search text and selects no list row itself.
        searchTextField.setText(singleSelection);
    }

    public String getSelection()
    {
        String[] sels = getSelectedItems();
        // Yields the first real selected name, or null when only placeholders or nothing is
        // selected.
        return sels.length > 0 ? sels[0] : null;
    }

    public void setSelectedItems(String[] multiSelection)
    {
        if ((multiSelection != null) && (multiSelection.length > 0))
        {
            // Only the first name is used, because this view takes a single search string.
            setSelection(multiSelection[0]);
        }
    }

    public String[] getSelectedItems()
    {
        // Placeholders are filtered out. A selection holding only the progress item therefore
        // yields an empty array, not a one-element one.
        Object[] selection = classPkgList.getSelectedValues();
        if (selection.length > 0)
        {
            ArrayList resultList = new ArrayList();
            for (int i = 0; i < selection.length; i++)
            {
                if ((selection[i] != BrowseHandler.EMPTY_LIST_ITEM) &&
                        (selection[i] != BrowseHandler.PROGRESS_LIST_ITEM))
                {
                    // Each item's toString supplies the returned name.
                    resultList.add(selection[i].toString());
                }
            }
            return (String[]) (resultList.toArray(new String[resultList.size()]));
        }
        return new String[0];
    }

    public void setJavaManager(JavaManager javaManager)
    {
        _javaManager = javaManager;
    }

    public void setClassAndPackageNameFilters(ClassNameFilter classFilter,
                                              PackageNameFilter pkgFilter)
    {
        _classFilter = classFilter;
        _packageFilter = pkgFilter;

        // Without a JavaManager the filters are stored, but no handler is built and the labels are
        // left as they were.
        if (_javaManager != null)
        {
            // 1 = packages, 2 = classes, anything else = both
            switch (_classPackageMode)
            {
                // The labels are set again with the same resource IDs that setMode uses for each
                // mode, then the handler matching the mode is created.
                case 1:
                    ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(11));
                    ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(10));
                    _browseHandler = BrowseHandler.createPackageBrowserList(_javaManager, searchTextField, classPkgList,
                                                                            pkgFilter);
                    break;
                case 2:
                    ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(6));
                    ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(5));
                    _browseHandler = BrowseHandler.createClassBrowserList(_javaManager, searchTextField, classPkgList,
                                                                          classFilter);
                    break;
                default:
                    ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(17));
                    ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(16));

                    _browseHandler = BrowseHandler.createClassPackageBrowserList(_javaManager, searchTextField, classPkgList,
                                                                                 classFilter, pkgFilter);
                    break;
            }
        }
    }

    public void setFilter(ClassPackageBrowserFilterV2 filterV2)
    {
        // no-op
    }

    public void setMultiSelect(boolean isMultiSelect)
    {
        if (isMultiSelect != _multiSelect)
        {
            _multiSelect = isMultiSelect;
        }
        // The mode is applied on every call, even when the flag has not changed.
        selectionModel.setSelectionMode(_multiSelect ?
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Only the labels change here. The handler is chosen later in setClassAndPackageNameFilters,
     * so changing the mode after that does not swap the handler.
     */
    public void setMode(int classPackageMode)
    {
        // 1 = packages, 2 = classes, anything else = both
        _classPackageMode = classPackageMode;
        switch (_classPackageMode)
        {
            case 1:
                ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(11));
                ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(10));
                break;
            case 2:
                ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(6));
                ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(5));
                break;
            default:
                ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(17));
                ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(16));
                break;

        }
    }

// classpackageview implementation: END

    private void jbInit()
            throws Exception
    {
        // default labels for classes and packages
        ResourceUtils.resLabel(classPkgLabel, scroller, DialogsArb.getString(17));
        // These are the labels for the combined class-and-package mode until setMode is called.
        ResourceUtils.resLabel(searchLabel, searchTextField, DialogsArb.getString(16));

        this.setLayout(mainLayout);

        // The context is notified only once a selection gesture settles, not for each intermediate
        // row during a drag.
        classPkgList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    enableControls();
            }
        });

        searchTextField.addFocusListener(new FocusListener()
        {
            // Selecting all text on focus makes the next typed characters replace the previous
            // lookup.
            public void focusGained(FocusEvent e)
            {
                int len = searchTextField.getText().length();
                searchTextField.setSelectionStart(0);
                searchTextField.setSelectionEnd(len);
            }

            public void focusLost(FocusEvent event)
            {
            } // no op
        });

        searchTextField.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                // not good to call getText on searchtextFld here
                // will not return updated text
                int keyCode = e.getKeyCode();
                // Down moves one row lower and stops at the last row. With no selection the index
                // is -1, so Down picks row 0 if the list has any rows. With 3 rows and index 2,
                // the check 2 < 2 fails and the selection stays.
                if (KeyEvent.VK_DOWN == keyCode)
                {
                    int index = classPkgList.getSelectedIndex();
                    if (index < classPkgList.getModel().getSize() - 1)
                    {
                        classPkgList.setSelectedIndex(index + 1);
                    }
                }
                else if (KeyEvent.VK_UP == keyCode)
                {
                    int index = classPkgList.getSelectedIndex();
                    // Up stops at row 0 and does nothing when no row is selected.
                    if (index > 0)
                    {
                        classPkgList.setSelectedIndex(index - 1);
                    }
                }
            }

            public void keyReleased(KeyEvent e)
            {
                // do nothing
            }

            public void keyTyped(KeyEvent keyEvent)
            {
                // do nothing
            }
        });


        class EventListener extends MouseAdapter
        {
            int y;

            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Only a double-click on a selected row reaches the context. Placeholders are
                // checked only when the selected row is row 0.
                int clicks = e.getClickCount();
                int index = classPkgList.getSelectedIndex();
                if ((clicks == 2) && (index != -1))
                {
                    if (index == 0) // first item
                    {
                        Object selection = classPkgList.getSelectedValue();
                        if ((selection == BrowseHandler.EMPTY_LIST_ITEM) ||
                                (selection == BrowseHandler.PROGRESS_LIST_ITEM))
                        {
                            return;
                        }
                    }
                    _browserContext.classPackageSelected();
                }
            }
        }

        EventListener doubleClickListener = new EventListener();
        classPkgList.addMouseListener(doubleClickListener);

        // The list starts in single-selection mode; setMultiSelect later changes this same model.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        classPkgList.setSelectionModel(selectionModel);
        classPkgList.setCellRenderer(renderer);

        // A RELATIVE gridy places each component below the one added before it: search label,
        // search field, list label, list.
        int y = GridBagConstraints.RELATIVE;

        add(searchLabel,
                new GridBagConstraints(0, y, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 2, 0), 0, 0));
        // Horizontal weight lets the field stretch to the panel's width.
        add(searchTextField,
                new GridBagConstraints(0, y, 2, 1, 1, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 0), 0, 0));
        // A 10-pixel top inset separates the search group from the list group.
        add(classPkgLabel,
                new GridBagConstraints(0, y, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(10, 0, 2, 0), 0, 0));
        // Full weights in both directions give all spare space to the list.
        add(scroller,
                new GridBagConstraints(0, y, 2, 1, 1.0, 1.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 2, 0), 0, 0));

    } // jbInit

    // enable or disable based on list selection
    private void enableControls()
    {
        // getSelectedValue gives the first selected item in multi-select mode. The context's
        // controls are enabled only when that item is a real name, not null or a placeholder.
        Object selection = classPkgList.getSelectedValue();
        _browserContext.enableControls
                (
                        (selection != null) &&
                                (selection != BrowseHandler.EMPTY_LIST_ITEM) &&
                                (selection != BrowseHandler.PROGRESS_LIST_ITEM)
                );
    }

}
