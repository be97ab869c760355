package oracle.ide.help;

import java.net.URL;

import oracle.ide.Context;

/**
 * Finds the documentation of a symbol (a class or member name) for language help.
 */
public interface BrowseSymbolResolver
{
  /** The URL of the symbol's documentation; null when this resolver does not know it. */
  public URL resolveBrowseSymbol(Context context, String symbolName);
}
