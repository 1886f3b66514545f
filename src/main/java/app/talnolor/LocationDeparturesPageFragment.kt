/*
 * Shows one location's departures as a page inside a host. The view is inflated once and cached,
 * and the header view model receives the location and, after the current position resolves,
 * updates its favorite distance. A start request for the location's station board is launched once
 * the lifecycle is started. A filter count arrives through applyFilterResult, or through
 * pendingFilterCount, which is applied and cleared at the next onStart. Tapping the page or any
 * list row tracks the optional event and resolves the location on a background thread, after which
 * ErrorHandler either shows a toast or navigates to a departure station table.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.ui.view.LocationView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.MemoryLeakFragmentCounter
import de.talnolor.utils.UiUtils
import de.talnolor.utils.getLocation
import de.talnolor.utils.putLocation
import kotlinx.coroutines.launch

class LocationDeparturesPageFragment:Fragment(){
/**
 * Every access to location fails with IllegalArgumentException if the arguments lack a location,
 * so instances should come from Factory.newInstance.
 */
private val lazyLocation=lazy{requireArguments().getLocation(ARGUMENT_LOCATION)?:throw IllegalArgumentException("missing required argument ${ARGUMENT_LOCATION}, please use builder")}
private val trackingEvent=lazy{requireArguments().getString(ARGUMENT_TRACKING_EVENT)}
private val trackingParam=lazy{requireArguments().getSerializable(ARGUMENT_TRACKING_PARAM)as?TrackingParam}
/**
 * The adapter is created with the instance and keeps its items across view recreation, because the
 * cached rootView is reused.
 */
val adapter=LocationDeparturesAdapter(showCountdown)
private var rootView:ViewGroup?=null
var locationHead:LocationView?=null
var listView:ListView?=null
var emptyLoadingView:View?=null
var errorTextView:TextView?=null
var noListLayout:FrameLayout?=null
var locationHeadModel:StationTableHeaderViewModel?=null
var pendingFilterCount:Int?=null
private var permissionLauncher:ActivityResultLauncher<Array<String>>?=null
val location:Location get()=lazyLocation.value
override fun onAttach(context:Context){
super.onAttach(context)
adapter.listCount=listCount
// Registering here, before the fragment is created, is allowed by the result API. The callback
// ignores the permission results.
permissionLauncher=registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()){}
MemoryLeakFragmentCounter.getInstance().add(this)}
override fun onDestroy(){
super.onDestroy()
// Once this is null, requestDepartures no longer starts a resolver thread.
permissionLauncher=null}
override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View?{
// The layout is inflated only on the first call, and later calls return the same cached view with
// its listeners and launched requests.
if(rootView==null){
rootView=inflater.inflate(de.talnolor.android.R.layout.haf_fragment_location_departures_page,container,false) as ViewGroup
rootView!!.setOnClickListener(RootClickListener())
locationHead=rootView!!.findViewById(R.id.location_head)
with(locationHead){
if(this!=null){
val model=StationTableHeaderViewModel(requireContext(),this@LocationDeparturesPageFragment.location).also{locationHeadModel=it}
setViewModel(model)
val locationService=LocationServiceFactory.getLocationService(requireContext())
// The coroutine is tied to the view lifecycle, so it is cancelled if the view is destroyed before
// the position resolves. A null position sets geoPoint to null before the distance is updated.
viewLifecycleOwner.lifecycleScope.launch{
val geoPositioning:GeoPositioning?=CurrentPositionResolver.resolve(locationService)
viewModel?.geoPoint=geoPositioning?.point
updateFavoriteDistance()}}}
listView=rootView!!.findViewById(R.id.list_location_products)
listView?.adapter=adapter
listView?.onItemClickListener=ItemClickListener()
noListLayout=rootView!!.findViewById(R.id.layout_no_list)
noListLayout?.visibility=View.VISIBLE
emptyLoadingView=rootView!!.findViewById(R.id.list_empty_loading)
emptyLoadingView?.visibility=View.VISIBLE
errorTextView=rootView!!.findViewById(R.id.text_stationtable_error)
lifecycleScope.launchWhenStarted(LocationDeparturesStartRequest(this,StationBoardQuery(location,CalendarDate(0),true)))}
return rootView}
fun applyFilterResult(filterCount:Int){
// The filter index is set, the adapter is refreshed and its emptiness is read under one lock on
// the adapter, so the non-empty check sees the refreshed items. A non-empty result posts the list
// state with an empty message, and an empty one posts the no-match hint.
if(synchronized(adapter){adapter.filterIndex=filterCount;adapter.refresh();adapter.items.isNotEmpty()})
AppUtils.runOnUiThread(ListStateRunnable(this,true,"",2))
else
AppUtils.runOnUiThread(ListStateRunnable(this,false,getString(R.string.haf_hint_stationlist_no_result_matching_filter),2))}
override fun onStart(){
super.onStart()
// A pending count is applied at most once and then cleared.
pendingFilterCount?.let{applyFilterResult(it);pendingFilterCount=null}}
private fun requestDepartures(){
// Locations of type 102 are not added to History, while all other types are.
if(location.type!=102){
History.add(location)}
val request=StationBoardQuery(location,CalendarDate(0),true)
val callback=FragmentUtils.getNavigation(this)
// the location is resolved on a background thread
permissionLauncher?.let{Thread(LocationResolver(requireActivity(),this,callback,it,request,ErrorHandler(requireContext(),callback),null)).start()}}
private fun trackTrackingEvent(){
// Nothing is tracked without an event string, and the parameter is added only when a TrackingParam
// was stored.
trackingEvent.value?.let{Webbug.trackEvent(it,trackingParam.value?.let{param->Webbug.Param(param.name,param.value)})}}
object Factory{
fun newInstance(location:Location,trackingEvent:String?,trackingParam:TrackingParam?):LocationDeparturesPageFragment{
val fragment=LocationDeparturesPageFragment()
fragment.arguments=Bundle().apply{
putLocation(ARGUMENT_LOCATION,location)
putString(ARGUMENT_TRACKING_EVENT,trackingEvent)
putSerializable(ARGUMENT_TRACKING_PARAM,trackingParam)}
return fragment}}
inner class RootClickListener:View.OnClickListener{
override fun onClick(v:View){
trackTrackingEvent()
requestDepartures()}}
inner class ItemClickListener:AdapterView.OnItemClickListener{
override fun onItemClick(parent:AdapterView<*>?,view:View,position:Int,id:Long){
trackTrackingEvent()
requestDepartures()}}
/**
 * Reports resolver failures as a short toast, except when the reason is CANCELED or the formatted
 * message is empty. On success it opens a station table with a single departure tab.
 */
class ErrorHandler(private val context:Context,talnolorViewNavigation:ViewNavigation):LocationResolver.ResolveListener{
private val navigation:ViewNavigation=talnolorViewNavigation
override fun onResult(params:RequestParams,reason:SearchInputError,payload:Location){
val message=ErrorMessageFormatter.formatErrorForOutput(context,reason,null)
if(reason!==SearchInputError.CANCELED&&!TextUtils.isEmpty(message))UiUtils.showToast(context,message,Toast.LENGTH_SHORT)}
override fun onDone(params:RequestParams){
val stationTable=FragmentUtils.createStationTableFragment(StationTableArguments(arrayOf(StationTableTab.DEPARTURE),StationTableTab.DEPARTURE),params as StationBoardQuery,false,null)
navigation.navigateTo(stationTable,7)}}
companion object{
private const val ARGUMENT_LOCATION="de.talnolor.arguments.LOCATION"
private const val ARGUMENT_TRACKING_EVENT="de.talnolor.arguments.TRACKING_EVENT"
private const val ARGUMENT_TRACKING_PARAM="de.talnolor.arguments.TRACKING_PARAM"
/**
 * Both config values are read once, when the companion object initializes, and they default to
 * false and 2 when unset.
 */
@JvmField val showCountdown=AppMainConfig.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES",false)
@JvmField val listCount=AppMainConfig.instance.getInt("HOME_MODUL_NEARBY_DEPARTURES_LIST_COUNT",2)}}
