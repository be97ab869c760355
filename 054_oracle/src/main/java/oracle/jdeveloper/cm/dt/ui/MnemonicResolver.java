package oracle.jdeveloper.cm.dt.ui;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JMenuItem;

import oracle.ide.util.MnemonicSolver;
import oracle.ide.util.ModelUtil;

/**
 * Utility class to resolve which mnemonics to assign to menu/button items.
 * Calling clients add the menu/button items and then call the resolve()
 * method. The mnemonics will get assigned and be updated on the item.
 * The calling code will add mnemonics (see LabeledItem) when it adds
 * the menu/button items and then can leave the rest to this utility
 * to figure the best fit.
 *
 */
public class MnemonicResolver
{
  public MnemonicResolver()
  {
    init();
  }

  public void addLabels(LabeledItem[] i_items)
  {
    for (int i=0; i < i_items.length; i++)
    {
      addLabel(i_items[i], null, false);
    }
  }

  /**
   * Adds the given LabeledItem to be resolved.
   */
  public void addLabel(LabeledItem i_item)
  {
    addLabel(i_item, null, false);
  }

  /**
   * Adds the given LabeledItem to be resolved. The boolean indicates
   *  if the mnemonic is fixed or not.
   */
  public void addLabel(LabeledItem i_item, boolean i_fixed)
  {
    addLabel(i_item, null, i_fixed);
  }

  /**
   * Adds the given LabeledItem to be resolved. The boolean indicates
   *  if the mnemonic is fixed or not. The optional text, if given,
   *  is used in place of the item's own text when solving.
   */
  public void addLabel(LabeledItem i_item, String i_fixedMnemonic, boolean i_fixed)
  {
    // A null item is ignored.
    if (i_item != null)
    {
      // A throwaway JMenuItem carries the text and current mnemonic into the solver and also
      // serves as the map key back to the item. A non-empty i_fixedMnemonic replaces the item's
      // text for solving.
      JMenuItem mi = new JMenuItem(ModelUtil.hasLength(i_fixedMnemonic) ? i_fixedMnemonic : i_item.getText(),
                                   i_item.getMnemonic());
      mnenomicSolver.addMenuLabel(mi, i_fixed);
      itemMap.put(mi, i_item);
    }
  }

  /**
   * Adds the string to be excluded when solving for mnemonics on menu/button item strings. 
   */
  public void addExcluded(String i_excludedString)
  {
    if (ModelUtil.hasLength(i_excludedString))
    {
      for (int i=0; i < i_excludedString.length(); i++)
      {
        // Each character becomes its own fixed one-character label, so the solver will not hand it
        // to another item.
        mnenomicSolver.addMenuLabel(i_excludedString.substring(i, i+1), i_excludedString.charAt(i), true);
      }
    }
  }
  
  /**
   * Adds the given mnemonic to be excluded when solving for menu/button item mnemonics.
   */
  public void addExcluded(int i_mnemonic)
  {
    // The mnemonic, cast to char, is used as both the text and the mnemonic of a fixed label.
    char[] s = {(char)i_mnemonic};
    mnenomicSolver.addMenuLabel(new String(s), i_mnemonic, true);
  }

  /**
   * Solve for the labeled items already added.
   * The mnemonics will also be used to update the LabelItems in question
   *  (both in text label and mnemonic)
   */
  public void resolve()
  {
    // Added labels are never cleared, so a later call solves everything added so far.
    Collection labels = mnenomicSolver.solve();

    //
    //  ----- Excluded entries have no corresponding menu item
    //
    
    Iterator it = labels.iterator();
    while(it.hasNext())
    {
      MnemonicSolver.MenuLabel label = (MnemonicSolver.MenuLabel)it.next();
      JMenuItem menuItem = (JMenuItem)label.getMenuItem();
      if (menuItem != null)
      {
        int mn = label.getMnemonic();
        LabeledItem item = (LabeledItem)itemMap.get(menuItem);
        // The item takes the solver's text, so text substituted in addLabel ends up on the item.
        item.setText(label.getText());
        item.setMnemonic(mn);
      }
    }
  }
  
  //
  //  ===== Private =====
  //
  
  private void init()
  {
    mnenomicSolver = new MnemonicSolver();
    itemMap = new HashMap();
  }
  
  private MnemonicSolver mnenomicSolver;
  private HashMap itemMap;
}
