/*
 * Looks up a GL attribute location (type 1) or uniform location (type 2) by name in a program;
 * type 0 or any other type throws. A negative location is logged under the Egloo tag and thrown as
 * a RuntimeException, so every instance holds a location of zero or more.
 */
package app.gl;

import android.opengl.GLES20;
import android.util.Log;

import app.util.UtilsKt;

import kotlin.NoWhenBranchMatchedException;

public final class ShaderVariable {
  public final int location;
  public final int validLocation;

  public ShaderVariable(int programId, int variableType, String name) {

    if (variableType == 0) {
      throw null;
    }

    // 1 = attribute, 2 = uniform
    if ((variableType - 1) != 0) {
      if ((variableType - 1) != 1) {
        throw new NoWhenBranchMatchedException();
      }
      this.location = GLES20.glGetUniformLocation(programId, name);
    } else {
      this.location = GLES20.glGetAttribLocation(programId, name);
    }

    UtilsKt.checkParameterNotNull(name, "label");

    if (location < 0) {
      String err = "Unable to locate " + name + " in program";
      Log.e("Egloo", err);
      throw new RuntimeException(err);
    }

    validLocation = location;
  }
}
