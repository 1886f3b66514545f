/*
 * Saved frame for JsonTreeReader's suspending readObject. Its fields hold the recursion scope, the
 * reader, the map of entries read so far and the current key across a suspension.
 */
package app.talnolor;

import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.serialization.json.internal.JsonTreeReader", f = "JsonTreeReader.kt", l = 23, m = "readObject")
public final class ReadObjectContinuation extends ContinuationImpl {
    public RecursiveScope scope;
    public JsonTreeReader reader;
    public LinkedHashMap content;
    public String key;
    public Object result;
    public int label;
    public final JsonTreeReader owner;

    public ReadObjectContinuation(JsonTreeReader jsonTreeReader, Continuation<? super ReadObjectContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = jsonTreeReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The frame itself carries the state, so readObject is re-entered with null as its second
        // argument and this continuation, after the sign bit on label marks it as resumed.
        return JsonTreeReader.readObject(this.owner, null, this);
    }
}
