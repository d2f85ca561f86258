/*
 * Holds the status text that Simple XML parses from the required status element of a result
 * document.
 */
package de.quatetra.jana.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SubscriptionResult
{

    @Element
    private String status;

    public String getStatus() {
        return status;
    }

}
