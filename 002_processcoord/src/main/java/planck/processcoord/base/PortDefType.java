package planck.processcoord.base;

/**
 * The kinds of port definitions, and the wildcards isType also accepts.
 */
public enum PortDefType
{
  INPUT_DATA, INPUT_PARAMETER, OUTPUT_DATA, OUTPUT_PARAMETER, INPUTS, OUTPUTS, ALL
}
