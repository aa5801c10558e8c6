package messaging;

/** Takes the framework's reply to a message sent to the Dart side. */
public interface MessageHandler {
    void handleKeyEventReply(Object message);
}
