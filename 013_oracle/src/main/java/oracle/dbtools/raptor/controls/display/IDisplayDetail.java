package oracle.dbtools.raptor.controls.display;

import java.util.HashMap;

/**
 * The settings panel of one display type; it edits the display's extra values.
 */
public interface IDisplayDetail
{
  HashMap<String, String> getValues();

  void setValues(HashMap<String, String> values);
}
