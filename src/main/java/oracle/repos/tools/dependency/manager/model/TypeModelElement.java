package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 *  TypeModelElement.java
 *
 * The elements comprising the combo box drop down list.
 * 
 */
public class TypeModelElement
{
    // a numeric type indicator
    private int     m_typeIndicator;
    // The display name of the model element
    private String  m_displayName;
    // The type ID for logical view types
    private GID     m_typeID;
    // The type short name for logical view types
    private String  m_typeShortName;
    // The global name domain identifier
    private GID     m_nameDomainID;

    /**
     * Creates an instance of TypeModelElement.
     */
    public TypeModelElement ()
    {
        // set the numeric type indicator (all types)
        m_typeIndicator = Constant.NULL_TYPE;
        // The "All Types" entry. Type ID, short name and name domain ID all stay null.
        m_displayName   = "All Types";
    }

    /**
     * Creates an instance of TypeModelElement.
     */
    public TypeModelElement (String aDisplayName, GID    aNameDomainID)
    {
        // set the numeric type indicator (name domain)
        m_typeIndicator = Constant.NAME_DOMAIN;
        // Name domain entry. Type ID and short name stay null, so callers should check the type
        // indicator before reading them.
        m_displayName   = aDisplayName;
        m_nameDomainID  = aNameDomainID;
    }


    /**
     * Creates an instance of TypeModelElement.
     */
    public TypeModelElement (String aDisplayName, GID aTypeID, String aTypeShortName)
    {
        // set the numeric type indicator (logical type)
        m_typeIndicator = Constant.LOGICAL_TYPE;
        // Logical type entry. The name domain ID stays null.
        m_displayName   = aDisplayName;
        m_typeID        = aTypeID;
        m_typeShortName = aTypeShortName;
    }

    // Answers the display name
    public String toString()
    {
        // The combo box shows this text for the entry.
        return m_displayName;
    }

    /**
     * Answers the type indicator.
     *
     * @return an integer indicating the type indicator
     */
    public int getTypeIndicator()
    {
        // One of Constant.NULL_TYPE, Constant.NAME_DOMAIN or Constant.LOGICAL_TYPE. It tells which
        // ID getter holds a value.
        return m_typeIndicator;
    }

    /**
     * Answers the type ID.
     *
     * @return GID of the type
     */
    public GID getTypeID()
    {
        return m_typeID;
    }

    /**
     * Answers the type short name
     *
     * @return String of the type short name
     */
    public String getTypeShortName()
    {
        return m_typeShortName;
    }

    /**
     * Answers the global name domain ID
     *
     * @return GID of the name domain
     */
    public GID getNameDomainID()
    {
        return m_nameDomainID;
    }
}
