package transcode;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

/** Glide's unit transcoder (kind 0): hands the decoded resource on as it is. */
public class BasicTranscoder<Z> extends UnitTranscoder<Z> {
    public final int kind;

    public BasicTranscoder(int kind) {
        this.kind = kind;
    }
}
