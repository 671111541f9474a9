/*
 * Holds a line style, colour and width; the width starts at 1, and a null colour becomes black.
 */
package unnamed;

public final class ShadeSetting {

	public Color colour;

	public int style;

	public int width;

	public ShadeSetting(final int style, Color colour) {
		super();

		// Initialise fields
		width = 1;

		// Initialise parameters
		if (colour == null) {
			colour = Color.BLACK;
		}

		this.style = style;
		this.colour = colour;
	}

}
