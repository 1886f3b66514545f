/*
 * Serves as a Kotlin no-argument function and as a bearing-change listener around one target
 * object, which each entry point casts to the type it needs. invoke() asks a
 * CurrentPositionResolver to resolve. onBearingChanged turns an ArrowView to the new bearing.
 */
package app.talnolor;

import de.talnolor.positioning.BearingProvider;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.utils.CurrentPositionResolver;

public final class BearingArrowListener implements kotlin.jvm.functions.Function0<kotlin.Unit>, BearingProvider.BearingChangeListener {

	public final Object target;

	public BearingArrowListener(Object target)
	{
		this.target = target;
	}

	@Override
	public kotlin.Unit invoke()
	{
		((CurrentPositionResolver) target).resolve();
		return kotlin.Unit.INSTANCE;
	}

	@Override
	public void onBearingChanged(float oldBearing, float newBearing)
	{
		// The target must be an ArrowView here and a CurrentPositionResolver in invoke(); any
		// other type throws ClassCastException.
		final ArrowView arrowView = (ArrowView) target;
		if (!arrowView.isShown()) {
			// The posted action runs later on the view's thread, while the orientation below is
			// set at once in either case.
			arrowView.post(new DeferredAction2(arrowView, 27));
		}
		arrowView.setOrientation(newBearing);
	}
}
