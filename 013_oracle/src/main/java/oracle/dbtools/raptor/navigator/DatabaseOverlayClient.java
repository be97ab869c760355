/*
 * Supplies the icon overlays drawn over database navigator nodes through one lazily created
 * IconOverlayTracker. The tracker handles four node kinds: an open connection gets a plug overlay,
 * an invalid object or a public synonym gets its own overlay, and a filtered object folder or
 * other-schemas folder gets a filter overlay. Callers revalidate an element and ask for a repaint
 * after its state changes.
 */
package oracle.dbtools.raptor.navigator;

import java.util.ArrayList;
import java.util.Collection;

import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.model.DBContainerInstance;
import oracle.dbtools.raptor.navigator.model.DBFolderInstance;
import oracle.ide.explorer.IconOverlay;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Element;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public final class DatabaseOverlayClient {

  /**
   * The tracker works out overlays for at most this many elements per batch.
   */
  private static final int OVERLAY_BATCH_SIZE = 10;
  private static final String INFO_TYPE_ID = "jdbcNodeInfoType";

  private static IconOverlayTracker s_tracker;

  public static final IconOverlayTracker getTracker() {
    initializeOverlays();
    return s_tracker;
  }

  private DatabaseOverlayClient() {
  }

  /**
   * Synchronized, so concurrent first callers share a single tracker.
   */
  static synchronized void initializeOverlays() {
    if (s_tracker == null) {
      s_tracker = new NodeOverlayTracker();
    }
  }

  public static final void updateOverlay(Element e) {
    IconOverlayTracker tracker = getTracker();
    if (tracker != null) {
      tracker.validateOverlay(e);
      tracker.repaintOverlays();
    }
  }

  private static final class NodeOverlayTracker extends IconOverlayTracker {

    private static final Object INVALID_OVERLAY_INFORMATION =
      new IconOverlay(ConnectionArb.getIcon(ConnectionArb.INVALID_OVERLAY), null, null);
    private static final Object CONNECTED_OVERLAY_INFORMATION =
      new IconOverlay(RaptorImage.getIcon("plug_overlay.png"), null, null);
    private static final Object FILTER_OVERLAY_INFORMATION =
        new IconOverlay(ConnectionArb.getIcon(ConnectionArb.FILTER_OVERLAY), null, null);
    private static final Object PUB_SYN_OVERLAY_INFORMATION =
        new IconOverlay(ConnectionArb.getIcon(ConnectionArb.PUB_SYN_OVERLAY), null, null);

    private NodeOverlayTracker() {
      super(INFO_TYPE_ID, IconOverlayCache.getInstance(), OVERLAY_BATCH_SIZE);
    }

    @Override
    protected boolean isControlled(Element e) {
      return (e instanceof DatabaseConnection) || (e instanceof DatabaseNode) ||
             (e instanceof ObjectFolder) || (e instanceof OtherSchemasFolder);
    }

    @Override
    protected IconOverlay[] getOverlays(Element[] elements) {
      // The result has one entry per input element in the same order, with null where an element
      // gets no overlay, so the positions keep matching the elements.
      Collection overlays = new ArrayList(elements.length);
      for (int i = 0; i < elements.length; i++) {
        Object o = elements[i];
        Object overlay = null;
        if (o instanceof DatabaseNode) {
          DatabaseNode node = (DatabaseNode) o;
          String invalid = (String) node.getProperty("INVALID");
          // Boolean.parseBoolean treats a missing property as false and accepts "true" in any
          // case; an invalid mark wins over the public synonym check.
          if (Boolean.parseBoolean(invalid)) {
            overlay = INVALID_OVERLAY_INFORMATION;
          } else if ("SYNONYM".equals(node.getProperty("TYPE")) &&
                     "PUBLIC".equals(node.getProperty("SCHEMA"))) {
            overlay = PUB_SYN_OVERLAY_INFORMATION;
          }
        } else if (o instanceof DatabaseConnection) {
          DatabaseConnection node = (DatabaseConnection) o;
          if (node.isOpen()) {
            overlay = CONNECTED_OVERLAY_INFORMATION;
          }
        } else if (o instanceof ObjectFolder) {
          DBFolderInstance inst = ((ObjectFolder) o).getFolderInstance();
          // A folder with no instance yet is treated as not filtered.
          if (inst != null && inst.isFiltered()) {
            overlay = FILTER_OVERLAY_INFORMATION;
          }
        } else if (o instanceof OtherSchemasFolder) {
          DBContainerInstance inst = ((OtherSchemasFolder) o).getDBSchemasInstance();
          if (inst != null && inst.isFiltered()) {
            overlay = FILTER_OVERLAY_INFORMATION;
          }
        }
        overlays.add(overlay);
      }
      return (IconOverlay[]) overlays.toArray(new IconOverlay[0]);
    }
  }
}
