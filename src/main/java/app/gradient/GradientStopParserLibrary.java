package app.gradient;

import android.graphics.Color;
import android.graphics.PointF;

import app.json.JsonReadException;
import app.json.JsonTokenReader;
import app.math.FloatBlend;
import app.model.GradientColor;
import app.path.PathUtils;
import app.util.Interpolation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An animation library's gradient-stop parser (JSON stops into a GradientColor) that came along in
 * GradientStopParser. No app code reaches it; it stays out of the build.
 */
public final class GradientStopParserLibrary implements JsonValueParser {
  /** Number of color stops; -1 means infer it from the parsed values. */
  public int stopCount;

  public GradientStopParserLibrary(int stopCount) {
    this.stopCount = stopCount;
  }

  @Override
  public Object parse(JsonTokenReader reader, float scale) throws JsonReadException {
    ArrayList<Float> value = new ArrayList<Float>();

    // the values may be wrapped in an array
    boolean isArray = reader.peekToken() == 1;
    // beginArray and endArray are only ever called as a pair. Without wrapping, values are read
    // from the current position until hasNext is false.
    if (isArray) reader.beginArray();

    while (reader.hasNext()) {
      // The double is narrowed to float here.
      value.add((float) reader.nextDouble());
    }

    // a single stop at position 1 becomes two stops of the same color at 0 and 1.
    if (value.size() == 4 && value.get(0) == 1f) {
      // [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6]. This also forces
      // stopCount to 2, replacing any value given to the constructor.
      value.set(0, 0f);
      value.add(1f);
      value.add(value.get(1));
      value.add(value.get(2));
      value.add(value.get(3));
      this.stopCount = 2;
    }

    // Closed only after the single-stop expansion, which edits the collected list but reads
    // nothing further.
    if (isArray) reader.endArray();

    // Only -1 triggers this. Integer division means 10 values give 2 stops, and the 2 left over
    // are read as one opacity pair.
    if (stopCount == -1) {
      stopCount = value.size() / 4;
    }

    float[] positions = new float[stopCount];
    int[] colors = new int[stopCount];
    int r = 0, g = 0, b = 0;
    // Reads exactly stopCount groups of four: position, red, green, blue. value must hold at least
    // stopCount * 4 entries, or get throws IndexOutOfBoundsException.
    for (int i = 0; i < stopCount * 4; i++) {
      int colorIndex = i / 4;
      double val = value.get(i);
      switch (i % 4) {
        case 0: // position
          // stop positions must be unique and increasing
          if (colorIndex > 0 && positions[colorIndex - 1] >= val) {
            // nudge up if not unique or not increasing.
            positions[colorIndex] = (float) val + 0.01f;
          } else {
            positions[colorIndex] = (float) val;
          }
          break;

        case 1: // red
          // Channels arrive as 0 to 1 and are truncated, so 0.5 becomes 127, not 128.
          r = (int) (val * 255);
          break;

        case 2: // green
          g = (int) (val * 255);
          break;

        case 3: // blue
          b = (int) (val * 255);
          // Color stops are fully opaque here; transparency comes only from the optional opacity
          // pairs that follow.
          colors[colorIndex] = Color.argb(255, r, g, b);
          break;
      }
    }
    GradientColor gradientColor = new GradientColor(positions, colors);

    // Optional second part of the gradient color. This is an alpha gradient.
    if (value.size() > stopCount * 4) {
      // Values past stopCount * 4 are read as (position, opacity) pairs, and opacityCount counts
      // whole pairs.
      int opacityIndex = 0;
      int opacityCount = (value.size() - stopCount * 4) / 2;

      float[] opacityPositions = new float[opacityCount];
      float[] opacities = new float[opacityCount];

      for (int i = stopCount * 4; i < value.size(); i++) {
        // Parity comes from the absolute index. Since stopCount * 4 is even, the first trailing
        // value is always a position.
        if (i % 2 == 0) {
          opacityPositions[opacityIndex] = value.get(i);
        } else {
          opacities[opacityIndex] = value.get(i);
          opacityIndex++;
        }
      }

      float[] existingPositions = gradientColor.positions;
      float[] newPositions;
      // With no color stops, the opacity positions are used as they are; with no opacity pairs,
      // the color positions are kept.
      if (existingPositions.length == 0) {
        newPositions = opacityPositions;
      } else if (opacityCount == 0) {
        newPositions = existingPositions;
      } else {
        int combinedLength = existingPositions.length + opacityCount;
        float[] tempPositions = new float[combinedLength];

        int i = 0;
        int count = 0;
        int eI = 0; // existing index
        int oI = 0; // opacity index
        // Merges two ascending lists, writing a position found in both only once and counting it.
        // Example: existing [0, 1] and opacity [0, 0.5, 1] give [0, 0.5, 1, NaN, NaN] over
        // combinedLength 5, with count 2.
        for (; i < combinedLength; i++) {
          float eP = eI < existingPositions.length ? existingPositions[eI] : Float.NaN;
          float oP = oI < opacityCount ? opacityPositions[oI] : Float.NaN;
          if (Float.isNaN(oP) || (!Float.isNaN(eP) && eP < oP)) {
            // the existing stop comes first
            tempPositions[i] = eP;
            eI++;
          } else if (Float.isNaN(eP) || eP > oP) {
            // the opacity stop comes first
            tempPositions[i] = oP;
            oI++;
          } else {
            tempPositions[i] = eP; // same position in both

            eI++;
            oI++;

            count++;
          }
        }

        // After both lists run out, the loop fills one NaN slot for each collapsed duplicate.
        // Trimming by count drops exactly those trailing slots, so the example above ends as [0,
        // 0.5, 1].
        if (count != 0) {
          tempPositions = Arrays.copyOf(tempPositions, combinedLength - count);
        }

        newPositions = tempPositions;
      }

      // Every merged position gets one color, with RGB from the color stops and alpha from the
      // opacity stops.
      int[] newColors = new int[newPositions.length];
      for (int i = 0; i < newColors.length; i++) {
        float position = newPositions[i];
        int colorIndex = Arrays.binarySearch(positions, position);
        int opacityIndex2 = Arrays.binarySearch(opacityPositions, position);
        // Runs where a color stop sits exactly at this position and the opacity is not an exact
        // match past the first opacity stop. binarySearch needs positions and opacityPositions in
        // ascending order.
        if (colorIndex >= 0 && opacityIndex2 <= 0) {
          int color = gradientColor.colors[colorIndex];
          float opacity;
          opacityLookup:
          {
            // With fewer than two opacity stops, or a position at or before the first one, the
            // first opacity is used unchanged.
            if (opacityCount >= 2 && !(position <= opacityPositions[0])) {
              for (int j = 1; j < opacityCount; j++) {
                float pointAtIndex = opacityPositions[j];
                // Skips ahead to the first opacity stop at or beyond position. The last stop is
                // never skipped, so a position past the end takes the last opacity.
                if (pointAtIndex < position && j != opacityCount - 1) {
                  continue;
                }
                if (pointAtIndex <= position) {
                  opacity = opacities[j];
                  break opacityLookup;
                }
                float lastPointAtIndex = opacityPositions[j - 1];
                float lastOpacityAtIndex = opacities[j - 1];
                float opacityAtIndex = opacities[j];
                PointF point = PathUtils.point;
                // The fraction is how far position lies between the two stops: 0.3 between 0.2 and
                // 0.6 gives 0.25.
                opacity = FloatBlend.blend(opacityAtIndex, lastOpacityAtIndex,
                    (position - lastPointAtIndex) / (pointAtIndex - lastPointAtIndex), lastOpacityAtIndex);
                break opacityLookup;
              }
              // Not reached: with opacityCount at least 2, the last j always ends in one of the
              // two breaks above.
              throw new IllegalArgumentException("Unreachable code.");
            }
            opacity = opacities[0];
          }
          // Opacity 0.5 gives alpha 127; the color stop's own red, green and blue are kept.
          newColors[i] = Color.argb((int) (opacity * 255),
              Color.red(color), Color.green(color), Color.blue(color));
        } else {
          if (opacityIndex2 < 0) {
            // On a miss binarySearch returns -(insertion point) - 1, and this recovers the
            // insertion point. So -3 becomes 2, and the next opacity stop above position is used
            // without blending.
            opacityIndex2 = -opacityIndex2 - 1;
          }
          float opacity = opacities[opacityIndex2];
          int newColor;

          // interpolate the color between the surrounding color stops
          colorLookup:
          {
            // With fewer than two colors, or a position equal to the first color position, the
            // first color is used as parsed.
            if (gradientColor.colors.length >= 2 && position != positions[0]) {
              for (int j = 1; j < stopCount; j++) {
                float pointAtIndex = positions[j];
                if (pointAtIndex < position && j != stopCount - 1) {
                  continue;
                }
                int colorInIndex = j - 1;
                float lastPointAtIndex = positions[colorInIndex];
                // Example: 0.5 between color stops 0.25 and 0.75 gives progress 0.5. Past the last
                // color stop, progress goes above 1.
                float progress = (position - lastPointAtIndex) / (pointAtIndex - lastPointAtIndex);
                int endColor = gradientColor.colors[j];
                int startColor = gradientColor.colors[colorInIndex];

                newColor =
                    Color.argb(
                        (int) (opacity * 255),
                        Interpolation.lerp(
                            Color.red(startColor),
                            progress,
                            Color.red(endColor)),
                        Interpolation.lerp(
                            Color.green(startColor),
                            progress,
                            Color.green(endColor)),
                        Interpolation.lerp(
                            Color.blue(startColor),
                            progress,
                            Color.blue(endColor)));
                break colorLookup;
              }
              // Not reached: colors has stopCount entries, so at least 2 here, and the last j
              // always breaks.
              throw new IllegalArgumentException("Unreachable code.");
            }
            newColor = gradientColor.colors[0];
          }
          newColors[i] = newColor;
        }
      }

      // Replaces the opaque gradient built from the color stops alone.
      gradientColor = new GradientColor(newPositions, newColors);
    }

    return gradientColor;
  }

}
