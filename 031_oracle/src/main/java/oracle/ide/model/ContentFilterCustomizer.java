package oracle.ide.model;

import oracle.ide.Context;

/**
 * A view whose display of project content can be customized (flat level, directories shown,
 * working set...): it copies its current choices into a context.
 */
public interface ContentFilterCustomizer
{
  public void copyPreferencesTo(Context context);
}
