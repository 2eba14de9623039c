package oracle.repos.tools.dependency.manager.viewer;

import oracle.repos.services.GID;

/**
 * Immutable holder for a dependency's type, subtype and repository id, plus an index passed in at
 * construction.
 */
class DependencyType
{
  private String m_type;
  private String m_subType;
  private GID m_irid;
  private int m_index;

  DependencyType(String p_type, String p_subType, GID p_irid, int p_index)
  {
    this.m_type = p_type;
    this.m_subType = p_subType;
    this.m_irid = p_irid;
    this.m_index = p_index;
  }

  public String getType() {
    return this.m_type;
  }

  public String getSubtype() {
    return this.m_subType;
  }

  public GID getIrid() {
    return this.m_irid;
  }

  /**
   * Joins type and subtype with one space: "X" and "Y" give "X Y". A null part appears as "null".
   */
  public String getFullString() {
    return new StringBuffer().append(this.m_type).append(" ").append(this.m_subType).toString();
  }
}
