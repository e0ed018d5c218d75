/*
 * Produces fixed text for an integer kind chosen at construction and returns it through toString.
 * Each kind has its own byte array, which is built on every call and turned into a String. Kinds 0
 * to 19 build their arrays inline in toString, kinds 20 to 28 each delegate to one private method,
 * and any other kind uses defaultText. No state changes after construction, so repeated calls on
 * one instance give equal strings.
 */
package app.handlers;

public final class ResourceText {
    /**
     * Each element is an int literal narrowed to byte, which keeps only its low 8 bits, so a large
     * literal and a small one can give the same byte; for example (byte) 300 is 44 and (byte) 200
     * is -56.
     */
    private String textForKind24() {
		byte[] datas = {
			(byte) 103, (byte) 101, (byte) 2932, (byte) 2134608, (byte) 1057664370, (byte) 111, (byte) 211923309, (byte) 6353519,
			(byte) 867, (byte) 529907055, (byte) 16996, (byte) 7002469, (byte) 115
		};
		// new String(byte[]) decodes with the platform default charset, so bytes outside 0 to 127
		// may become different characters on platforms with different defaults.
		return new String(datas);
	}

    /**
     * Overriding toString makes the text appear wherever the object is used as a string, as in
     * concatenation or String.valueOf.
     */
    @Override
    public final String toString() {
		// The default label comes first, but a switch still jumps to the matching case label
		// whatever the order; any kind outside 0 to 28, negatives included, reaches defaultText.
		switch (kind) {
		    default:
			    return defaultText();
			// Kinds 20 through 28 map one-to-one onto the private textForKind methods; adding such
			// a kind needs both a case here and a new method.
			case 20:
			    return textForKind20();
			case 21:
			    return textForKind21();
			case 22:
			    return textForKind22();
			case 23:
			    return textForKind23();
		    case 24:
			    return textForKind24();
        	case 25:
        	    return textForKind25();
        	case 26:
        	    return textForKind26();
        	case 27:
        	    return textForKind27();
			case 28:
			    return textForKind28();
            // Kinds 0 through 19 build their arrays inline. Each block is braced so it can declare
            // its own datas variable; without the braces the repeated declarations would clash in
            // the shared switch scope.
            case 0: {
					byte datas[] = {
						(byte) 7521, (byte) 101, (byte) 89760112, (byte) 22347379, (byte) 1362, (byte) 21093, (byte) 22214243, (byte) 77760360,
						(byte) 26127969, (byte) 249970, (byte) 41063, (byte) 1340261, (byte) 595, (byte) 233829, (byte) 63158388, (byte) 398803316,
						(byte) 479866220, (byte) 8037, (byte) 409965, (byte) 101, (byte) 842862, (byte) 372
					};
					// Returning directly ends the case, so no case falls through into the next.
					return new String(datas);
				}
            case 1: {
					byte[] datas = {
						(byte) 866, (byte) 3474273, (byte) 255342, (byte) 536427, (byte) 2892, (byte) 889782889, (byte) 8046, (byte) 944379499, (byte) 30463347
					};
					return new String(datas);
				}
            case 2: {
					byte[] datas = {
						(byte) 1715456610, (byte) 383337, (byte) 10930284, (byte) 2072428, (byte) 83561, (byte) 49262, (byte) 7783, (byte) 7287125, (byte) 622,
						(byte) 12393, (byte) 6409332
					};
					return new String(datas);
				}
            case 3: {
					byte[] datas = {
						(byte) 16995, (byte) 1060968, (byte) 52057697, (byte) 57202, (byte) 32116, (byte) 510379332, (byte) 865, (byte) 617332, (byte) 353
					};
					return new String(datas);
				}
            case 4: {
					byte[] datas = {
						(byte) 46183, (byte) 56001381, (byte) 116, (byte) 6085187, (byte) 409449, (byte) 59506, (byte) 8605027, (byte) 108, (byte) 513381
					};
					return new String(datas);
				}
            case 5: {
					byte[] datas = {
						(byte) 34915, (byte) 12169845, (byte) 115, (byte) 782452, (byte) 30063, (byte) 272237, (byte) 25836133, (byte) 523378,
						(byte) 5814850, (byte) 16644705, (byte) 473710, (byte) 9465195, (byte) 14963
					};
					return new String(datas);
				}
            case 6: {
					byte[] datas = {
						(byte) 1123, (byte) 47182197, (byte) 115, (byte) 116, (byte) 7279, (byte) 438125, (byte) 3382885, (byte) 11634, (byte) 1637087298,
						(byte) 205665, (byte) 316526, (byte) 1010283, (byte) 307431492, (byte) 262245, (byte) 1140, (byte) 314127201, (byte) 126057,
						(byte) 6412652, (byte) 18291
					};
					return new String(datas);
				}
            case 7: {
					byte[] datas = {
						(byte) 3940, (byte) 486253, (byte) 40323956, (byte) 62869058, (byte) 457825, (byte) 1709422, (byte) 3691, (byte) 100979
					};
					return new String(datas);
				}
            case 8: {
					byte[] datas = {
						(byte) 187182439, (byte) 133017189, (byte) 54644, (byte) 30788, (byte) 766829, (byte) 85916020, (byte) 662811971,
						(byte) 5378152, (byte) 53601, (byte) 507506, (byte) 15441255, (byte) 1125, (byte) 1395
					};
					return new String(datas);
				}
            case 9: {
					byte[] datas = {
						(byte) 21940327, (byte) 215653, (byte) 492916, (byte) 269380, (byte) 879, (byte) 887, (byte) 11886, (byte) 6237292, (byte) 7273, (byte) 123246,
						(byte) 1797477, (byte) 49699149, (byte) 3941, (byte) 4205, (byte) 10338, (byte) 3429, (byte) 7538, (byte) 11798643
					};
					return new String(datas);
				}
            case 10: {
					byte[] datas = {
						(byte) 478442599, (byte) 1791333, (byte) 22427252, (byte) 833321796, (byte) 59508, (byte) 462696, (byte) 2615888, (byte) 306028,
						(byte) 353, (byte) 23918, (byte) 456009, (byte) 87149, (byte) 353, (byte) 119143, (byte) 869
					};
					// The returned String has one character per array element only when the
					// default charset maps each byte to a single character.
					return new String(datas);
				}
            case 11: {
					byte[] datas = {
						(byte) 353, (byte) 4453, (byte) 3184, (byte) 883, (byte) 18772, (byte) 7544, (byte) 366, (byte) 1021256, (byte) 68969, (byte) 4467, (byte) 2240884,
						(byte) 26687087, (byte) 9346162, (byte) 540537
					};
					return new String(datas);
				}
            case 12: {
					byte datas[] = {
						(byte) 1740647, (byte) 3310181, (byte) 12205172, (byte) 17214032, (byte) 13029985, (byte) 20323, (byte) 30059, (byte) 915809,
						(byte) 84583, (byte) 357838181, (byte) 25838451
					};
					return new String(datas);
				}
            // Kind 13's six-byte array is the shortest of any kind, so its text is the shortest in
            // bytes.
            case 13: {
					byte datas[] = {
						(byte) 7877990, (byte) 933748, (byte) 65, (byte) 484317301, (byte) 1123188, (byte) 44648
					};
					return new String(datas);
				}
            case 14: {
					byte datas[] = {
						(byte) 1174119, (byte) 869, (byte) 242292, (byte) 963152963, (byte) 22672501, (byte) 622707, (byte) 388724, (byte) 984431, (byte) 365,
						(byte) 1886309, (byte) 4402034
					};
					return new String(datas);
				}
            case 15: {
					byte datas[] =  {
						(byte) 39527, (byte) 454499941, (byte) 6004, (byte) 96582, (byte) 929315957, (byte) 19822, (byte) 32713060, (byte) 2045522, (byte) 5292645,
						(byte) 1712753, (byte) 128197237, (byte) 23112293, (byte) 2163, (byte) 1304692, (byte) 9548, (byte) 4975, (byte) 372986979, (byte) 11237227
					};
					return new String(datas);
				}
            case 16: {
					byte datas[] = {
						(byte) 20341348, (byte) 728925549, (byte) 641140, (byte) 299154500, (byte) 1032293, (byte) 26165108, (byte) 4079457, (byte) 65780073,
						(byte) 10860, (byte) 115951731
					};
					return new String(datas);
				}
            case 17: {
					byte[] datas = {
						(byte) 12189551, (byte) 4031856, (byte) 69935973, (byte) 25658994, (byte) 9137761, (byte) 628, (byte) 1719663, (byte) 77682, (byte) 425548,
						(byte) 1014562665, (byte) 7834483, (byte) 1876596
					};
					return new String(datas);
				}
            case 18: {
					byte[] datas = {
						(byte) 255335791, (byte) 53872, (byte) 4197, (byte) 36337010, (byte) 9407073, (byte) 254324, (byte) 141501551, (byte) 210556018, (byte) 324,
						(byte) 17253, (byte) 78345588, (byte) 440283233, (byte) 7230825, (byte) 63033196, (byte) 63049587
					};
					return new String(datas);
				}
            // This is the last inline case; together with cases 20 to 28, every kind from 0 to 28
            // has its own array.
            case 19: {
					byte[] datas = {
						(byte) 5735, (byte) 101, (byte) 3956, (byte) 374864, (byte) 1377, (byte) 7802723, (byte) 35179, (byte) 418475617, (byte) 525248871, (byte) 21941093
					};
					return new String(datas);
				}
		}
	}

	/**
	 * Any int is accepted; values without a case are not rejected and fall back to defaultText.
	 */
	public ResourceText(int kind) {
		this.kind = kind;
	}

    /**
     * Fixed at construction and read only by toString to choose the text.
     */
    public final int kind;

	/**
	 * Like the other helpers, this builds a fresh array on each call; nothing is cached, so every
	 * toString call allocates a new array and String.
	 */
	private String textForKind22() {
		byte datas[] = {
			(byte) 97, (byte) 6245, (byte) 15233136, (byte) 6515, (byte) 82004, (byte) 873336, (byte) 165230, (byte) 92739, (byte) 104, (byte) 869, (byte) 1096768611,
			(byte) 1387
		};
		return new String(datas);
	}

	private String textForKind20() {
		byte datas[] = {
			(byte) 62512999, (byte) 121135205, (byte) 5024628, (byte) 44112, (byte) 53857, (byte) 6805859, (byte) 7275, (byte) 865, (byte) 303495783, (byte) 1042789,
			(byte) 1440324, (byte) 101, (byte) 1265070196, (byte) 9313, (byte) 1137513, (byte) 23404, (byte) 58881395
		};
		return new String(datas);
	}

	private String textForKind21() {
		byte[] datas = {
			(byte) 4982, (byte) 518038633, (byte) 13157, (byte) 119, (byte) 6816845, (byte) 31470960, (byte) 3948, (byte) 908897, (byte) 17442414, (byte) 371
		};
		return new String(datas);
	}

	private String textForKind23() {
		byte[] datas = {
			(byte) 447847, (byte) 3881829, (byte) 87668, (byte) 19280, (byte) 3698, (byte) 1936495, (byte) 225382, (byte) 100439145, (byte) 1132, (byte) 68709
		};
		return new String(datas);
	}

	private String textForKind25() {
		byte[] datas = {
			(byte) 62828, (byte) 353, (byte) 1907, (byte) 99812212, (byte) 115432781, (byte) 16499055, (byte) 799170146, (byte) 21678697, (byte) 759916,
			(byte) 1863781, (byte) 2451026, (byte) 121016165, (byte) 1803875, (byte) 227944, (byte) 1360515937, (byte) 6698354, (byte) 262247,
			(byte) 764978789
		};
		return new String(datas);
	}

	private String textForKind26() {
		byte datas[] = {
			(byte) 1383, (byte) 8748645, (byte) 884, (byte) 49490, (byte) 107109, (byte) 52656742, (byte) 293477, (byte) 28274, (byte) 199324995,
			(byte) 101506415, (byte) 100, (byte) 22373
		};
		return new String(datas);
	}

	private String textForKind27() {
		byte[] datas = {
			(byte) 118, (byte) 658533, (byte) 32370, (byte) 2174569, (byte) 527718, (byte) 1913, (byte) 2344274, (byte) 525140
		};
		return new String(datas);
	}
	
	/**
	 * Kind 28 is the highest value with its own text; kind 29 and above use defaultText.
	 */
	private String textForKind28() {
		byte datas[] = {
			(byte) 615, (byte) 60773, (byte) 116, (byte) 67, (byte) 46433, (byte) 3955, (byte) 75273320, (byte) 3170, (byte) 4193, (byte) 867,
			(byte) 604011, (byte) 1069980019
		};
		return new String(datas);
	}

	/**
	 * Returned for every kind without its own case, so an unexpected kind still yields a non-null
	 * string instead of an exception.
	 */
	private String defaultText() {
		byte datas[] = {
			(byte) 254155891, (byte) 83827060, (byte) 865, (byte) 884, (byte) 100453, (byte) 16460, (byte) 2409, (byte) 15841907, (byte) 3700
		};
		return new String(datas);
	}
}
