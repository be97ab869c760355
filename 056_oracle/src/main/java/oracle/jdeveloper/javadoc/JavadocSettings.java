package oracle.jdeveloper.javadoc;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.util.Copyable;

/**
 * The doc comment settings edited on the Javadoc options page: the list of tags, in the order
 * they are sorted in a comment. The page finds it under KEY_SETTINGS and edits a copy; the list
 * starts as copies of the tags the TagManager knows.
 */
public final class JavadocSettings implements Copyable
{
  public static final String KEY_SETTINGS = "JavadocSettings";

  private ArrayList m_tagList;

  public JavadocSettings()
  {
    TagDescriptor[] tags = TagManager.getInstance().getAllTags();
    m_tagList = new ArrayList(tags.length);
    for (int i = 0; i < tags.length; i++)
    {
      TagDescriptor td = new TagDescriptor();
      tags[i].copyTo(td);
      m_tagList.add(td);
    }
  }

  /**
   * The tag list itself, an ArrayList; the options page edits it in place.
   */
  public List getTagList()
  {
    return m_tagList;
  }

  public void setTagList(List tags)
  {
    m_tagList = new ArrayList(tags);
  }

  public Object copyTo(Object target)
  {
    JavadocSettings copy = target != null ? (JavadocSettings)target : new JavadocSettings();
    ArrayList tags = new ArrayList(m_tagList.size());
    for (int i = 0; i < m_tagList.size(); i++)
    {
      TagDescriptor td = new TagDescriptor();
      ((TagDescriptor)m_tagList.get(i)).copyTo(td);
      tags.add(td);
    }
    copy.m_tagList = tags;
    return copy;
  }
}
