// Stands in for the Wireless Messaging API (javax.wireless.messaging, JSR-120), which no registry serves: only the members the game calls.
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/** Opened by Connector.open("sms://" + number); the host (MicroEmulator) has no sms protocol, so that open fails. */
public interface MessageConnection extends Connection {
    static final String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
