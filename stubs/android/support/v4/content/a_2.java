package android.support.v4.content;

/**
 * Stand-in: the app calls the support library's ContextCompat under this name, which the real
 * library does not use. It hands every call on to ContextCompat.
 */
public class a_2 extends ContextCompat {
}
