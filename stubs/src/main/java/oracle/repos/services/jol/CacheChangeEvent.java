/*
 Stand-in for the repository services' CacheChangeEvent: a change of an element cache.
*/
package oracle.repos.services.jol;

import java.util.EventObject;

public class CacheChangeEvent extends EventObject
{
    public CacheChangeEvent(Object aSource)
    {
        super(aSource);
    }
}
