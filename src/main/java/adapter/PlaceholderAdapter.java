package adapter;

/** The editor creates one of these and uses it no further. */
public interface PlaceholderAdapter {
}
