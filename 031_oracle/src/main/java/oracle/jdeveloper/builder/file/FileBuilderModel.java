package oracle.jdeveloper.builder.file;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.SourceModel;

/**
 * Model of a builder that creates one new file with a given extension: the file is made in a
 * directory relative to the project (the project's own directory for ""), added to the project
 * and returned as a node.
 */
public abstract class FileBuilderModel extends AbstractBuilderModel
{
  private final String _extension;
  private final SourceModel _sourceModel;

  protected FileBuilderModel(Context context, String extension)
  {
    super(context);
    _extension = extension;
    _sourceModel = createSourceModel();
    initializeFromContext(context);
  }

  /**
   * The file type shown to the user, e.g. "SQL File".
   */
  public abstract String getFileType();

  /**
   * The name new files start with; a number and the extension are added.
   */
  protected abstract String getBaseName();

  /**
   * Sets the starting values from the context: by default the context's project, its directory
   * and a free default file name.
   */
  protected void initializeFromContext(Context context)
  {
    setRelativeDirectory("");
    getSourceModel().generateDefaultFileName(getBaseName());
  }

  public String getExtension()
  {
    return _extension;
  }

  /**
   * Whether the file name must end with the extension (it is added when missing).
   */
  public boolean getEnforceFileExtension()
  {
    return true;
  }

  public SourceModel getSourceModel()
  {
    return _sourceModel;
  }

  protected SourceModel createSourceModel()
  {
    return new FileSourceModel();
  }

  /**
   * Sets the directory of the new file, relative to the project's directory (or to the IDE's work
   * directory when there is no project).
   */
  public void setRelativeDirectory(String relative)
  {
    URL base = null;
    Project project = getProject();
    if (project != null && project.getURL() != null)
    {
      base = URLFileSystem.getParent(project.getURL());
    }
    if (base == null)
    {
      base = URLFactory.newDirURL(Ide.getWorkDirectory());
    }
    getSourceModel().setDirectory(relative == null || relative.length() == 0
                                  ? base : URLFactory.newDirURL(base, relative));
  }

  /**
   * Creates the file (and its directory), makes its node, lets {@link #buildFile} fill it and
   * adds it to the project. Returns the node, or null when the file exists or cannot be made.
   */
  public Node build()
  {
    SourceModel source = getSourceModel();
    String name = source.getFileName();
    if (name == null || name.length() == 0)
    {
      return null;
    }
    if (getEnforceFileExtension() && _extension != null &&
        !name.toLowerCase().endsWith(_extension.toLowerCase()))
    {
      source.setFileName(name + _extension);
    }
    URL url = source.getURL();
    if (url == null || URLFileSystem.exists(url))
    {
      return null;
    }
    try
    {
      URLFileSystem.mkdirs(URLFileSystem.getParent(url));
      OutputStream out = URLFileSystem.openOutputStream(url);
      out.close();
      Node node = source.getNode();
      if (!buildFile(node))
      {
        URLFileSystem.delete(url);
        return null;
      }
      Project project = getProject();
      if (project != null)
      {
        project.add(node, true);
      }
      return node;
    }
    catch (Exception e)
    {
      Assert.printStackTrace(e);
      URLFileSystem.delete(url);
      return null;
    }
  }

  /**
   * Fills the new file's node; the default leaves the file empty. Returns false when it failed.
   */
  protected boolean buildFile(Node node)
  {
    return node != null;
  }

  /**
   * The new file; its node type is what the IDE recognizes for its URL.
   */
  public class FileSourceModel extends SourceModel
  {
    protected FileSourceModel()
    {
      super(_extension);
    }

    protected Class getNodeType()
    {
      return Recognizer.recognizeURL(getURL());
    }
  }
}
