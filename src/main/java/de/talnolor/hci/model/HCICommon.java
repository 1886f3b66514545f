/*
 * Holds the response-wide collections of a model, with one list per kind of item, from client
 * filters and locations to train-composition parts and views. Every field starts as its own empty
 * ArrayList, so a new instance returns an empty, modifiable list from every getter instead of
 * null. Getters return the stored list itself and setters replace the whole reference. The lists
 * share no state with each other, and getters and setters can be called in any order.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder with no constructor of its own. The implicit default constructor only runs
 * the field initializers, which leaves all forty-five lists empty and distinct.
 */
public class HCICommon {
    @HciField
    private List<HCIClientFilter> cFltrL = new ArrayList<HCIClientFilter>();
    @HciField
    private List<HCIContentStyle> cntStyleL = new ArrayList<HCIContentStyle>();
    @HciField
    private List<HCIDirection> dirL = new ArrayList<HCIDirection>();
    @HciField
    private List<HCIGuiElement> elmL = new ArrayList<HCIGuiElement>();
    @HciField
    private List<HCIEvent> evtL = new ArrayList<HCIEvent>();
    @HciField
    private List<HCIExternalContent> extContL = new ArrayList<HCIExternalContent>();
    /**
     * This is the only list of plain strings here. Every other field holds model objects from this
     * package, so elements added here are not checked against any model type.
     */
    @HciField
    private List<String> gTagL = new ArrayList<String>();
    @HciField
    private List<HCIGeoData> geoDataL = new ArrayList<HCIGeoData>();
    @HciField
    private List<HCIGraph> graphL = new ArrayList<HCIGraph>();
    @HciField
    private List<HCIHimMessage> himL = new ArrayList<HCIHimMessage>();
    @HciField
    private List<HCIHimMessageCategory> himMsgCatL = new ArrayList<HCIHimMessageCategory>();
    @HciField
    private List<HCIHimMessageEdge> himMsgEdgeL = new ArrayList<HCIHimMessageEdge>();
    @HciField
    private List<HCIHimMessageEvent> himMsgEventL = new ArrayList<HCIHimMessageEvent>();
    @HciField
    private List<HCIHimMessageRegion> himMsgRegionL = new ArrayList<HCIHimMessageRegion>();
    @HciField
    private List<HCIIcon> icoL = new ArrayList<HCIIcon>();
    @HciField
    private List<HCIDrawableLineStyle> lDrawStyleL = new ArrayList<HCIDrawableLineStyle>();
    @HciField
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    @HciField
    private List<HCIMapLayer> mapLayerL = new ArrayList<HCIMapLayer>();
    @HciField
    private List<HCINetworkMap> netMapL = new ArrayList<HCINetworkMap>();
    @HciField
    private List<HCIOperator> opL = new ArrayList<HCIOperator>();
    @HciField
    private List<HCIPolyline> polyL = new ArrayList<HCIPolyline>();
    @HciField
    private List<HCIProduct> prodL = new ArrayList<HCIProduct>();
    @HciField
    private List<HCIProvider> prvL = new ArrayList<HCIProvider>();
    @HciField
    private List<HCIRemark> remL = new ArrayList<HCIRemark>();
    /**
     * The field name and its element type are worded differently. Its accessors follow the field
     * name, getReqLocL and setReqLocL, so search by that name.
     */
    @HciField
    private List<HCIRevitalizedLocation> reqLocL = new ArrayList<HCIRevitalizedLocation>();
    @HciField
    private List<HCIRealtimeDataSource> rtSrcL = new ArrayList<HCIRealtimeDataSource>();
    @HciField
    private List<HCISimpleTrainCompositionCar> stcCarL = new ArrayList<HCISimpleTrainCompositionCar>();
    @HciField
    private List<HCISimpleTrainCompositionGroup> stcGrpL = new ArrayList<HCISimpleTrainCompositionGroup>();
    /**
     * stcLiL and the next field, stcLiOrL, share the element type
     * HCISimpleTrainCompositionLegendItem but are two separate ArrayList instances. Adding to one
     * leaves the other unchanged.
     */
    @HciField
    private List<HCISimpleTrainCompositionLegendItem> stcLiL = new ArrayList<HCISimpleTrainCompositionLegendItem>();
    @HciField
    private List<HCISimpleTrainCompositionLegendItem> stcLiOrL = new ArrayList<HCISimpleTrainCompositionLegendItem>();
    @HciField
    private List<HCISimpleTrainCompositionOutput> stcOL = new ArrayList<HCISimpleTrainCompositionOutput>();
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private List<HCIStructGraphEdge> structGraphEdgeL = new ArrayList<HCIStructGraphEdge>();
    @HciField
    @ProfileFeature({"SMARTVMS.1", "SMARTVMS.2", "SMARTVMS.3"})
    private List<HCIStructGraphNode> structGraphNodeL = new ArrayList<HCIStructGraphNode>();
    @HciField
    private List<HCISubGraph> subGraphL = new ArrayList<HCISubGraph>();
    @HciField
    private List<HCITrainCompositionCT> tcctL = new ArrayList<HCITrainCompositionCT>();
    @HciField
    private List<HCITrainCompositionG> tcgL = new ArrayList<HCITrainCompositionG>();
    @HciField
    private List<HCITrainCompositionOC> tcocL = new ArrayList<HCITrainCompositionOC>();
    @HciField
    private List<HCITrainCompositionPD> tcpdL = new ArrayList<HCITrainCompositionPD>();
    @HciField
    private List<HCITrainCompositionTC> tctcL = new ArrayList<HCITrainCompositionTC>();
    @HciField
    private List<HCITimeDisplayStyle> timeStyleL = new ArrayList<HCITimeDisplayStyle>();
    @HciField
    private List<HCITrafficMessage> trffMsgL = new ArrayList<HCITrafficMessage>();
    @HciField
    private List<HCITextInstruction> txtInstL = new ArrayList<HCITextInstruction>();
    @HciField
    private List<HCIUrl> urlL = new ArrayList<HCIUrl>();
    @HciField
    private List<HCIView> viewL = new ArrayList<HCIView>();

    /**
     * Returns the stored list, not a copy. Adding, removing or clearing through the result changes
     * this object directly. The result is null only after setCFltrL(null); otherwise it is at
     * least the initial empty list.
     */
    public List<HCIClientFilter> getCFltrL() {
        return cFltrL;
    }

    public List<HCIContentStyle> getCntStyleL() {
        return cntStyleL;
    }

    public List<HCIDirection> getDirL() {
        return dirL;
    }

    public List<HCIGuiElement> getElmL() {
        return elmL;
    }

    public List<HCIEvent> getEvtL() {
        return evtL;
    }

    public List<HCIExternalContent> getExtContL() {
        return extContL;
    }

    /**
     * The accessor name keeps the field's capital second letter, as getCFltrL and getLDrawStyleL
     * do. A renamed field needs its getter and setter renamed by hand, because nothing here ties
     * them together.
     */
    public List<String> getGTagL() {
        return gTagL;
    }

    public List<HCIGeoData> getGeoDataL() {
        return geoDataL;
    }

    public List<HCIGraph> getGraphL() {
        return graphL;
    }

    public List<HCIHimMessage> getHimL() {
        return himL;
    }

    public List<HCIHimMessageCategory> getHimMsgCatL() {
        return himMsgCatL;
    }

    public List<HCIHimMessageEdge> getHimMsgEdgeL() {
        return himMsgEdgeL;
    }

    public List<HCIHimMessageEvent> getHimMsgEventL() {
        return himMsgEventL;
    }

    public List<HCIHimMessageRegion> getHimMsgRegionL() {
        return himMsgRegionL;
    }

    public List<HCIIcon> getIcoL() {
        return icoL;
    }

    /**
     * Same live-list behaviour as getCFltrL: the caller gets the field's own reference.
     */
    public List<HCIDrawableLineStyle> getLDrawStyleL() {
        return lDrawStyleL;
    }

    public List<HCILocation> getLocL() {
        return locL;
    }

    public List<HCIMapLayer> getMapLayerL() {
        return mapLayerL;
    }

    public List<HCINetworkMap> getNetMapL() {
        return netMapL;
    }

    public List<HCIOperator> getOpL() {
        return opL;
    }

    public List<HCIPolyline> getPolyL() {
        return polyL;
    }

    public List<HCIProduct> getProdL() {
        return prodL;
    }

    public List<HCIProvider> getPrvL() {
        return prvL;
    }

    public List<HCIRemark> getRemL() {
        return remL;
    }

    public List<HCIRevitalizedLocation> getReqLocL() {
        return reqLocL;
    }

    public List<HCIRealtimeDataSource> getRtSrcL() {
        return rtSrcL;
    }

    public List<HCISimpleTrainCompositionCar> getStcCarL() {
        return stcCarL;
    }

    public List<HCISimpleTrainCompositionGroup> getStcGrpL() {
        return stcGrpL;
    }

    public List<HCISimpleTrainCompositionLegendItem> getStcLiL() {
        return stcLiL;
    }

    /**
     * Returns stcLiOrL, not stcLiL, even though both have the same element type. Mixing up the two
     * getters still compiles, so check the name at each call site.
     */
    public List<HCISimpleTrainCompositionLegendItem> getStcLiOrL() {
        return stcLiOrL;
    }

    public List<HCISimpleTrainCompositionOutput> getStcOL() {
        return stcOL;
    }

    public List<HCIStructGraphEdge> getStructGraphEdgeL() {
        return structGraphEdgeL;
    }

    public List<HCIStructGraphNode> getStructGraphNodeL() {
        return structGraphNodeL;
    }

    public List<HCISubGraph> getSubGraphL() {
        return subGraphL;
    }

    public List<HCITrainCompositionCT> getTcctL() {
        return tcctL;
    }

    public List<HCITrainCompositionG> getTcgL() {
        return tcgL;
    }

    public List<HCITrainCompositionOC> getTcocL() {
        return tcocL;
    }

    public List<HCITrainCompositionPD> getTcpdL() {
        return tcpdL;
    }

    public List<HCITrainCompositionTC> getTctcL() {
        return tctcL;
    }

    public List<HCITimeDisplayStyle> getTimeStyleL() {
        return timeStyleL;
    }

    public List<HCITrafficMessage> getTrffMsgL() {
        return trffMsgL;
    }

    public List<HCITextInstruction> getTxtInstL() {
        return txtInstL;
    }

    public List<HCIUrl> getUrlL() {
        return urlL;
    }

    /**
     * Like every getter above, this returns the live field reference. It can be null only if
     * setViewL was given null.
     */
    public List<HCIView> getViewL() {
        return viewL;
    }

    /**
     * Stores the given reference as is, with no copy and no null check. Later changes the caller
     * makes to its own list show up through getCFltrL. Passing null replaces the empty default, so
     * getCFltrL then returns null.
     */
    public void setCFltrL(List<HCIClientFilter> cFltrL) {
        this.cFltrL = cFltrL;
    }

    public void setCntStyleL(List<HCIContentStyle> cntStyleL) {
        this.cntStyleL = cntStyleL;
    }

    public void setDirL(List<HCIDirection> dirL) {
        this.dirL = dirL;
    }

    public void setElmL(List<HCIGuiElement> elmL) {
        this.elmL = elmL;
    }

    public void setEvtL(List<HCIEvent> evtL) {
        this.evtL = evtL;
    }

    public void setExtContL(List<HCIExternalContent> extContL) {
        this.extContL = extContL;
    }

    /**
     * A list passed in is kept unchanged, including any null or duplicate strings. Nothing here
     * filters or sorts it.
     */
    public void setGTagL(List<String> gTagL) {
        this.gTagL = gTagL;
    }

    public void setGeoDataL(List<HCIGeoData> geoDataL) {
        this.geoDataL = geoDataL;
    }

    public void setGraphL(List<HCIGraph> graphL) {
        this.graphL = graphL;
    }

    public void setHimL(List<HCIHimMessage> himL) {
        this.himL = himL;
    }

    public void setHimMsgCatL(List<HCIHimMessageCategory> himMsgCatL) {
        this.himMsgCatL = himMsgCatL;
    }

    public void setHimMsgEdgeL(List<HCIHimMessageEdge> himMsgEdgeL) {
        this.himMsgEdgeL = himMsgEdgeL;
    }

    public void setHimMsgEventL(List<HCIHimMessageEvent> himMsgEventL) {
        this.himMsgEventL = himMsgEventL;
    }

    public void setHimMsgRegionL(List<HCIHimMessageRegion> himMsgRegionL) {
        this.himMsgRegionL = himMsgRegionL;
    }

    public void setIcoL(List<HCIIcon> icoL) {
        this.icoL = icoL;
    }

    public void setLDrawStyleL(List<HCIDrawableLineStyle> lDrawStyleL) {
        this.lDrawStyleL = lDrawStyleL;
    }

    /**
     * Replacing the list drops the earlier list object entirely. References taken earlier through
     * getLocL keep pointing at the old list and no longer reflect this object.
     */
    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }

    public void setMapLayerL(List<HCIMapLayer> mapLayerL) {
        this.mapLayerL = mapLayerL;
    }

    public void setNetMapL(List<HCINetworkMap> netMapL) {
        this.netMapL = netMapL;
    }

    public void setOpL(List<HCIOperator> opL) {
        this.opL = opL;
    }

    public void setPolyL(List<HCIPolyline> polyL) {
        this.polyL = polyL;
    }

    public void setProdL(List<HCIProduct> prodL) {
        this.prodL = prodL;
    }

    public void setPrvL(List<HCIProvider> prvL) {
        this.prvL = prvL;
    }

    public void setRemL(List<HCIRemark> remL) {
        this.remL = remL;
    }

    public void setReqLocL(List<HCIRevitalizedLocation> reqLocL) {
        this.reqLocL = reqLocL;
    }

    public void setRtSrcL(List<HCIRealtimeDataSource> rtSrcL) {
        this.rtSrcL = rtSrcL;
    }

    public void setStcCarL(List<HCISimpleTrainCompositionCar> stcCarL) {
        this.stcCarL = stcCarL;
    }

    public void setStcGrpL(List<HCISimpleTrainCompositionGroup> stcGrpL) {
        this.stcGrpL = stcGrpL;
    }

    public void setStcLiL(List<HCISimpleTrainCompositionLegendItem> stcLiL) {
        this.stcLiL = stcLiL;
    }

    /**
     * Sets only stcLiOrL. The list stored by setStcLiL is untouched, even if the same list object
     * is passed to both setters, in which case the two fields share one list.
     */
    public void setStcLiOrL(List<HCISimpleTrainCompositionLegendItem> stcLiOrL) {
        this.stcLiOrL = stcLiOrL;
    }

    public void setStcOL(List<HCISimpleTrainCompositionOutput> stcOL) {
        this.stcOL = stcOL;
    }

    /**
     * Like the other setters, this stores the reference unchecked. The profile tagging on the
     * field plays no part in this assignment.
     */
    public void setStructGraphEdgeL(List<HCIStructGraphEdge> structGraphEdgeL) {
        this.structGraphEdgeL = structGraphEdgeL;
    }

    public void setStructGraphNodeL(List<HCIStructGraphNode> structGraphNodeL) {
        this.structGraphNodeL = structGraphNodeL;
    }

    public void setSubGraphL(List<HCISubGraph> subGraphL) {
        this.subGraphL = subGraphL;
    }

    public void setTcctL(List<HCITrainCompositionCT> tcctL) {
        this.tcctL = tcctL;
    }

    public void setTcgL(List<HCITrainCompositionG> tcgL) {
        this.tcgL = tcgL;
    }

    public void setTcocL(List<HCITrainCompositionOC> tcocL) {
        this.tcocL = tcocL;
    }

    public void setTcpdL(List<HCITrainCompositionPD> tcpdL) {
        this.tcpdL = tcpdL;
    }

    public void setTctcL(List<HCITrainCompositionTC> tctcL) {
        this.tctcL = tctcL;
    }

    public void setTimeStyleL(List<HCITimeDisplayStyle> timeStyleL) {
        this.timeStyleL = timeStyleL;
    }

    public void setTrffMsgL(List<HCITrafficMessage> trffMsgL) {
        this.trffMsgL = trffMsgL;
    }

    public void setTxtInstL(List<HCITextInstruction> txtInstL) {
        this.txtInstL = txtInstL;
    }

    public void setUrlL(List<HCIUrl> urlL) {
        this.urlL = urlL;
    }

    /**
     * Last of the setters. Each one is a single assignment, so setting fields in any order gives
     * the same final state.
     */
    public void setViewL(List<HCIView> viewL) {
        this.viewL = viewL;
    }

}
