/*
 * With no arguments, lists every System property sorted by key. Otherwise it treats each argument
 * as key=value, sets that property through ClassLoadEnvironment and reports the new value along
 * with any previous one.
 */
package oracle.classloader.query;

import java.util.Arrays;
import java.util.Properties;

import oracle.classloader.util.ClassLoadEnvironment;

/**
 Lists or sets System properties.
 */
public class SystemProperties extends ReportQuery
{
  // Overrides ReportQuery -------------------------------------------------

  public String getDescription()
  {
    return "List or set System properties." +
           EOL +
           EOL +
           "Args: [<key>=<value>]" + EOL +
           EOL +
           "Lists the current values if no key=value pairs are specified.";
  }

  public void createQueryReport(String[] args)
  throws Exception
  {
    if (args.length == 0)
    {
      appendProperties();
    }
    else
    {
        for (int i = 0; i < args.length; i++)
        {
          setProperty(args[i]);
        }
      }
  }

  // Internal Methods ------------------------------------------------------

  private void setProperty(String pair)
  {
    int index = pair.indexOf('=');

    // index <= 0 rejects both a missing '=' (indexOf gives -1) and an empty key ("=x" gives 0).
    // The bad argument is reported and the remaining arguments are still processed.
    if (index <= 0)
    {
      appendln("Invalid argument: " + pair);
    }
    else
    {
      String key = pair.substring(0, index);
      // The value is everything after the first '=', so "a=b=c" sets key "a" to "b=c" and "a="
      // sets it to an empty string.
      String value = pair.substring(index + 1);
      Object oldValue = ClassLoadEnvironment.setSystemProperty(key, value);

      append("System property '");
      append(key);
      append("' set to '");
      append(value);
      append("'");
      if (oldValue != null)
      {
        append(" (original value: '");
        append(oldValue);
        append("')");
      }
      appendln();
    }
  }

  private void appendProperties()
  {
    Properties props = System.getProperties();
    // The keys are copied into an array and sorted, so the listing is in key order rather than
    // hash-table order.
    Object[] keys = props.keySet().toArray();

    Arrays.sort(keys);

    appendln("System properties: ");
    appendln();
for (int i = 0; i < keys.length; i++)
    {
      Object key = keys[i];
      Object value = props.get(key);

      indentLineNumber(i + 1);
      append(key);
      append(" = ");
      appendln(value);
    }
    appendln();
  }
}
