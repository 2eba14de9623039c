/*
 Stand-in for the CWS toolkit's CWResourcePicker: looks up texts in a resource bundle of
 a class's package, by default "<package>.res.Resource"; a named bundle is looked for in
 the package and the packages above it. getStringResource(section, key) reads the key
 "section.key". A text that is not found is its key.
*/
package oracle.repos.tools.cws.international;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CWResourcePicker
{
    private ResourceBundle m_bundle;

    public CWResourcePicker(Class aClass)
    {
        try {
            m_bundle = ResourceBundle.getBundle(aClass.getPackage().getName() + ".res.Resource",
                Locale.getDefault(), aClass.getClassLoader());
        }
        catch (MissingResourceException e) {
        }
    }

    public CWResourcePicker(Class aClass, String aName)
    {
        String pkg = aClass.getPackage().getName();
        while (m_bundle == null) {
            try {
                m_bundle = ResourceBundle.getBundle(pkg.length() == 0 ? aName : pkg + "." + aName,
                    Locale.getDefault(), aClass.getClassLoader());
            }
            catch (MissingResourceException e) {
                if (pkg.length() == 0)
                    return;
                pkg = pkg.substring(0, Math.max(pkg.lastIndexOf('.'), 0));
            }
        }
    }

    public String getString(String aKey)
    {
        return m_bundle != null && m_bundle.containsKey(aKey) ? m_bundle.getString(aKey) : aKey;
    }

    public String getStringResource(String aSection, String aKey)
    {
        return getString(aSection + "." + aKey);
    }
}
