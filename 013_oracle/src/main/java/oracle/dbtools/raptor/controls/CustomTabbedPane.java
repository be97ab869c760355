package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.DefaultCustomTabPage;

/**
 * Tabbed pane built on the IDE's CustomTab, showing the content of each
 * tab in a card layout.
 */
public class CustomTabbedPane extends JPanel {
    private static final long serialVersionUID = 1L;
    private CustomTab _customTab;     // the list of tabs
    private DefaultListModel _model;  // tab model
    private JPanel _content;          // content inside the tabs, each tab has a segment, which is just a card layout. 


    // listeners notified when the selected tab changes
    private ArrayList<ChangeListener> _listeners = new ArrayList<ChangeListener>();
    
    public CustomTabbedPane()
    {
        this(new DefaultListModel(),SwingConstants.TOP);
    }
    public CustomTabbedPane(int position)
    {
        this(new DefaultListModel(),position);
    }
    /**
     * The model must be a DefaultListModel of DefaultCustomTabPage entries whose user objects are
     * JPanels, or the casts fail. Each card is registered under its tab label, so labels should be
     * unique.
     */
    public CustomTabbedPane(ListModel model,int position) {
        _customTab = new CustomTab(model,position);
        _customTab.setCompressible(true);
        _customTab.setGradientHighlight(true);
        _model = (DefaultListModel) model;
        

        _content = new JPanel(new CardLayout());
        _content.setBackground(Color.RED);
        
        setLayout(new BorderLayout());
        if(position==SwingConstants.BOTTOM)
        {
            add(_customTab,BorderLayout.SOUTH);
        }
        else
        {
            add(_customTab,BorderLayout.NORTH);
        }
        add(_content,BorderLayout.CENTER);  // the content of each tab

        // Pre-existing pages are hidden, added as cards in model order, and the first one is
        // selected.
        if (_model.getSize()>0)
        {
            // initialize cards (could already exist if model was set)
            for (int i = 0; i < _model.getSize(); i++)
            {
                ((JPanel)((DefaultCustomTabPage) _model.get(i)).getUserObject()).setVisible(false);
                _content.add(((JPanel)((DefaultCustomTabPage) _model.get(i)).getUserObject()), ((DefaultCustomTabPage) _model.get(i)).getLabel());
            }
    
            // initialize for first tab
            setSelectedIndex(0);
        }

        // set up listener for when a different tab is selected
        _customTab.addSelectionListener(new ListSelectionListener() {
            // Keeps the visible card in step when the user clicks a tab.
            public void valueChanged(ListSelectionEvent e) {
                int selectedIndex = _customTab.getSelectedPage();
                setSelectedIndex(selectedIndex);
            }
        });
    }
    public Component getActivePanel() {
		// Assumes card order in _content matches tab order in the model.
		return (_content.getComponent(_customTab.getSelectedPage()));
	}

	/**
     * Handles swapping the displayed card and updating the tab so it shows
     * selected.
     * 
     * @param selectedIndex index of the tab to show
     */
    public void setSelectedIndex(int selectedIndex) {
        if (_customTab.getSelectedPage() != selectedIndex) {    // check so we dont loop between _content listener and here
            _customTab.setSelectedPage(selectedIndex);  // change of tab selection will throw _customTab selection listener
        }

        // The card is shown by label, but focus goes to the component at the same index, so labels
        // and positions must agree.
        String label = ((DefaultCustomTabPage) _model.get(selectedIndex)).getLabel();
        ((CardLayout) _content.getLayout()).show(_content, label);
        ((JComponent) _content.getComponent(selectedIndex)).grabFocus();
        // Listeners fire on every call, even when the index did not change.
        fireChangeListeners();
    }
    public void removeSelectedTab()
    {
        _model.removeElementAt(getSelectedIndex());
        _content.remove(getSelectedIndex()+1);
        fireChangeListeners();
    }
    /**
     * Fires no change listeners.
     */
    public void removeAllTabs()
    {
        _model.clear();
        _content.removeAll();
    }

    /**
     * The title doubles as the card name. The first tab is reselected after each add, not the new
     * one.
     */
    public void addTab(Icon icon, String title, Component component) {
        DefaultCustomTabPage page = new DefaultCustomTabPage(icon, title, component);
        page.setTooltip(title);
        _model.addElement(page);
        _content.add(component, title);
        setSelectedIndex(0);
    }

    public DefaultListModel getTabModel() {
        return _model;
    }

    public int getSelectedIndex() {
        return _customTab.getSelectedPage();
    }
    
    public void removeChangeListener(ChangeListener sl)
    {
        _listeners.remove(sl);
    }
    
    public void addChangeListener(ChangeListener sl)
    {
        _listeners.add(sl);
    }
    
    /**
     * A new ChangeEvent is created for each listener.
     */
    public void fireChangeListeners()
    {
        for(int i=0;i<_listeners.size();++i)
        {
            _listeners.get(i).stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Standalone demo that builds nine tabs in a dialog.
     */
    public static void main(String args []) {
        CustomTabbedPane tabs = new CustomTabbedPane();

        for (int i = 1; i < 10; i++) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(Color.BLUE);
            panel.add(new JTextField("tab" + i), BorderLayout.CENTER);
            String title = "tab" + i;
            tabs.addTab((Icon) null, title, panel);
        }

        JDialog j = new JDialog();
        j.add(tabs);
        j.setSize(400, 400);
        j.setVisible(true);
    }

	/**
	 * Counts tabs from the CustomTab's model rather than from the cards.
	 */
	public int getNumberOfTabs() {
		return _customTab.getModel().getSize();
	}
}
