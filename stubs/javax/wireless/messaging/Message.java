// Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: only the members
// the game calls. It runs on the emulator's classpath, never inside the MIDlet suite.
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
