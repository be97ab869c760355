// Stand-in for the globalization library (oracle.i18n): dates formatted and parsed by an Oracle
// datetime format model (DD-MON-RR HH24:MI:SS, DD.MM.YYYY ...).
package oracle.i18n.text;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import oracle.i18n.util.OraLocaleInfo;

/**
 * Formats and parses by an Oracle format model. Elements: YYYY YYY YY Y RRRR RR, MM MON MONTH,
 * DDD DD D DY DAY, HH HH12 HH24, MI, SSSSS SS, FF and FF1-FF9, AM PM A.M. P.M., TZR TZD TZH TZM;
 * FM and FX are accepted and ignored; "text" and punctuation stand for themselves. Names (MON, DAY,
 * AM) come in the locale's language, in the case the element is written in (MON: JAN, Mon: Jan).
 * Fields are taken in the time zone of the inherited calendar. Parsing gives a java.sql.Timestamp.
 */
public class OraSimpleDateFormat extends DateFormat
{
  private static final String[] ELEMENTS = { "YYYY", "RRRR", "YYY", "YY", "RR", "Y", "MONTH", "MON", "MM", "DDD", "DD", "DAY",
                                             "DY", "D", "HH24", "HH12", "HH", "MI", "SSSSS", "SS", "FF9", "FF8", "FF7", "FF6",
                                             "FF5", "FF4", "FF3", "FF2", "FF1", "FF", "A.M.", "P.M.", "AM", "PM", "TZR", "TZD",
                                             "TZH", "TZM", "FM", "FX" };

  private String m_pattern;

  /** The elements of the pattern: each an element name, or a literal starting with a quote. */
  private List<String> m_tokens;

  /** The case each element was written in: 'U' upper, 'L' lower, 'I' initial capital. */
  private List<Character> m_cases;

  private DateFormatSymbols m_symbols;

  private Locale m_locale;

  /** A format of the pattern in US English. */
  public OraSimpleDateFormat(String pattern) throws ParseException
  {
    this(pattern, null);
  }

  public OraSimpleDateFormat(String pattern, OraLocaleInfo localeInfo) throws ParseException
  {
    Locale locale = localeInfo == null ? Locale.US : localeInfo.getLocale();
    m_locale = locale;
    calendar = Calendar.getInstance(locale);
    m_symbols = DateFormatSymbols.getInstance(locale);
    numberFormat = java.text.NumberFormat.getIntegerInstance(locale);
    applyPattern(pattern);
  }

  /** The locale the names of months, days and AM/PM come in. */
  public Locale getLocale()
  {
    return m_locale;
  }

  /** Takes a new format model; an unknown element is a ParseException at its position. */
  public void applyPattern(String pattern) throws ParseException
  {
    List<String> tokens = new ArrayList<String>();
    List<Character> cases = new ArrayList<Character>();
    String uc = pattern.toUpperCase(Locale.US);
    int i = 0;
    while (i < pattern.length())
    {
      char c = pattern.charAt(i);
      if (c == '"')
      {
        int end = pattern.indexOf('"', i + 1);
        if (end < 0)
          throw new ParseException("Unterminated literal in " + pattern, i);
        tokens.add("'" + pattern.substring(i + 1, end));
        cases.add('U');
        i = end + 1;
        continue;
      }
      if (!Character.isLetter(c))
      {
        tokens.add("'" + c);
        cases.add('U');
        i++;
        continue;
      }
      String found = null;
      for (String e : ELEMENTS)
      {
        if (uc.startsWith(e, i))
        {
          found = e;
          break;
        }
      }
      if (found == null)
        throw new ParseException("Unknown format element at " + pattern.substring(i), i);
      String written = pattern.substring(i, i + found.length());
      tokens.add(found);
      cases.add(written.equals(written.toUpperCase(Locale.US)) ? 'U'
                : written.equals(written.toLowerCase(Locale.US)) ? 'L' : 'I');
      i += found.length();
    }
    m_pattern = pattern;
    m_tokens = tokens;
    m_cases = cases;
  }

  public String toPattern()
  {
    return m_pattern;
  }

  public StringBuffer format(Date date, StringBuffer out, FieldPosition pos)
  {
    Calendar cal = (Calendar)calendar.clone();
    cal.setTime(date);
    int nanos = date instanceof Timestamp ? ((Timestamp)date).getNanos() : cal.get(Calendar.MILLISECOND) * 1000000;
    for (int t = 0; t < m_tokens.size(); t++)
    {
      String e = m_tokens.get(t);
      char kase = m_cases.get(t);
      if (e.startsWith("'"))
      {
        out.append(e.substring(1));
        continue;
      }
      int year = cal.get(Calendar.YEAR);
      int hour12 = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
      switch (e)
      {
        case "YYYY": case "RRRR": out.append(pad(year, 4)); break;
        case "YYY": out.append(pad(year % 1000, 3)); break;
        case "YY": case "RR": out.append(pad(year % 100, 2)); break;
        case "Y": out.append(year % 10); break;
        // Month and day names come out unpadded here. Without FM, Oracle's format models pad MONTH
        // and DAY with blanks to the width of the longest name.
        case "MONTH": out.append(cased(m_symbols.getMonths()[cal.get(Calendar.MONTH)], kase)); break;
        case "MON": out.append(cased(m_symbols.getShortMonths()[cal.get(Calendar.MONTH)], kase)); break;
        case "MM": out.append(pad(cal.get(Calendar.MONTH) + 1, 2)); break;
        case "DDD": out.append(pad(cal.get(Calendar.DAY_OF_YEAR), 3)); break;
        case "DD": out.append(pad(cal.get(Calendar.DAY_OF_MONTH), 2)); break;
        case "DAY": out.append(cased(m_symbols.getWeekdays()[cal.get(Calendar.DAY_OF_WEEK)], kase)); break;
        case "DY": out.append(cased(m_symbols.getShortWeekdays()[cal.get(Calendar.DAY_OF_WEEK)], kase)); break;
        case "D": out.append(cal.get(Calendar.DAY_OF_WEEK)); break;
        case "HH24": out.append(pad(cal.get(Calendar.HOUR_OF_DAY), 2)); break;
        case "HH": case "HH12": out.append(pad(hour12, 2)); break;
        case "MI": out.append(pad(cal.get(Calendar.MINUTE), 2)); break;
        case "SSSSS": out.append(pad(cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND), 5)); break;
        case "SS": out.append(pad(cal.get(Calendar.SECOND), 2)); break;
        case "AM": case "PM": out.append(cased(m_symbols.getAmPmStrings()[cal.get(Calendar.AM_PM)], kase)); break;
        case "A.M.": case "P.M.":
          String ampm = m_symbols.getAmPmStrings()[cal.get(Calendar.AM_PM)];
          out.append(cased(ampm.length() == 2 ? ampm.charAt(0) + "." + ampm.charAt(1) + "." : ampm, kase));
          break;
        case "TZR": out.append(cal.getTimeZone().getID()); break;
        case "TZD": out.append(cal.getTimeZone().getDisplayName(cal.getTimeZone().inDaylightTime(cal.getTime()), TimeZone.SHORT, Locale.US)); break;
        case "TZH":
          int off = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
          out.append(off < 0 ? '-' : '+').append(pad(Math.abs(off) / 60, 2));
          break;
        case "TZM": out.append(pad(Math.abs((cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000) % 60, 2)); break;
        // FM and FX change nothing in this stub, so numbers stay zero-padded. In Oracle's format
        // models, FM suppresses the blank padding and leading zeros, and FX demands an exact match
        // of text to model when parsing.
        case "FM": case "FX": break;
        default: // FF, FF1 .. FF9
          int digits = e.length() == 2 ? 6 : e.charAt(2) - '0';
          out.append(pad(nanos, 9).substring(0, digits));
      }
    }
    return out;
  }

  public Date parse(String text, ParsePosition pos)
  {
    Calendar cal = (Calendar)calendar.clone();
    cal.clear();
    cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
    cal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
    cal.set(Calendar.DAY_OF_MONTH, 1);
    int nanos = 0;
    int pm = -1;
    int i = pos.getIndex();
    for (String e : m_tokens)
    {
      if (e.startsWith("'"))
      {
        String lit = e.substring(1);
        if (text.regionMatches(true, i, lit, 0, lit.length()))
          i += lit.length();
        else if (lit.trim().length() == 0 || !Character.isLetterOrDigit(lit.charAt(0)))
          i = skipSeparators(text, i);
        else
          return fail(pos, i);
        continue;
      }
      // FX is skipped here as well, so parsing still accepts separators that differ from the
      // pattern and fields with fewer digits than their width.
      if (e.equals("FM") || e.equals("FX"))
        continue;
      int start = i;
      if (e.equals("MONTH") || e.equals("MON") || e.equals("DAY") || e.equals("DY") || e.startsWith("A") || e.startsWith("P"))
      {
        String[] names = e.equals("MONTH") ? m_symbols.getMonths() : e.equals("MON") ? m_symbols.getShortMonths()
                         : e.equals("DAY") ? m_symbols.getWeekdays() : e.equals("DY") ? m_symbols.getShortWeekdays()
                         : m_symbols.getAmPmStrings();
        int best = -1;
        String matched = null;
        for (int n = 0; n < names.length; n++)
        {
          String name = e.indexOf('.') > 0 && names[n].length() == 2 ? names[n].charAt(0) + "." + names[n].charAt(1) + "." : names[n];
          if (name.length() > 0 && text.regionMatches(true, i, name, 0, name.length())
              && (matched == null || name.length() > matched.length()))
          {
            best = n;
            matched = name;
          }
        }
        if (matched == null)
          return fail(pos, i);
        i += matched.length();
        if (e.startsWith("MON"))
          cal.set(Calendar.MONTH, best);
        else if (e.startsWith("A") || e.startsWith("P"))
          pm = best;
        continue;
      }
      if (e.startsWith("TZ"))
      {
        int end = i;
        while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
          end++;
        String zone = text.substring(i, end);
        if (e.equals("TZR"))
          cal.setTimeZone(TimeZone.getTimeZone(zone.matches("[+-].*") ? "GMT" + zone : zone));
        i = end;
        continue;
      }
      int width = e.startsWith("FF") ? 9 : e.equals("SSSSS") ? 5 : e.equals("YYYY") || e.equals("RRRR") ? 4
                  : e.equals("DDD") || e.equals("YYY") ? 3 : e.equals("Y") || e.equals("D") ? 1 : 2;
      while (i < text.length() && i - start < width && Character.isDigit(text.charAt(i)))
        i++;
      if (i == start)
        return fail(pos, i);
      int v = Integer.parseInt(text.substring(start, i));
      switch (e)
      {
        case "YYYY": case "RRRR": case "YYY": case "Y": cal.set(Calendar.YEAR, i - start <= 2 ? rr(v) : v); break;
        case "YY": case "RR": cal.set(Calendar.YEAR, rr(v)); break;
        case "MM": cal.set(Calendar.MONTH, v - 1); break;
        case "DDD": cal.set(Calendar.DAY_OF_YEAR, v); break;
        case "DD": cal.set(Calendar.DAY_OF_MONTH, v); break;
        case "D": break;
        case "HH24": cal.set(Calendar.HOUR_OF_DAY, v); break;
        case "HH": case "HH12": cal.set(Calendar.HOUR, v % 12); break;
        case "MI": cal.set(Calendar.MINUTE, v); break;
        case "SSSSS": cal.set(Calendar.HOUR_OF_DAY, v / 3600); cal.set(Calendar.MINUTE, v / 60 % 60); cal.set(Calendar.SECOND, v % 60); break;
        case "SS": cal.set(Calendar.SECOND, v); break;
        default: // FF: the digits are a fraction of a second
          nanos = Integer.parseInt((text.substring(start, i) + "000000000").substring(0, 9));
      }
    }
    if (pm >= 0)
      cal.set(Calendar.AM_PM, pm);
    pos.setIndex(i);
    Timestamp ts = new Timestamp(cal.getTimeInMillis());
    ts.setNanos(nanos);
    return ts;
  }

  /** A two-digit year by the RR rule: 00-49 in this century, 50-99 in the last. */
  private static int rr(int yy)
  {
    // This stub always reads 00-49 as this century and 50-99 as the last. Oracle's RR rule does
    // that only while the current year ends in 00-49. In a year ending in 50-99, Oracle reads
    // 00-49 as the next century and 50-99 as this one. For example, in 2060, RR 30 gives 2030 here
    // but 2130 in Oracle.
    int century = Calendar.getInstance().get(Calendar.YEAR) / 100 * 100;
    return yy < 50 ? century + yy : century - 100 + yy;
  }

  private static int skipSeparators(String text, int i)
  {
    while (i < text.length() && !Character.isLetterOrDigit(text.charAt(i)))
      i++;
    return i;
  }

  private static Date fail(ParsePosition pos, int i)
  {
    pos.setErrorIndex(i);
    return null;
  }

  private static String pad(int v, int width)
  {
    String s = Integer.toString(v);
    while (s.length() < width)
      s = "0" + s;
    return s;
  }

  private static String cased(String s, char kase)
  {
    if (kase == 'U')
      return s.toUpperCase();
    if (kase == 'L')
      return s.toLowerCase();
    return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
  }

  public boolean equals(Object o)
  {
    return o instanceof OraSimpleDateFormat && ((OraSimpleDateFormat)o).m_pattern.equals(m_pattern);
  }

  public int hashCode()
  {
    return m_pattern.hashCode();
  }
}
