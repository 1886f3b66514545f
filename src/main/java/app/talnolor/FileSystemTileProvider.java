/*
 * Loads map tiles from the on-disk tile cache on a pool of worker threads. The thread count comes
 * from the config, with 8 as the fallback. Each loader builds the file path from the tile source
 * and the cache key, decodes the file under the source's read lock, and marks tiles older than the
 * cache lifetime. A missing source, a missing file or any decode exception gives null.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;

import java.io.File;
import java.util.concurrent.locks.ReadWriteLock;

public final class FileSystemTileProvider extends TileProviderModule {
	public final DurationUnit cacheSettings;

	public FileSystemTileProvider(Context context, @NonNull TileBitmapLoader tileBitmapLoader, @NonNull ImageLoadListener tileLoadListener) {
		super(context, MainConfig.instance.getInt("TILES_THREADS_FILESYSTEM", 8), tileLoadListener, tileBitmapLoader);
		this.cacheSettings = AppConstants.getTileCacheSettings();
	}

	@Override
	public final Runnable createTileLoader() {
		// Each call returns a new loader bound to the provider's context.
		return new FileTileLoader(this.context);
	}

	public final class FileTileLoader extends TileProviderModule.TileLoader {
		public FileTileLoader(Context context) {
			super(context);
		}

		@Override
		public final BitmapDrawable loadTile(CacheKey cacheKey) {
			File file;
			// Without a tile source no path can be built, so there is no tile.
			if (FileSystemTileProvider.this.tileSource == null) {
				return null;
			}
			if ((file = new File(AppConstants.getTileCacheDir(this.context), FileSystemTileProvider.this.tileSource.buildPath(cacheKey) + ".tile")).exists()) {
				try {
					StateBitmapDrawable stateBitmapDrawable;
					((ReadWriteLock) FileSystemTileProvider.this.tileSource.lock).readLock().lock();
					// The read lock is held only while decoding: on failure it is released before
					// the rethrow, and on success it is released right after.
					try {
						stateBitmapDrawable = FileSystemTileProvider.this.tileSource.decodeFile(file.getPath());
					} catch (Throwable t) {
						((ReadWriteLock) FileSystemTileProvider.this.tileSource.lock).readLock().unlock();
						throw t;
					}
					((ReadWriteLock) FileSystemTileProvider.this.tileSource.lock).readLock().unlock();
					long l = System.currentTimeMillis();
					// tiles older than the cache lifetime are marked as outdated
					if (file.lastModified() < l - FileSystemTileProvider.this.cacheSettings.millis) {
						// Example: with a lifetime of 86,400,000 ms, a file last modified two days
						// ago is older than now minus one day and gets state -1. The drawable is
						// still returned.
						stateBitmapDrawable.states = new int[]{-1};
					}
					return stateBitmapDrawable;
				} catch (Exception exception) {
					// The exception is swallowed and the method falls through to return null, the
					// same result as a missing file.
					exception.getMessage();
				}
			}
			return null;
		}
	}
}
