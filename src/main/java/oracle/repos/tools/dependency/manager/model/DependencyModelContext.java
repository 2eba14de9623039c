package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * Represents a context for a type dependency model
 */
public class DependencyModelContext
{
  /*
   * ============================================================
   *                        PUBLIC
   * ============================================================
   */

  /**
   * Constructor
   */
  public DependencyModelContext()
  {
    // The subject and every object field start null and every flag false, so a subject and types
    // must be set before the workarea or stored procedure getters are used.
    this(null, false, false, false, false, false, null, null, null, null, null);
  }


  /**
   * Constructor
   * @param aSubjectTNA   subject
   */
  public DependencyModelContext(DataElementTreeNodeAdapter aSubjectTNA)
  {
    this(aSubjectTNA, false, false, false, false, false, null, null, null, null, null);
  }


  /**
   * Constructor
   * @param aSubjectTNA       subject
   * @param anIncludeUses     true if show uses
   * @param anIncludeUsedBy   true if show used by
   * @param anIncludeInWA     true if include in workarea
   * @param anIncludeOutOfWA  true if include out of workarea
   * @param anIncludeOutOfRepos  true if include out of repository
   * @param aUsesOfType       type to restrict 'uses' results
   * @param aUsedByOfType     type to restrict 'used by' results
   * @param aQueryHistory     query history
   * @param aUsesExtraWorkarea extra workarea for uses search
   * @param aUsedByExtraWorkarea extra workarea for used by search
   */
  public DependencyModelContext(DataElementTreeNodeAdapter aSubjectTNA,
      boolean anIncludeUses, boolean anIncludeUsedBy, boolean anIncludeInWA, boolean anIncludeOutOfWA, boolean anIncludeOutOfRepos,
      TypeModelElement aUsesOfType, TypeModelElement aUsedByOfType,
      QueryHistory aQueryHistory,
      IdentifiedItem aUsesExtraWorkarea, IdentifiedItem aUsedByExtraWorkarea)
  {
    m_subjectTNA        = aSubjectTNA;
    m_includeUses       = anIncludeUses;
    m_includeUsedBy     = anIncludeUsedBy;
    m_includeInWA       = anIncludeInWA;
    m_includeOutOfWA    = anIncludeOutOfWA;
    m_includeOutOfRepos = anIncludeOutOfRepos;
    m_usesOfType        = aUsesOfType;
    m_usedByOfType      = aUsedByOfType;
    // The extra workareas and the query history are only stored here; nothing in this class reads
    // them.
    m_usesExtraWorkarea = aUsesExtraWorkarea;
    m_usedByExtraWorkarea = aUsedByExtraWorkarea;
    m_queryHistory      = aQueryHistory;
  }


  /**
   * Get the default workarea
   * @return default workarea
   */
  public IdentifiedItem getWorkarea()
  {
    // Needs a subject; unlike getSubjectDE this does not check for null.
    return m_subjectTNA.getWorkArea();
  }


  /**
   * Get the extra workarea used for uses search
   * @return workarea
   */
  public IdentifiedItem getUsesExtraWorkarea()
  {
    return m_usesExtraWorkarea;
  }


  /**
   * Set the extra workarea used for uses search
   * @param aWorkarea extra workarea
   */
  public void setUsesExtraWorkarea(IdentifiedItem aWorkarea)
  {
    m_usesExtraWorkarea = aWorkarea;
  }


  /**
   * Get the extra workarea used for used by search
   * @return workarea
   */
  public IdentifiedItem getUsedByExtraWorkarea()
  {
    return m_usedByExtraWorkarea;
  }


  /**
   * Set the extra workarea used for used by search
   * @param aWorkarea extra workarea
   */
  public void setUsedByExtraWorkarea(IdentifiedItem aWorkarea)
  {
    m_usedByExtraWorkarea = aWorkarea;
  }


  /**
   * Get the subject
   * @return subject
   */
  public DataElementTreeNodeAdapter getSubjectTNA()
  {
    return m_subjectTNA;
  }


  /**
   * Set the subject
   * @param aSubjectTNA subject
   */
  public void setSubjectTNA(DataElementTreeNodeAdapter aSubjectTNA)
  {
    m_subjectTNA = aSubjectTNA;
  }


  /**
   * Get the subject data element
   * @return data element
   */
  public DataElement getSubjectDE()
  {
    // With no subject this returns null instead of failing.
    if (m_subjectTNA != null)
    {
      return m_subjectTNA.getElement();
    }
    return null;
  }


  /**
   * Get flag to include uses
   * @return include uses
   */
  public boolean getIncludeUses()
  {
    return m_includeUses;
  }


  /**
   * Set flag to include uses
   * @param anIncludeUses include uses
   */
  public void setIncludeUses(boolean anIncludeUses)
  {
    // Setters here do not mark the model for rebuild; a model holding this context picks up
    // changes only after setContext is called again.
    m_includeUses = anIncludeUses;
  }


  /**
   * Get flag to include used by's
   * @return include used by's
   */
  public boolean getIncludeUsedBy()
  {
    return m_includeUsedBy;
  }


  /**
   * Set flag to include used by's
   * @param anIncludeUsedBy include used by's
   */
  public void setIncludeUsedBy(boolean anIncludeUsedBy)
  {
    m_includeUsedBy = anIncludeUsedBy;
  }


  /**
   * Get flag to include objects in workarea
   * @return include in workarea
   */
  public boolean getIncludeInWA()
  {
    return m_includeInWA;
  }


  /**
   * Set flag to include objects in workarea
   * @param anIncludeInWA include in workarea
   */
  public void setIncludeInWA(boolean anIncludeInWA)
  {
    m_includeInWA = anIncludeInWA;
  }


  /**
   * Get flag to include objects out of workarea
   * @return include out of workarea
   */
  public boolean getIncludeOutOfWA()
  {
    return m_includeOutOfWA;
  }


  /**
   * Set flag to include objects out of workarea
   * @param anIncludeOutOfWA include out of workarea
   */
  public void setIncludeOutOfWA(boolean anIncludeOutOfWA)
  {
    m_includeOutOfWA = anIncludeOutOfWA;
  }


  /**
   * Get flag to include objects out of repository
   * @return include out of repository
   */
  public boolean getIncludeOutOfRepos()
  {
    return m_includeOutOfRepos;
  }


  /**
   * Set flag to include objects out of repository
   * @param anIncludeOutOfRepos include out of repository
   */
  public void setIncludeOutOfRepos(boolean anIncludeOutOfRepos)
  {
    m_includeOutOfRepos = anIncludeOutOfRepos;
  }


  /**
   * Get of type model element to filter 'uses'
   * @return of type model element
   */
  public TypeModelElement getUsesOfType()
  {
    return m_usesOfType;
  }


  /**
   * Set of type model element to filter 'uses'
   * @param anOfType of type model element
   */
  public void setUsesOfType(TypeModelElement anOfType)
  {
    m_usesOfType = anOfType;
  }


  /**
   * Get of type model element to filter 'used by'
   * @return of type model element
   */
  public TypeModelElement getUsedByOfType()
  {
    return m_usedByOfType;
  }


  /**
   * Set of type model element to filter 'used by'
   * @param anOfType of type model element
   */
  public void setUsedByOfType(TypeModelElement anOfType)
  {
    m_usedByOfType = anOfType;
  }


  /**
   * Get query history
   * @return query history
   */
  public QueryHistory getQueryHistory()
  {
    return m_queryHistory;
  }


  /**
   * Set query history
   * @param aQueryHistory query history
   */
  public void setQueryHistory(QueryHistory aQueryHistory)
  {
    m_queryHistory = aQueryHistory;
  }


  /**
   * Get the uses 'of type' type id for subsequent stored proc call
   * @return id
   */
  public GID getUsesTypeIDForSP()
  {
    // Requires a uses type to be set. Only a logical type yields its own type ID; any other
    // indicator sends -1.
    if (m_usesOfType.getTypeIndicator() == Constant.LOGICAL_TYPE)
    {
      return m_usesOfType.getTypeID();
    }
    else
    {
      return new GID("-1");
    }
  }


  /**
   * Get the uses 'of type' GND name id for subsequent stored proc call
   * @return GND
   */
  public GID getUsesGNDForSP()
  {
    // Pairs with getUsesTypeIDForSP: at most one of the two returns a real ID, and if the
    // indicator is neither kind both return -1.
    if (m_usesOfType.getTypeIndicator() == Constant.NAME_DOMAIN)
    {
      return m_usesOfType.getNameDomainID();
    }
    else
    {
      return new GID("-1");
    }
  }


  /**
   * Get the used by 'of type' type id for subsequent stored proc call
   * @return id
   */
  public GID getUsedByTypeIDForSP()
  {
    // Same rule as the uses variant, applied to the used-by type, which must be set before
    // calling.
    if (m_usedByOfType.getTypeIndicator() == Constant.LOGICAL_TYPE)
    {
      return m_usedByOfType.getTypeID();
    }
    else
    {
      return new GID("-1");
    }
  }


  /**
   * Get the used by 'of type' GND name id for subsequent stored proc call
   * @return GND
   */
  public GID getUsedByGNDForSP()
  {
    // Returns the name domain ID only for a name domain type and -1 otherwise; the used-by type
    // must be set first.
    if (m_usedByOfType.getTypeIndicator() == Constant.NAME_DOMAIN)
    {
      return m_usedByOfType.getNameDomainID();
    }
    else
    {
      return new GID("-1");
    }
  }


  /**
   * Get the 'include in workarea' flag for the stored proc call
   * @return include in workarea flag, Y or N
   */
  public String getIncludeInWAForSP()
  {
    // Maps true to "Y" and false to "N", the form the stored procedure call takes.
    String include = "Y";
    if (!m_includeInWA)
    {
      include = "N";
    }
    return include;
  }


  /**
   * Get the 'include out of workarea' flag for the stored proc call
   * @return include out of workarea flag, Y or N
   */
  public String getIncludeOutOfWAForSP()
  {
    // Same Y/N mapping, for the out of workarea flag.
    String include = "Y";
    if (!m_includeOutOfWA)
    {
      include = "N";
    }
    return include;
  }


  /**
   * Get the 'include out of repository' flag for the stored proc call
   * @return include out of repository flag, Y or N
   */
  public String getIncludeOutOfReposForSP()
  {
    // Same Y/N mapping, for the out of repository flag.
    String include = "Y";
    if (!m_includeOutOfRepos)
    {
      include = "N";
    }
    return include;
  }


  /*
   * ============================================================
   *                       ATTRIBUTES
   * ============================================================
   */

  /** Subject of the dependency search */
  private DataElementTreeNodeAdapter m_subjectTNA;

  /** Whether we're showing uses branch */
  private boolean                    m_includeUses;

  /** Whether we're showing used by branch */
  private boolean                    m_includeUsedBy;

  /** Whether we're showing objects in workarea */
  private boolean                    m_includeInWA;

  /** Whether we're showing objects out of the workarea */
  private boolean                    m_includeOutOfWA;

  /** Whether we're showing objects out of the repository */
  private boolean                    m_includeOutOfRepos;

  /** Type to restrict tree results */
  private TypeModelElement           m_usesOfType;

  /** Type to restrict tree results */
  private TypeModelElement           m_usedByOfType;

  /** Query history */
  private QueryHistory               m_queryHistory;

  /** Extra workarea for uses search */
  private IdentifiedItem             m_usesExtraWorkarea;

  /** Extra workarea for used by search */
  private IdentifiedItem             m_usedByExtraWorkarea;
}
