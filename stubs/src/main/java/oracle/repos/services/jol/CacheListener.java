/*
 Stand-in for the repository services' CacheListener: told of changes to an element
 cache and of elements that queries create.
*/
package oracle.repos.services.jol;

public interface CacheListener
{
    boolean onCacheChanged(CacheChangeEvent anEvent);

    int onCacheChanged(ElementChangeEvent anEvent);
}
