package oracle.jdeveloper.javadoc;

import java.util.ArrayList;

import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;

/**
 * Describes one doc comment tag: its name (with the leading '@'), the kinds of members it belongs
 * to, and how it is checked and completed. Scope bits: 1 class, 2 field, 4 method,
 * 8 constructor. A descriptor made for one documented item (a parameter or an exception) carries
 * that item's name as its reference; a descriptor without a reference matches any tag of its name.
 */
public class TagDescriptor
{
  private String  m_name = "";
  private int     m_scope;
  private int     m_params;
  private String  m_template = "";
  private String  m_reference = "";
  private boolean m_allowsTemplate;
  private boolean m_custom;
  private boolean m_required;
  private boolean m_allowDuplicates;

  public TagDescriptor()
  {
  }

  /**
   * @param name   the tag name, e.g. "@param".
   * @param scope  the scope bits the tag is valid for.
   * @param params the number of words after the name that name the documented item.
   */
  public TagDescriptor(String name, int scope, int params)
  {
    m_name = name;
    m_scope = scope;
    m_params = params;
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public int getScope()
  {
    return m_scope;
  }

  /**
   * Adds the given scope bits; the bits already set are kept.
   */
  public void setScope(int scope)
  {
    m_scope |= scope;
  }

  /**
   * Clears the given scope bits.
   */
  public void unsetScope(int scope)
  {
    m_scope &= ~scope;
  }

  public int getParams()
  {
    return m_params;
  }

  public String getTemplate()
  {
    return m_template;
  }

  public void setTemplate(String template)
  {
    m_template = template != null ? template : "";
  }

  public String getReference()
  {
    return m_reference;
  }

  public void setReference(String reference)
  {
    m_reference = reference != null ? reference : "";
  }

  public boolean isAllowsTemplate()
  {
    return m_allowsTemplate;
  }

  public void setAllowsTemplate(boolean allowsTemplate)
  {
    m_allowsTemplate = allowsTemplate;
  }

  public boolean isCustom()
  {
    return m_custom;
  }

  public void setCustom(boolean custom)
  {
    m_custom = custom;
  }

  public boolean isRequired()
  {
    return m_required;
  }

  public void setRequired(boolean required)
  {
    m_required = required;
  }

  public boolean isAllowDuplicates()
  {
    return m_allowDuplicates;
  }

  public void setAllowDuplicates(boolean allowDuplicates)
  {
    m_allowDuplicates = allowDuplicates;
  }

  /**
   * Copies every property of this descriptor into the other one.
   */
  public void copyTo(TagDescriptor other)
  {
    other.m_name = m_name;
    other.m_scope = m_scope;
    other.m_params = m_params;
    other.m_template = m_template;
    other.m_reference = m_reference;
    other.m_allowsTemplate = m_allowsTemplate;
    other.m_custom = m_custom;
    other.m_required = m_required;
    other.m_allowDuplicates = m_allowDuplicates;
  }

  /**
   * True when the tag has this descriptor's name and, if this descriptor has a reference, the
   * first word of the tag's reference equals it.
   */
  public boolean nameAndReferenceEquals(SourceDocTag tag)
  {
    if (tag == null || !m_name.equals(tag.getName()))
      return false;
    if (m_reference.length() == 0)
      return true;
    String text = tag.getReferenceText();
    if (text == null)
      return false;
    text = text.trim();
    int space = text.indexOf(' ');
    if (space > 0)
      text = text.substring(0, space);
    return m_reference.equals(text);
  }

  /**
   * Returns the tags of the array that this descriptor matches, in their order.
   */
  public SourceDocTag[] findDocTags(SourceDocTag[] tags)
  {
    ArrayList found = new ArrayList();
    for (int i = 0; i < tags.length; i++)
    {
      if (nameAndReferenceEquals(tags[i]))
        found.add(tags[i]);
    }
    return (SourceDocTag[])found.toArray(new SourceDocTag[found.size()]);
  }

  /**
   * The tag name, as shown in lists and completion.
   */
  public String toString()
  {
    return m_name;
  }
}
