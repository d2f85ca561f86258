/*
 * Simple XML mapping of a <result> whose <registration> child supplies both the status and
 * uniqueId text elements.
 */
package de.quatetra.jana.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class RegisterResult {

  @Element
  @Path("registration")
  private String status;

  @Element
  @Path("registration")
  private String uniqueId;

  public String getStatus() {
    return status;
  }

  public String getUniqueId() {
    return uniqueId;
  }

}
