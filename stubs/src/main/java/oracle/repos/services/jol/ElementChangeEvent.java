/*
 Stand-in for the repository services' ElementChangeEvent: an element a query has just
 created. A listener that caches elements may put its cached copy of the element in its
 place.
*/
package oracle.repos.services.jol;

import java.util.EventObject;

import oracle.repos.services.data.DataElement;

public class ElementChangeEvent extends EventObject
{
    private DataElement m_element;

    public ElementChangeEvent(Object aSource, DataElement anElement)
    {
        super(aSource);
        m_element = anElement;
    }

    public DataElement getElement()
    {
        return m_element;
    }

    public void setElement(DataElement anElement)
    {
        m_element = anElement;
    }
}
