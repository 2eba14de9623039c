package oracle.repos.tools.dependency.manager.model;

/**
 * Listeners for events from the dependency model
 */
public interface DependencyModelListener
{
  /*
   * ===================================================================
   *                            PUBLIC
   * ===================================================================
   */

  /**
   * Take required action when model completed built
   */
  public void modelBuilt();


  /**
   * Take required action when model build failed
   */
  public void modelBuildFailed();

}
