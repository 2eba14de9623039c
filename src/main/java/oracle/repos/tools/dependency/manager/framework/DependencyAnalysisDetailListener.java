package oracle.repos.tools.dependency.manager.framework;

/* Registered so that events in the progress of a Dependency Analysis are detailed. */
public interface DependencyAnalysisDetailListener extends DependencyAnalysisListener
{
  /* Called when an element step has completed its dependency analysis */
  public void dependencyAnalysisCompletedStep(DependencyAnalysisInProgressEvent anEvent);

  /* Called when an element step review has completed, and no analysis is necessary */
  public void dependencyAnalysisNotRequired(DependencyAnalysisInProgressEvent anEvent);

  /* Called when an element step has failed */
  public void dependencyAnalysisFailed(DependencyAnalysisInProgressEvent anEvent);

  /* Called when an element is on a container type that is not analyzed, by choice */
  public void dependencyAnalysisNotAllowed(DependencyAnalysisInProgressEvent anEvent);
}
