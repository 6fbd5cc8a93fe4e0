/*
 * Metadata entry holding one long presentation time, with equality, hashing and the string form
 * based on that field alone.
 */
package media.metadata;

import common.MetadataEntry;

public final class ThumbnailMetadata implements MetadataEntry {
    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ThumbnailMetadata.class != obj.getClass()) {
            return false;
        }
        return this.presentationTimeUs == ((ThumbnailMetadata) obj).presentationTimeUs;
    }

    public int hashCode() {
        // Uses the same 527 seed as the multi-field records; with a single field, no further
        // multiply by 31 is needed.
        return android.support.v4.media.session.b_2.l(this.presentationTimeUs) + 527;
    }

    public String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + this.presentationTimeUs;
    }
}
