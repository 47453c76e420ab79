/*
 * Holds a projectile's state, position and box size, reset in place for reuse, plus a static atan2
 * that turns a y, x pair into a full-circle angle using a rational arctangent approximation.
 */
package CaltaDor;

public class Projectile {

	public Projectile() {
	
		state = 0;
		x = 0.0f;
		y = 0.0f;
		boxWidth = 0.0f;
		boxHeight = 0.0f;
	}



	byte state;
	float x;
	float y;
	float boxWidth;
	float boxHeight;
	
	// Rational approximation of atan for small arguments
	private static double atanSeries(double x) {
		double x2 = x * x;
		double p = (((x2 * 16.15364129822302D + 268.42548195503974D) * x2 + 1153.029351540485D) * x2 + 1780.406316433197D) * x2 + 896.7859740366387D;
		double q = ((((x2 + 58.95697050844462D) * x2 + 536.2653740312153D) * x2 + 1666.7838148816338D) * x2 + 2079.33497444541D) * x2 + 896.7859740366387D;
		return p / q * x;
	}

	/**
	 * Keeps the series argument small: below sqrt(2)-1 it is used directly, above sqrt(2)+1 via
	 * pi/2 - atan(1/x), otherwise via pi/4 + atan((x-1)/(x+1)), so x = 1 gives pi/4.
	 */
	private static double atanRange(double x) {
		double result;
		if (x < 0.41421356237309503D) {
			result = atanSeries(x);
		} else if (x > 2.414213562373095D) {
			result = Math.PI / 2 - atanSeries(1.0D / x);
		} else {
			result = Math.PI / 4 + atanSeries((x - 1.0D) / (x + 1.0D));
		}

		return result;
	}
	
	public static double atan2(double y, double x)
  {
    // True when x is zero or too small to change y, so the angle is taken as straight up or down;
    // y = 0, x = 0 gives pi/2.
    if (y + x == y)
    {
      if (y >= 0.0)
        return Math.PI / 2;
      return -Math.PI / 2;
    }
    double ratio = y / x;
    double angle = ratio > 0.0 ? atanRange(ratio) : -atanRange(-ratio);

    // Shifts results into the left half-plane: y = 1, x = -1 gives ratio -1, angle -pi/4, then
    // plus pi, so 3pi/4.
    if (x < 0.0)
    {
      if (angle <= 0.0)
        angle += Math.PI;
      else {
        angle -= Math.PI;
      }
    }
    return angle;
  }

	public Projectile(float x, float y, float width, float height, int kind) {
		state = 0;
		this.x = 0f;
		this.y = 0f;
		boxWidth = 0f;
		boxHeight = 0f;
		}
	// Can be reused to create new projectiles
	void reset( float x, float y, float width, float height, int kind) {
		this.x = x;
		this.y = y;
		boxWidth = 20f;
		boxHeight = 60f;
		state = 0;
	}

}
