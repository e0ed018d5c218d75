package app.gl;

import app.shader.ShaderPart;

public abstract class EffectPass {
  public boolean enabled;
  public final ShaderPart[] passes;
  public final boolean singlePass;
  public final int type;

  /**
   * singlePass is always false here, and enabled starts false as a field default.
   */
  public EffectPass(int type, ShaderPart... passes) {
    this.type = type;
    this.singlePass = false;
    this.passes = passes;
  }
}
