/*
 Stand-in for the repository services' DataElementDescriptor: names an element by its
 type and its id, without loading it.
*/
package oracle.repos.services.connection;

import oracle.repos.services.RID;
import oracle.repos.services.data.MetaDataElement;

public class DataElementDescriptor
{
    private MetaDataElement m_type;
    private RID             m_id;

    public DataElementDescriptor(MetaDataElement aType, RID anId)
    {
        m_type = aType;
        m_id   = anId;
    }

    public MetaDataElement getMetaDataElement() { return m_type; }
    public RID getDataElementId()               { return m_id; }
}
