/*
 * Holds mutable static game settings shared across the package: screen state and size, a state
 * flag, gravity, a drag divisor and two offset tables.
 */
package CaltaDor;

public final class GameConstants {

	public static int screenState = 0;
	public static float screenWidth = 320.0f;
	public static float screenHeight = 240.0f;
	/**
	 * Read in step with muzzleOffsetX; both tables hold twelve entries.
	 */
	static byte[] muzzleOffsetY = new byte[] { -17, -13, -7, -3, 0, 7, 11, 16, 20, 24, 30, 33}; 
	static byte[] muzzleOffsetX  = new byte[] { -12, -13, -15, -17, -17, -19, -20, -21, -21, -21, -21, -21};
	public static int stateFlag = 0;
	public static float gravity = 0.15f;
	public static float dragDivisor = 50f;

	static {
		byte[] number = new byte[] { 31, 33, 34, 35, 36, 39, 39, 41, 42, 42, 42, 42 };
	}
	
}
