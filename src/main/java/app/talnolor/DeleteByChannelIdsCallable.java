/*
 * Calls the dao's four channel-id deletes inside one transaction of its database, so the
 * connection, region, interval and journey tables change together or not at all.
 */
package app.talnolor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs the four per-table statements of {@link PushAboDao#deleteByChannelIds} in one transaction.
 */
public final class DeleteByChannelIdsCallable implements Callable<Unit> {
    public final PushAboDao dao;

    public final ArrayList<String> channelIds;

    public DeleteByChannelIdsCallable(PushAboDao dao, ArrayList<String> channelIds) {
        this.dao = dao;
        this.channelIds = channelIds;
    }

    @Override
    public final Unit call() {
        dao.database.beginTransaction();
        try {
            dao.deleteConnectionAbosByChannelIds(channelIds);
            dao.deleteRegionAbosByChannelIds(channelIds);
            dao.deleteIntervalAbosByChannelIds(channelIds);
            dao.deleteJourneyAbosByChannelIds(channelIds);
            // This is marked only after all four deletes return; if one throws, the finally still
            // ends the transaction, which then rolls back the deletes already run.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
