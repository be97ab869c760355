/*
 * Formats and parses Oracle TIMESTAMP and TIMESTAMPLTZ values through an Oracle date pattern,
 * working directly on their 7- or 11-byte raw form. applyPattern first rewrites the pattern:
 * unquoted X becomes the territory's decimal character, unquoted SP and TH suffixes are removed,
 * and unquoted time zone elements are rejected. Formatting decodes the bytes into a Timestamp
 * using a cloned Calendar and passes it to the inherited formatter. Parsing runs the inherited
 * parser and encodes the resulting instant back into bytes. Each format and parse call resets the
 * zone of the inherited calendar, so calls on one instance share that state.
 */
package oracle.dbtools.raptor.nls;

import java.sql.Timestamp;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import oracle.i18n.text.OraSimpleDateFormat;
import oracle.i18n.util.OraLocaleInfo;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;

public class OraTIMESTAMPFormat extends OraSimpleDateFormat {
  /**
   * Raw length with the four nanosecond bytes; a length of SIZE_TIMESTAMP_NOFRAC means there are
   * no fractional seconds.
   */
  private final static int SIZE_TIMESTAMP = 11;
  private final static int SIZE_TIMESTAMP_NOFRAC = 7;

  // ! We count byte position from 0
  private final static int BYTE_YEAR1 = 0;
  private final static int BYTE_YEAR2 = 1;
  private final static int BYTE_MONTH = 2;
  private final static int BYTE_DAY = 3;
  private final static int BYTE_HOUR = 4;
  private final static int BYTE_MINUTE = 5;
  private final static int BYTE_SECOND = 6;
  private final static int BYTE_NANOS1 = 7;
  private final static int BYTE_NANOS2 = 8;
  private final static int BYTE_NANOS3 = 9;
  private final static int BYTE_NANOS4 = 10;

  /**
   * Fixed zone for plain TIMESTAMP values, so their stored fields are read and printed with no
   * offset applied.
   */
  private TimeZone UTC = TimeZone.getTimeZone("UTC");

  private OraLocaleInfo localeInfo = null;

  /**
   * Zone in which TIMESTAMPLTZ bytes are stored; it is null when no zone was given, and
   * TIMESTAMPLTZ formatting then throws.
   */
  private java.util.TimeZone dbTimeZone;
  
  /**
   * Convenience ctor that simply ignores time zone (will not be able to convert TIMESTAMPLTZ values)
   */
  public OraTIMESTAMPFormat(String pattern, OraLocaleInfo localeInfo) throws ParseException {
    this(pattern, localeInfo, null);
  }

  /**
   * Ctor for TIMESTAMPs with an optional DB time zone, needed for TIMESTAMPLTZ values.
   */
  public OraTIMESTAMPFormat(String pattern, OraLocaleInfo localeInfo, java.lang.String dbTZ) throws ParseException {
    super(pattern, localeInfo);
    this.localeInfo = localeInfo;
    // localeInfo is set only after the super constructor returns, and applyPattern does nothing
    // while it is null, so this call is the one that rewrites the pattern.
    applyPattern(pattern);
    if (dbTZ != null) {
      // An offset such as +05:00 becomes the ID GMT+05:00; anything else is taken as a zone name.
      if ((dbTZ.charAt(0) == '+') || (dbTZ.charAt(0) == '-')) {
        dbTimeZone = java.util.TimeZone.getTimeZone("GMT" + dbTZ);
        if (dbTimeZone == null) {
          throw new ParseException("Unrecognized DB time zone (" + dbTZ + ")", 0);          
        }
      } else {
        dbTimeZone = java.util.TimeZone.getTimeZone(dbTZ);
        // TimeZone.getTimeZone returns GMT for an ID it does not know, so a GMT result for any
        // input other than GMT itself is treated as unrecognized.
        if (dbTimeZone == null
            || (dbTimeZone.getID().equals("GMT") && !dbTZ.equalsIgnoreCase("GMT"))) {
          throw new ParseException("Unrecognized DB time zone (" + dbTZ + ")", 0);          
        }      
      }
    } else {
      dbTimeZone = null;
    }
  }

  public void applyPattern(String pattern) throws ParseException {
    // With no locale info, nothing is rewritten and nothing is applied.
    if (localeInfo != null) {
      boolean shrink = false;
      String uc = pattern.toUpperCase(Locale.US);
      // Marker for characters to delete. Characters are overwritten rather than deleted so that
      // positions in pat stay aligned with uc while the loops search.
      final char SPECIAL_CHAR_TOKEN = (char) 0xffff;
      StringBuffer pat = new StringBuffer(pattern);
      int pos = -1;
      // Replace 'X' with decimal character
      while ((pos = uc.indexOf("X", pos + 1)) >= 0) {
        if (pos > 0 && uc.charAt(pos - 1) == 'F') {
          // This is "FX"
          continue;
        }
        int i = -1;
        int cnt = 0;
        // Counts the quotes before pos; an odd count means pos lies inside a quoted literal, so it
        // is left alone. The same test guards the loops below.
        while (((i = uc.indexOf('"', i + 1)) < pos) && (i != -1)) {
          cnt++;
        }
        if ((cnt % 2) != 0) {
          continue;
        }
        pat.setCharAt(pos, localeInfo.getOraTerritory().getDecimalCharacter()
            .charAt(0));
      }
      // Replace out of "SP" occurrences with SPECIAL_CHAR_TOKEN
      pos = -1;
      // SP and TH suffix elements outside quotes are marked for removal, and shrink is set so the
      // markers are stripped at the end.
      while ((pos = uc.indexOf("SP", pos + 1)) >= 0) {
        int i = -1;
        int cnt = 0;
        while (((i = uc.indexOf('"', i + 1)) < pos) && (i != -1)) {
          cnt++;
        }
        if ((cnt % 2) != 0) {
          continue;
        }
        pat.setCharAt(pos, SPECIAL_CHAR_TOKEN);
        pat.setCharAt(pos + 1, SPECIAL_CHAR_TOKEN);
        shrink = true;
      }
      // Replace out of "TH" occurrences with SPECIAL_CHAR_TOKEN
      pos = -1;
      while ((pos = uc.indexOf("TH", pos + 1)) >= 0) {
        // The TH at the end of MONTH belongs to that element and is not a suffix.
        if (pos > 2 && uc.substring(pos - 3, pos + 2).equals("MONTH")) {
          continue;
        }
        int i = -1;
        int cnt = 0;
        while (((i = uc.indexOf('"', i + 1)) < pos) && (i != -1)) {
          cnt++;
        }
        if ((cnt % 2) != 0) {
          continue;
        }
        pat.setCharAt(pos, SPECIAL_CHAR_TOKEN);
        pat.setCharAt(pos + 1, SPECIAL_CHAR_TOKEN);
        shrink = true;
      }
      // TZR, TZD, TZH, TZM are not allowed outside quotes
      pos = -1;
      // Stopping at length minus 3 keeps charAt(pos + 2) in range; a TZ found in the last two
      // characters ends the loop.
      while ((pos = uc.indexOf("TZ", pos + 1)) >= 0
          && pos <= uc.length() - 3) {
        char c;
        if ((c = uc.charAt(pos + 2)) != 'R' && c != 'D' && c != 'H'
            && c != 'M') {
          continue;
        }
        int i = -1;
        int cnt = 0;
        while (((i = uc.indexOf('"', i + 1)) < pos) && (i != -1)) {
          cnt++;
        }
        if ((cnt % 2) != 0) {
          continue;
        }
        // Any unquoted TZR, TZD, TZH or TZM fails with the position of its TZ.
        throw new ParseException(
            "Time zone related format elements not allowed in TIMESTAMP formatting",
            pos);
      }
      super.applyPattern(shrink ? pat.toString().replace(
          "\uffff", "") : pat.toString());
    }
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    // Equal when the other object is also an OraTIMESTAMPFormat and the superclass considers the
    // two equal.
    if (((object instanceof OraTIMESTAMPFormat))
        && (super.equals(object))) {
      return true;
    }

    return false;
  }

  public String format(TIMESTAMP date) {
    return format(date, new StringBuffer(), new FieldPosition(
        1000)).toString();
  }

  public StringBuffer format(TIMESTAMP date, StringBuffer toAppendTo,
      FieldPosition pos) {
    byte bytes[] = date.shareBytes();

    // Only the 7-byte form without fractions and the 11-byte form with nanoseconds are accepted.
    if ((bytes.length != SIZE_TIMESTAMP_NOFRAC)
        && (bytes.length != SIZE_TIMESTAMP)) {
      throw new IllegalArgumentException(
          "TIMESTAMP to be formatted is of wrong length");
    }
    // Works on a clone, so setting fields and the UTC zone does not disturb the inherited
    // calendar's fields.
    Calendar cal = (Calendar) calendar.clone();
    cal.clear();
    cal.setTimeZone(UTC);
    // The year is stored as century and year-of-century, each offset by 100: (century byte - 100)
    // * 100 + (year byte - 100).
    int year = ((bytes[BYTE_YEAR1] & 0xFF) - 100) * 100
        + ((bytes[BYTE_YEAR2] & 0xFF) - 100);
    cal.set(Calendar.YEAR, year);
    // Month bytes are 1-based while Calendar months are 0-based. Hour, minute and second bytes are
    // stored plus one, so an hour byte of 15 means hour 14.
    cal.set(Calendar.MONTH, bytes[BYTE_MONTH] - 1);
    cal.set(Calendar.DAY_OF_MONTH, bytes[BYTE_DAY]);
    cal.set(Calendar.HOUR_OF_DAY, bytes[BYTE_HOUR] - 1);
    cal.set(Calendar.MINUTE, bytes[BYTE_MINUTE] - 1);
    cal.set(Calendar.SECOND, bytes[BYTE_SECOND] - 1);
    cal.set(Calendar.MILLISECOND, 0);
    int nanos = 0;
    if (bytes.length == SIZE_TIMESTAMP) {
      // The four nanosecond bytes form a big-endian int; for example, 0x00 0x07 0xA1 0x20 gives
      // 500000.
      nanos = ((bytes[BYTE_NANOS1] & 0xff) << 24)
          + ((bytes[BYTE_NANOS2] & 0xff) << 16)
          + ((bytes[BYTE_NANOS3] & 0xff) << 8)
          + (bytes[BYTE_NANOS4] & 0xff);
    }
    Timestamp ts = new Timestamp(cal.getTimeInMillis());
    // setNanos replaces the whole fractional second, which is why milliseconds were set to 0.
    ts.setNanos(nanos);
    // The inherited formatter also prints in UTC, so the printed fields equal the stored ones.
    calendar.setTimeZone(UTC);
    return super.format(ts, toAppendTo, pos);
  }

  public String format(TIMESTAMPLTZ date, java.util.TimeZone sessionTimeZone) {
    return format(date, new StringBuffer(), new FieldPosition(
        1000), sessionTimeZone).toString();
  }

  /**
   * This one assumes that you have timestamp in DB TZ
   */
  public StringBuffer format(TIMESTAMPLTZ date, StringBuffer toAppendTo,
      FieldPosition pos, java.util.TimeZone sessionTimeZone) {
    byte bytes[] = date.shareBytes();

    if ((bytes.length != SIZE_TIMESTAMP_NOFRAC)
        && (bytes.length != SIZE_TIMESTAMP)) {
      throw new IllegalArgumentException(
          "TIMESTAMPLTZ to be formatted is of wrong length");
    }
    Calendar cal = (Calendar) calendar.clone();
    cal.clear();
    // TIMESTAMPLTZ needs the DB zone given to the constructor.
    if (dbTimeZone == null) {
      throw new IllegalArgumentException("Internal error: DB time zone not set");
    } else {
      // The stored fields are read as DB-zone wall time.
      cal.setTimeZone(dbTimeZone);
    }
    int year = ((bytes[BYTE_YEAR1] & 0xFF) - 100) * 100
        + ((bytes[BYTE_YEAR2] & 0xFF) - 100);
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, bytes[BYTE_MONTH] - 1);
    cal.set(Calendar.DAY_OF_MONTH, bytes[BYTE_DAY]);
    cal.set(Calendar.HOUR_OF_DAY, bytes[BYTE_HOUR] - 1);
    cal.set(Calendar.MINUTE, bytes[BYTE_MINUTE] - 1);
    cal.set(Calendar.SECOND, bytes[BYTE_SECOND] - 1);
    cal.set(Calendar.MILLISECOND, 0);
    int nanos = 0;
    if (bytes.length == SIZE_TIMESTAMP) {
      nanos = ((bytes[BYTE_NANOS1] & 0xff) << 24)
          + ((bytes[BYTE_NANOS2] & 0xff) << 16)
          + ((bytes[BYTE_NANOS3] & 0xff) << 8)
          + (bytes[BYTE_NANOS4] & 0xff);
    }
    Timestamp ts = new Timestamp(cal.getTimeInMillis());
    ts.setNanos(nanos);
    // Printing in the session zone converts that instant from DB time to session time. For
    // example, hour 10 in a DB zone of GMT+00:00 prints as hour 12 for a session at GMT+02:00.
    calendar.setTimeZone(sessionTimeZone);
    return super.format(ts, toAppendTo, pos);
  }

  public TIMESTAMP parseTIMESTAMP(String text, ParsePosition pos) {

    // Force this formatter to get results in UTC
    // This way the final result is already expressed in UTC.
    calendar.setTimeZone(UTC);
    // Formatting calls leave the inherited calendar in other zones, so both its zone and its
    // instant are reset before each parse.
    calendar.setTimeInMillis(new Date().getTime());
    // parse the date
    Date date = super.parse(text, pos);
    // An unparseable string gives null rather than an exception.
    if (date == null) {
      return null;
    }
    long time = date.getTime();
    // for nanos we are using nanoseconds not millis
    int nanos = (date instanceof Timestamp) ? ((Timestamp) date)
        .getNanos() : 0;
    // Any nonzero fraction selects the 11-byte form; a whole-second value is encoded in 7 bytes.
    byte[] bytes = (nanos > 0) ? new byte[SIZE_TIMESTAMP]
        : new byte[SIZE_TIMESTAMP_NOFRAC];
    // Find moment in Calendar with complete info (especially year)
    Calendar cal = Calendar.getInstance(UTC, Locale.US);
    // Reads the fields back in UTC, matching how format decodes them.
    cal.setTimeInMillis(time);
    int year = cal.get(Calendar.YEAR);
    // Reverses the decoding in format: each field gets the same +100 or +1 offset, so hour 14 is
    // stored as 15.
    bytes[BYTE_YEAR1] = (byte) (year / 100 + 100);
    bytes[BYTE_YEAR2] = (byte) (year % 100 + 100);
    bytes[BYTE_MONTH] = (byte) (cal.get(Calendar.MONTH) + 1);
    bytes[BYTE_DAY] = (byte) cal.get(Calendar.DAY_OF_MONTH);
    bytes[BYTE_HOUR] = (byte) (cal.get(Calendar.HOUR_OF_DAY) + 1);
    bytes[BYTE_MINUTE] = (byte) (cal.get(Calendar.MINUTE) + 1);
    bytes[BYTE_SECOND] = (byte) (cal.get(Calendar.SECOND) + 1);
    if (nanos > 0) {
      bytes[BYTE_NANOS1] = (byte) ((nanos >> 24) & 0xff);
      bytes[BYTE_NANOS2] = (byte) ((nanos >> 16) & 0xff);
      bytes[BYTE_NANOS3] = (byte) ((nanos >> 8) & 0xff);
      bytes[BYTE_NANOS4] = (byte) (nanos & 0xff);
    }
    // create a TIMESTAMP from the raw bytes
    return new TIMESTAMP(bytes);
  }

  public TIMESTAMPLTZ parseTIMESTAMPLTZ(String text, ParsePosition pos) {
    // Force this formatter to current time zone
    calendar.setTimeZone(TimeZone.getDefault());
    // Parses in the JVM default zone; the instant is then re-expressed in the DB zone below,
    // because TIMESTAMPLTZ bytes hold DB-zone time.
    calendar.setTimeInMillis(new Date().getTime());
    // parse the date
    Date date = super.parse(text, pos);
    if (date == null) {
      return null;
    }
    long time = date.getTime();
    // for nanos we are using nanoseconds not millis
    int nanos = (date instanceof Timestamp) ? ((Timestamp) date)
        .getNanos() : 0;
    byte[] bytes = (nanos > 0) ? new byte[SIZE_TIMESTAMP]
        : new byte[SIZE_TIMESTAMP_NOFRAC];
    // Find moment in Calendar with complete info (especially year)
    Calendar cal = Calendar.getInstance(dbTimeZone, Locale.US);
    // A Calendar in dbTimeZone yields the DB wall-clock fields of the parsed instant.
    cal.setTimeInMillis(time);
    int year = cal.get(Calendar.YEAR);
    bytes[BYTE_YEAR1] = (byte) (year / 100 + 100);
    bytes[BYTE_YEAR2] = (byte) (year % 100 + 100);
    bytes[BYTE_MONTH] = (byte) (cal.get(Calendar.MONTH) + 1);
    bytes[BYTE_DAY] = (byte) cal.get(Calendar.DAY_OF_MONTH);
    bytes[BYTE_HOUR] = (byte) (cal.get(Calendar.HOUR_OF_DAY) + 1);
    bytes[BYTE_MINUTE] = (byte) (cal.get(Calendar.MINUTE) + 1);
    bytes[BYTE_SECOND] = (byte) (cal.get(Calendar.SECOND) + 1);
    if (nanos > 0) {
      bytes[BYTE_NANOS1] = (byte) ((nanos >> 24) & 0xff);
      bytes[BYTE_NANOS2] = (byte) ((nanos >> 16) & 0xff);
      bytes[BYTE_NANOS3] = (byte) ((nanos >> 8) & 0xff);
      bytes[BYTE_NANOS4] = (byte) (nanos & 0xff);
    }
    // create a TIMESTAMPLTZ from the raw bytes
    return new TIMESTAMPLTZ(bytes);
  }

}
