/*
 * Swing panel that tests whether the connection in its descriptor can be opened and used. It
 * stacks a hint, a Test button, a status label and a scrolling read-only status area. Pressing the
 * button shows a testing message, then runs testConnectionImpl through a ProgressRunnable. finish
 * writes either the success text or a cancel message, and a ProgressException writes its cause's
 * message. testConnectionImpl reads the _desc field stored by setConnectionDescriptor, which also
 * picks the hint text.
 */
package oracle.jdeveloper.cm.dt.wizard;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.ConnectionWrapper;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class TestConnectionPanelUI
  extends JPanel
  implements ActionListener
{
  private JButton         btnTest;
  private JTextArea       taStatus;
  private MultiLineLabel  hintText;
  /**
   * Descriptor of the connection to test; null until setConnectionDescriptor supplies one, and
   * read by testConnectionImpl.
   */
  private ConnectionDescriptor _desc;

  private void initFields()
  {
    btnTest  = new JButton();
    taStatus = new JTextArea();
    hintText = new MultiLineLabel();
  }

  public TestConnectionPanelUI()
  {
    initFields();
    hintText.setTextWrapper(WordWrapper.getTextWrapper()); 
    hintText.setText(ConnectionArb.getString(ConnectionArb.TEST_HINT_TEXT_DB)); 

    ResourceUtils.resButton(btnTest, 
                            ConnectionArb.getString(ConnectionArb.TEST_TEST));
    JLabel lblStatus = new JLabel();
    ResourceUtils.resLabel(lblStatus, taStatus, 
                           ConnectionArb.getString(ConnectionArb.TEST_STATUS));

    btnTest.addActionListener(this);
    taStatus.setEditable(false);
    setLayout(new GridBagLayout());
    Insets insets = new Insets(5, 5, 5, 5);
    add(hintText, new GridBagConstraints(0,0,1,1,1.0, 0.0,GridBagConstraints.NORTHWEST,
                       GridBagConstraints.HORIZONTAL,insets,0,0));                             
    add(btnTest, new GridBagConstraints(0,1,1,1,0.0, 0.0,GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE,insets,0,0));                                    
    add(lblStatus, new GridBagConstraints(0,2,1,1,0.0, 0.0,GridBagConstraints.NORTHWEST, 
                       GridBagConstraints.NONE,insets,0,0));  
    // Only the status area takes extra height (weighty 1.0) and fills both ways; its top inset is
    // 0 so it sits right below its label.
    add(new JScrollPane(taStatus), new GridBagConstraints(0,3,1,1,1.0, 1.0, GridBagConstraints.NORTHWEST, 
                       GridBagConstraints.BOTH,new Insets(0,5,5,5),0,0));  

 }

  final public void setConnectionDescriptor(ConnectionDescriptor desc)
  {
    // Passing the same descriptor again does nothing, so the hint is only recomputed on a change;
    // a null descriptor selects the non-server hint.
    if (_desc != desc)
    {
      _desc = desc;

      boolean isAppserver = false;
      if (_desc != null)
      {
        String type = _desc.getConnectionType();
        ConnectionManager cm = ConnectionManager.getInstance();
        ConnectionType  cType = cm.getConnectionType(type);

        // The hint shown depends only on whether the connection type's class name equals
        // CLASS_APPSERVER.
        if (ModelUtil.areEqual("CLASS_APPSERVER", cType.getConnectionClassName()))
        {
          isAppserver = true;
        }
      }

      hintText.setText(ConnectionArb.getString(isAppserver ? 
                                                             92 : 
                                                             91));
    }
  }

  public final void updateConnectionStatus(String status)
  {
    // Any Exception raised while setting the text is swallowed, so a status update does not pass
    // errors back to the caller.
    try
    {
      taStatus.setText(status);
      taStatus.invalidate();
    } catch (Exception ex) {}
  }

  public final Component getInitialFocusComponent()
  {
    return btnTest;
  }


 public final void actionPerformed(ActionEvent e)
  {
    _testConnection();
  }

  private void _testConnection()
  {
    updateConnectionStatus(ConnectionArb.getString(ConnectionArb.TEST_STATUS_TESTING));
    // doWork runs the test and returns the success string; finish treats any result that is not a
    // String as a cancelled test.
    ProgressRunnable  runner = new ProgressRunnable() 
    {

      protected Object doWork() throws CMException
      {
        TestConnectionPanelUI.this.testConnectionImpl();
        return ConnectionArb.getString(ConnectionArb.TEST_STATUS_SUCCESS); 
      }

    

      protected void finish(Object result)
      {
        String  msg = (result instanceof String) ? 
                                 (String)result :  
                                 ConnectionArb.getString(ConnectionArb.TEST_TEST_CANCELED);

        updateConnectionStatus(msg);
      }
    };

    runner.setTitle(ConnectionArb.getString(ConnectionArb.TEST_DIALOG_TITLE));
    runner.setMessage(ConnectionArb.getString(ConnectionArb.TEST_DIALOG_LABEL));
 
    try
    {
      // A ProgressException from start is reported by showing the message of its cause in the
      // status area.
      runner.start(true);
    }

    catch (ProgressException ex)
    {
      updateConnectionStatus(ex.getCause().getMessage());
    }
   }
  
  protected void testConnectionImpl() throws CMException
  {
    ConnectionWrapper   wrapper = null;
    try
    {
      ConnectionManager     cm = ConnectionManager.getInstance();
      wrapper  = cm.getConnection(_desc);
      // Each presentation name the wrapper yields is tested in turn; the first failure throws and
      // the remaining ones are skipped.
      Iterator<?> iter = wrapper.getPresentationIterator();

      while (iter.hasNext())
      {
        wrapper.testPresentation((String)iter.next());
      }

      // Nulling wrapper after the regular close keeps the finally block from closing it a second
      // time.
      wrapper.closeConnection();
      wrapper = null;
    }
    catch (CMException ex) 
    {
      throw ex;
    }
    catch (RuntimeException ex) 
    {
      // Runtime exceptions are wrapped so callers of this method see CMException for ordinary
      // failures.
      throw new CMException(ex);
    }
    catch(ThreadDeath td)
    {
      // ThreadDeath is rethrown unchanged so the thread can still stop, rather than being caught
      // by the Error branch below.
      throw td;
    }
    catch(Error t)
    {
      // Other Errors become a CMException carrying only their localized message.
      throw new CMException(t.getLocalizedMessage());
    }
    finally
    {
      // still open only if the test failed before the regular close
      if (wrapper != null)
      {
        // Errors while closing after a failure are ignored so the exception already in flight is
        // the one propagated.
        try{wrapper.closeConnection();}
        catch (Exception ex){}
      }
    }
  }

}
