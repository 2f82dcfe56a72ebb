/** The key the player pressed, 99 when none. */
public class Input {
	int pressedKey = 99;
}
