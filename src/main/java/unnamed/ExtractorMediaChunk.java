/*
 * Loads one chunk's data and feeds it to the extractor held by a ChunkExtractorOutput. Loading
 * stops when the extractor stops returning RESULT_CONTINUE or the load is canceled. The offset
 * reached is kept in resumePosition, so a later call to load continues from there and skips
 * re-initializing the output. cancelLoad may be called from another thread while load is running.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.upstream.DataSourceUtil;

import java.io.IOException;

/**
 * A {@link Chunk} that feeds its loaded data to the extractor of a {@link ChunkExtractorOutput}.
 *
 */

public final class ExtractorMediaChunk extends Chunk {

  /**
   * Constructs an instance.
   *
   * @param dataSource A data source from which the data for this chunk can be loaded.
   * @param dataSpec Defines the data to be loaded.
   * @param trackFormat The format of the track.
   * @param trackSelectionReason The reason for the track selection.
   * @param trackSelectionData Data associated with the track selection.
   * @param chunkOutput Holds the extractor that reads the loaded data.
   */
  public ExtractorMediaChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      ChunkExtractorOutput chunkOutput) {
    super(dataSource, dataSpec, C.DATA_TYPE_MEDIA_INITIALIZATION, trackFormat, trackSelectionReason,
        trackSelectionData, C.TIME_UNSET, C.TIME_UNSET);
    this.chunkOutput=chunkOutput;
  }

  private final ChunkExtractorOutput chunkOutput;
  @Override
  public void load() throws IOException {
      DataSpec loadDataSpec = this.dataSpec.subrange(resumePosition);
    try {
      ExtractorInput input =new DefaultExtractorInput(dataSource,loadDataSpec.position,dataSource.open(loadDataSpec));
      // Only a load starting at offset zero initializes the output; a resumed load keeps the
      // extractor state from the earlier attempt.
      if(resumePosition==0){
          chunkOutput.init( null, C.TIME_UNSET, C.TIME_UNSET);
      }
      try {
        Extractor extractor = chunkOutput.extractor;
        int result = Extractor.RESULT_CONTINUE;
        // loadCanceled is checked once per extractor call, so cancellation takes effect after the
        // current call returns.
        while (result == Extractor.RESULT_CONTINUE && !loadCanceled) {
          result = extractor.read(input, positionHolder);
        }
        Assertions.checkState(result != Extractor.RESULT_SEEK);
      } finally {
        // This runs in a finally block so the position is saved even when reading throws, letting
        // a retry resume instead of starting over.
        resumePosition = input.getPosition() - this.dataSpec.position;
      }
    } finally {
      DataSourceUtil.closeQuietly(dataSource);
    }
  }

  @Override
  public void cancelLoad() {
    loadCanceled = true;
  }

  private long resumePosition;
  /**
   * Volatile so a write by cancelLoad on one thread is seen by the loop in load running on
   * another.
   */
  private volatile boolean loadCanceled;
  /**
   * Static, so one holder is shared by every instance of this class.
   */
  private static final PositionHolder positionHolder=new PositionHolder();
}
