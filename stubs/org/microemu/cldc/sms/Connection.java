// Stand-in for the SMS billing service: MicroEmulator opens "sms://" addresses through this class.
// It answers unpaid: send refuses every message, so no pilot is bought. Only a test's own call to
// accept(true) lets a message through; nothing in the game or the emulator sets it.
package org.microemu.cldc.sms;

import java.io.IOException;

import org.microemu.cldc.ClosedConnection;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class Connection implements ClosedConnection, MessageConnection {
    private static boolean accepting = false;

    private String address;

    /** For tests only: lets the billing service take the next messages. */
    public static void accept(boolean value) {
        accepting = value;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        if (!"text".equals(type)) {
            throw new IllegalArgumentException(type);
        }
        return new Text();
    }

    public void send(Message message) throws IOException {
        Text text = (Text) message;
        if (address == null || text.address == null || text.payload == null) {
            throw new IOException("incomplete message");
        }
        // When accepting is set, send returns without transmitting anything, unlike a JSR 120
        // MessageConnection, whose send delivers the message.
        if (!accepting) {
            throw new IOException("payment refused");
        }
    }

    public void close() throws IOException {
        address = null;
    }

    private static class Text implements TextMessage {
        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
