/*
 * Keeps a process-wide map from message class to default instance, and parses bytes through each
 * message's own parser. parseMessage gets the parser from the default instance, parses partially,
 * then asks the message whether it is initialized.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

// Base of the generated lite messages; each answers MethodKinds codes through dynamicMethod.
public abstract class LiteMessage {
    /**
     * Keyed by class, so registering the same class again replaces the earlier instance.
     */
    private static final ConcurrentHashMap<Class<?>, LiteMessage> defaultInstances = new ConcurrentHashMap<>();

    protected abstract Object dynamicMethod(int method);

    public static <T extends LiteMessage> void registerDefaultInstance(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    public static ProtoList mutableCopy(ProtoList list) {
        // The elements are copied into a new ArrayList before wrapping.
        return new ArrayProtoList(new ArrayList(list));
    }

    protected final Object createBuilder() {
        return dynamicMethod(MethodKinds.NEW_BUILDER);
    }

    public static LiteMessage parseMessage(LiteMessage defaultInstance, byte[] data) throws InvalidMessageException {
        MessageParser parser = (MessageParser) defaultInstance.dynamicMethod(MethodKinds.GET_PARSER);
        LiteMessage message = parser.parsePartialFrom(defaultInstance, data);
        // IS_INITIALIZED answers with a Byte, and 0 rejects the message with a
        // MissingRequiredFieldsException as cause.
        if ((Byte) message.dynamicMethod(MethodKinds.IS_INITIALIZED) == 0) {
            MissingRequiredFieldsException missing = new MissingRequiredFieldsException();
            InvalidMessageException e = new InvalidMessageException(missing.getMessage());
            e.initCause(missing);
            throw e;
        }
        return message;
    }
}
