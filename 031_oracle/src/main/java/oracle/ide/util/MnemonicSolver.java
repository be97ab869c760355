package oracle.ide.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

/**
 * Gives the items of a menu mnemonics that do not clash. Items marked fixed keep their own;
 * the others get the first letter of their text that no other item uses yet. Plain texts can be
 * solved too; their mnemonics are read from the labels {@link #solve} returns.
 */
public class MnemonicSolver
{
  private final List _items = new ArrayList();
  private final List _fixed = new ArrayList();
  private final List _labels = new ArrayList();
  private final List _fixedMnemonics = new ArrayList();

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

  /**
   * A solver for plain texts, none of which has a mnemonic yet.
   */
  public MnemonicSolver(String[] texts)
  {
    for (int i = 0; i < texts.length; i++)
    {
      _labels.add(new MenuLabel(null, texts[i]));
    }
  }

  public void clear()
  {
    _items.clear();
    _fixed.clear();
    _labels.clear();
    _fixedMnemonics.clear();
  }

  public void addMenuLabel(Component component, boolean fixed)
  {
    if (component instanceof AbstractButton)
    {
      (fixed ? _fixed : _items).add(component);
    }
  }

  /**
   * Adds a plain text; a fixed one only keeps its mnemonic from being given out.
   */
  public void addMenuLabel(String text, int mnemonic, boolean fixed)
  {
    if (fixed)
    {
      _fixedMnemonics.add(Integer.valueOf(Character.toUpperCase((char) mnemonic)));
    }
    else
    {
      _labels.add(new MenuLabel(null, text));
    }
  }

  /**
   * The label of a menu item the solver has, or null.
   */
  public MenuLabel findMenuLabel(javax.swing.JMenuItem menuItem)
  {
    if (_items.contains(menuItem) || _fixed.contains(menuItem))
    {
      return _itemLabel(menuItem);
    }
    return null;
  }

  /**
   * Gives out the mnemonics.
   * @return a label per plain text, with the text given and the mnemonic chosen (0 for none),
   * then one per menu item with its text and mnemonic
   */
  public Collection solve()
  {
    Set used = new HashSet(_fixedMnemonics);
    List items = new ArrayList();
    for (int i = 0; i < _fixed.size(); i++)
    {
      int m = ((AbstractButton) _fixed.get(i)).getMnemonic();
      if (m != 0)
      {
        used.add(Integer.valueOf(Character.toUpperCase((char) m)));
      }
      items.add(_itemLabel((AbstractButton) _fixed.get(i)));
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
      if (current == 0 || !used.add(Integer.valueOf(Character.toUpperCase((char) current))))
      {
        button.setMnemonic(0);
        int index = _pick(text, used);
        if (index >= 0)
        {
          button.setMnemonic(Character.toUpperCase(text.charAt(index)));
          button.setDisplayedMnemonicIndex(index);
        }
      }
      items.add(_itemLabel(button));
    }
    for (int i = 0; i < _labels.size(); i++)
    {
      MenuLabel label = (MenuLabel) _labels.get(i);
      String text = label.getText();
      int index = text == null ? -1 : _pick(text, used);
      label._mnemonic = index >= 0 ? Character.toUpperCase(text.charAt(index)) : 0;
    }
    List result = new ArrayList(_labels);
    result.addAll(items);
    return Collections.unmodifiableList(result);
  }

  private static MenuLabel _itemLabel(AbstractButton button)
  {
    MenuLabel label = new MenuLabel(button, button.getText());
    label._mnemonic = button.getMnemonic();
    return label;
  }

  /**
   * @return the index of the first letter or digit of the text not used yet, now marked used;
   * -1 when there is none
   */
  private static int _pick(String text, Set used)
  {
    for (int j = 0; j < text.length(); j++)
    {
      char c = Character.toUpperCase(text.charAt(j));
      if (Character.isLetterOrDigit(c) && used.add(Integer.valueOf(c)))
      {
        return j;
      }
    }
    return -1;
  }

  /**
   * A text the solver gave a mnemonic to.
   */
  public static final class MenuLabel
  {
    MenuLabel(Component menuItem, String text)
    {
      _menuItem = menuItem;
      _text = text;
    }

    /** The text, the same instance the solver was given. */
    public String getText()
    {
      return _text;
    }

    /** The mnemonic chosen, upper case; 0 when none could be. */
    public int getMnemonic()
    {
      return _mnemonic;
    }

    /** The menu item the label is of; null for a plain text. */
    public Component getMenuItem()
    {
      return _menuItem;
    }

    /**
     * Sets the text; a menu item shows it.
     */
    public void setText(String text)
    {
      _text = text;
      if (_menuItem instanceof AbstractButton)
      {
        ((AbstractButton) _menuItem).setText(text);
      }
    }

    private final Component _menuItem;
    private String _text;
    private int _mnemonic;
  }
}
