package unnamed;

/**
 * A screen that keeps track of which game keys are currently held down.
 */
public abstract class KeyStateScreen extends BaseScreen
{
	/**
	 * Bit (1 << action) is set while that game action is held and cleared on its release; keys
	 * with no game action leave it unchanged.
	 */
	protected int pressedMask = 0;
	private boolean ignoreKeys;

	/** Constructs a screen that tracks the key state. */
	public KeyStateScreen()
	{
		this( false );
	}

	/**
	 * @param autoKeys If <code>true</code>, the key state is not tracked.
	 */
	public KeyStateScreen( boolean autoKeys )
	{
		ignoreKeys = autoKeys;
	}

	@Override
	public void keyPressed( int keyCode )
	{
		// Events on a hidden screen are dropped before the superclass sees them, so a key released
		// while hidden keeps its bit set.
		if( !isShown() )
		{
			return;
		}
		super.keyPressed( keyCode );
		// The superclass still gets the event, but the mask never changes and stays 0.
		if( ignoreKeys )
		{
			return;
		}
		// A held game action sets the bit (1 << action).
		switch( getGameAction( keyCode ) )
		{
			case UP:
				pressedMask |= 1 << UP;
				break;
			case DOWN:
				pressedMask |= 1 << DOWN;
				break;
			case LEFT:
				pressedMask |= 1 << LEFT;
				break;
			case RIGHT:
				pressedMask |= 1 << RIGHT;
				break;
			case FIRE:
				pressedMask |= 1 << FIRE;
				break;
			case GAME_A:
				pressedMask |= 1 << GAME_A;
				break;
			case GAME_B:
				pressedMask |= 1 << GAME_B;
				break;
			case GAME_C:
				pressedMask |= 1 << GAME_C;
				break;
			case GAME_D:
				pressedMask |= 1 << GAME_D;
				break;
		}
	}

	@Override
	public void keyReleased( int keyCode )
	{
		if( !isShown() )
		{
			return;
		}
		super.keyReleased( keyCode );
		if( ignoreKeys )
		{
			return;
		}
		switch( getGameAction( keyCode ) )
		{
			case UP:
				pressedMask &= ~( 1 << UP );
				break;
			case DOWN:
				pressedMask &= ~( 1 << DOWN );
				break;
			case LEFT:
				pressedMask &= ~( 1 << LEFT );
				break;
			case RIGHT:
				pressedMask &= ~( 1 << RIGHT );
				break;
			case FIRE:
				pressedMask &= ~( 1 << FIRE );
				break;
			case GAME_A:
				pressedMask &= ~( 1 << GAME_A );
				break;
			case GAME_B:
				pressedMask &= ~( 1 << GAME_B );
				break;
			case GAME_C:
				pressedMask &= ~( 1 << GAME_C );
				break;
			case GAME_D:
				pressedMask &= ~( 1 << GAME_D );
				break;
		}
	}
}
