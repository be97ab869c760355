/*
 * Shows the CodeCoach advice kinds as a scrollable checkbox tree and converts between its check
 * states and a comma-separated list of advice keys. The constructor builds a fixed tree: an ALL
 * root, six category nodes under it, and leaf advice kinds under each category. setValue reads a
 * key list into the nodes' states from the top down. It then pushes TRUE from each checked node to
 * its children and recomputes every parent from its children from the bottom up. getValue walks
 * the tree the other way and writes a parent's single key whenever its whole subtree is checked,
 * instead of listing the leaves.
 */
package oracle.jdevimpl.runner.codecoach;

import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.util.TriStateBoolean;

public class CCAdviceTreePanel extends JScrollPane
{
  /**
   * The tree is built on top in the constructor; getComponent hands it out and setValue repaints
   * it.
   */
  private CustomJTree   tree;
  /**
   * The root key "ALL" stands for every advice kind. Like every node, it starts checked, so
   * getValue returns "ALL" until setValue is called.
   */
  private BasicAdvice   top = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_ALL), "ALL",
                                              TriStateBoolean.TRUE);

  /**
   * A tree node that pairs a display label and a tri-state checkbox with the key used in the
   * advice list. Its methods cast each child to BasicAdvice, so only BasicAdvice nodes may be
   * added below one.
   */
  class BasicAdvice extends JMutableTreeNode
  {
    /**
     * The token that is emitted by getSelectedTokens and searched for by initFromString. It is
     * matched between commas, so a key must not contain a comma.
     */
    String key;

    public BasicAdvice(String name, String key, TriStateBoolean checkBoxState)
    {
      // The label and the starting check state live in the node's cell data; the other methods
      // read and write the state through getModel().
      super(new JTreeCellData(null, name, true, checkBoxState));
      this.key = key;
    }

    /**
     * return a list of tokens, each preceded by ','
     */
    public String getSelectedTokens()
    {
      // A fully checked node stands for its whole subtree, so only its own key is emitted and its
      // children are not visited.
      if (getModel().getCheckBoxState() == TriStateBoolean.TRUE)
      {
        return "," + key;
      }
      else
      {
        // For FALSE or TRI_STATE, the children's tokens are joined; an unchecked leaf adds "".
        // Example: CFIN checked and CSTA unchecked give CALL the result ",CFIN".
        StringBuffer sb = new StringBuffer();
        Enumeration childs = children();
        while (childs.hasMoreElements())
        {
          BasicAdvice child = (BasicAdvice)childs.nextElement();
          sb.append(child.getSelectedTokens());
        }
        return new String(sb);
      }
    }

    /**
     * Updates bottom-up: every child is settled first, then this node takes the state its children
     * share, or TRI_STATE if they differ. Example: CFIN TRUE and CSTA FALSE make CALL TRI_STATE,
     * which in turn makes the root TRI_STATE.
     */
    public void checkSelected()
    {
      TriStateBoolean curselect = TriStateBoolean.UNDEF;
      Enumeration childs = children();
      while (childs.hasMoreElements())
      {
        BasicAdvice child = (BasicAdvice)childs.nextElement();
        child.checkSelected();
        // The first child's state seeds the comparison.
        if (curselect == TriStateBoolean.UNDEF)
        {
          curselect = child.getModel().getCheckBoxState();
        }
        else
        {
          // Once TRI_STATE, the state stays; a TRI_STATE child also differs from TRUE or FALSE and
          // so makes the parent TRI_STATE.
          if ((curselect != TriStateBoolean.TRI_STATE) &&
              (curselect != child.getModel().getCheckBoxState()))
          {
            curselect = TriStateBoolean.TRI_STATE;
          }
        }
      }
      // A leaf has no children, so curselect stays UNDEF and the leaf keeps the state set by
      // initFromString or initSelected.
      if (curselect != TriStateBoolean.UNDEF)
      {
        getModel().setCheckBoxState(curselect);
      }
    }

    /**
     * Top-down: a checked node checks its direct children before recursing, so listing a category
     * such as ",MALL," turns on MFIN, MPRI and MSTA even though they were not listed.
     */
    public void initSelected()
    {
      Enumeration childs;
      if (getModel().getCheckBoxState() == TriStateBoolean.TRUE)
      {
        childs = children();
        while (childs.hasMoreElements())
        {
          BasicAdvice child = (BasicAdvice)childs.nextElement();
          child.getModel().setCheckBoxState(TriStateBoolean.TRUE);
        }
      }
      // Every child is visited, checked or not, so a checked node deeper down still passes TRUE on
      // to its own children.
      childs = children();
      while (childs.hasMoreElements())
      {
        BasicAdvice child = (BasicAdvice)childs.nextElement();
        child.initSelected();
      }
    }

    /**
     * alist must be wrapped in commas by the caller, so the first and last keys also match as
     * ",KEY,". Matching the delimited form keeps "MALL" from matching inside a longer key. Keys
     * that no node has are ignored, and a null alist throws a NullPointerException.
     */
    public void initFromString(String alist)
    {
      if (alist.indexOf("," + key + ",") == -1)
      {
        getModel().setCheckBoxState(TriStateBoolean.FALSE);
      }
      else
      {
        getModel().setCheckBoxState(TriStateBoolean.TRUE);
      }
      Enumeration childs = children();
      while (childs.hasMoreElements())
      {
        BasicAdvice child = (BasicAdvice)childs.nextElement();
        child.initFromString(alist);
      }
    }
  }

  /**
   * Builds the tree with every node checked. Category keys end in ALL and each category node is
   * added to top before its leaves; the order of the add calls sets both the display order and the
   * order in which tokens are emitted.
   */
  public CCAdviceTreePanel()
  {
    BasicAdvice category;

    // CLASSES
    category = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_CALL), "CALL",
                               TriStateBoolean.TRUE);
    top.add(category);
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_CFIN), "CFIN",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_CSTA), "CSTA",
                                 TriStateBoolean.TRUE));

    // METHODS
    category = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_MALL), "MALL",
                               TriStateBoolean.TRUE);
    top.add(category);
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_MFIN), "MFIN",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_MPRI), "MPRI",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_MSTA), "MSTA",
                                 TriStateBoolean.TRUE));

    // FIELDS
    category = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_FALL), "FALL",
                               TriStateBoolean.TRUE);
    top.add(category);
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_FFIN), "FFIN",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_FLOC), "FLOC",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_FPRI), "FPRI",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_FSTA), "FSTA",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_FUNU), "FUNU",
                                 TriStateBoolean.TRUE));

    // LOCAL VARIABLES
    category = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_LALL), "LALL",
                               TriStateBoolean.TRUE);
    top.add(category);
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_LFIN), "LFIN",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_LUNU), "LUNU",
                                 TriStateBoolean.TRUE));

    // MEMORY
    category = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NALL), "NALL",
                               TriStateBoolean.TRUE);
    top.add(category);
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NALS), "NALS",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NBST), "NBST",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NHMP), "NHMP",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NHTB), "NHTB",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NSBU), "NSBU",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NVCT), "NVCT",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_NWHT), "NWHT",
                                 TriStateBoolean.TRUE));

    // Last category: its three leaves cover dead code, constant-argument allocation and instanceof
    // advice.
    category = new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_OALL), "OALL",
                               TriStateBoolean.TRUE);
    top.add(category);
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_CDEA), "CDEA",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_ACST), "ACST",
                                 TriStateBoolean.TRUE));
    category.add(new BasicAdvice(CCArb.getString(CCArb.CC_ADVICE_TYPE_INST), "INST",
                                 TriStateBoolean.TRUE));

    // Ten visible rows set the scroll pane's preferred height, and root handles let the categories
    // directly under the root be expanded and collapsed.
    tree = new CustomJTree(top);
    tree.setVisibleRowCount(10);
    tree.setShowsRootHandles(true);
    setViewportView(tree);
  }

  /**
   * The order is needed. If checkSelected ran before initSelected, a listed category with unlisted
   * leaves would take FALSE from those leaves. Example: "MALL,FFIN" becomes ",MALL,FFIN,", MALL's
   * leaves turn on, FALL becomes TRI_STATE, and getValue returns "MALL,FFIN" again. An empty
   * string checks nothing.
   */
  void setValue(String advlist)
  {
    String alist = "," + advlist + ",";
    top.initFromString(alist);
    top.initSelected();
    top.checkSelected();
    // The states were changed on the nodes' data directly, so the tree is repainted to show them.
    tree.repaint();
  }

  /**
   * Each token starts with a comma, so the leading one is dropped: ",MALL,FFIN" becomes
   * "MALL,FFIN". When nothing is checked the result is "".
   */
  public String getValue()
  {
    String s = top.getSelectedTokens();
    if (!s.equals("")) return s.substring(1);
    return "";
  }

  /**
   * Returns the inner tree, not this scroll pane.
   */
  public JComponent getComponent()
  {
    return tree;
  }
}
