/*
 * Stores one client setting: whether the feedback dialog opens by itself when an exception is
 * reported. getPrefs looks the setting up under the class name in the "oracle.ide" client
 * settings. On first use it stores a new instance that defaults to true, so later reads and
 * setPopupDialog work on that stored object.
 */
package oracle.ideimpl.feedback.client;

import oracle.ide.config.ClientSetting;
import oracle.ide.util.Copyable;

/**
 * Holds the feedback preference elements.
 * 
 */
 public class Prefs implements Copyable
{
  private boolean _popupDialog;


    private void initFields()
    {
        _popupDialog = true;
    }


  private static final String KEY = Prefs.class.getName();

  public Prefs() 
  {
      initFields();
  }

  static Prefs getPrefs()
    {
        ClientSetting settings = oracle.ide.config.ClientSetting.findOrCreate("oracle.ide");
        
        Prefs prefs = (Prefs)settings.getData(KEY);

        if (prefs == null)
        {
            prefs = new Prefs();
            settings.putData(KEY, prefs);
        }

        return prefs;
    }

    public void setPopupDialog(boolean p)
    {
        _popupDialog = p;
    }

    public boolean isPopupDialog()
    {
        return _popupDialog;
    }




  public Object copyTo(Object obj) 
    {
        // A null target gets a fresh Prefs; otherwise the given object is overwritten and
        // returned.
        Prefs copy = (obj != null ? (Prefs) obj : new Prefs());
        copyToImpl(copy);
        return copy;
    }


    private void copyToImpl(Prefs copy)
    {
        copy._popupDialog      = this._popupDialog;       
    }
}
