/*
 * Marks the starter factories that JRunProcess searches by default for a target.
 */
package oracle.jdeveloper.runner;

import oracle.ide.runner.StarterFactory;

/**
 * Declares no methods; JRunProcess filters registered factories by this type with isInstance.
 */
public interface JStarterFactory extends StarterFactory
{
}
