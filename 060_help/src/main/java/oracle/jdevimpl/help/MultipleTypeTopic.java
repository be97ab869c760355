package oracle.jdevimpl.help;

import oracle.help.common.SimpleTopic;
import oracle.help.common.Target;
import oracle.help.library.Book;

import oracle.ide.util.ModelUtil;

/** 
  A MultipleTypeTopic represents a singular topic in the Help system with
  a distinct target, label and type.
*/
public class MultipleTypeTopic extends SimpleTopic
{
  /** Constant representing a standard help topic 
   */
  public static final int STANDARD_HELP_TOPIC  = 0;

  /** Constant representing a dynamic link help topic. This
      type of topic is one that is based on the OHW dynamic
      link types as opposed to URL based targets.
  */
  public static final int DYNAMIC_LINK_HELP_TOPIC = 1;

  /** Constant representing a cueCard help topic.
   */
  public static final int CUE_CARD_TOPIC       = 2;

  /** Constant representing a topic on an external web site.
   */
  public static final int EXTERNAL_TOPIC       = 3;

  /** Constant representing a topic that can be internationalized.
   */
  public static final int LANGUAGE_TOPIC       = 4;

  /** Constant representing a topic that is actually a Javadoc/URL.
   */
  public static final int JAVADOC_TOPIC  = 5;

  /** Constant representing a book without any children topics.
   */
  public static final int BOOK_TOPIC  = 6;

  /** String representation of the dynamic link topic type.
   */
  public static final String DYNAMIC_LINK_TYPE = "dynamiclink";
  /** String representation of a cue card topic type.
   */
  public static final String CUE_CARD_TOPIC_TYPE = "cuecard";


  /**
   * String representation of the external topic type.
   */
  public static final String EXTERNAL_TOPIC_TYPE = "external";

  /**
   * String representation of the language topic type.
   */
  public static final String LANGUAGE_TOPIC_TYPE = "language";

  /** String representation of the Javadoc topic type.
   */
  public static final String JAVADOC_TOPIC_TYPE = "javadoc";

  /** String representation of the book type.
   */
  public static final String BOOK_TOPIC_TYPE = "book"; 

  // determines the topic type. See constant definitions above for choices.
  private int    _topicType;

  // stores the cue card id or the language string of the topic.
  private String _topicString;

  // default constructor
  public MultipleTypeTopic()
  {
  }

  /**
   * The meaning of id depends on type. Cue card and language topics keep it as the topic string.
   * External topics get a DirectURLTarget. Dynamic link and book topics get a DynamicLinkTarget.
   * Standard and Javadoc topics do not store it. A null type throws NullPointerException in
   * mapTypeToInt.
   */
  public MultipleTypeTopic(String label, String id, String type)
  {
    super.setLabel(label);
    _topicType = mapTypeToInt(type);
    if (_topicType == CUE_CARD_TOPIC)
    {
      _topicString = id;
    }
    else if (_topicType == EXTERNAL_TOPIC)
    {
      DirectURLTarget dTarget = new DirectURLTarget(id);
      super.setTarget(dTarget);
    }
    else if (_topicType == DYNAMIC_LINK_HELP_TOPIC || _topicType == BOOK_TOPIC)
    {
      DynamicLinkTarget dTarget = new DynamicLinkTarget(id);
      super.setTarget(dTarget);
    }
    else if (_topicType == LANGUAGE_TOPIC)
    {
      _topicString = id;
    }
  }

  /** 
    Constructor that creates the topic given its label and the book
    it was derived from.
    @param label - String representation of topic label
    @param parentBook - The book from which this topic was derived.
   */
  public MultipleTypeTopic(String label, Book parentBook)
  {
    // parentBook is not stored. A null label leaves the superclass default.
    this();
    if (label != null)
    {
      super.setLabel(label);
    }
  }

  /** Constructor that creates the topic object given its label,
      target and the book it was derived from.
   
      @param label      - String representation of topic label
      @param target     - topic target
      @param parentBook - The book from which this topic was derived.
   */
  public MultipleTypeTopic(String label, Target target, Book parentBook)
  {
    this(label, parentBook);
    super.setTarget(target);
  }

  /** Constructor that creates the topic object given its label,
      target, the book it was derived from and its icons.
   
      @param label      - String representation of topic label
      @param target     - topic target
      @param parentBook - The book from which this topic was derived.
      @param defaultIconTarget - the topic's default icon to be displayed in a tree node
      @param activeIconTarget - the topic's active icon to be displayed in a tree node
   */
  public MultipleTypeTopic(String label, Target target, Book parentBook, Target defaultIconTarget, Target activeIconTarget)
  {
    this(label, target, parentBook);
    setActiveIcon(activeIconTarget);
    setDefaultIcon(defaultIconTarget);
  }

  // Methods

  /** Set the type of the topic. See the constant definitions of
      possible topic types above.
      @param value - the type to set this topic as
   */
  public void setTopicType(int value)
  {
    // The value is not checked against the type constants.
    _topicType = value;
  }

  /**
     Return the topic type this topic is recognized as
     @return integer representing the topic type
  */
  public int getTopicType()
  {
    return _topicType;
  }

  /**
     Set the type of the topic from a humanly readable string.
     See mapTypeToInt for the mapping.

     @param topicType  - The type of the topic in a string represen-
     tation.
  */
  public void setTopicType(String topicType)
  {
    _topicType = mapTypeToInt(topicType);
  }
  
  /**
     Set the ID field of the cue card represented by this topic.

     @param cueCardId - a String representation of the CueCardId.
  */
  public void setCueCardId(String cueCardId)
  {
    // The cue card id and the language string share _topicString, so setting one replaces the
    // other.
    _topicString = cueCardId;
  }
  
  /**
     Return the ID field of the cue card represented by this topic.

     @return a String representation of the CueCardId.
  */
  public String getCueCardId()
  {
    return _topicString;
  }

  /**
     Set the String representation of the Language topic.
     
     @param languageString - a String representation of the language.
  */
  public void setLanguageString(String languageString)
  {
    _topicString = languageString;
  }
  
  /**
     Return the String representation of the language topic

     @return a String representation of the language topic.
  */
  public String getLanguageString()
  {
    return _topicString;
  }

  /**
     equals method for two MultipleTypeTopics. This
     determines equality depending upon the topic type. If
     both are cueCard, language or Javadoc topics of the same
     type, then their topic strings are compared.
     Else, the types and targets are matched.

     @param o the object to determine equality to.
     @return true if they are equal, false otherwise.
  */
  public boolean equals(Object o)
  {
    if (!(o instanceof MultipleTypeTopic))
      return false;
    
    MultipleTypeTopic o1 = (MultipleTypeTopic) o;
    if ((o1.getTopicType() == CUE_CARD_TOPIC && getTopicType() == CUE_CARD_TOPIC) ||
        (o1.getTopicType() == LANGUAGE_TOPIC && getTopicType() == LANGUAGE_TOPIC) ||
        (o1.getTopicType() == JAVADOC_TOPIC && getTopicType() == JAVADOC_TOPIC))
    {
      // This compares _topicString, which holds the language string for language topics as well as
      // the cue card id.
      return ModelUtil.areEqual(o1.getCueCardId(), getCueCardId());
    }
    
    // Any other pairing, including mixed types, is equal only if the types match and the targets
    // are equal.
    if ((o1.getTopicType() == _topicType) && ((o1.getTarget()).equals(
      getTarget()))) 
      return true;
    
    return false;
  }

  /** Method that maps and returns the corresponding int
      type given a String representing a humanly readable
      hint of what the topic contains.
      
      @param topicType - the String representation of the topic type
      to be mapped.
   */
  public static int mapTypeToInt(String topicType)
  {
    // Matching ignores case, so "CueCard" maps to CUE_CARD_TOPIC (2). Unrecognised strings map to
    // STANDARD_HELP_TOPIC (0). A null argument throws NullPointerException.
    int type = 0; // standard topic by default.

    if (topicType.equalsIgnoreCase(CUE_CARD_TOPIC_TYPE))
      type = CUE_CARD_TOPIC;
    else if (topicType.equalsIgnoreCase(DYNAMIC_LINK_TYPE))
      type = DYNAMIC_LINK_HELP_TOPIC;
    else if (topicType.equalsIgnoreCase(EXTERNAL_TOPIC_TYPE))
      type = EXTERNAL_TOPIC;
    else if (topicType.equalsIgnoreCase(LANGUAGE_TOPIC_TYPE))
      type = LANGUAGE_TOPIC;
    else if (topicType.equalsIgnoreCase(JAVADOC_TOPIC_TYPE))
      type = JAVADOC_TOPIC;
    else if (topicType.equalsIgnoreCase(BOOK_TOPIC_TYPE))
      type = BOOK_TOPIC;

    return type;
  }

}
