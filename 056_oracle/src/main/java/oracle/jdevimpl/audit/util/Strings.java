package oracle.jdevimpl.audit.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * String utilities used by the audit user interface and reports.
 */
public class Strings {
  private Strings() {
  }

  /**
   * Formats a message pattern with arguments.
   * @param pattern a {@link MessageFormat} pattern
   * @param arguments the arguments to substitute
   * @return the formatted string
   */
  public static String toString(String pattern, Object[] arguments) {
    return MessageFormat.format(pattern, arguments);
  }

  /**
   * Gets a string of <code>count</code> copies of a character.
   */
  public static String fill(char c, int count) {
    if (count <= 0) {
      return "";
    }
    char[] chars = new char[count];
    java.util.Arrays.fill(chars, c);
    return new String(chars);
  }

  /**
   * Gets the part of a string following the last occurrence of a separator character,
   * or the whole string if it does not hold the separator.
   */
  public static String lastToken(String string, char separator) {
    return string.substring(string.lastIndexOf(separator) + 1);
  }

  /**
   * Gets the part of a string following the last occurrence of a separator string,
   * or the whole string if it does not hold the separator.
   */
  public static String lastToken(String string, String separator) {
    int index = string.lastIndexOf(separator);
    return index < 0 ? string : string.substring(index + separator.length());
  }

  /**
   * Splits a string at a separator character, dropping empty tokens.
   */
  public static List tokens(String string, char separator) {
    List tokens = new ArrayList();
    int start = 0;
    int length = string.length();
    for (int i = 0; i <= length; i++) {
      if (i == length || string.charAt(i) == separator) {
        if (i > start) {
          tokens.add(string.substring(start, i));
        }
        start = i + 1;
      }
    }
    return tokens;
  }

  /**
   * Removes leading and trailing occurrences of a character.
   */
  public static String trim(String string, char c) {
    int start = 0;
    int end = string.length();
    while (start < end && string.charAt(start) == c) {
      start++;
    }
    while (end > start && string.charAt(end - 1) == c) {
      end--;
    }
    return string.substring(start, end);
  }

  /**
   * Removes every occurrence of a substring.
   */
  public static String remove(String string, String part) {
    if (part.length() == 0) {
      return string;
    }
    StringBuffer buffer = new StringBuffer(string.length());
    int start = 0;
    int index;
    while ((index = string.indexOf(part, start)) >= 0) {
      buffer.append(string, start, index);
      start = index + part.length();
    }
    buffer.append(string.substring(start));
    return buffer.toString();
  }

  /**
   * Removes a prefix, if the string starts with it.
   */
  public static String removePrefix(String string, String prefix) {
    return string.startsWith(prefix) ? string.substring(prefix.length()) : string;
  }

  /**
   * Removes a suffix, if the string ends with it.
   */
  public static String removeSuffix(String string, String suffix) {
    return string.endsWith(suffix) ? string.substring(0, string.length() - suffix.length()) : string;
  }

  /**
   * Turns a Java identifier such as <code>maxLineLength</code> into a label such as
   * <code>Max Line Length</code>: capitalizes every word and separates the words with spaces.
   */
  public static String capitalizeAndSeparateAll(String name) {
    StringBuffer buffer = new StringBuffer(name.length() + 8);
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '_' || c == '-') {
        c = ' ';
      }
      boolean wordStart = i == 0 || buffer.charAt(buffer.length() - 1) == ' ';
      if (!wordStart && Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
        buffer.append(' ');
        wordStart = true;
      }
      buffer.append(wordStart ? Character.toUpperCase(c) : c);
    }
    return buffer.toString();
  }

  /**
   * Escapes the characters that are special in HTML.
   */
  public static String htmlEscaped(String string) {
    StringBuffer buffer = new StringBuffer(string.length() + 16);
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      switch (c) {
        case '<':
          buffer.append("&lt;");
          break;
        case '>':
          buffer.append("&gt;");
          break;
        case '&':
          buffer.append("&amp;");
          break;
        case '"':
          buffer.append("&quot;");
          break;
        default:
          buffer.append(c);
      }
    }
    return buffer.toString();
  }
}
