/*
 * Holds the Extractor that an ExtractorMediaChunk feeds. The first init hands the extractor this
 * ExtractorOutput, whose tracks come from the given provider or, with none, drop their samples; a
 * later init seeks the extractor back to the start time (or 0).
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DummyTrackOutput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor.TrackOutputProvider;

public final class ChunkExtractorOutput implements ExtractorOutput {
    public final Extractor extractor;
    private TrackOutputProvider trackOutputProvider;
    private boolean extractorInitialized;

    public ChunkExtractorOutput(Extractor extractor) {
        this.extractor = extractor;
    }

    public void init(TrackOutputProvider trackOutputProvider, long startTimeUs, long endTimeUs) {
        this.trackOutputProvider = trackOutputProvider;
        if (!extractorInitialized) {
            extractor.init(this);
            if (startTimeUs != C.TIME_UNSET) {
                extractor.seek(0, startTimeUs);
            }
            extractorInitialized = true;
        } else {
            extractor.seek(0, startTimeUs == C.TIME_UNSET ? 0 : startTimeUs);
        }
    }

    @Override
    public TrackOutput track(int id, int type) {
        return trackOutputProvider != null ? trackOutputProvider.track(id, type) : new DummyTrackOutput();
    }

    @Override
    public void endTracks() {
    }

    @Override
    public void seekMap(SeekMap seekMap) {
    }
}
