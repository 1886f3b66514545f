/*
 * Adapts an HCIJourney and its shared HCICommon tables to the app's Journey interface. Many
 * journey values are indexes into lists held by HCICommon, such as products, draw styles and image
 * URLs, so the getters resolve them against common. The product is looked up once in the
 * constructor and handed to ProductWrapper. The stop list is not read from the journey: it stays
 * null until onResult supplies one or getFrequency attaches a JourneyDetailsModel. Equality and
 * hashing use only the journey id.
 */
package app.talnolor;

import androidx.annotation.NonNull;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyFreq;
import de.talnolor.hci.model.HCIJourneySubscriptionState;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIUrl;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class TalnolorJourney extends ProductWrapper implements Journey, StopSequenceReceiver {
    /**
     * This is null until a stop list arrives, and hasStopSequenceLoaded reports exactly that.
     */
    public StopList allStops;
    @NonNull
    public final HCIJourney journey;

    public TalnolorJourney(HCICommon hCICommon, @NonNull HCIJourney hCIJourney) {
        // getOrNull gives null when prodX lies outside the product list, so the wrapper may
        // receive a null product.
        super((HCIProduct) CollectionsKt.getOrNull(hCICommon.getProdL(), hCIJourney.getProdX()), hCICommon);
        this.journey = hCIJourney;
    }

    public final DetailStyle createDrawStyle(Integer num) {
        // A null or negative index, or a common without a draw-style list, falls back to a default
        // DetailStyle.
        if (num != null && num.intValue() >= 0 && this.common.getLDrawStyleL() != null) {
            HCIDrawableLineStyle hCIDrawableLineStyle = this.common.getLDrawStyleL().get(num);
            HCICommon hCICommon = this.common;
            return new DetailStyle(hCICommon, hCIDrawableLineStyle, this.product);
        }
        return new DetailStyle();
    }

    @Override
    public String getOrigin() {
        return null;
    }

    @Override
    public String getDestination() {
        return this.journey.getDirTxt();
    }

    @Override
    public final Frequency getFrequency() {
        HCIJourneyFreq freq = this.journey.getFreq();
        if (freq == null) {
            return null;
        }
        int minC = freq.getMinC();
        int maxC = freq.getMaxC();
        List<HCIJourney> jnyL = freq.getJnyL();
        ArrayList arrayList = null;
        // An absent or empty journey list yields a null list, not an empty one. Each listed
        // journey gets its own JourneyDetailsModel built from an empty list and null extras, so
        // hasStopSequenceLoaded is true for those journeys.
        if (jnyL != null && jnyL.size() != 0) {
            arrayList = new ArrayList(jnyL.size());
            for (int i = 0; i < jnyL.size(); i++) {
                HCIJourney hCIJourney = jnyL.get(i);
                TalnolorJourney talnolorJourney = new TalnolorJourney(this.common, hCIJourney);
                ArrayList arrayList2 = new ArrayList();
                JourneyDetailsModel journeyDetailsModel = new JourneyDetailsModel(hCIJourney, this.common, arrayList2, null, null);
                talnolorJourney.allStops = journeyDetailsModel;
                arrayList.add(talnolorJourney);
            }
        }
        return new JourneyFrequency(minC, maxC, arrayList);
    }

    @Override
    public GeoPoint getPosition() {
        if (this.journey.getPos() == null) {
            return null;
        }
        // The position's y is passed first and x second, and each is converted with intValue.
        return new GeoPoint(this.journey.getPos().getY().intValue(), this.journey.getPos().getX().intValue());
    }

    @Override
    public final JourneyHandle getHandle() {
        return new TalnolorJourneyHandle(this.journey.getJid());
    }

    @Override
    @NonNull
    public final ProductLine getDetailStyle() {
        return createDrawStyle(this.journey.getResLDrawStyleX());
    }

    @Override
    @NonNull
    public final ProductLine getOverviewStyle() {
        return createDrawStyle(this.journey.getSumLDrawStyleX());
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return TalnolorDataTypes.ProblemState.NOINFO;
    }

    @Override
    public final StopList getAllStops() {
        return this.allStops;
    }

    @Override
    public final boolean isAllStopsAvailable() {
        // This is true only for a non-null, non-empty journey id.
        return this.journey.getJid() != null && this.journey.getJid().length() > 0;
    }

    @Override
    public final boolean hasStopSequenceLoaded() {
        return this.allStops != null;
    }

    @Override
    public final boolean isSubscribable() {
        // A null subscription state or N counts as not subscribable, and any other state counts as
        // subscribable.
        return (this.journey.getSubscr() == null || this.journey.getSubscr() == HCIJourneySubscriptionState.N) ? false : true;
    }

    @Override // app.talnolor.StopSequenceReceiver
    public final void onResult(StopList stopList) {
        this.allStops = stopList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TalnolorJourney) {
            TalnolorJourney talnolorJourney = (TalnolorJourney) obj;
            // Two journeys with the same jid are equal even when they wrap different HCIJourney
            // objects. A journey without a jid equals only itself, through the identity check
            // above.
            if (this.journey.getJid() != null) {
                return this.journey.getJid().equals(talnolorJourney.journey.getJid());
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (this.journey.getJid() != null) {
            // Null jid gives 0, which keeps hashCode consistent with equals.
            return this.journey.getJid().hashCode();
        }
        return 0;
    }

    @Override
    @NonNull
    public final List<String> getImageUrls() {
        ArrayList<String> arrayList = new ArrayList<>();
        List<HCIUrl> urlL = this.common.getUrlL();
        // Each imgUrlL entry is an index into common's URL list. For example, imgUrlL [2] yields
        // the URL at position 2 of urlL.
        for (Integer num : this.journey.getImgUrlL()) {
            arrayList.add(urlL.get(num.intValue()).getUrl());
        }
        return arrayList;
    }
}
