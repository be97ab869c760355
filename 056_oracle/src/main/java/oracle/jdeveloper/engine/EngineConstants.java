package oracle.jdeveloper.engine;

/**
 * The constants the code generating engines share.
 */
public interface EngineConstants
{
}
