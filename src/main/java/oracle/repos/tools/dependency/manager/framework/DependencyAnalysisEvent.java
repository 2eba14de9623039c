package oracle.repos.tools.dependency.manager.framework;

import oracle.repos.services.data.DataElement;

/* An event referencing a recently analyzed element for the DA process */
public class DependencyAnalysisEvent
{
  /* Constructor for a DA event */
  public DependencyAnalysisEvent(DataElement anElement)
    {
    // Stored as given; a null element is not rejected.
    m_element = anElement;
    }

  /* Ask information about the event */
  public DataElement getElement() { return m_element; }

  protected DataElement   m_element;
}
