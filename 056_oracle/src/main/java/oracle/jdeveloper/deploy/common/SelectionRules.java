package oracle.jdeveloper.deploy.common;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLPath;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * An ordered list of include and exclude rules that selects files by their path relative to
 * the place they are contributed from. The last rule that matches a path decides; a path no
 * rule matches is not selected. The rules are held in a hash structure, so they are saved with
 * the file group that owns them.
 */
public class SelectionRules extends DefaultLinkedDirtyable
{
  public SelectionRules()
  {
    this( HashStructure.newInstance() );
  }

  public SelectionRules( HashStructure hash )
  {
    _hash = hash;
  }

  /**
   * The rules of a new packaging file group: everything is selected.
   */
  public static SelectionRules newDefaultSelectionRules()
  {
    SelectionRules rules = new SelectionRules();
    rules.addInclude( "**", false );
    return rules;
  }

  public HashStructure getHashStructure()
  {
    return _hash;
  }


  // -- rules ------------------------------------------------------

  public SelectionRule[] getRules()
  {
    ListStructure list = _hash.getListStructure( "rules" );
    int n = list != null ? list.size() : 0;
    SelectionRule[] rules = new SelectionRule[n];
    for ( int i = 0; i < n; i++ )
    {
      HashStructure ruleHash = (HashStructure) list.get( i );
      rules[i] = new SelectionRule( ruleHash.getInt( "type" ), ruleHash.getString( "pattern" ) );
    }
    return rules;
  }

  public void setRules( SelectionRule[] rules )
  {
    ListStructure list = ListStructure.newInstance();
    if ( rules != null )
    {
      for ( int i = 0; i < rules.length; i++ )
      {
        HashStructure ruleHash = HashStructure.newInstance();
        ruleHash.putInt( "type", rules[i].getType() );
        ruleHash.putString( "pattern", rules[i].getPattern() );
        list.add( ruleHash );
      }
    }
    _hash.putListStructure( "rules", list );
    markDirty( true );
  }

  public void addInclude( String pattern, boolean replaceBelow )
  {
    addRule( new SelectionRule( SelectionRule.INCLUDE, pattern ), replaceBelow );
  }

  public void addExclude( String pattern, boolean replaceBelow )
  {
    addRule( new SelectionRule( SelectionRule.EXCLUDE, pattern ), replaceBelow );
  }

  /**
   * Appends a rule, so it overrides the rules before it.
   * @param replaceBelow whether to drop the rules for the same path or paths below it first,
   *        as the new rule decides for all of them
   */
  private void addRule( SelectionRule rule, boolean replaceBelow )
  {
    List rules = new ArrayList();
    SelectionRule[] current = getRules();
    String pattern = rule.getPattern();
    for ( int i = 0; i < current.length; i++ )
    {
      String p = current[i].getPattern();
      boolean below = p != null
        && ( p.equals( pattern ) || pattern.equals( "**" ) || p.startsWith( pattern + "/" ) );
      if ( !(replaceBelow && below) )
      {
        rules.add( current[i] );
      }
    }
    rules.add( rule );
    setRules( (SelectionRule[]) rules.toArray( new SelectionRule[rules.size()] ) );
  }


  // -- selection --------------------------------------------------

  /**
   * Tells whether the file at the relative path is selected.
   */
  public boolean isIncluded( String relPath )
  {
    relPath = trim( relPath );
    boolean included = false;
    SelectionRule[] rules = getRules();
    for ( int i = 0; i < rules.length; i++ )
    {
      if ( matches( rules[i].getPattern(), relPath ) )
      {
        included = rules[i].getType() != SelectionRule.EXCLUDE;
      }
    }
    return included;
  }

  /**
   * Tells what is selected under the directory at the relative path: all of it (TRUE), none
   * of it (FALSE), or part of it (TRI_STATE). The empty path stands for the contribution root.
   */
  public TriStateBoolean inferFromRules( String relPath )
  {
    String dir = trim( relPath );
    TriStateBoolean state = TriStateBoolean.FALSE;
    SelectionRule[] rules = getRules();
    for ( int i = 0; i < rules.length; i++ )
    {
      String pattern = trim( rules[i].getPattern() );
      boolean include = rules[i].getType() != SelectionRule.EXCLUDE;
      if ( dir.length() == 0 ? pattern.equals( "**" ) : matches( pattern, dir ) )
      {
        // The rule decides for the whole directory.
        state = TriStateBoolean.valueOf( include );
      }
      else if ( mayMatchBelow( pattern, dir ) && state != TriStateBoolean.valueOf( include ) )
      {
        state = TriStateBoolean.TRI_STATE;
      }
    }
    return state;
  }

  /**
   * Like {@link #inferFromRules(String)}, for a directory given by URL within a contribution
   * path. A URL outside the path is not selected.
   */
  public TriStateBoolean inferFromRules( URL url, URLPath contribPath )
  {
    String relPath = contribPath.toRelativePath( url );
    return relPath != null ? inferFromRules( relPath ) : TriStateBoolean.FALSE;
  }


  // -- pattern matching -------------------------------------------

  private static String trim( String path )
  {
    if ( path == null )
      return "";
    path = path.replace( '\\', '/' );
    while ( path.startsWith( "/" ) )
      path = path.substring( 1 );
    while ( path.endsWith( "/" ) )
      path = path.substring( 0, path.length() - 1 );
    return path;
  }

  /**
   * Tells whether the pattern matches the path or a directory above it.
   */
  static boolean matches( String pattern, String path )
  {
    String[] p = split( trim( pattern ) );
    String[] s = split( path );
    for ( int n = s.length; n > 0; n-- )
    {
      if ( match( p, 0, s, 0, n ) )
        return true;
    }
    return false;
  }

  /**
   * Tells whether the pattern could match some path strictly below the directory.
   */
  private static boolean mayMatchBelow( String pattern, String dir )
  {
    String[] p = split( pattern );
    String[] s = split( dir );
    int i = 0;
    for ( int j = 0; j < s.length; j++, i++ )
    {
      if ( i >= p.length )
        return false;
      if ( p[i].equals( "**" ) )
        return true;
      if ( !matchSegment( p[i], 0, s[j], 0 ) )
        return false;
    }
    return i < p.length;
  }

  private static String[] split( String path )
  {
    List segments = new ArrayList();
    for ( Iterator it = java.util.Arrays.asList( path.split( "/" ) ).iterator(); it.hasNext(); )
    {
      String segment = (String) it.next();
      if ( segment.length() > 0 )
        segments.add( segment );
    }
    return (String[]) segments.toArray( new String[segments.size()] );
  }

  /** Matches pattern segments from pi on against path segments si to end. */
  private static boolean match( String[] p, int pi, String[] s, int si, int end )
  {
    if ( pi == p.length )
      return si == end;
    if ( p[pi].equals( "**" ) )
    {
      for ( int k = si; k <= end; k++ )
      {
        if ( match( p, pi + 1, s, k, end ) )
          return true;
      }
      return false;
    }
    return si < end && matchSegment( p[pi], 0, s[si], 0 ) && match( p, pi + 1, s, si + 1, end );
  }

  /** Matches one segment, with '*' and '?'. */
  private static boolean matchSegment( String p, int pi, String s, int si )
  {
    if ( pi == p.length() )
      return si == s.length();
    char c = p.charAt( pi );
    if ( c == '*' )
    {
      for ( int k = si; k <= s.length(); k++ )
      {
        if ( matchSegment( p, pi + 1, s, k ) )
          return true;
      }
      return false;
    }
    return si < s.length() && (c == '?' || c == s.charAt( si ))
      && matchSegment( p, pi + 1, s, si + 1 );
  }


  // -- utilities --------------------------------------------------

  public boolean equals( Object o )
  {
    return o instanceof SelectionRules
      && java.util.Arrays.equals( getRules(), ((SelectionRules) o).getRules() );
  }

  public int hashCode()
  {
    return java.util.Arrays.hashCode( getRules() );
  }


  // -- data -------------------------------------------------------

  private HashStructure _hash;
}
