/*
 * Base that holds a pass type, its GlShader array and an enabled flag; singlePass is always set to
 * false.
 */
package app.gl;

import com.otaliastudios.opengl.program.GlShader;

public abstract class EffectPass {
  public boolean enabled;
  public final GlShader[] passes;
  public final boolean singlePass;
  public final int type;

  public EffectPass(int type, GlShader... passes) {
    this.type = type;
    this.singlePass = false;
    this.passes = passes;
  }
}
