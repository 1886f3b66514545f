/*
 * Loads map tiles on a fixed pool of worker threads and reports each result to an
 * ImageLoadListener. requestTile records a tile in the pending set and submits a loader from the
 * subclass's createTileLoader. Each loader keeps claiming pending tiles until none is left
 * unclaimed, so one loader may serve several requests and surplus loaders exit at once. The
 * pending set is guarded by locking on itself, while loadingTiles marks claimed tiles so two
 * threads never load the same one.
 */
package app.talnolor;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;

import java.net.UnknownHostException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TileProviderModule {
	/**
	 * A tile is added here only while the pendingTiles lock is held, right after checking it is
	 * absent, so no tile is claimed twice.
	 */
	public final ConcurrentLinkedQueue<CacheKey> loadingTiles = new ConcurrentLinkedQueue<>();

	public Context context;
	public final int threadCount;
	public TileBitmapLoader tileSource;
	/**
	 * Requested tiles not yet finished, in request order, locked on itself for every access. A
	 * repeated request for a pending tile adds no second entry but still submits another loader.
	 */
	public final LinkedHashSet<CacheKey> pendingTiles;
	public ExecutorService threadPool;
	public final ImageLoadListener listener;

	public TileProviderModule(Context context, int threadCount, @NonNull ImageLoadListener listener, @NonNull TileBitmapLoader tileSource) {
		this.threadPool = Executors.newFixedThreadPool(threadCount, new PoolThreadFactory());
		this.context = context;
		this.threadCount = threadCount;
		this.listener = listener;
		this.tileSource = tileSource;
		this.pendingTiles = new LinkedHashSet<>();
	}

	public int getMaxZoomLevel() {
		// Without a tile source the zoom range comes from config, defaulting to 22 here and 0
		// below.
		return tileSource != null ? tileSource.tileHeight : MainConfig.instance.getInt("TILES_MAXIMUM_ZOOMLEVEL", 22);
	}

	public int getMinZoomLevel() {
		return tileSource != null ? tileSource.tileWidth : MainConfig.instance.getInt("TILES_MINIMUM_ZOOMLEVEL", 0);
	}

	public final void requestTile(CacheKey tile) {
		synchronized (pendingTiles) {
			pendingTiles.add(tile);
		}

		try {
			// A cleared pool is created again; a terminated pool gets no loader, so the tile stays
			// pending until another loader picks it up.
			if (threadPool == null)
				threadPool = Executors.newFixedThreadPool(threadCount, new PoolThreadFactory());

			if (!threadPool.isTerminated())
				threadPool.execute(createTileLoader());
		} catch (Exception e) {
			e.getClass().toString();
			e.getMessage();
		}
	}

	public abstract Runnable createTileLoader();

	public void setTileSource(TileBitmapLoader tileSource) {
		if (tileSource == null) {
			throw new IllegalArgumentException("the tilesource can not be null");
		}
		this.tileSource = tileSource;
	}

	@Override
	public final boolean equals(Object o) {
		// Equality and hash read tileSource, so it must be non-null here; setTileSource refuses
		// null.
		return o instanceof TileProviderModule
				&& getClass().getSimpleName().equals(o.getClass().getSimpleName())
				&& tileSource.equals(((TileProviderModule) o).tileSource);
	}

	@Override
	public final int hashCode() {
		return getClass().hashCode() + 17 * tileSource.hashCode();
	}

	public abstract class TileLoader implements Runnable {

		public Context context;

		public TileLoader(Context context) {
			this.context = context;
		}

		public abstract BitmapDrawable loadTile(CacheKey key) throws UnknownHostException;

		@Override
		public final void run() {
			// Runs until no unclaimed pending tile remains, so one loader may load many tiles.
			while (true) {
				CacheKey tile = null;
				synchronized (pendingTiles) {
					/*
					 * Picks the last pending tile that is not being loaded yet. If a
					 * ConcurrentModificationException is thrown before a tile was found,
					 * the search starts over; otherwise the tile found so far is used.
					 */
					for (Iterator<CacheKey> iterator = pendingTiles.iterator(); iterator.hasNext(); ) {
						try {
							// Each unclaimed match overwrites tile, so the last one in request
							// order wins: with A, B, C pending and C loading, B is picked.
							CacheKey nextTile = iterator.next();
							if (!loadingTiles.contains(nextTile)) {
								tile = nextTile;
							}
						} catch (ConcurrentModificationException e) {
							if (tile == null) {
								iterator = pendingTiles.iterator();
							} else {
								break;
							}
						}
					}
					if (tile != null) {
						loadingTiles.add(tile);
					}
				}

				if (tile == null) {
					break;
				}

				BitmapDrawable tileBitmap = null;
				try {
					tileBitmap = loadTile(tile);
				} catch (final UnknownHostException e) {

					/*
					 * We can't continue if there is an unknows host
					 */
					Log.e("TileProviderModule", "Tile loader can't continue: " + e.getMessage());
					// Clearing both collections leaves nothing for any loader's next search;
					// tileBitmap stays null, so this tile is still reported as failed below.
					synchronized (pendingTiles) {
						pendingTiles.clear();
					}
					loadingTiles.clear();

				} catch (Throwable e) {
					tile.toString();
				}

				if (tileBitmap == null) {
					synchronized (pendingTiles) {
						// The tile leaves both collections before the listener runs, so a listener
						// that requests it again starts a fresh load.
						pendingTiles.remove(tile);
					}
					loadingTiles.remove(tile);
					listener.onImageLoadFailed(tile, TileProviderModule.this);

				} else {
					synchronized (pendingTiles) {
						pendingTiles.remove(tile);
					}
					loadingTiles.remove(tile);

					// Deliver the outdated drawable, but also report the load as failed
					if (StateBitmapDrawable.hasNegativeState(tileBitmap)) {
						listener.onImageLoaded(tile, tileBitmap);
						listener.onImageLoadFailed(tile, TileProviderModule.this);
					} else {
						listener.onImageLoaded(tile, tileBitmap);
					}

				}

			}
		}
	}


}
