// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): a wizard page with a picture
// beside its content, over Swing.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wizard page that shows a picture to the left of its content, and has a title.
 */
public class ImageWizardPage extends WizardPage
{
  private Image m_image;
  private String m_title;
  private JLabel m_imageLabel;

  public ImageWizardPage()
  {
    this(null, null, null);
  }

  public ImageWizardPage(Component content, Image image, String title)
  {
    super(content);
    m_image = image;
    m_title = title;
  }

  /**
   * The component the page shows beside its image.
   */
  public Component getInteractiveArea()
  {
    return getContent();
  }

  public Image getImage()
  {
    return m_image;
  }

  public void setImage(Image image)
  {
    m_image = image;
    if (m_imageLabel != null)
      m_imageLabel.setIcon(image != null ? new ImageIcon(image) : null);
  }

  public String getTitle()
  {
    return m_title;
  }

  Component createView()
  {
    final JPanel view = new JPanel(new BorderLayout(8, 0));
    m_imageLabel = new JLabel(m_image != null ? new ImageIcon(m_image) : null);
    m_imageLabel.setVerticalAlignment(JLabel.TOP);
    view.add(m_imageLabel, BorderLayout.WEST);
    if (getContent() != null)
      view.add(getContent(), BorderLayout.CENTER);
    return view;
  }
}
