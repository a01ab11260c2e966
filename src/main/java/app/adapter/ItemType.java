package app.adapter;

/** What a ShaderAdapter lists. */
public enum ItemType {
    SHADERS
}
