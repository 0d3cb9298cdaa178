package pc;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

/** Writes a decoded resource to a cache file. */
public interface DataResourceEncoder {
    EncodeStrategy getEncodeStrategy(EncodeOptions options);

    boolean encode(Object data, File file, EncodeOptions options);
}
