/*
 * Builds a Swing demo window that shows several custom UI components, one per tab, in a flat
 * tabbed pane with tabs on the left. main sets the look and feel first, then asks each private
 * factory method for one tab's content. The factories share no state, and most return a
 * transparent scroll pane. Two of them fill trees from hand-built holder objects and show them
 * through TruncatingTreeCellRenderer subclasses that read the text and icon from each node's user
 * object.
 */
package oracle.javatools.ui.internal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.Colors;
import oracle.javatools.ui.ColumnLayout;
import oracle.javatools.ui.Header;
import oracle.javatools.ui.Header.Level;
import oracle.javatools.ui.HeaderPanel;
import oracle.javatools.ui.TransparentBorderComponent;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.TruncatingTreeCellRenderer;
import oracle.javatools.ui.border.ShadowBorder;
import oracle.javatools.ui.plaf.FlatTabbedPaneUI;

public class UICDemo
{
  public static void main (String[] args) throws Exception
    {
        // Setting the look and feel by class name throws if that class cannot be loaded, and main
        // passes the exception on, so no window is built. It has to come before any component is
        // created so those components pick up this look and feel's UI delegates.
        UIManager.setLookAndFeel("oracle.bali.ewt.olaf2.OracleLookAndFeel");
      JFrame f = new JFrame();
      f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      JTabbedPane tabbedPane = new JTabbedPane();
      // Replaces the delegate the look and feel installed, before any tab is added, so every tab
      // is laid out by FlatTabbedPaneUI.
      tabbedPane.setUI(new FlatTabbedPaneUI());
      tabbedPane.setTabPlacement(JTabbedPane.LEFT);
      SearchFieldHarness sfh = new SearchFieldHarness();
      tabbedPane.addTab("Search", OracleIcons.getIcon("find.png"), sfh);
      tabbedPane.addTab("Vertical Headers", OracleIcons.getIcon("label.png"), createVertHeaderPanel());
      tabbedPane.addTab("Shadow Border", OracleIcons.getIcon("label.png"), createShadowBorderPanel());
      tabbedPane.addTab("Truncating Tree", OracleIcons.getIcon("structure.png"), createTruncatingTreeRenderer());
      tabbedPane.addTab("Headers", OracleIcons.getIcon("listview.png"), createHeaders());
      tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      f.setContentPane(tabbedPane);
      // pack sizes the frame to the largest preferred size among the tab contents.
      f.pack();
      f.setVisible(true);
    }
  
  /**
   * Builds a page-level "Overview" header above a two-column area, then wraps it in a borderless,
   * non-opaque scroll pane.
   */
  private static Component createHeaders()
    {
      TransparentPanel p = new TransparentPanel();
      p.setLayout(new BorderLayout());
      Header pageHeader = new Header();
      pageHeader.setLevel(Level.PAGE);
      pageHeader.setText("Overview");
      p.add(pageHeader, BorderLayout.NORTH);
      
      TransparentPanel top = new TransparentPanel();
      top.setLayout(new ColumnLayout());
      TransparentPanel pLeft = new TransparentPanel();
      TransparentPanel pRight = new TransparentPanel();
      top.add(pLeft);
      top.add(pRight);
      
      TransparentPanel pDetails = new TransparentPanel();
      JLabel lbId = new JLabel();
      lbId = new JLabel("ID:");
      
      p.add(top, BorderLayout.CENTER);
      // A viewport is opaque by default. Clearing opacity on both the viewport and the scroll pane
      // lets the transparent content show whatever is painted behind the tab.
      JScrollPane sp = new JScrollPane(p);
      sp.getViewport().setOpaque(false);
      sp.setBorder(null);
      sp.setOpaque(false);
      return sp;
    }

  
  /**
   * Builds a small tree of Node holders and shows it with a renderer that takes each row's text
   * and icon from the Node.
   */
  private static Component createTruncatingTreeRenderer()
    {
      JTree tree = new JTree();
      Node n = new Node();
      n.text = "Root";
      // The root Node gets no icon and stays null, but the root row is hidden below, so it is
      // never drawn.
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(n);
      n = new Node();
      n.text = "GetStockDailyValuesByValueXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      n = new Node();
      n.text = "GetStockDailyValuesByDateXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      
      n = new Node();
      n.text = "GetStockDailyValuesXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      
      n = new Node();
      n.text = "GetLatestStockDailyValuesXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      
      n = new Node();
      n.text = "GetStockDailyValue";
      n.icon = OracleIcons.getIcon("webmethod.png");
      // The node is kept in a variable so a child can be added to it, which makes this the only
      // expandable entry.
      DefaultMutableTreeNode sdv = new DefaultMutableTreeNode(n);
      root.add(sdv);
      
      n = new Node();
      // This description is much longer than the other labels, so it is the row that shows the
      // truncating renderer at work.
      n.text = "Method returns the value of the stock on the given date.";
      n.icon = OracleIcons.getIcon("element.png");
      sdv.add(new DefaultMutableTreeNode(n));
      
      tree = new JTree();
      tree.setModel(new DefaultTreeModel(root));
      // With the root hidden and root handles shown, the five children appear as top-level rows,
      // and the one with a child gets an expand control.
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      // The Object overloads cast the value and call the DefaultMutableTreeNode overloads, which
      // read the Node user object. The cast makes Java pick the more specific overload; without
      // it, the call would resolve to the method itself and recurse. Any node that is not a
      // DefaultMutableTreeNode holding a Node would throw ClassCastException.
      tree.setCellRenderer(new TruncatingTreeCellRenderer()
        {
          protected String getText(JTree tree, DefaultMutableTreeNode value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return ((Node)value.getUserObject()).text;
            }

          protected Icon getIcon(JTree tree, DefaultMutableTreeNode value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return ((Node)value.getUserObject()).icon;
            }

          @Override
          protected Icon getIcon(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return getIcon(tree, (DefaultMutableTreeNode)value, selected, expanded, leaf, row);
            }

          @Override
          protected String getText(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return getText(tree, (DefaultMutableTreeNode)value, selected, expanded, leaf, row);
            }
        });
      JScrollPane sp = new JScrollPane(tree);
      sp.getViewport().setOpaque(false);
      sp.setBorder(null);
      sp.setOpaque(false);
      return sp;
    }
  
  /**
   * Plain holder for one row: display text and an optional icon.
   */
  static class Node
    {
      String text;
      Icon icon;
    }

  /**
   * The shadow is drawn by ShadowBorder on a TransparentBorderComponent. That component sits
   * inside an ordinary JPanel, whose default FlowLayout keeps it at its preferred size instead of
   * stretching it.
   */
  private static Component createShadowBorderPanel()
    {
      JPanel parent = new JPanel();
      JPanel p = new TransparentBorderComponent();
      JLabel l = new JLabel();
      l.setText("Label with a drop shadow!");
      p.setBorder(new ShadowBorder());
      p.add(l);
      parent.add(p);
      return parent;
    }
  
  /**
   * Stacks four collapsible HeaderPanels in a ColumnLayout, each wrapping a tree and carrying add
   * and delete icon buttons. The first two collapse left and the last two collapse right.
   */
  private static Component createVertHeaderPanel()
    {
      JPanel p = new TransparentPanel();
      p.setBackground(Color.WHITE);
      p.setBorder(new EmptyBorder(10,10,10,10));
      p.setLayout(new ColumnLayout());
      JTree tree = new JTree();
      // This tree keeps the sample model a no-argument JTree builds and uses the stock
      // TruncatingTreeCellRenderer with no overrides.
      tree.setCellRenderer(new TruncatingTreeCellRenderer());
      // The matte border draws left, bottom and right edges one pixel wide and leaves out the top
      // edge.
      tree.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Colors.FLAT_EDITOR_BORDER));
      HeaderPanel hp = new HeaderPanel(tree);
      hp.setCollapseMode(HeaderPanel.CollapseMode.COLLAPSE_LEFT);
      hp.getHeader().setText("Messages");
      hp.getHeader().setLevel(Level.SUBSUB);
      hp.setComponentBorderPainted(true);
      hp.setComponentIndented(false);
      // Each header action has an empty name and only an icon, and its actionPerformed is empty,
      // so clicking it does nothing.
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("add.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("delete.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      p.add(hp);
      
      // Builds the same six-node structure as createTruncatingTreeRenderer, but with Item holders,
      // for the "Port Types" panel.
      Item n = new Item();
      n.text = "Root";
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(n);
      n = new Item();
      n.text = "GetStockDailyValuesByValueXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      n = new Item();
      n.text = "GetStockDailyValuesByDateXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      
      n = new Item();
      n.text = "GetStockDailyValuesXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      
      n = new Item();
      n.text = "GetLatestStockDailyValuesXML";
      n.icon = OracleIcons.getIcon("webmethod.png");
      root.add(new DefaultMutableTreeNode(n));
      
      n = new Item();
      n.text = "GetStockDailyValue";
      n.icon = OracleIcons.getIcon("webmethod.png");
      DefaultMutableTreeNode sdv = new DefaultMutableTreeNode(n);
      root.add(sdv);
      
      n = new Item();
      n.text = "Method returns the value of the stock on the given date.";
      n.icon = OracleIcons.getIcon("element.png");
      sdv.add(new DefaultMutableTreeNode(n));
      
      tree = new JTree();
      tree.setModel(new DefaultTreeModel(root));
      tree.setRootVisible(false);
      tree.setShowsRootHandles(true);
      // Same delegation as the renderer for the Node tree, except that it casts user objects to
      // Item. Passing it Node holders would throw ClassCastException.
      tree.setCellRenderer(new TruncatingTreeCellRenderer()
        {
          protected String getText(JTree tree, DefaultMutableTreeNode value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return ((Item)value.getUserObject()).text;
            }

          protected Icon getIcon(JTree tree, DefaultMutableTreeNode value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return ((Item)value.getUserObject()).icon;
            }

          @Override
          protected Icon getIcon(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return getIcon(tree, (DefaultMutableTreeNode)value, selected, expanded, leaf, row);
            }

          @Override
          protected String getText(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row)
            {
              return getText(tree, (DefaultMutableTreeNode)value, selected, expanded, leaf, row);
            }
        });
      // hp is reused for each new panel. The previous panel was already added to p, so reassigning
      // the variable does not affect it.
      hp = new HeaderPanel(tree);
      hp.setCollapseMode(HeaderPanel.CollapseMode.COLLAPSE_LEFT);
      hp.getHeader().setLevel(Level.SUBSUB);
      hp.getHeader().setText("Port Types");
      hp.setComponentBorderPainted(true);
      hp.setComponentIndented(false);
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("add.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("delete.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      p.add(hp);
      
      // "Bindings" and "Services" wrap plain no-argument JTrees, which show their built-in sample
      // model with the default renderer.
      hp = new HeaderPanel(new JTree());
      hp.setCollapseMode(HeaderPanel.CollapseMode.COLLAPSE_RIGHT);
      hp.getHeader().setText("Bindings");
      hp.getHeader().setLevel(Level.SUBSUB);
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("add.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("delete.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      hp.setComponentBorderPainted(true);
      hp.setComponentIndented(false);
      p.add(hp);
      hp = new HeaderPanel(new JTree());
      hp.setCollapseMode(HeaderPanel.CollapseMode.COLLAPSE_RIGHT);
      hp.getHeader().setText("Services");
      hp.getHeader().setLevel(Level.SUBSUB);
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("add.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      hp.getHeader().addActionControl(new AbstractAction("", OracleIcons.getIcon("delete.png"))
        {
          public void actionPerformed(ActionEvent e) {}
        });
      hp.setComponentBorderPainted(true);
      hp.setComponentIndented(false);
      p.add(hp);
      JScrollPane sp = new JScrollPane(p);
      sp.getViewport().setOpaque(false);
      sp.setBorder(null);
      sp.setOpaque(false);
      return sp;
    }
  
  /**
   * Same fields as Node, but the renderer in createVertHeaderPanel casts user objects to this type
   * specifically.
   */
  static class Item
    {
      String text;
      Icon icon;
    }
  
}
