/*
 * Holds a mutable x and y coordinate pair, set on construction.
 */
package unnamed;

public class Point {

	public int x;

	public int y;

	public Point(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

}
