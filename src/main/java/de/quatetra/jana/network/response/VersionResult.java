/*
 * Parses a result XML document into a current version string and a status string. Simple XML
 * requires both elements and ignores any other nodes.
 */
package de.quatetra.jana.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class VersionResult {

    @Element
    private String currentVersion;

    @Element
    private String status;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getStatus() {
        return status;
    }

}
