/*
 * Setter contract for HCI request option fields: viaLocL and antiViaLocL, gisFltrL and jnyFltrL,
 * maxChg, minChgTime, extChgTime, supplChgTime and trfReq. It also covers the flags economic,
 * getEco, getPasslist, getPolyline, getTariff and ushrp. Boxed types let each field be null, and
 * only gisFltrL and jnyFltrL also have getters.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.List;

public interface RequestOptions {
    List<HCIGisFilter> getGisFltrL();

    List<HCIJourneyFilter> getJnyFltrL();

    void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL);

    void setEconomic(Boolean economic);

    void setExtChgTime(Integer extChgTime);

    void setGetEco(Boolean getEco);

    void setGetPasslist(Boolean getPasslist);

    void setGetPolyline(Boolean getPolyline);

    void setGetTariff(Boolean getTariff);

    void setGisFltrL(List<HCIGisFilter> gisFltrL);

    void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL);

    void setMaxChg(Integer maxChg);

    void setMinChgTime(Integer minChgTime);

    void setSupplChgTime(Integer supplChgTime);

    void setTrfReq(HCITariffRequest trfReq);

    void setUshrp(Boolean ushrp);

    void setViaLocL(List<HCIViaLocation> viaLocL);
}
