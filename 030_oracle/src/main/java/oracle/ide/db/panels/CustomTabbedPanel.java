/*
 * Shows a row of tabs built from Navigable entries above a card area, creating each tab's
 * Traversable the first time it is selected, caching it by the navigable's short label and adding
 * its component as a card. Tab changes arrive in valueChanged, which calls setSelectedIndex to
 * exit the current page and enter the new one with the context saved by onEntry; a
 * TraversalException shows a dialog and puts the tab selection back. onEntry and onExit forward to
 * the selected page only. Short labels are the cache and card keys, so navigables sharing a label
 * share one page.
 */
package oracle.ide.db.panels;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.panels.MetaTraversable;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class CustomTabbedPanel extends javax.swing.JPanel
    implements ListSelectionListener, Traversable
{
    private Navigable[] m_navs;
    /**
     * -1 until a page has been entered; updated only after the new page is shown and entered.
     */
    private int m_selectedIdx;
    /**
     * Context saved by onEntry and handed to pages when tabs are switched.
     */
    private TraversableContext m_data;

    private CustomTab m_customTab;

    private JPanel m_cardPanel;
    private CardLayout m_cardLayout;

    private Map<String, Traversable> m_mapPanelSets;

    private void initFields()
    {
        m_selectedIdx = -1;
        m_mapPanelSets = new HashMap<String, Traversable>();
    }

    public CustomTabbedPanel(Navigable[] navs)
    {
        this(navs, 1);
    }

    public CustomTabbedPanel(Navigable[] navs, int position)
    {
        super();
        initFields();

        m_navs = navs;
        // Each tab page carries its Navigable's icon and short label.
        m_customTab = new CustomTab(createListModel(navs), position);
        m_customTab.setCompressible(true);
        m_customTab.setGradientHighlight(true);

        m_cardLayout = new CardLayout();
        m_cardPanel = new JPanel(m_cardLayout);
        m_cardPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        setLayout(new BorderLayout());        
        add(m_customTab, BorderLayout.NORTH);
        add(m_cardPanel, BorderLayout.CENTER);

        // Registered last, after the card panel and layout exist.
        m_customTab.addSelectionListener(this);
    }

    private DefaultListModel createListModel(Navigable[] navs)
    {
        DefaultListModel model = new DefaultListModel();
        for (Navigable n: navs)
        {
            model.addElement(new DefaultCustomTabPage(n.getIcon(),
                                                      n.getShortLabel(),
                                                      n));
        }
        return model;
    }

    /**
     * This method sets the specified panel as the active page.
     *
     * @param selectedIndex zero-based index of the panel to be selected.
     * @throws oracle.ide.panels.TraversalException
     */
    public void setSelectedIndex(int selectedIndex)
                          throws TraversalException
    {
        // The current page is exited first; if its onExit throws, the exception leaves before the
        // new page is created or shown and the recorded index stays unchanged.
        if (m_selectedIdx >= 0)
        {
            Traversable t = m_mapPanelSets.get(m_navs[m_selectedIdx]
                .getShortLabel());
            if (t != null)
                t.onExit(m_data);
        }

        String key = m_navs[selectedIndex].getShortLabel();
        Traversable t = m_mapPanelSets.get(key);
        // A page is built only on its first selection; later selections reuse the same instance,
        // so its state survives tab switches.
        if (t == null)
        {
            t = m_navs[selectedIndex].newTraversable();
            m_mapPanelSets.put(key, t);
            m_cardPanel.add(t.getComponent(), key);
        }

        m_cardLayout.show(m_cardPanel, key);

        t.onEntry(m_data);
        m_selectedIdx = selectedIndex;
    }

    /**
     * Enters the selected panel, or selects the first page if none is selected yet.
     * @param data The context
     */    
    public void onEntry(TraversableContext data)
    {
        m_data = data;

        // With no navigables nothing is entered. If no page has been selected yet, the first tab
        // is selected in the tab control rather than by calling setSelectedIndex directly.
        if (m_navs.length > 0)
        {
            if (m_selectedIdx >= 0)
            {
                String key = m_navs[m_selectedIdx].getShortLabel();
                Traversable t = m_mapPanelSets.get(key);
                // A recorded selection must always have a cached page, since setSelectedIndex
                // caches before recording the index.
                if (t == null)
                    throw new IllegalStateException("entering without a traversable");
                t.onEntry(data);
            }
            else
                m_customTab.setSelectedPage(0);
        }
    }

    /** 
     * Get the displayed component.
     * @return the component of this traversable.
     */
    public Component getComponent()
    {
        return this; 
    }
    
    /**
     * Transfers the current panel content to the context.
     * @param data The traversal context
     * @throws TraversalException
     */
    public void onExit(TraversableContext data)
        throws TraversalException
    {
        // Nothing to exit when no page has been entered yet.
        if (m_selectedIdx >= 0)
        {
            // only exit panels that have been entered.
            String key = m_navs[m_selectedIdx].getShortLabel();
            Traversable t = m_mapPanelSets.get(key);
            if (t == null)
                throw new IllegalStateException("exiting without a traversable");
            t.onExit(data);
        }
    }
    
    /**
     * Get the exit transition.
     * @return the  exit transition.
     */
    public Object getExitTransition()
    {
        return null;
    }

    public String getHelpID()
    {
        // Help is looked up for the navigable at the current index together with its cached page.
        Navigable nav = m_navs[m_selectedIdx];
        String key = nav.getShortLabel();
        Traversable trav = m_mapPanelSets.get(key);
        return MetaTraversable.findHelpID(nav, trav);
    }
    
    public void valueChanged(ListSelectionEvent e)
    {
        int selectedIndex = m_customTab.getSelectedPage();
        // Events that report the already active index are ignored, which includes the selection
        // restored after a failed switch, since the index was never updated.
        if (selectedIndex != m_selectedIdx)
        {
            try
            {
                setSelectedIndex(selectedIndex);
            }
            catch (TraversalException te)
            {
                te.showMessageDialog(this);
                // Returns the tab highlight to the page that is still active.
                m_customTab.setSelectedPage(m_selectedIdx);
            }
        }
    }

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);

        // Draws gray left, bottom and right edges from the bottom of the tab strip to the bottom
        // of the panel; the minus one keeps lines inside the bounds. Example: a 200x100 panel with
        // tabs ending at y=30 gets x=0 from 30 to 99, y=99 from 0 to 199, and x=199 from 99 up to
        // 30.
        Color oldColor = g.getColor();
        g.setColor(Color.GRAY);
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        Rectangle tabR = m_customTab.getBounds();

        int topY = (int)tabR.getMaxY();
        int bottomY = (int)r.getMaxY() - 1;

        int leftX = 0;
        int rightX = (int)r.getMaxX() - 1;

        g.drawLine(leftX, topY, leftX, bottomY);
        g.drawLine(leftX, bottomY, rightX, bottomY);
        g.drawLine(rightX, bottomY, rightX, topY);

        // Restores the caller's color so later painting with the same Graphics is unaffected.
        g.setColor(oldColor);
    }
}
