package unnamed;

public final class ShadeSetting {

	public Color colour;

	public int index;

	public int count;

	public ShadeSetting(final int index, Color colour) {
		super();

		// Initialise fields
		count = 1;

		// Initialise parameters
		if (colour == null) {
			colour = Color.BLACK;
		}

		this.index = index;
		this.colour = colour;
	}

}
