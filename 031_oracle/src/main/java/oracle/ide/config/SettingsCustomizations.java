/*
 * Reads settings-page customizations out of a wrapped hash structure: a "page" list whose entries
 * are matched by "idref" and each carry a "field" list, plus a "hide-page" list of hidden page
 * ids. getFieldCustomizations splits a slash path into a page id and a field id, finds the page,
 * then scans that page's fields. Every lookup is a linear scan that returns the first match, or
 * null when a list is absent or nothing matches.
 */
package oracle.ide.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public final class SettingsCustomizations
  extends HashStructureAdapter
{
  private SettingsCustomizations(HashStructure hash)
  {
    super(hash);
  }

  static SettingsCustomizations getInstance(HashStructure hash)
  {
    return new SettingsCustomizations(hash);
  }

  /**
   * A null page id throws NullPointerException as soon as any page entry exists, because equals is
   * called on it.
   */
  private HashStructure getPageHashStructure(
    String page
  )
  {
    List<HashStructure> pages = _hash.getAsList("page");

    if (pages == null)
      return null;

    for (HashStructure hash : pages)
    {
      if (page.equals(hash.getString("idref")))
        return hash;
    }

    return null;
  }

  public SettingsFieldCustomizations getFieldCustomizations(
    String fieldIdPath
  )
  {
    // An empty path fails here with StringIndexOutOfBoundsException rather than
    // IllegalArgumentException.
    if (fieldIdPath.charAt(0) != '/')
    {
      throw new IllegalArgumentException("bad path "+ fieldIdPath);
    }

    int lastSlash = fieldIdPath.lastIndexOf('/');
    if (lastSlash <= 0)
    {
      throw new IllegalArgumentException("bad path "+ fieldIdPath);
    }

    if (lastSlash == fieldIdPath.length() - 1)
    {
      throw new IllegalArgumentException("bad path "+ fieldIdPath);
    }

    // Example: "/env/general/font" gives page "/env/general" and field "font", so page idrefs are
    // compared with their leading slash; "/font" fails because the last slash is at 0, and "/env/"
    // fails because it ends with a slash.
    String pageId = fieldIdPath.substring(0, lastSlash);
    String fieldId = fieldIdPath.substring(lastSlash +1);

    HashStructure pageStructure = getPageHashStructure(pageId);
    if (pageStructure == null)
      return null;

    List<HashStructure> fields = pageStructure.getAsList("field");

    if (fields == null)
      return null;

    for (HashStructure fieldHash : fields)
    {
      // A fresh wrapper is built for each field only so its idref can be compared.
      SettingsFieldCustomizations retval =
        SettingsFieldCustomizations.getInstance(fieldHash);

      if (fieldId.equals(retval.getIdRef()))
        return retval;
    }

    return null;
  }

  /**
   * Ids come back in list order, duplicates kept, as a read-only view; with no "hide-page" list
   * the result is an empty set.
   */
  public Collection<String> getHiddenPages()
  {
    List<HashStructure> data = _hash.getAsList("hide-page");

    if (data == null)
      return Collections.emptySet();

    List<String> retval = new ArrayList<String>(data.size());

    for (HashStructure hash : data)
    {
      retval.add(hash.getString("idref"));
    }

    return Collections.unmodifiableCollection(retval);
  }
}
