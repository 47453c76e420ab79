/*
 * Checks that TrigMath.atan and Projectile.atan2 match Math to within 1e-9. The atan samples
 * include zero, negative and very large arguments, and the atan2 points lie in all four quadrants
 * and on both axes.
 */
package CaltaDor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AimMathTest {

	@Test
	public void atanAgreesWithMathOnEveryRange() {
		double[] xs = { 0.0, 0.1, -0.3, 0.41, 0.42, 1.0, -1.0, 2.0, 2.41, 2.42, -7.5, 1e6 };
		for (int i = 0; i < xs.length; i++) {
			assertEquals("atan " + xs[i], Math.atan(xs[i]), TrigMath.atan(xs[i]), 1e-9);
		}
	}

	@Test
	public void atan2AgreesWithMathInEveryQuadrantAndOnTheAxes() {
		double[][] points = { { 1, 2 }, { 3, -1 }, { -2, -5 }, { -1, 4 }, { 1, -1 }, { -1, -1 }, { 0, 1 }, { 1, 0 }, { 0, -1 }, { -1, 0 } };
		for (int i = 0; i < points.length; i++) {
			double y = points[i][0];
			// Each pair lists y before x, the order atan2 takes.
			double x = points[i][1];
			assertEquals("atan2 " + y + "," + x, Math.atan2(y, x), Projectile.atan2(y, x), 1e-9);
		}
	}
}
