/*
 * Builds the tree shown in a refactoring usage preview and colors its line leaves. Each usage
 * entry goes under a package node (for Java sources, unless Java and non-Java are merged) or under
 * a directory node, then under a file node, then into a line leaf. Directory nodes are built under
 * a separate root and later moved onto the package root, which is then sorted. Every leaf created
 * is also recorded in a list. Once the tree is complete, all leaf lines are colorized in one
 * ParseOptimizer pass and the results are set on the leaves.
 */
package oracle.jdevimpl.refactoring.preview.model;

import java.net.URL;
import java.text.AttributedString;
import java.util.ArrayList;

import oracle.ide.Context;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.TextNode;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;

public final class TreeBuilder
{
  private static final boolean DEBUG = false;

  /**
   * Every UsagesLeaf created by getOrCreateLeafNode, in creation order; build_by_packages
   * colorizes each one after the tree is built.
   */
  private ArrayList _usageLeaves;
  

  private void initFields( )
  {
    _usageLeaves = new ArrayList( );
  }

  
  /**
   * When mergeJavaAndNonJava is true, every entry goes under a directory node. When
   * mergeEntriesPerLine is true, entries on the same line share one leaf.
   */
  public UsageNode build_by_packages( Context context, UsageModel model, boolean mergeJavaAndNonJava, boolean mergeEntriesPerLine )
  {

    long t0 = 0;
  
    ArrayList usageEntries = model.getUsageEntries( );
    UsageNode packagesRoot = new UsageNode( );
    UsageNode filesRoot = new UsageNode( );
    
    Workspace workspace = context.getWorkspace( );
    
    // Per-project data kept across loop iterations; it is rebuilt only when an entry's project
    // differs from the previous entry's project.
    Project lastProject = null;
    ContentSet lastContents = null;
    URLPath libUrlPaths = new URLPath( );
    
    for ( int i = 0; i < usageEntries.size( ); i++ )
    {
      BaseUsageEntry usageEntry = (BaseUsageEntry) usageEntries.get( i );
      Project project = usageEntry.getProject( );
      URL url = usageEntry.getURL( );
      FileEntry fileEntry = new FileEntry( workspace, project, url );
      
      URL directory = URLFileSystem.getParent( url );
      UsageNode directoryNode = null;
      
      if ( mergeJavaAndNonJava || ( !Util.isJavaSource( url ) ) )
      {
        FileEntry directoryEntry = new FileEntry( workspace, project, directory );
        directoryNode = getOrCreateNode( filesRoot, directoryEntry, UsageNode.NODE_TYPE_DIRECTORY );
      }
      else //Java
      {
        if ( project != lastProject )
        {
          // Collects the JDK source path and each library's source path, so entries outside the
          // project's contents can still be resolved.
          libUrlPaths = new URLPath( );
          lastContents = ProjectContent.getInstance( project ).getAllContents( );
          JProjectLibraries jProjectLibraries = JProjectLibraries.getInstance( project );
          Library jdk = jProjectLibraries.getJDK( );
          URLPath jdkSourcePath = jdk.getSourcePath( );
          libUrlPaths.add( jdkSourcePath );
          Library[] libraryList = jProjectLibraries.getLibraries( );
          for ( int j = 0; j < libraryList.length; j++ )
          {
            Library library = libraryList[ j ];
            URLPath libSourcePath = library.getSourcePath( );
            libUrlPaths.add( libSourcePath );
          }
          lastProject = project;
        }
        String relativePath = lastContents.toRelativePath( directory );
        // The directory is not under the project's contents, so fall back to the library and JDK
        // source paths.
        if ( relativePath==null )
        {
          relativePath = libUrlPaths.toRelativePath( url );
        }
        if ( relativePath!=null )
        {
          // Example: a relative path of com/acme/util/ becomes com.acme.util. here and then
          // com.acme.util once the trailing dot is dropped.
          String packageName = relativePath.replace( '/', '.' );
          if( packageName.endsWith( "." ) )
          {
            packageName = packageName.substring( 0, packageName.length( )-1 );
          }
          directoryNode = getOrCreateNode( packagesRoot, packageName, UsageNode.NODE_TYPE_PACKAGE );
        }
        else
        {
          //debug
          System.out.println( "Cannot find " + URLFileSystem.getPlatformPathName( directory ) + " in " + project.getShortLabel( ) );
        }
      } //Java
      
      // An entry whose package could not be resolved gets no node and is left out of the tree.
      if ( directoryNode!=null )
      {
        UsageNode fileNode = getOrCreateNode( directoryNode, fileEntry, UsageNode.NODE_TYPE_FILE );
        getOrCreateLeafNode( fileNode, usageEntry, mergeEntriesPerLine );
      }
    }
    
    int filesCount = filesRoot.getChildCount( );
    // Each add detaches the node from filesRoot, so walking down from the last index keeps the
    // remaining indices valid.
    for ( int i = filesCount-1; i>-1; i-- )
    {
      UsageNode fileNode = (UsageNode) filesRoot.getChildAt( i );
      packagesRoot.add( fileNode );
    }
    
    // Sorting also drops every node's label map, so lookups by label stop working from here on.
    packagesRoot.sortChildren( );

    long t1 = 0;

    //Colorize
    ParseOptimizer parseOptimizer = new ParseOptimizer( );
    // Colorizing waits until all leaves exist, so each file is parsed once for all of its lines.
    for ( int i = 0; i < _usageLeaves.size( ); i++ )
    {
      UsagesLeaf usagesLeaf = (UsagesLeaf) _usageLeaves.get( i );
      TextNode textNode = usagesLeaf.getTextNode( );
      int lineStart = usagesLeaf.getLineStart( );
      int lineEnd = usagesLeaf.getLineEnd( );
      parseOptimizer.addSegment( textNode, lineStart, lineEnd );
    }

    parseOptimizer.run( );
    

    for ( int i = 0; i < _usageLeaves.size( ); i++ )
    {
      UsagesLeaf usagesLeaf = (UsagesLeaf) _usageLeaves.get( i );
      TextNode textNode = usagesLeaf.getTextNode( );
      int lineStart = usagesLeaf.getLineStart( );
      int lineEnd = usagesLeaf.getLineEnd( );
      AttributedString attributedString = parseOptimizer.getAttributedString( textNode, lineStart, lineEnd );
      usagesLeaf.setAttributedString( attributedString );
    }
  
    return packagesRoot;
  }


  /**
   * Looks the child up by the label the new node would have, so entries with the same directory or
   * file share one node. Creates and attaches the node only when no child has that label.
   */
  private UsageNode getOrCreateNode( UsageNode rootNode, Object userObject, int nodeType )
  {
    String label = UsageNode.toString( nodeType, userObject );
    UsageNode childNode =  rootNode.getChildNode( label );
    UsageNode ret;
    if ( childNode!=null )
    {
      ret = childNode;
    }
    else
    {
      ret = new UsageNode( userObject, nodeType );
      rootNode.add( ret );
    }
    return ret;
  }


  /**
   * With merging on, the entry joins the first leaf whose line contains it. With merging off, the
   * loop stops at the first leaf with a smaller first offset and adds a new leaf. If no leaf has a
   * smaller first offset, the fallback below adds one, so every entry gets its own leaf. New
   * leaves are always appended; sortChildren orders them later.
   */
  private void getOrCreateLeafNode( UsageNode fileNode, BaseUsageEntry usageEntry, boolean mergeEntriesPerLine )
  {
    UsageNode node = null;
    int childCount = fileNode.getChildCount( );
    for ( int i=0; (node==null) && (i<childCount); i++ )
    {
      UsageNode nodeAt_i = (UsageNode) fileNode.getChildAt( i );
      UsagesLeaf usagesLeaf_i = (UsagesLeaf) nodeAt_i.getUserObject( );
      if ( mergeEntriesPerLine )
      {
        if ( usagesLeaf_i.isSameLine( usageEntry ) )
        {
          usagesLeaf_i.addChange( usageEntry );
          node = nodeAt_i;
        }
      }
      else //!mergeEntriesPerLine
      {
        int firstOffset = usagesLeaf_i.getFirstOffset( );

        //insert new leaf after an existing one
        if ( usageEntry.getOffset( )>firstOffset )
        {
          UsagesLeaf usagesLeaf = new UsagesLeaf( );
          usagesLeaf.addChange( usageEntry );
          node = new UsageNode( usagesLeaf, UsageNode.NODE_TYPE_TEXT_LINE );
          fileNode.add( node );
          _usageLeaves.add( usagesLeaf );
        }
      }
    } //for children
    
      
    if ( node==null )
    {
      UsagesLeaf usagesLeaf = new UsagesLeaf( );
      usagesLeaf.addChange( usageEntry );
      node = new UsageNode( usagesLeaf, UsageNode.NODE_TYPE_TEXT_LINE );
      fileNode.add( node );
      _usageLeaves.add( usagesLeaf );
    }
  }

  
  /**
   * Payload for directory and file nodes. Equality compares the URL alone and ignores the
   * workspace and project.
   */
  public class FileEntry
  {
    private Workspace _workspace;
    private Project _project;
    private URL _url;
    
    public FileEntry( Workspace workspace, Project project, URL url )
    {
      _workspace = workspace;
      _project = project;
      _url = url;
    }
    
    public Workspace getWorkspace( )
    {
      return _workspace;
    }

    public Project getProject( )
    {
      return _project;
    }

    public URL getUrl( )
    {
      return _url;
    }

    public boolean equals( Object obj )
    {
      if ( obj instanceof FileEntry )
      {
        FileEntry that = (FileEntry) obj;
        if ( ModelUtil.areEqual( this._url, that._url ) )
        {
          return true;
        }
      }
      return false;
    }
  }
  

  public TreeBuilder( )
  {
    super( );
    initFields( );
  }
}
