package oracle.dbtools.raptor.nls;

import java.sql.Timestamp;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import oracle.i18n.text.OraSimpleDateFormat;
import oracle.i18n.util.OraLocaleInfo;
import oracle.sql.DATE;

/**
 * Formats and parses oracle.sql DATE values by an Oracle date format (NLS_DATE_FORMAT). A DATE has
 * no time zone: its fields are shown as stored, in this machine's zone.
 */
public class OraDATEFormat extends OraSimpleDateFormat {

  public OraDATEFormat(String pattern, OraLocaleInfo localeInfo) throws ParseException {
    super(pattern, localeInfo);
  }

  public String format(DATE date) {
    return format(date, new StringBuffer(), new FieldPosition(0)).toString();
  }

  public StringBuffer format(DATE date, StringBuffer toAppendTo, FieldPosition pos) {
    calendar.setTimeZone(java.util.TimeZone.getDefault());
    return super.format(date.timestampValue(), toAppendTo, pos);
  }

  /**
   * The DATE the text gives, to the second; null when the text does not match the format.
   */
  public DATE parseDATE(String text, ParsePosition pos) {
    calendar.setTimeZone(java.util.TimeZone.getDefault());
    calendar.setTimeInMillis(new Date().getTime());
    Date date = super.parse(text, pos);
    if (date == null) {
      return null;
    }
    return new DATE(new Timestamp(date.getTime()));
  }
}
