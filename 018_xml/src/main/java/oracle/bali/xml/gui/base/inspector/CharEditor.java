/*
 * Holds one Character for a JavaBeans property editor and reports each change to a single
 * listener. setValue stores a Character, sends a String through setAsText, and clears anything
 * else. setAsText turns null or empty text into null and accepts only text of exactly one
 * character. The editor offers no tags, painting or custom editor.
 */
package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

/*
 * Property editor for Character values.
 */
public class CharEditor
  implements PropertyEditor
{
  public void setValue(
    Object value
  )
{
    if (value instanceof Character)
    {
      _value = (Character)value;
    }
    else if (value instanceof String)
    {   //try to convert the value on the fly
      // setAsText calls back into setValue with a Character or null; text of the wrong length
      // throws before _value or the listener is touched.
      setAsText(value.toString());
    }
    else
    {   // everything else is treated as null
      _value = null;
    }
    _firePropertyChange();
  }

  public Object getValue()
{
    return _value;
  }

  public boolean isPaintable()
{
    return false;
  }

  public void paintValue(
    Graphics gfx, 
    Rectangle box
  )
{
    return;
  }

  public String getAsText()
{
    return (_value != null) ? _value.toString() : "";
  }

  public String getJavaInitializationString()
{
    if (_value == null)
    {
      return "null";
    }
    // The char is written as its int code, so 'A' yields "new java.lang.Character((char) 65)".
    return "new java.lang.Character((char) " + (int) _value.charValue() + ")";
  }

  public void setAsText(
    String text
  )
throws IllegalArgumentException
{
    if (text == null || ("".equals(text)))
    {   // this is the empty value
      setValue(null);
    }
    else
    {   // supposedly this is the full value
      setValue(_convertToJavaType(text));
    }
  }



  public String[] getTags()
{
    return null;
  }

  public Component getCustomEditor()
{
    return null;
  }

  public boolean supportsCustomEditor()
{
    return false;
  }

  private void _firePropertyChange()
{
    if (_listener != null)
    {
      // The old value is always sent as null, so listeners cannot rely on it.
      _listener.propertyChange(
                                    new PropertyChangeEvent(
                                                      this, 
                                                      "value", 
                                                      null, 
                                                      _value));
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
{	
    // Only one listener is kept; a second add replaces the first.
    _listener = l;
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
{
    // Clears the listener whatever argument is passed.
    _listener = null;
  }

  private Object _convertToJavaType(
    String value
  )
throws IllegalArgumentException
{
    // For example, "ab" has length 2 and is rejected.
    if (value == null || value.length() != 1)
    {
      throw new IllegalArgumentException(value + " must be a single character.");
    }
    return new Character(value.charAt(0));
  }

  private PropertyChangeListener _listener;
  private Character _value;
}
