/*
 * Translates connection request parameters into HCI trip search requests and request options.
 * fillRequest is the entry point: it first calls fillLocations for places and result flags, then
 * sets direction, anti-vias, change times, change limits, tariff and unsharpSearch flags, and
 * finally appends filters. Filters come from the group, product and line settings of the
 * parameters and from option handlers keyed by option name.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.Gson;

import de.talnolor.data.Location;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;
import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps connection request parameters to HCI request options.
 */
public final class TariffRequestMapper
{

    public final HciInterfaceConfiguration config;
    public final Map<String, HciOptionHandler<?>> optionHandlers;
    public final HCITariffRequest tariffRequest;

    public TariffRequestMapper(HciInterfaceConfiguration config,
            Map<String, HciOptionHandler<?>> optionMap, HCITariffRequest tariffRequest)
    {
        this.config = config;
        this.optionHandlers = optionMap;
        this.tariffRequest = tariffRequest;
    }


    /**
     * Appends the journey and GIS filters of each matching option handler to the given lists; a
     * null list skips that kind of filter. Keys without a handler are ignored, and so are null and
     * empty string values.
     */
    public static void applyOptionFilters(@Nullable List<HCIJourneyFilter> JFilters, @Nullable List<HCIGisFilter> GisFilters, ConnectionRequestParams params,
            Map<String, HciOptionHandler<?>> optionMap)
    {
        for (String key : params.options.keySet())
        {
            HciOptionHandler<?> option = optionMap.get(key);

            if (option == null)
            {
                continue;
            }

            Object val;

            // The second getOption argument is false for handlers that omit defaults and true for
            // all others.
            if (option.isOmitDefault())
            {
                val = params.getOption(key, false);
            } else {
                val = params.getOption(key, true);
            }
            if (val == null || "".equals(val))
            {
                continue;
            }

            // A handler with a trigger value contributes only when the option value equals it.
            if (option.getTriggerValue() != null)
            {
                if (!option.getTriggerValue().equals(val))
                {
                    continue;
                }
            }



            if (option.getReplaceByValue() != null && (!option.getGisFltrL().isEmpty() || !option.getJnyFltrL().isEmpty()))
            {
                // To put the actual value into the filters, the handler is written to JSON, every
                // occurrence of the replace-by text is replaced with the value's text, and a new
                // handler is parsed back. For example, with replace-by X and value 15, each X
                // becomes 15. The handler stored in the map is not changed.
                Gson gson = new Gson();
                String optionJson = gson.toJson(option);


                optionJson = optionJson.replace(option.getReplaceByValue().toString(), val.toString());

                option = gson.fromJson(optionJson, HciOptionHandler.class);

            }

            if (JFilters != null)
            {
                JFilters.addAll(option.getJnyFltrL());
            }
            if (GisFilters != null)
            {
                GisFilters.addAll(option.getGisFltrL());
            }
        }
    }

    /**
     * Appends up to three filters in a fixed order: an inclusive group filter when groupFilter is
     * set, a bitmask product filter when productsField is non-empty, and then a line filter.
     */
    public static void addGroupAndProductFilters(List<HCIJourneyFilter> filters, ConnectionRequestParams params)
    {

        // group
        String group = params.groupFilter;
        if (group != null)
        {
            addFilter(filters, HCIJourneyFilterType.GROUP, HCIJourneyFilterMode.INC, group);
        }

        // products (bitmask)
        if (params.productsField != null && params.productsField.length() > 0)
        {
            addFilter(filters, HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT,
                    params.productsField);
        }

        // lines
        if (AppConfig.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false))
        {
            // Line filters apply only when the CONN_OPTIONS_ENABLE_LINE_FILTER setting is true,
            // and it defaults to false. lineFilterInclusive chooses include or exclude mode, and
            // the lines are passed with a comma separator.
            String[] lines = params.lineFilters;
            if (lines != null)
            {
                addFilter(filters, HCIJourneyFilterType.LINE,
                        (params.lineFilterInclusive ? HCIJourneyFilterMode.INC : HCIJourneyFilterMode.EXC),
                        ByteArrayTools.toString(lines, ","));
            }
        }
    }

    /**
     * Builds one journey filter from type, mode and value and appends it to the list, which must
     * not be null.
     */
    public static void addFilter(List<HCIJourneyFilter> filters,
            HCIJourneyFilterType type, HCIJourneyFilterMode mode, String value)
    {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(mode);
        filter.setValue(value);
        filters.add(filter);
    }

    /**
     * Locations go first, so fillLocations rejects null parameters before anything else is read.
     * If request is null, only the options are filled.
     */
    public void fillRequest(@Nullable TripSearchRequest request, @NonNull RequestOptions options, ConnectionRequestParams params)
    {
        // Locations
        fillLocations(request, options, params);

        if (request != null)
        {
            request.setOutFrwd(params.isDeparture);
            request.setRetFrwd(params.isDeparture);
            request.setIndoor(params.isOptionSet("indoor"));
        }


        LinkedList<HCIAntiViaLocation> antiViaLocL = new LinkedList<>();
        // antiVias must have at least getMaxAntiVias entries. Null slots are skipped, and the list
        // is set only when at least one anti-via exists.
        for (int i = 0; i < AppConfig.instance.getMaxAntiVias(); i++)
        {
            Location loc = params.antiVias[i];

            if (loc != null)
            {
                HCIAntiViaLocation hciLoc = new HCIAntiViaLocation();
                hciLoc.setLoc(TariffFactory.toHciLocation(loc));
                antiViaLocL.add(hciLoc);
            }
        }

        if (antiViaLocL.size() > 0)
        {
            options.setAntiViaLocL(antiViaLocL);
        }
        options.setEconomic(params.isOptionSet("lowCost"));

        // The change-time options must hold Integers because each one is cast. An absent option
        // leaves its setter uncalled.
        if (params.getOption("minChangeTime", false) != null)
        {
            options.setMinChgTime((Integer) params.getOption("minChangeTime", false));

        }
        if (params.getOption("changeSpeed", false) != null)
        {
            options.setExtChgTime((Integer) params.getOption("changeSpeed", false));
        }

        if  (params.getOption("additionalChangeTime", false) != null)
        {
            options.setSupplChgTime((Integer) params.getOption("additionalChangeTime", false));
        }
        // directConnection forces zero changes and overrides maxChangeCount; with neither set, no
        // change limit is sent.
        Integer maxChanges = params.isOptionSet("directConnection") ? Integer.valueOf(0) : ((Integer) params.getOption("maxChangeCount", false));


        if (maxChanges != null)
        {
            options.setMaxChg(maxChanges);
        }


        if (config.isTariffRequestAvailable())
        {
            options.setTrfReq(tariffRequest);
        }

        if (params.isOptionSet("unsharpSearch"))
        {
            options.setUshrp(true);
        }


        // Filters are appended to the lists the options already hold, group and product filters
        // before option-handler filters, and the lists are written back afterwards.
        List<HCIJourneyFilter> JFilters = options.getJnyFltrL();
        List<HCIGisFilter> GisFilters = options.getGisFltrL();

        addGroupAndProductFilters(JFilters, params);
        applyOptionFilters(JFilters, GisFilters, params, optionHandlers);

        options.setJnyFltrL(JFilters);
        options.setGisFltrL(GisFilters);
    }

    /**
     * Fills the locations and result flags of the given {@link RequestOptions} with elements from the given
     * {@link ConnectionRequestParams} .
     *
     * @param request the request receiving departure and arrival, may be null
     * @param options the request options
     * @param params  the connection request parameters
     */
    public void fillLocations(@Nullable TripSearchRequest request, @NonNull RequestOptions options, ConnectionRequestParams params)
    {
        // Null parameters are rejected with an IllegalArgumentException, while a null request only
        // skips departure and arrival.
        if (params == null)
        {
            throw new IllegalArgumentException("parameter may not be null");
        }
        if (request != null)
        {
            LinkedList<HCILocation> depLocL = new LinkedList<>();
            depLocL.add(TariffFactory.toHciLocation(params.startLocation));
            request.setDepLocL(depLocL);

            LinkedList<HCILocation> arrLocL = new LinkedList<>();
            arrLocL.add(TariffFactory.toHciLocation(params.targetLocation));
            request.setArrLocL(arrLocL);
        }

        LinkedList<HCIViaLocation> hcViaLocL = new LinkedList<>();
        // vias and viaDurations are read at the same index, so both must have at least getMaxVias
        // entries. Each non-null via gets its duration as the minimum stop time.
        for (int i = 0; i < AppConfig.instance.getMaxVias(); i++)
        {
            Location loc = params.vias[i];

            if (loc != null)
            {
                HCIViaLocation hciLoc = new HCIViaLocation();
                hciLoc.setLoc(TariffFactory.toHciLocation(loc));
                hcViaLocL.add(hciLoc);

                // minimum stop duration at the via location
                int stop = params.viaDurations[i];
                hciLoc.setMin(stop);
            }
        }

        if (hcViaLocL.size() > 0)
        {
            options.setViaLocL(hcViaLocL);
        }

        // An explicit requestPasslist wins, and when it is null the configuration decides. A null
        // requestPolyline, by contrast, leaves the polyline flag unset.
        Boolean getPasslist = params.requestPasslist;
        if (getPasslist != null)
        {
            options.setGetPasslist(getPasslist);
        } else {
            options.setGetPasslist(config.isPasslistRequestAvailable());
        }


        Boolean getPolyline = params.requestPolyline;
        if (getPolyline != null)
        {
            options.setGetPolyline(getPolyline);
        }

        // Tariff and eco flags always follow the configuration, not the parameters.
        options.setGetTariff(config.isTariffRequestAvailable());
        options.setGetEco(config.isEcoRequestAvailable());
    }

}
