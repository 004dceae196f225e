package planck.processcoord.dmcix;

/**
 * One group of an element: a group definition with an index.
 */
public interface IGroup
{
  IDefGroup getDefGroup();

  IPipelineElement<?> getParentElement();

  int getIndex();

  boolean isDefault();
}
