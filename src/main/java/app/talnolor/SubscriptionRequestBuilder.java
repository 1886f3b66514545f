package app.talnolor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceRequest_SubscrDelete;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrChannelOptionType;
import de.talnolor.hci.model.HCISubscrChannelType;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrIntvl;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrType;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * RequestBuilder for build the different requests for subscriptions
 */
public final class SubscriptionRequestBuilder extends HciRequestBuilder {

    /**
     * Option handlers used when mapping the request params of a subscription
     */
    public final Map<String, HciOptionHandler<?>> optionHandlers;
    public final SubscrResultUtils helper;

    /**
     * Instantiates a new Subscription request builder.
     *
     * @param optionHandlers the option handlers
     */
    public SubscriptionRequestBuilder(String serviceTypeHci, String serviceUrlHci, HciInterfaceAuthentication serviceAuthHci, HciInterfaceConfiguration serviceConfig, HciInterfaceClient serviceClientHci, Map<String, HciOptionHandler<?>> optionHandlers) {
        super(serviceTypeHci,serviceUrlHci,serviceAuthHci,serviceConfig,serviceClientHci);
        this.optionHandlers = optionHandlers;
        helper = new SubscrResultUtils();
    }

    /**
     * Create hysteresis cons hci subscr hysteresis con.
     *
     * @param m the m
     * @return the hci subscr hysteresis con
     */
    @NonNull
    public static HCISubscrHysteresisCon createHysteresisCon(MonitorSubscription m) {
        // Copies the monitor's delay and lead-time settings. -1 for the
        // departure-without-real-time minutes means "not set", so that field is left out.
        HCISubscrHysteresisCon hysteresisCon = new HCISubscrHysteresisCon();
        hysteresisCon.setMinDeviationInterval(m.getNotifyInitialDelay());
        hysteresisCon.setNotificationStart(m.getNotifyLeadTime());
        if (m.getNotifyDepartureWithoutRTMin() != -1)
            hysteresisCon.setNotifyDepartureWithoutRT(m.getNotifyDepartureWithoutRTMin());
        return hysteresisCon;
    }

    /**
     * Create monitor flags arraylist.
     * Returns null if the subscription has no monitor flags
     * 
     * @param m the monitor subscription
     * @return the monitor flags
     */
    @Nullable
    public static ArrayList createMonitorFlags(MonitorSubscription m) {
        // Stays null when the subscription has no flag list, and is empty when the list is empty.
        // Each flag is upper-cased before it is matched to an HCISubscrMonitorFlags value.
        ArrayList fltrL = null;

        List<String> monitorFlags = m.getMonitorFlags();
        if (monitorFlags != null) {
            fltrL = new ArrayList();

            for (int i = 0; i < monitorFlags.size(); i++) {
               fltrL.add(HCISubscrMonitorFlags.fromValue(monitorFlags.get(i).toUpperCase()));
            }
        }

        return fltrL;
    }

    /**
     * Build weekday bitfield string for operation calendar - shifts the bitfield properly.
     *
     * @param ls the operation calendar
     * @return String with shifted correct 1 and 0
     */
    public static String buildWeekdayBitfield(OperationCalendar ls) {

        String bitfield = ls.getSelectableWeekdaysBitfield();
        if (bitfield == null)
            throw new IllegalArgumentException("Bitfield not available");

        CalendarDate timetableBegin = ls.getTimetableBegin();
        if (timetableBegin == null)
            throw new IllegalArgumentException("TimetableBegin not available");

        // The cast throws ClassCastException unless the calendar is a MonitorSubscription.
        boolean[] abo = ((MonitorSubscription) ls).getSelectedWeekdays();
        CalendarDate start = ls.getAboStartDate();
        if (start == null)
            start = new CalendarDate();

        StringBuilder result = new StringBuilder();

        // The output starts at the abo start date (or today), measured in days from the timetable
        // begin. If the start is before the timetable begin, those leading days are written as 0.
        int first = (start.getDayIndex() - timetableBegin.getDayIndex());
        for (int i = first; i < bitfield.length(); i++) {
            if (i < 0) {
                result.append("0");
                continue;
            }
            // Turns a bitfield position into a weekday index in 0..6, counted from the weekday of
            // the timetable begin. For example, begin index 5 and i=3 give 8, which wraps to 1.
            int index = (i % 7) + (timetableBegin.getDayIndex() % 7);
            if (index >= 7)
                index -= 7;

            // A day is set only when the timetable runs on it and the abo selects its weekday.
            if (bitfield.charAt(i) == '1' && abo[index])
                result.append("1");
            else
                result.append("0");
        }
        return result.toString();
    }

    /**
     * Converts list of PushChannel.ViewType to a list of HCISubscrType.
     *
     * @param entries the entries of a channel
     * @return converted entries to type HCISubscrType
     */
    public static ArrayList<HCISubscrType> toSubscrTypes(List<PushChannel.ViewType> entries) {
        ArrayList<HCISubscrType> types = new ArrayList<>();

        for (PushChannel.ViewType entry : entries) {
            // Matching is by enum name, so each ViewType name must exist in HCISubscrType.
            types.add(HCISubscrType.fromValue(entry.name()));
        }

        return types;
    }

    /**
     * Create interval intvl.
     *
     * @param abo   the Abo
     * @param fltrL the filter list
     * @return the hci subscription interval
     */
    @NonNull
    public final HCISubscrIntvl createInterval(IntervalPushAbo abo, ArrayList<HCISubscrMonitorFlags> fltrL) {

        HCISubscrIntvl intvl = new HCISubscrIntvl();

        TripSearchRequest connReq = new TripSearchRequest();
        // Reuses the trip-search mapping to turn the abo's request parameters into HCI locations
        // and journey filters.
        TariffRequestMapper requestBuilder = new TariffRequestMapper(this.configuration, this.optionHandlers, null);
        requestBuilder.fillRequest(connReq, connReq, abo.getReqParams());

        // Only the first departure and first arrival location are sent; an empty list throws.
        intvl.setDepLoc((HCILocation) connReq.getDepLocL().get(0));
        intvl.setArrLoc((HCILocation) connReq.getArrLocL().get(0));
        ArrayList<HCILocation> viaLocL = new ArrayList<>();
        for (HCIViaLocation viaLoc : connReq.getViaLocL()) {
            viaLocL.add(viaLoc.getLoc());
        }
        intvl.setViaLocL(viaLocL);
        intvl.setJnyFltrL(connReq.getJnyFltrL());


        intvl.setTime(HciUtils.toHciTime(abo.getIntervalBegin()));
        // The period is the difference between the interval end and the interval begin.
        intvl.setPeriod((int) abo.getIntervalEnd().getMinutesSince(abo.getIntervalBegin()));

        HCISubscrDays sd = new HCISubscrDays();
       // A repeating abo starts today and is limited by a 7-character weekday mask. A one-off abo
       // begins and ends on the request date.
       if (abo.isRepetitionSet()) {
            // build the bit string for the selected weekdays
            boolean[] boolArr;
            StringBuilder b = new StringBuilder(7);
            boolArr = abo.getSelectedWeekdays();
            for (boolean bool : boolArr) {
                b.append((bool) ? "1" : "0");
            }
            sd.setBeginDate(HciUtils.toHciDate(new CalendarDate()));
            sd.setSelectedWeekdays(b.toString());
        } else {
           // build normal date
           sd.setBeginDate(HciUtils.toHciDate(abo.getReqParams().requestTime));
           sd.setEndDate(HciUtils.toHciDate(abo.getReqParams().requestTime));
        }

        intvl.setServiceDays(sd);

        if (abo.getPauseLimit() != null)
            intvl.getServiceDays().setPauseEnd(HciUtils.toHciDate(abo.getPauseLimit()));
        intvl.setMonitorFlags(fltrL);

        return intvl;
    }

    /**
     * Create delete request request base.
     *
     * @param userId the user id
     * @param aboId  the abo id
     * @return the request base
     */
    public final HCIRequest createDeleteRequest(String userId, String aboId) {
        LinkedList<HCIServiceRequestFrame> reqL;
        HCIServiceRequestFrame frame;

        reqL = new LinkedList<>();
        frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_DELETE);
        HCIServiceRequest_SubscrDelete deleteSubscr = new HCIServiceRequest_SubscrDelete();
        deleteSubscr.setUserId(userId);
        // The abo id must be a decimal integer string, or parseInt throws NumberFormatException.
        deleteSubscr.setSubscrId(Integer.parseInt(aboId));
        frame.setReq(deleteSubscr);
        // Each request holds a single frame with id "0".
        frame.setId("0");
        reqL.add(frame);
        return createRequestWithFrames(reqL);
    }

    /**
     * Create channel request base.
     *
     * @param userId       the user id
     * @param emailAddress the address of the channel
     * @param flags        the flags
     * @param lang         the language code
     * @param customerType the customer type
     * @return the request base
     */
    public final HCIRequest createChannelRequest(String userId, String emailAddress, ArrayList<PushChannel.ViewType> flags, String lang, @Nullable String customerType) {

        // create a channel
        HCIServiceRequest_SubscrChannelCreate channelCreate = new HCIServiceRequest_SubscrChannelCreate();
        channelCreate.setUserId(userId);
        channelCreate.setAddress(emailAddress);
        channelCreate.setType(HCISubscrChannelType.ANDROID);
        channelCreate.setSubscrTypes(toSubscrTypes(flags));
        channelCreate.setLanguage(lang);

        // add customer type option
        ArrayList<HCISubscrChannelOption> options = new ArrayList<>();
        // The options list is attached only when a customer type is given, so an empty list is
        // never sent.
        if (!TextUtils.isEmpty(customerType)) {
            HCISubscrChannelOption customerOption = new HCISubscrChannelOption();
            customerOption.setType(HCISubscrChannelOptionType.CUSTOMER_TYPE);
            customerOption.setValue(customerType);
            options.add(customerOption);
        }
        if (!options.isEmpty()) {
            channelCreate.setOptions(options);
        }

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_CREATE);
        frame.setReq(channelCreate);
        frame.setId("0");

        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);

        return createRequestWithFrames(frames);
    }

    /**
     * Create channel delete request for the given channel ID.
     *
     * @param userId the user id
     * @param dataId the channel id
     * @return the request base
     */
    public final HCIRequest createChannelDeleteRequest(String userId, String dataId) {

        HCIServiceRequest_SubscrChannelDelete channelDelete = new HCIServiceRequest_SubscrChannelDelete();
        channelDelete.setUserId(userId);
        channelDelete.setChannelId(dataId);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_DELETE);
        frame.setReq(channelDelete);
        frame.setId("0");

        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);

        return createRequestWithFrames(frames);
    }

    /**
     * Create channel update request base.
     *
     * @param userId the user id
     * @param item   the item
     * @return the request base
     */
    public final HCIRequest createChannelUpdateRequest(String userId, PushChannel item) {

        HCIServiceRequest_SubscrChannelUpdate channelUpdate = new HCIServiceRequest_SubscrChannelUpdate();
        channelUpdate.setUserId(userId);
        HCISubscrChannel channel = new HCISubscrChannel();

        List<PushChannel.TypeValuePair> items = item.getItems();
        ArrayList<HCISubscrChannelOption> options = new ArrayList<>();
        for (PushChannel.TypeValuePair listItem : items) {
            HCISubscrChannelOption option = new HCISubscrChannelOption();
            // Each option type goes through its string form, so the mapper output must be a valid
            // HCISubscrChannelOptionType value.
            option.setType(HCISubscrChannelOptionType.fromValue(OptionTypeMapper.typeToString(listItem.type)));
            option.setValue(listItem.value);

            options.add(option);
        }
        channel.setOptions(options);
        channel.setSubscrTypes(toSubscrTypes(item.getEntries()));
        channel.setActive(item.isEnabled());
        // The item's category becomes the channel address and its code becomes the language.
        channel.setAddress(item.getCategory());
        channel.setChannelId(item.getId());
        channel.setLanguage(item.getCode());
        channel.setName(item.getName());
        channel.setType(HCISubscrChannelType.fromValue(ChannelTypeMapper.typeToString(item.getKind())));

        channelUpdate.setChannel(channel);

        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setCfg(createRequestConfig());
        frame.setMeth(HCIServiceMethod.SUBSCR_CHANNEL_UPDATE);
        frame.setReq(channelUpdate);
        frame.setId("0");

        ArrayList<HCIServiceRequestFrame> frames = new ArrayList<>();
        frames.add(frame);

        return createRequestWithFrames(frames);
    }

    /**
     * True only for search subscriptions whose request parameters set the "baim" option.
     */
    public final boolean matchesBaim(MonitorSubscription ra) {
        if (ra instanceof ParamsAbo && optionHandlers.get("baim") != null && ((ParamsAbo) ra).getReqParams().isOptionSet("baim")) {
            return true;
        }
        return false;
    }

}
