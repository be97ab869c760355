/*
 * Adapts the IDE log-page interface to a plain output stream: log writes each message's text as
 * bytes to the stream given at construction, adding a newline after IdeLog.Message objects. The
 * view-related methods only print a trace through Assert and return null or do nothing, so this
 * page has no title, tab, icon, owner or view.
 */
package oracle.jdeveloper.compiler;

import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.Icon;

import oracle.ide.log.LogOwner;
import oracle.ide.log.LogPage;
import oracle.ide.util.Assert;
import oracle.ide.view.View;

/**
 * A log page that writes the logged output to an output stream.
 */
public class OutputStreamLogPage implements LogPage {

  /**
   * Owned by the caller; this class never flushes or closes it.
   */
  private OutputStream os;
  
  public OutputStreamLogPage(OutputStream os) {
    this.os = os;
  }
  
  public void log(Object msg) {
      try {
        // Messages without text are ignored.
        if (msg.toString() == null) return;

        // getBytes uses the platform default charset, so non-ASCII text depends on the JVM's
        // default encoding.
        byte[] toPrint = msg.toString().getBytes();
        os.write(toPrint);
        
        // A newline is appended after IdeLog.Message objects.
        if (msg instanceof IdeLog.Message)
          os.write('\n');
        
        } 
        catch (IOException e) {
          // Write failures are printed and swallowed, so a broken stream does not stop the caller.
          e.printStackTrace();
        }
  }
  
  public void clearAll() {
    
  }
  
  public String getTitleName() {
    Assert.println("OutputStreamLogPage.getTitleName:");
    return null;
  }

  public String getTabName() {
    Assert.println("OutputStreamLogPage.getTabName:");
    return null;
  }

  public Icon getTabIcon() {
    Assert.println("OutputStreamLogPage.getTabIcon:");
    return null;
  }

  public String getToolTip() {
    Assert.println("OutputStreamLogPage.getToolTip:");
    return null;
  }

  public void setOwner(LogOwner owner) {
    Assert.println("OutputStreamLogPage.setOwner:");
  }

  public void addMouseListener(MouseListener listener) {
    Assert.println("OutputStreamLogPage.addMouseListener:");
  }

  public void removeMouseListener(MouseListener listener) {
    Assert.println("OutputStreamLogPage.removeMouseListener:");
  }

  public View getLogPageView() {
    Assert.println("OutputStreamLogPage.getLogPageView:");
    return null;
  }

}
