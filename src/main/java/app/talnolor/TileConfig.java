package app.talnolor;

import android.graphics.BitmapFactory;

/**
 * How map tile images are decoded: the size they are subsampled to and the options the decoder
 * adds.
 */
public final class TileConfig {
    public final Settings settings;
    public final Decoder decoder;

    public TileConfig(Settings settings, Decoder decoder) {
        this.settings = settings;
        this.decoder = decoder;
    }

    public static final class Settings {
        public final DecodeSize decodeSize;

        public Settings(DecodeSize decodeSize) {
            this.decodeSize = decodeSize;
        }
    }

    /** Edge length in pixels that tiles are subsampled to; 0 or less keeps the full size. */
    public static final class DecodeSize {
        public final int pixels;

        public DecodeSize(int pixels) {
            this.pixels = pixels;
        }
    }

    /** Sets further options (e.g. bitmap reuse) before a tile is decoded. */
    public interface Decoder {
        void prepare(BitmapFactory.Options options);
    }
}
