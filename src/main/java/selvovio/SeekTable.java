/*
 * Maps between playback time and byte position using two parallel arrays, timesUs and positions,
 * where entry i of each describes the same seek point. getTimeUs searches positions and reads
 * timesUs at the index it finds, while getSeekPoints searches timesUs and returns one entry or two
 * neighbouring entries. The remaining methods return constructor values unchanged, and the table
 * always reports itself seekable.
 */
package selvovio;

import util.CommonUtil;

import extractor.SeekPosition;
import extractor.SeekRange;

public final class SeekTable implements FrameSeeker {
    public final long durationUs;
    public final int entryCount;
    public final long[] positions;
    public final long[] timesUs;
    public final long dataStartPosition;
    public final long dataEndPosition;

    public SeekTable(long[] timesUs, long[] positions, long durationUs, long dataStartPosition, long dataEndPosition, int entryCount) {
        this.timesUs = timesUs;
        this.positions = positions;
        this.durationUs = durationUs;
        this.dataStartPosition = dataStartPosition;
        this.dataEndPosition = dataEndPosition;
        this.entryCount = entryCount;
    }

    @Override
    public long getTimeUs(long position) {
        return this.timesUs[CommonUtil.binarySearchFloor(
                this.positions,
                position,
                true
        )];
    }

    @Override
    public long getDataEndPosition() {
        return this.dataEndPosition;
    }

    @Override
    public long getDataStartPosition() {
        return this.dataStartPosition;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekRange getSeekPoints(long timeUs) {
        // If the search yields index 1 for timeUs 1500000 with timesUs {0, 1000000, 2000000}, the
        // range spans entries 1 and 2; an exact time match or the last index returns a
        // single-entry range.
        int index = CommonUtil.binarySearchFloor(this.timesUs, timeUs, true);

        SeekPosition entry = new SeekPosition(this.timesUs[index], this.positions[index]);
        if (this.timesUs[index] < timeUs) {
            long[] timeUsArray = this.timesUs;
            if (index != timeUsArray.length - 1) {
                SeekPosition next = new SeekPosition(timeUsArray[index + 1], this.positions[index + 1]);
                return new SeekRange(entry, next);
            }
        }

        return new SeekRange(entry, entry);
    }

    @Override
    public int getSegmentCount() {
        return this.entryCount;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
