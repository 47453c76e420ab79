/*
 * Holds a ball's position and velocity, which each painted frame updates.
 */
package CaltaDor;

public class Ball {

	float posX;
	float posY;
	float velX;
	float velY;

}
