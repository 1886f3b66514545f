/*
 * Holds the suspended state of the coroutine function from in MapData's companion. The L$, Z$ and
 * I$ fields keep object, boolean and int locals between suspension points, label records where to
 * resume, and result carries the value it resumes with.
 */
package de.talnolor.maps.data;

import android.content.Context;

import de.talnolor.maps.LocationParamsType;

import app.talnolor.Connection;
import app.talnolor.ConnectionSection;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import app.talnolor.RouteSegment;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "de.talnolor.maps.data.MapData$Companion", f = "MapData.kt", l = {141, 163, 189}, m = "from")
public final class MapDataFromContinuation extends ContinuationImpl {
    public Context L$0;
    public Connection L$1;
    public List L$2;
    public Iterator L$3;
    public ConnectionSection L$4;
    public Object L$5;
    public Collection L$6;
    public Object L$7;
    public Object L$8;
    public RouteSegment L$9;
    public LocationParamsType L$10;
    public boolean Z$0;
    public boolean Z$1;
    public boolean Z$2;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int label;
    public final MapData.MapDataCompanion this$0;

    public MapDataFromContinuation(MapData.MapDataCompanion mapDataCompanion, Continuation<? super MapDataFromContinuation> continuation) {
        super((Continuation)continuation);
        this.this$0 = mapDataCompanion;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this as a resumption, so from keeps using this
        // object instead of building a new continuation.
        this.label |= Integer.MIN_VALUE;
        // Calls from again with this continuation, which supplies its saved locals from the fields
        // rather than from the other arguments.
        return this.this$0.from(null, null, false, false, this);
    }
}
