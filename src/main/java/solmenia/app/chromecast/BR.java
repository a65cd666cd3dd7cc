package solmenia.app.chromecast;

/**
 * Ids of the data binding variables, in the compiler's order (alphabetical, 0 for all).
 */
public class BR {
    public static final int _all = 0;

    public static final int clickHandler = 1;

    public static final int header = 2;

    public static final int listener = 3;

    public static final int viewModel = 4;
}
