/*
 * Wraps a HashStructure and exposes each coding style setting as a typed getter and setter over a
 * fixed string key. Getters fall back to a default when the key is absent. A new, empty profile
 * therefore reads as tab 8, indent 2, block braces on their own line, grouped imports at depth 0
 * and no name affixes. A profile built on an existing structure reads and writes that structure
 * directly, so setters change whatever holds it. Member order is kept as one numbered key per
 * member kind.
 */
package oracle.jdevimpl.style.profile;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * One named coding style profile: indentation, brace positions, import
 * grouping and the order of class members, kept in a HashStructure so that
 * CodingStyleProfiles can store it in the preferences.
 */
public final class CodingStyleProfile
  extends HashStructureAdapter
{
  /**
   * String keys in the wrapped structure. Renaming one makes values stored under the old key
   * unreadable through this class.
   */
  private static final String KEY_NAME = "name";
  private static final String KEY_TAB_SIZE = "tabSize";
  private static final String KEY_INDENT_SIZE = "indentSize";
  private static final String KEY_INDENT_REPLACE_WITH_TABS = "indentReplaceWithTabs";
  private static final String KEY_ARRAY_BRACE_POSITION = "arrayBracePosition";
  private static final String KEY_BLOCK_BRACE_POSITION = "blockBracePosition";
  private static final String KEY_CLASS_BRACE_POSITION = "classBracePosition";
  private static final String KEY_METHOD_BRACE_POSITION = "methodBracePosition";
  private static final String KEY_USE_WIDE_IMPORTS = "useWideImports";
  private static final String KEY_GROUP_IMPORTS = "groupImports";
  private static final String KEY_GROUP_PACKAGE_DEPTH = "groupPackageDepth";
  private static final String KEY_MEMBER_ORDER = "memberOrder";
  private static final String KEY_FIELD_PREFIX = "fieldPrefix";
  private static final String KEY_FIELD_SUFFIX = "fieldSuffix";
  private static final String KEY_STATIC_FIELD_PREFIX = "staticFieldPrefix";
  private static final String KEY_STATIC_FIELD_SUFFIX = "staticFieldSuffix";
  private static final String KEY_PARAMETER_PREFIX = "parameterPrefix";
  private static final String KEY_PARAMETER_SUFFIX = "parameterSuffix";
  private static final String KEY_LOCAL_VARIABLE_PREFIX = "localVariablePrefix";
  private static final String KEY_LOCAL_VARIABLE_SUFFIX = "localVariableSuffix";

  // Values of a profile that sets none.
  private static final int DEFAULT_TAB_SIZE = 8;
  private static final int DEFAULT_INDENT_SIZE = 2;
  /**
   * 1 puts the brace on a line of its own, following the encoding given at setArrayBracePosition.
   */
  private static final int DEFAULT_BRACE_POSITION = 1;

  /**
   * Creates an empty profile.
   */
  public CodingStyleProfile()
  {
    // Starts with no keys, so every getter returns its default until a setter runs.
    this( HashStructure.newInstance() );
  }

  /**
   * Creates a profile that reads and writes the given structure.
   */
  public CodingStyleProfile( HashStructure hash )
  {
    super( hash );
  }

  public String getName()
  {
    return _hash.getString( KEY_NAME );
  }

  public void setName( String name )
  {
    _hash.putString( KEY_NAME, name );
  }

  public int getTabSize()
  {
    return _hash.getInt( KEY_TAB_SIZE, DEFAULT_TAB_SIZE );
  }

  public void setTabSize( int tabSize )
  {
    _hash.putInt( KEY_TAB_SIZE, tabSize );
  }

  public int getIndentSize()
  {
    return _hash.getInt( KEY_INDENT_SIZE, DEFAULT_INDENT_SIZE );
  }

  public void setIndentSize( int indentSize )
  {
    _hash.putInt( KEY_INDENT_SIZE, indentSize );
  }

  public boolean getIndentReplaceWithTabs()
  {
    return _hash.getBoolean( KEY_INDENT_REPLACE_WITH_TABS, false );
  }

  public void setIndentReplaceWithTabs( boolean replaceWithTabs )
  {
    _hash.putBoolean( KEY_INDENT_REPLACE_WITH_TABS, replaceWithTabs );
  }

  /**
   * @param position 0 keeps the opening brace on the same line, 1 puts it on
   *        a line of its own.
   */
  public void setArrayBracePosition( int position )
  {
    // Array, class and method brace positions have setters only. getBlockBracePosition is the only
    // brace position that is read back.
    _hash.putInt( KEY_ARRAY_BRACE_POSITION, position );
  }

  public int getBlockBracePosition()
  {
    return _hash.getInt( KEY_BLOCK_BRACE_POSITION, DEFAULT_BRACE_POSITION );
  }

  public void setBlockBracePosition( int position )
  {
    _hash.putInt( KEY_BLOCK_BRACE_POSITION, position );
  }

  public void setClassBracePosition( int position )
  {
    _hash.putInt( KEY_CLASS_BRACE_POSITION, position );
  }

  public void setMethodBracePosition( int position )
  {
    _hash.putInt( KEY_METHOD_BRACE_POSITION, position );
  }

  public boolean getUseWideImports()
  {
    return _hash.getBoolean( KEY_USE_WIDE_IMPORTS, false );
  }

  public void setUseWideImports( boolean useWideImports )
  {
    _hash.putBoolean( KEY_USE_WIDE_IMPORTS, useWideImports );
  }

  public boolean getGroupImports()
  {
    // Unlike the other boolean settings, grouping defaults to true.
    return _hash.getBoolean( KEY_GROUP_IMPORTS, true );
  }

  public void setGroupImports( boolean groupImports )
  {
    _hash.putBoolean( KEY_GROUP_IMPORTS, groupImports );
  }

  public int getGroupPackageDepth()
  {
    return _hash.getInt( KEY_GROUP_PACKAGE_DEPTH, 0 );
  }

  /**
   * @param depth the number of package name parts imports are grouped by; 0
   *        does not collapse groups.
   */
  public void setGroupPackageDepth( int depth )
  {
    _hash.putInt( KEY_GROUP_PACKAGE_DEPTH, depth );
  }

  public String getFieldPrefix()
  {
    // Each affix getter defaults to an empty string, so callers can join affixes to a name without
    // checking for null.
    return _hash.getString( KEY_FIELD_PREFIX, "" );
  }

  public void setFieldPrefix( String value )
  {
    _hash.putString( KEY_FIELD_PREFIX, value );
  }

  public String getFieldSuffix()
  {
    return _hash.getString( KEY_FIELD_SUFFIX, "" );
  }

  public void setFieldSuffix( String value )
  {
    _hash.putString( KEY_FIELD_SUFFIX, value );
  }

  public String getStaticFieldPrefix()
  {
    return _hash.getString( KEY_STATIC_FIELD_PREFIX, "" );
  }

  public void setStaticFieldPrefix( String value )
  {
    _hash.putString( KEY_STATIC_FIELD_PREFIX, value );
  }

  public String getStaticFieldSuffix()
  {
    return _hash.getString( KEY_STATIC_FIELD_SUFFIX, "" );
  }

  public void setStaticFieldSuffix( String value )
  {
    _hash.putString( KEY_STATIC_FIELD_SUFFIX, value );
  }

  public String getParameterPrefix()
  {
    return _hash.getString( KEY_PARAMETER_PREFIX, "" );
  }

  public void setParameterPrefix( String value )
  {
    _hash.putString( KEY_PARAMETER_PREFIX, value );
  }

  public String getParameterSuffix()
  {
    return _hash.getString( KEY_PARAMETER_SUFFIX, "" );
  }

  public void setParameterSuffix( String value )
  {
    _hash.putString( KEY_PARAMETER_SUFFIX, value );
  }

  public String getLocalVariablePrefix()
  {
    return _hash.getString( KEY_LOCAL_VARIABLE_PREFIX, "" );
  }

  public void setLocalVariablePrefix( String value )
  {
    _hash.putString( KEY_LOCAL_VARIABLE_PREFIX, value );
  }

  public String getLocalVariableSuffix()
  {
    return _hash.getString( KEY_LOCAL_VARIABLE_SUFFIX, "" );
  }

  public void setLocalVariableSuffix( String value )
  {
    _hash.putString( KEY_LOCAL_VARIABLE_SUFFIX, value );
  }

  /**
   * Returns the sort position of a kind of class member. A kind whose order
   * was never set sorts by its id.
   *
   * @param id the id of the member kind.
   */
  public byte getMemberOrder( int id )
  {
    // The key is the prefix plus the id, so id 3 reads "memberOrder3" and returns 3 when that key
    // is unset. The cast keeps only the low 8 bits, so an id of 200 with no stored order gives
    // -56. Orders written through setMemberOrder are bytes, so they come back unchanged.
    return (byte) _hash.getInt( KEY_MEMBER_ORDER + id, id );
  }

  public void setMemberOrder( int id, byte order )
  {
    // The byte is widened to int for storage, and the cast in getMemberOrder restores it exactly.
    _hash.putInt( KEY_MEMBER_ORDER + id, order );
  }
}
