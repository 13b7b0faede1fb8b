/*
 * Converts whole degrees to radians and scales the sine or cosine by 10000, truncating toward
 * zero: sin(90) gives 10000 and cos(90) gives 0.
 */
package unnamed;

/**
 * Sine and cosine of whole degrees, scaled by 10000.
 */
public final class FixedMath
{
	//--------------------------------------------------------------------------
	public static final int sin (int degrees)
	{
		return (int) (Math.sin(Math.toRadians(degrees)) * 10000);
	}


	//--------------------------------------------------------------------------
	public static final int cos (int degrees)
	{
		return (int) (Math.cos(Math.toRadians(degrees)) * 10000);
	}
}
