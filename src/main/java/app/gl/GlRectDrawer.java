package app.gl;

import android.graphics.RectF;

import app.util.UtilsKt;

import com.otaliastudios.opengl.core.Egloo;
import com.otaliastudios.opengl.texture.GlTexture;

import java.nio.FloatBuffer;

public final class GlRectDrawer extends EffectPass {
  public GlTexture texture;
  public final ShaderVariable texCoordLocation;
  public final ShaderVariable textureUniform;
  public final ShaderVariable vertexPosition;
  public final ShaderVariable mvpMatrixUniform;
  public FloatBuffer vertexBuffer;
  public int textureId;
  public float[] textureMatrix;
  public final RectF bounds;

  /**
   * Locates the shader variables of the given program.
   *
   * @param vertexPositionName  Name of the vertex position attribute variable
   * @param vertexMvpMatrixName Name of the MVP matrix uniform variable
   * @param texCoordVarName     Name of the texture coordinates attribute variable (optional)
   * @param textureVarName      Name of the texture uniform variable (optional)
   * @throws NullPointerException If any of the required arguments are null.
   */

  public GlRectDrawer(
          final String vertexPositionName,
          final String vertexMvpMatrixName,
          final String texCoordVarName,
          final String textureVarName,
          final int shaderType) {
    super(shaderType);
    UtilsKt.checkParameterNotNull(vertexPositionName, "vertexPositionName");
    UtilsKt.checkParameterNotNull(vertexMvpMatrixName, "vertexMvpMatrixName");

    // The optional names yield null variables, so textureUniform and texCoordLocation must be
    // null-checked before use.
    textureUniform =
            (textureVarName == null)
            ? (ShaderVariable) null
            : new ShaderVariable(shaderType, 2, textureVarName);

    textureMatrix = UtilsKt.cloneMatrix(Egloo.IDENTITY_MATRIX);
    // Eight floats: room for four two-component vertices.
    vertexBuffer = UtilsKt.createFloatBuffer(8);

    texCoordLocation =
            (texCoordVarName != null)
            ? new ShaderVariable(shaderType, 1, texCoordVarName)
            : null;

    // The required variables throw if the program lacks them, so construction fails rather than
    // leaving a bad location.
    vertexPosition = new ShaderVariable(shaderType, 1, vertexPositionName);
    mvpMatrixUniform = new ShaderVariable(shaderType, 2, vertexMvpMatrixName);

    bounds = new RectF();

    // -1 means no texture id has been set yet.
    textureId = -1;
  }

}
