// Stand-in for the timing framework library: sets a property of an object, through its setter,
// to the value that its range has at each tick.
package org.jdesktop.animation.timing.interpolation;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.jdesktop.animation.timing.TimingTarget;

public class ObjectModifier implements TimingTarget
{
  private final Object _object;
  private final PropertyRange _range;
  private final Method _setter;

  public ObjectModifier(Object object, PropertyRange range)
  {
    _object = object;
    _range = range;
    try
    {
      _setter = new PropertyDescriptor(range.getProperty(), object.getClass(), null,
        "set" + Character.toUpperCase(range.getProperty().charAt(0)) + range.getProperty().substring(1))
        .getWriteMethod();
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("No setter for " + range.getProperty(), e);
    }
  }

  public void timingEvent(long startTime, long duration, float t)
  {
    try
    {
      _setter.invoke(_object, _range.valueAt(t));
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }
}
