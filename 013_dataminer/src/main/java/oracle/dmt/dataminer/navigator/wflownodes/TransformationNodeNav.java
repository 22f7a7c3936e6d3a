package oracle.dmt.dataminer.navigator.wflownodes;

/**
 * Navigator node of a transformation node.
 */
public class TransformationNodeNav extends TransformNavNode {
  public TransformationNodeNav() {
    super();
  }
}
