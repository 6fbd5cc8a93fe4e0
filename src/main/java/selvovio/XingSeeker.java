/*
 * Converts between time and byte position using a 100-entry table, where entry i gives the byte
 * position at i percent of durationUs, scaled so that 256 means the whole of dataSize. Both
 * directions interpolate linearly between neighbouring entries, with 256 used as the bound after
 * entry 99. Without a table, getTimeUs returns 0 and getSeekPoints returns the first frame's
 * position. With a table, positions are never placed before firstFrameOffset, the header length
 * counted from dataStart.
 */
package selvovio;

import util.CommonUtil;

import extractor.SeekPosition;
import extractor.SeekRange;

public final class XingSeeker implements FrameSeeker {
    public final long durationUs;
    public final int firstFrameOffset;
    public final int frameCount;
    public final long dataEnd;
    public final long dataStart;
    public final long dataSize;
    public final long[] seekTable;

    public XingSeeker(long dataStart, int headerSize, long durationUs, int frameCount, long dataSize, long[] seekTable) {
        this.dataStart = dataStart;
        this.firstFrameOffset = headerSize;
        this.durationUs = durationUs;
        this.frameCount = frameCount;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // A dataSize of -1 is carried through as a dataEnd of -1 rather than being added to
        // dataStart.
        this.dataEnd = dataSize == -1 ? -1L : dataStart + dataSize;
    }

    @Override
    public long getDataEndPosition() {
        return this.dataEnd;
    }

    @Override
    public long getDataStartPosition() {
        return this.dataStart + this.firstFrameOffset;
    }

    @Override
    public long getTimeUs(long position) {
        long offset = position - this.dataStart;
        if (this.isSeekable() && offset > this.firstFrameOffset) {
            long[] table = this.seekTable;
            // Worked example: with dataSize 1000000 and offset 500000, percent is 128. If entries
            // 49 and 50 hold 120 and 130 and the search gives 49, then with durationUs 100000000
            // the times run from 49000000 to 50000000, t is 0.8, and the result is 49800000.
            double percent = (offset * 256.0 / this.dataSize);

            int pointLow = CommonUtil.binarySearchFloor(
                    table,
                    (long)percent,
                    true
            );

            long startTimeUs = this.durationUs * pointLow / 100L;
            long lowValue = this.seekTable[pointLow];
            long pointHigh = this.durationUs * (pointLow + 1) / 100L;

            long highValue = pointLow == 99
                    ? 256L : this.seekTable[pointLow + 1];
            long delta = highValue - lowValue;
            // Equal neighbouring entries would divide by zero, so t falls back to 0 and the result
            // is the start of that segment.
            double t = delta == 0 ? 0.0D : (percent - lowValue) / delta;

            return Math.round(t * (pointHigh - startTimeUs)) + startTimeUs;
        } else {
            return 0L;
        }
    }

    @Override
    public boolean isSeekable() {
        return this.seekTable != null;
    }

    @Override
    public SeekRange getSeekPoints(long timeUs) {
        if (!this.isSeekable()) {
            SeekPosition start = new SeekPosition(0L, this.dataStart + this.firstFrameOffset);
            return new SeekRange(start, start);
        } else {
            long timeUs_c = CommonUtil.constrainValue(timeUs, 0L, this.durationUs);
            double percent = timeUs_c * 100.0D / this.durationUs;
            double offsetPercent;

            if (percent <= 0.0D) {
                offsetPercent = (double)0.0F;
            } else if (percent >= 100.0D) {
                offsetPercent = (double)256.0F;
            } else {
                int lowFloor = (int)percent;
                long[] seekTable = this.seekTable;
                double lowPercent = seekTable[lowFloor];
                double highPercent;
                if (lowFloor == 99) {
                    highPercent = 256.0D;
                } else {
                    highPercent = seekTable[lowFloor + 1];
                }

                offsetPercent = lowPercent + (percent - lowFloor) * (highPercent - lowPercent);
            }
            double fulBitPos = offsetPercent / 256.0D;
            long lastDataSize = this.dataSize;
            // The lower bound of firstFrameOffset keeps the seek out of the header, and dataSize -
            // 1 keeps it inside the data. With the table above, timeUs 49800000 gives
            // offsetPercent 128 and bitPos 500000, the inverse of the getTimeUs example.
            long bitPos = CommonUtil.constrainValue(
                    Math.round(fulBitPos
                            * lastDataSize),
                    this.firstFrameOffset,
                    lastDataSize - 1L
            );
            SeekPosition entry = new SeekPosition(
                    timeUs_c,
                    this.dataStart + bitPos
            );
            return new SeekRange(entry, entry);
        }
    }

    @Override
    public int getSegmentCount() {
        return this.frameCount;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
