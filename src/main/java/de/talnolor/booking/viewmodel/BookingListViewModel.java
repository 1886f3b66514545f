/*
 * Provides a paged stream of booking group and entry pairs, drawn from a repository that wraps the
 * booking service passed in at construction.
 */
package de.talnolor.booking.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import de.talnolor.booking.service.BookingService;

import app.core.booking.list.BookingEntry;
import app.core.booking.list.BookingGroup;
import app.core.booking.list.BookingPagingSourceFactory;
import app.core.booking.list.BookingRepository;

import kotlin.Pair;
import kotlinx.coroutines.flow.Flow;

public final class BookingListViewModel extends ViewModel {
    private final BookingRepository repo;

    public BookingListViewModel(BookingService bookingService) {
        this.repo = new BookingRepository(bookingService);
    }

    public final Flow<PagingData<Pair<BookingGroup, BookingEntry>>> requestBookingList() {
        Flow<PagingData<Pair<BookingGroup, BookingEntry>>> flow;
        BookingRepository repository = this.repo;
        // Page size 10, prefetch distance 10 and no placeholders; cachedIn keeps loaded pages in
        // the view model scope until the view model is cleared, but each call builds a new Pager,
        // so a second call starts a separate cache.
        flow = CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(10, 10, false), new BookingPagingSourceFactory(repository)).getFlow(), ViewModelKt.getViewModelScope(this));
        return flow;
    }
}
