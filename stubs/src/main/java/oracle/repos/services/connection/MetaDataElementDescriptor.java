/*
 Stand-in for the repository services' MetaDataElementDescriptor: names an element type
 by its product and name, or by its id (the IRID of getId()), without loading it.
*/
package oracle.repos.services.connection;

import oracle.repos.services.GID;
import oracle.repos.services.RID;

public class MetaDataElementDescriptor
{
    private String  m_product;
    private String  m_name;
    private GID     m_id;

    public MetaDataElementDescriptor(String aProduct, String aName)
    {
        m_product = aProduct;
        m_name    = aName;
    }

    public MetaDataElementDescriptor(GID anId)
    {
        m_id = anId;
    }

    /** The type's id as the IRID (null when named by product and name) */
    public RID getId()
    {
        return new RID(m_id, GID.referenceGIDNull());
    }

    /** The product and name, for the stand-in's own classes (null when named by id) */
    public String getProduct()  { return m_product; }
    public String getName()     { return m_name; }

    public String toString()
    {
        return m_id != null ? m_id.toString() : m_product + "." + m_name;
    }
}
