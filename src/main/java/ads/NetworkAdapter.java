package ads;

/**
 * Marks the host activity (MainActivity) that serves ads to the screens it holds. Callers test for it with
 * instanceof and then use the activity as MainActivity.
 */
public interface NetworkAdapter {
}
