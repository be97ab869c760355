package oracle.jdeveloper.cm.dt.browser;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import oracle.ide.explorer.IconOverlay;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ideri.util.Product;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseNode;

/**
 *  This class is used to define the overlays on top of a jdbcNode. The
 * types of overlays are invalid, public synonym and filtered.
 */
public final class JdbcNodeOverlayClient
{
  /**
   * The batch size passed to the overlay tracker.
   */
  private static final int OVERLAY_BATCH_SIZE = 10;
  
  /**
   * An iconOverlay unique identifier.
   */
  private static final String INFO_TYPE_ID = "jdbcNodeInfoType"; //NOTRANS
  
  /**
   * Get the IconOverlayTracker for a node.
   */
  public static final IconOverlayTracker getTracker()
  {
    // The tracker is created on first request, so callers never need to initialize it separately.
    initializeOverlays();
    return _tracker;
  }

  /**
   * Construct a JdbcNodeOverlayClient.
   */
  private JdbcNodeOverlayClient()
  {
    super();
  }

  /**
   * Create the tracker if it does not yet exist.
   */ 
  synchronized static void initializeOverlays()
  {
    // This is synchronized so that concurrent first calls create only one tracker.
    if( _tracker == null )
    {
      _tracker = new NodeOverlayTracker();
    }
  }
  
  /**
   * The tracker used by this class to get the overlays.
   */
  private static IconOverlayTracker _tracker;
  
  private static final class NodeOverlayTracker extends IconOverlayTracker
  {
    /**
     * The icon overlays for various node states.
     */
    private static final Object INVALID_OVERLAY_INFORMATION =
      new IconOverlay( ConnectionArb.getIcon( ConnectionArb.INVALID_OVERLAY ),null,null);
    private static final Object FILTER_OVERLAY_INFORMATION = 
      new IconOverlay( ConnectionArb.getIcon( ConnectionArb.FILTER_OVERLAY ), null, null);
    private static final Object PUB_SYN_OVERLAY_INFORMATION =
      new IconOverlay( ConnectionArb.getIcon( ConnectionArb.PUB_SYN_OVERLAY ), null, null);
      
    /**
     * Create a tracker for use by JdbcNodeOverlays.
     */
    private NodeOverlayTracker()
    {
      // The tracker works on elements in batches of OVERLAY_BATCH_SIZE, that is, 10.
      super(INFO_TYPE_ID, IconOverlayCache.getInstance(), OVERLAY_BATCH_SIZE);
    }
    
    /**
     * Define which nodes can have overlays in this class.
     */
    protected boolean isControlled(Element e)
    {
      // Plain CBBaseFolders get overlays only when not running in Raptor. Database nodes and
      // connections always get them.
      return (e instanceof DatabaseNode) || (e instanceof DatabaseConnectionNode)
        || (!Product.isRaptor() && (e instanceof CBBaseFolder));
    }
    
    /**
     * Returns an array of overlay information corresponding to the array
     * of elements passed in. Providing an overlay for a single element
     * consists of returning it in the appropriate index in the array
     * returned; returning null for a node indicates that the node has no
     * overlay to be shown.
     */
    protected IconOverlay[] getOverlays(Element[] elements)
    {
      // Hold the overlays in a list
      Collection overlays = new ArrayList(elements.length);
      
      // The result must match the input one to one. Entry i belongs to elements[i], and a null
      // entry means no overlay for that element.
      for (int i = 0; i < elements.length; i++) 
      {
        Object o = elements[i];
        
        // Set the overlay information that can be overlayed on a node like
        // filtered or invalid.
        Object overlay = null;
        if( o instanceof DatabaseNode )
        {
          DatabaseNode node = (DatabaseNode)o;
          // An invalid node always shows the invalid overlay, even if it is also a PUBLIC synonym.
          if( !node.isValid() )
          {
            overlay = INVALID_OVERLAY_INFORMATION;
          }
          else
          {
            // Mark synonyms in the PUBLIC schema
            String subtype = node.getObjectType();
            if ("SYNONYM".equals( subtype )) //NOTRANS
            {
              Node realNode = node.getNode();
              URL url = realNode.getURL();
              
              // The schema is read from the URL of the underlying node, so only synonyms whose URL
              // names PUBLIC are marked.
              if( "PUBLIC".equals( CmUtil.getSchema(url) ) ) //NOTRANS
              {
                overlay = PUB_SYN_OVERLAY_INFORMATION;
              }
            }
          }
        }
        else if ( o instanceof Filterable )
        {
          // The filter overlay is never given to a DatabaseNode, because that branch is taken
          // first. CBBaseFolder.isFiltered() returns false, so folders show it only if a subclass
          // overrides that method.
          if( ((Filterable)o).isFiltered() )
          {
            overlay = FILTER_OVERLAY_INFORMATION;
          }
        }


          // Add the overlay to the list. It could be null-- this
          // still needs to be added.
          overlays.add( overlay );
      
      }

      return (IconOverlay[]) overlays.toArray(new IconOverlay[0]);
    }
  }
}
