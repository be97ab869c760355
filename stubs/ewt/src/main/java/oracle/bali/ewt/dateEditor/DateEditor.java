// Stand-in for the EWT widget library: a field for a date and time.
package oracle.bali.ewt.dateEditor;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Shows a date in the date format set (the locale's by default) and takes a
 * date typed in that format.
 */
public class DateEditor extends JFormattedTextField
{
  public DateEditor(Date date)
  {
    setDateFormat(DateFormat.getDateTimeInstance());
    setDate(date);
  }

  /**
   * A field showing the date in the format given, whose fields are reckoned in the calendar
   * given (its time zone).
   */
  public DateEditor(Date date, java.util.Calendar calendar, DateFormat format)
  {
    if (calendar != null)
      format.setTimeZone(calendar.getTimeZone());
    setDateFormat(format);
    setDate(date);
  }

  public void setDateFormat(DateFormat format)
  {
    Object value = getValue();
    setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(format)));
    setValue(value);
  }

  public void setDate(Date date)
  {
    setValue(date);
  }

  /**
   * The date shown, with any text typed in taken over first.
   */
  public Date getDate()
  {
    try
    {
      commitEdit();
    }
    catch (ParseException e)
    {
      // The text is not a date; the last valid one stands.
    }
    return (Date)getValue();
  }
}
