package app.talnolor;

import android.animation.TypeEvaluator;

import androidx.annotation.NonNull;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
public final class ArgbEvaluator implements TypeEvaluator {

	/** An instance of {@code ArgbEvaluator}. */
	public static final ArgbEvaluator INSTANCE;

	static {
		INSTANCE = new ArgbEvaluator();
	}

	/**
	 * This function returns the calculated in-between value for a color
	 * interpolation between two endpoints. It extracts the A, R, G, and B values
	 * independently from the endpoints, converts R, G and B to linear space,
	 * interpolates each of them and converts the result back.
	 *
	 * @param fraction   The fraction to interpolate between the two endpoints.
	 * @param startValue The start value to use for the interpolation.
	 * @param endValue   The end value to use for the interpolation.
	 * @return An interpolation value between <code>startValue</code> and
	 * <code>endValue</code>.
	 */
	@Override
	public @NonNull Object evaluate(final float fraction,
	                                final Object startValue, final Object endValue) {
		final Integer s;
		final Integer e;
		float startColorA, startColorR, startColorG, startColorB;
		float endColorA, endColorR, endColorG, endColorB;
		int value;

		// Both endpoints must be Integer ARGB values; any other type throws ClassCastException,
		// and a null throws NullPointerException when it is unboxed.
		s = (Integer) startValue;
		e = (Integer) endValue;

		startColorA = (s >> 24 & 0xff) / 255.0f;
		// Each colour channel is scaled to 0..1 and raised to 2.2, so the blend happens in roughly
		// linear light. For example, 128/255 ≈ 0.502 becomes about 0.22. Alpha stays linear.
		startColorR = (float) Math.pow((s >> 16 & 0xff) / 255.0f, 2.2);
		startColorG = (float) Math.pow((s >> 8 & 0xff) / 255.0f, 2.2);
		startColorB = (float) Math.pow((s & 0xff) / 255.0f, 2.2);

		endColorA = (e >> 24 & 0xff) / 255.0f;
		endColorR = (float) Math.pow((e >> 16 & 0xff) / 255.0f, 2.2);
		endColorG = (float) Math.pow((e >> 8 & 0xff) / 255.0f, 2.2);
		endColorB = (float) Math.pow((e & 0xff) / 255.0f, 2.2);

		startColorA = StringBuilderUtils.lerp(
				endColorA, startColorA, fraction, startColorA);
		startColorR = StringBuilderUtils.lerp(
				endColorR, startColorR, fraction, startColorR);
		startColorG = StringBuilderUtils.lerp(
				endColorG, startColorG, fraction, startColorG);
		startColorB = StringBuilderUtils.lerp(
				endColorB, startColorB, fraction, startColorB);

		// 0.4545… is 1/2.2, so this undoes the earlier power step before scaling back to 0..255.
		startColorR = (float) Math.pow(startColorR, 0.45454545454545453) * 255.0f;
		startColorG = (float) Math.pow(startColorG, 0.45454545454545453) * 255.0f;
		startColorB = (float) Math.pow(startColorB, 0.45454545454545453) * 255.0f;

		// Alpha was never converted and is still in 0..1, so it is scaled to 0..255 only here.
		value = Math.round(startColorA * 255.0f) << 24;
		final int redBits = Math.round(startColorR) << 16;
		final int greenBits = Math.round(startColorG) << 8;
		final int bits = Math.round(startColorB);
		value = value | redBits | greenBits | bits;

		return value;
	}
}
