package oracle.ide.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * A resource bundle whose entries are looked up by int index into the array that
 * {@link #getContents()} returns. The string keys seen through the ResourceBundle API are the
 * decimal indexes, so ResourceBundle.getString("3") reads the fourth entry.
 * <p>
 * An entry for an icon or image holds the resource path of the picture, looked up through the
 * bundle's own class.
 */
public abstract class ArrayResourceBundle extends ResourceBundle
{
  /**
   * The array is read on first use, not in the constructor: subclasses declare their contents
   * after the static field that creates the bundle, so it is still null while the bundle is made.
   */
  protected abstract Object[] getContents();

  private Object[] contents()
  {
    final Object[] contents = getContents();
    return contents != null ? contents : new Object[0];
  }

  /**
   * @throws MissingResourceException for an index the array has no entry for, as a
   *   ResourceBundle does for a missing key.
   */
  public final Object getObject(int key)
  {
    final Object[] contents = contents();
    if (key < 0 || key >= contents.length)
      throw new MissingResourceException(String.valueOf(key), getClass().getName(), String.valueOf(key));
    return contents[key];
  }

  public String getStringImpl(int key)
  {
    final Object o = getObject(key);
    return o != null ? o.toString() : null;
  }

  /**
   * A Character entry is returned as it is; a string entry gives its first character, and an
   * empty or missing entry gives 0.
   */
  public char getCharImpl(int key)
  {
    final Object o = getObject(key);
    if (o instanceof Character)
      return ((Character) o).charValue();
    final String s = o != null ? o.toString() : null;
    return (s != null && s.length() > 0) ? s.charAt(0) : 0;
  }

  public Integer getIntegerImpl(int key)
  {
    final Object o = getObject(key);
    if (o == null || o instanceof Integer)
      return (Integer) o;
    final String text = o.toString().trim();
    // a mnemonic entry is a letter: its key code is the upper-case character
    if (text.length() == 0)
      return null;
    if (text.length() == 1 && !Character.isDigit(text.charAt(0)))
      return Integer.valueOf(Character.toUpperCase(text.charAt(0)));
    return Integer.valueOf(text);
  }

  /**
   * The mnemonic of a label entry is the character after its first single '&amp;'; an entry of
   * one character is itself the mnemonic. Without either the result is 0.
   */
  public char getMnemonicImpl(int key)
  {
    final Object o = getObject(key);
    if (o instanceof Character)
      return ((Character) o).charValue();
    if (o instanceof Integer)
      return (char) ((Integer) o).intValue();
    final String s = o != null ? o.toString() : "";
    if (s.length() == 1)
      return s.charAt(0);
    for (int i = 0; i < s.length() - 1; i++)
    {
      if (s.charAt(i) == '&')
      {
        if (s.charAt(i + 1) != '&')
          return s.charAt(i + 1);
        i++;
      }
    }
    return 0;
  }

  /**
   * The entry is a key stroke in the form KeyStroke.getKeyStroke(String) reads, e.g.
   * "control S"; an unreadable entry gives null.
   */
  public KeyStroke getAcceleratorImpl(int key)
  {
    final Object o = getObject(key);
    if (o instanceof KeyStroke)
      return (KeyStroke) o;
    return o != null ? KeyStroke.getKeyStroke(o.toString()) : null;
  }

  public Icon getIconImpl(int key)
  {
    final Object o = getObject(key);
    if (o instanceof Icon)
      return (Icon) o;
    final URL url = findResource(o);
    return url != null ? new ImageIcon(url) : null;
  }

  public Image getImageImpl(int key)
  {
    final Object o = getObject(key);
    if (o instanceof Image)
      return (Image) o;
    if (o instanceof ImageIcon)
      return ((ImageIcon) o).getImage();
    final URL url = findResource(o);
    return url != null ? Toolkit.getDefaultToolkit().getImage(url) : null;
  }

  private URL findResource(Object path)
  {
    if (path == null)
      return null;
    final String p = path.toString();
    final URL url = getClass().getResource(p);
    if (url != null || p.startsWith("/"))
      return url;
    return getClass().getResource("/" + p);
  }

  public String formatImpl(int key, Object[] args)
  {
    final String pattern = getStringImpl(key);
    if (pattern == null)
      return null;
    return MessageFormat.format(pattern, args != null ? args : new Object[0]);
  }

  public String formatImpl(int key, Object arg1)
  {
    return formatImpl(key, new Object[] { arg1 });
  }

  public String formatImpl(int key, Object arg1, Object arg2)
  {
    return formatImpl(key, new Object[] { arg1, arg2 });
  }

  public String formatImpl(int key, Object arg1, Object arg2, Object arg3)
  {
    return formatImpl(key, new Object[] { arg1, arg2, arg3 });
  }

  /**
   * String keys are decimal indexes; any other key is not held here, so the parent is asked.
   */
  protected Object handleGetObject(String key)
  {
    try
    {
      final int index = Integer.parseInt(key);
      final Object[] contents = contents();
      return (index >= 0 && index < contents.length) ? contents[index] : null;
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  public Enumeration getKeys()
  {
    final int n = contents().length;
    return new Enumeration()
    {
      private int _next = 0;

      public boolean hasMoreElements()
      {
        return _next < n;
      }

      public Object nextElement()
      {
        if (_next >= n)
          throw new NoSuchElementException();
        return String.valueOf(_next++);
      }
    };
  }
}
