/*
 * Immutable metadata entry of five longs: two position and size pairs plus one presentation
 * timestamp. Equality, hashing and the string form all cover the same five fields. Two records
 * built from the same numbers therefore compare equal and hash alike.
 */
package media.metadata;

import common.MetadataEntry;

public final class MotionPhotoMetadata implements MetadataEntry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match rather than instanceof; a null argument yields false.
        if (obj == null || MotionPhotoMetadata.class != obj.getClass()) {
            return false;
        }
        MotionPhotoMetadata motionPhotoMetadata = (MotionPhotoMetadata) obj;
        return this.photoStartPosition == motionPhotoMetadata.photoStartPosition && this.photoSize == motionPhotoMetadata.photoSize && this.photoPresentationTimestampUs == motionPhotoMetadata.photoPresentationTimestampUs && this.videoStartPosition == motionPhotoMetadata.videoStartPosition && this.videoSize == motionPhotoMetadata.videoSize;
    }

    public int hashCode() {
        // Folds the five fields in constructor order. It seeds with 527 (17 * 31) and multiplies
        // the running sum by 31 before adding each next field, so it covers the same fields equals
        // compares.
        return android.support.v4.media.session.b_2.l(this.videoSize) + (android.support.v4.media.session.b_2.l(this.videoStartPosition) + (android.support.v4.media.session.b_2.l(this.photoPresentationTimestampUs) + (android.support.v4.media.session.b_2.l(this.photoSize) + (android.support.v4.media.session.b_2.l(this.photoStartPosition) + 527) * 31) * 31) * 31) * 31;
    }

    public String toString() {
        return "Motion photo metadata: photoStartPosition=" + this.photoStartPosition + ", photoSize=" + this.photoSize + ", photoPresentationTimestampUs=" + this.photoPresentationTimestampUs + ", videoStartPosition=" + this.videoStartPosition + ", videoSize=" + this.videoSize;
    }
}
