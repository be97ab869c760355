package oracle.ide.externaltools.macro;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A macro configured by named parameters, written as "${macro:name=value;name=value}".
 */
public abstract class ParameterizedMacro extends MacroExpander
{
    /**
     * A map of parameter values managed by the ParameterizedMacro.
     */
    private Map _parameterValues;

    /**
     * Creates the empty map of parameter values.
     */
    private void initFields()
    {
        _parameterValues = new HashMap();
    }

    /**
     * Sets the value of the given parameter to the given value.
     *
     * @param parameter  the parameter to set.
     * @param value the new value of the parameter.
     */
    public final void setValue(Parameter parameter, String value)
    {
        // Keyed by the Parameter object. A null value counts as unset in toMacroString.
        _parameterValues.put(parameter, value);
    }

    /**
     * Returns the value of the given parameter, or null if not set.
     * @return the value of the given parameter, or null if not set.
     */
    protected final String getValue(Parameter parameter)
    {
        return (String)_parameterValues.get(parameter);
    }

    /**
     * Returns a String representing the configured macro.
     * @return a String representing the configured macro.
     */
    public String toMacroString()
    {
        StringBuffer macroString = new StringBuffer();

        macroString.append("${");
        macroString.append(getMacro());
        // The colon is always written, so a macro with no parameters renders as "${m:}".
        macroString.append(':');

        for (Iterator i = getSupportedParameters().iterator(); i.hasNext(); )
        {
            Parameter parameter = (Parameter)i.next();
            String value = getValue(parameter);
            if (value != null)
            {
                macroString.append(parameter.getName());
                macroString.append('=');
                macroString.append(value);
            }

            // Separators follow every parameter but the last, set or not. With parameters a, b and
            // c and only a=1 and c=3 set, the result is "${m:a=1;;c=3}".
            if (i.hasNext())
            {
                macroString.append(';');
            }
        }

        macroString.append("}");

        return macroString.toString();
    }

    public Parameter findParameter(String name)
    {
        for (Iterator i = getSupportedParameters().iterator(); i.hasNext(); )
        {
            Parameter parameter = (Parameter)i.next();
            // A null name throws NullPointerException. The first parameter with that exact name
            // wins, and null is returned when none matches.
            if (name.equals(parameter.getName()))
            {
                return parameter;
            }
        }

        return null;
    }

    /**
     * Returns a Collection of the available macro parameters for expansion.
     * @return a Collection of the available macro parameters.
     */
    public abstract Collection getSupportedParameters();
    
    /**
     * Creates a default ParameterizedMacro.
     */
    public ParameterizedMacro()
    {
        // The parameter map exists before any subclass constructor body runs.
        initFields();
    }
}
