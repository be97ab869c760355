package oracle.ide.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/**
 * Gives the items of a menu mnemonics that do not clash. Items marked fixed keep their own;
 * the others get the first letter of their text that no other item uses yet.
 */
public class MnemonicSolver
{
  private final List _items = new ArrayList();
  private final List _fixed = new ArrayList();

  public MnemonicSolver()
  {
  }

  /**
   * A solver for the items of the menu; items that already have a mnemonic keep it.
   */
  public MnemonicSolver(JMenu menu)
  {
    Component[] items = menu.getMenuComponents();
    for (int i = 0; i < items.length; i++)
    {
      addMenuLabel(items[i], items[i] instanceof AbstractButton &&
                             ((AbstractButton) items[i]).getMnemonic() != 0);
    }
  }

  public void clear()
  {
    _items.clear();
    _fixed.clear();
  }

  public void addMenuLabel(Component component, boolean fixed)
  {
    if (component instanceof AbstractButton)
    {
      (fixed ? _fixed : _items).add(component);
    }
  }

  public void solve()
  {
    Set used = new HashSet();
    for (int i = 0; i < _fixed.size(); i++)
    {
      int m = ((AbstractButton) _fixed.get(i)).getMnemonic();
      if (m != 0)
      {
        used.add(Integer.valueOf(Character.toUpperCase((char) m)));
      }
    }
    for (int i = 0; i < _items.size(); i++)
    {
      AbstractButton button = (AbstractButton) _items.get(i);
      String text = button.getText();
      if (text == null)
      {
        continue;
      }
      int current = button.getMnemonic();
      if (current != 0 && used.add(Integer.valueOf(Character.toUpperCase((char) current))))
      {
        continue;
      }
      button.setMnemonic(0);
      for (int j = 0; j < text.length(); j++)
      {
        char c = Character.toUpperCase(text.charAt(j));
        if (Character.isLetterOrDigit(c) && used.add(Integer.valueOf(c)))
        {
          button.setMnemonic(c);
          button.setDisplayedMnemonicIndex(j);
          break;
        }
      }
    }
  }
}
