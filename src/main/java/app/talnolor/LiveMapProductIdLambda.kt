/*
 * A function object that returns a LiveMapProduct's id.
 */
package app.talnolor

import de.talnolor.maps.pojo.LiveMapProduct

object LiveMapProductIdLambda : Function1<LiveMapProduct, Any?> {
    override operator fun invoke(product: LiveMapProduct): Any? = product.id
}
