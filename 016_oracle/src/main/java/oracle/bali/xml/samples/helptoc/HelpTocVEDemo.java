package oracle.bali.xml.samples.helptoc;

import java.util.Map;

import oracle.bali.xml.gui.demo.VisualEditor;

/**
 * Oracle Help TOC Editor Standalone Demo
 * <br>
 */
public class HelpTocVEDemo extends VisualEditor
{
  /**
   * Hands start-up to finishMain together with this class.
   */
  public static void main(String[] args)
  {
    finishMain(args, HelpTocVEDemo.class);
  }

  public HelpTocVEDemo(Map argPrefs)
  {
      super(argPrefs);
  }

  /**
   * Loads the metadata required to edit Help TOC files.
   */
  @Override
  protected void setupMetadata()
  {
    // The base metadata comes first, and the Help TOC schema is loaded on top of it.
    super.setupMetadata();

    loadSchema(HelpTocConstants.getSchemaLocation());
  }

  @Override
  protected String getApplicationName()
  {
    return _APP_NAME_STRING;
  }
  
  private static final String _APP_NAME_STRING = "Oracle Help TOC Editor";
}
