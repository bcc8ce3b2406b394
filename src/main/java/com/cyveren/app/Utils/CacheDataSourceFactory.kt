package com.cyveren.app.Utils

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * Data sources for the video player that keep what they play in a disk cache of at most
 * maxCacheSize bytes, written in files of at most maxFileSize bytes; the least recently used
 * content is evicted first.
 */
class CacheDataSourceFactory(
    private val context: Context,
    private val maxCacheSize: Long,
    private val maxFileSize: Long
) : DataSource.Factory {

    private val defaultDataSourceFactory = DefaultDataSourceFactory(context)

    override fun createDataSource(): DataSource {
        val cache = getCache(context, maxCacheSize)
        return CacheDataSource(
            cache,
            defaultDataSourceFactory.createDataSource(),
            FileDataSource(),
            CacheDataSink(cache, maxFileSize),
            CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )
    }

    companion object {
        private var cache: SimpleCache? = null

        /**
         * A cache folder may be opened by one SimpleCache only, so every factory shares this one.
         */
        @Synchronized
        private fun getCache(context: Context, maxCacheSize: Long): SimpleCache =
            cache ?: SimpleCache(
                File(context.cacheDir, "media"),
                LeastRecentlyUsedCacheEvictor(maxCacheSize),
                ExoDatabaseProvider(context)
            ).also { cache = it }
    }
}
