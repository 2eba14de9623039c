/*
 Stand-in for the repository services' PropertyDefinition: one property of an element
 type (a column of its view), with its display name.
*/
package oracle.repos.services.data;

public class PropertyDefinition
{
    private String m_name;
    private String m_nlsName;

    public PropertyDefinition(String aName, String anNlsName)
    {
        m_name    = aName;
        m_nlsName = anNlsName;
    }

    public String getName()     { return m_name; }
    public String getNlsName()  { return m_nlsName; }
}
