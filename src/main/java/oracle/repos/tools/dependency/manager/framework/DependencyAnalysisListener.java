package oracle.repos.tools.dependency.manager.framework;

/**
 * There are two callbacks: one per finished element with its event, and one with no argument when
 * the whole analysis ends.
 */
public interface DependencyAnalysisListener
{
  /**
   * Notifies listeners that an element in the dependency analysis has been completed.
   *
   * @param anEvent the dependency event
   */
  public void dependencyAnalysisComplete(DependencyAnalysisEvent anEvent);

  /**
   * Notifies listeners that the dependency analysis has been completed
   */
  public void dependencyAnalysisComplete();
}
