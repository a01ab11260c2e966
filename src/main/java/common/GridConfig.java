package common;

/** Size in px of one cell of the home screen's grids. */
public class GridConfig {
    public static int itemSize;
}
