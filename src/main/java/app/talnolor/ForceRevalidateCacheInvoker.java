/*
 * Request hook for a Ktor client plugin that hands each request builder the header pair
 * Cache-Control: max-age=0. Under HTTP caching rules, a max-age of 0 makes any stored response
 * stale at once, so it must be revalidated. invoke creates a fresh instance per call, stores the
 * request builder on it and runs invokeSuspend straight away, which writes the header.
 */
package app.talnolor;

import io.ktor.client.plugins.api.OnRequestContext;
import io.ktor.client.request.HttpRequestBuilder;

@os(c = "de.talnolor.net.HttpClientFactoryKt$ForceRevalidateCachePlugin$1$1", f = "HttpClientFactory.kt", l = {}, m = "invokeSuspend")
public final class ForceRevalidateCacheInvoker extends aq2 implements xb0 {
    public HttpRequestBuilder builder;

    public ForceRevalidateCacheInvoker(uo<? super ForceRevalidateCacheInvoker> continuation) {
        super(4, (uo) continuation);
    }

    @Override // haf.xb0
    public final Object invoke(Object onRequestContext, Object httpRequestBuilder, Object obj, Object continuation) {
        OnRequestContext context = (OnRequestContext) onRequestContext;
        HttpRequestBuilder requestBuilder = (HttpRequestBuilder) httpRequestBuilder;
        uo typedContinuation = (uo) continuation;
        // A new instance per call keeps each request's builder in its own object rather than in
        // this shared one.
        ForceRevalidateCacheInvoker invoker = new ForceRevalidateCacheInvoker(typedContinuation);
        invoker.builder = requestBuilder;
        return invoker.invokeSuspend(r23.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.p1(obj);
        // Header name Cache-Control with value max-age=0.
        this.builder.c.e("Cache-Control", "max-age=0");
        return r23.a;
    }
}
