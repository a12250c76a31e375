/*
 * Iterates read-only over either ClipData items (kind 0) or ReadableMapBuffer entries (kind 1),
 * keeping one position counter that next advances.
 */
package unnamed;

import android.content.ClipData;

import com.facebook.react.common.mapbuffer.ReadableMapBuffer;

import java.util.Iterator;

public final class ItemIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker
{
    public final Object source;
    public int position;
    public final int size;
    public final int kind;

    public ItemIterator(ReadableMapBuffer readableMapBuffer) {
        this.kind = 1;
        this.source = readableMapBuffer;
        // Stores the last index rather than the count, which is why hasNext uses <=: a count of 3
        // gives size 2 and positions 0, 1 and 2, while an empty buffer gives -1 and no items.
        this.size = readableMapBuffer.count - 1;
    }

    public ItemIterator(ClipData clipData) {
        this.kind = 0;
        this.source = clipData;
        this.size = clipData.getItemCount();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // For ClipData, size is the item count, so the bound is exclusive.
                return this.position < this.size;
            default:
                return this.position <= this.size;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                int itemIndex = this.position;
                this.position = itemIndex + 1;
                return ((ClipData) this.source).getItemAt(itemIndex);
            default:
                ReadableMapBuffer readableMapBuffer = (ReadableMapBuffer) this.source;
                int bucketIndex = this.position;
                this.position = bucketIndex + 1;
                // Each entry is wrapped with its bucket's key offset and read lazily from the
                // buffer.
                int offset = readableMapBuffer.getKeyOffsetForBucketIndex(bucketIndex);
                return new MapBufferItem(readableMapBuffer, offset);
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                // Both sources are read-only, so removal is always refused.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
