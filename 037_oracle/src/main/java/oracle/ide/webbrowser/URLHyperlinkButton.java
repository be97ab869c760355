/*
 * A hyperlink button whose click hands the URL last set to the IDE's browser runner; setURL also
 * shows that URL as the tooltip.
 */
package oracle.ide.webbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import oracle.javatools.controls.HyperlinkButton;

/**
 * A hyperlink that opens its URL in the IDE's web browser when clicked.
 */
public class URLHyperlinkButton extends HyperlinkButton
{
  private URL _url;

  public URLHyperlinkButton()
  {
    super();
    addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // With no URL set, a click does nothing.
        if (_url != null)
        {
          BrowserRunner.getBrowserRunner().runBrowserOnURL(_url, null, null);
        }
      }
    });
  }

  public void setURL(URL url)
  {
    _url = url;
    setToolTipText(url != null ? url.toExternalForm() : null);
  }

  public URL getURL()
  {
    return _url;
  }
}
