/*
 * Lite protobuf message holding one repeated field of DataPoint entries. The static block
 * registers a shared default instance, which both newBuilder and parseFrom start from. The runtime
 * calls dynamicMethod with a method code to get the schema, a new instance, a builder, the default
 * instance or a lazily created parser.
 */
package unnamed;

public final class DataPointBatch extends LiteMessage {
    public static final int DATA_POINT_FIELD_NUMBER = 1;
    private static volatile MessageParser PARSER;
    private static final DataPointBatch DEFAULT_INSTANCE = new DataPointBatch();
    /**
     * Each new instance starts with the shared ArrayProtoList.EMPTY; addAllDataPoint swaps in a
     * copy when the current list is not mutable.
     */
    private ProtoList dataPoint_ = ArrayProtoList.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(DataPointBatch.class, DEFAULT_INSTANCE);
    }

    /**
     * Appends all values to the repeated data point field, copying the list first if it is immutable.
     */
    public static void addAllDataPoint(DataPointBatch batch, Iterable values) {
        if (!((AbstractProtoList) batch.dataPoint_).isMutable) {
            batch.dataPoint_ = LiteMessage.mutableCopy(batch.dataPoint_);
        }
        ListHelper.addAll(values, batch.dataPoint_);
    }

    public static DataPointBatchBuilder newBuilder() {
        return (DataPointBatchBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DataPointBatch parseFrom(byte[] data) throws InvalidMessageException {
        return (DataPointBatch) LiteMessage.parseMessage(DEFAULT_INSTANCE, data);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The method code is mapped to an ordinal; ordinals outside 0 to 6 reach
        // Errors.unsupported and return null.
        switch (MethodKinds.ordinal(method)) {
            case 0:
                // Memoized "is initialized" state.
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                // Names the repeated field and its element class for the schema.
                Object[] objects = new Object[]{
                        "dataPoint_",
                        DataPoint.class,
                };
                String info = "";
                return new MessageSchemaInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3:
                return new DataPointBatch();
            case 4:
                return new DataPointBatchBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                // Double-checked lazy init: the volatile PARSER is read once without locking and
                // again under the class lock, so at most one parser is ever stored.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (DataPointBatch.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultMessageParser();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                Errors.unsupported();
                return null;
        }
    }

    /**
     * Repeated field 1 holding {@link DataPoint} entries.
     */
    public final ProtoList getDataPoint() {
        return dataPoint_;
    }
}
