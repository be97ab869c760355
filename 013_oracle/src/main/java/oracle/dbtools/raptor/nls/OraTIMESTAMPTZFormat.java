/*
 * Converts between Oracle TIMESTAMPTZ values and text using Oracle-style date patterns. Before a
 * pattern reaches the parent formatter, any unquoted X becomes the territory decimal character and
 * any unquoted SP or TH suffix is dropped. Formatting decodes the 13 raw bytes into a UTC
 * Timestamp, points the inherited calendar at the stored region or offset zone, and lets the
 * parent render it. Parsing runs the other way and encodes the caller's zone. Both methods reset
 * the inherited calendar's zone, so each call overrides what the previous call left.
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
import oracle.sql.TIMESTAMPTZ;
import oracle.sql.ZONEIDMAP;

/**
 * class to format TIMESTAMPTZ
 * 
 */
public class OraTIMESTAMPTZFormat extends OraSimpleDateFormat {
  /**
   * size of time stamp
   */
  private static final int SIZE_TIMESTAMPTZ = 13;
  /**
   * Index of positions
   */
  private static final int BYTE_YEAR1 = 0;
  /**
   * As read and written below, bytes 0 and 1 hold the century and the year of century, each plus
   * 100. Bytes 2 to 6 hold the month, day, hour, minute and second, with the last three stored one
   * higher. Bytes 7 to 10 hold a big-endian nanosecond count, and bytes 11 and 12 hold the zone.
   */
  private static final int BYTE_YEAR2 = 1;
  private static final int BYTE_MONTH = 2;
  private static final int BYTE_DAY = 3;
  private static final int BYTE_HOUR = 4;
  private static final int BYTE_MINUTE = 5;
  private static final int BYTE_SECOND = 6;
  private static final int BYTE_NANOS1 = 7;
  private static final int BYTE_NANOS2 = 8;
  private static final int BYTE_NANOS3 = 9;
  private static final int BYTE_NANOS4 = 10;
  private static final int BYTE_TIMEZONE1 = 11;
  private static final int BYTE_TIMEZONE2 = 12;

  /**
   * When the top bit of the first zone byte is set, the two zone bytes carry a region id instead
   * of an hour and minute offset.
   */
  private static final int REGIONIDBIT = 0x80;
  /**
   * Offset parts are stored with these biases so negative offsets stay positive: -05:30 is stored
   * as 15 and 30.
   */
  private static final byte OFFSET_HOUR = 20;
  private static final byte OFFSET_MINUTE = 60;

  private static final String[] digit = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

  private TimeZone UTC;

  private OraLocaleInfo localeInfo = null;

  /**
   * The override below does nothing while localeInfo is null, so the pattern is applied again here
   * once the field is set.
   */
  public OraTIMESTAMPTZFormat(String pattern, OraLocaleInfo localeInfo) throws ParseException {
    super(pattern, localeInfo);
    this.UTC = TimeZone.getTimeZone("UTC");
    this.localeInfo = localeInfo;
    applyPattern(pattern);
  }

  @Override
  public void applyPattern(String pattern) throws ParseException {
    if (localeInfo != null) {
      boolean shrink = false; // indicates whether the TH/SP pattern will shrink
      String uc = pattern.toUpperCase(Locale.US);
      // Searches run on the upper-cased copy while edits go into pat. Characters are overwritten
      // in place, never removed, so positions found in uc stay valid in pat until the final strip.
      StringBuffer pat = new StringBuffer(pattern);

      // replace non-quoted X with the decimal character
      int pos = -1;
      while ((pos = uc.indexOf("X", pos + 1)) >= 0) {
        // An X directly after F, as in FX, is not replaced.
        if (pos > 0 && uc.charAt(pos - 1) == 'F') {
          continue;
        }
        // An even count of double quotes before a match means it lies outside any quoted literal.
        // In DD"X"X the first X has one quote before it and stays, while the second has two and is
        // replaced.
        int i = -1, cnt = 0;
        while ((i = uc.indexOf('\"', i + 1)) < pos && i != -1) { // find the
                                                                 // number of quotation mark before this X
          cnt++;
        }

        if ((cnt % 2) == 0) { // This is not a quoted character.
          pat.setCharAt(pos, localeInfo.getOraTerritory().getDecimalCharacter().charAt(0));
        }
      }

      // Mark the patterns that have TH or SP for removal so SDF skips them
      pos = -1;
      while ((pos = uc.indexOf("SP", pos + 1)) >= 0) {
        int i = -1, cnt = 0;
        while ((i = uc.indexOf('\"', i + 1)) < pos && i != -1) { // find the
                                                                 // number of quotation mark before this SP
          cnt++;
        }

        if ((cnt % 2) == 0) { // This is not a quoted characters.
          // Both letters are set to U+FFFF as removal markers and deleted in one pass at the end.
          pat.setCharAt(pos, (char) 0xFFFF);
          pat.setCharAt(pos + 1, (char) 0xFFFF);
          shrink = true;
        }
      }

      pos = -1; // Initialize the pointer
      while ((pos = uc.indexOf("TH", pos + 1)) >= 0) {
        // TH or TH inside a MONTH
        if (pos > 2) {
          // TH inside a month
          if (uc.substring(pos - 3, pos + 2).equals("MONTH")) {
            continue;
          }
        }
        // TH to fix is not inside Double quotation
        int i = -1, cnt = 0;
        while ((i = uc.indexOf('\"', i + 1)) < pos && i != -1) { // find the
                                                                 // number of quotation mark before this TH
          cnt++;
        }

        if ((cnt % 2) == 0) { // This is not a quoted characters.
          pat.setCharAt(pos, (char) 0xFFFF);
          pat.setCharAt(pos + 1, (char) 0xFFFF);
          shrink = true;
        }
      }

      // When localeInfo is null the parent is never given the pattern here.
      super.applyPattern(shrink ? pat.toString().replace("\uffff", "") : pat.toString());
    }
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    } else if ((object instanceof OraTIMESTAMPTZFormat) && super.equals(object)) {
      return true;
    } else {
      return false;
    }
  }

  public String format(TIMESTAMPTZ date) {
    return format(date, new StringBuffer(), new FieldPosition(1000)).toString();
  }

  public StringBuffer format(TIMESTAMPTZ date, StringBuffer toAppendTo, FieldPosition pos) {
    // Only the exact 13-byte encoding is accepted, and a wrong length fails before any calendar
    // state changes.
    byte[] bytes = date.shareBytes();
    if (bytes.length != SIZE_TIMESTAMPTZ) {
      throw new IllegalArgumentException("TIMESTAMPTZ to be formatted is of wrong length");
    }

    // decode Oracle DATE
    Calendar cal = (Calendar)calendar.clone();
    cal.clear();
    cal.setTimeZone(UTC);

    // The bytes are read unsigned: 120 and 124 give (20 * 100) + 24 = 2024. The month goes from
    // 1-based to Calendar's 0-based, and the excess-one time fields are lowered by one.
    int year = (((bytes[BYTE_YEAR1] & 0xFF) - 100) * 100) + ((bytes[BYTE_YEAR2] & 0xFF) - 100);
    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, bytes[BYTE_MONTH] - 1);
    cal.set(Calendar.DAY_OF_MONTH, bytes[BYTE_DAY]);
    cal.set(Calendar.HOUR_OF_DAY, bytes[BYTE_HOUR] - 1);
    cal.set(Calendar.MINUTE, bytes[BYTE_MINUTE] - 1);
    cal.set(Calendar.SECOND, bytes[BYTE_SECOND] - 1);
    cal.set(Calendar.MILLISECOND, 0); // this will be set in nanoseconds
    String tzID = getTimeZoneID(bytes);

    // extract fractional seconds
    int nanos = ((bytes[BYTE_NANOS1] & 0xFF) << 24) + ((bytes[BYTE_NANOS2] & 0xFF) << 16)
        + ((bytes[BYTE_NANOS3] & 0xFF) << 8) + (bytes[BYTE_NANOS4] & 0xFF);

    // setNanos replaces the whole sub-second part of the instant, which is why MILLISECOND was
    // zeroed.
    Timestamp ts = new Timestamp(cal.getTimeInMillis());
    ts.setNanos(nanos);
    // The parent then renders the UTC instant as local time in the stored zone, or in UTC when no
    // id was found.
    calendar.setTimeZone(((tzID == null) ? UTC : TimeZone.getTimeZone(tzID)));
    StringBuffer result = super.format(ts, toAppendTo, pos);
    // An offset zone prints as, for example, GMT+05:30. The checks require sign, two digits, colon
    // and two digits after GMT, and then only the three letters are deleted, leaving +05:30.
    int indexGMT = result.indexOf("GMT");

    // drop the "GMT" prefix in front of a +HH:MM / -HH:MM offset
    if (indexGMT >= 0 && (result.length() - indexGMT >= 9) && (result.charAt(indexGMT + 3) == '+' || result.charAt(indexGMT + 3) == '-')
        && (result.charAt(indexGMT + 4) >= '0' && result.charAt(indexGMT + 4) <= '9')
        && (result.charAt(indexGMT + 5) >= '0' && result.charAt(indexGMT + 5) <= '9') && result.charAt(indexGMT + 6) == ':'
        && (result.charAt(indexGMT + 7) >= '0' && result.charAt(indexGMT + 7) <= '9')
        && (result.charAt(indexGMT + 8) >= '0' && result.charAt(indexGMT + 8) <= '9'))
      result.delete(indexGMT, indexGMT + 3);

    return result;
  }

  public TIMESTAMPTZ parseTIMESTAMPTZ(String text, ParsePosition pos, TimeZone tz) {
    byte[] bytes = new byte[SIZE_TIMESTAMPTZ];
    // Parsing starts from the default zone and the current time instead of the zone left by an
    // earlier format call.
    calendar.setTimeZone(TimeZone.getDefault());
    calendar.setTimeInMillis(new Date().getTime());
    Date date = super.parse(text, pos);
    if (date == null) {
      return null;
    }
    long time = date.getTime();
    int nanos;
    // Only a Timestamp result carries nanoseconds; any other Date gets zero.
    if (date instanceof Timestamp) {
      nanos = ((Timestamp)date).getNanos();
    } else {
      nanos = 0;
    }

    // Fields are encoded in UTC as the inverse of format, so 2024 becomes 120 and 124.
    Calendar cal = Calendar.getInstance(UTC, Locale.US);
    cal.setTimeInMillis(time);
    int year = cal.get(Calendar.YEAR);
    bytes[BYTE_YEAR1] = (byte)((year / 100) + 100);
    bytes[BYTE_YEAR2] = (byte)((year % 100) + 100);
    bytes[BYTE_MONTH] = (byte)(cal.get(Calendar.MONTH) + 1);
    bytes[BYTE_DAY] = (byte)cal.get(Calendar.DATE);
    bytes[BYTE_HOUR] = (byte)(cal.get(Calendar.HOUR_OF_DAY) + 1);
    bytes[BYTE_MINUTE] = (byte)(cal.get(Calendar.MINUTE) + 1);
    bytes[BYTE_SECOND] = (byte)(cal.get(Calendar.SECOND) + 1);
    bytes[BYTE_NANOS1] = (byte)((nanos >> 24) & 0xFF);
    bytes[BYTE_NANOS2] = (byte)((nanos >> 16) & 0xFF);
    bytes[BYTE_NANOS3] = (byte)((nanos >> 8) & 0xFF);
    bytes[BYTE_NANOS4] = (byte)(nanos & 0xFF);
    if (tz == null) {
      tz = TimeZone.getDefault();
    }

    // A zone id known to ZONEIDMAP is stored as a region. Its high 7 bits go under the flag bit
    // and its low 6 bits go into the top of the second byte, so id 300 gives 0x84 and 176.
    int regID = ZONEIDMAP.getID(tz.getID());
    if (regID > 0) {
      bytes[BYTE_TIMEZONE1] = (byte)(REGIONIDBIT | ((regID & 0x1FC0) >> 6));
      bytes[BYTE_TIMEZONE2] = (byte)((regID & 0x003F) << 2);
    } else {
      // use time zone offset (i.e GMT+XX:XX)
      int offset = tz.getOffset(time) / 60000;
      // Otherwise the offset in force at the parsed instant, in minutes, is stored with the
      // biases. For -330, integer division gives -5 + 20 = 15 and -30 + 60 = 30.
      bytes[BYTE_TIMEZONE1] = (byte)((offset / 60) + OFFSET_HOUR);
      bytes[BYTE_TIMEZONE2] = (byte)((offset % 60) + OFFSET_MINUTE);
    }
    return new TIMESTAMPTZ(bytes);
  }

  private String getTimeZoneID(byte[] bytes) {
    // A null result here makes format fall back to UTC.
    if (bytes.length < SIZE_TIMESTAMPTZ) {
      return null;
    }

    /*
     * If regionidbit on bit 1(most significant bit) is set then it is region id
     */
    if ((bytes[BYTE_TIMEZONE1] & 0x80) != 0) {
      // This reverses the packing in parseTIMESTAMPTZ: 0x84 and 176 give (4 << 6) + 44 = 300.
      int regID = ((bytes[BYTE_TIMEZONE1] & 0x7F) << 6) + ((bytes[BYTE_TIMEZONE2] & 0xFC) >> 2);
      return ZONEIDMAP.getRegion(regID);
    }

    int hours = bytes[BYTE_TIMEZONE1] - OFFSET_HOUR;
    int minutes = bytes[BYTE_TIMEZONE2] - OFFSET_MINUTE;
    // If either part is negative the whole offset is negative, and both are negated so the digits
    // print without signs, turning 15 and 30 into GMT-05:30.
    boolean negative = hours < 0 || minutes < 0;

    if (negative) {
      hours = -hours;
      minutes = -minutes;
    }

    return "GMT" + (negative ? "-" : "+") + digit[hours / 10] + digit[hours % 10] + ":" + digit[minutes / 10] + digit[minutes % 10];
  }
}
