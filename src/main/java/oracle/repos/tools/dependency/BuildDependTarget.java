/*
 * Implements BuildDependInterface with bodies that use Vector, Hashtable, Integer and string
 * literals, so its compiled class refers to those types.
 */
package oracle.repos.tools.dependency;

import java.util.Hashtable;
import java.util.Vector;

class BuildDependTarget 
    implements BuildDependInterface
{
    private Integer    m_intField;
    public BuildDependTarget()
    {
    }
    
    public String getTestString()    {
        Vector     testVector = new Vector();
        return ( new String( "String Literal Text"));
    }
    
    public void testHash( Hashtable testHash)   {
        testHash.put( "key literal", "value literal");
    }
}
