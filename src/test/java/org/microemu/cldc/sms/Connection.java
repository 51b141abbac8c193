// Test-only sms protocol. MicroEmulator's Connector.open("sms://...") loads org.microemu.cldc.<protocol>.Connection
// by name, so the game can send only where the test classes are on the classpath. Nothing is sent anywhere.
package org.microemu.cldc.sms;

import java.io.IOException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    /** false (default): send throws IOException, the unpaid answer; a test sets true for the paid one. */
    public static volatile boolean paid;
    /** Every send call, refused or not: how many, the last payload text and the last url ("sms://number"). */
    public static volatile int sends;
    public static volatile String lastText, lastUrl;

    private String url;

    public javax.microedition.io.Connection open(String name) {
        Connection c = new Connection();
        c.url = name;
        return c;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) throw new IllegalArgumentException(type);
        return new Text();
    }

    public void send(Message msg) throws IOException {
        lastText = ((Text) msg).text;
        lastUrl = url;
        sends++;
        if (!paid) throw new IOException("sms refused: Connection.paid is false");
    }

    public void close() {
    }

    static class Text implements TextMessage {
        String text;

        public void setPayloadText(String data) {
            text = data;
        }
    }
}
