/*
 * Decodes a MaxiCode symbol from a binary image that contains only the symbol. decode finds the
 * bounding box of all dark pixels, samples a 33-row by 30-column grid from it with odd rows
 * shifted half a module, and regathers the sampled cells into 144 six-bit codewords using
 * MaxiCodeTables.bitNumbers. The codewords then pass through the shared decoder, the mode in the
 * first codeword chooses how many are kept, and BitStreamParser turns them into text, with the
 * structured carrier modes prefixed by postcode, country and service fields.
 */
package barcode.maxicode;

import androidx.appcompat.app.b1_2;

import barcode.BarcodeFormat;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.Reader;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;

import decoding.BitStreamParser;

import imaging.BinaryBitmap;
import imaging.MaxiCodeTables;

import matrix.BitMatrix;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeReader implements Reader {

  /**
   * Shared empty array, since the result reports no location points.
   */
  public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  /**
   * Created once per reader and reused by every decode call.
   */
  public final b1_2 decoder = new b1_2(22);

  /**
   * Locates and decodes a MaxiCode in an image.
   *
   * @return the decoded text together with its data codewords
   */
  @Override
  public final Result decode(BinaryBitmap image, Map hints)
          throws ChecksumException, FormatException, NotFoundException {
    // Only pure-barcode input is handled: without the PURE_BARCODE hint, including when the hint
    // map is null, decoding fails with NotFoundException before any pixel is read.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.INSTANCE;
    }
    BitMatrix bits = image.getBlackMatrix();

    // smallest rectangle that holds every set bit
    int minX = bits.width;
    int maxX = -1;
    int matrixHeight = bits.height;
    int maxY = -1;
    int minY = matrixHeight;
    for (int row = 0; row < matrixHeight; row++) {
      for (int word = 0; word < bits.rowSize; word++) {
        int theBits = bits.bits[bits.rowSize * row + word];
        if (theBits != 0) {
          if (row < minY) {
            minY = row;
          }
          if (row > maxY) {
            maxY = row;
          }
          // Each int word covers 32 pixels, so word 2 starts at x = 64.
          int wordX = word << 5;
          if (wordX < minX) {
            int bit = 0;
            // Finds the lowest set bit by shifting it up to bit 31: for theBits = 0b1000 the
            // shifted value first becomes nonzero at bit = 3, giving x = wordX + 3. The loop
            // always ends because theBits is nonzero here.
            while (theBits << 31 - bit == 0) {
              bit++;
            }
            if (bit + wordX < minX) {
              minX = bit + wordX;
            }
          }
          // The unsigned shift likewise finds the highest set bit, counting down from 31.
          if (wordX + 31 > maxX) {
            int bit = 31;
            while (theBits >>> bit == 0) {
              bit--;
            }
            if (wordX + bit > maxX) {
              maxX = wordX + bit;
            }
          }
        }
      }
    }
    int[] enclosingRectangle;
    if (maxX >= minX && maxY >= minY) {
      // Stored as left, top, width, height; dark pixels spanning x 10 to 309, for example, give a
      // width of 300.
      enclosingRectangle = new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
    } else {
      enclosingRectangle = null;
    }
    if (enclosingRectangle == null) {
      throw NotFoundException.INSTANCE;
    }
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    int[] bitArray = new int[33];
    for (int y = 0; y < 33; y++) {
      // Samples the middle of each of 33 equal row bands: with height 330, row 0 reads y = top +
      // 165 / 33 = top + 5.
      int yOffset = top + (y * height + height / 2) / 33;
      for (int x = 0; x < 30; x++) {
        // Odd rows add half a column width to follow the staggered hexagon grid: with width 300,
        // column 0 is read at left + 5 on even rows and at left + 10 on odd rows.
        int xOffset = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
        if (bits.get(xOffset, yOffset)) {
          // Each row fits in one int because x stays below 30, so row y's bits live in bitArray[y]
          // with column x at bit x.
          bitArray[y * 1 + (x / 32)] |= 1 << (x & 0x1f);
        }
      }
    }

    // gather the 6-bit codewords from the sampled grid
    byte[] codewords = new byte[144];
    for (int y = 0; y < 33; y++) {
      int[] bitNumberRow = MaxiCodeTables.bitNumbers[y];
      for (int x = 0; x < 30; x++) {
        // A negative table entry marks a cell that carries no codeword bit, and it is skipped.
        int bit = bitNumberRow[x];
        if (bit >= 0 && ((bitArray[x / 32 + y * 1] >>> (x & 0x1f)) & 1) != 0) {
          // Bit number b lands in codeword b / 6, filled from its high bit down: bit 13 sets the
          // value 16 in codeword 2.
          codewords[bit / 6] |= (byte) (1 << (5 - bit % 6));
        }
      }
    }

    // error correction of the primary message, then of the secondary one by mode
    decoder.B(codewords, 0, 10, 10, 0);
    // The mode is the low four bits of codeword 0; modes 2 to 5 are accepted and any other throws
    // FormatException.
    int mode = codewords[0] & 0x0f;
    int dataLength;
    if (mode != 2 && mode != 3 && mode != 4) {
      if (mode != 5) {
        throw FormatException.getFormatInstance();
      }
      decoder.B(codewords, 20, 68, 56, 1);
      decoder.B(codewords, 20, 68, 56, 2);
      // Mode 5 keeps 78 datawords, while modes 2 to 4 keep 94.
      dataLength = 78;
    } else {
      decoder.B(codewords, 20, 84, 40, 1);
      decoder.B(codewords, 20, 84, 40, 2);
      dataLength = 94;
    }
    byte[] datawords = new byte[dataLength];
    // Datawords are codewords 0 to 9 followed by codewords from 20 on, leaving out codewords 10 to
    // 19; for mode 4 that is 10 + 84 = 94 bytes.
    System.arraycopy(codewords, 0, datawords, 0, 10);
    System.arraycopy(codewords, 20, datawords, 10, dataLength - 10);

    StringBuilder message = new StringBuilder(144);
    if (mode != 2 && mode != 3) {
      if (mode == 4) {
        // Text starts at dataword 1 because dataword 0 holds the mode, so 93 and 77 are the
        // remaining counts for the two lengths.
        message.append(BitStreamParser.getMessage(1, 93, datawords));
      } else if (mode == 5) {
        message.append(BitStreamParser.getMessage(1, 77, datawords));
      }
    } else {
      // structured carrier message: postcode, country and service class first
      String postcode;
      if (mode == 2) {
        // Each byte list gives the bit positions that BitStreamParser.getInt combines into one
        // field value.
        int postcodeNumber = BitStreamParser.getInt(datawords,
                new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17,
                18, 7, 8, 9, 10, 11, 12, 1, 2});
        int postcodeLength = BitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32});
        // A length over 10 cannot fit the ten-digit pattern below, so it is rejected as a format
        // error.
        if (postcodeLength > 10) {
          throw FormatException.getFormatInstance();
        }
        // A pattern of postcodeLength zeros pads with leading zeros, so the number 1234 with
        // length 5 becomes "01234".
        postcode = new DecimalFormat("0000000000".substring(0, postcodeLength)).format(postcodeNumber);
      } else {
        // Mode 3 reads six 6-bit values as indexes into the first character set, giving an
        // alphanumeric postcode.
        char[] postcodeChars = new char[6];
        String[] sets = BitStreamParser.CHARACTER_SETS;
        postcodeChars[0] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32}));
        postcodeChars[1] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{33, 34, 35, 36, 25, 26}));
        postcodeChars[2] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{27, 28, 29, 30, 19, 20}));
        postcodeChars[3] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{21, 22, 23, 24, 13, 14}));
        postcodeChars[4] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{15, 16, 17, 18, 7, 8}));
        postcodeChars[5] = sets[0].charAt(BitStreamParser.getInt(datawords, new byte[]{9, 10, 11, 12, 1, 2}));
        postcode = String.valueOf(postcodeChars);
      }
      // Country and service are 10-bit fields padded to three digits, so 56 becomes "056".
      NumberFormat threeDigits = new DecimalFormat("000");
      String country = threeDigits.format(
              BitStreamParser.getInt(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
      String service = threeDigits.format(
              BitStreamParser.getInt(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
      // The free text for modes 2 and 3 starts at dataword 10, after the bits used for the fields
      // above.
      message.append(BitStreamParser.getMessage(10, 84, datawords));
      int insertAt = 0;
      // When the text begins with the 7-character header "[)>", RS, "01", GS, the fields go in at
      // index 9, after the header and the two characters that follow it; otherwise they lead the
      // text.
      if (message.toString().startsWith("[)>\u001e01\u001d")) {
        insertAt = 9;
      }
      message.insert(insertAt, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
    }

    String text = message.toString();
    // The mode number doubles as the error correction level metadata, e.g. "4".
    String ecLevel = String.valueOf(mode);
    // The result bytes are the kept datawords, not all 144 codewords.
    Result result = new Result(text, datawords, MaxiCodeReader.NO_POINTS, BarcodeFormat.MAXICODE);
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  /**
   * Nothing is reset; the shared decoder is reused as it is.
   */
  @Override
  public void reset() {
  }
}
