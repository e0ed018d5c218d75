package app.gradient;

import app.ratio.IntSize;
import app.ratio.SizeMatcher;

/**
 * A SizeMatcher that compares a size against stopCount, with mode choosing the comparison and
 * the toString text. Its gradient-stop parser (an animation library's) is in
 * GradientStopParserLibrary.
 */
public final class GradientStopParser implements SizeMatcher {
  /** Selects the size test and the text returned by toString. */
  public final int mode;

  /** Number of color stops; -1 means infer it from the parsed values. Also the size threshold. */
  public int stopCount;

  /**
   * stopCount stays 0 here, not -1, so parse does not infer the count; only the single-stop case
   * in parse changes it.
   */
  public GradientStopParser(int mode) {
    this.mode = mode;
  }

  public GradientStopParser(int stopCount, int mode) {
    this.mode = mode;
    this.stopCount = stopCount;
  }

  @Override
  public final boolean test(IntSize size) {
    // Any mode other than 2 to 6 treats stopCount as a lower bound on the area. The product is an
    // int and wraps for very large sizes.
    switch (mode) {
      default:
        return size.height * size.width >= stopCount;
      case 2:
        return size.width <= stopCount;
      case 3:
        return size.width >= stopCount;

      case 4:
        return size.height <= stopCount;
      case 5:
        return size.height >= stopCount;

      case 6:
        return size.height * size.width <= stopCount;
    }
  }

  @Override
  public final String toString() {
    // Modes 8 to 22 build the text inline, 23 to 29 hand off to the encodedText methods, and every
    // other mode uses Object.toString. Every text branch also assigns stopCount before returning,
    // so calling toString, even for logging, changes what test and parse see afterwards.
    switch (mode) {
      case 8:
        {
          byte[] bs = new byte[19];
          bs[0] = (byte) 86673001;
          bs[1] = (byte) 513390;
          bs[2] = (byte) 333427;
          bs[3] = (byte) 15030132;
          bs[4] = (byte) 5097057;
          bs[5] = (byte) 155877998;
          bs[6] = (byte) 58228;
          bs[7] = (byte) 8560;
          bs[8] = (byte) 15461;
          bs[9] = (byte) 37643076;
          bs[10] = (byte) 1860197;
          bs[11] = (byte) 620;
          bs[12] = (byte) 825445;
          bs[13] = (byte) 875380;
          bs[14] = (byte) 495717;
          bs[15] = (byte) 2309954;
          bs[16] = (byte) 12901;
          bs[17] = (byte) 5177710;
          this.stopCount = 427263859;
          bs[18] = (byte) 101;
          // new String(byte[]) decodes with the platform default charset.
          return new String(bs);
        }
      case 9:
        {
          byte[] bs = new byte[19];
          bs[0] = (byte) 7394921;
          bs[1] = (byte) 110;
          bs[2] = (byte) 581747;
          bs[3] = (byte) 151156;
          bs[4] = (byte) 21857;
          bs[5] = (byte) 430702;
          bs[6] = (byte) 59508;
          bs[7] = (byte) 624;
          bs[8] = (byte) 45900645;
          bs[9] = (byte) 1109;
          bs[10] = (byte) 102768;
          bs[11] = (byte) 3649636;
          bs[12] = (byte) 1503582305;
          bs[13] = (byte) 6004;
          bs[14] = (byte) 1637;
          bs[15] = (byte) 1076417858;
          bs[16] = (byte) 94723173;
          bs[17] = (byte) 366;
          this.stopCount = 1408591121;
          bs[18] = (byte) 5502309;
          return new String(bs);
        }
      case 10:
        {
          byte[] bs = new byte[19];
          bs[0] = (byte) 12137;
          bs[1] = (byte) 24944;
          bs[2] = (byte) 910657;
          bs[3] = (byte) 35939;
          bs[4] = (byte) 15731555;
          bs[5] = (byte) 356975;
          bs[6] = (byte) 23855733;
          bs[7] = (byte) 302958;
          bs[8] = (byte) 13172;
          bs[9] = (byte) 912604758;
          bs[10] = (byte) 23745121;
          bs[11] = (byte) 876;
          bs[12] = (byte) 2153;
          bs[13] = (byte) 62132836;
          bs[14] = (byte) 20554849;
          bs[15] = (byte) 884;
          bs[16] = (byte) 2665;
          bs[17] = (byte) 3402351;
          this.stopCount = -684259218;
          bs[18] = (byte) 110190;
          return new String(bs);
        }
      case 11:
        {
          byte[] bs = new byte[16];
          bs[0] = (byte) 2665;
          bs[1] = (byte) 880;
          bs[2] = (byte) 40775489;
          bs[3] = (byte) 868;
          bs[4] = (byte) 6718052;
          bs[5] = (byte) 1772866;
          bs[6] = (byte) 3198565;
          bs[7] = (byte) 7022;
          bs[8] = (byte) 357;
          bs[9] = (byte) 614;
          bs[10] = (byte) 184681;
          bs[11] = (byte) 31072867;
          bs[12] = (byte) 14951785;
          bs[13] = (byte) 97;
          bs[14] = (byte) 53287538;
          this.stopCount = 1366930824;
          bs[15] = (byte) 20857;
          return new String(bs);
        }
      case 12:
        {
          byte[] bs = new byte[19];
          bs[0] = (byte) 502024297;
          bs[1] = (byte) 45940592;
          bs[2] = (byte) 52424516;
          bs[3] = (byte) 3722341;
          bs[4] = (byte) 29729132;
          bs[5] = (byte) 23890789;
          bs[6] = (byte) 4405620;
          bs[7] = (byte) 448357;
          bs[8] = (byte) 466498;
          bs[9] = (byte) 658427493;
          bs[10] = (byte) 108618094;
          bs[11] = (byte) 869;
          bs[12] = (byte) 179302;
          bs[13] = (byte) 999716457;
          bs[14] = (byte) 471395;
          bs[15] = (byte) 285269097;
          bs[16] = (byte) 30168417;
          bs[17] = (byte) 73330;
          this.stopCount = -1738291117;
          bs[18] = (byte) 1248377;
          return new String(bs);
        }
      case 13:
        {
          byte[] bs = new byte[15];
          bs[0] = (byte) 4201;
          bs[1] = (byte) 259696;
          bs[2] = (byte) 2884;
          bs[3] = (byte) 1681509;
          bs[4] = (byte) 1388;
          bs[5] = (byte) 7269;
          bs[6] = (byte) 4913268;
          bs[7] = (byte) 5733;
          bs[8] = (byte) 119618;
          bs[9] = (byte) 32357;
          bs[10] = (byte) 4834670;
          bs[11] = (byte) 97637;
          bs[12] = (byte) 239332943;
          bs[13] = (byte) 360630900;
          this.stopCount = 655043633;
          bs[14] = (byte) 624;
          return new String(bs);
        }
      case 14:
        {
          byte[] bs = new byte[18];
          bs[0] = (byte) 105;
          bs[1] = (byte) 55664;
          bs[2] = (byte) 4872003;
          bs[3] = (byte) 54625;
          bs[4] = (byte) 79163500;
          bs[5] = (byte) 23118691;
          bs[6] = (byte) 105333;
          bs[7] = (byte) 16537196;
          bs[8] = (byte) 865;
          bs[9] = (byte) 163188;
          bs[10] = (byte) 32688741;
          bs[11] = (byte) 30531;
          bs[12] = (byte) 1561192;
          bs[13] = (byte) 855137;
          bs[14] = (byte) 42354;
          bs[15] = (byte) 169831;
          bs[16] = (byte) 357;
          this.stopCount = -293656031;
          bs[17] = (byte) 1907;
          return new String(bs);
        }
      case 15:
        {
          byte[] bs = new byte[15];
          bs[0] = (byte) 940393;
          bs[1] = (byte) 5496432;
          bs[2] = (byte) 96333;
          bs[3] = (byte) 111;
          bs[4] = (byte) 65743214;
          bs[5] = (byte) 962090341;
          bs[6] = (byte) 123306105;
          bs[7] = (byte) 55380;
          bs[8] = (byte) 1394;
          bs[9] = (byte) 96353;
          bs[10] = (byte) 1134;
          bs[11] = (byte) 120691;
          bs[12] = (byte) 3501158;
          bs[13] = (byte) 330853;
          this.stopCount = 3175039;
          bs[14] = (byte) 12402;
          return new String(bs);
        }
      case 16:
        {
          byte[] bs = new byte[14];
          bs[0] = (byte) 63081;
          bs[1] = (byte) 12491376;
          bs[2] = (byte) 96078916;
          bs[3] = (byte) 4026733;
          bs[4] = (byte) 202535540;
          bs[5] = (byte) 80;
          bs[6] = (byte) 29537;
          bs[7] = (byte) 122698105;
          bs[8] = (byte) 82436207;
          bs[9] = (byte) 885;
          bs[10] = (byte) 1410420;
          bs[11] = (byte) 591;
          bs[12] = (byte) 372;
          this.stopCount = -1375412069;
          bs[13] = (byte) 5702256;
          return new String(bs);
        }
      case 17:
        {
          byte[] bs = new byte[14];
          bs[0] = (byte) 188265;
          bs[1] = (byte) 8328304;
          bs[2] = (byte) 2088022;
          bs[3] = (byte) 11651173;
          bs[4] = (byte) 116338;
          bs[5] = (byte) 2921;
          bs[6] = (byte) 102;
          bs[7] = (byte) 26551929;
          bs[8] = (byte) 129169235;
          bs[9] = (byte) 1133669;
          bs[10] = (byte) 6584430;
          bs[11] = (byte) 356;
          bs[12] = (byte) 309861;
          this.stopCount = -1950787113;
          bs[13] = (byte) 71538;
          return new String(bs);
        }
      case 18:
        {
          byte[] bs = new byte[32];
          bs[0] = (byte) 2863;
          bs[1] = (byte) 501913946;
          bs[2] = (byte) 258466417;
          bs[3] = (byte) 400217;
          bs[4] = (byte) 3060809;
          bs[5] = (byte) 6477674;
          bs[6] = (byte) 2548326;
          bs[7] = (byte) 220602440;
          bs[8] = (byte) 3229807;
          bs[9] = (byte) 103;
          bs[10] = (byte) 256053;
          bs[11] = (byte) 84928122;
          bs[12] = (byte) 26721;
          bs[13] = (byte) 7019;
          bs[14] = (byte) 73;
          bs[15] = (byte) 104811;
          bs[16] = (byte) 299866;
          bs[17] = (byte) 92984;
          bs[18] = (byte) 71545160;
          bs[19] = (byte) 845898581;
          bs[20] = (byte) 5945;
          bs[21] = (byte) 3405;
          bs[22] = (byte) 64327;
          bs[23] = (byte) 1578337;
          bs[24] = (byte) 1130;
          bs[25] = (byte) 40833585;
          bs[26] = (byte) 1460814;
          bs[27] = (byte) 76508459;
          bs[28] = (byte) 1109014640;
          bs[29] = (byte) 1796178;
          bs[30] = (byte) 6997;
          this.stopCount = 1790396423;
          bs[31] = (byte) 6993736;
          return new String(bs);
        }
      case 19:
        {
          byte[] bs = new byte[11];
          bs[0] = (byte) 404585;
          bs[1] = (byte) 25712;
          bs[2] = (byte) 245147969;
          bs[3] = (byte) 636772;
          bs[4] = (byte) 1892;
          bs[5] = (byte) 30422099;
          bs[6] = (byte) 211893605;
          bs[7] = (byte) 6162030;
          bs[8] = (byte) 4292964;
          bs[9] = (byte) 130446693;
          this.stopCount = -387647874;
          bs[10] = (byte) 29810;
          return new String(bs);
        }
      case 20:
        {
          byte[] bs = new byte[17];
          bs[0] = (byte) 81513;
          bs[1] = (byte) 746864;
          bs[2] = (byte) 28751;
          bs[3] = (byte) 3591284;
          bs[4] = (byte) 6977392;
          bs[5] = (byte) 102906710;
          bs[6] = (byte) 101;
          bs[7] = (byte) 16010866;
          bs[8] = (byte) 617;
          bs[9] = (byte) 844390;
          byte repeated = bs[10] = (byte) 361;
          bs[11] = (byte) 99;
          bs[12] = (byte) 728439393;
          bs[13] = (byte) 884;
          bs[14] = repeated;
          bs[15] = (byte) 503407;
          this.stopCount = -1921289276;
          bs[16] = (byte) 1159022;
          return new String(bs);
        }
      case 21:
        {
          byte[] bs = new byte[14];
          bs[0] = (byte) 1145705;
          bs[1] = (byte) 110;
          bs[2] = (byte) 54388;
          bs[3] = (byte) 101;
          bs[4] = (byte) 17006;
          bs[5] = (byte) 116;
          bs[6] = (byte) 9956946;
          bs[7] = (byte) 1381;
          bs[8] = (byte) 41315;
          bs[9] = (byte) 267793000;
          bs[10] = (byte) 14039137;
          bs[11] = (byte) 36687474;
          bs[12] = (byte) 9063;
          this.stopCount = -1691436048;
          bs[13] = (byte) 4965;
          return new String(bs);
        }
      case 22:
        {
          byte[] bs = new byte[16];
          bs[0] = (byte) 4722;
          bs[1] = (byte) 14718580;
          bs[2] = (byte) 107693652;
          bs[3] = (byte) 1138;
          bs[4] = (byte) 97;
          bs[5] = (byte) 11278958;
          bs[6] = (byte) 1617523;
          bs[7] = (byte) 1126;
          bs[8] = (byte) 4455013;
          bs[9] = (byte) 495945842;
          bs[10] = (byte) 24658;
          bs[11] = (byte) 6501;
          bs[12] = (byte) 23408;
          bs[13] = (byte) 1245039;
          bs[14] = (byte) 12402;
          this.stopCount = 1719511970;
          bs[15] = (byte) 214938996;
          return new String(bs);
        }
      case 23:
        return encodedTextB();
      case 24:
        return encodedTextC();
      case 25:
        return encodedTextD();
      case 26:
        return encodedTextE();
      case 27:
        return encodedTextF();
      case 28:
        return encodedTextG();
      case 29:
        return encodedTextA();
      default:
        return super.toString();
    }
  }

  /**
   * Each byte comes from an unsigned right shift of an int constant, and the byte cast keeps only
   * the low 8 bits.
   */
  private String encodedTextA() {
    byte[] bs = new byte[10];
    bs[0] = (byte) (568195897 >>> 3);
    bs[1] = (byte) (-860865395 >>> 21);
    bs[2] = (byte) (1950635231 >>> 24);
    bs[3] = (byte) (-1688663481 >>> 10);
    bs[4] = (byte) (1746846636 >>> 9);
    bs[5] = (byte) (-620686618 >>> 22);
    bs[6] = (byte) (321750065 >>> 10);
    bs[7] = (byte) (355958107 >>> 15);
    bs[8] = (byte) (-563936030 >>> 16);
    this.stopCount = 375383692;
    // stopCount is assigned before this line because the last byte is taken from it; swapping the
    // two lines changes the returned text. Every encodedText method keeps this order.
    bs[9] = (byte) (this.stopCount >>> 20);
    return new String(bs);
  }

  private String encodedTextB() {
    byte[] bs = new byte[32];
    bs[0] = (byte) (-38164929 >>> 7);
    bs[1] = (byte) (523071791 >>> 13);
    bs[2] = (byte) (1925766329 >>> 10);
    bs[3] = (byte) (-1870442926 >>> 8);
    bs[4] = (byte) (-1496506714 >>> 1);
    bs[5] = (byte) (-1925090150 >>> 22);
    bs[6] = (byte) (-1282450381 >>> 20);
    bs[7] = (byte) (-302867554 >>> 9);
    bs[8] = (byte) (-389444882 >>> 17);
    bs[9] = (byte) (484679860 >>> 23);
    bs[10] = (byte) (374599595 >>> 14);
    bs[11] = (byte) (-321143387 >>> 11);
    bs[12] = (byte) (-1835488813 >>> 2);
    bs[13] = (byte) (1375496867 >>> 22);
    bs[14] = (byte) (1926070026 >>> 19);
    bs[15] = (byte) (1632913626 >>> 5);
    bs[16] = (byte) (-210039277 >>> 19);
    bs[17] = (byte) (-994609146 >>> 12);
    bs[18] = (byte) (-2116065505 >>> 4);
    bs[19] = (byte) (838469093 >>> 24);
    bs[20] = (byte) (-1584698529 >>> 18);
    bs[21] = (byte) (-1346385500 >>> 2);
    bs[22] = (byte) (1375311243 >>> 24);
    bs[23] = (byte) (969090526 >>> 24);
    bs[24] = (byte) (-423544294 >>> 10);
    bs[25] = (byte) (53011675 >>> 13);
    bs[26] = (byte) (-1265089437 >>> 17);
    bs[27] = (byte) (992044201 >>> 1);
    bs[28] = (byte) (1813339428 >>> 14);
    bs[29] = (byte) (-1575694262 >>> 19);
    bs[30] = (byte) (460839377 >>> 6);
    this.stopCount = -2126988007;
    bs[31] = (byte) (this.stopCount >>> 2);
    return new String(bs);
  }

  private String encodedTextC() {
    byte[] bs = new byte[12];
    bs[0] = (byte) (-663946257 >>> 16);
    bs[1] = (byte) (-1099960711 >>> 16);
    bs[2] = (byte) (-1315130315 >>> 18);
    bs[3] = (byte) (-915833603 >>> 16);
    bs[4] = (byte) (1304893410 >>> 21);
    bs[5] = (byte) (-699250032 >>> 3);
    bs[6] = (byte) (474188181 >>> 2);
    bs[7] = (byte) (854427418 >>> 4);
    bs[8] = (byte) (-975865579 >>> 18);
    bs[9] = (byte) (2107012107 >>> 18);
    bs[10] = (byte) (2105643929 >>> 3);
    this.stopCount = -548495361;
    bs[11] = (byte) (this.stopCount >>> 13);
    return new String(bs);
  }

  private String encodedTextD() {
    byte[] bs = new byte[14];
    bs[0] = (byte) (-869419490 >>> 13);
    bs[1] = (byte) (876883333 >>> 2);
    bs[2] = (byte) (-776755448 >>> 11);
    bs[3] = (byte) (-153469189 >>> 17);
    bs[4] = (byte) (-320518055 >>> 12);
    bs[5] = (byte) (451973223 >>> 17);
    bs[6] = (byte) (-1378598609 >>> 21);
    bs[7] = (byte) (1809926413 >>> 5);
    bs[8] = (byte) (-683430601 >>> 5);
    bs[9] = (byte) (-562732596 >>> 2);
    bs[10] = (byte) (-1110358941 >>> 18);
    bs[11] = (byte) (1253105497 >>> 9);
    bs[12] = (byte) (-422627537 >>> 4);
    this.stopCount = 854515291;
    bs[13] = (byte) (this.stopCount >>> 6);
    return new String(bs);
  }

  private String encodedTextE() {
    byte[] bs = new byte[17];
    bs[0] = (byte) (1340524334 >>> 9);
    bs[1] = (byte) (-1906393009 >>> 21);
    bs[2] = (byte) (-1382654019 >>> 12);
    bs[3] = (byte) (721088914 >>> 2);
    bs[4] = (byte) (1446284897 >>> 15);
    bs[5] = (byte) (-325099054 >>> 2);
    bs[6] = (byte) (-921536224 >>> 18);
    bs[7] = (byte) (-1604749239 >>> 14);
    bs[8] = (byte) (1858445898 >>> 17);
    bs[9] = (byte) (882870329 >>> 23);
    bs[10] = (byte) (768654761 >>> 18);
    bs[11] = (byte) (-732776512 >>> 16);
    bs[12] = (byte) (1248638197 >>> 13);
    bs[13] = (byte) (-552099104 >>> 1);
    bs[14] = (byte) (1740865421 >>> 11);
    bs[15] = (byte) (1987193966 >>> 16);
    this.stopCount = 272245092;
    bs[16] = (byte) (this.stopCount >>> 15);
    return new String(bs);
  }

  private String encodedTextF() {
    byte[] bs = new byte[11];
    bs[0] = (byte) (1732221961 >>> 24);
    bs[1] = (byte) (-155490864 >>> 8);
    bs[2] = (byte) (394206675 >>> 2);
    bs[3] = (byte) (575882218 >>> 23);
    bs[4] = (byte) (1020130252 >>> 13);
    bs[5] = (byte) (-1291069577 >>> 4);
    bs[6] = (byte) (-589592789 >>> 14);
    bs[7] = (byte) (2061514312 >>> 7);
    bs[8] = (byte) (168913194 >>> 8);
    bs[9] = (byte) (-1284071146 >>> 19);
    this.stopCount = -1397850707;
    bs[10] = (byte) (this.stopCount >>> 21);
    return new String(bs);
  }

  private String encodedTextG() {
    byte[] bs = new byte[20];
    bs[0] = (byte) (1490293891 >>> 22);
    bs[1] = (byte) (-1633200058 >>> 12);
    bs[2] = (byte) (-1544696160 >>> 10);
    bs[3] = (byte) (790816918 >>> 9);
    bs[4] = (byte) (-1037180394 >>> 13);
    bs[5] = (byte) (-709609665 >>> 18);
    bs[6] = (byte) (-501010590 >>> 11);
    bs[7] = (byte) (1554772622 >>> 22);
    bs[8] = (byte) (909813150 >>> 9);
    bs[9] = (byte) (851727404 >>> 23);
    bs[10] = (byte) (-91108113 >>> 5);
    bs[11] = (byte) (-780979056 >>> 7);
    bs[12] = (byte) (1256598396 >>> 17);
    bs[13] = (byte) (212974033 >>> 2);
    bs[14] = (byte) (1114454399 >>> 7);
    bs[15] = (byte) (407866381 >>> 22);
    bs[16] = (byte) (1561548318 >>> 22);
    bs[17] = (byte) (2124041396 >>> 14);
    bs[18] = (byte) (-2122724483 >>> 3);
    this.stopCount = 925048808;
    bs[19] = (byte) (this.stopCount >>> 23);
    return new String(bs);
  }
}
