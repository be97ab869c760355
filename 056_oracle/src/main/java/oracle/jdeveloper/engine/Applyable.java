package oracle.jdeveloper.engine;

/**
 * Something whose pending changes can be applied or dropped.
 */
public interface Applyable
{
  void apply();

  void revert();
}
