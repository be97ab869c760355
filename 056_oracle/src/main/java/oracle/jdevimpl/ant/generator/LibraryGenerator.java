package oracle.jdevimpl.ant.generator;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.ant.AntGenerator;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.model.JProjectLibraries;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes one path for each library of the project, holding the library's class path; the
 * compile class path refers to these paths by {@link #getPathName(String)}.
 */
public class LibraryGenerator implements AntGenerator
{
  private static final String ANT_NS = "antlib:org.apache.tools.ant"; // NOI18N

  /**
   * The id of the path written for the library named <code>libraryName</code>: "library."
   * followed by the name with every character an id should not hold (blank, quote, '&lt;',
   * '&gt;', '&amp;') turned into '.'.
   */
  public static String getPathName(String libraryName)
  {
    StringBuffer id = new StringBuffer("library."); // NOI18N
    String name = libraryName == null ? "" : libraryName.trim();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (Character.isWhitespace(c) || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&')
      {
        id.append('.');
      }
      else
      {
        id.append(c);
      }
    }
    return id.toString();
  }

  public void generate(Project project, AntBuildfile buildfile)
  {
    Document document = buildfile.getDocument();
    JLibrary[] libs = JProjectLibraries.getInstance(project).getLibraries();
    for (int i = 0; i < libs.length; i++)
    {
      Element path = document.createElementNS(ANT_NS, "path"); // NOI18N
      path.setAttributeNS(null, "id", getPathName(libs[i].getName())); // NOI18N
      URL[] entries = libs[i].getClassPath() == null ? new URL[0] : libs[i].getClassPath().getEntries();
      for (int j = 0; j < entries.length; j++)
      {
        Element element = document.createElementNS(ANT_NS, "pathelement"); // NOI18N
        element.setAttributeNS(null, "location", buildfile.getRelativePath(entries[j])); // NOI18N
        path.appendChild(element);
      }
      // Written even when empty, so the compile class path's reference always resolves.
      buildfile.appendBeforeTargets(path);
    }
  }
}
