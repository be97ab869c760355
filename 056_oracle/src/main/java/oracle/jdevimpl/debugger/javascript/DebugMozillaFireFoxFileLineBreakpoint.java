/*
 * Holds a script breakpoint keyed by file name and line, and tracks how many places the browser
 * debugger reports it as set. Set and unset events update that count, and only a change between
 * zero and a positive count is passed to the owning debugger through updateBreakpoints. Hits go to
 * bptHit.
 */
package oracle.jdevimpl.debugger.javascript;

import oracle.ide.util.ModelUtil;
import oracle.jdevimpl.debugger.support.DebugBreakpointFileLine;
import oracle.jdevimpl.debugger.support.DebugBreakpointPackageFileLine;

/***
 * A debugger breakpoint.
 */

public class DebugMozillaFireFoxFileLineBreakpoint extends DebugMozillaFireFoxBreakpoint
implements DebugBreakpointPackageFileLine, DebugBreakpointFileLine {

  private String filename;
  private int    line;
  /**
   * Last count reported by eventSet or eventUnset, read and written under this object's lock;
   * isSet treats any nonzero value as set.
   */
  private int    timesSet;

  DebugMozillaFireFoxFileLineBreakpoint(DebugMozillaFireFoxJavaScript js,
                                        String                        filename,
                                        int                           line) {
    super(js);
    this.filename = filename;
    this.line     = line;
  }


  public String getFilename() {
    return this.filename;
  }

  public int getLine() {
    return this.line;
  }

  public void setFileLine(String filename, int line) {
    // Only a real change to file or line runs prepareForChange and afterChange, so setting the
    // same location again fires no change handling.
    if (ModelUtil.areDifferent(this.filename, filename) ||
        this.line != line) {
      prepareForChange();
      this.filename = filename;
      this.line = line;
      afterChange();
    }
  }


  public synchronized void eventSet(int numBpts) {
    int oldTimes = this.timesSet;
    this.timesSet = numBpts;
    // For example, counts 0 then 2 notify the debugger, but 2 then 3 do not, so repeated reports
    // cause one refresh.
    if (oldTimes == 0 && this.timesSet >= 1)
      this.js. updateBreakpoints(this);
  }

  public synchronized void eventUnset(int numBpts) {
    int oldTimes = this.timesSet;
    this.timesSet = numBpts;
    if (oldTimes > 0 && this.timesSet == 0) {
      this.js. updateBreakpoints(this);
    }
  }

  @Override
  public synchronized boolean isSet() {
    return (this.timesSet != 0);
  }

  public synchronized void eventHit(int numBpts) {
    this.js. bptHit(this);
  }

  public synchronized void eventPassCountDeced(int numBpts) {
    // Each pass-count event lowers the pass count by exactly one; numBpts is not used here.
    setPassCount(getPassCount() - 1);
  }


  public String getPackage() {
    return "";
  }

  public void setPackageFileLine(String pkg, String filename, int line) {
    this.filename = filename;
    this.line = line;
  }

}
