package common;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

/** The text screen's shader list: position 0 is "no shader", the rest are texture drawables. */
public class ShaderConfig {
    public static final int[] SHADER_DRAWABLES = {R.drawable.shader_none, R.drawable.shader1, R.drawable.shader2, R.drawable.shader3, R.drawable.shader4, R.drawable.shader5};
}
