package oracle.jdeveloper.javadoc;

import java.util.ArrayList;

/**
 * Knows the doc comment tags: the block tags in the order they are sorted in a comment, and the
 * inline tags. Scope bits and tag types: 1 class, 2 field, 4 method, 8 constructor; type 0 asks
 * for the tags of every scope. Every call hands out a new list, so callers may change it.
 */
public final class TagManager
{
  private static final int CLASS       = 1;
  private static final int FIELD       = 2;
  private static final int METHOD      = 4;
  private static final int CONSTRUCTOR = 8;
  private static final int MEMBER      = METHOD | CONSTRUCTOR;
  private static final int ALL         = CLASS | FIELD | METHOD | CONSTRUCTOR;

  private static TagManager s_instance;

  private final ArrayList m_tags = new ArrayList();
  private final ArrayList m_inlineTags = new ArrayList();

  private TagManager()
  {
    //                   name           scope   params required dups   template
    m_tags.add(blockTag("@author",      CLASS,  0,     false,   true,  true));
    m_tags.add(blockTag("@version",     CLASS,  0,     false,   false, true));
    m_tags.add(blockTag("@param",       MEMBER, 1,     true,    true,  true));
    m_tags.add(blockTag("@return",      METHOD, 0,     true,    false, true));
    m_tags.add(blockTag("@throws",      MEMBER, 1,     true,    true,  true));
    m_tags.add(blockTag("@exception",   MEMBER, 1,     false,   true,  true));
    m_tags.add(blockTag("@see",         ALL,    0,     false,   true,  false));
    m_tags.add(blockTag("@since",       ALL,    0,     false,   false, true));
    m_tags.add(blockTag("@serial",      FIELD,  0,     false,   false, false));
    m_tags.add(blockTag("@serialField", FIELD,  0,     false,   true,  false));
    m_tags.add(blockTag("@serialData",  METHOD, 0,     false,   false, false));
    m_tags.add(blockTag("@deprecated",  ALL,    0,     false,   false, true));

    m_inlineTags.add(new TagDescriptor("{@code}",       ALL, 0));
    m_inlineTags.add(new TagDescriptor("{@docRoot}",    ALL, 0));
    m_inlineTags.add(new TagDescriptor("{@inheritDoc}", METHOD, 0));
    m_inlineTags.add(new TagDescriptor("{@link}",       ALL, 0));
    m_inlineTags.add(new TagDescriptor("{@linkplain}",  ALL, 0));
    m_inlineTags.add(new TagDescriptor("{@literal}",    ALL, 0));
    m_inlineTags.add(new TagDescriptor("{@value}",      FIELD, 0));
  }

  private static TagDescriptor blockTag(String name, int scope, int params,
                                        boolean required, boolean allowDuplicates,
                                        boolean allowsTemplate)
  {
    TagDescriptor td = new TagDescriptor(name, scope, params);
    td.setRequired(required);
    td.setAllowDuplicates(allowDuplicates);
    td.setAllowsTemplate(allowsTemplate);
    return td;
  }

  public static synchronized TagManager getInstance()
  {
    if (s_instance == null)
      s_instance = new TagManager();
    return s_instance;
  }

  /**
   * The block tags valid for the given tag type, in sort order.
   */
  public ArrayList getTags(int tagType)
  {
    return select(m_tags, tagType);
  }

  /**
   * The inline tags valid for the given tag type.
   */
  public ArrayList getInlineTags(int tagType)
  {
    return select(m_inlineTags, tagType);
  }

  /**
   * Every block tag, in sort order.
   */
  public TagDescriptor[] getAllTags()
  {
    return (TagDescriptor[])m_tags.toArray(new TagDescriptor[m_tags.size()]);
  }

  private static ArrayList select(ArrayList tags, int tagType)
  {
    ArrayList result = new ArrayList(tags.size());
    for (int i = 0; i < tags.size(); i++)
    {
      TagDescriptor td = (TagDescriptor)tags.get(i);
      if (tagType == 0 || (td.getScope() & tagType) != 0)
        result.add(td);
    }
    return result;
  }
}
