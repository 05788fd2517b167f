/*
 * Adapts DvbParser to the SimpleSubtitleDecoder contract. The parser is built once from the first
 * initialization entry. Each decode call can reset it first, then wraps its parsed output in a
 * StaticSubtitle.
 */
package unnamed;

import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.List;

public final class DvbSubtitleDecoder extends SimpleSubtitleDecoder {

    private final DvbParser parser;

    public DvbSubtitleDecoder(List<byte[]> initializationData) {
        super("DvbDecoder");
        // initializationData must hold at least one entry, or get(0) throws; the two values read
        // next go to DvbParser in the order they are read.
        ParsableByteArray buffer = new ParsableByteArray(initializationData.get(0));
        int subtitleCompositionPage = buffer.readUnsignedShort();
        int ancillaryPage = buffer.readUnsignedShort();
        parser = new DvbParser(subtitleCompositionPage, ancillaryPage);
    }

    @Override
    protected StaticSubtitle decode(byte[] data, int size, boolean reset) {
        if (reset) {
            parser.reset();
        }
        return new StaticSubtitle(parser.decode(data, size));
    }

}
