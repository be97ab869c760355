package oracle.ide.net;

/**
 * Proposes names, one after another, e.g. until one is free
 * (URLFactory.newUniqueURL).
 */
public interface NameGenerator
{
  String nextName();
}
