package pc;

import androidx.compose.foundation.lazy.grid.l_2;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.PooledBufferedInputStream;

import java.io.IOException;

/** An image header parser: a the orientation (-1 unknown), c the type. */
public interface c_2 {
    int a(PooledBufferedInputStream stream, l_2 pool) throws IOException;

    ImageHeaderParser.ImageType c(PooledBufferedInputStream stream) throws IOException;
}
