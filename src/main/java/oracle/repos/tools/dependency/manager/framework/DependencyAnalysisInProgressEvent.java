package oracle.repos.tools.dependency.manager.framework;

import oracle.repos.services.data.DataElement;

/* An event reporting the progress of the Dependency Analysis and the elements being processed now */
public class DependencyAnalysisInProgressEvent extends DependencyAnalysisEvent
{
  /* Construct an event */
  public DependencyAnalysisInProgressEvent(DataElement anElement, int anObjectNumber, int aStepNumber, int aTotalNumberOfSteps,
                                           String aMessage, Integer aNumberOfDependencies)
    {
    super(anElement);

    m_objectNumber        = anObjectNumber;
    m_stepNumber          = aStepNumber;
    m_totalNumberOfSteps  = aTotalNumberOfSteps;
    m_message             = aMessage;
    // May be null. It is returned as is and can be replaced later through the setter.
    m_numberOfDependencies= aNumberOfDependencies;
    }

  /* Ask event for number of steps completed */
  public int getStepNumber() { return m_stepNumber; }

  /* Ask event for the total number of steps that analysis will require */
  public int getTotalNumberOfSteps() { return m_totalNumberOfSteps; }

  /* Ask event for descriptive message of the step */
  public String getMessage() { return m_message; }

  /* Ask event for the number of the object being processed.  (as opposed to step number) */
  public int getObjectNumber() { return m_objectNumber; }

  /* Ask even to determine the percentage of elements completed */
  public int getPercentComplete()
    {
    // Checked first so that 0 of 0 steps reports 100; without it, 0/0 gives NaN, which casts to 0.
    if (m_stepNumber == m_totalNumberOfSteps) return 100;
    else
      {
      // Truncates, e.g. step 3 of 8 gives 37 (37.5). The result is not clamped, so a step past the
      // total gives more than 100.
      int pcnt = (int)( 100.0 * (float)m_stepNumber / (float)m_totalNumberOfSteps);
      return pcnt;
      }
    }

  /* Get the number of dependencies for the given object */
  public Integer getNumberOfDependencies() { return m_numberOfDependencies; }

  /* Set the number of dependencies for the given object */
  public void setNumberOfDependencies(Integer aNumber) { m_numberOfDependencies = aNumber; }

  /* Step number being processed */
  private int m_stepNumber;

  /* Total number of steps that need to be processed */
  private int m_totalNumberOfSteps;

  /* Message associated with the event */
  private String m_message;

  /* Current object number */
  private int m_objectNumber;

  /* Number of dependencies */
  private Integer    m_numberOfDependencies = null;
}
