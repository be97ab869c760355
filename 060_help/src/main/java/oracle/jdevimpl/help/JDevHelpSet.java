/*
 * Looks up cue card sets by id for a help set. The categories come from views of the cue card
 * navigator type; they are read on the first lookup and then kept. Each lookup asks the categories
 * in order and returns the first set found, or null if none has it.
 */
package oracle.jdevimpl.help;

import java.net.URL;

import oracle.help.common.View;
import oracle.help.library.helpset.HelpSet;
import oracle.help.library.helpset.HelpSetParseException;

public class JDevHelpSet
  extends HelpSet
{
  private CueCardCategory[] _cueCardCategories;

  public JDevHelpSet(URL helpURL) throws HelpSetParseException
  {
    super(helpURL);
  }

  public CueCardSet getCueCardSetById(String id)
  {
    if (_cueCardCategories == null)
      //only call this method if we're looking for cue cards
      _createCueCardCategories();

    CueCardSet cueCardSet = null;

    for (int i = 0; i < _cueCardCategories.length; ++i)
    {
      cueCardSet = _cueCardCategories[i].getCueCardSetForKey(id);

      if (cueCardSet != null)
        break;
    }

    return cueCardSet;
  }

  private void _createCueCardCategories()
  {
    View[] cueCardViews =
      super.getViewsByType("oracle.jdevimpl.help.CueCardNavigator");

    if (cueCardViews != null)
    {
      for (int i = 0; i < cueCardViews.length; ++i)
      {
        // Failures from getViewData() are ignored
        try
        {
          // Each view whose data casts successfully replaces the earlier result, so the last such
          // view supplies the categories.
          _cueCardCategories =
            (CueCardCategory[])cueCardViews[i].getViewData();
        }
        catch (Exception e) { }
      }
    }
    if (_cueCardCategories == null)
      _cueCardCategories = new CueCardCategory[0];
  }
}
