/*
 * Computes arctangent in radians with a rational approximation after reducing the argument, and
 * mirrors negative inputs because atan is odd.
 */
package CaltaDor;

/**
 * Fast trig function.
 *
 */
public final class TrigMath {

	// Rational approximation of atan for small arguments
	private static double atanSeries(double x) {
		final double g2 = x * x;

		// p/q times x approximates atan(x) only for small arguments, which atanRange ensures by
		// keeping the magnitude below sqrt(2)-1.
		final double p =
			(((g2 * 16.15364129822302
				+ 268.42548195503974) * g2
				+ 1153.029351540485) * g2
				+ 1780.406316433197) * g2
				+ 896.7859740366387;

		final double q =
			((((g2 + 58.95697050844462) * g2
				+ 536.2653740312153) * g2
				+ 1666.7838148816338) * g2
				+ 2079.33497444541) * g2
				+ 896.7859740366387;

        return p / q * x;
	}

	private static double atanRange(double x) {
		if (x < 0.41421356237309503){
            return atanSeries(x);
            }
		if (x > 2.414213562373095) {
            return ((Math.PI / 2.0)) - atanSeries(1.0 / x);
            }
		return ((Math.PI / 4.0) + atanSeries((x - 1.0) / (x + 1.0)));
	}

	/**
	 * For x = -1, atanRange(1) is pi/4, so the result is -pi/4.
	 */
	public static double atan(double x) {
		if (x > 0.0) {
            return atanRange(x);
            }
		else {
            return -atanRange(-x);
            }
	}

}
