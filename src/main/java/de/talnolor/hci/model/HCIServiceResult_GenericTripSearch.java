/*
 * Declares a getter and setter pair for each property of a trip-search result, so different result
 * classes can be handled through one type. Most properties come in out and ret variants:
 * connection lists, HCIMessage lists, CtxScrB and CtxScrF strings, and
 * HCIConnectionScoreGroupSettings. Implementations decide how values are stored; the interface
 * fixes only that the string and object getters marked nullable may return null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Shared accessors of service results that list outward and return connections.
 */
public interface HCIServiceResult_GenericTripSearch {
    List<HCIConnection> getOutConL();

    void setOutConL(List<HCIConnection> outConL);

    List<HCIMessage> getOutGlobMsgL();

    void setOutGlobMsgL(List<HCIMessage> outGlobMsgL);

    List<HCIConnection> getRetConL();

    void setRetConL(List<HCIConnection> retConL);

    List<HCIMessage> getRetGlobMsgL();

    void setRetGlobMsgL(List<HCIMessage> retGlobMsgL);

    /**
     * bfATS and bfIOSTS are boxed Integer, so an implementation can return null here, and unboxing
     * that into an int would throw NullPointerException.
     */
    Integer getBfATS();

    void setBfATS(Integer bfATS);

    Integer getBfIOSTS();

    void setBfIOSTS(Integer bfIOSTS);

    @Nullable String getOutCtxScrB();

    void setOutCtxScrB(String outCtxScrB);

    @Nullable String getOutCtxScrF();

    void setOutCtxScrF(String outCtxScrF);

    @Nullable String getRetCtxScrB();

    void setRetCtxScrB(String retCtxScrB);

    @Nullable String getRetCtxScrF();

    void setRetCtxScrF(String retCtxScrF);

    @Nullable HCISOTContext getSotCtxt();

    void setSotCtxt(HCISOTContext sotCtxt);

    @Nullable String getFpB();

    void setFpB(String fpB);

    @Nullable String getFpE();

    void setFpE(String fpE);

    @Nullable String getPlanrtTS();

    void setPlanrtTS(String planrtTS);

    @Nullable HCICommon getCommon();

    void setCommon(HCICommon common);

    @Nullable HCIConnectionScoreGroupSettings getOutConGrpSettings();

    void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings);

    @Nullable HCIConnectionScoreGroupSettings getRetConGrpSettings();

    void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings);

    @Nullable HCITariffResult getTrfRes();

    void setTrfRes(HCITariffResult trfRes);
}
