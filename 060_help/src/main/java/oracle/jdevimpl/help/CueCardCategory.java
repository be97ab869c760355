package oracle.jdevimpl.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.help.common.View;
import oracle.help.common.xml.ParserFactory;
import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.engine.DataEngine;
import oracle.help.library.Book;

/**
 * A labelled group of cue card sets. The categories of a help set are the data of its cue card
 * views, read by {@link CueCardCategory.Engine} from a file of the form
 * <pre>
 * &lt;cuecards&gt;
 *   &lt;category label="Getting Started"&gt;
 *     &lt;cuecardset id="first_app" text="Build an application" roadmap="first_app_roadmap"&gt;
 *       &lt;step target="first_app_step1"/&gt;
 *       &lt;step url="steps/step2.html"/&gt;
 *     &lt;/cuecardset&gt;
 *   &lt;/category&gt;
 * &lt;/cuecards&gt;
 * </pre>
 * A step's target is a topic id of the view's book; a url is relative to the cue card file.
 * Steps that resolve to no URL are left out.
 */
public class CueCardCategory
{
  private String _label;
  private List<CueCardSet> _sets = new ArrayList<CueCardSet>();

  public CueCardCategory(String label)
  {
    _label = label;
  }

  public String getLabel()
  {
    return _label;
  }

  public List<CueCardSet> getCueCardSets()
  {
    return _sets;
  }

  /**
   * The set with the id, or null.
   */
  public CueCardSet getCueCardSetForKey(String id)
  {
    for (CueCardSet set : _sets)
    {
      if (set.getId().equals(id))
        return set;
    }
    return null;
  }

  /**
   * Reads a cue card file into an array of categories.
   */
  public static class Engine extends DataEngine
  {
    public Object createDataObject(View view, String basePath, URL url,
                                   String encoding) throws IOException
    {
      Book book = (view == null) ? null : view.getBook();
      List<CueCardCategory> categories = new ArrayList<CueCardCategory>();
      BufferedReader reader = _getBufferedReader(url, encoding);
      try
      {
        XMLNode top = ParserFactory.createParser(reader).getRoot().getFirstChild();
        if (top == null || !top.getTokenValue().equalsIgnoreCase("cuecards"))
          throw new XMLParseException("Toplevel tag is not cuecards");

        for (XMLNode cat = top.getFirstChild(); cat != null; cat = cat.getNextSibling())
        {
          CueCardCategory category = new CueCardCategory(cat.getTokenProperty("label"));
          for (XMLNode set = cat.getFirstChild(); set != null; set = set.getNextSibling())
          {
            List<CueCardTopic> steps = new ArrayList<CueCardTopic>();
            for (XMLNode step = set.getFirstChild(); step != null; step = step.getNextSibling())
            {
              URL stepURL = null;
              String target = step.getTokenProperty("target");
              String stepUrl = step.getTokenProperty("url");
              if (target != null && book != null)
                stepURL = book.mapIDToURL(target);
              else if (stepUrl != null)
                stepURL = new URL(url, stepUrl);
              if (stepURL != null)
                steps.add(new CueCardTopic(stepURL));
            }
            category._sets.add(new CueCardSet(set.getTokenProperty("id"),
                                              set.getTokenProperty("text"),
                                              set.getTokenProperty("roadmap"), steps));
          }
          categories.add(category);
        }
      }
      finally
      {
        reader.close();
      }
      return categories.toArray(new CueCardCategory[categories.size()]);
    }
  }
}
