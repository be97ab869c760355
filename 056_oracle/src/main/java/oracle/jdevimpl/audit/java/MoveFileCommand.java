package oracle.jdevimpl.audit.java;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;

/**
 * A command that moves a file to another URL, creating the missing directories, and has proper
 * undo handling: undo moves the file back and removes the directories it created.
 */
public class MoveFileCommand extends Command
{
  private static final int CMD_ID = Ide.findOrCreateCmdID("audit.move-file");

  public MoveFileCommand( String    name,
                          URL       from,
                          URL       to,
                          Project   project,
                          Workspace workspace )
  {
    super(CMD_ID, 3, name);

    _from = from;
    _to = to;
    Context context = new Context();
    context.setWorkspace(workspace);
    context.setProject(project);
    setContext(context);
  }

  /**
   * The moved file's node, once doit has completed; before that, or after undo, nothing.
   */
  public Node[] getAffectedNodes()
  {
    Node node = _done ? NodeFactory.find(_to) : null;
    return node != null ? new Node[] { node } : new Node[0];
  }

  @Override
  public int doit() throws Exception
  {
    // An existing target is never overwritten.
    if ( !URLFileSystem.exists(_from) || URLFileSystem.exists(_to) )
    {
      return 1;
    }

    // The open node, if any, is saved and closed so that the file on disk is complete.
    Node node = NodeFactory.find(_from);
    if ( node != null )
    {
      if ( node.isDirty() )
      {
        node.save();
      }
      node.close();
    }

    // Missing directories are recorded deepest first, so undo can remove them in order.
    _createdDirectories = new ArrayList();
    for ( URL dir = URLFileSystem.getParent(_to);
          dir != null && !URLFileSystem.exists(dir);
          dir = URLFileSystem.getParent(dir) )
    {
      _createdDirectories.add(dir);
    }
    URL parent = URLFileSystem.getParent(_to);
    if ( !_createdDirectories.isEmpty() && !URLFileSystem.mkdirs(parent) )
    {
      throw new IOException("directory " +
        URLFileSystem.getPlatformPathName(parent) + " not created");
    }

    if ( !URLFileSystem.renameTo(_from, _to) )
    {
      removeCreatedDirectories();
      throw new IOException("file " + URLFileSystem.getPlatformPathName(_from) +
        " not moved to " + URLFileSystem.getPlatformPathName(_to));
    }

    _done = true;
    return 0;
  }

  @Override
  public int undo() throws Exception
  {
    Node node = NodeFactory.find(_to);
    if ( node != null )
    {
      node.close();
    }

    if ( !URLFileSystem.renameTo(_to, _from) )
    {
      return 1;
    }
    removeCreatedDirectories();
    _done = false;
    return 0;
  }

  private void removeCreatedDirectories()
  {
    for ( int i = 0; _createdDirectories != null && i < _createdDirectories.size(); i++ )
    {
      URLFileSystem.delete((URL) _createdDirectories.get(i));
    }
    _createdDirectories = null;
  }

  //
  // Data
  //
  private final URL         _from;
  private final URL         _to;
  private boolean           _done;
  private List              _createdDirectories;
}
