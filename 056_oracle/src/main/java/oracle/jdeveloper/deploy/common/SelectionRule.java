package oracle.jdeveloper.deploy.common;

/**
 * One rule of a {@link SelectionRules} list: an include (type 0) or exclude (type 1) rule for
 * the paths its pattern matches. Patterns are relative paths with '/' separators in which '*'
 * and '?' match within one path segment and '**' matches any number of segments; a pattern
 * also matches everything below the paths it matches.
 */
public class SelectionRule
{
  public static final int INCLUDE = 0;
  public static final int EXCLUDE = 1;

  private int _type;
  private String _pattern;

  public SelectionRule()
  {
    this( INCLUDE, "" );
  }

  public SelectionRule( int type, String pattern )
  {
    _type = type;
    _pattern = pattern;
  }

  public int getType()
  {
    return _type;
  }

  public void setType( int type )
  {
    _type = type;
  }

  public String getPattern()
  {
    return _pattern;
  }

  public void setPattern( String pattern )
  {
    _pattern = pattern;
  }

  public boolean equals( Object o )
  {
    if ( !(o instanceof SelectionRule) )
      return false;
    SelectionRule rule = (SelectionRule) o;
    return _type == rule._type
      && (_pattern == null ? rule._pattern == null : _pattern.equals( rule._pattern ));
  }

  public int hashCode()
  {
    return _type ^ (_pattern != null ? _pattern.hashCode() : 0);
  }

  public String toString()
  {
    return (_type == EXCLUDE ? "- " : "+ ") + _pattern;
  }
}
