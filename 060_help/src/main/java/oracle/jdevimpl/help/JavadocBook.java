package oracle.jdevimpl.help;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.common.View;
import oracle.help.library.Book;
import oracle.ide.Ide;

/**
 * The book of the Javadoc installed with the IDE, under doc/javadoc of the IDE home. It maps a
 * fully qualified class name, optionally followed by #member, to the class's page when that page
 * exists. It offers no views.
 */
public class JavadocBook implements Book
{
  private static final String JAVADOC_DIR = "doc" + File.separator + "javadoc";

  public String getTitle()
  {
    return "Javadoc";
  }

  public URL mapIDToURL(String id)
  {
    if (id == null || id.length() == 0 || Ide.getHomeDirectory() == null)
      return null;

    String className = id;
    String member = null;
    int hash = id.indexOf('#');
    if (hash >= 0)
    {
      className = id.substring(0, hash);
      member = id.substring(hash + 1);
    }

    File page = new File(new File(Ide.getHomeDirectory(), JAVADOC_DIR),
                         className.replace('.', File.separatorChar) + ".html");
    if (!page.isFile())
      return null;

    try
    {
      URL url = page.toURI().toURL();
      return (member == null) ? url : new URL(url, "#" + member);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  public View[] getAllViews()
  {
    return null;
  }
}
