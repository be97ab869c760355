/*
 * Creates a file at a URL as an undoable IDE command, and leaves the file's contents to a
 * subclass. doit deletes any regular file already at the URL, closing its node first. It then
 * makes any missing parent directories, calls doCreateContents and saves the node found for the
 * URL. undo closes and deletes the file and removes the directories doit made. _createdDirectories
 * carries that list from doit to undo, and _done tells getAffectedNodes whether there is a node to
 * report.
 */
package oracle.jdevimpl.audit.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;

/**
 * A command that can be used to create a file and has proper undo handling.
 */

public abstract class CreateFileCommand extends Command
{
  protected CreateFileCommand( int                cmdId,
                               String             name,
                               URL                url,
                               Project            project,
                               Workspace          workspace )
  {
    super(cmdId, 3, name);

    _workspace = workspace;
    _project = project;
    _url = url;
    context = new Context();
    context.setWorkspace(_workspace);
    context.setProject(_project);
    setContext(context);
  }

  /**
   * Subclasses write the file at url here. Afterwards doit expects NodeFactory to find a node for
   * that URL, and returns 1 otherwise.
   */
  protected abstract void  doCreateContents( URL                url,
                                             Project            project,
                                             Workspace          workspace )
    throws Exception;

  /**
   * Reports the node only after a successful doit; before that, or after undo, it returns an empty
   * array.
   */
  public Node[] getAffectedNodes()
  {
    if ( !_done )
    {
      return new Node[0];
    }
    else
    {
      return new Node[] { NodeFactory.find(_url) };
    }
  }

  @Override
  public int doit() throws Exception
  {
    // An existing path that is not a regular file, such as a directory, makes doit return 1
    // without touching it.
    if ( URLFileSystem.exists(_url) )
    {
      if ( !URLFileSystem.isRegularFile(_url) )
      {
        return 1;
      }

      Node node = NodeFactory.find(_url);
      if ( node != null )
      {
        node.close();
      }

      URLFileSystem.delete(_url);
    }

    // A new list for each run, so undo removes only the directories made by this run.
    _createdDirectories = new ArrayList();
    try
    {
      createDirectories(_url, _createdDirectories);

      doCreateContents(_url, _project, _workspace);

      Node node = NodeFactory.find(_url);
      if ( node == null )
      {
        return 1;
      }

      node.save();

      _done = true;
      return 0;
    }
    catch ( Exception e )
    {
      // On any exception the partial work is undone, and then the exception is passed on to the
      // caller.
      undo();
      throw e;
    }
  }

  /**
   *  Undo the execution of this command. Close the file and delete it.
   *  Delete any directories that were synthesized during the execution
   *  of this command.
   *
   *  @return a value indicating whether this command was
   *    successfully undone
   *  @throws Exception  if there was an exception
   **/
  @Override
  public int undo() throws Exception
  {
    Node node = NodeFactory.find(_url);
    if ( node != null )
    {
      node.close();
    }

    URLFileSystem.delete(_url);

    // The list holds the nearest parent first, so inner directories are deleted before the
    // directories that contain them.
    for ( int i = 0; i < _createdDirectories.size(); i++ )
    {
      URL url = (URL) _createdDirectories.get(i);
      URLFileSystem.delete(url);
    }

    _createdDirectories = null;
    _done               = false;
    return 0;
  }

  /**
   * Creates every missing ancestor of url, outermost first, and records each one. For
   * /a/b/c/F.java where only /a exists, the list becomes [/a/b/c, /a/b], and mkdir runs for /a/b
   * and then for /a/b/c.
   */
  private static void  createDirectories( URL    url,
                                          List   createdDirectories )
    throws Exception
  {
    url = URLFileSystem.getParent(url);
    // Recursion stops at the first ancestor that exists. Each directory is added to the list
    // before its own parents are made, which gives the nearest-first order.
    if (URLFileSystem.exists(url) )
    {
      return;
    }

    createdDirectories.add(url);
    createDirectories(url, createdDirectories);

    boolean     created = URLFileSystem.mkdir(url);
    // If the URL file system cannot make the directory, a file-protocol URL gets a second try
    // through java.io.File. Any failure that remains throws IOException.
    if ( !created )
    {
      if ("file".equals(url.getProtocol()) )
      {
        created = new File(
          URLFileSystem.getPlatformPathName(url)).mkdir();
      }

      if ( !created )
      {
        throw new IOException("directory " +
          URLFileSystem.getPlatformPathName(url) + " not created");
      }
    }
  }

  //
  // Data
  //
  private Workspace         _workspace;
  private Project           _project;
  private URL               _url;
  private boolean           _done;
  private List              _createdDirectories;
}
