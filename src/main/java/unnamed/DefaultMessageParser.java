/*
 * Validates protobuf wire-format bytes without storing any field: each tag is read as a varint and
 * its payload is skipped according to its wire type. parsePartialFrom creates a fresh instance
 * from the default and calls Errors.unsupported when its schema info is non-empty. It returns that
 * instance untouched once the input is consumed.
 */
package unnamed;

// Parses against the message's schema info; an empty info declares no field, so every field is skipped.
public final class DefaultMessageParser implements MessageParser {
    @Override
    public LiteMessage parsePartialFrom(LiteMessage defaultInstance, byte[] data) throws InvalidMessageException {
        LiteMessage message = (LiteMessage) defaultInstance.dynamicMethod(MethodKinds.NEW_INSTANCE);
        MessageSchemaInfo info = (MessageSchemaInfo) message.dynamicMethod(MethodKinds.SCHEMA_INFO);
        if (!info.info.isEmpty()) Errors.unsupported();
        int[] pos = new int[1];
        while (pos[0] < data.length) {
            long tag = readVarint(data, pos);
            // The field number is tag >>> 3, and zero is invalid: tag 0x07 has field 0 and is
            // rejected.
            if (tag >>> 3 == 0) throw new InvalidMessageException("Protocol message contained an invalid tag (zero).");
            long skip;
            // The low three bits give the wire type: 0 varint, 1 fixed 8 bytes, 2
            // length-delimited, 5 fixed 4 bytes; group types 3 and 4 fall to the default error.
            switch ((int) (tag & 7)) {
                case 0:
                    readVarint(data, pos);
                    // The varint is consumed already, so continue bypasses the length check below.
                    continue;
                case 1:
                    skip = 8;
                    break;
                case 2:
                    skip = readVarint(data, pos);
                    // A length that reads as negative or past int range is rejected before it can
                    // move the position.
                    if (skip < 0 || skip > Integer.MAX_VALUE) {
                        throw new InvalidMessageException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
                    }
                    break;
                case 5:
                    skip = 4;
                    break;
                default:
                    throw new InvalidMessageException("Protocol message tag had invalid wire type.");
            }
            // Compares remaining bytes instead of computing pos + skip, which avoids overflow;
            // with 3 bytes left, a 4-byte fixed32 throws truncated.
            if (data.length - pos[0] < skip) throw truncated();
            pos[0] += skip;
        }
        return message;
    }

    private static long readVarint(byte[] data, int[] pos) throws InvalidMessageException {
        long result = 0;
        // Reads at most ten bytes for 70 bits; a continuation bit still set on the tenth byte
        // counts as malformed.
        for (int shift = 0; shift < 70; shift += 7) {
            if (pos[0] >= data.length) throw truncated();
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7f) << shift;
            // A signed byte is non-negative only when its high bit is clear, marking the last
            // group: 0xAC 0x02 gives 0x2C | 2 << 7 = 300.
            if (b >= 0) return result;
        }
        throw new InvalidMessageException("CodedInputStream encountered a malformed varint.");
    }

    private static InvalidMessageException truncated() {
        return new InvalidMessageException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
