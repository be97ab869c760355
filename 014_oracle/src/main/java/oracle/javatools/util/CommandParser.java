package oracle.javatools.util;

import java.io.File;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFactory;

/**
 * Parses command lines by a grammar defined with the define methods:
 * <ul>
 * <li>options: <code>-name</code> flags, or <code>-name value</code>
 *     (also <code>-name=value</code>) when a value type is given; an array
 *     type takes a comma-separated list;</li>
 * <li>synonyms: other names for an option (<code>-h</code> for
 *     <code>-help</code>);</li>
 * <li>one parameter: the remaining arguments, converted to its type (an
 *     array type takes all of them);</li>
 * <li>requirements: one of a set must be present; one option excludes
 *     another; a later option of a set supersedes the earlier ones.</li>
 * </ul>
 * Values are converted by the Converter for their type: String, URL (a
 * file path or URL), File, Integer and Boolean.
 */
public class CommandParser
{
  /** A command line that does not follow the grammar. */
  private static final class ParseException extends CommandException
  {
    private static final FormatBundle BUNDLE = new FormatBundle(CommandParserBundle.class);

    ParseException(String id, Object[] parameters)
    {
      super(id, parameters);
    }

    protected FormatBundle getBundle()
    {
      return BUNDLE;
    }
  }

  /** Converts argument text to a value of a type. */
  public interface Converter
  {
    Object convert(String text, Class type) throws CommandException;
  }

  // name -> value type (null for a flag)
  private final Map m_options = new LinkedHashMap();
  private final Map m_synonyms = new HashMap();
  private String m_parameterName;
  private Class m_parameterType;
  private final List m_requirements = new ArrayList();
  private final List m_absentRequirements = new ArrayList();
  private final List m_supersedings = new ArrayList();
  private final Map m_converters = new HashMap();

  public CommandParser()
  {
    Converter basic = new Converter()
    {
      public Object convert(String text, Class type) throws CommandException
      {
        if (type == String.class)
          return text;
        if (type == Integer.class)
        {
          try
          {
            return Integer.valueOf(text);
          }
          catch (NumberFormatException e)
          {
            throw new ParseException("not-a-number", new Object[] { text });
          }
        }
        if (type == Boolean.class)
          return Boolean.valueOf(text);
        if (type == File.class)
          return new File(text);
        if (type == URL.class)
        {
          URL url = text.indexOf(":/") > 1 ? URLFactory.newURL(text)
                                           : URLFactory.newFileURL(new File(text).getAbsoluteFile());
          if (url == null)
            throw new ParseException("not-a-url", new Object[] { text });
          return url;
        }
        throw new ParseException("no-converter", new Object[] { type.getName() });
      }
    };
    m_converters.put(String.class, basic);
    m_converters.put(Integer.class, basic);
    m_converters.put(Boolean.class, basic);
    m_converters.put(File.class, basic);
    m_converters.put(URL.class, basic);
  }

  public void defineOption(String name)
  {
    m_options.put(name, null);
  }

  public void defineOption(String name, Class type)
  {
    m_options.put(name, type);
  }

  public void defineSynonym(String name, String synonym)
  {
    m_synonyms.put(synonym, name);
  }

  public void defineParameter(String name, Class type)
  {
    m_parameterName = name;
    m_parameterType = type;
  }

  /** At least one of the names must be present. */
  public void defineRequirement(String[] names)
  {
    m_requirements.add(names.clone());
  }

  /** If <code>name</code> is present, <code>absent</code> must not be. */
  public void defineRequirementAbsent(String name, String absent)
  {
    m_absentRequirements.add(new String[] { name, absent });
  }

  /** Of the names present, only the last in the list counts. */
  public void defineSuperseding(String[] names)
  {
    m_supersedings.add(names.clone());
  }

  public void defineConverter(Class type, Converter converter)
  {
    m_converters.put(type, converter);
  }

  public Converter getConverter(Class type)
  {
    return (Converter) m_converters.get(type);
  }

  private Object convert(String text, Class type) throws CommandException
  {
    if (type.isArray())
    {
      String[] parts = text.split(",");
      Object array = Array.newInstance(type.getComponentType(), parts.length);
      for (int i = 0; i < parts.length; i++)
        Array.set(array, i, convert(parts[i].trim(), type.getComponentType()));
      return array;
    }
    Converter converter = getConverter(type);
    if (converter == null)
      throw new ParseException("no-converter", new Object[] { type.getName() });
    return converter.convert(text, type);
  }

  public CommandModel parse(String[] arguments) throws CommandException
  {
    Map values = new LinkedHashMap();
    List parameters = new ArrayList();
    for (int i = 0; i < arguments.length; i++)
    {
      String arg = arguments[i];
      if (arg.length() > 1 && arg.charAt(0) == '-' && parameters.isEmpty())
      {
        String name = arg.substring(arg.charAt(1) == '-' ? 2 : 1);
        String inline = null;
        int eq = name.indexOf('=');
        if (eq > 0)
        {
          inline = name.substring(eq + 1);
          name = name.substring(0, eq);
        }
        if (m_synonyms.containsKey(name))
          name = (String) m_synonyms.get(name);
        if (!m_options.containsKey(name))
          throw new ParseException("unknown-option", new Object[] { arg });
        Class type = (Class) m_options.get(name);
        if (type == null)
        {
          if (inline != null)
            throw new ParseException("option-takes-no-value", new Object[] { arg });
          values.put(name, Boolean.TRUE);
        }
        else
        {
          String text = inline;
          if (text == null)
          {
            if (i + 1 >= arguments.length)
              throw new ParseException("option-needs-value", new Object[] { arg });
            text = arguments[++i];
          }
          values.put(name, convert(text, type));
        }
      }
      else
        parameters.add(arg);
    }
    if (!parameters.isEmpty())
    {
      if (m_parameterName == null)
        throw new ParseException("unexpected-argument", new Object[] { parameters.get(0) });
      if (m_parameterType.isArray())
      {
        Class component = m_parameterType.getComponentType();
        Object array = Array.newInstance(component, parameters.size());
        for (int i = 0; i < parameters.size(); i++)
          Array.set(array, i, convert((String) parameters.get(i), component));
        values.put(m_parameterName, array);
      }
      else
      {
        if (parameters.size() > 1)
          throw new ParseException("unexpected-argument",
                                     new Object[] { parameters.get(1) });
        values.put(m_parameterName, convert((String) parameters.get(0), m_parameterType));
      }
    }
    check(values);
    return new CommandModel(this, values);
  }

  private void check(Map values) throws CommandException
  {
    for (Iterator it = m_supersedings.iterator(); it.hasNext(); )
    {
      String[] names = (String[]) it.next();
      for (int i = names.length - 1; i >= 0; i--)
      {
        if (values.containsKey(names[i]))
        {
          for (int j = 0; j < i; j++)
            values.remove(names[j]);
          break;
        }
      }
    }
    for (Iterator it = m_absentRequirements.iterator(); it.hasNext(); )
    {
      String[] pair = (String[]) it.next();
      if (values.containsKey(pair[0]) && values.containsKey(pair[1]))
        throw new ParseException("options-conflict", new Object[] { pair[0], pair[1] });
    }
    for (Iterator it = m_requirements.iterator(); it.hasNext(); )
    {
      String[] names = (String[]) it.next();
      boolean found = false;
      for (int i = 0; i < names.length && !found; i++)
        found = values.containsKey(names[i]);
      if (!found)
        throw new ParseException("one-required",
                                   new Object[] { java.util.Arrays.asList(names).toString() });
    }
  }
}
