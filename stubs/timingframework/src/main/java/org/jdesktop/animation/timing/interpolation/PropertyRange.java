// Stand-in for the timing framework library: a named property and the values it runs through.
package org.jdesktop.animation.timing.interpolation;

import java.awt.Dimension;

public class PropertyRange
{
  private final String _property;
  private final Object[] _values;

  private PropertyRange(String property, Object[] values)
  {
    _property = property;
    _values = values;
  }

  public static PropertyRange createPropertyRangeDimension(String property, Dimension[] values)
  {
    return new PropertyRange(property, values.clone());
  }

  String getProperty()
  {
    return _property;
  }

  /**
   * The value at fraction t, interpolated linearly between the two values that t falls between.
   */
  Object valueAt(float t)
  {
    if (_values.length == 1)
      return _values[0];
    float pos = Math.max(0f, Math.min(1f, t)) * (_values.length - 1);
    int i = Math.min((int) pos, _values.length - 2);
    float f = pos - i;
    Dimension a = (Dimension) _values[i];
    Dimension b = (Dimension) _values[i + 1];
    return new Dimension(Math.round(a.width + (b.width - a.width) * f),
                         Math.round(a.height + (b.height - a.height) * f));
  }
}
