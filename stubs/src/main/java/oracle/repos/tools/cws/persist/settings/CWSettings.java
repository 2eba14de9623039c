/*
 Stand-in for the CWS toolkit's CWSettings: the settings store. A context names the
 properties file "<context>.properties" on the class path; a whole number is read as an
 Integer, anything else as a String. A key that is not there raises
 IllegalArgumentException.
*/
package oracle.repos.tools.cws.persist.settings;

import java.io.InputStream;
import java.util.Properties;

import oracle.repos.tools.cws.persist.CWILeaf;

public class CWSettings
{
    private Properties m_values = new Properties();

    public void setContext(String aContext)
    {
        m_values = new Properties();
        try (InputStream in = CWSettings.class.getResourceAsStream("/" + aContext + ".properties")) {
            if (in != null)
                m_values.load(in);
        }
        catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object readObjectFromContainer(String aKey)
    {
        String value = m_values.getProperty(aKey);
        if (value == null)
            throw new IllegalArgumentException("no setting " + aKey);
        try {
            return new CWILeaf(Integer.valueOf(value.trim()));
        }
        catch (NumberFormatException e) {
            return new CWILeaf(value);
        }
    }
}
