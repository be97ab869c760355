/*
 * RepaintManager that emits profiling events around dirty-region bookkeeping and painting when the
 * ProfileIDs flags are set.
 */
package oracle.ideimpl;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import oracle.ide.util.IdeProfile;

class ProfilingRepaintManager extends RepaintManager {
  public ProfilingRepaintManager() {
    super();
  }

  public synchronized void addDirtyRegion(JComponent c, int x, int y, int w, 
                                          int h) {
    // Regions with no area, a null component, or a component with zero width or height are dropped
    // before reaching super, so they are neither repainted nor profiled.
    if (w > 0 && h > 0 && c != null && (c.getWidth() > 0 && c.getHeight() > 0))
    {
      super.addDirtyRegion(c, x, y, w, h);
      int profHandle = 0;
      if (ProfileIDs.PROFILE_ADDDIRTYREGION)
        IdeProfile.pulseEvent(3317, "RepaintManager.addDirtyRegion("+c.getClass().getName()+", "+x+", "+y + ", " + w + ", " + h + ")");
    }


  }

  public void paintDirtyRegions() {
    int profHandle = 0;
    // The handle from startEvent is passed to endEvent after painting to bracket its duration.
    if (ProfileIDs.PROFILE_PAINT)
      profHandle = IdeProfile.startEvent(3316, "RepaintManager.paintDirtyRegions()");
    super.paintDirtyRegions();
    if (ProfileIDs.PROFILE_PAINT)
      IdeProfile.endEvent(profHandle);
  }
}
