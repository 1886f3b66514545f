package app.core.booking.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import de.talnolor.booking.service.ServiceResult

/**
 * Makes the paging source of the booking list (a new one each time the list is invalidated): pages
 * of the repository's orders, numbered from 0, each order paired with its group.
 */
class BookingPagingSourceFactory(private val repository: BookingRepository) :
    () -> PagingSource<Int, Pair<BookingGroup, BookingEntry>> {

    override fun invoke(): PagingSource<Int, Pair<BookingGroup, BookingEntry>> = Source()

    private inner class Source : PagingSource<Int, Pair<BookingGroup, BookingEntry>>() {

        // every page of this source is requested with the size of its first load, so page indexes line up
        private var pageSize: Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Pair<BookingGroup, BookingEntry>> {
            val page = params.key ?: 0
            val size = pageSize ?: params.loadSize.also { pageSize = it }
            return when (val result = repository.loadOrders(page, size)) {
                is ServiceResult.Failure -> LoadResult.Error(result.exception)
                is ServiceResult.Success -> {
                    val items = result.value.items.orEmpty()
                    LoadResult.Page(
                        data = items.map { BookingGroup(it.status) to BookingEntry(it) },
                        prevKey = if (page > 0) page - 1 else null,
                        // the backend says when the last page is reached; an empty page ends the list too
                        nextKey = if (result.value.page?.last == true || items.isEmpty()) null else page + 1
                    )
                }
            }
        }

        override fun getRefreshKey(state: PagingState<Int, Pair<BookingGroup, BookingEntry>>): Int? = null
    }
}
